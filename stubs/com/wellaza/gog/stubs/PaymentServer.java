package com.wellaza.gog.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the payment server (a billing service), on this machine. It answers
 * GET ?appid&uid&api_version[&country_code] with {"status":1,"data":{"channels":[...]}}, the
 * channels of that app in its data file (read at each request): a channel with "countries" is
 * listed only for those country codes. An unknown app gets status 0; a missing parameter, 400.
 */
public final class PaymentServer extends StubHttpServer {

    /** The data file that ships with the stand-in. */
    public static final File DATA = new File("stubs/com/wellaza/gog/stubs/payment-channels.json");

    private final File data;

    public PaymentServer(int port, File data) throws IOException {
        super(port, "/payment/channels");
        this.data = data;
    }

    @Override
    protected JSONObject answer(Map<String, String> query, int[] status) throws Exception {
        for (String required : new String[]{"appid", "uid", "api_version"}) {
            if (query.get(required) == null) {
                status[0] = 400;
                return new JSONObject().put("status", 0).put("message", "missing " + required);
            }
        }
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        JSONObject app = apps.optJSONObject(query.get("appid"));
        if (app == null) {
            return new JSONObject().put("status", 0).put("message", "unknown appid");
        }
        String country = query.get("country_code");
        JSONArray channels = new JSONArray();
        JSONArray all = app.getJSONArray("channels");
        for (int i = 0; i < all.length(); i++) {
            JSONObject channel = new JSONObject(all.getJSONObject(i).toString());
            JSONArray countries = (JSONArray) channel.remove("countries");
            boolean listed = countries == null;
            for (int c = 0; !listed && c < countries.length(); c++) {
                listed = countries.getString(c).equals(country);
            }
            if (listed) {
                channels.put(channel);
            }
        }
        return new JSONObject().put("status", 1).put("data", new JSONObject().put("channels", channels));
    }
}
