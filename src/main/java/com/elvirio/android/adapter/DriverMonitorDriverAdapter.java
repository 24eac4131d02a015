/*
 * Binds a list of driver-monitor records to RecyclerView rows, and lets the user call a driver or
 * change that driver's status. The itemTag passed to the constructor decides which of three row
 * layouts onBindViewHolder fills: "work" shows order count, distance and offline time; "off" shows
 * the shift window; "manglu" shows when the rest began. Each row's status button opens a bottom
 * dialog through showUpdateDriverStatus. The dialog's option taps write the shared chageStatus
 * field, and confirming passes that value, the row's driver tid and the constructor's Handler to
 * CommonRequestUtil.setDriverStatus.
 */
package com.elvirio.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvirio.android.pojo.DriverMonitorInfo;
import com.elvirio.android.util.CommonRequestUtil;
import com.elvirio.android.util.StringUtil;

import java.util.List;

public class DriverMonitorDriverAdapter extends RecyclerView.Adapter<DriverMonitorDriverAdapter.DriverMonitorDriverHolder> {

    private List<DriverMonitorInfo> dataAdapterList;
    private Context context;
    private Handler mHandler;
    /**
     * Set by the status dialog and shared by every row; cleared each time the dialog opens, so
     * confirming without picking sends null, which the server refuses with a prompt.
     */
    private String chageStatus;//更换状态 0 在线 2离线 3 忙碌
    /**
     * Compared against "work", "off" and "manglu" on every bind; any other value leaves the labels
     * and visibilities as the layout or an earlier bind left them.
     */
    private String itemTag;


    public DriverMonitorDriverAdapter(Context context, List<DriverMonitorInfo> dataAdapterList, String itemTag, Handler mHandler) {
        this.context = context;
        this.dataAdapterList = dataAdapterList;
        this.mHandler = mHandler;
        this.itemTag = itemTag;
    }

    @Override
    public DriverMonitorDriverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driver_mointor_driver_item, parent, false);
        return new DriverMonitorDriverHolder(view);
    }

    @Override
    public void onBindViewHolder(DriverMonitorDriverHolder holder, int position) {
        final DriverMonitorInfo info = dataAdapterList.get(position);
        if ("work".equals(itemTag)) {
            holder.tvDmdiTextOneType.setText("配送中");
            holder.tvDmdiTextTwoType.setText("已送达");
            holder.tvDmdiDistance.setVisibility(View.VISIBLE);
            holder.tvDmdiOfflineTime.setVisibility(View.VISIBLE);
            holder.tvDmdiTextOne.setText(info.getOrderNum());
            // The distance string must be non-null; only its first three characters are shown, so
            // "2.456" becomes "距离门店2.4km" and "12.5" becomes "距离门店12.km".
            int lenth = info.getDistance().length();
            // Flag "1" shows the trade-area tag in place of the distance; the distance text is
            // still set below, only hidden.
            if ("1".equals(info.getTradeAreaFlag())) {
                holder.tvDmdiTradeAreaTag.setVisibility(View.VISIBLE);
                holder.tvDmdiDistance.setVisibility(View.GONE);
            } else {
                holder.tvDmdiTradeAreaTag.setVisibility(View.GONE);
                holder.tvDmdiDistance.setVisibility(View.VISIBLE);
            }
            if (lenth >= 3) {
                holder.tvDmdiDistance.setText("距离门店" + info.getDistance().substring(0, 3) + "km");
            } else {
                holder.tvDmdiDistance.setText("距离门店" + info.getDistance() + "km");
            }
            if (StringUtil.isNull(info.getOfflineTime())) {
                holder.llDmdiOffTime.setVisibility(View.INVISIBLE);
            } else {
                // The value is divided by 60 with integer division and shown only from 10 up:
                // "540" gives 9 and hides the line, "900" gives "离线15分钟", and "6000" gives 100,
                // capped to "离线99+分钟". A non-numeric string makes parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(info.getOfflineTime()) / 60 >= 10) {
                    if (Integer.parseInt(info.getOfflineTime()) / 60 >= 99) {
                        holder.tvDmdiOfflineTime.setText("离线99+分钟");
                    } else {
                        holder.tvDmdiOfflineTime.setText("离线" + Integer.parseInt(info.getOfflineTime()) / 60 + "分钟");
                    }
                    holder.llDmdiOffTime.setVisibility(View.VISIBLE);
                } else {
                    holder.llDmdiOffTime.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if ("off".equals(itemTag)) {
                holder.tvDmdiTextOneType.setText("班次");
                holder.tvDmdiTextTwoType.setText("已送达");
                holder.tvDmdiDistance.setVisibility(View.GONE);
                holder.tvDmdiOfflineTime.setVisibility(View.GONE);
                if (StringUtil.isNull(info.getRosterStartTime())){
                    holder.tvDmdiTextOne.setText("");
                }else {
                    // Both times must hold at least five characters, such as "08:30:00" giving
                    // "08:30"; a missing end time leaves the part after "-" empty.
                    holder.tvDmdiTextOne.setText(info.getRosterStartTime().substring(0,5)+"-"+(StringUtil.isNull(info.getRosterOverTime()) ? "" : info.getRosterOverTime().substring(0,5)));
                }
                holder.llDmdiOffTime.setVisibility(View.GONE);
            }else if ("manglu".equals(itemTag)){
                holder.tvDmdiTextOneType.setText("休息开始时间");
                holder.tvDmdiTextTwoType.setText("已送达");
                holder.tvDmdiDistance.setVisibility(View.VISIBLE);
                holder.tvDmdiOfflineTime.setVisibility(View.GONE);
                if (!StringUtil.isNull(info.getBusyCreateTime())){
                    // Keeps the first five characters, so the time string needs at least five when
                    // present.
                    holder.tvDmdiTextOne.setText(info.getBusyCreateTime().substring(0,5));
                }else{
                    holder.tvDmdiTextOne.setText("");
                }
                holder.llDmdiOffTime.setVisibility(View.GONE);
            }
        }
        holder.tvSmdiDriverName.setText(info.getDriverName());
        // Concatenating with "" passes text to setText; if the count is numeric, passing it bare
        // would be read as a string resource id.
        holder.tvDmdiTextTwo.setText("" + info.getCompleteOrderNum());
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; an empty
        // phone makes the tap do nothing. NEW_TASK lets the start work when the adapter's context
        // is not an Activity.
        holder.llDmdiDriverInfo.setOnClickListener(view -> {
            String driverPhone = info.getCellPhone();
            if (!StringUtil.isNull(driverPhone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.llDmdiUpdateDriverStatus.setOnClickListener(view -> {
            showUpdateDriverStatus(context, info.getDriverTid());
        });
    }

    @Override
    public int getItemCount() {
        return dataAdapterList.size();
    }

    /**
     * The dialog sits at the bottom of the screen at full width. Each of the three options
     * highlights itself, clears the other two and stores its status code. Confirm dismisses, then
     * sends whatever code is stored at that moment, so the last option tapped wins. The close icon
     * and outside taps dismiss without sending anything.
     */
    private void showUpdateDriverStatus(Context context, final String driverTid) {// 底部弹出更多选择窗
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        chageStatus = null;
        View inflate = View.inflate(context, R.layout.driver_monitor_select_driver_item, null);
        dialog.setContentView(inflate);
        // 点击Dialog外部时关闭
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout llChangeWork = (LinearLayout) dialog.findViewById(R.id.ll_dmn_change_work);
        final LinearLayout llSelectWork = (LinearLayout) dialog.findViewById(R.id.ll_dmn_select_work);
        LinearLayout llChangeRest = (LinearLayout) dialog.findViewById(R.id.ll_dmn_change_rest);
        final LinearLayout llSelectRest = (LinearLayout) dialog.findViewById(R.id.ll_dmn_select_rest);
        LinearLayout llChangeOff = (LinearLayout) dialog.findViewById(R.id.ll_dmn_change_off);
        final LinearLayout llSelectOff = (LinearLayout) dialog.findViewById(R.id.ll_dmn_select_off);
        llChangeWork.setOnClickListener(view -> {
            llSelectWork.setBackgroundResource(R.mipmap.btn_xuanzhong);
            llSelectRest.setBackgroundResource(R.drawable.third_platform_unselect);
            llSelectOff.setBackgroundResource(R.drawable.third_platform_unselect);
            chageStatus = "0";//0：在线 2：离线 3：忙碌
        });
        llChangeRest.setOnClickListener(view -> {
            llSelectWork.setBackgroundResource(R.drawable.third_platform_unselect);
            llSelectRest.setBackgroundResource(R.mipmap.btn_xuanzhong);
            llSelectOff.setBackgroundResource(R.drawable.third_platform_unselect);
            chageStatus = "3";//0：在线 2：离线 3：忙碌
        });
        llChangeOff.setOnClickListener(view -> {
            llSelectWork.setBackgroundResource(R.drawable.third_platform_unselect);
            llSelectRest.setBackgroundResource(R.drawable.third_platform_unselect);
            llSelectOff.setBackgroundResource(R.mipmap.btn_xuanzhong);
            chageStatus = "2";//0：在线 2：离线 3：忙碌
        });
        dialog.findViewById(R.id.iv_dmn_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_dmn_confirm).setOnClickListener(view -> {
            dialog.dismiss();
            CommonRequestUtil.setDriverStatus(context,chageStatus,driverTid,mHandler);
        });
        dialog.show();
    }


    /**
     * Giving each position its own view type means a recycled holder is only reused for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up each row's views once when the row is inflated, so each bind only sets text and
     * visibility on the cached references.
     */
    public class DriverMonitorDriverHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llDmdiDriverInfo;
        private final TextView tvSmdiDriverName;
        private final TextView tvDmdiOfflineTime;
        private final TextView tvDmdiDistance;
        private final TextView tvDmdiTextOne;
        private final TextView tvDmdiTextOneType;
        private final TextView tvDmdiTextTwo;
        private final TextView tvDmdiTextTwoType;
        private final LinearLayout llDmdiUpdateDriverStatus;
        private final LinearLayout llDmdiOffTime;
        private final TextView tvDmdiTradeAreaTag;

        public DriverMonitorDriverHolder(View view) {
            super(view);
            llDmdiDriverInfo = view.findViewById(R.id.ll_dmdi_driver_info);
            tvSmdiDriverName = view.findViewById(R.id.tv_smdi_driver_name);
            tvDmdiOfflineTime = view.findViewById(R.id.tv_dmdi_offline_time);
            tvDmdiDistance = view.findViewById(R.id.tv_dmdi_distance);
            tvDmdiTextOne = view.findViewById(R.id.tv_dmdi_text_one);
            tvDmdiTextOneType = view.findViewById(R.id.tv_dmdi_text_one_type);
            tvDmdiTextTwo = view.findViewById(R.id.tv_dmdi_text_two);
            tvDmdiTextTwoType = view.findViewById(R.id.tv_dmdi_text_two_type);
            llDmdiUpdateDriverStatus = view.findViewById(R.id.ll_dmdi_update_driver_status);
            llDmdiOffTime = view.findViewById(R.id.ll_dmdi_off_time);
            tvDmdiTradeAreaTag = view.findViewById(R.id.tv_dmdi_trade_area_tag);
        }
    }


}
