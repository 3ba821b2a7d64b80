/*
 * Stand-in for Fresco (com.facebook.fresco), the image pipeline that App starts. Its native
 * pipeline cannot start on the JVM, so this plain stand-in keeps only the call App makes.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private Fresco() {
    }

    public static void initialize(Context context) {
    }
}
