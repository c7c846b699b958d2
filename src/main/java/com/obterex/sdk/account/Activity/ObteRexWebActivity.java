/*
 * Hosts an account web page in a WebView and turns its navigation into results for the SDK's
 * account callback. The caller passes the start URL in the "openUrl" extra and the flow name in
 * "type", and may set the static webviewScale beforehand to size the window from the screen width.
 * When the page navigates to a URL on the helper's account server host, its query parameters
 * choose the auth, login or verify callback and a success or cancel code, and the activity
 * finishes. The close button and back key report a cancel for login and auth flows, while pausing
 * closes the page with no callback.
 */
package com.obterex.sdk.account.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obterex.sdk.account.ObterexLorlaBexHelper;
import com.obterex.sdk.account.views.LoadingDialogUtil;

public class ObteRexWebActivity extends Activity {

	private final static String LOG_TAG = ObteRexWebActivity.class.getSimpleName();
	private WebView mWebView;
	private RelativeLayout parent;
	private static float scale = 1;
	/**
	 * Read once in onCreate: null or empty gives a full-screen window, otherwise the text is
	 * parsed as a float factor of the screen width.
	 */
	public static String webviewScale = null;
	private Button closeBtn;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is added to the window, since Android rejects feature
		// requests after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Resizes the layout when the keyboard appears so page inputs stay visible, and keeps the
		// keyboard hidden when the page opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Layout and view ids are looked up by name at runtime; a name absent from the package
		// resolves to 0.
		parent = (RelativeLayout) inflater.inflate(getLayoutResIDByName(this, "kg_webview"), null);

		mWebView = (WebView)parent.findViewById(getIdResIDByName(this, "kgWebView"));
		closeBtn = (Button)parent.findViewById(getIdResIDByName(this, "closeButton"));

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		if(!TextUtils.isEmpty(webviewScale)) {
			// square window sized relative to the screen width
			scale = Float.valueOf(webviewScale);
			// Example: webviewScale "0.8" on a 1080-pixel-wide screen gives 864 x 864, since both
			// sides use widthPixels in any orientation; a non-numeric value makes Float.valueOf
			// throw NumberFormatException.
			p.height = (int)(dm.widthPixels * scale);
			p.width = (int)(dm.widthPixels * scale);

			addContentView(parent, p);
		}else{
			addContentView(parent, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
		}

		// Final so the close listener can read it; onBackPressed reads the same extra again.
		final String type = getIntent().getStringExtra("type");

		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only login and auth flows get a cancel result (-1 with null fields); any other
				// type just closes.
				if((!TextUtils.isEmpty(type)) && type.equals("login")){
					ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.loginCallback(-1,null,null,null,null,null);
				}else if((!TextUtils.isEmpty(type)) && type.equals("auth")){
					ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.authCallback(-1,null,null,null,null);
				}
				finish();
			}
		});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// Scripts on the page may open new windows without a user gesture.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only an exact host match is handled; any other URL, and any type and method pair
				// not listed below, goes straight to the default handling.
				Uri uri = Uri.parse(url);
				Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: url = " + url);
				// results from the account server are passed back as query parameters
				if (uri.getHost() != null && uri.getHost().equals(ObterexLorlaBexHelper.getInstance().kgAccountServerUrlHost)) {
					String type = uri.getQueryParameter("type");
					String method = uri.getQueryParameter("method");
					if ((!TextUtils.isEmpty(type)) && type.equals("auth")) {
						if ((!TextUtils.isEmpty(method)) && method.equals("confirm")) {
							String uid = uri.getQueryParameter("uid");
							String token = uri.getQueryParameter("token");
							String nickname = uri.getQueryParameter("nickname");
							String level = uri.getQueryParameter("level");
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: auth uid = " + uid);
							// A present token is logged as ***; only a null or empty token is
							// printed as is.
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: auth token = " + (TextUtils.isEmpty(token) ? token : "***"));
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: auth nickname = " + nickname);
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: auth level = " + level);
							// Success reports code 0 with the page's fields, each null if its
							// query parameter is absent.
							if (ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback != null) {
								ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.authCallback(0, uid, token, nickname, level);
							}
							finish();
						} else if ((!TextUtils.isEmpty(method)) && method.equals("cancel")) {
							ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.authCallback(-1, null, null, null, null);
							finish();
						}
					}
					if ((!TextUtils.isEmpty(type)) && type.equals("login")) {
						if ((!TextUtils.isEmpty(method)) && method.equals("confirm")) {
							String uid = uri.getQueryParameter("uid");
							String token = uri.getQueryParameter("token");
							String fpid = uri.getQueryParameter("fpid");
							String nickname = uri.getQueryParameter("nickname");
							String level = uri.getQueryParameter("level");
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: login uid = " + uid);
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: login token = " + (TextUtils.isEmpty(token) ? token : "***"));
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: login fpid = " + fpid);
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: login nickname = " + nickname);
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: login level = " + level);
							if (ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback != null) {
								// Login passes fpid first, ahead of uid, token, nickname and
								// level.
								ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.loginCallback(0, fpid, uid, token, nickname, level);
							}
							finish();
						} else if ((!TextUtils.isEmpty(method)) && method.equals("cancel")) {
							ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.loginCallback(-1, null, null, null, null, null);
							finish();
						}
					}
					if ((!TextUtils.isEmpty(type)) && type.equals("verify")) {
						if ((!TextUtils.isEmpty(method)) && method.equals("confirm")) {
							String uid = uri.getQueryParameter("uid");
							String token = uri.getQueryParameter("token");
							String nickname = uri.getQueryParameter("nickname");
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: verify uid = " + uid);
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: verify token = " + (TextUtils.isEmpty(token) ? token : "***"));
							Log.i(LOG_TAG, "[ObteRexWebActivity] shouldOverrideUrlLoading: verify nickname = " + nickname);
							if (ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback != null) {
								// Verify carries no level; its last two arguments are always null.
								ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.verifyCallback(0, uid, token, nickname, null, null);
							}
							finish();
						} else if ((!TextUtils.isEmpty(method)) && method.equals("cancel")) {
							ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.verifyCallback(-1,
									null, null, null, null, null);
							finish();
						}
					}
				}
				// Even after a result has been handled and finish called, the superclass result is
				// returned, so the WebView goes on with the URL as usual.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the dialog shown when loading began.
				LoadingDialogUtil.dismiss();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title is only logged, not shown.
				Log.i(LOG_TAG, "[ObteRexWebActivity] setWebChromeClient: title = " + title);
			}
		});


		String openUrl = getIntent().getStringExtra("openUrl");
		Log.i(LOG_TAG, "[ObteRexWebActivity] openUrl = " + openUrl);
		// A null or empty URL leaves the WebView blank and shows no loading dialog.
		if (openUrl != null && !TextUtils.isEmpty(openUrl)) {
			mWebView.loadUrl(openUrl);
			LoadingDialogUtil.show(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, such as another activity covering this one or the app going to the
		// background, ends the flow without telling the callback, unlike close and back.
		Log.i(LOG_TAG, "[ObteRexWebActivity] onPause, do not callback");
		LoadingDialogUtil.dismiss();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Loads a blank page, clears history, detaches the view from its parent before destroying
		// it and nulls the field; any exception is printed so super.onDestroy still runs.
		try {
			if (mWebView != null) {
				mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				mWebView.clearHistory();
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
				mWebView.destroy();
				mWebView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.i(LOG_TAG, "[ObteRexWebActivity] onBackPressed");
		final String type = getIntent().getStringExtra("type");
		// Same cancel reporting as the close button; super is not called, finish closes the
		// activity directly.
		if((!TextUtils.isEmpty(type)) && type.equals("login")){
			ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.loginCallback(-1,null,null,null,null,null);
		}else if((!TextUtils.isEmpty(type)) && type.equals("auth")){
			ObterexLorlaBexHelper.getInstance().lorlaBexAccountCallback.authCallback(-1,null,null,null,null);
		}
		finish();
	}

	public int getLayoutResIDByName(Context context, String resName) {
		// getIdentifier searches the app's own package and returns 0 when no resource of that type
		// has the name; the id lookup below works the same way.
		return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
	}

	public int getIdResIDByName(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "id", context.getPackageName());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the superclass.
		super.onConfigurationChanged(newConfig);
	}
}
