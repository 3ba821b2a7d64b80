/*
 * Retrofit interface declaring the gift module's POST endpoints. Each one sends its parameters in
 * the query string through @QueryMap rather than a form body, and each reply comes wrapped in the
 * common Data envelope. NetService creates the implementation and signs every map before calling
 * it. The paged lists return a GiftBean, while the chat2001 variants return plain lists of
 * GiftBean.DataBean.
 */
package com.elnoren.gift.net;

import com.elnoren.common.bean.DiamondsBean;
import com.elnoren.common.net.Data;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.bean.SVGUrlBean;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface GiftService {

    /**
     * Called with room_id and user_id by NetService.getGiftInfo.
     */
    @POST("gift/gift_info")
    Call<Data<GiftInfoBean>> getGiftInfo(@QueryMap Map<String, String> params);

    /**
     * 送礼物
     */
    @POST("chat2002/gift_send")
    Call<Data<DiamondsBean>> give(@QueryMap Map<String, String> params);


    /**
     * 送礼物
     */
    @POST("chat2002/backpack_gift_send")
    Call<Data<DiamondsBean>> givePackGift(@QueryMap Map<String, String> params);

    /**
     * 获取礼物列表
     */
    @POST("chat1011/gift_list")
    Call<Data<GiftBean>> getGiftList(@QueryMap Map<String, String> params);

    /**
     * 获取礼物不分页
     */
    @POST("chat2001/gift_list")
    Call<Data<List<GiftBean.DataBean>>> getAllGift(@QueryMap Map<String, String> params);

    /**
     * 获取背包列表
     */
    @POST("chat1009/my_backpack")
    Call<Data<GiftBean>> getPackGiftList(@QueryMap Map<String, String> params);

    /**
     * 获取背包列表
     */
    @POST("chat2001/my_backpack")
    Call<Data<List<GiftBean.DataBean>>> getAllPack(@QueryMap Map<String, String> params);

    /**
     * 获取SVGA列表
     */
    @POST("info/svga")
    Call<Data<List<SVGUrlBean>>> getSVGAInfo(@QueryMap Map<String, String> params);

}
