/*
 * Adds a header whose height follows a downward drag at the list top, and a clickable "load more"
 * footer. Releasing at or past mRefreshHeight keeps the header open, sets mRefreshing and calls
 * onRefresh; otherwise the header collapses. Both busy states stay set until the caller calls
 * stopRefresh or stopLoadMore. The header text is redrawn on every height or time change to show
 * the current stage.
 */
package com.elvirio.android.widget.mlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部"加载更多"加载下一页的 ListView。
 * 头部和底部都在代码中生成；下拉超过一定高度松开时回调 onRefresh，
 * 允许加载更多时点击底部回调 onLoadMore。
 */
public class XListView extends ListView {
    /** 下拉距离与头部高度之比 */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;
    private TextView mHeaderText;
    private TextView mFooterText;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private String mRefreshTime;
    /** 松开即刷新的头部高度 */
    private int mRefreshHeight;
    /** 头部当前高度（像素，保留小数以便慢速下拉也能累积） */
    private float mHeaderHeight;
    /**
     * -1 means no move has been seen yet; onTouchEvent then takes the current Y as the start
     * point.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mRefreshHeight = dp(60);

        LinearLayout headerView = new LinearLayout(context);
        mHeaderText = createText(context);
        // The header text starts at zero height and is resized through its layout params by
        // setHeaderHeight.
        headerView.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Header and footer are added as non-selectable, so tapping them does not fire item
        // clicks.
        addHeaderView(headerView, null, false);

        LinearLayout footerView = new LinearLayout(context);
        mFooterText = createText(context);
        mFooterText.setText("加载更多");
        // The footer stays hidden until setPullLoadEnable(true).
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(v -> startLoadMore());
        footerView.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        addFooterView(footerView, null, false);
        updateHeaderText();
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 只有头部和底部、没有设置数据适配器时返回 null，与没有头部底部的 ListView 一致。
     */
    @Override
    public ListAdapter getAdapter() {
        // The base ListView wraps its adapter in HeaderViewListAdapter once header or footer views
        // are added.
        ListAdapter adapter = super.getAdapter();
        if (adapter instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) adapter).getWrappedAdapter() == null) {
            return null;
        }
        return adapter;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A refresh in progress keeps its header until stopRefresh.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Turning loading off clears the loading flag, so a later enable accepts clicks right
        // away.
        if (!enable) {
            mLoading = false;
        }
        mFooterText.setText("加载更多");
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        // A second call does nothing; the header collapses only after a real refresh.
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterText.setText("加载更多");
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        updateHeaderText();
    }

    private void startLoadMore() {
        // Ignores clicks while disabled or while a load is in progress, until stopLoadMore.
        if (!mEnablePullLoad || mLoading) {
            return;
        }
        mLoading = true;
        mFooterText.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private float getHeaderHeight() {
        return mHeaderHeight;
    }

    private void setHeaderHeight(float height) {
        // Height is clamped at zero, so dragging back up past the top just closes the header.
        mHeaderHeight = Math.max(0, height);
        ViewGroup.LayoutParams params = mHeaderText.getLayoutParams();
        // Layout params take whole pixels; the float field keeps the fraction so small moves still
        // add up.
        params.height = (int) mHeaderHeight;
        mHeaderText.setLayoutParams(params);
        updateHeaderText();
    }

    private void updateHeaderText() {
        String state;
        if (mRefreshing) {
            state = "正在刷新...";
        } else if (getHeaderHeight() >= mRefreshHeight) {
            state = "松开刷新数据";
        } else {
            state = "下拉刷新";
        }
        // A non-empty refresh time is added as a second line under the state text.
        if (mRefreshTime != null && mRefreshTime.length() > 0) {
            state = state + "\n上次更新：" + mRefreshTime;
        }
        mHeaderText.setText(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose DOWN never reached here, so the first move has no huge jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Grows only at the top of the list and not during a refresh; a downward move
                // opens the header, and an open header also follows upward moves so it can shrink.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + deltaY / OFFSET_RADIO);
                    // Keeps the first row in place while the header grows, so the list does not
                    // scroll under the finger.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Releasing or cancelling resets the tracking; past the threshold it locks the
                // header at mRefreshHeight and calls onRefresh, otherwise the header closes.
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderHeight() >= mRefreshHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // The base ListView still gets every event, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新与加载更多的回调。
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
