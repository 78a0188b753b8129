/*
 * Volley JSON object request that sends its body gzip-compressed. getHeaders adds Content-Encoding
 * and getBody compresses the JSON text the superclass produces. The two static helpers are
 * package-visible so that the array variant reuses them.
 */
package com.teldelia.volley.requestwithgzip;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求体用 gzip 压缩 (Content-Encoding: gzip) 的 JSONObject 请求, 返回 JSONObject
 */
public class JsonObjectRequestGzip extends JsonObjectRequest {

    public JsonObjectRequestGzip(int method, String url, JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public JsonObjectRequestGzip(String url, JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With no method given, JsonObjectRequest uses POST when jsonRequest is non-null and GET
        // otherwise.
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return gzipHeaders(super.getHeaders());
    }

    @Override
    public byte[] getBody() {
        return gzipBody(super.getBody());
    }

    /** 加上 Content-Encoding: gzip 的请求头 (JsonArrayRequestGzip 同用) */
    static Map<String, String> gzipHeaders(Map<String, String> superHeaders) {
        // Copied into a new HashMap because Volley's base getHeaders returns an immutable empty
        // map, and putting into it directly would throw.
        Map<String, String> headers = new HashMap<String, String>(superHeaders);
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

    /** gzip 压缩后的请求体 (JsonArrayRequestGzip 同用) */
    static byte[] gzipBody(byte[] body) {
        // A request with no JSON body is sent without a body.
        if (body == null) {
            return null;
        }
        try {
            // The body bytes are decoded as UTF-8 text before compressing. UTF-8 is a charset
            // every Java platform must support, so the uncompressed fallback below is not reached
            // in practice.
            return CompressUtils.gzipCompress(new String(body, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return body;
        }
    }
}
