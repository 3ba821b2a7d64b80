package com.elnoren.voice.ui.main.fragment.home;

import android.os.Bundle;

/**
 * The "收藏" page: the rooms of type -2, listed as SmallTypeRoomFragment lists them.
 */
public class FollowFragment extends SmallTypeRoomFragment {

    public static FollowFragment newInstance() {
        FollowFragment fragment = new FollowFragment();
        final Bundle args = new Bundle();
        // ROOM_TYPE -2 picks the followed rooms; the key must stay "ROOM_TYPE".
        args.putInt("ROOM_TYPE", -2);
        fragment.setArguments(args);
        return fragment;
    }
}
