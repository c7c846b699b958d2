package com.obterex.sdk.internal;

/**
 * The game's logged-in user, as the game hands it to ContextUtils.setCurrentUser after its login.
 */
public class UserInfo {

    private final String uid;

    public UserInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
