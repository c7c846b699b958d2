/*
 * Shows the payment picker as a popup. It lists gateways fetched from the server, lets the user
 * open a gateway's packages, and hands the chosen order to the web frame. Each selection is
 * written into the shared OrderContext singleton (gateway first, then package). The web frame
 * later reads it to build its title and redirect URL, so the selection must be stored before
 * showWebframe runs. The window stays invisible while gateways load and closes itself if loading
 * fails. A static country code, set through a hidden five-tap prompt on the sandbox notice, is
 * passed to the loader and outlives the window.
 */
package com.obterex.sdk.payment.thirdparty.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.R;
import com.obterex.sdk.payment.thirdparty.util.Gateway;
import com.obterex.sdk.payment.thirdparty.util.GatewayListAdapter;
import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.payment.thirdparty.util.Package;
import com.obterex.sdk.payment.thirdparty.util.PackageListAdapter;
import com.obterex.sdk.payment.thirdparty.util.ThemeContext;
import com.obterex.sdk.payment.thirdparty.views.helper.GatewayAsyncLoader;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GatewayWindow extends PopupWindow {
    private View view;
    private LinearLayout closeBtnLayout;
    private LinearLayout backBtnLayout;
    private LinearLayout sandboxNoticeLayout;
    private TextView sandboxNoticeTextview;
    private TextView countryCodeTextview;
    private ImageButton closeBtn;
    private ImageButton backBtn;
    private GridView gatewayList;
    private GridView packageList;

    /**
     * Counts taps on the sandbox notice. It is reset to zero only when it reaches five, so taps
     * spread over any length of time still add up within this window's life.
     */
    private int click5Counter = 0;

    // Used for test
    static String countryCode = null;

    //region [ Public methods ]
    /**
     * Provide a default layout and view.
     */
    public GatewayWindow() {
        // Both dimensions wrap the inflated content, so the window's size comes from the layout.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Create UI table.
        initialize(R.style.AnimationGeneralWindow);
        // The view must exist and be set as content before the findViewById lookups below, which
        // all search it.
        view = createThemeView();
        setContentView(view);

        closeBtnLayout = (LinearLayout) view.findViewById(R.id.fp__payment_close_layout);
        backBtnLayout = (LinearLayout) view.findViewById(R.id.fp__payment_back_layout);
        sandboxNoticeLayout = (LinearLayout) view.findViewById(R.id.fp__payment_env_notice);
        sandboxNoticeTextview = (TextView) view.findViewById(R.id.fp__payment_env_textview);
        countryCodeTextview = (TextView) view.findViewById(R.id.fp__payment_country_code_textview);
        closeBtn = (ImageButton) view.findViewById(R.id.fp__payment_close_button);
        backBtn = (ImageButton) view.findViewById(R.id.fp__payment_back_button);
        gatewayList = (GridView) view.findViewById(R.id.fp__payment_gateways_listview);
        packageList = (GridView) view.findViewById(R.id.fp__payment_packages_listview);
        
        // Listeners are attached before loading starts. showGatewayList then resets to the gateway
        // screen, and loadGatewaysFromServer hides the view until the loader answers.
        initializeEvents();

        showGatewayList();
        loadGatewaysFromServer();
    }

    /**
     * A zero style id is skipped, so no animation style is applied in that case.
     */
    private void initialize(int animStyle){
        // Only calls this if our theme resource is valid
        if (animStyle != 0){
            this.setAnimationStyle(animStyle);
        }

        this.setBackgroundDrawable(null);
        this.setTouchable(true);
        // Focusable and not closed by outside touches; the close button, a load error or the
        // hand-off to the web frame dismisses it.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
    }

    /**
     * Inflates the main layout and applies the ThemeContext resources for the background and the
     * close and back icons. These are read once per window, so theme setters on the helper affect
     * only windows built afterwards.
     */
    private View createThemeView() {
        LayoutInflater inflater = (LayoutInflater) ContextUtils.getCurrentActivity()
                .getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View themeView = inflater.inflate(R.layout.fp__payment_thirdparty_main, null);

        LinearLayout mainFrame = (LinearLayout) themeView.findViewById(R.id.fp__payment_thirdparty_main_frame);
        mainFrame.setBackgroundResource(ThemeContext.getInstance().getPaymentWindowBackgroundResource());
        ImageButton closeBtn = (ImageButton) themeView.findViewById(R.id.fp__payment_close_button);
        closeBtn.setImageResource(ThemeContext.getInstance().getPaymentWindowCloseBtnResource());
        ImageButton backBtn = (ImageButton) themeView.findViewById(R.id.fp__payment_back_button);
        backBtn.setImageResource(ThemeContext.getInstance().getPaymentWindowBackBtnResource());

        return themeView;
    }

    /**
     * Load all the gateways data and show them in the list.
     */
    private void loadGatewayData(JSONArray gatewaysJson) {
        // Each array element is parsed on its own. An element that fails is logged along with the
        // whole array and then skipped, so three elements with one bad one give a two-item list
        // rather than none.
        ArrayList<Gateway> gateways = new ArrayList<Gateway>();
        for (int i = 0; i < gatewaysJson.length(); i++) {
            try {
                gateways.add(Gateway.fromJson(gatewaysJson.getJSONObject(i)));
            } catch (JSONException e) {
                PLog.e("Failed to parse the gateway json: " + gatewaysJson.toString());
            }
        }

        // A fresh adapter replaces any earlier one, so a reload after a country code change
        // discards the old list.
        GatewayListAdapter adapter = new GatewayListAdapter(ContextUtils.getCurrentActivity(), gateways);
        gatewayList.setAdapter(adapter);
    }

    /**
     * Called each time a gateway with packages is tapped, replacing the previous gateway's
     * packages.
     */
    private void loadPackageData(ArrayList<Package> pkgs) {
        PackageListAdapter adapter = new PackageListAdapter(ContextUtils.getCurrentActivity(), pkgs);
        packageList.setAdapter(adapter);
    }

    /**
     * Hides the view with INVISIBLE, which keeps its size, until the server answers. The current
     * countryCode, null by default, is shown and passed to the loader.
     */
    private void loadGatewaysFromServer() {
        view.setVisibility(View.INVISIBLE);
        countryCodeTextview.setText(countryCode);
        Activity activity = ContextUtils.getCurrentActivity();
        // runOnUiThread runs the body at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GatewayAsyncLoader loader = new GatewayAsyncLoader(
                        new GatewayAsyncLoader.Delegate() {
                            @Override
                            public void onFinished(JSONArray gatewaysJson) {
                                // Only the success path makes the view visible again before
                                // filling the list.
                                view.setVisibility(View.VISIBLE);
                                loadGatewayData(gatewaysJson);
                            }

                            @Override
                            public void onError(ObterexError error) {
                                // On a load error the window closes instead of showing an empty
                                // list.
                                dismiss();
                            }
                        }, countryCode
                );
                loader.load();
            }
        });

    }

    /**
     * Gateway screen: the close button is shown and the back button hidden. The package screen
     * toggles the same four views the opposite way.
     */
    private void showGatewayList() {
        packageList.setVisibility(View.GONE);
        gatewayList.setVisibility(View.VISIBLE);

        backBtnLayout.setVisibility(View.GONE);
        closeBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The package grid is filled before it is made visible.
     */
    private void showPackageList(Gateway gateway) {
        loadPackageData(gateway.getPackages());

        gatewayList.setVisibility(View.GONE);
        closeBtnLayout.setVisibility(View.GONE);

        backBtnLayout.setVisibility(View.VISIBLE);
        packageList.setVisibility(View.VISIBLE);
    }

    /**
     * This popup is dismissed first, then WindowManager opens the web frame, which reads the
     * gateway and package already stored in OrderContext.
     */
    private void showWebframe() {
        dismiss();
        WindowManager.getInstance().showWebframe();
    }

    private void initializeEvents() {
        // Outside production the notice shows the app id and current user id. In production the
        // text is set INVISIBLE, which still reserves its space.
        if (!RuntimeConstantsUtils.isProduction()) {
            sandboxNoticeTextview.setText(ContextUtils.getCurrentActivity().getResources().getString(R.string.fp__payment_thirdparty_this_is_sandbox_env) +
                    " (App:" + ObterexThirdpartyHelper.getInstance().getPaymentAppId() +
                    ",UID:" + ContextUtils.getCurrentUser().getUid() + ")");
            sandboxNoticeTextview.setVisibility(View.VISIBLE);
        } else {
            sandboxNoticeTextview.setVisibility(View.INVISIBLE);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Back returns to the gateway list without clearing OrderContext; the stored gateway and
        // package are overwritten by the next taps.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGatewayList();
            }
        });

        gatewayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gateway is stored before branching, so both the package screen and the
                // direct web frame path see it.
                Gateway gateway = (Gateway) gatewayList.getItemAtPosition(position);
                OrderContext.getInstance().setGateway(gateway);

                if (gateway.getHasPackages()) {
                    showPackageList(gateway);
                } else {
                    showWebframe();
                }
            }
        });

        packageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Package aPackage = (Package) packageList.getItemAtPosition(position);
                // The package joins the gateway stored earlier, which OrderContext.isValidOrder
                // requires when the gateway has packages.
                OrderContext.getInstance().setaPackage(aPackage);
                showWebframe();
            }
        });

        // Five taps on the sandbox notice open a country code prompt.
        sandboxNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click5Counter += 1;

                if (click5Counter == 5) {
                    // Clear counter.
                    click5Counter = 0;

                    // The prompt is built fresh each time. AllCaps upper-cases typed input, so us
                    // becomes US.
                    final EditText edtCountryCode = new EditText(ContextUtils.getCurrentActivity());
                    edtCountryCode.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

                    // With no code set, the field is prefilled with the literal TEST. placeholder,
                    // which the OK handler maps back to null.
                    if (countryCode == null) {
                        edtCountryCode.setText("TEST.");
                    } else {
                        edtCountryCode.setText(countryCode);
                    }

                    new AlertDialog.Builder(ContextUtils.getCurrentActivity())
                            .setView(edtCountryCode)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // countryCode is static, so the new value carries over to
                                    // later GatewayWindow instances in the same process.
                                    countryCode = edtCountryCode.getText().toString();

                                    // Empty input or the untouched placeholder clears the
                                    // override. Any other text, such as DE, is sent to the loader.
                                    if (countryCode.equals("") || countryCode.equals("TEST.")) {
                                        countryCode = null;
                                    }

                                    // Reload gateways.
                                    showGatewayList();
                                    // Goes back to the gateway screen and hides the view again
                                    // until the new gateways arrive.
                                    loadGatewaysFromServer();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Reached from the close button, a load error and the hand-off to the web frame.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
    //endregion

}
