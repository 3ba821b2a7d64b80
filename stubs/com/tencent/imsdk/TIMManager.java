/*
 * Stand-in for the Tencent IM SDK's TIMManager (a sign-in and messaging cloud, not served here):
 * login records the user and answers success (an empty signature is refused, as the cloud
 * refuses it), loginUser is that user, logout forgets it.
 */
package com.tencent.imsdk;

public final class TIMManager {
    private static final TIMManager sInstance = new TIMManager();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return sInstance;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (userSig == null || userSig.isEmpty()) {
            callback.onError(70001, "userSig is empty");
            return;
        }
        loginUser = identifier;
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = "";
        callback.onSuccess();
    }
}
