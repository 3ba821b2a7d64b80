/*
 * Shows rooms for one label as a vertical list using ChatFollowAdapter, loaded through
 * AppNetService.getRoomListByLabel with the label from the "ROOM_TYPE" argument. It reloads on
 * first view creation, on pull-to-refresh, on a tap of the retry or error state, and on a
 * main-thread RoomRefreshBean whose type equals that label. The event-bus subscription is added in
 * initView and removed in onDestroyView, so only fragments with a live view react to events.
 */
package com.elnoren.voice.ui.main.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.elnoren.common.core.BaseFragment;
import com.elnoren.common.net.Callback;
import com.elnoren.common.util.LoadStatusHelper;
import com.elnoren.common.view.xrecyclerview.XRecyclerView;
import com.elnoren.voice.R;
import com.elnoren.voice.bean.ChatListBean;
import com.elnoren.voice.bean.RoomRefreshBean;
import com.elnoren.voice.net.AppNetService;
import com.elnoren.voice.ui.main.adapter.ChatFollowAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallTypeRoomFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    XRecyclerView recyclerView;

    ChatFollowAdapter adapter;
    LoadStatusHelper stateView;
    /**
     * Label used both for requests and for filtering events; 0 when the argument is absent.
     */
    private int roomType;

    public static SmallTypeRoomFragment newInstance(int type) {
        SmallTypeRoomFragment fragment = new SmallTypeRoomFragment();
        final Bundle args = new Bundle();
        args.putInt("ROOM_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RoomRefreshBean bean) {
        // HomeChildFragment posts labels for its tabs as pages are selected; in that pager, an
        // event of type 6 reloads only the child created with 6.
        if (bean.getType() == roomType){
            loadRooms();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        // Registered once per created view. This relies on onDestroyView unregistering it.
        EventBus.getDefault().register(this);
        roomType = getArguments().getInt("ROOM_TYPE", 0);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        // With load-more disabled, onLoadMore stays empty and a pull reloads the whole list.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);

        adapter = new ChatFollowAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        stateView = new LoadStatusHelper();
        stateView.registerLoad(recyclerView);

        loadRooms();

    }


    private void loadRooms() {
        // Every reload issues a fresh request for the same label, and its results go to the
        // callback below.
        AppNetService.Companion.getInstance(getActivity()).getRoomListByLabel(roomType, new Callback<List<ChatListBean>>() {
            @Override
            public void onSuccess(int code, List<ChatListBean> result, int isVisitor) {
                renderRooms(code, result, isVisitor);
            }

            // Helper on the callback, not an override. An empty list shows a retry state whose
            // click calls loadRooms again; otherwise showState receives the visitor flag from the
            // response.
            public void renderRooms(int code, List<ChatListBean> result, int isVisitor) {
                recyclerView.refreshComplete();
                if (result.size() == 0) {
                    stateView.showRetryState(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRooms();
                        }
                    });
                } else {
                    stateView.showState(isVisitor);
                }
                adapter.setChats(result);
            }

            @Override
            public boolean isAlive() {
                // Reports the fragment's liveness from isFragmentAlive to the callback's caller.
                return isFragmentAlive();
            }

            @Override
            public void onError(String err, Throwable ex, int code) {
                // Ends the refresh indicator and shows an error state for the returned code, with
                // a tap that retries the request.
                recyclerView.refreshComplete();
                stateView.showErrorWithClick(code, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRooms();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        loadRooms();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_fragment_hot;
    }
}
