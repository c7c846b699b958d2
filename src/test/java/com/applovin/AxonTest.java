/*
 * Robolectric tests that launch the game through GameRun, start the market union, and then check
 * what the Axon module records: deep links from new intents, and the events its two debug screens
 * show.
 */
package com.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.sdk.Axon;
import com.applovin.ui.AxonDebuggerActivity;
import com.applovin.ui.AxonEventsListActivity;
import com.obterex.sdk.marketunion.FPMarketUnion;
import com.wellaza.gog.GameRun;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AxonTest {

    @Test
    public void viewIntentToTheGameActivityReachesAxonAsDeepLink() {
        ActivityController<?> game = GameRun.launch();
        FPMarketUnion.init();
        Uri link = Uri.parse("gog://promo?id=7");

        // The VIEW intent carries the link; the MAIN intent after it must not add its URI, so the
        // list holds only the first.
        game.newIntent(new Intent(Intent.ACTION_VIEW, link));
        game.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("gog://other")));

        assertEquals(Collections.singletonList(link), Axon.getInstance(game.get()).getDeepLinks());
    }

    @Test
    public void debuggerAndEventsListScreensOpen() {
        GameRun.launch();
        FPMarketUnion.init();
        // This event must show up in the events list as "login", its second entry.
        FPMarketUnion.sendEvent("onLogin", null);

        TextView debugger = (TextView) content(Robolectric.setupActivity(AxonDebuggerActivity.class));
        assertTrue(debugger.getText().toString().contains("key: axon-event-key"));
        ListView events = (ListView) content(Robolectric.setupActivity(AxonEventsListActivity.class));
        // The count includes one entry besides the login sent above.
        assertEquals(2, events.getAdapter().getCount());
        assertEquals("login", events.getAdapter().getItem(1).toString());
    }

    /**
     * The first child of the content frame is the view the screen set as its content.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
