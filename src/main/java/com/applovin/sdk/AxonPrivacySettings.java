package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.PrivacyKey;
import com.applovin.impl.SettingsManager;
import com.applovin.impl.Logger;
import com.applovin.impl.PrivacySettingsManager;

import lombok.NonNull;

/**
 * This class provides access to the publisher's privacy settings.
 */
public class AxonPrivacySettings {
    /**
     * Check if consent was obtained from the user.
     *
     * @param context Application context.
     * @return the stored value, {@code false} if none is set.
     */
    public static boolean hasUserConsent(@NonNull final Context context) {
        final Boolean stored = PrivacySettingsManager.userConsent.get(context);
        // A stored null means no choice was recorded, and it reads as false here; use
        // isUserConsentSet to tell "unset" from "declined".
        return stored != null ? stored : false;
    }

    /**
     * Set whether or not the user has provided consent.
     *
     * @param hasUserConsent {@code true} if user's consent was collected.
     * @param context        Application context.
     */
    public static void setHasUserConsent(final boolean hasUserConsent, @NonNull final Context context) {
        Logger.log("PrivacySettings", "setHasUserConsent()");

        // The mirrored "huc" setting is written only when setValue returns true, so a failed or
        // rejected privacy write leaves the settings copy unchanged.
        if (PrivacySettingsManager.setValue(PrivacyKey.HAS_USER_CONSENT, hasUserConsent, context)) {
            SettingsManager.getInstance(context).put(hasUserConsent, "huc");
        }
    }

    /**
     * Check if the user has opted out from sale of their personal information.
     *
     * @param context Application context.
     * @return the stored value, {@code false} if none is set.
     */
    public static boolean isDoNotSell(@NonNull final Context context) {
        final Boolean stored = PrivacySettingsManager.doNotSell.get(context);
        // Unset reads as false, the same as an explicit opt-in to sale; isDoNotSellSet separates
        // the two cases.
        return stored != null ? stored : false;
    }

    /**
     * Indicate whether or not the user has opted out from sale of their personal information.
     *
     * @param isDoNotSell true if the user has opted out.
     * @param context     Application context.
     */
    public static void setDoNotSell(final boolean isDoNotSell, @NonNull final Context context) {
        Logger.log("PrivacySettings", "setDoNotSell()");

        // As with consent, the "dns" copy follows only a write that setValue reports as
        // successful, keeping both stores in step.
        if (PrivacySettingsManager.setValue(PrivacyKey.DO_NOT_SELL, isDoNotSell, context)) {
            SettingsManager.getInstance(context).put(isDoNotSell, "dns");
        }
    }

    /**
     * Check if a user consent value has been set.
     *
     * @param context Application context.
     * @return {@code true} if a user consent value is stored.
     */
    public static boolean isUserConsentSet(@NonNull final Context context) {
        // True for a stored false as well as a stored true, since only null counts as unset.
        return PrivacySettingsManager.userConsent.get(context) != null;
    }

    /**
     * Check if a do-not-sell value has been set.
     *
     * @param context Application context.
     * @return {@code true} if a do-not-sell value is stored.
     */
    public static boolean isDoNotSellSet(@NonNull final Context context) {
        return PrivacySettingsManager.doNotSell.get(context) != null;
    }
}
