/*
 * Robolectric tests of the privacy pop-ups: each builds a config JSON, shows it with KGPrivacy
 * over the launched game, and drives the views by clicks. The helpers search views depth-first,
 * read the topmost view of the content frame, and idle the main looper after each action so posted
 * view work has run. Every choice a pop-up hands back is appended to results, so the order of true
 * and false is checked too.
 */
package com.lorlabex.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlabex.privacy.impl.view.KGMessagePrivacyPopViewImp;
import com.lorlabex.privacy.impl.view.KGPrivacyWebView;
import com.lorlabex.privacy.impl.view.KGSelectPrivacyPopViewImpl;
import com.wellaza.gog.GameRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /**
     * Two policies; each row shows "value" as its text and opens "link", so the tests look rows up
     * by position or shown text, not by key.
     */
    private static final String POLICIES = "\"privacy\":["
            + "{\"key\":\"TERMS_OF_USE\",\"value\":\"Terms of Use\",\"link\":\"https://gog.example/terms\"},"
            + "{\"key\":\"《隐私条款》\",\"value\":\"Privacy Policy\",\"link\":\"https://gog.example/privacy\"}]";

    private Activity activity;
    /**
     * Collects each boolean the pop-ups hand back, across every show in one test.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = GameRun.launch().get();
    }

    private ViewGroup show(String config) {
        KGPrivacy.getInstance().showPrivacy(config, results::add);
        // Idling runs the work showPrivacy posts, so the pop-up is attached before top reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) top();
    }

    private View top() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child is the most recently added view, a pop-up or a policy page opened over
        // it.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        // Pre-order: the root first, then each child's subtree in child order, so get(0) is the
        // outermost match.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static TextView text(View root, String text) {
        for (TextView tv : find(root, TextView.class)) {
            if (text.equals(tv.getText().toString())) {
                return tv;
            }
        }
        // Only a match of the whole text counts: "Agree" does not find "Agree to all and begin".
        throw new AssertionError("no text " + text);
    }

    /** A row of the list: tick box, tick, message, link. */
    private static ViewGroup row(ViewGroup pop, int position) {
        RecyclerView list = find(pop, RecyclerView.class).get(0);
        // The holder is null for a row not laid out, so rows are read only after show has idled.
        return (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listPopUpBeginsOnlyWhenEveryPolicyIsTicked() {
        ViewGroup pop = show("{\"type\":\"select\"," + POLICIES + "}");
        assertTrue(pop instanceof KGSelectPrivacyPopViewImpl);
        assertEquals(2, find(pop, RecyclerView.class).get(0).getAdapter().getItemCount());
        assertEquals("Terms of Use", ((TextView) row(pop, 0).getChildAt(2)).getText().toString());

        TextView begin = text(pop, "Begin");
        // Begin is tried with no tick and with one of two ticks; neither may hand back a result.
        click(begin);
        click(row(pop, 0).getChildAt(0));
        click(begin);
        assertTrue(results.isEmpty());
        // The tick is shown only on the ticked row; the other stays invisible, not gone.
        assertEquals(View.VISIBLE, row(pop, 0).getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, row(pop, 1).getChildAt(1).getVisibility());

        click(row(pop, 1).getChildAt(0));
        click(begin);
        // With both ticked, Begin hands back true once and detaches the pop-up.
        assertEquals(List.of(true), results);
        assertNull(pop.getParent());
    }

    @Test
    public void listPopUpAgreeAllLinkAndClose() {
        ViewGroup pop = show("{" + POLICIES + "}");
        // Child 3 is the link: its page is laid over the pop-up and loads that policy's link, and
        // its back text returns to the pop-up.
        click(row(pop, 1).getChildAt(3));
        KGPrivacyWebView page = (KGPrivacyWebView) top();
        assertEquals("https://gog.example/privacy", shadowOf(page.webView).getLastLoadedUrl());
        click(page.backTv);
        assertEquals(pop, top());

        click(text(pop, "Agree to all and begin"));
        assertEquals(List.of(true), results);
        assertNull(pop.getParent());

        pop = show("{" + POLICIES + "}");
        // The first ImageView with a drawable closes the pop-up without a result, so results still
        // hold one true.
        click(find(pop, ImageView.class).stream().filter(v -> v.getDrawable() != null).findFirst().get());
        assertNull(pop.getParent());
        assertEquals(List.of(true), results);
    }

    @Test
    public void messagePopUpShowsTipAndLinksAndHandsBackTheChoice() {
        String config = "{\"type\":\"message\",\"tipMessage\":\"Please read our policies.\",\"popCount\":1," + POLICIES + "}";
        ViewGroup pop = show(config);
        assertTrue(pop instanceof KGMessagePrivacyPopViewImp);
        text(pop, "Privacy");
        text(pop, "Please read our policies.");

        click(text(pop, "Terms of Use"));
        assertEquals("https://gog.example/terms", shadowOf(((KGPrivacyWebView) top()).webView).getLastLoadedUrl());
        click(((KGPrivacyWebView) top()).backTv);
        click(text(pop, "Privacy Policy"));
        assertEquals("https://gog.example/privacy", shadowOf(((KGPrivacyWebView) top()).webView).getLastLoadedUrl());
        click(((KGPrivacyWebView) top()).backTv);

        // Disagree hands back false and detaches the pop-up; Agree on a fresh show then hands back
        // true.
        click(text(pop, "Disagree"));
        assertNull(pop.getParent());
        click(text(show(config), "Agree"));
        assertEquals(List.of(false, true), results);
    }
}
