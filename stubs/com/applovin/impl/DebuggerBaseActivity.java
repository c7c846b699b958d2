/*
 * Shows one text view with the core's key and test device ids, or "not initialized".
 */
package com.applovin.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.applovin.sdk.Axon;
import com.applovin.sdk.AxonInitializationConfiguration;

/**
 * Stand-in for the ad SDK's debugger screen: shows the stand-in core's key and state.
 */
public class DebuggerBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxonInitializationConfiguration configuration = Axon.getInstance(this).getConfiguration();
        TextView text = new TextView(this);
        text.setText(configuration == null ? "Axon: not initialized"
                : "Axon: initialized\nkey: " + configuration.getKey()
                + "\ntest devices: " + configuration.getTestDeviceAdvertisingIds());
        setContentView(text);
    }
}
