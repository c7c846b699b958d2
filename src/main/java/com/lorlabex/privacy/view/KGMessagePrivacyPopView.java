/*
 * Base of the message pop-up. The subclass builds the layout in initView and fills the control
 * fields. onClick turns taps on those fields into a closing call to KGPrivacy or a policy page
 * shown on top.
 */
package com.lorlabex.privacy.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlabex.privacy.KGPrivacy;
import com.lorlabex.privacy.impl.view.KGPrivacyWebView;
import com.lorlabex.tools.KGTools;

import org.json.JSONArray;

/**
 * The message pop-up: a tip, the terms of use and privacy policy links, agree and disagree.
 */
public abstract class KGMessagePrivacyPopView extends RelativeLayout implements View.OnClickListener {

    protected final JSONArray mPrivacyArray;
    protected final long mPopCount;
    protected ImageView mCloseIv;
    protected TextView mUsePrivacy;
    protected TextView mPrivacyAgreement;
    protected TextView mDisagreeTv;
    protected TextView mAgreeTv;

    public KGMessagePrivacyPopView(JSONArray jar, long popCount) {
        super(KGTools.getActivity());
        mPrivacyArray = jar;
        mPopCount = popCount;
        setClickable(true);
        // Runs from this constructor, so the two fields above are already set, but a subclass's
        // own field initializers have not run yet.
        initView();
    }

    public abstract void initView();

    @Override
    public void onClick(View v) {
        if (v == mCloseIv) {
            KGPrivacy.getInstance().finish(this, null);
        } else if (v == mUsePrivacy) {
            openLink("TERMS_OF_USE");
        } else if (v == mPrivacyAgreement) {
            openLink("《隐私条款》");
        } else if (v == mDisagreeTv) {
            KGPrivacy.getInstance().finish(this, false);
        } else if (v == mAgreeTv) {
            KGPrivacy.getInstance().finish(this, true);
        }
    }

    /**
     * The page is added to the activity after the pop-up, so it covers it, and its back bar
     * returns to it.
     */
    private void openLink(String key) {
        KGTools.showKGView(new KGPrivacyWebView(KGTools.getActivity(),
                KGPrivacy.getInstance().mConfig.getPrivacyBean(key).getLink()));
    }
}
