/* Billing stand-in for the UMS unified pay SDK: logs the request and pays nothing; not the real SDK. */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
