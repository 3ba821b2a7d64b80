/*
 * Process-wide wrapper over IService for the IM kit. Each request puts its arguments in an
 * ArrayMap, signs the map with ParamsEncoder and enqueues the call, so the result reaches the
 * Callback asynchronously. The single instance shares BaseService's Retrofit, and getOkHttpClient
 * exposes that same service's HTTP client. The Context from the first getInstance call is the one
 * used to build it.
 */
package com.elnoren.imkit.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.elnoren.common.bean.event.ConversationBean;
import com.elnoren.common.net.BaseService;
import com.elnoren.common.net.Callback;
import com.elnoren.common.net.NetService;
import com.elnoren.common.util.ParamsEncoder;

import java.util.List;

import okhttp3.OkHttpClient;

public class IMKitNetService {
    private static volatile IMKitNetService sNetService;
    private IService mService;

    private IMKitNetService(Context context) {
        mService = BaseService.Companion.getInstance(context).getMRetrofit().create(IService.class);
    }

    /**
     * Returns the shared client from BaseService; it does not depend on this instance's state.
     */
    public OkHttpClient getOkHttpClient(Context context) {
        return BaseService.Companion.getInstance(context).getMHttpClient();
    }

    public static IMKitNetService getInstance(@NonNull Context context) {
        if (null == sNetService) {
            synchronized (NetService.class) {
                if (null == sNetService) {
                    sNetService = new IMKitNetService(context);
                }
            }
        }
        return sNetService;
    }

    /**
     * Raw Callback type; per IService, the reply body is Data<IsBlackBean>.
     */
    public void isBlack(String userId, Callback callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id", userId);
        mService.isBlack(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    /**
     * All ids go as one string under user_ids, in whatever format the caller builds.
     */
    public void getConversation(String userIds, Callback<List<ConversationBean>> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_ids", userIds);
        mService.getConversation(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

}
