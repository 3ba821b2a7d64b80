package com.elnoren.gift.net;

import com.elnoren.common.bean.DiamondsBean;
import com.elnoren.common.net.Data;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.bean.SVGUrlBean;

import d.b.o;
import d.b.u;
import d.b_2;

import java.util.List;
import java.util.Map;

/**
 * Retrofit-style endpoint interface; every call takes the already encoded parameter map as query
 * values.
 */
public interface GiftService {

    @o(a = "gift/gift_info")
    b_2<Data<GiftInfoBean>> getGiftInfo(@u Map<String, String> params);

    /**
     * 送礼物
     */
    @o(a = "chat2002/gift_send")
    b_2<Data<DiamondsBean>> give(@u Map<String, String> params);


    /**
     * 送礼物
     */
    @o(a = "chat2002/backpack_gift_send")
    b_2<Data<DiamondsBean>> givePackGift(@u Map<String, String> params);

    /**
     * 获取礼物列表
     */
    @o(a = "chat1011/gift_list")
    b_2<Data<GiftBean>> getGiftList(@u Map<String, String> params);

    /**
     * 获取礼物不分页
     */
    @o(a = "chat2001/gift_list")
    b_2<Data<List<GiftBean.DataBean>>> getAllGift(@u Map<String, String> params);

    /**
     * 获取背包列表
     */
    @o(a = "chat1009/my_backpack")
    b_2<Data<GiftBean>> getPackGiftList(@u Map<String, String> params);

    /**
     * 获取背包列表
     */
    @o(a = "chat2001/my_backpack")
    b_2<Data<List<GiftBean.DataBean>>> getAllPack(@u Map<String, String> params);

    /**
     * 获取SVGA列表
     */
    @o(a = "info/svga")
    b_2<Data<List<SVGUrlBean>>> getSVGAInfo(@u Map<String, String> params);

}
