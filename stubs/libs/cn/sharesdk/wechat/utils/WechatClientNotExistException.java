// Stand-in for ShareSDK's WechatClientNotExistException (sign-in/share service, not rebuilt):
// the error a WeChat platform reports when the WeChat client is missing.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
