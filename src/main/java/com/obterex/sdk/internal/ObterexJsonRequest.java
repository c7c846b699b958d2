/*
 * A Volley JSON-object request that passes every argument straight to JsonObjectRequest and adds
 * no behavior of its own.
 */
package com.obterex.sdk.internal;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON request of the SDK, sent through NetworkUtils.
 */
public class ObterexJsonRequest extends JsonObjectRequest {

    public ObterexJsonRequest(int method, String url, JSONObject jsonRequest,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
