/*
 * Final activity adding no members; all behavior comes from DebuggerBaseActivity.
 */
package com.applovin.ui;

import com.applovin.impl.DebuggerBaseActivity;

public final class AxonDebuggerActivity
        extends DebuggerBaseActivity {
}
