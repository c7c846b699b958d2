package com.obterex.sdk.marketing.google_adwords;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import org.json.JSONObject;

/**
 * Singleton for AdWords conversion reporting; initialize requires conversion_id, label and value,
 * and reports an install and a session once.
 */
public class ObterexGoogle_adwordsHelper  extends BaseMarketingHelper {

	private static final String LOG_TAG = ObterexGoogle_adwordsHelper.class.getSimpleName();
	private static final ObterexGoogle_adwordsHelper instance = new ObterexGoogle_adwordsHelper();
	
	private String conversionId;
	private String label;
	private String value;
	
	public static ObterexGoogle_adwordsHelper getInstance() {
		return instance;
	}

	@Override
	public void initialize(JSONObject config) throws Exception {
		Log.i(LOG_TAG, "google adwords helper init with config data");
		if (!this.isHelperInitialized()) {
			conversionId = config.getString("conversion_id");
			label = config.getString("label");
			value = config.getString("value");
			Log.i(LOG_TAG, "Google Adwords initialize conversionId = " + conversionId +
					" label = " + label + " value = " + value);
			// Both reports use the fixed IDs, labels and values written in their own methods, not
			// the conversionId, label and value just read from config; those fields are only
			// logged.
			this.trackingInstall();
			this.trackingSession();
			

			this.helperConfig = config;
			this.helperInitialized = true;
		}
	}
	
	@Override
	public void onUserLogin(String uid) {
	}
	
	/**
	 * Reports with the last argument false, while trackingSession passes true, so only the session
	 * conversion is marked as repeatable.
	 */
	private void trackingInstall()
	{
		Log.i(LOG_TAG, "google adwords tracking install.");
		String ti_conversionId = "YOUR_CONVERSION_ID";
		String ti_label = "YOUR_INSTALL_CONVERSION_LABEL";
		String ti_value = "0.00";
		// If you have your conversion ID, label and value, you can report the conversion like this
		AdWordsConversionReporter.reportWithConversionId(ContextUtils.getCurrentActivity().getApplicationContext(),
				ti_conversionId, ti_label, ti_value, false);
	}
	
	private void trackingSession()
	{
		Log.i(LOG_TAG, "google adwords tracking session.");
		String ts_conversionId = "YOUR_CONVERSION_ID";
		String ts_label = "YOUR_SESSION_CONVERSION_LABEL";
		String ts_value = "0.00";
		// If you have your conversion ID, label and value, you can report the conversion like this
		AdWordsConversionReporter.reportWithConversionId(ContextUtils.getCurrentActivity().getApplicationContext(),
				ts_conversionId, ts_label, ts_value, true);
	}

	@Override
	public void onResume() {
		// If an Android app developer has registered their app to receive referrer information
		// through the INSTALL_REFERRER intent, they can call the registerReferrer method from the 
		// onResume() of their app's launcher activity, like this:
		AdWordsConversionReporter.registerReferrer(ContextUtils.getCurrentActivity(), 
				ContextUtils.getCurrentActivity().getIntent().getData());
		
		
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onInstallReferrerReceiver(Context context, Intent intent) {
	}

}
