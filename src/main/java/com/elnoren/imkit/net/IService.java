/*
 * Retrofit endpoints for the IM kit. Both are form-encoded POSTs through @FieldMap, unlike the
 * query-string gift endpoints, and both replies arrive in the common Data envelope.
 */
package com.elnoren.imkit.net;

import com.elnoren.common.bean.event.ConversationBean;
import com.elnoren.common.net.Data;
import com.elnoren.imkit.bean.IsBlackBean;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;
import java.util.Map;

public interface IService {
    @FormUrlEncoded
    @POST("chat1005/if_black")
    Call<Data<IsBlackBean>> isBlack(@FieldMap Map<String, String> params);

    // 获取会话用户信息
    @FormUrlEncoded
    @POST("chat2002/user_batch_info")
    Call<Data<List<ConversationBean>>> getConversation(@FieldMap Map<String, String> params);
}
