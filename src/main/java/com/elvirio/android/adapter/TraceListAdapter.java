/*
 * Shows a vertical timeline of status entries in a RecyclerView. Each TimeLineInfo supplies a time
 * string and a status code. Binding writes the time as it is, maps the codes "1" to "7" to fixed
 * status labels, and gives every row the same normal dot drawable. The first position reports its
 * own view type, though both types inflate the same item layout.
 */
package com.elvirio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirio.android.pojo.TimeLineInfo;

import java.util.List;

public class TraceListAdapter extends RecyclerView.Adapter<TraceListAdapter.ViewHolderItem> {
    /**
     * View type returned for position 0; all later positions use TYPE_NORMAL, so RecyclerView
     * pools the first row's holder apart from the rest.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    private LayoutInflater inflater;
    private List<TimeLineInfo> traceList;

    public TraceListAdapter(Context context, List<TimeLineInfo> traceList) {
        this.inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItem(inflater.inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        // Visibility and text colors are reset on every bind, so each row starts from the same
        // look whichever position its reused holder showed before.
        holder.tvTopLine.setVisibility(View.VISIBLE);

        holder.tvAcceptTime.setTextColor(Color.BLACK);
        holder.tvAcceptStation.setTextColor(Color.BLACK);

        holder.tvAcceptTime.setText(traceList.get(position).getAcceptTime());
        String acceptStation = traceList.get(position).getAcceptStation();
        // Calling equals on the literal avoids a NullPointerException when an entry has no station
        // code; for example "5" selects the fifth label in this chain.
        if ("1".equals(acceptStation)) {
            holder.tvAcceptStation.setText("提交申请");
        } else if ("2".equals(acceptStation)) {
            holder.tvAcceptStation.setText("营运驳回");
        } else if ("3".equals(acceptStation)) {
            holder.tvAcceptStation.setText("人事待审核");
        } else if ("4".equals(acceptStation)) {
            holder.tvAcceptStation.setText("人事驳回");
        } else if ("5".equals(acceptStation)) {
            holder.tvAcceptStation.setText("请款中");
        } else if ("6".equals(acceptStation)) {
            holder.tvAcceptStation.setText("提现成功");
        } else if ("7".equals(acceptStation)) {
            holder.tvAcceptStation.setText("提现失败");
        }

        holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);

    }

    @Override
    public int getItemCount() {
        return traceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_TOP;
        }else{
            return TYPE_NORMAL;
        }
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView tvTopLine;
        private TextView tvAcceptTime;
        private TextView tvAcceptStation;
        private TextView tvDot;

        public ViewHolderItem(View itemView) {
            super(itemView);
            tvAcceptTime = (TextView) itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = (TextView) itemView.findViewById(R.id.tvAcceptStation);
            tvTopLine = (TextView) itemView.findViewById(R.id.tvTopLine);
            tvDot = (TextView) itemView.findViewById(R.id.tvDot);
        }

        /**
         * Writes the raw time and station strings without the code-to-label mapping that
         * onBindViewHolder applies.
         */
        public void bindHolder(TimeLineInfo traceInfo) {
            tvAcceptTime.setText(traceInfo.getAcceptTime());
            tvAcceptStation.setText(traceInfo.getAcceptStation());
        }
    }
}
