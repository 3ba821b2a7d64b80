/*
 * Process-wide wrapper over GiftService. Each method puts its arguments into an ArrayMap and
 * passes the map through ParamsEncoder.signRequest. It then enqueues the Retrofit call, so the
 * reply reaches the given Callback asynchronously and the method returns at once. The single
 * instance is built lazily from BaseService's Retrofit, using the Context of the first getInstance
 * call; Contexts passed later are not used.
 */
package com.elnoren.gift.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.elnoren.common.bean.DiamondsBean;
import com.elnoren.common.net.BaseService;
import com.elnoren.common.net.Callback;
import com.elnoren.common.util.ParamsEncoder;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.bean.SVGUrlBean;

import java.util.List;

public class NetService {
    private static volatile NetService sNetService;
    private GiftService mService;

    /**
     * Creates the GiftService implementation once; every request method below goes through this
     * mService.
     */
    private NetService(Context context) {
        mService = BaseService.Companion.getInstance(context).getMRetrofit().create(GiftService.class);
    }

    public static NetService getInstance(@NonNull Context context) {
        // Double-checked lock; the field is volatile, so a reader outside the lock sees the
        // instance only once it is built.
        if (null == sNetService) {
            synchronized (NetService.class) {
                if (null == sNetService) {
                    sNetService = new NetService(context);
                }
            }
        }
        return sNetService;
    }

    public void getPackGiftList(String page, Callback<GiftBean> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The page number travels as text, exactly as the caller passes it.
        params.put("page", page);
        mService.getPackGiftList(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    /**
     * Sends a gift from the backpack with the same six parameters as give; only the endpoint
     * differs.
     */
    public void givePackGift(String room_id, int gift_num, String price, String send_id, String get_id, String gift_id, Callback<DiamondsBean> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The count becomes text by concatenation, so 3 is sent as "3".
        params.put("gift_num", "" + gift_num);
        params.put("send_id", send_id);
        params.put("get_id", get_id);
        params.put("gift_id", gift_id);
        params.put("price", price);
        params.put("room_id", room_id);
        mService.givePackGift(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    public void getGiftList(String page, Callback<GiftBean> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page);
        mService.getGiftList(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    /**
     * The map starts empty but is still signed, like every other request here.
     */
    public void getAllGiftList(Callback<List<GiftBean.DataBean>> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        mService.getAllGift(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    /**
     * Unpaged counterpart of getPackGiftList, returning a plain list of entries.
     */
    public void getAllPack(Callback<List<GiftBean.DataBean>> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        mService.getAllPack(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    public void getGiftInfo(String room_id, String user_id, Callback<GiftInfoBean> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("room_id", room_id);
        params.put("user_id", user_id);
        mService.getGiftInfo(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    /**
     * Sends a regular gift; the parameter set matches givePackGift field for field.
     */
    public void give(String room_id, int gift_num, String price, String send_id, String get_id, String gift_id, Callback<DiamondsBean> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("gift_num", "" + gift_num);
        params.put("send_id", send_id);
        params.put("get_id", get_id);
        params.put("gift_id", gift_id);
        params.put("price", price);
        params.put("room_id", room_id);
        mService.give(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

    /**
     * No arguments; the signed empty map is the whole query.
     */
    public void getSVGAInfo(Callback<List<SVGUrlBean>> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        mService.getSVGAInfo(ParamsEncoder.INSTANCE.signRequest(params)).enqueue(callback);
    }

}
