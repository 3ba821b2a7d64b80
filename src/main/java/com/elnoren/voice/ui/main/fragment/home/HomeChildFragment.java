/*
 * Hosts a TabLayout tied to a ViewPager of room-list fragments and picks one of two tab sets from
 * the "HOME_CHILD_TYPE" argument: 0 gives five fixed tabs, any other value gives seven scrollable
 * ones. addTab collects HomeTabItem entries into pageItems, whose order is both the page order and
 * the tab order. HomeChildPagerAdapter serves the fragments from that list, and refreshTabViews
 * then gives each tab a custom icon-and-title view. Selecting a page posts a RoomRefreshBean whose
 * type is meant to match the label of the fragment on that page, so that fragment reloads. The
 * tabs must be added before setAdapter, and refreshTabViews must run after it.
 */
package com.elnoren.voice.ui.main.fragment.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.tab.model.HomeTabItem;
import com.elnoren.common.core.BaseFragment;
import com.elnoren.common.util.DensityUtils;
import com.elnoren.voice.R;
import com.elnoren.voice.bean.RoomRefreshBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeChildFragment extends BaseFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Index here equals pager position and tab index; the position-to-type tables in the page
     * listeners depend on this order.
     */
    List<HomeTabItem> pageItems = new ArrayList<>();
    private int homeType = 0;


    public static HomeChildFragment newInstance(int type) {
        HomeChildFragment fragment = new HomeChildFragment();
        final Bundle args = new Bundle();
        args.putInt("HOME_CHILD_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        homeType = getArguments().getInt("HOME_CHILD_TYPE", 0);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // Linked before any adapter exists; the tabs appear once setAdapter below is called,
        // because the TabLayout follows the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
        if (homeType == 0) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // A limit of 5 with five pages keeps every page alive once created, so their views are
            // not destroyed and each child stays registered on the event bus.
            viewPager.setOffscreenPageLimit(5);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Maps positions to event types: 0 to -1, 1 to 7, 2 to 8, 3 to 9 and 4 to -2.
                    // Positions 1 to 3 match the labels given to the BigTypeRoomFragment tabs
                    // below, so reordering those tabs requires changing this table.
                    if (position == 0){
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(-1);
                        EventBus.getDefault().post(bean);
                    }
                    if (position ==1){
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(7);
                        EventBus.getDefault().post(bean);
                    }
                    if(position == 2){
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(8);
                        EventBus.getDefault().post(bean);
                    }
                    if(position == 3){
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(9);
                        EventBus.getDefault().post(bean);
                    }
                    if(position == 4){
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(-2);
                        EventBus.getDefault().post(bean);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            addTab(HotFragment.newInstance(), "热门", R.drawable.selector_home_tab_hot, 0);
            addTab(BigTypeRoomFragment.newInstance(7), "虚拟女友", R.drawable.selector_home_tab_girl, 0);
            addTab(BigTypeRoomFragment.newInstance(8), "虚拟男友", R.drawable.selector_home_tab_boy, 0);
            addTab(BigTypeRoomFragment.newInstance(9), "情感", R.drawable.selector_home_tab_emotion, 0);
            addTab(FollowFragment.newInstance(), "收藏", R.drawable.selector_home_tab_collect, 0);
        } else {
            // Seven pages with a limit of 7 likewise keep every page retained.
            viewPager.setOffscreenPageLimit(7);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Positions 0 to 3 and 5 post their own index, while 4 and 6 swap to 6 and 4,
                    // matching the labels in the addTab calls below. Selecting the tab at position
                    // 4 posts 6, which the SmallTypeRoomFragment created with 6 answers. Position
                    // 0 posts 0, which matches none of the labels given here.
                    if (position <= 3 || position == 5){
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(position);
                        EventBus.getDefault().post(bean);
                    }

                    if (position == 4) {
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(6);
                        EventBus.getDefault().post(bean);
                    }
                    if (position == 6) {
                        RoomRefreshBean bean = new RoomRefreshBean();
                        bean.setType(4);
                        EventBus.getDefault().post(bean);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            addTab(NewRoomFragment.newInstance(), "最新", R.drawable.selector_home_tab_new, 0);
            addTab(SmallTypeRoomFragment.newInstance(1), "交友", R.drawable.selector_home_tab_intersect, 0);
            addTab(SmallTypeRoomFragment.newInstance(2), "娱乐", R.drawable.selector_home_tab_recreation, 0);
            addTab(SmallTypeRoomFragment.newInstance(3), "相亲", R.drawable.selector_home_tab_engagement, 0);
            addTab(SmallTypeRoomFragment.newInstance(6), "游戏", R.drawable.selector_home_tab_game, 0);
            addTab(SmallTypeRoomFragment.newInstance(5), "Pia戏", R.drawable.selector_home_tab_pia, 0);
            addTab(SmallTypeRoomFragment.newInstance(4), "电台", R.drawable.selector_home_tab_radio, 0);
        }
        // Setting the adapter here, after every addTab, fills the linked TabLayout with one tab
        // per item.
        viewPager.setAdapter(new HomeChildPagerAdapter(getChildFragmentManager()));
        refreshTabViews();

    }


    /**
     * Appends one page, and the call order fixes its position. Every call in this class passes 0
     * as the count.
     */
    private void addTab(Fragment fragment, String title, int resId, int count) {
        HomeTabItem tabItem = new HomeTabItem();
        tabItem.setFragment(fragment);
        tabItem.setTitle(title);
        tabItem.setIconRes(resId);
        tabItem.setExtra(count);
        pageItems.add(tabItem);
    }


    /**
     * Relies on getTabAt returning a tab for each item, which holds only after the adapter has
     * been set.
     */
    private void refreshTabViews() {
        for (int i = 0; i < pageItems.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View curTabView = tab.getCustomView();
            // A custom view that already sits in a parent is detached before a new view replaces
            // it.
            if (curTabView != null) {
                ViewParent parent = curTabView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(curTabView);
                }
            }
            View tabView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.item_group_tab_layout, null);
            TextView tvTabName = tabView.findViewById(R.id.tv_tab_name);
            ImageView iconTab = tabView.findViewById(R.id.iv_tab_icon);
            // The icon selector is set as the image view's background, not its image source.
            iconTab.setBackground(getFragmentContext().getResources().getDrawable(pageItems.get(i).getIconRes()));
            tvTabName.setText(pageItems.get(i).getTitle());
            tab.setCustomView(tabView);
        }
        // 设置  dividers  布局方法
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        // 设置分割线先居中，排除第一个和最后一个
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // 设置分割线Drawable
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.layout_divider_vertical));
        // 设置分割线Padding
        linearLayout.setDividerPadding(DensityUtils.Companion.dp2px(getContext(), 15f));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_child;
    }

    /**
     * Hands out the fragment instances created in initView instead of building new ones in
     * getItem.
     */
    class HomeChildPagerAdapter extends FragmentPagerAdapter {

        private HomeChildPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageItems.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title leaves the tab text to the custom views set in refreshTabViews.
            return "";
        }
    }
}
