package com.cf.xinmanhua.model;

/**
 * The payment order the server returns for a recharge: type 1 is WeChat Pay, type 2 Alipay.
 */
public class PayInfo
{
    public int retCode;
    public int type;
    public String orderId;
    public WxPay wxPay = new WxPay();
    public Alipay alipay = new Alipay();

    public static class WxPay
    {
        public String orderId;
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageName;
        public String nonceStr;
        public String timestamp;
        public String sign;
    }

    public static class Alipay
    {
        public String orderId;
        public String payInfo;
    }
}
