/*
 * Sends a POST whose UTF-8 JSON body and Authorization value are fixed at construction, and hands
 * back the response body as raw bytes. Volley calls getHeaders, getBodyContentType and getBody
 * when it sends the request. It calls parseNetworkResponse on its network thread and then
 * deliverResponse with the parsed bytes.
 */
package com.zenradex.excel.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST request with a JSON body and an authorization header whose answer is kept as raw bytes,
 * such as an image.
 */
public class BinaryRequest extends Request<byte[]> {

    private final String header;
    private final String body;
    private final Response.Listener<byte[]> listener;

    public BinaryRequest(String url, String header, String body, Response.Listener<byte[]> listener,
                         Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.header = header;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // The header string is sent exactly as given, with no scheme or prefix added, so it must
        // already be the whole Authorization value.
        headers.put("Authorization", header);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // body must not be null, since its bytes are taken each time Volley sends the request.
        return body.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // No content check is made: the bytes of any successful response pass through unchanged,
        // with a cache entry built from the response headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // The listener must not be null; it receives exactly the bytes kept by
        // parseNetworkResponse.
        listener.onResponse(response);
    }
}
