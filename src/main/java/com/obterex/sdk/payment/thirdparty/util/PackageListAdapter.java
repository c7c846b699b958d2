/*
 * Adapter for the chosen gateway's packages, built with GatewayListAdapter's shared cell and text
 * helpers: the icon over the default package icon, the name in title style, and the price in the
 * theme's special style.
 */
package com.obterex.sdk.payment.thirdparty.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One cell per package of the chosen gateway: its icon, name and price.
 */
public class PackageListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is kept by reference, so the adapter must be told when its data changes.
     */
    private final ArrayList<Package> packages;

    public PackageListAdapter(Context context, ArrayList<Package> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // As in the gateway adapter, convertView is not reused and every bind builds a new cell.
        Package aPackage = packages.get(position);
        ThemeContext theme = ThemeContext.getInstance();
        LinearLayout cell = GatewayListAdapter.cell(context, aPackage.getIcon(), theme.getPaymentWindowDefaultPackageIcon());
        cell.addView(GatewayListAdapter.text(context, aPackage.getName(), theme.getPaymentWindowTitleColor(),
                theme.getPaymentWindowTitleFontSize(), theme.getPaymentWindowTitleFontTypeface()));
        // Joins amount and currency with a space; for example, real_amount "4.99" and currency
        // "USD" give "4.99 USD".
        cell.addView(GatewayListAdapter.text(context, aPackage.getRealAmount() + " " + aPackage.getCurrency(),
                theme.getPaymentWindowSpecialColor(), theme.getPaymentWindowSpecialFontSize(),
                theme.getPaymentWindowSpecialFontTypeface()));
        return cell;
    }
}
