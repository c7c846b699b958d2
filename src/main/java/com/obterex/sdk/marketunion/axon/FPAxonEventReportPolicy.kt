/*
 * Translates the game's event names into Axon event names, or returns null to block an event. With
 * no map it falls back to a fixed table. Once a map is given, only its keys with non-blank values
 * pass, and the table is ignored.
 */
package com.obterex.sdk.marketunion.axon

import org.json.JSONObject

class FPAxonEventReportPolicy(private val eventMap: JSONObject?) {

    fun resolveEventName(eventName: String?): String? {
        if (eventName.isNullOrBlank()) return null

        if (eventMap == null) {
            return defaultAxonEventName(eventName)
        }

        // Example: with the map {"onLogin":"login"}, "PURCHASE" gives null even though the table
        // knows it, and a key mapped to "" is blocked too.
        return if (eventMap.has(eventName)) {
            eventMap.optString(eventName, "")
                .takeIf { it.isNotBlank() }
        } else {
            null
        }
    }

    private fun defaultAxonEventName(eventName: String?): String? {
        return when (eventName) {
            "onEnterShop" -> "game_shop_enter"
            "PURCHASE" -> "purchase"
            "onJoinGroup" -> "group_joined"
            "onLogin" -> "login"
            "onRegister" -> "sign_up"
            "onTutorialComplete" -> "tutorial_complete"
            "onUseProps" -> "use_prop"
            "onCityLevelUp" -> "level_complete"
            "onLevelStart" -> "level_start"
            "onVirtualResourceTransaction" -> "virtual_resource_transaction"
            "EVENT_ORDER_PAYED" -> "purchase"
            "REGISTER" -> "sign_up"
            "orderPayed" -> "purchase"
            else -> null
        }
    }
}
