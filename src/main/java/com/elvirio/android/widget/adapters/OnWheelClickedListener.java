package com.elvirio.android.widget.adapters;

/**
 * 滚轮单击事件监听器
 */
public interface OnWheelClickedListener
{
    /**
     *	触发滚轮单击事件
     * @param wheel 滚轮对象
     * @param itemIndex 单击位置
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
