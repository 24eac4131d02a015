/*
 * Shows past orders as cards and opens an order's detail screen when its card is tapped.
 * onBindViewHolder turns each OrderInfo's status codes into tag text, tag backgrounds and
 * visibilities. A task status of 5 hides the delivery time, status tag and income, and it also
 * sets the "cancelTag" extra to "0" for the detail activity, with "1" for every other task status.
 */
package com.elvirio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirio.android.activity.more.operationmanagement.OrderHistoryDetailActivityNew;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.StringUtil;

import java.util.List;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.HistoryOrderHolder> {


    private final Context context;
    private final List<OrderInfo> dataAdapterList;

    public HistoryOrderAdapter(Context context, List<OrderInfo> dataAdapterList) {
        this.context = context;
        this.dataAdapterList = dataAdapterList;
    }

    @Override
    public HistoryOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_order_item, parent, false);
        return new HistoryOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryOrderHolder holder, int position) {
        final OrderInfo info = dataAdapterList.get(position);
        // Status "1" hides the tag and "0" shows "超时"; other values keep whatever the holder
        // showed before. The task-status check below overrides this visibility, so an order with
        // status "1" and a task status other than 5 ends up showing an empty tag.
        if ("1".equals(info.getOrderStatus())) {
            holder.tvOhnTaskStatus.setText("");
            holder.tvOhnTaskStatus.setVisibility(View.GONE);
        } else if ("0".equals(info.getOrderStatus())) {
            holder.tvOhnTaskStatus.setText("超时");
            holder.tvOhnTaskStatus.setVisibility(View.VISIBLE);
        }

        String isAppointment = info.getIsAppointment();
        // "1" marks an immediate order and "2" an appointment; any other value leaves the tag's
        // text and background unchanged.
        if ("1".equals(isAppointment)) {
            holder.tvOhnTimeStatus.setText("即");
            holder.tvOhnTimeStatus.setBackgroundResource(R.drawable.immediate_order_tag);
        } else if ("2".equals(isAppointment)) {
            holder.tvOhnTimeStatus.setText("预");
            holder.tvOhnTimeStatus.setBackgroundResource(R.drawable.appointment_order_tag);
        }
        holder.tvOhnOrderTime.setText(info.getMemoInfo());
        holder.tvOhnStartAddress.setText(info.getTargetAddress());
        info.getOrderTaskStatus();
        // Status 5 collapses the delivery-time, status and income views; every other value shows
        // them and fills in the delivery time.
        if (info.getOrderTaskStatus() == 5) {
            holder.tvOhnEndAddress.setVisibility(View.GONE);
            holder.tvOhnTaskStatus.setVisibility(View.GONE);
            holder.tvOhnOrderDeliveryIncome.setVisibility(View.GONE);
            holder.tvOhnEndAddress.setVisibility(View.GONE);
        } else {
            holder.tvOhnEndAddress.setVisibility(View.VISIBLE);
            holder.tvOhnTaskStatus.setVisibility(View.VISIBLE);
            holder.tvOhnOrderDeliveryIncome.setVisibility(View.VISIBLE);
            holder.tvOhnEndAddress.setVisibility(View.VISIBLE);
            holder.tvOhnEndAddress.setText("送达时间:    " + info.getSendTimeAppointment());
        }
        // A null or empty amount blanks the text; otherwise the unit is appended, so "8.5" shows
        // "8.5元".
        if (StringUtil.isNull(info.getReservedMoney())) {
            holder.tvOhnOrderDeliveryIncome.setText("");
        } else {
            holder.tvOhnOrderDeliveryIncome.setText(info.getReservedMoney() + "元");
        }
        // The detail activity gets the order id and a cancelTag of "0" for task status 5 or "1"
        // otherwise. The status is read when the card is tapped, not when the row is bound.
        holder.cvOhnContent.setOnClickListener(view -> {
            Intent intent = new Intent(context, OrderHistoryDetailActivityNew.class);
            intent.putExtra("bundle_key_orderinfo_OrderId", info.getOrderId());
            if (info.getOrderTaskStatus() == 5) {
                intent.putExtra("cancelTag", "0");
            } else {
                intent.putExtra("cancelTag", "1");
            }
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return dataAdapterList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets a distinct view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HistoryOrderHolder extends RecyclerView.ViewHolder {

        private final CardView cvOhnContent;
        private final TextView tvOhnTimeStatus;
        private final TextView tvOhnOrderTime;
        private final TextView tvOhnTaskStatus;
        private final TextView tvOhnStartAddress;
        private final TextView tvOhnEndAddress;
        private final TextView tvOhnOrderDeliveryIncome;

        public HistoryOrderHolder(View view) {
            super(view);
            cvOhnContent = view.findViewById(R.id.cv_ohn_content);
            tvOhnTimeStatus = view.findViewById(R.id.tv_ohn_time_status);
            tvOhnOrderTime = view.findViewById(R.id.tv_ohn_order_time);
            tvOhnTaskStatus = view.findViewById(R.id.tv_ohn_task_status);
            tvOhnStartAddress = view.findViewById(R.id.tv_ohn_start_address);
            tvOhnEndAddress = view.findViewById(R.id.tv_ohn_end_address);
            tvOhnOrderDeliveryIncome = view.findViewById(R.id.tv_ohn_order_delivery_income);
        }
    }


}
