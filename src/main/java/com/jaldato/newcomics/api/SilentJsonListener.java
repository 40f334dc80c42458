/*
 * Response listener that drops the parsed JSON object, for requests whose server reply is not
 * needed.
 */
package com.jaldato.newcomics.api;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 功能描述:不关心服务器端响应的JSON对象的情况(不打印日志)
 */
class SilentJsonListener implements Response.Listener<JSONObject>
{
    @Override
    public void onResponse(JSONObject response)
    {

    }

}
