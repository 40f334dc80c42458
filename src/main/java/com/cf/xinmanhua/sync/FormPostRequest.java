/*
 * A Volley string request that posts a form body built from a given parameter map and accepts only
 * JSON object responses. getBody builds the body from getParams. parseNetworkResponse checks that
 * the bytes parse as a JSON object before passing them to the listener as a string.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装 表单Post 请求对象
 * 1、定制post请求体，即form数据；响应须为json
 */
public class FormPostRequest extends StringRequest {
	
	private Map<String, String> params = null;

	public FormPostRequest(String url, Map<String, String> params,
			Listener<String> listener, ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.params = params;
	}	
	
	/**
	 * 返回 表单参数
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A null map falls back to Volley's getParams, which returns null by default and so leads
		// to no body.
		return (params != null ? params : super.getParams());
	}
	
	/**
	 * 对 请求参数 进行编码
	 */
	private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Keys and values are appended as they are, each pair followed by '&': {a=1, b=2}
            // gives "a=1&b=2&" in the map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
            	encodedParams.append(entry.getKey());
            	encodedParams.append('=');
            	encodedParams.append(entry.getValue());
            	encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name becomes an unchecked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
	
	/**
     * 表单请求参数拼接，转成 ByteArray 字节数组
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
    	byte body[] = null;
    	
    	Map<String, String> params = getParams();
        // A null or empty map yields a null body.
        if (params != null && params.size() > 0) {
        	body = encodeParams(params, getParamsEncoding());
        }
        return body;
    }

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> response2 = null;
	    try {
	        // Always decoded as UTF-8, whatever the response headers say.
	        String jsonStr = new String(response.data, "UTF-8");
	        JSONObject jobj = new JSONObject(jsonStr);
	        // The listener receives the re-serialized object, so the server's whitespace is not
	        // kept; non-object JSON such as an array becomes a ParseError for the error listener.
	        response2 = Response.success(jobj.toString(), HttpHeaderParser.parseCacheHeaders(response));
	    } catch (UnsupportedEncodingException e) {
	    	response2 = Response.error(new ParseError(e));
	    } catch (JSONException je) {
	    	response2 = Response.error(new ParseError(je));
	    }
	    return response2;
	}
}
