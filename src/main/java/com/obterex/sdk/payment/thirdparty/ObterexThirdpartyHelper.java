package com.obterex.sdk.payment.thirdparty;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.payment.BasePaymentHelper;
import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.payment.thirdparty.util.ThemeContext;
import com.obterex.sdk.payment.thirdparty.views.WindowManager;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support Obterex third-party payment gateway services.
 * Use like this:
 * Step 1, get instance.
 *   ObterexThirdpartyHelper helper = ObterexThirdpartyHelper.getInstance();
 *
 * Step 2, set callback to receive obterex gateway service events.
 *   helper.setDelegate(new Delegate() {
 *      &Override
 *      public void onPurchaseFinished(String throughCargo) {
 *         ...
 *      }
 *      &Override
 *      public void onPendingPurchaseFound(String throughCargo) {
 *         ...
 *      }
 *   });
 *  Using the methods listed below can further customize the UI.
 *
 * Step 3, pop the window:
 *   helper.show("...Your Through Cargo...");
 */
public class ObterexThirdpartyHelper extends BasePaymentHelper {
    /**
     * Both callbacks receive a through cargo: either the one passed to show, or one recovered from
     * local storage when the delegate is set.
     */
    public interface Delegate {
        void onPurchaseFinished(String throughCargo);
        void onPendingPurchaseFound(String throughCargo);
    }

    /**
     * Created eagerly; the private constructor keeps this the only instance, so all helper state
     * is process-wide.
     */
    private static final ObterexThirdpartyHelper instance = new ObterexThirdpartyHelper();
    private Delegate delegate = null;

    /**
     * Empty means "not configured". show refuses to open while either value is empty, even if the
     * initialized flag is set.
     */
    private String paymentAppId = "";
    private String paymentServerUrl = "";

    /**
     * Make sure only one helper exists at runtime.
     */
    private ObterexThirdpartyHelper() { }

    //region [ Public methods ]
    /**
     * @return a singleton helper.
     */
    public static ObterexThirdpartyHelper getInstance() {
        return instance;
    }

    /**
     * Initialize obterex third-party payment helper.
     */
    @Override
    public void initialize(JSONObject config) throws Exception {
        // Calls after a successful initialize are ignored. A JSONException clears the flag again,
        // so initialize can be retried with a corrected config.
        if (!isHelperInitialized()) {
            PLog.i(PLog.onInitializing);
            // The flag is set before the config is parsed. The catch below is the only place that
            // clears it.
            helperInitialized = true;

            // Use quick setup as default UIL setup.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ContextUtils.getCurrentActivity()));

            // If "payment_app_id" or "payment_server_url" is missing, a JSONException is thrown.
            // If only the URL is missing, paymentAppId keeps the value just read, but the cleared
            // flag still blocks show.
            try {
                this.paymentAppId = config.getString("payment_app_id");

                // Check if we have the overwrite param for domain.
                if (ObterexSdk.thirdPartyPaymentServerEndpoint != null) {
                    // A non-null SDK-wide endpoint takes precedence, and "payment_server_url" is
                    // then not read from the config at all.
                    this.paymentServerUrl = ObterexSdk.thirdPartyPaymentServerEndpoint;
                } else {
                    this.paymentServerUrl = config.getString("payment_server_url");
                }

                // Stored only after both values have been read.
                this.helperConfig = config;
                PLog.i(PLog.onInitialized);
            } catch (JSONException e) {
                PLog.e(PLog.initialError);
                helperInitialized = false;
            }
        }
    }

    /**
     * Get the current api level of this sdk.
     */
    public String getApiVersion() {
        // A fixed value that does not depend on the config.
        return "1.0";
    }

    /**
     * Check if current device can make purchases.
     */
    @Override
    public boolean canMakePurchases() {
        // Always true; this helper performs no device or account check.
        return true;
    }

    // --------------------------------------------------------------------------
    // START: Platform events
    // --------------------------------------------------------------------------
    /**
     * Called when an Activity is resumed.
     */
    @Override
    public void onResume() {
        // Lifecycle events are passed on to WindowManager unchanged.
        WindowManager.getInstance().onResume();
    }
    /**
     * Called when an Activity is suspended.
     */
    @Override
    public void onPause() {
        WindowManager.getInstance().onPause();
    }
    // --------------------------------------------------------------------------
    // END: Platform events
    // --------------------------------------------------------------------------

    // --------------------------------------------------------------------------
    // START: Obterex payment events
    // --------------------------------------------------------------------------
    public void doPurchaseFinished(String throughCargo) {
        // Without a delegate, the event is dropped and nothing is queued for later.
        if (delegate != null) {
            delegate.onPurchaseFinished(throughCargo);
        }
    }

    public void doPendingPurchaseFound(String throughCargo) {
        if (delegate != null) {
            delegate.onPendingPurchaseFound(throughCargo);
        }
    }
    // --------------------------------------------------------------------------
    // END: Obterex payment events (END)
    // --------------------------------------------------------------------------

    // --------------------------------------------------------------------------
    // START: Customize UI
    // --------------------------------------------------------------------------
    /**
     * Set Delegate to handle server callback events.
     */
    public ObterexThirdpartyHelper setDelegate(Delegate delegate) {
        // A delegate is accepted only once, must be non-null, and only after initialize. Any other
        // call is logged and ignored. this is returned either way, for chaining.
        if (delegate == null) {
            PLog.e(PLog.nullDelegateNotAllowed);
        } else if (!helperInitialized) {
            PLog.e(PLog.notInitializedNoSetDelegate);
        } else if (this.delegate != null) {
            PLog.e(PLog.delegateAlreadySet);
        } else {
            this.delegate = delegate;

            // Runs only when a delegate is first accepted. The stored cargo is wiped here, so it
            // is reported at most once.
            checkPendingDelegate();

            PLog.v(PLog.delegateDone);
        }
        return this;
    }

    /**
     * Set a custom loading layout.
     */
    public ObterexThirdpartyHelper setLoadingLayout(int loadingWindowLayout) {
        // GatewayWindow reads the background, close and back resources from ThemeContext in its
        // constructor, so set them before show.
        ThemeContext.getInstance().setLoadingWindowLayout(loadingWindowLayout);
        return this;
    }

    /**
     * Set a custom loading background.
     */
    public ObterexThirdpartyHelper setLoadingBackground(int loadingWindowBackgroundResource) {
        ThemeContext.getInstance().setLoadingWindowBackgroundResource(loadingWindowBackgroundResource);
        return this;
    }

    /**
     * Set a custom payment background.
     */
    public ObterexThirdpartyHelper setPaymentBackground(int paymentWindowBackgroundResource) {
        ThemeContext.getInstance().setPaymentWindowBackgroundResource(paymentWindowBackgroundResource);
        return this;
    }

    /**
     * Set a custom payment close button.
     */
    public ObterexThirdpartyHelper setPaymentCloseBtn(int paymentWindowCloseBtnResource) {
        ThemeContext.getInstance().setPaymentWindowCloseBtnResource(paymentWindowCloseBtnResource);
        return this;
    }

    /**
     * Set a custom payment back button.
     */
    public ObterexThirdpartyHelper setPaymentBackBtn(int paymentWindowBackBtnResource) {
        ThemeContext.getInstance().setPaymentWindowBackBtnResource(paymentWindowBackBtnResource);
        return this;
    }

    /**
     * Set a custom payment title color.
     */
    public ObterexThirdpartyHelper setPaymentTitleColor(int paymentWindowTitleColor) {
        ThemeContext.getInstance().setPaymentWindowTitleColor(paymentWindowTitleColor);
        return this;
    }

    /**
     * Set a custom payment subtitle color.
     */
    public ObterexThirdpartyHelper setPaymentSubtitleColor(int paymentWindowSubtitleColor) {
        ThemeContext.getInstance().setPaymentWindowSubtitleColor(paymentWindowSubtitleColor);
        return this;
    }

    /**
     * Set a custom payment special text color.
     */
    public ObterexThirdpartyHelper setPaymentSpecialColor(int paymentWindowSpecialColor) {
        ThemeContext.getInstance().setPaymentWindowSpecialColor(paymentWindowSpecialColor);
        return this;
    }

    /**
     * Set a custom default gateway icon.
     */
    public ObterexThirdpartyHelper setDefaultPaymentGatewayIcon(int paymentWindowDefaultGatewayIcon) {
        ThemeContext.getInstance().setPaymentWindowDefaultGatewayIcon(paymentWindowDefaultGatewayIcon);
        return this;
    }

    /**
     * Set a custom default product icon.
     */
    public ObterexThirdpartyHelper setDefaultPaymentProductIcon(int paymentWindowDefaultPackageIcon) {
        ThemeContext.getInstance().setPaymentWindowDefaultPackageIcon(paymentWindowDefaultPackageIcon);
        return this;
    }

    /**
     * Set a custom payment title font type.
     */
    public ObterexThirdpartyHelper setPaymentTitleFontTypeface(Typeface paymentWindowTitleFontTypeface) {
        ThemeContext.getInstance().setPaymentWindowTitleFontTypeface(paymentWindowTitleFontTypeface);
        return this;
    }

    /**
     * Set a custom payment subtitle font type.
     */
    public ObterexThirdpartyHelper setPaymentSubtitleFontTypeface(Typeface paymentWindowSubtitleFontTypeface) {
        ThemeContext.getInstance().setPaymentWindowSubtitleFontTypeface(paymentWindowSubtitleFontTypeface);
        return this;
    }

    /**
     * Set a custom payment special text font type.
     */
    public ObterexThirdpartyHelper setPaymentSpecialFontTypeface(Typeface paymentWindowSpecialFontTypeface) {
        ThemeContext.getInstance().setPaymentWindowSpecialFontTypeface(paymentWindowSpecialFontTypeface);
        return this;
    }

    /**
     * Set a custom payment title font size.
     */
    public ObterexThirdpartyHelper setPaymentTitleFontSize(int paymentWindowTitleFontSize) {
        ThemeContext.getInstance().setPaymentWindowTitleFontSize(paymentWindowTitleFontSize);
        return this;
    }

    /**
     * Set a custom payment subtitle font size.
     */
    public ObterexThirdpartyHelper setPaymentSubtitleFontSize(int paymentWindowSubtitleFontSize) {
        ThemeContext.getInstance().setPaymentWindowSubtitleFontSize(paymentWindowSubtitleFontSize);
        return this;
    }

    /**
     * Set a custom payment special text font size.
     */
    public ObterexThirdpartyHelper setPaymentSpecialFontSize(int paymentWindowSpecialFontSize) {
        ThemeContext.getInstance().setPaymentWindowSpecialFontSize(paymentWindowSpecialFontSize);
        return this;
    }
    // --------------------------------------------------------------------------
    // END: Customize UI (END)
    // --------------------------------------------------------------------------

    /**
     * Pop the payment window.
     * @param throughCargo, a special parameter to identify the payment origin.
     */
    public void show(String throughCargo) {
        // Checks run in this order: initialized, then configured app id and URL, then a non-null
        // cargo. Only the first failing check is logged.
        if (!helperInitialized) {
            PLog.e(PLog.notInitialized);
        } else if (paymentAppId.equals("") || paymentServerUrl.equals("")) {
            PLog.e(PLog.initialError);
        } else if (throughCargo == null) {
            PLog.e(PLog.nullThroughCargoNotAllowed);
        } else {
            // A missing delegate only warns. The window still opens, but finish and pending events
            // will be dropped.
            if (delegate == null) {
                PLog.w(PLog.delegateNotSet);
            }

            // Reset first so a gateway or package from an earlier order can't join this one.
            OrderContext.getInstance().reset();
            OrderContext.getInstance().setThroughCargo(throughCargo);

            // Pop the gateway window, loading at the same time.
            Activity activity = ContextUtils.getCurrentActivity();
            // The window is opened on the UI thread, so show may be called from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindowManager.getInstance().showGateway();
                }
            });
        }
    }
    //endregion

    //region [ Private methods ]
    /**
     * Report a pending order left in local storage to the delegate.
     */
    private void checkPendingDelegate() {
        // Read then wipe: the stored cargo is cleared before it is reported.
        // WebviewWindow.onDestroy wipes the same key.
        final String throughCargo = LocalStorageUtils.retrieve(
                "fp__payment_thirdparty_through_cargo_tmp",
                null);
        LocalStorageUtils.wipe("fp__payment_thirdparty_through_cargo_tmp");

        if (throughCargo != null) {
            PLog.w(PLog.foundPendingOrder);

            // new Handler() binds to the calling thread's Looper, so setDelegate must run on a
            // thread that has one. The 1 ms delay lets setDelegate return and the caller finish
            // its chain before onPendingPurchaseFound runs.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doPendingPurchaseFound(throughCargo);
                }
            }, 1);
        }
    }
    //endregion

    //region [ Getters ]
    public String getPaymentAppId() {
        // Empty until initialize succeeds.
        return paymentAppId;
    }

    public String getPaymentServerUrl() {
        return paymentServerUrl;
    }
    //endregion
}
