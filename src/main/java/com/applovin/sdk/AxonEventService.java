package com.applovin.sdk;

import java.util.Map;

/**
 * The event service tracks custom events.
 */
public interface AxonEventService {

    /**
     * Track an event with the provided name.
     *
     * @param eventName name of the custom event to track
     */
    void trackEvent(String eventName);

    /**
     * Track an event with the provided name and parameters.
     *
     * @param eventName  name of the custom event to track
     * @param parameters parameters associated with the event
     */
    void trackEvent(String eventName, Map<String, Object> parameters);

    /**
     * Track an event with the provided name, parameters and extra parameters.
     *
     * @param eventName       name of the custom event to track
     * @param parameters      parameters associated with the event
     * @param extraParameters extra parameters associated with the event
     */
    void trackEvent(String eventName, Map<String, Object> parameters, Map<String, Object> extraParameters);
}
