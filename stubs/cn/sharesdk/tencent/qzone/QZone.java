/*
 * Stand-in for ShareSDK's QQ Zone platform (cn.sharesdk.tencent.qzone.QZone), not served here: only its name is used.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
