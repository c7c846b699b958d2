/*
 * Starts Chartboost once from the JSON app ID and signature, and passes the activity lifecycle
 * events on to it. Each forwarded event uses whatever activity ContextUtils reports as current
 * when it is called.
 */
package com.obterex.sdk.marketing.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONObject;

public class ObterexChartboostHelper extends BaseMarketingHelper {

	private static final String LOG_TAG = ObterexChartboostHelper.class.getSimpleName();
	private static final ObterexChartboostHelper instance = new ObterexChartboostHelper();
	
	private String appId;
	private String appSig;

	public static ObterexChartboostHelper getInstance() {
		return instance;
	}

	@Override
	public void initialize(JSONObject config) throws Exception {
		if (!this.isHelperInitialized()) {
            appId = config.getString("app_id");
            appSig = config.getString("app_sig");
            final Activity activity = ContextUtils.getCurrentActivity();
            // Chartboost's start and onCreate calls are posted to the activity's UI thread. The
            // initialized flag below is set right after posting, before the Runnable may have run.
            // A missing "app_id" or "app_sig" throws before anything is posted.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Chartboost.startWithAppId(activity, appId, appSig);
                    Chartboost.onCreate(activity);
                }

            });
		
			this.helperConfig = config;
			this.helperInitialized = true;
		}
	}

	@Override
	public void onStart() {
		Chartboost.onStart(ContextUtils.getCurrentActivity());
	}

	@Override
	public void onStop() {
		Chartboost.onStop(ContextUtils.getCurrentActivity());
	}

	@Override
	public void onPause() {
		Chartboost.onPause(ContextUtils.getCurrentActivity());
	}

	@Override
	public void onResume() {
		Chartboost.onResume(ContextUtils.getCurrentActivity());
	}
}
