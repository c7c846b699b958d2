/*
 * Picks a BasePayment implementation for a payment type and keeps each type's JSON configuration.
 * getPayImpl maps only "web_pay" to a class name, loads that class by reflection and builds it
 * with its no-argument constructor. An unknown type, or any failure while loading or building the
 * class, yields a DefaultPayImpl, so the caller never receives null. putImplConfig and
 * getImplConfig share one map that is created lazily, keyed by the same type string.
 */
package com.lorlabex.payment;

import android.text.TextUtils;
import android.util.Log;

import com.lorlabex.tools.KGLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class KGPayConfig {
    // 存储各个子SDK的配置信息
    private Map<String, JSONObject> childConfig;

    /**
     * 获取相应支付类型的具体实现类
     */
    BasePayment getPayImpl(String type) {
        Log.d("[sdk-log-Pay]", "[KGPayConfig | getPayImpl] ==> get pay impl type: " + type);

        // Only "web_pay" sets a class name, so any other value, including null, leaves channelName
        // null and takes the default branch.
        String channelName = null;
        if ("web_pay".equals(type)) {
            channelName = "com.lorlabex.payment.webpay.WebPayImpl";
        }

        BasePayment payment;

        if (TextUtils.isEmpty(channelName)) {
            KGLog.w("[sdk-log-Pay]", "[KGPayConfig | getPayImpl] ==> not support channel type: " + type);
            payment = new DefaultPayImpl();

        } else {
            try {
                // Loading by name lets this compile without the web module; if the class is not on
                // the classpath, ClassNotFoundException is logged and the default is used.
                Class<?> clazz = Class.forName(channelName);
                // Needs an accessible no-argument constructor; a missing one ends in
                // NoSuchMethodException and the fallback.
                payment = (BasePayment) clazz.getDeclaredConstructor().newInstance();
                // Success returns here, so the fallback below runs only after one of the caught
                // exceptions.
                return payment;

            } catch (ClassNotFoundException e) {
                KGLog.w("[sdk-log-Pay]", "[PayFactory | getPayImpl | 1] ==> reflection pay impl failed", e);

            } catch (IllegalAccessException e) {
                KGLog.w("[sdk-log-Pay]", "[PayFactory | getPayImpl | 2] ==> reflection pay impl failed", e);

            } catch (NoSuchMethodException e) {
                KGLog.w("[sdk-log-Pay]", "[PayFactory | getPayImpl | 3] ==> reflection pay impl failed", e);

            } catch (InvocationTargetException e) {
                KGLog.w("[sdk-log-Pay]", "[PayFactory | getPayImpl | 4] ==> reflection pay impl failed", e);

            } catch (InstantiationException e) {
                KGLog.w("[sdk-log-Pay]", "[PayFactory | getPayImpl | 5] ==> reflection pay impl failed", e);
            }

            // Every caught reflection failure is only logged, and the caller still gets a working
            // DefaultPayImpl.
            payment = new DefaultPayImpl();
        }

        return payment;
    }

    /**
     * 存储相应子SDK的配置信息
     */
    void putImplConfig(String type, JSONObject jsonObj) {
        // The map is created on the first put, so getImplConfig returns null until a config is
        // stored.
        if (childConfig == null) {
            childConfig = new HashMap<>();
        }

        // Storing a second config for the same type replaces the earlier one.
        childConfig.put(type, jsonObj);
    }

    /**
     * 获取相应子SDK的配置信息
     */
    JSONObject getImplConfig(String type) {
        return childConfig == null ? null : childConfig.get(type);
    }
}
