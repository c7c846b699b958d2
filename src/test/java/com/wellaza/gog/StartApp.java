package com.wellaza.gog;

import android.app.Activity;

import com.applovin.sdk.Axon;
import com.obterex.sdk.marketunion.FPMarketUnion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app under Robolectric and plays the game's part once.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity game = GameRun.launch().get();
        System.out.println("launched: " + game.getClass().getName());

        FPMarketUnion.init();
        FPMarketUnion.sendEvent("onRegister", "{\"uid\":\"10001\",\"method\":\"email\"}");

        for (Axon.TrackedEvent event : Axon.getInstance(game).getTrackedEvents()) {
            System.out.println("Axon received: " + event);
        }
    }
}
