/*
 * Reads the bundled FPSDKConfigAndroid.json, picks the ad channels, optionally applies an ads
 * strategy, and initializes one sender per channel; events are later broadcast to every
 * initialized sender. Channels come from manifest meta-data first and fall back to the
 * marketChannel string in the MarketUnion block. Unless disableAdsStrategy is set, the strategy
 * helper is set up first and can stop both init and event reporting. The config and the strategy
 * flag are held in static fields, so the flag keeps its false default until init has read it.
 */
package com.obterex.sdk.marketunion;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.obterex.sdk.marketunion.strategy.AttributionUtil;
import com.obterex.sdk.marketunion.strategy.FPStrategyHelper;
import com.obterex.sdk.marketunion.util.AssetConfig;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.NumberUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kg.sdk.market.ad_union.base.Version;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fan+ 广告联盟
 */
public final class FPMarketUnion {
    /**
     * FPSDKConfigAndroid.json 配置文件 key
     */
    public static final String AD_CONFIG = "MarketUnion";
    public static final String TAG       = "sdk-log-FPMarketUnion";

    /**
     * Cached after the first load; getConfig loads again only while this is null.
     */
    private static JSONObject sConfigJson; 

    private static boolean disableAdsStrategy = false;

    static {
        // Runs once, when the class is first loaded.
        Version.print();
    }

    public static void init() {
        JSONObject marketUnionJson = JsonUtil.optJObject(getConfig(), AD_CONFIG);
        KGLog.i(TAG, "FPMarketUnion::init > marketUnionJson: ", marketUnionJson);
        HashSet<String> channels = tryGetChannels(marketUnionJson);
        KGLog.i(TAG, "FPMarketUnion::init > channels: ", channels);

        // Read before handleStrategy; when true, init, sendEvent and sendEventDirect skip every
        // strategy check.
        disableAdsStrategy = JsonUtil.optBool(marketUnionJson, "disableAdsStrategy");
        KGLog.d_F(TAG,"[FPMarketUnion.init] disableAdsStrategy: {0}", disableAdsStrategy);

        if(!disableAdsStrategy){
            handleStrategy(marketUnionJson);

            // When the strategy reports that event reporting is off, init returns before any
            // channel sender is initialized.
            if (FPStrategyHelper.disableEventReport()) {
                KGLog.w(TAG,"[FPMarketUnion.init] fail, used ads strategy, but time has expired");
                return;
            }
        }

        Log.d(TAG,"[FPMarketUnion.init] start init ads platform sdk");

        // Order follows the HashSet and is unspecified; each sender gets the object stored under
        // its own channel name, and a channel whose sender cannot be built is skipped.
        for (String channelName : channels) {
            IEventSender sender = FPMarketSenderFactory.getSender(channelName);
            if (sender == null) {
                continue;
            }
            sender.init(marketUnionJson.optJSONObject(channelName));
        }
    }

    private static void handleStrategy(JSONObject adConfig)
    {
        if(adConfig == null || !(adConfig.has("AdsStrategy")))
        {
            KGLog.w(TAG,"FPMarketUnion.handleStrategy: adConfig is null or not found AdsStrategy");
            return;
        }

        try
        {
            // Starts from the attribution config and overrides only baseUrl with the value taken
            // from the AdsStrategy block.
            JSONObject conf = AttributionUtil.getAttriConf();
            JSONObject strategyConf = adConfig.optJSONObject("AdsStrategy");
            JsonUtil.put(conf,"baseUrl",JsonUtil.optStr(strategyConf,"baseUrl"));

            FPStrategyHelper.initStrategy(conf);
            // Removed only after initStrategy returns; if any step above throws, the block stays
            // and the failure is only logged.
            adConfig.remove("AdsStrategy");
        }
        catch (Throwable tr)
        {
            Log.e(TAG,"FPMarketUnion.handleStrategy fail: " + adConfig, tr);
        }
    }


    /**
     * 查看资源文件是否配置了{manifest}，如果未配置，尝试从 marketUnionJson 中获取
     *
     * @param marketUnionJson configJson 配置
     * @return channels 列表
     */
    private static HashSet<String> tryGetChannels(JSONObject marketUnionJson) {
        HashSet<String> channelsList = new HashSet<>();
        // The manifest takes priority: the JSON string is read only when the manifest yielded no
        // valid channel.
        channelsList = tryGetFromManifest(channelsList);
        if (channelsList.isEmpty()) {
            tryGetFromJson(channelsList, marketUnionJson);
        }
        KGLog.i(TAG, "FPMarketUnion::tryGetChannels: ", channelsList);
        return channelsList;
    }

    /**
     * 资源文件是否配置了{manifest}，解析key，获取广告联盟的信息
     *
     * @param channelsList channel 列表
     * @return 广告联盟的信息
     */
    private static HashSet<String> tryGetFromManifest(HashSet<String> channelsList) {
        // 查看 manifest meta-data 是否配置渠道
        try {
            // Any failure here, such as having no current activity or no meta-data bundle, is
            // caught and logged, and the set is returned holding whatever it had so far.
            Activity activity = KGTools.getActivity();
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object assets = ai.metaData.get("com.obterex.market.channel");
            if (assets != null) {
                // Spaces are removed and full-width commas turned into commas, so "101， 103"
                // becomes "101,103" and splits into codes 101 and 103.
                String rep = String.valueOf(assets).replace(" ", "").replace("，", ",");
                String[] values = rep.split(",");
                for (String value : values) {
                    String channelType =
                            FPMarketType.getValue(NumberUtil.toInt(value));
                    KGLog.d_F(TAG, "FPMarketUnion::tryGetFromManifest > code:{0}, type:{1}",
                            value, channelType);
                    // A code that does not map to a known type gives null and is dropped.
                    if (!TextUtils.isEmpty(channelType)) {
                        channelsList.add(channelType);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "FPMarketUnion::tryGetFromManifest > error", e);
        }

        return channelsList;
    }

    /**
     * 资源文件没有配置，直接获取 marketUnionJson 中配置的，渠道信息
     *
     * @param channelsList   channel 列表
     * @param marketUnionJson configJson 配置
     */
    private static void tryGetFromJson(HashSet<String> channelsList, JSONObject marketUnionJson) {
        String marketChannel = JsonUtil.optStr(marketUnionJson, "marketChannel");
        // Uses the same normalization as the manifest path, but outside any try block.
        String repStr = marketChannel.replace(" ", "").replace("，", ",");
        String[] codeArray = repStr.split(",");
        KGLog.i(TAG, "FPMarketUnion::tryGetFromJson > codeArray: ", codeArray);
        for (String str : codeArray) {
            String channelType = FPMarketType.getValue(NumberUtil.toInt(str));
            KGLog.d_F(TAG, "FPMarketUnion::tryGetFromJson > code:{0}, type:{1}", str, channelType);
            if (!TextUtils.isEmpty(channelType)) {
                channelsList.add(channelType);
            }
        }
    }

    /**
     * 读取 FPSDKConfigAndroid.json 配置
     *
     * @return 完整的配置 JSON 数据
     */
    public static JSONObject getConfig() {
        if (sConfigJson == null) {
            sConfigJson = JsonUtil.buildJSONObject(AssetConfig.getAssetsJsonConfig("FPSDKConfigAndroid.json"));
        }
        return sConfigJson;
    }

    @Deprecated
    public static void initMarketByAllValue(String market_value) {
        try {
            JSONObject data = JsonUtil.buildJSONObject(market_value);
            // Expects an object with a market_data array whose entries carry market_name and a
            // market_value object; market_name is used directly as the channel name, with no
            // numeric-code mapping.
            JSONArray marketArray = data.has("market_data") ? data.optJSONArray("market_data") : null;
            if (marketArray != null && marketArray.length() > 0) {
                for (int i = 0; i < marketArray.length(); i++) {
                    IEventSender sender = FPMarketSenderFactory.getSender(marketArray.optJSONObject(i).optString("market_name"));
                    if (sender != null) {
                        sender.init(marketArray.optJSONObject(i).optJSONObject("market_value"));
                    }
                }
            }

        } catch (Throwable e) {
            KGLog.w(TAG, "FPMarketUnion.initMarketByAllValue error", e);
        }
    }

    /**
     * 初始化渠道广告联盟的 key 值，不包含其他参数配置的初始化
     *
     * @param market JSON 字符串，marketData 为渠道类型数组
     */
    @Deprecated
    public static void initMarket(String market) {
        try {
            List<Integer> value = new ArrayList<>();
            JSONObject marketData = JsonUtil.buildJSONObject(market);
            // marketData holds numeric codes; optInt gives 0 for an entry that is not a number,
            // and 0 maps to no channel.
            if (marketData.has("marketData")) {
                JSONArray a = marketData.optJSONArray("marketData");
                for (int i = 0; i < a.length(); i++) {
                    value.add(a.optInt(i));
                }
            }

            // Unknown codes map to null names and are skipped.
            for (Integer platform : value) {
                String channelType = FPMarketType.getValue(platform);
                IEventSender sender = TextUtils.isEmpty(channelType) ? null : FPMarketSenderFactory.getSender(channelType);
                if (sender != null) {
                    // Uses the no-argument init, so these senders get no config object.
                    sender.init();
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "FPMarketUnion.initMarket error", e);
        }
    }

    /**
     * 发送事件 将事件发给所有的渠道侧
     *
     * @param event  {@link FPMarketAdEvent}
     * @param params JSON 自定义参数
     */
    public static void sendEvent(String event, String params) {
        // Only orderPayed is blocked, and only when the strategy is enabled and in use; every
        // other event goes on to sendEventDirect, which applies the broader reporting check.
        if(!disableAdsStrategy && FPMarketAdEvent.EVENT_ORDER_PAYED.equals(event) && FPStrategyHelper.isUseStrategy()){
            KGLog.d(TAG,"[FPMarketUnion.sendEvent] use ads strategy, EVENT_ORDER_PAYED blocked");
            return;
        }

        sendEventDirect(event,params);
    }


    public static void sendEventDirect(String event, String params){
        KGLog.d_F(TAG,"[FPMarketUnion.sendEventDirect] event:{0}, params:{1}", event, params );

        // Applies to every event, including those sent straight to sendEventDirect without going
        // through sendEvent.
        if(!disableAdsStrategy && FPStrategyHelper.disableEventReport()){
            KGLog.d(TAG,"[FPMarketUnion.sendEventDirect] sendEvent fail, ads strategy not allowed");
            return;
        }

        // Walks the factory's whole cache, so senders created by any init path get the event;
        // senders that are not yet initialized are skipped.
        for (Map.Entry<String, IEventSender> entry : FPMarketSenderFactory.allSenders().entrySet()) {
            IEventSender sender = entry.getValue();
            if (sender != null && sender.isInitialized()) {
                sender.sendEvent(event, params);
            }
        }
    }
}
