/*
 * Caches one IEventSender per channel name, creating each by reflection from a class name built
 * out of that name. getSender returns the cached sender or tries to build and store one;
 * allSenders exposes the cache that FPMarketUnion.sendEventDirect walks to broadcast events.
 */
package com.obterex.sdk.marketunion;

import com.lorlabex.tools.ClassUtils;

import java.util.HashMap;
import java.util.Map;

public final class FPMarketSenderFactory {

    private static final String AD_UNION_PACKAGE_BASE = "com.obterex.sdk.marketunion";
    private static final Map<String, IEventSender> AD_SENDER_IMPL = new HashMap<>();

    public static IEventSender getSender(String adName) {
        IEventSender sender;

        sender = AD_SENDER_IMPL.get(adName);
        if (sender == null) {
            // When newInstance returns null nothing is cached, so the next call for that name
            // tries again.
            sender = (IEventSender) ClassUtils.newInstance(getSenderImplName(adName));
            if (sender != null) {
                AD_SENDER_IMPL.put(adName, sender);
            }
        }
        return sender;
    }

    public static Map<String, IEventSender> allSenders() {
        // Returns the map itself rather than a copy, so callers see senders added afterwards.
        return AD_SENDER_IMPL;
    }

    /**
     * e.g. "KuaiShou" gives com.obterex.sdk.marketunion.kuaishou.FPKuaiShouSenderImpl; a null
     * adName throws.
     */
    private static String getSenderImplName(String adName) {
        StringBuilder sb = new StringBuilder(64);
        sb.append(AD_UNION_PACKAGE_BASE).append('.')
                .append(adName.toLowerCase()).append(".FP")   // package
                .append(adName).append("SenderImpl"); // class
        return sb.toString();
    }
}
