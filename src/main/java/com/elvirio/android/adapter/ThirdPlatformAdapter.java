/*
 * Backs a list of platform names where at most one row is highlighted as selected. Each row shows
 * one string from the supplied list. The row whose position equals the stored checked index gets
 * the selected background, and every other row gets the unselected one. Rows are inflated once and
 * then recycled, with their child views cached in a holder stored as the view's tag.
 */
package com.elvirio.android.adapter;

import android.content.Context;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ThirdPlatformAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas;
    private LayoutInflater inflater;
    /**
     * Position of the highlighted row; -1 matches no position, so nothing is highlighted until
     * setChecked is called.
     */
    private int checked= -1;

    public ThirdPlatformAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index; the highlight changes on screen once rows are rebound, for example
     * after notifyDataSetChanged.
     */
    public void setChecked(int checked){
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.third_platform_item, parent, false);
            holder.ll_tpi_content = (LinearLayout)convertView.findViewById(R.id.ll_tpi_content);
            holder.ll_tpi_select = (LinearLayout)convertView.findViewById(R.id.ll_tpi_select);
            holder.tv_tpi_name = (TextView)convertView.findViewById(R.id.tv_tpi_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tv_tpi_name.setText(datas.get(position));

        // Both branches set a background because a recycled row may still carry the selected look
        // from an earlier position.
        if (checked == position){
            holder.ll_tpi_select.setBackgroundResource(R.mipmap.btn_xuanzhong);
        }else{
            holder.ll_tpi_select.setBackgroundResource(R.drawable.third_platform_unselect);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout ll_tpi_content;
        LinearLayout ll_tpi_select;

        TextView tv_tpi_name;
    }
}
