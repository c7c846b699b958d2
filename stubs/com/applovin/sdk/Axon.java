/*
 * Keeps one process-wide core that initializes at once and records every tracked event and deep
 * link in synchronized lists for later reading. Until initialize is called, getEventService gives
 * null.
 */
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's core (not served): it initializes at once and keeps what it is handed,
 * so a run can read the tracked events and deep links back.
 */
public final class Axon {

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    /** One tracked event: its name and parameters (null when none). */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> parameters;

        TrackedEvent(String name, Map<String, Object> parameters) {
            this.name = name;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return parameters == null ? name : name + " " + parameters;
        }
    }

    private static Axon instance;

    private AxonInitializationConfiguration configuration;
    private final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<Uri> deepLinks = Collections.synchronizedList(new ArrayList<>());

    private final AxonEventService eventService = new AxonEventService() {
        @Override
        public void trackEvent(String eventName) {
            trackedEvents.add(new TrackedEvent(eventName, null));
        }

        @Override
        public void trackEvent(String eventName, Map<String, Object> parameters) {
            trackedEvents.add(new TrackedEvent(eventName, parameters));
        }

        @Override
        public void trackEvent(String eventName, Map<String, Object> parameters, Map<String, Object> extraParameters) {
            trackedEvents.add(new TrackedEvent(eventName, parameters));
        }
    };

    public static synchronized Axon getInstance(Context context) {
        if (instance == null) {
            instance = new Axon();
        }
        return instance;
    }

    /**
     * The listener is called at once on the caller's thread, with no network step.
     */
    public void initialize(AxonInitializationConfiguration configuration, SdkInitializationListener listener) {
        this.configuration = configuration;
        if (listener != null) {
            listener.onSdkInitialized();
        }
    }

    /** Null until initialized, as the SDK gives no service before that. */
    public AxonEventService getEventService() {
        return configuration == null ? null : eventService;
    }

    public void processDeepLink(Uri uri) {
        deepLinks.add(uri);
    }

    public AxonInitializationConfiguration getConfiguration() {
        return configuration;
    }

    public List<TrackedEvent> getTrackedEvents() {
        return trackedEvents;
    }

    public List<Uri> getDeepLinks() {
        return deepLinks;
    }
}
