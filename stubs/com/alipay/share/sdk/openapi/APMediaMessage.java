/* Small working replacement for the Alipay share SDK: hands the share to the Alipay app by Intent. */
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    public String title;
    public String description;
    public String thumbUrl;
    public APWebPageObject mediaObject;
}
