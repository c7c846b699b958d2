/*
 * Checks that each module reports its version. Some return the text, and others log it when a
 * print method runs, when the market-union config is loaded or when the Axon sender is built. All
 * log messages are joined into one string, which also serves as the failure message.
 */
package com.wellaza.gog;

import static org.junit.Assert.assertTrue;

import com.obterex.sdk.marketunion.FPMarketUnion;
import com.obterex.sdk.marketunion.axon.FPAxonSenderImpl;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void modulesPrintTheirVersions() {
        com.lorlabex.giftstore.Version.print();
        String accountRes = com.obterex.sdk.fp.account.res.Version.info();
        // Loading the config is what makes market-union-base log its version, and the result is
        // not needed.
        FPMarketUnion.getConfig();
        // Building the sender logs the market-union-axon version.
        new FPAxonSenderImpl();
        dw.sdk.push.fcm.Version.print();

        // Joins the messages from every tag, because the modules log under different tags.
        String log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        assertTrue(accountRes.equals("module: obterexAccountResStd; version: 2.4.0; bt: 2023.12.13-15:20:36"));
        assertTrue(log, log.contains("module: sdk-gift-store-gog; dwVersion: [kgVersion]; sdkVersion: 3.0.1"));
        assertTrue(log, log.contains("module: market-union-base; version: 1.0.10"));
        assertTrue(log, log.contains("module: market-union-axon; version: 26.7.9"));
        assertTrue(log, log.contains("module: push-fcm; version: 1.0.10"));
    }
}
