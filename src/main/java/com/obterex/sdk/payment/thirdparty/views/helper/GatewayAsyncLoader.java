/*
 * Fetches the list of payment channels for the current user from the payment server and hands it
 * to a callback, covering the request with a loading dialog that the user cannot cancel. The
 * constructor captures the current activity and builds that dialog. load() then builds a GET URL,
 * shows the dialog and queues a JSON request. Each response path closes the dialog; a failure
 * shows a generic alert and passes a distinct error to the delegate. Only network failures report
 * latency to ObterexRum.
 */
package com.obterex.sdk.payment.thirdparty.views.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.R;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.payment.thirdparty.util.ThemeContext;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.NetworkUtils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayAsyncLoader {

    /**
     * Each response path of load() calls exactly one of these two methods, after the loading
     * dialog has been dismissed.
     */
    public interface Delegate {
        void onFinished(JSONArray channels);
        void onError(ObterexError error);
    }

    private Dialog loadingDialog;
    private Context context;
    private Delegate delegate;
    private String countryCode;

    /**
     * Both the loading dialog and any later alert are bound to the activity that is current here,
     * not to the one current when load() runs.
     */
    public GatewayAsyncLoader(Delegate delegate, String countryCode) {
        this.context = ContextUtils.getCurrentActivity();
        this.countryCode = countryCode;
        this.delegate = delegate;
        this.loadingDialog = createThemeDialog();
    }

    /**
     * With a null country code, load() leaves the country_code parameter out of the URL.
     */
    public GatewayAsyncLoader(Delegate delegate) {
        this(delegate, null);
    }

    private Dialog createThemeDialog() {
        Dialog dlg = new Dialog(this.context, R.style.StyleLoadingWindow);
        dlg.setContentView(ThemeContext.getInstance().getLoadingWindowLayout());
        dlg.getWindow().setBackgroundDrawableResource(ThemeContext.getInstance().getLoadingWindowBackgroundResource());
        // The back button cannot close the dialog; only dismissLoading(), which every response
        // path calls, removes it.
        dlg.setCancelable(false);
        return dlg;
    }

    private void showLoading() {
        this.loadingDialog.show();
    }

    private void dismissLoading() {
        this.loadingDialog.dismiss();
    }

    /**
     * The alert text is the same for every failure kind, so the user cannot tell them apart; only
     * the delegate's error separates them.
     */
    private void showError() {
        new AlertDialog.Builder(this.context)
                .setTitle(R.string.fp__payment_thirdparty_oppps)
                .setMessage(R.string.fp__payment_thirdparty_unavailable_at_this_moment)
                .setPositiveButton(R.string.fp__payment_thirdparty_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }



    public void load() {
        // Parameters are appended in this order and their values are URL-encoded. For example,
        // appid A, uid U, version V and country US give
        // ?appid=A&uid=U&api_version=V&country_code=US on the server URL.
        Uri.Builder url = Uri.parse(ObterexThirdpartyHelper.getInstance().getPaymentServerUrl()).buildUpon();
        url.appendQueryParameter("appid", ObterexThirdpartyHelper.getInstance().getPaymentAppId());
        url.appendQueryParameter("uid", ContextUtils.getCurrentUser().getUid());
        url.appendQueryParameter("api_version", ObterexThirdpartyHelper.getInstance().getApiVersion());
        if (this.countryCode != null) {
            url.appendQueryParameter("country_code", this.countryCode);
        }
        // The dialog is shown before the request is queued, so it covers the whole time the
        // request is in flight.
        this.showLoading();
        PLog.v("Loading gateways from " + url.toString());

        // ObterexRum SDK: init request and response latency calculation.
        final String rumServiceUrl = url.toString();
        // These values are copied into finals so the anonymous error listener can use them; the
        // request id is new on each load() call.
        final String rumTargetUserId = ContextUtils.getCurrentUser().getUid();
        final String rumRequestId = UUID.randomUUID().toString();
        final long rumRequestTs = System.currentTimeMillis();

        ObterexJsonRequest jsonRequest = new ObterexJsonRequest(
                Request.Method.GET,
                url.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before any branch, so it closes whichever way
                        // the response is judged.
                        dismissLoading();
                        try {
                            // Success needs status exactly 1 and a data object holding channels. A
                            // missing or non-numeric status, a non-object data or a non-array
                            // channels throws JSONException, which leads to the parse-error branch
                            // instead of the non-success one.
                            if (response.getInt("status") == 1 && response.has("data") && response.getJSONObject("data").has("channels")) {

                                delegate.onFinished(response.getJSONObject("data").getJSONArray("channels"));
                            } else {
                                PLog.e("Non-successful get_local_package response: " + response.toString());
                                // The user sees the generic alert before the delegate learns of
                                // the failure; the delegate still gets a distinct ObterexError for
                                // each failure kind.
                                showError();
                                delegate.onError(ObterexError.NonSuccessGetLocalPackagesResponse);
                            }
                        } catch (JSONException e) {
                            PLog.e("Illegal get_local_package response: " + response.toString());
                            showError();
                            delegate.onError(ObterexError.ErrorParsingGetLocalPackagesResponse);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // ObterexRum SDK
                        long rumResponseTs = System.currentTimeMillis();
                        // Elapsed wall-clock milliseconds narrowed to int; only the error path
                        // reports latency to ObterexRum, a successful response records nothing.
                        int rumRequestLatency = (int) (rumResponseTs - rumRequestTs);
                        ObterexRum.getInstance().traceServiceMonitoring("load_gateways", rumServiceUrl, "error", rumRequestLatency, 0, 0, rumTargetUserId, rumRequestId, "sdk", rumRequestTs, rumResponseTs);

                        dismissLoading();
                        PLog.e("Failed to send get_local_package request: " + error.toString());
                        showError();
                        delegate.onError(ObterexError.ErrorSendingGetLocalPackagesRequest);
                    }
                }
        );
        // The request uses Volley's default timeout and backoff with 2 retries, so it makes up to
        // 3 attempts. The error listener runs only after the last attempt fails.
        jsonRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        2,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        // Queuing returns at once; the dialog stays up until one of the listeners runs.
        NetworkUtils.add(jsonRequest);
    }
}
