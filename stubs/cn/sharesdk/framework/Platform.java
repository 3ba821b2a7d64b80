/*
 * Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform), not served here. There is no
 * platform app to sign in with: what the platform knows of the user is what its db holds (a test
 * fills it, as the platform's authorisation would). showUser answers later on the main thread,
 * so a listener set just after the call hears it: onComplete with the db's values, or onCancel
 * when the db holds nothing (the user backed out). The authorisation is valid while the db holds
 * a "token"; removeAccount empties the db.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.get("token") != null;
    }

    /**
     * removeCookie is ignored here; ShareSDK also clears the platform's cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.values.clear();
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // 8: the user-info action
            if (db.values.isEmpty()) {
                listener.onCancel(this, 8);
            } else {
                listener.onComplete(this, 8, new HashMap<>(db.values));
            }
        });
    }
}
