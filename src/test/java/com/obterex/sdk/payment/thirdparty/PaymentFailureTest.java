/*
 * Tests how the payment window reacts when the local-package request fails. A PaymentServer is
 * started on port 0 with an empty JSON data file, and its URL is set as the SDK endpoint before
 * launch. Each later show must raise an "Oppps!" alert, close the window and log a message whose
 * text before the first colon names the failure. The three failure cases run in order against the
 * same port.
 */
package com.obterex.sdk.payment.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.PopupWindow;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.sun.net.httpserver.HttpServer;
import com.wellaza.gog.GameRun;
import com.wellaza.gog.stubs.PaymentServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentFailureTest {

    /** Shows the window for a new order; the server's failure shows the alert and closes it. */
    private static void showAndExpectAlert(String logged) {
        // Resets the recorded dialogs so the wait below matches this call's alert and not an
        // earlier one.
        ShadowAlertDialog.reset();
        ObterexThirdpartyHelper.getInstance().show("cargo");
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The answer comes back from another thread, so the main looper runs until the alert
        // appears.
        GameRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oppps!", shadowOf(alert).getTitle().toString());
        assertFalse(window.isShowing());
        // Takes the last log entry for the tag and cuts it at its first colon, for example
        // "Illegal get_local_package response: ..." becomes "Illegal get_local_package response".
        assertEquals(logged, ShadowLog.getLogsForTag("sdk-log-payment-thirdparty").stream()
                .reduce((a, b) -> b).get().msg.replaceAll(":.*", ""));
    }

    @Test
    public void failedAnswersShowTheAlertAndCloseTheWindow() throws Exception {
        File data = File.createTempFile("payment", ".json");
        // An empty object gives the server no entry for this app.
        Files.write(data.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        PaymentServer server = new PaymentServer(0, data);
        // Set before launch, because launch initializes the helper and the helper keeps this URL.
        ObterexSdk.thirdPartyPaymentServerEndpoint = server.url();
        GameRun.launch();

        // A null cargo is refused before any request is sent, and only a log entry is written.
        ObterexThirdpartyHelper.getInstance().show(null);
        assertEquals(PLog.nullThroughCargoNotAllowed, ShadowLog.getLogsForTag("sdk-log-payment-thirdparty").stream()
                .reduce((a, b) -> b).get().msg);

        // The stand-in does not know the app: status 0.
        showAndExpectAlert("Non-successful get_local_package response");
        server.stop();

        // Something else on that address that does not speak the payment server's format.
        int port = URI.create(server.url()).getPort();
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        other.createContext("/", exchange -> {
            // A 200 reply with valid JSON but without the expected fields counts as an illegal
            // response.
            byte[] body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        showAndExpectAlert("Illegal get_local_package response");
        other.stop(0);

        // Both servers are stopped, so the request itself fails.
        showAndExpectAlert("Failed to send get_local_package request");
        data.delete();
    }
}
