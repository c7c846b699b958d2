/*
 * Parses the privacy config JSON once into fixed fields and finds a policy's text and link by its
 * key. Absent fields take defaults: type "select", an empty tip, popCount 0 and an empty array.
 */
package com.lorlabex.privacy;

import com.lorlabex.privacy.data.PrivacyBean;
import com.lorlabex.tools.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The privacy config that the game hands in:
 * {"type":"select"|"message","tipMessage":"...","popCount":1,
 * "privacy":[{"key":"TERMS_OF_USE","value":"Terms of Use","link":"https://..."}, ...]}.
 */
public class KGConfig {

    public final String type;
    public final String tipMessage;
    public final long popCount;
    public final JSONArray privacyArray;

    KGConfig(JSONObject json) {
        type = JsonUtil.optStr(json, "type", "select");
        tipMessage = JsonUtil.optStr(json, "tipMessage");
        popCount = JsonUtil.optLong(json, "popCount");
        JSONArray array = json.optJSONArray("privacy");
        // An absent or non-array "privacy" gives an empty array, so getPrivacyBean simply finds
        // nothing instead of needing a null check.
        privacyArray = array == null ? new JSONArray() : array;
    }

    /**
     * The policy under this key, or null when the config has none.
     */
    public PrivacyBean getPrivacyBean(String key) {
        for (int i = 0; i < privacyArray.length(); i++) {
            JSONObject item = privacyArray.optJSONObject(i);
            // Entries that are not objects are skipped, and the first entry with a matching key
            // wins. A missing value or link becomes an empty string.
            if (item != null && key.equals(item.optString("key"))) {
                return new PrivacyBean(item.optString("value"), item.optString("link"));
            }
        }
        return null;
    }
}
