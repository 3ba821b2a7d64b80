/*
 * Home screen that places two HomeChildFragment instances, for indices 0 and 1, into the
 * activity_main containers.
 */
package com.elnoren.voice.ui.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elnoren.common.core.BaseActivity;
import com.elnoren.voice.R;
import com.elnoren.voice.ui.main.fragment.home.HomeChildFragment;

/**
 * 首页：两组房间标签页
 */
@Route(path = "/main/main")
public class MainActivity extends BaseActivity {

    @Override
    public void init() {
        // After re-creation the fragment manager restores both fragments, so adding them again
        // would stack duplicates; the first container serves as the marker.
        if (getSupportFragmentManager().findFragmentById(R.id.home_child_0) != null) return;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_child_0, HomeChildFragment.newInstance(0))
                .add(R.id.home_child_1, HomeChildFragment.newInstance(1))
                .commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
