/*
 * Stand-in for MobSDK (com.mob.MobSDK), the set-up entry of Mob's ShareSDK, which is not served
 * here. Only the member the app calls; the stand-in keeps no keys or connection, so there is
 * nothing to set up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
