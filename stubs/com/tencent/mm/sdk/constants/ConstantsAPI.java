// Stand-in for the WeChat SDK's ConstantsAPI (not served by Maven Central): request and response types.
package com.tencent.mm.sdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;
}
