/*
 * Stand-in for the Tencent IM SDK's TIMManager (a sign-in and messaging cloud, not served here):
 * login records the user and answers success, loginUser is that user, logout forgets it.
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
        loginUser = identifier;
        // Answers before returning; the IM SDK answers later.
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = "";
        callback.onSuccess();
    }
}
