package com.elvirio.android.widget.adapters;

/**
 * 滚动监听事件监听器
 */
public interface OnWheelScrollListener
{
    /**
     * 当滚动开始时的回调方法
     * @param wheel 滚动对象
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滚动结束时的回调方法
     * @param wheel 滚动对象
     */
    void onScrollingFinished(WheelView wheel);
}
