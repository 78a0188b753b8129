/*
 * Volley JSON array request whose body is gzip-compressed and marked with a Content-Encoding
 * header, using the two static helpers in JsonObjectRequestGzip. The response is still parsed by
 * JsonArrayRequest.
 */
package com.teldelia.volley.requestwithgzip;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

/**
 * 请求体用 gzip 压缩 (Content-Encoding: gzip) 的 JSONArray 请求, 返回 JSONArray
 */
public class JsonArrayRequestGzip extends JsonArrayRequest {

    public JsonArrayRequestGzip(int method, String url, JSONArray jsonRequest,
                                Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public JsonArrayRequestGzip(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // This is a GET with no body, so getBody receives null and nothing is compressed.
        super(url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The gzip header is added on top of whatever headers the superclass returns.
        return JsonObjectRequestGzip.gzipHeaders(super.getHeaders());
    }

    @Override
    public byte[] getBody() {
        // The superclass body is the JSON text as UTF-8 bytes, which the helper compresses.
        return JsonObjectRequestGzip.gzipBody(super.getBody());
    }
}
