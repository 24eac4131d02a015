package com.elvirio.android.widget.adapters;

/**
 * 滚轮适配器
 */
public interface WheelAdapter
{
    /**
     * 获取滚轮的个数
     * @return 滚轮个数 
     */
    int getItemsCount();
    
    /**
     * 获取滚轮index位置的字符串
     * @param index 滚轮位置
     * @return 滚轮位置上的字符串
     */
    String getItem(int index);
    
    /**
     * 获取最大长度
     * @return 最大长度
     */
    int getMaximumLength();
}
