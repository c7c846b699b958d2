/*
 * Adapter for the payment gateways that builds each cell from scratch: a 48 dp icon loaded over a
 * default drawable, then the gateway's name and channel as centered text styled from ThemeContext.
 * The static cell and text builders are shared with PackageListAdapter, so changing them changes
 * both lists.
 */
package com.obterex.sdk.payment.thirdparty.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One cell per gateway: its icon, name and channel.
 */
public class GatewayListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is kept by reference, not copied, so changes to it appear only after the adapter is
     * told its data changed.
     */
    private final ArrayList<Gateway> gateways;

    public GatewayListAdapter(Context context, ArrayList<Gateway> gateways) {
        this.context = context;
        this.gateways = gateways;
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public Object getItem(int position) {
        return gateways.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also used as the id, so an id stays stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call builds new views and starts a new image load.
        Gateway gateway = gateways.get(position);
        // Theme values are read on every bind, so a theme change shows on cells built after it.
        ThemeContext theme = ThemeContext.getInstance();
        LinearLayout cell = cell(context, gateway.getIcon(), theme.getPaymentWindowDefaultGatewayIcon());
        cell.addView(text(context, gateway.getName(), theme.getPaymentWindowTitleColor(),
                theme.getPaymentWindowTitleFontSize(), theme.getPaymentWindowTitleFontTypeface()));
        cell.addView(text(context, gateway.getChannel(), theme.getPaymentWindowSubtitleColor(),
                theme.getPaymentWindowSubtitleFontSize(), theme.getPaymentWindowSubtitleFontTypeface()));
        return cell;
    }

    /**
     * A cell with the icon loaded from its URL, or the default icon when there is none or it fails.
     */
    static LinearLayout cell(Context context, String iconUrl, int defaultIcon) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        cell.setPadding(8, 8, 8, 8);
        ImageView icon = new ImageView(context);
        // Converts 48 dp to pixels using the screen density; for example, at density 3.0 this
        // gives 144 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultIcon)
                .showImageForEmptyUri(defaultIcon)
                .showImageOnFail(defaultIcon)
                .build();
        // The same default drawable shows while the icon loads and stays in place for an empty or
        // null URL or a failed load.
        ImageLoader.getInstance().displayImage(iconUrl, icon, options);
        return cell;
    }

    static TextView text(Context context, String text, int color, int sizeSp, Typeface typeface) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        // sizeSp is applied in sp, so the text follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTypeface(typeface);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }
}
