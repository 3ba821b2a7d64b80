/*
 * Shows a two-column grid of rooms for one room label, fetched through
 * AppNetService.getRoomListByLabel. The label comes from the fragment arguments and is reused for
 * every reload. A reload happens on first view creation, on pull-to-refresh, on a tap of the retry
 * or error state, and when an event-bus RoomRefreshBean carries the same label. The callback stops
 * the refresh indicator, then shows a retry state for an empty list or the normal state otherwise,
 * and passes the list to the adapter.
 */
package com.elnoren.voice.ui.main.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.elnoren.common.core.BaseFragment;
import com.elnoren.common.net.Callback;
import com.elnoren.common.util.LoadStatusHelper;
import com.elnoren.common.view.xrecyclerview.XRecyclerView;
import com.elnoren.voice.R;
import com.elnoren.voice.bean.ChatListBean;
import com.elnoren.voice.bean.RoomRefreshBean;
import com.elnoren.voice.net.AppNetService;
import com.elnoren.voice.ui.main.adapter.ChatHotAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigTypeRoomFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    XRecyclerView recyclerView;

    ChatHotAdapter adapter;
    LoadStatusHelper stateView;
    /**
     * Label sent with each request and compared with incoming refresh events; set in initView from
     * the "ROOM_TYPE" argument, falling back to 0 when it is absent.
     */
    private int roomType;

    public static BigTypeRoomFragment newInstance(int type) {
        BigTypeRoomFragment fragment = new BigTypeRoomFragment();
        final Bundle args = new Bundle();
        args.putInt("ROOM_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for every posted RoomRefreshBean while registered, but only the
     * instance whose label matches reloads; with tabs created for 7, 8 and 9, an event of type 8
     * reloads just one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RoomRefreshBean bean) {
        if (bean.getType() == roomType){
            loadRooms();
        }
    }

    @Override
    public void initView(View view) {
        // Registration happens here, once per created view, so it is matched by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        roomType = getArguments().getInt("ROOM_TYPE", 0);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        // Load-more is turned off, which is why onLoadMore is empty; pull-to-refresh is the only
        // gesture that reloads.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);

        adapter = new ChatHotAdapter(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);

        stateView = new LoadStatusHelper();
        stateView.registerLoad(recyclerView);

        loadRooms();

    }


    private void loadRooms() {
        AppNetService.Companion.getInstance(getActivity()).getRoomListByLabel(roomType, new Callback<List<ChatListBean>>() {
            @Override
            public void onSuccess(int code, List<ChatListBean> result, int isVisitor) {
                renderRooms(code, result, isVisitor);
            }

            public void renderRooms(int code, List<ChatListBean> result, int isVisitor) {
                // Stopped first in both the success and the error path, so the pull-to-refresh
                // spinner ends whatever the outcome.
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
                // Runs in both branches, so the adapter also receives an empty list.
                adapter.setChats(result);
            }

            @Override
            public boolean isAlive() {
                return isFragmentAlive();
            }

            @Override
            public void onError(String err, Throwable ex, int code) {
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
