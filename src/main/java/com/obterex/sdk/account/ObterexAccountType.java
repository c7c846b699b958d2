/*
 * Maps each kind of account login to a server API group and a platform tag, and converts between
 * the constants, text names and integer codes. Each constant holds a Group, and getApi reads that
 * group's api string. Non-social constants take the platform "fp". fromString accepts a constant's
 * tag or its lowercase name. fromIntType and toIntType both use the same position table, so a code
 * turns back into the same constant.
 */
package com.obterex.sdk.account;

import com.lorlabex.tools.KGLog;

import java.util.Arrays;

public enum ObterexAccountType {

    Express(Group.Express),
    Email(Group.Email),
    Mobile(Group.Mobile),
    Facebook(Group.Social, "fb"),
    VK(Group.Social, "vk"),
    WeChat(Group.Social, "wx"),
    GooglePlus(Group.Social, "gp"),
    LorlaBex(Group.Social, "kg"),
    Twitter(Group.Social, "twitter"),
    HW(Group.Social, "hw"),
    MG(Group.Social, "mg"),
    GoogleGames(Group.Social, "pgs");

    /**
     * Each group holds the api string that getApi returns for all of its members, so every Social
     * constant, such as Twitter, gives "login_with_sns".
     */
    public enum Group {

        Express("express_signin"),
        Email("signin"),
        Mobile("todo"),
        Social("login_with_sns");

        private final String api;

        Group(String api) {
            this.api = api;
        }
    }

    private final Group group;
    private final String platform;

    /**
     * Used by Express, Email and Mobile, which is why those three all get the platform "fp".
     */
    ObterexAccountType(Group group) {
        this.group = group;
        this.platform = "fp";
    }

    ObterexAccountType(Group group, String platform) {
        this.group = group;
        this.platform = platform;
    }

    public Group getGroup() {
        return group;
    }

    public String getApi() {
        return group.api;
    }

    /**
     * Returns the constant's own name, and only for Social types: WeChat gives "WeChat", while
     * Email gives null.
     */
    public String getSocialType() {
        if (group.equals(Group.Social)) {
            return name();
        } else {
            return null;
        }
    }

    public String getSocialPlatform() {
        return platform;
    }

    /**
     * Matching ignores case through toLowerCase, and a social type accepts both its platform tag
     * and its lowercase name where they differ, so "FB" and "Facebook" both give Facebook. Unknown
     * text returns null without logging; only a null input is logged.
     */
    public static ObterexAccountType fromString(String name) {
        if (name == null) {
            KGLog.w("sdk-log-account", "ObterexAccountType.fromString: name = null");
            return null;
        }

        switch (name.toLowerCase()) {
            case "express":
                return Express;
            case "email":
                return Email;
            case "mobile":
                return Mobile;
            case "fb":
            case "facebook":
                return Facebook;
            case "vk":
                return VK;
            case "wx":
            case "wechat":
                return WeChat;
            case "gp":
            case "googleplus":
                return GooglePlus;
            case "kg":
            case "lorlabex":
                return LorlaBex;
            case "twitter":
                return Twitter;
            case "hw":
                return HW;
            case "mg":
                return MG;
            case "pgs":
            case "googlegames":
                return GoogleGames;
            default:
                return null;
        }
    }

    /**
     * The code is the position in this table, so 13 gives HW and 6 gives null. Codes of 16 or more
     * fall back to Express, while a negative code falls outside the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ObterexAccountType fromIntType(int intType) {
        ObterexAccountType[] value = new ObterexAccountType[]{
                ObterexAccountType.Express,
                ObterexAccountType.Email,
                ObterexAccountType.Facebook,
                ObterexAccountType.VK,
                ObterexAccountType.WeChat,
                ObterexAccountType.GooglePlus,
                null,
                ObterexAccountType.LorlaBex,
                null,
                null,
                null,
                ObterexAccountType.Twitter,
                null,
                ObterexAccountType.HW,
                ObterexAccountType.MG,
                ObterexAccountType.GoogleGames};
        if (intType >= value.length)
            return ObterexAccountType.Express;
        else
            return value[intType];
    }

    /**
     * This table must stay identical to fromIntType's. Types without a code, such as Mobile, return
     * -1; null returns 6, the index of the first null, which fromIntType maps back to null.
     */
    public static int toIntType(ObterexAccountType type) {
        ObterexAccountType[] value = new ObterexAccountType[]{
                ObterexAccountType.Express,
                ObterexAccountType.Email,
                ObterexAccountType.Facebook,
                ObterexAccountType.VK,
                ObterexAccountType.WeChat,
                ObterexAccountType.GooglePlus,
                null,
                ObterexAccountType.LorlaBex,
                null,
                null,
                null,
                ObterexAccountType.Twitter,
                null,
                ObterexAccountType.HW,
                ObterexAccountType.MG,
                ObterexAccountType.GoogleGames};
        return Arrays.asList(value).indexOf(type);
    }

}
