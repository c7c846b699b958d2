/*
 * Activity that shows the chosen gateway's payment page in a WebView, with its title and address
 * taken from the order the gateway window stored in OrderContext. Its destruction is the
 * purchase-finished signal: onDestroy clears the stored pending through cargo and reports the
 * current one to the helper's delegate, however the activity ended.
 */
package com.obterex.sdk.payment.thirdparty.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.R;
import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;

public class WebviewWindow extends Activity {
    private View view;
    private WebView mainWebView;
    private TextView titleTextview;
    private ImageButton closeBtn;
    private RelativeLayout loadingPanel;

    //region [ Public methods ]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create UI table.
        view = createThemeView();
        setContentView(view);

        mainWebView = (WebView) view.findViewById(R.id.webView);
        titleTextview = (TextView) view.findViewById(R.id.textView_webtitle);
        closeBtn = (ImageButton) view.findViewById(R.id.fp__payment_close_button);
        loadingPanel = (RelativeLayout) view.findViewById(R.id.fp__payment_thirdparty_loadingpanel);

        initialize();
        reload();
    }

    /**
     * Reload the whole webpage.
     */
    public void reload() {
        // Title and URL both come from OrderContext, so the gateway, and the package when the
        // gateway has packages, must be set before this activity starts. An incomplete order
        // yields an empty URL.
        titleTextview.setText(OrderContext.getInstance().getOrderName());

        String targetUrl = OrderContext.getInstance().getRedirectUrl();
        PLog.v("Open Webview for gateway at " + targetUrl);

        mainWebView.loadUrl(targetUrl);
    }
    //endregion

    //region [ Private methods ]
    private View createThemeView() {
        LayoutInflater inflater = (LayoutInflater) ContextUtils.getCurrentActivity()
                .getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated through the current activity's context taken from ContextUtils.
        return inflater.inflate(R.layout.fp__payment_thirdparty_webbrowser, null);
    }

    private void initialize() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Every link is loaded inside this WebView, and returning true marks the URL as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading panel shows from each page start until that page finishes, including
                // redirects.
                loadingPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingPanel.setVisibility(View.GONE);
            }
        });

        mainWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Closing only finishes the activity; the result is reported from onDestroy.
     */
    public void dismiss() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Wipe the pending cargo from local storage.
        LocalStorageUtils.wipe("fp__payment_thirdparty_through_cargo_tmp");
        // Runs on every destroy, whether through the close button or otherwise. Because the key is
        // wiped first, the helper's checkPendingDelegate does not report this order again as
        // pending.
        ObterexThirdpartyHelper.getInstance().doPurchaseFinished(OrderContext.getInstance().getThroughCargo());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    //endregion

}
