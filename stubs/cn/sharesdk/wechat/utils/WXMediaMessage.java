/*
 * Stands in for the WeChat SDK message ShareSDK hands to its WeChat callback, which no registry serves.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
