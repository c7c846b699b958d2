/*
 * Final activity adding no members; all behavior comes from EventsListBaseActivity.
 */
package com.applovin.ui;

import com.applovin.impl.EventsListBaseActivity;

public final class AxonEventsListActivity
        extends EventsListBaseActivity {
}
