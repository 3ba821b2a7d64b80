/*
 * Popup list of GiftInfoBean.ListBean entries shown just above an anchor view. setUp inflates the
 * layout and binds a SpinnerUserAdapter over the given list in single-select mode. It also
 * measures the content once with unspecified specs, so showAbove can place the window before it is
 * laid out. The window itself listens for adapter clicks: a clicked entry goes to the
 * constructor's callback and the popup then dismisses. The adapter's selection lists are passed to
 * the optional OnListSelectListener.
 */
package com.elnoren.gift.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnoren.gift.R;
import com.elnoren.gift.adapter.SpinnerUserAdapter;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.callback.GiftInfoListener;

import java.util.ArrayList;
import java.util.List;

public class GiftSpinnerWindow extends PopupWindow implements GiftInfoListener {
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private int contentHeight;
    private int contentWidth;

    private View contentView;
    /**
     * Replaced by the list given to the constructor before the adapter is built.
     */
    private List<GiftInfoBean.ListBean> gifts = new ArrayList<>();
    private boolean multiSelect = false;
    private SpinnerUserAdapter adapter;
    /**
     * Package-private and not set in this class; selection lists are dropped while it is null.
     */
    OnListSelectListener listener;
    private GiftInfoListener callback;

    public GiftSpinnerWindow(Context context, List<GiftInfoBean.ListBean> gifts, GiftInfoListener callback) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.callback = callback;
        this.multiSelect = false;
        setUp(context);
    }


    private void setUp(Context context) {
        contentView = inflater.inflate(R.layout.gift_spiner_window_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with a non-null background, lets a back press or an outside
        // touch close the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        adapter = new SpinnerUserAdapter(context, gifts, multiSelect);
        adapter.setClickListener(this);
        adapter.setSelectionListener(new SpinnerUserAdapter.OnUsersSelectedListener() {
            @Override
            public void onUsersSelected(List<GiftInfoBean.ListBean> gifts) {
                if (listener != null) {
                    listener.onListSelected(gifts);
                }
            }
        });
        recyclerView = contentView.findViewById(R.id.spiner_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Measured only once here, so contentWidth and contentHeight reflect the content as first
        // built.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    public void showAbove(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the popup on the anchor and sets its bottom at the anchor's top. For example, an
        // anchor at (100, 800) that is 200 wide, with content 120×300, gives x = 100 + 100 - 60 =
        // 140 and y = 800 - 300 = 500.
        int x = location[0] + anchor.getWidth() / 2 - contentWidth / 2;
        int y = location[1] - contentHeight;
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnListSelectListener {
        void onListSelected(List<GiftInfoBean.ListBean> gifts);
    }

    @Override
    public void onGiftInfoSelected(GiftInfoBean.ListBean data) {
        // Forwards the tapped entry first, then closes the window even when no callback was given.
        if (callback != null) {
            callback.onGiftInfoSelected(data);
        }
        dismiss();
    }
}
