/*
 * Process-wide cache of the gift catalogue and of the per-gift SVGA animation list, both filled
 * from NetService. getInstance lazily creates the single instance under a class lock. init starts
 * both requests without waiting, so getGifts and getSvgaList return the empty starting lists until
 * the answers arrive. Each non-null answer replaces its whole list, and errors are ignored.
 */
package com.elnoren.gift;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnoren.common.net.Callback;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.SVGUrlBean;
import com.elnoren.gift.net.NetService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gift list and the SVGA list, loaded once when the chat service starts.
 */
public class GiftManager {
    private static GiftManager sGiftManager;
    /**
     * Starts empty rather than null, so callers can iterate before init's answer arrives.
     */
    private List<GiftBean.DataBean> gifts = new ArrayList<>();
    private List<SVGUrlBean> svgaList = new ArrayList<>();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        if (null == sGiftManager) {
            synchronized (GiftManager.class) {
                if (null == sGiftManager) {
                    sGiftManager = new GiftManager();
                }
            }
        }
        return sGiftManager;
    }

    /**
     * Loading is asynchronous; a failed load leaves the previous list in place.
     */
    public void init(Context context) {
        // The service is built from the application context, not from the caller's context.
        NetService.getInstance(context.getApplicationContext()).getAllGiftList(new Callback<List<GiftBean.DataBean>>() {
            @Override
            public void onSuccess(int code, List<GiftBean.DataBean> data, int extra) {
                if (data != null) {
                    // The list object is swapped, not filled, so a reference taken earlier from
                    // getGifts keeps the old contents.
                    gifts = data;
                }
            }

            @Override
            public void onError(@NonNull String msg, @NonNull Throwable throwable, int code) {
            }

            @Override
            public boolean isAlive() {
                // The singleton has no lifecycle that ends, so it always reports itself alive.
                return true;
            }
        });
        NetService.getInstance(context.getApplicationContext()).getSVGAInfo(new Callback<List<SVGUrlBean>>() {
            @Override
            public void onSuccess(int code, List<SVGUrlBean> data, int extra) {
                if (data != null) {
                    svgaList = data;
                }
            }

            @Override
            public void onError(@NonNull String msg, @NonNull Throwable throwable, int code) {
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<GiftBean.DataBean> getGifts() {
        return gifts;
    }

    public List<SVGUrlBean> getSvgaList() {
        return svgaList;
    }
}
