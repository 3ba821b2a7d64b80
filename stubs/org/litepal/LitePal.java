/*
 * Stand-in for LitePal (org.litepal), the database library that App starts. It is not served
 * here, so this plain stand-in keeps only the call App makes; MusicDao uses the framework's SQLite.
 */
package org.litepal;

import android.content.Context;

public class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
    }
}
