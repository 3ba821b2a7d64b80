/*
 * Stand-in for LoadSir's Callback (com.kingja.loadsir, not served here): one status view of a
 * LoadLayout, made on first use through its no-arg constructor from the layout onCreateView names.
 */
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {

    /** The layout of this status view. */
    public abstract int onCreateView();

    public interface OnReloadListener {
        void onReload(View v);
    }
}
