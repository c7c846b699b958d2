package com.obterex.sdk.internal;

/**
 * The game's logged-in user, as the game hands it to ContextUtils.setCurrentUser after its login.
 */
public class UserInfo {

    /**
     * Fixed when the object is built; setGameUser changes only the game fields.
     */
    private final String uid;
    private String gameServerId;
    private String gameUserId;
    private String gameUserName;
    private String level;
    private String vipLevel;
    /**
     * False until setGameUser is called.
     */
    private boolean paidUser;

    public UserInfo(String uid) {
        this.uid = uid;
    }

    /**
     * The game's own ids and state of its player; null values are left out where the SDK sends
     * them.
     */
    public UserInfo setGameUser(String gameServerId, String gameUserId, String gameUserName, String level,
                                String vipLevel, boolean paidUser) {
        // All six fields are replaced together, so a call that passes null clears an earlier
        // value.
        this.gameServerId = gameServerId;
        this.gameUserId = gameUserId;
        this.gameUserName = gameUserName;
        this.level = level;
        this.vipLevel = vipLevel;
        this.paidUser = paidUser;
        // Returns this, so it chains onto the constructor.
        return this;
    }

    public String getUid() {
        return uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public String getLevel() {
        return level;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public boolean isPaidUser() {
        return paidUser;
    }
}
