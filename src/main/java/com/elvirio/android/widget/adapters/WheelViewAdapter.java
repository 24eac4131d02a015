package com.elvirio.android.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视点适配器接口
 */
public interface WheelViewAdapter
{
	/**
	 * 获取滚轮的个数
	 * 
	 * @return 滚轮个数
	 */
	public int getItemsCount();

	/**
	 * 返回对应的View
	 * 
	 * @param index 滚轮位置           
	 * @param convertView 重用View
	 * @param parent 父视点
	 * @return 返回index位置对应的View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空的滚动项目，放到滚动循环
	 * 
	 * @param convertView 重用View
	 * @param parent 父视点
	 * @return 空的滚轮 0格
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册监听数据变化的观察者
	 * 
	 * @param observer the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销.
	 * 
	 * @param observer the observer to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
