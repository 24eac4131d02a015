package com.elvirio.android.widget.adapters;

/**
 * 滚轮改变事件监听器
 */
public interface OnWheelChangedListener
{
    /**
     *	触发滚轮改变事件
     * @param wheel 改变的滚轮对象
     * @param oldValue 老的滚轮位置
     * @param newValue 新的滚轮位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
