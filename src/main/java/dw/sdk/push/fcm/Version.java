package dw.sdk.push.fcm;

import com.lorlabex.tools.KGLog;
import com.obterex.sdk.BuildConfig;

/**
 * Version info of the FCM push module, which ships with the Obterex SDK.
 */
public final class Version {

    public static void print() {
        // Logged under "push-fcm" with the whole SDK's version and commit.
        KGLog.logVersion("push-fcm", BuildConfig.SDK_VERSION, BuildConfig.ciGitCommitId);
    }
}
