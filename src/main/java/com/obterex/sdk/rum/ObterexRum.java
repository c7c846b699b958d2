package com.obterex.sdk.rum;

import com.lorlabex.tools.KGLog;

/**
 * Service monitoring traces of the SDK's requests. The collector they go to is not part of this
 * project: each trace is logged.
 */
public final class ObterexRum {

    /**
     * Created once, when the class loads; the private constructor keeps it the only instance.
     */
    private static final ObterexRum instance = new ObterexRum();

    private ObterexRum() {
    }

    public static ObterexRum getInstance() {
        return instance;
    }

    /**
     * Writes one log line under "sdk-log-rum" and returns nothing. The sizes go last, as
     * request/response.
     */
    public void traceServiceMonitoring(String action, String service, String result, int latency,
                                       int requestSize, int responseSize, String targetUserId,
                                       String requestId, String source, long startTs, long endTs) {
        KGLog.i("sdk-log-rum", "trace: ", action, " ", service, " ", result, " latency=", latency,
                " user=", targetUserId, " request=", requestId, " source=", source, " ", startTs, "-", endTs,
                " sizes=", requestSize, "/", responseSize);
    }
}
