package com.elnoren.imkit.net;

import com.elnoren.common.bean.event.ConversationBean;
import com.elnoren.common.net.Data;
import com.elnoren.imkit.bean.IsBlackBean;

import d.b.d_2;
import d.b.e;
import d.b.o;
import d.b_2;

import java.util.List;
import java.util.Map;

/**
 * Endpoints here send parameters as a form-encoded body, unlike the gift service which uses query
 * values.
 */
public interface IService {
    @e
    @o(a = "chat1005/if_black")
    b_2<Data<IsBlackBean>> isBlack(@d_2 Map<String, String> params);

    // 获取会话用户信息
    @e
    @o(a = "chat2002/user_batch_info")
    b_2<Data<List<ConversationBean>>> getConversation(@d_2 Map<String, String> params);
}
