/*
 * Stand-in for LoadSir's LoadLayout (com.kingja.loadsir, not served here): takes the registered
 * view's place in its parent and shows either that view (SuccessCallback) or one status view,
 * inflated from its callback's layout on first use. A click on a status view asks for a reload.
 */
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;

    LoadLayout(View target, Callback.OnReloadListener onReloadListener) {
        super(target.getContext());
        this.onReloadListener = onReloadListener;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(this, index, target.getLayoutParams());
        }
        addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        views.put(SuccessCallback.class, target);
    }

    void showCallback(Class<? extends Callback> callback) {
        View shown = viewOf(callback);
        for (View view : views.values()) {
            view.setVisibility(view == shown ? VISIBLE : GONE);
        }
    }

    View viewOf(Class<? extends Callback> callback) {
        View view = views.get(callback);
        if (view == null) {
            try {
                view = LayoutInflater.from(getContext()).inflate(callback.newInstance().onCreateView(), this, false);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // A null listener throws here in this stub; LoadSir just skips the reload when none is
            // set.
            view.setOnClickListener(onReloadListener::onReload);
            view.setVisibility(GONE);
            addView(view);
            views.put(callback, view);
        }
        return view;
    }
}
