/*
 * Checks that show is refused with two different errors: once before launch has initialized the
 * helper, and once after a launch with an empty server endpoint. Only ERROR-level entries for the
 * payment tag are compared, in order, so other output on that tag does not affect the result.
 */
package com.obterex.sdk.payment.thirdparty;

import static org.junit.Assert.assertEquals;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.wellaza.gog.GameRun;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentRefusalTest {

    @Test
    public void showIsRefusedBeforeInitAndWithoutServerUrl() {
        ObterexThirdpartyHelper helper = ObterexThirdpartyHelper.getInstance();
        helper.show("cargo");
        ObterexSdk.thirdPartyPaymentServerEndpoint = "";
        GameRun.launch();
        helper.show("cargo");

        List<String> errors = ShadowLog.getLogsForTag("sdk-log-payment-thirdparty").stream()
                .filter(log -> log.type == android.util.Log.ERROR).map(log -> log.msg).collect(Collectors.toList());
        assertEquals(List.of(PLog.notInitialized, PLog.initialError), errors);
    }
}
