/*
 * Maps the numeric channel codes 101 to 105 used in config to the channel names that
 * FPMarketSenderFactory turns into sender class names.
 */
package com.obterex.sdk.marketunion;

public class FPMarketType {
    /** 快手 */
    public static final int KuaiShou = 101;
    /** GDT 广点通（腾讯） */
    public static final int GDT = 102;
    /** 头条 */
    public static final int TouTiao = 103;
    /** TikTok */
    public static final int TikTok = 104;
    /** axon */
    public static final int Axon = 105;

    public static String getValue(int type){
        switch (type){
            case KuaiShou:
                return "KuaiShou";
            case GDT:
                return "GDT";
            case TouTiao:
                return "TouTiao";
            case TikTok:
                return "TikTok";
            case Axon:
                return "Axon";
        }
        // Any other code, including 0, gives null, which the callers in FPMarketUnion drop with
        // TextUtils.isEmpty.
        return null;
    }
}
