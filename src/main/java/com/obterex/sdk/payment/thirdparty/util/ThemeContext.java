/*
 * Holds one process-wide set of look values for the payment windows: layout and drawable resource
 * ids, text colors, typefaces and font sizes. Each value starts at a module default and is
 * replaced through its setter. Setters only store the value and redraw nothing already on screen.
 * The three colors work differently: they stay unset until their setter runs, and until then their
 * getters resolve the module's color resource through the current activity on every call.
 */
package com.obterex.sdk.payment.thirdparty.util;

import android.graphics.Typeface;

import com.obterex.sdk.payment.thirdparty.R;
import com.obterex.sdk.utils.ContextUtils;

/**
 * The payment windows' look: what the game sets through ObterexThirdpartyHelper, else the module's
 * own resources. Font sizes are in sp.
 */
public class ThemeContext {

    /**
     * Created eagerly with the class, so every caller shares the same values for the whole
     * process.
     */
    private static final ThemeContext instance = new ThemeContext();

    private int loadingWindowLayout = R.layout.fp__payment_thirdparty_loading;
    private int loadingWindowBackgroundResource = R.drawable.fp__payment_thirdparty_loading_bg;
    private int paymentWindowBackgroundResource = R.drawable.fp__payment_thirdparty_bg;
    private int paymentWindowCloseBtnResource = R.drawable.fp__payment_thirdparty_close;
    private int paymentWindowBackBtnResource = R.drawable.fp__payment_thirdparty_back;
    /**
     * Integer rather than int, so null can mean "not set" and the getter falls back to the
     * resource color. The setters take int, so once a color is set it cannot return to the
     * default.
     */
    private Integer paymentWindowTitleColor;
    private Integer paymentWindowSubtitleColor;
    private Integer paymentWindowSpecialColor;
    private int paymentWindowDefaultGatewayIcon = R.drawable.fp__payment_thirdparty_gateway;
    private int paymentWindowDefaultPackageIcon = R.drawable.fp__payment_thirdparty_package;
    /**
     * Typefaces default to the system default, with bold for the special style that
     * PackageListAdapter uses for prices.
     */
    private Typeface paymentWindowTitleFontTypeface = Typeface.DEFAULT;
    private Typeface paymentWindowSubtitleFontTypeface = Typeface.DEFAULT;
    private Typeface paymentWindowSpecialFontTypeface = Typeface.DEFAULT_BOLD;
    /**
     * These sizes are sp values; the adapters pass them to TextView.setTextSize as sp.
     */
    private int paymentWindowTitleFontSize = 16;
    private int paymentWindowSubtitleFontSize = 12;
    private int paymentWindowSpecialFontSize = 14;

    private ThemeContext() {
    }

    public static ThemeContext getInstance() {
        return instance;
    }

    private static int color(int res) {
        // Resources.getColor(int, Theme) exists from API 23, and passing null resolves the color
        // without a theme. A current activity must exist whenever a color getter falls back to
        // this method.
        return ContextUtils.getCurrentActivity().getResources().getColor(res, null);
    }

    /**
     * Like every resource setter here, this only stores the id and does not check what kind of
     * resource it names.
     */
    public void setLoadingWindowLayout(int loadingWindowLayout) {
        this.loadingWindowLayout = loadingWindowLayout;
    }

    public int getLoadingWindowLayout() {
        return loadingWindowLayout;
    }

    public void setLoadingWindowBackgroundResource(int loadingWindowBackgroundResource) {
        this.loadingWindowBackgroundResource = loadingWindowBackgroundResource;
    }

    public int getLoadingWindowBackgroundResource() {
        return loadingWindowBackgroundResource;
    }

    public void setPaymentWindowBackgroundResource(int paymentWindowBackgroundResource) {
        this.paymentWindowBackgroundResource = paymentWindowBackgroundResource;
    }

    public int getPaymentWindowBackgroundResource() {
        return paymentWindowBackgroundResource;
    }

    public void setPaymentWindowCloseBtnResource(int paymentWindowCloseBtnResource) {
        this.paymentWindowCloseBtnResource = paymentWindowCloseBtnResource;
    }

    public int getPaymentWindowCloseBtnResource() {
        return paymentWindowCloseBtnResource;
    }

    public void setPaymentWindowBackBtnResource(int paymentWindowBackBtnResource) {
        this.paymentWindowBackBtnResource = paymentWindowBackBtnResource;
    }

    public int getPaymentWindowBackBtnResource() {
        return paymentWindowBackBtnResource;
    }

    public void setPaymentWindowTitleColor(int paymentWindowTitleColor) {
        this.paymentWindowTitleColor = paymentWindowTitleColor;
    }

    public int getPaymentWindowTitleColor() {
        // Example: after setPaymentWindowTitleColor(0xFF000000) this returns that value; before
        // any setter call it reads R.color.fp__payment_thirdparty_title on every call.
        return paymentWindowTitleColor != null ? paymentWindowTitleColor : color(R.color.fp__payment_thirdparty_title);
    }

    public void setPaymentWindowSubtitleColor(int paymentWindowSubtitleColor) {
        this.paymentWindowSubtitleColor = paymentWindowSubtitleColor;
    }

    public int getPaymentWindowSubtitleColor() {
        return paymentWindowSubtitleColor != null ? paymentWindowSubtitleColor : color(R.color.fp__payment_thirdparty_subtitle);
    }

    public void setPaymentWindowSpecialColor(int paymentWindowSpecialColor) {
        this.paymentWindowSpecialColor = paymentWindowSpecialColor;
    }

    public int getPaymentWindowSpecialColor() {
        return paymentWindowSpecialColor != null ? paymentWindowSpecialColor : color(R.color.fp__payment_thirdparty_special);
    }

    /**
     * GatewayListAdapter shows this icon while a gateway's icon loads and when its URL is empty or
     * fails to load.
     */
    public void setPaymentWindowDefaultGatewayIcon(int paymentWindowDefaultGatewayIcon) {
        this.paymentWindowDefaultGatewayIcon = paymentWindowDefaultGatewayIcon;
    }

    public int getPaymentWindowDefaultGatewayIcon() {
        return paymentWindowDefaultGatewayIcon;
    }

    /**
     * PackageListAdapter uses this icon in the same way for package icons.
     */
    public void setPaymentWindowDefaultPackageIcon(int paymentWindowDefaultPackageIcon) {
        this.paymentWindowDefaultPackageIcon = paymentWindowDefaultPackageIcon;
    }

    public int getPaymentWindowDefaultPackageIcon() {
        return paymentWindowDefaultPackageIcon;
    }

    public void setPaymentWindowTitleFontTypeface(Typeface paymentWindowTitleFontTypeface) {
        this.paymentWindowTitleFontTypeface = paymentWindowTitleFontTypeface;
    }

    public Typeface getPaymentWindowTitleFontTypeface() {
        return paymentWindowTitleFontTypeface;
    }

    public void setPaymentWindowSubtitleFontTypeface(Typeface paymentWindowSubtitleFontTypeface) {
        this.paymentWindowSubtitleFontTypeface = paymentWindowSubtitleFontTypeface;
    }

    public Typeface getPaymentWindowSubtitleFontTypeface() {
        return paymentWindowSubtitleFontTypeface;
    }

    public void setPaymentWindowSpecialFontTypeface(Typeface paymentWindowSpecialFontTypeface) {
        this.paymentWindowSpecialFontTypeface = paymentWindowSpecialFontTypeface;
    }

    public Typeface getPaymentWindowSpecialFontTypeface() {
        return paymentWindowSpecialFontTypeface;
    }

    /**
     * The size is applied as sp; for example, 16 becomes 48 px at density 3.0 with font scale 1.0.
     */
    public void setPaymentWindowTitleFontSize(int paymentWindowTitleFontSize) {
        this.paymentWindowTitleFontSize = paymentWindowTitleFontSize;
    }

    public int getPaymentWindowTitleFontSize() {
        return paymentWindowTitleFontSize;
    }

    public void setPaymentWindowSubtitleFontSize(int paymentWindowSubtitleFontSize) {
        this.paymentWindowSubtitleFontSize = paymentWindowSubtitleFontSize;
    }

    public int getPaymentWindowSubtitleFontSize() {
        return paymentWindowSubtitleFontSize;
    }

    public void setPaymentWindowSpecialFontSize(int paymentWindowSpecialFontSize) {
        this.paymentWindowSpecialFontSize = paymentWindowSpecialFontSize;
    }

    public int getPaymentWindowSpecialFontSize() {
        return paymentWindowSpecialFontSize;
    }
}
