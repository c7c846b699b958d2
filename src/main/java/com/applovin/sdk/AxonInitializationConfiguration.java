package com.applovin.sdk;

import com.applovin.impl.InitializationConfigBuilderImpl;

import java.util.List;

/**
 * Parameters used to configure the SDK.
 */
public abstract class AxonInitializationConfiguration {
    /**
     * Creates a new initialization configuration builder with a provided SDK key.
     *
     * @param sdkKey the SDK key to initialize the SDK with.
     */
    public static Builder builder(final String sdkKey) {
        // Every builder comes from InitializationConfigBuilderImpl, so callers see only the
        // Builder interface; the key passed here is the one later returned by getKey of the built
        // configuration.
        return new InitializationConfigBuilderImpl(sdkKey);
    }

    /**
     * Retrieve the SDK key.
     *
     * @return the SDK key.
     */
    public abstract String getKey();

    /**
     * Returns the list of test device advertising ids.
     *
     * @return a List of test device advertising ids.
     */
    public abstract List<String> getTestDeviceAdvertisingIds();

    /**
     * A builder interface used to construct {@link AxonInitializationConfiguration}.
     */
    public interface Builder {
        /**
         * Sets the device advertising identifiers to use as test devices.
         *
         * @param testDeviceAdvertisingIds A List of device advertising identifiers.
         */
        Builder setTestDeviceAdvertisingIds(final List<String> testDeviceAdvertisingIds);

        /**
         * Retrieve the test device advertising ids.
         *
         * @return the List of test device advertising ids.
         */
        List<String> getTestDeviceAdvertisingIds();

        /**
         * Creates a configuration with the provided parameters.
         *
         * @return a new configuration instance.
         */
        AxonInitializationConfiguration build();
    }
}
