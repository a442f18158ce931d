/* Small working replacement for the Alipay share SDK: hands the share to the Alipay app by Intent. */
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBSupportAPI();

    boolean sendReq(SendMessageToZFB.Req req);
}
