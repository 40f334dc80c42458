// Stand-in for the WeChat SDK's BaseResp (not served): the WeChat client's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static class ErrCode {
        public static final int ERR_OK = 0;
    }

    public int errCode;

    public abstract int getType();
}
