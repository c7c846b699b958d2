/*
 * Builds the AxonInitializationConfiguration. The key is fixed when the builder is made, and the
 * id list can be replaced any number of times before build captures it.
 */
package com.applovin.impl;

import com.applovin.sdk.AxonInitializationConfiguration;

import java.util.List;

/**
 * The builder behind AxonInitializationConfiguration.builder: the built configuration returns the
 * key given here and the test ids set last.
 */
public class InitializationConfigBuilderImpl implements AxonInitializationConfiguration.Builder {

    private final String sdkKey;
    private List<String> testDeviceAdvertisingIds;

    public InitializationConfigBuilderImpl(final String sdkKey) {
        this.sdkKey = sdkKey;
    }

    @Override
    public AxonInitializationConfiguration.Builder setTestDeviceAdvertisingIds(final List<String> testDeviceAdvertisingIds) {
        this.testDeviceAdvertisingIds = testDeviceAdvertisingIds;
        return this;
    }

    @Override
    public List<String> getTestDeviceAdvertisingIds() {
        return testDeviceAdvertisingIds;
    }

    @Override
    public AxonInitializationConfiguration build() {
        // This is copied to a local so that a later setTestDeviceAdvertisingIds on this builder
        // leaves an already built configuration unchanged. The list object itself is shared, not
        // copied.
        final List<String> ids = testDeviceAdvertisingIds;
        return new AxonInitializationConfiguration() {
            @Override
            public String getKey() {
                return sdkKey;
            }

            @Override
            public List<String> getTestDeviceAdvertisingIds() {
                return ids;
            }
        };
    }
}
