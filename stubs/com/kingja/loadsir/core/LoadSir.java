/*
 * Stand-in for LoadSir (com.kingja.loadsir, not served here): registers a view for status views.
 * No set-up is needed: the status views are made on first use.
 */
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

public final class LoadSir {
    private static final LoadSir sDefault = new LoadSir();

    public static LoadSir getDefault() {
        return sDefault;
    }

    public <T> LoadService<T> register(View target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor) {
        return new LoadService<>(new LoadLayout(target, onReloadListener), convertor);
    }
}
