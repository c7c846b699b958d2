package com.lorlabex.privacy.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlabex.privacy.KGPrivacy;
import com.lorlabex.tools.KGTools;

import org.json.JSONArray;

/**
 * The list pop-up: one row per policy to tick. "Begin" agrees once it is clickable, which the
 * subclass allows when every row is ticked; "agree all" ticks every row and agrees; close only
 * closes.
 */
public abstract class KGSelectPrivacyPopView extends RelativeLayout implements View.OnClickListener {

    protected JSONArray mPrivacyArray;
    protected ImageView closeIv;
    protected TextView toGameTv;
    protected TextView agreeTv;

    public KGSelectPrivacyPopView(JSONArray jar) {
        super(KGTools.getActivity());
        mPrivacyArray = jar;
        // Taps stop here instead of reaching the game below.
        setClickable(true);
        // Runs before the subclass's field initializers, so fields it sets must have none.
        // mPrivacyArray is already set.
        initView();
    }

    public abstract void initView();

    public abstract void setAllSelected();

    @Override
    public void onClick(View v) {
        if (v == closeIv) {
            KGPrivacy.getInstance().finish(this, null);
        } else if (v == toGameTv && toGameTv.isClickable()) {
            KGPrivacy.getInstance().finish(this, true);
        } else if (v == agreeTv) {
            // Every row is ticked before the choice goes out.
            setAllSelected();
            KGPrivacy.getInstance().finish(this, true);
        }
    }
}
