/*
 * A full-screen white panel stacked on top of the privacy pop-up. It has a back bar above a web
 * view that fills the rest and loads the policy link. Tapping the bar removes the panel and leaves
 * the pop-up below.
 */
package com.lorlabex.privacy.impl.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A policy page over the pop-up, with a back bar that closes it.
 */
public class KGPrivacyWebView extends LinearLayout {

    public final WebView webView;
    public final TextView backTv;

    public KGPrivacyWebView(Activity activity, String link) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the panel stop here instead of reaching the pop-up underneath.
        setClickable(true);

        backTv = new TextView(activity);
        backTv.setText("\u2190");
        backTv.setTextSize(22);
        backTv.setTextColor(Color.WHITE);
        backTv.setBackgroundColor(Color.rgb(60, 52, 40));
        backTv.setGravity(Gravity.CENTER_VERTICAL);
        backTv.setPadding(30, 10, 30, 10);
        backTv.setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
        addView(backTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        webView = new WebView(activity);
        // With a WebViewClient set, links followed in the page load inside this view rather than
        // in another app.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        webView.loadUrl(link);
    }
}
