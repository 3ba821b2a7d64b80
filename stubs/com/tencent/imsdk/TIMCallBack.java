/*
 * Stand-in for the Tencent IM SDK's TIMCallBack (a sign-in and messaging cloud, not served here):
 * the answer to a login or logout.
 */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onSuccess();

    void onError(int code, String desc);
}
