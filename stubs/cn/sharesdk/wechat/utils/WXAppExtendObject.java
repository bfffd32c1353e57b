/*
 * Stands in for the WeChat SDK's app-extend message content, which no registry serves.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
