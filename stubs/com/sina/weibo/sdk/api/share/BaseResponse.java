// Stand-in for the Sina Weibo SDK's BaseResponse (not served): the result of a share (WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
