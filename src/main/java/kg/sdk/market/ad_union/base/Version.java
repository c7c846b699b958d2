package kg.sdk.market.ad_union.base;

import com.lorlabex.tools.KGLog;
import com.obterex.sdk.BuildConfig;

/**
 * Version info of the market union base module, which ships with the Obterex SDK.
 */
public final class Version {

    public static void print() {
        // Logged under "market-union-base" with the whole SDK's version and commit.
        KGLog.logVersion("market-union-base", BuildConfig.SDK_VERSION, BuildConfig.ciGitCommitId);
    }
}
