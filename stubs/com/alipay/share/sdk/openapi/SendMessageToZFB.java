/* Small working replacement for the Alipay share SDK: hands the share to the Alipay app by Intent. */
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {

    public static class Req {
        public APMediaMessage message;
        public String transaction;
    }
}
