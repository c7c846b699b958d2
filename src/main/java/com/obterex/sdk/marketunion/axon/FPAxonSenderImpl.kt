/*
 * Forwards the game's analytics events to the Axon SDK. init builds the name policy from the
 * "eventMap" config and initializes Axon with "event_key"; the first success callback sends
 * "app_open". sendEvent resolves each name through the policy and routes it to a handler. Each
 * handler turns the JSON parameter string into an Axon parameter map and calls trackEvent. Events
 * the policy rejects are only logged, and ACTION_VIEW intents seen by the lifecycle callback are
 * passed to Axon as deep links.
 */
package com.obterex.sdk.marketunion.axon

import android.app.Activity
import android.content.Intent
import com.applovin.sdk.Axon
import com.applovin.sdk.AxonInitializationConfiguration
import com.obterex.sdk.marketunion.FPMarketUnion
import com.obterex.sdk.marketunion.IEventSender
import com.lorlabex.tools.JsonUtil
import com.lorlabex.tools.KGActivityLifecycle
import com.lorlabex.tools.KGLog
import com.lorlabex.tools.KGTools
import com.lorlabex.tools.extend.ExtUtils
import kg.sdk.market.ad_union.axon.SdkInfo
import org.json.JSONObject

class FPAxonSenderImpl : KGActivityLifecycle.LifecycleCallback(), IEventSender {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance until the next init that has
         * an event_key uses it and clears it.
         */
        private var mGaid: String? = null

        init {
            SdkInfo.print()
        }

        @JvmStatic
        fun setTestGaid(gaid: String?) {
            mGaid = gaid
        }
    }

    /**
     * Set only in Axon's initialization callback; it gates the single "app_open" event and is what
     * isInitialized reports.
     */
    private var isInit = false
    /**
     * Starts with no map, so events sent before init resolve through the built-in table.
     */
    private var eventReportPolicy = FPAxonEventReportPolicy(null)

    override fun init() {
        // Passes the "Axon" object nested under "MarketUnion" in the global config to
        // init(jsonData).
        val config = JsonUtil.optJObject(FPMarketUnion.getConfig(), "MarketUnion")
        val sdkConfig = JsonUtil.optJObject(config, "Axon")
        init(sdkConfig)
    }

    override fun init(jsonData: JSONObject?) {
        KGLog.d("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > config: $jsonData")
        KGActivityLifecycle.instance().registerLifecycle(this)

        // The policy is replaced before the event_key check, so the eventMap takes effect even
        // when Axon is not initialized.
        eventReportPolicy = FPAxonEventReportPolicy(JsonUtil.optJObject(jsonData, "eventMap"))

        // Without an event_key the whole Axon initialization is skipped and isInit stays false.
        val eventKey = JsonUtil.optStr(jsonData,"event_key", null)
        eventKey?.let {
            // Any Throwable from building or initializing is logged here and not rethrown, so the
            // caller sees init return normally.
            try {
                val builder = AxonInitializationConfiguration.builder(eventKey)
                // The test gaid is used for a single initialization only
                val gaids = mGaid?.let { listOf(it) }
                // Cleared before build, so a later init cannot reuse the test id even if build
                // throws.
                mGaid = null
                val configuration = builder.setTestDeviceAdvertisingIds(gaids).build()
                configuration.testDeviceAdvertisingIds?.forEach { gaid ->
                    KGLog.i("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > test device gaid: $gaid")
                }
                Axon.getInstance(KGTools.getAppContext()).initialize(configuration) {
                    KGLog.i("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > Axon SDK initialized successfully")
                    // On later successful re-initializations isInit is already true, so "app_open"
                    // is not sent again.
                    ExtUtils.ifFalse(isInit) {
                        trackEvent("app_open")
                    }
                    isInit = true
                }
            } catch (e: Throwable) {
                KGLog.e("sdk-log-FPMarketUnion", "FPAxonSenderImpl::init > error", e)
            }
        }
    }

    /**
     * Only ACTION_VIEW intents that carry a data URI are handed to Axon; a null activity falls
     * back to the application context.
     */
    override fun onNewIntent(activity: Activity?, newIntent: Intent?) {
        if (newIntent != null && newIntent.action == Intent.ACTION_VIEW) {
            newIntent.data?.let { data ->
                Axon.getInstance(activity ?: KGTools.getAppContext()).processDeepLink(data)
            }
        }
    }

    override fun sendEvent(event: String?, jsonParams: String?) {
        KGLog.d("sdk-log-FPMarketUnion", "FPAxonSenderImpl::sendEvent > event:$event, params:$jsonParams")
        try {
            // Each branch resolves the name first and calls onEventBlocked when the result is
            // null. "PURCHASE", "EVENT_ORDER_PAYED" and "orderPayed" share onPurchase, and
            // "REGISTER" and "onRegister" share onRegister. Any other event is tracked without
            // parameters, but only if the eventMap lists it, because the default table returns
            // null for unknown names.
            when (event) {
                "onCityLevelUp" ->
                    eventReportPolicy.resolveEventName(event)?.let { onCityLevelUp(jsonParams, it) }
                        ?: onEventBlocked(event)
                "onUseProps" ->
                    eventReportPolicy.resolveEventName(event)?.let { onUseProps(it) }
                        ?: onEventBlocked(event)
                "PURCHASE" ->
                    eventReportPolicy.resolveEventName(event)?.let { onPurchase(jsonParams, it) }
                        ?: onEventBlocked(event)
                "onLogin" ->
                    eventReportPolicy.resolveEventName(event)?.let { onLogin(it) }
                        ?: onEventBlocked(event)
                "onEnterShop" ->
                    eventReportPolicy.resolveEventName(event)?.let { onEnterShop(it) }
                        ?: onEventBlocked(event)
                "onLevelStart" ->
                    eventReportPolicy.resolveEventName(event)?.let { onLevelStart(jsonParams, it) }
                        ?: onEventBlocked(event)
                "EVENT_ORDER_PAYED" ->
                    eventReportPolicy.resolveEventName(event)?.let { onPurchase(jsonParams, it) }
                        ?: onEventBlocked(event)
                "onJoinGroup" ->
                    eventReportPolicy.resolveEventName(event)?.let { onGroupJoined(it) }
                        ?: onEventBlocked(event)
                "onVirtualResourceTransaction" ->
                    eventReportPolicy.resolveEventName(event)?.let { onVirtualResourceTransaction(jsonParams, it) }
                        ?: onEventBlocked(event)
                "REGISTER" ->
                    eventReportPolicy.resolveEventName(event)?.let { onRegister(jsonParams, it) }
                        ?: onEventBlocked(event)
                "orderPayed" ->
                    eventReportPolicy.resolveEventName(event)?.let { onPurchase(jsonParams, it) }
                        ?: onEventBlocked(event)
                "onTutorialComplete" ->
                    eventReportPolicy.resolveEventName(event)?.let { onTutorialComplete(it) }
                        ?: onEventBlocked(event)
                "onRegister" ->
                    eventReportPolicy.resolveEventName(event)?.let { onRegister(jsonParams, it) }
                        ?: onEventBlocked(event)
                else -> eventReportPolicy.resolveEventName(event)?.let { trackEvent(it) }
                    ?: onEventBlocked(event)
            }
        } catch (e: Exception) {
            // Parsing or handler errors end here and are not propagated to the caller.
            KGLog.e("sdk-log-FPMarketUnion", "FPAxonSenderImpl::sendEvent > error, event:$event", e)
        }
    }

    override fun isInitialized(): Boolean {
        return isInit
    }

    /**
     * Also reached for null or blank events, which the policy always rejects.
     */
    private fun onEventBlocked(event: String?) {
        KGLog.d("sdk-log-FPMarketUnion", "FPAxonSenderImpl::sendEvent > event blocked by eventMap: $event")
    }

    /**
     * A null params map selects the single-argument overload. If eventService is null, nothing is
     * sent and no error is logged.
     */
    private fun trackEvent(eventName: String, params: Map<String, Any>? = null) {
        try {
            val eventService = Axon.getInstance(KGTools.getAppContext()).eventService
            if (params == null) {
                eventService?.trackEvent(eventName)
            } else {
                eventService?.trackEvent(eventName, params)
            }
        } catch (e: Exception) {
            KGLog.e("sdk-log-FPMarketUnion", "FPAxonSenderImpl::trackEvent > report fail", e)
        }
    }

    private fun onRegister(jsonParams: String?, axonEventName: String) {
        val json = JsonUtil.buildJSONObject(jsonParams)
        val method = JsonUtil.optStr(json, "method", "normal")
        // Falls back to "fpid" when "uid" is absent; org.json's optString gives "" if both are
        // missing.
        val uid = JsonUtil.optStr(json, "uid", null) ?: json.optString("fpid")
        trackEvent(axonEventName, mapOf(
            "method" to method,
            "user_id" to uid
        ))
    }

    private fun onLogin(axonEventName: String) {
        trackEvent(axonEventName)
    }

    /**
     * Example: {"goods_id":"g1","purchaseAmount":4.99,"uid":"u1"} sends currency "USD", value
     * 4.99, tax 0, shipping 0, items [{item_id:"g1"}] and user_id "u1".
     */
    private fun onPurchase(jsonParams: String?, axonEventName: String) {
        val json = JsonUtil.buildJSONObject(jsonParams)
        val itemId = JsonUtil.optStr(json, "goods_id")
        val purchaseAmount = JsonUtil.optDouble(json, "purchaseAmount")
        val currency = JsonUtil.optStr(json, "currency", "USD")
        val transactionId = JsonUtil.optStr(json, "transaction_id")
        val uid = JsonUtil.optStr(json, "uid", null) ?: json.optString("fpid")
        trackEvent(axonEventName, mapOf(
            "currency" to currency,
            "value" to purchaseAmount,
            "transaction_id" to transactionId,
            "tax" to 0,
            "shipping" to 0,
            "items" to listOf(mapOf("item_id" to itemId)),
            "user_id" to uid
        ))
    }

    private fun onTutorialComplete(axonEventName: String) {
        trackEvent(axonEventName)
    }

    private fun onCityLevelUp(jsonParams: String?, axonEventName: String) {
        val json = JsonUtil.buildJSONObject(jsonParams)
        // The city level is sent under Axon's "value" key.
        val level = JsonUtil.optLong(json,"cityLevel")
        trackEvent(axonEventName, mapOf("value" to level))
    }

    private fun onLevelStart(jsonParams: String?, axonEventName: String) {
        val json = JsonUtil.buildJSONObject(jsonParams)
        // Reads the same "cityLevel" field as onCityLevelUp, so both events carry the city level
        // as "value".
        val level = JsonUtil.optLong(json,"cityLevel")
        trackEvent(axonEventName, mapOf("value" to level))
    }

    private fun onVirtualResourceTransaction(jsonParams: String?, axonEventName: String) {
        val json = JsonUtil.buildJSONObject(jsonParams)
        // Only "value" and "resource_type" are forwarded; any other fields in the parameter string
        // are dropped.
        val value = JsonUtil.optInt(json,"value")
        val type = JsonUtil.optStr(json, "resource_type")
        trackEvent(axonEventName, mapOf("value" to value, "resource_type" to type))
    }

    /**
     * Any parameters sent with the event are dropped; only the mapped name is tracked.
     */
    private fun onUseProps(axonEventName: String) {
        trackEvent(axonEventName)
    }

    private fun onEnterShop(axonEventName: String) {
        trackEvent(axonEventName)
    }

    private fun onGroupJoined(axonEventName: String) {
        trackEvent(axonEventName)
    }
}
