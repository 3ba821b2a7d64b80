/*
 * Stand-in for ShareSDK's WeChat chat platform (cn.sharesdk.wechat.friends.Wechat), not served here: only its name is used.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
