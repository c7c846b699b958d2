package com.applovin.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.applovin.sdk.Axon;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's events list screen: one row per event the stand-in core was handed.
 */
public class EventsListBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new ArrayList<>(Axon.getInstance(this).getTrackedEvents())));
        setContentView(list);
    }
}
