package com.obterex.sdk.marketunion;

import org.json.JSONObject;

public interface IEventSender {
    /**
     * 初始化
     *
     * @param cfg 配置中对应渠道名的 value
     */
    void init(JSONObject cfg);

    /**
     * Init without config, used by the deprecated initMarket path.
     */
    void init();

    /**
     * 发送广告事件
     *
     * @param event      广告事件
     * @param jsonParams 参数
     */
    void sendEvent(String event, String jsonParams);

    /**
     * 是否初始化
     *
     * @return 结果
     */
    boolean isInitialized();
}
