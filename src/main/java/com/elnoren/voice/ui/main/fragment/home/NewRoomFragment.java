package com.elnoren.voice.ui.main.fragment.home;

import android.os.Bundle;

/**
 * The "最新" page: the rooms of type 0, listed as SmallTypeRoomFragment lists them.
 */
public class NewRoomFragment extends SmallTypeRoomFragment {

    public static NewRoomFragment newInstance() {
        NewRoomFragment fragment = new NewRoomFragment();
        final Bundle args = new Bundle();
        // ROOM_TYPE 0 picks the newest rooms; the key must stay "ROOM_TYPE".
        args.putInt("ROOM_TYPE", 0);
        fragment.setArguments(args);
        return fragment;
    }
}
