package kg.sdk.market.ad_union.axon

import com.lorlabex.tools.KGLog

/**
 * Kotlin object, so one instance; internal limits print() to this module.
 */
object SdkInfo {

    // Logs the module name, version and build commit.
    internal fun print() {
        KGLog.logVersion("market-union-axon", "26.7.9", "b96a588c0537d7b869c7a8ed0ae179fa8be98ecb")
    }
}
