package com.elnoren.voice.ui.main.fragment.home;

import android.os.Bundle;

/**
 * The "热门" page: the rooms of type -1, listed as BigTypeRoomFragment lists them.
 */
public class HotFragment extends BigTypeRoomFragment {

    public static HotFragment newInstance() {
        HotFragment fragment = new HotFragment();
        final Bundle args = new Bundle();
        // ROOM_TYPE -1 picks the hot rooms; the key must stay "ROOM_TYPE".
        args.putInt("ROOM_TYPE", -1);
        fragment.setArguments(args);
        return fragment;
    }
}
