package com.lorlabex.privacy;

import android.view.View;
import android.view.ViewGroup;

import com.lorlabex.privacy.impl.view.KGMessagePrivacyPopViewImp;
import com.lorlabex.privacy.impl.view.KGSelectPrivacyPopViewImpl;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;

/**
 * The privacy module's start: the game hands in its privacy config and a listener; one of the two
 * pop-ups shows over the current activity, and the user's choice goes back to the listener.
 */
public final class KGPrivacy {

    public static final String TAG = "[sdk-log-privacy]";

    public interface PrivacyListener {
        void onPrivacyResult(boolean agreed);
    }

    private static final KGPrivacy INSTANCE = new KGPrivacy();

    public KGConfig mConfig;
    private PrivacyListener mListener;

    private KGPrivacy() {
    }

    public static KGPrivacy getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the message pop-up when the config's type is "message", the list pop-up otherwise.
     */
    public void showPrivacy(String configJson, PrivacyListener listener) {
        // Null or bad text gives an empty object, so the list pop-up shows with KGConfig's
        // defaults.
        mConfig = new KGConfig(JsonUtil.buildJSONObject(configJson));
        mListener = listener;
        KGLog.i(TAG, "KGPrivacy.showPrivacy > type: ", mConfig.type);
        // Exact, case-sensitive match; any other type, or none, gives the list pop-up.
        View view = "message".equals(mConfig.type)
                ? new KGMessagePrivacyPopViewImp(mConfig.privacyArray, mConfig.popCount)
                : new KGSelectPrivacyPopViewImpl(mConfig.privacyArray);
        // Needs the activity kept by KGTools to still exist.
        KGTools.showKGView(view);
    }

    /**
     * Closes the pop-up and, unless it was only closed, hands the choice to the game.
     */
    public void finish(View popView, Boolean agreed) {
        if (popView.getParent() != null) {
            ((ViewGroup) popView.getParent()).removeView(popView);
        }
        KGLog.i(TAG, "KGPrivacy.finish > agreed: ", agreed);
        // The listener stays set, so each finish with a choice reaches whichever showPrivacy set
        // it last.
        if (agreed != null && mListener != null) {
            mListener.onPrivacyResult(agreed);
        }
    }
}
