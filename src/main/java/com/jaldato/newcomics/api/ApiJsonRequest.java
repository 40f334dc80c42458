package com.jaldato.newcomics.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the request object as JSON text and parses the whole response body as one JSON object.
 */
public class ApiJsonRequest extends JsonRequest<JSONObject> {

    private Request.Priority priority;
    private boolean retryEnabled = true;
    private final RetryPolicy enabledRetryPolicy = new DefaultRetryPolicy(2000, 1, 1.0f);

    public ApiJsonRequest(int method, String url, JSONObject request, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // The null check avoids calling toString on null; a null request object sends no body.
        super(method, url, request == null ? null : request.toString(), listener, errorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return priority != null ? priority : Request.Priority.NORMAL;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // With retry on, every call returns this request's own policy: 2000 ms timeout, one retry,
        // multiplier 1.0. Otherwise the policy stored by setRetryEnabled applies.
        return retryEnabled ? enabledRetryPolicy : super.getRetryPolicy();
    }

    /**
     * Turning retry off stores a no-retry policy with the given timeout. Turning it on stores
     * nothing, because getRetryPolicy returns its own.
     */
    public void setRetryEnabled(boolean enabled, int socketTimeout) {
        retryEnabled = enabled;
        if (!retryEnabled) {
            setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, 1.0f));
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the headers declare.
            String jsonString = new String(response.data, "UTF-8");
            // Cache headers are parsed from the same response, so Volley can cache the parsed
            // object.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

}
