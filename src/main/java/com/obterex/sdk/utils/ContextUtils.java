package com.obterex.sdk.utils;

import android.app.Activity;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGTools;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.marketunion.FPMarketUnion;
import com.obterex.sdk.internal.UserInfo;

public final class ContextUtils {

    /**
     * Starts as a user with no uid, so getCurrentUser never returns null, even before the game
     * logs in.
     */
    private static UserInfo currentUser = new UserInfo(null);
    /**
     * False until ObterexSdk reports a resume of the game activity.
     */
    private static boolean appInForeground = false;

    private ContextUtils() {
    }

    /**
     * The game activity that ObterexSdk.install keeps.
     */
    public static Activity getCurrentActivity() {
        return KGTools.getActivity();
    }

    /**
     * Whether the game activity is resumed; ObterexSdk follows its resume and pause.
     */
    public static boolean getIsAppInForeground() {
        return appInForeground;
    }

    public static void setIsAppInForeground(boolean inForeground) {
        appInForeground = inForeground;
    }

    /**
     * The game's logged-in user; before the game sets one, a user with no uid.
     */
    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * Called by the game after its login; the modules that need a logged-in user start then.
     */
    public static void setCurrentUser(UserInfo user) {
        // A null user becomes one with no uid, keeping getCurrentUser non-null. The login modules
        // are started on every call, null included.
        currentUser = user == null ? new UserInfo(null) : user;
        ObterexSdk.initLoginModules();
    }

    /**
     * The SDK config's "game_id".
     */
    public static String getGameId() {
        return JsonUtil.optStr(FPMarketUnion.getConfig(), "game_id");
    }
}
