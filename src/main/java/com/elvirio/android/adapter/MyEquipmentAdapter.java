/*
 * Binds a list of equipment outbound notes into RecyclerView rows, each showing its note number,
 * request type, review status and a nested list of materials. For each row, onBindViewHolder
 * copies the note's item infos into Material objects and hands them to the nested EquipmentInfo
 * adapter; EquipmentGoodsInfo binds the same Material fields to a different item layout. The
 * request type and the return flag decide whether the return button and the return-date hint show.
 * When the hint is visible, getEquipDetail fetches the note's return day over Volley and writes a
 * day countdown computed by between_days. Cancel and return actions confirm in a dialog, then pass
 * the note tid and the shared Handler to EquipBackorCancelUtil.
 */
package com.elvirio.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.elvirio.android.activity.more.EquipmentDetail;
import com.elvirio.android.pojo.EquipListBean;
import com.elvirio.android.pojo.Material;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.EquipBackorCancelUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEquipmentAdapter extends RecyclerView.Adapter<MyEquipmentAdapter.EquipmentHolder> {
    /**
     * Rows are read from this list by position in every bind and click; it is the caller's own
     * list, not a copy, so the caller must notify the adapter after changing it.
     */
    List<EquipListBean> list;

    /**
     * Cast to Activity for dialogs, the layout inflater and runOnUiThread, so it must be an
     * Activity; its application context must be a TDApplication for the base URL and IMEI.
     */
    Context context;

    /**
     * Not used by this adapter itself; it is only handed to EquipBackorCancelUtil.doCacel and
     * doBack.
     */
    Handler handler;

    public MyEquipmentAdapter(Context mContext, List<EquipListBean> mequipList, Handler handler) {
        this.list = mequipList;
        this.context = mContext;
        this.handler=handler;
    }

    @NonNull
    @Override
    public EquipmentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.e("423", "onCreateViewHolder");

        // Inflated with no parent, unlike the nested adapters, which inflate against the parent
        // ViewGroup without attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.my_equipment_item, null, false);
        EquipmentHolder holder = new EquipmentHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final EquipmentHolder holder, final int position) {
        Log.e("423", "onBindViewHolder");
        // Holders are recycled, so every branch sets the text, even to empty, to avoid showing a
        // previous note's value.
        if (StringUtil.isNull(list.get(position).getNoteNo())) {
            holder.tvMyEquipmentOrderid.setText("");
        } else {
            holder.tvMyEquipmentOrderid.setText(list.get(position).getNoteNo());
        }

        // Type 0 (purchase) hides the return button and hint; type 1 (requisition) depends on the
        // return flag; any other value blanks the type text.
        if (StringUtil.isNull(list.get(position).getRequestType())) {
            holder.tvMyEquipmentType.setText("");
        } else {
            if (list.get(position).getRequestType() == 0) {
                holder.tvMyEquipmentType.setText("购买");
                holder.tvMyEquipmentBack.setVisibility(View.INVISIBLE);
                holder.vtReventDataHint.setVisibility(View.GONE);
            } else if (list.get(position).getRequestType() == 1) {
                holder.tvMyEquipmentType.setText("领用");
                //is null 0 未归还 1 已归还
                if (StringUtil.isNull(list.get(position).getAlreadyRequestBack())) {
                    holder.tvMyEquipmentBack.setVisibility(View.INVISIBLE);
                    holder.vtReventDataHint.setVisibility(View.GONE);
                } else {
                    if (list.get(position).getAlreadyRequestBack() == 0) {
                        holder.tvMyEquipmentBack.setVisibility(View.VISIBLE);
                        holder.vtReventDataHint.setVisibility(View.VISIBLE);

                    } else if (list.get(position).getAlreadyRequestBack() == 1) {
                        holder.tvMyEquipmentBack.setVisibility(View.INVISIBLE);
                        holder.vtReventDataHint.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.tvMyEquipmentType.setText("");
            }
        }

        Log.e("faas", list.get(position).getNoteStatus() + "--4234");
        // Maps status 0 to 4 to pending review, approved, rejected, completed and cancelled; the
        // cancel button shows only for 0 and 2, and a text colour is set only for 0, 1 and 3.
        if (StringUtil.isNull(list.get(position).getNoteStatus())) {
            holder.tvMyEquipmentStatus.setText("");
        } else {
            if (list.get(position).getNoteStatus() == 0) {
                holder.tvMyEquipmentStatus.setText("待审核");
                holder.tvMyEquipmentStatus.setTextColor(Color.parseColor("#398CB6"));
                holder.tvMyEquipmentCancel.setVisibility(View.VISIBLE);
            } else if (list.get(position).getNoteStatus() == 1) {
                holder.tvMyEquipmentStatus.setText("审核通过");
                holder.tvMyEquipmentCancel.setVisibility(View.INVISIBLE);
                holder.tvMyEquipmentStatus.setTextColor(Color.parseColor("#EE5C6E"));
            } else if (list.get(position).getNoteStatus() == 2) {
                holder.tvMyEquipmentStatus.setText("拒绝");
                holder.tvMyEquipmentCancel.setVisibility(View.VISIBLE);
            } else if (list.get(position).getNoteStatus() == 3) {
                holder.tvMyEquipmentStatus.setText("已完成");
                holder.tvMyEquipmentCancel.setVisibility(View.INVISIBLE);
                holder.tvMyEquipmentStatus.setTextColor(Color.parseColor("#398CB6"));
            } else if (list.get(position).getNoteStatus() == 4) {
                holder.tvMyEquipmentStatus.setText("已取消");
                holder.tvMyEquipmentCancel.setVisibility(View.INVISIBLE);
            }
        }

        // Relies on the visibility just set in the request-type block, so it must run after it;
        // each bind of a row with the hint visible starts one network request.
        if (holder.vtReventDataHint.getVisibility() == View.VISIBLE) {
            getEquipDetail(holder.vtReventDataHint, list.get(position).getTid(), "");
        }


        // Only number, photo address, standard and name are copied from each info into the
        // Material handed to the nested adapter.
        List<Material> materialList = new ArrayList<>();
        for (int i = 0; i < list.get(position).getInfos().size(); i++) {
            Material m = new Material();
            m.setMaterialNum(list.get(position).getInfos().get(i).getNum());
            m.setMaterialPhotoAddress(list.get(position).getInfos().get(i).getMaterialPhotoAddress());
            m.setMateriaStandard(list.get(position).getInfos().get(i).getMaterialStandard());
            m.setMaterialName(list.get(position).getInfos().get(i).getMaterialName());
            materialList.add(m);
        }

        Log.e("materialList长度", "" + materialList.size());

        // An empty list clears the nested adapter so a recycled row does not keep another note's
        // materials.
        if (materialList.size() != 0) {
            EquipmentInfo equipmentInfo = new EquipmentInfo(context, materialList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.rlvMyEquipment.setLayoutManager(linearLayoutManager);
            holder.rlvMyEquipment.setAdapter(equipmentInfo);
        } else {
            holder.rlvMyEquipment.setAdapter(null);
        }


        // The negative button has no listener and only closes the dialog; the positive one cancels
        // the note whose tid is at this bound position.
        holder.tvMyEquipmentCancel.setOnClickListener(view -> {
            new AlertDialog.Builder((Activity) context)
                    .setMessage("确定要取消这个出库单？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EquipBackorCancelUtil.doCacel(context,list.get(position).getTid(),handler);
                        }
                    })
                    .create()
                    .show();
        });

        // Builds a non-cancelable custom dialog: only the close area and the cancel button dismiss
        // it, and confirming starts doBack without dismissing it here.
        holder.tvMyEquipmentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_show_revent, null, false);
                builder.setView(layout);
                builder.setCancelable(false);
                AlertDialog alert = builder.create();

                RelativeLayout rlCloseDialog = layout.findViewById(R.id.rv_dialog_close);
                Button Cancel = layout.findViewById(R.id.bt_revent_cancal);
                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alert != null && alert.isShowing()) {
                            alert.dismiss();
                        }
                    }
                });
                rlCloseDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alert != null && alert.isShowing()) {
                            alert.dismiss();
                        }
                    }
                });

                TextView tvMessage = layout.findViewById(R.id.tv_revent_data);
                // The "equipDialog" type makes getEquipDetail show the raw return date in the
                // dialog instead of a day countdown.
                getEquipDetail(tvMessage, list.get(position).getTid(), "equipDialog");

                Button Comfirm = layout.findViewById(R.id.bt_revent_confirmrevent);
                Comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EquipBackorCancelUtil.doBack(context,list.get(position).getTid(),handler);
                    }
                });

                // The remaining-rent text in this dialog layout is always hidden for this action.
                TextView allLease = layout.findViewById(R.id.tv_residual_rent);
                allLease.setVisibility(View.INVISIBLE);
                alert.show();

            }
        });
        // Tapping the row body opens the detail screen with the tid only.
        holder.llMyEquipmentContent.setOnClickListener(view -> {
            Intent intent = new Intent(context, EquipmentDetail.class);
            intent.putExtra("tid", list.get(position).getTid());
            context.startActivity(intent);
        });

        // Unlike the row tap, the detail button also passes the status and return flag to the
        // detail screen.
        holder.tvMyEquipmentDetail.setOnClickListener(view -> {
            Intent intent = new Intent(context, EquipmentDetail.class);
            intent.putExtra("tid", list.get(position).getTid());
            intent.putExtra("noteStatus", list.get(position).getNoteStatus());
            intent.putExtra("alreadyRequestBack", list.get(position).getAlreadyRequestBack());
            context.startActivity(intent);
        });

    }

    /**
     * 获取出库单归还时间
     */
    private void getEquipDetail(TextView textView, String tid, String type) {

        // Without a network connection this only shows a toast; the request below is still sent
        // and its error path then clears the text.
        if (!ManagerUtil.checkNetState(context)) {// 检查无网络连接的情况
            DialogUtil.showToast(context, "请检查网络连接是否正常");
        }

        // The request path is the configured base URL, the material info path, the tid and
        // "/edit", with the device IMEI as a query value.
        String baseUrl = ((TDApplication) context.getApplicationContext()).getAppConfigInfo().getApplicationUrl();

        final StringBuffer sbPrivacy = new StringBuffer(baseUrl);
        sbPrivacy.append("/m/material/info");
        sbPrivacy.append("/");
        sbPrivacy.append(tid);
        sbPrivacy.append("/edit");
        sbPrivacy.append("?driverIMEI=");
        // Uses the application's IMEI, or, when that is empty, the value saved under "save_imei",
        // defaulting to an empty string.
        sbPrivacy.append(StringUtil.isNull(((TDApplication) context.getApplicationContext()).getImei()) ? SharedPreferencesUtil.getString(context, "save_imei", "") : ((TDApplication) context.getApplicationContext()).getImei());

        Log.e("--出库单详细sb-----", "" + sbPrivacy);

        VolleyRequestUtil.RequestGet(context, sbPrivacy.toString(), "persondetail",
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // Set in onMySuccess and read by the UI runnable, which runs later on the main
                    // thread.
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String response) {
                        String str = StringUtil.formatJSON(response);
                        Log.e("==出库单详细str===", "" + str);
                        try {
                            json = new JSONObject(str);
                            // A response without "result" throws here; the catch below only logs
                            // it, leaving the text view unchanged.
                            String result = json.getString("result");
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The result is compared as the text "true", so a boolean JSON
                                    // true also matches once read with getString.
                                    if ("true".equals(result)) {
                                        JSONObject data = json.optJSONObject("data");
                                        String backDay = data.optString("backDay");
                                        if (TextUtils.equals("equipDialog", type)) {
                                            textView.setText("归还日期: " + backDay);
                                        } else {
                                            // Today is formatted with the same pattern as the
                                            // parse in between_days, so both dates compare at
                                            // midnight.
                                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                                            String time = df.format(new Date());
                                            // A negative count means the return day is already
                                            // past; for a return day three days after today the
                                            // row shows 3 days left, and a return day of today
                                            // shows 0.
                                            if (between_days(backDay, time) < 0) {

                                                textView.setText("逾期未归还");
                                            } else {
                                                textView.setText("距离归还日期还有" + String.valueOf(between_days(backDay, time)) + "天");
                                            }
                                        }

                                    } else {
                                        // A failed result clears the text, keeping only the label
                                        // in the dialog case, the same as the error path below.
                                        if (TextUtils.equals("equipDialog", type)) {
                                            textView.setText("归还日期: ");
                                        } else {
                                            textView.setText("");
                                        }

                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return str;
                    }

                    // Network or server errors reset the text on the UI thread the same way as a
                    // non-true result.
                    @Override
                    public void onMyError(VolleyError error) {

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.equals("equipDialog", type)) {
                                    textView.setText("归还日期: ");
                                } else {
                                    textView.setText("");
                                }

                            }
                        });
                    }
                }, false);
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns whole days from afterTime to beforeTime,
     * positive when beforeTime is later. A parse failure prints the trace; any calendar not yet
     * set then keeps the current moment, and since both parses share one try, a bad beforeTime
     * leaves afterTime unparsed too.
     */
    private Long between_days
            (String beforeTime, String afterTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_before = Calendar.getInstance();//获取当前日期
        Calendar cal_after = Calendar.getInstance();
        try {
            Date beforeDate = sdf.parse(beforeTime);
            Date afterDate = sdf.parse(afterTime);
            cal_before.setTime(beforeDate);
            cal_after.setTime(afterDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 1000 * 3600 * 24 is 86,400,000 ms per day and fits in an int; the long division
        // truncates toward zero, so 3 × 86,400,000 ms gives 3 and -86,400,000 ms gives -1.
        long between_days = (cal_before.getTimeInMillis() - cal_after.getTimeInMillis()) / (1000 * 3600 * 24);

        return between_days;
    }

    @Override
    public int getItemCount() {
        Log.e("423", "getItemCount");
        return list.size();
    }

    /**
     * Caches each row's child views once, so binding does no view lookups.
     */
    public class EquipmentHolder extends RecyclerView.ViewHolder {
        private TextView tvMyEquipmentOrderid;
        private TextView tvMyEquipmentType;
        private TextView tvMyEquipmentStatus;
        private TextView tvMyEquipmentCancel;
        private TextView tvMyEquipmentBack;
        private RecyclerView rlvMyEquipment;
        private LinearLayout llMyEquipmentContent;
        private TextView tvMyEquipmentDetail;
        private TextView vtReventDataHint;

        public EquipmentHolder(@NonNull View itemView) {
            super(itemView);
            Log.e("423", "EquipmentHolder");
            tvMyEquipmentOrderid = itemView.findViewById(R.id.tv_my_equipment_orderid);
            tvMyEquipmentType = itemView.findViewById(R.id.tv_my_equipment_type);
            tvMyEquipmentStatus = itemView.findViewById(R.id.tv_my_equipment_status);
            tvMyEquipmentCancel = itemView.findViewById(R.id.tv_my_equipment_cancel);
            tvMyEquipmentBack = itemView.findViewById(R.id.tv_my_equipment_back);
            rlvMyEquipment = itemView.findViewById(R.id.rlv_my_equipment);
            llMyEquipmentContent = itemView.findViewById(R.id.ll_my_equipment_content);
            tvMyEquipmentDetail = itemView.findViewById(R.id.tv_my_equipment_detail);
            // Text view for the return-date hint; onBindViewHolder sets its visibility and
            // getEquipDetail fills its text.
            vtReventDataHint = itemView.findViewById(R.id.revent_data_hint);
        }
    }

    /*
     * 适配物资信息
     * */
    public static class EquipmentInfo extends RecyclerView.Adapter<EquipmentInfo.EquipmentInfoHolder> {
        /**
         * Materials built by the outer onBindViewHolder; the class is static, so it holds no
         * reference to the outer adapter or its list.
         */
        private List<Material> listInfo;

        private Context context;

        public EquipmentInfo(Context mContext, List<Material> listInfo) {
            this.listInfo = listInfo;
            this.context = mContext;
        }

        @NonNull
        @Override
        public EquipmentInfoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.equipment_item, viewGroup, false);
            return new EquipmentInfoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EquipmentInfoHolder holder, final int position) {
            if (StringUtil.isNull(listInfo.get(position).getMaterialName())) {
                holder.tvEaItemMaterialName.setText("");
            } else {
                holder.tvEaItemMaterialName.setText(listInfo.get(position).getMaterialName());
            }
            if (StringUtil.isNull(listInfo.get(position).getMateriaStandard())) {
                holder.tvEaItemAttributes.setText("");
            } else {
                holder.tvEaItemAttributes.setText(listInfo.get(position).getMateriaStandard());
            }
            // The count is shown with a "数量: " (quantity) label; the goods variant below shows the
            // bare number.
            if (StringUtil.isNull(listInfo.get(position).getMaterialNum())) {
                holder.tvEaItemNum.setText("");
            } else {
                holder.tvEaItemNum.setText("数量: " + listInfo.get(position).getMaterialNum());
            }
            // The image URL is a fixed host prefix plus the stored photo address; with no address,
            // no load is started for this row.
            if (!StringUtil.isNull(listInfo.get(position).getMaterialPhotoAddress())) {
                String url = "http://" + "storage.example" + "/" + listInfo.get(position).getMaterialPhotoAddress();
                Log.e("图片地址", "" + url);
                Glide.with(context).load(url).into(holder.ivEaItemMaterial);
            }
            // Price text is cleared when empty so a recycled row shows no earlier price.
            if (!StringUtil.isNull(listInfo.get(position).getMaterialPrice())) {
                holder.singleEquipmentPrice.setText(listInfo.get(position).getMaterialPrice());
            } else {
                holder.singleEquipmentPrice.setText("");
            }

        }

        @Override
        public int getItemCount() {

            return listInfo.size();
        }

        public class EquipmentInfoHolder extends RecyclerView.ViewHolder {
            private ImageView ivEaItemMaterial;
            private TextView tvEaItemMaterialName;
            private TextView tvEaItemAttributes;
            private TextView tvEaItemNum;
            private TextView singleEquipmentPrice;

            public EquipmentInfoHolder(@NonNull View itemView) {
                super(itemView);
                ivEaItemMaterial = itemView.findViewById(R.id.iv_ea_item_material);
                tvEaItemMaterialName = itemView.findViewById(R.id.tv_ea_item_material_name);
                tvEaItemAttributes = itemView.findViewById(R.id.tv_ea_item_attributes);
                tvEaItemNum = itemView.findViewById(R.id.tv_ea_item_num);
                singleEquipmentPrice = itemView.findViewById(R.id.single_equipment_price);
            }
        }
    }

    /**
     * Binds the same Material fields as EquipmentInfo into the equipment_item_goodsinfo layout,
     * with the number unlabelled and the price shown in the total-prices view.
     */
    public static class EquipmentGoodsInfo extends RecyclerView.Adapter<EquipmentGoodsInfo.EquipmentGoodsInfoHolder> {
        private List<Material> listInfo;

        private Context context;

        public EquipmentGoodsInfo(Context mContext, List<Material> listInfo) {
            this.listInfo = listInfo;
            this.context = mContext;
        }

        @NonNull
        @Override
        public EquipmentGoodsInfoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.equipment_item_goodsinfo, viewGroup, false);
            return new EquipmentGoodsInfoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EquipmentGoodsInfoHolder holder, final int position) {
            if (StringUtil.isNull(listInfo.get(position).getMaterialName())) {
                holder.tvEaItemMaterialName.setText("");
            } else {
                holder.tvEaItemMaterialName.setText(listInfo.get(position).getMaterialName());
            }
            if (StringUtil.isNull(listInfo.get(position).getMateriaStandard())) {
                holder.tvEaItemAttributes.setText("");
            } else {
                holder.tvEaItemAttributes.setText(listInfo.get(position).getMateriaStandard());
            }
            if (StringUtil.isNull(listInfo.get(position).getMaterialNum())) {
                holder.tvEaItemNum.setText("");
            } else {
                // Here the number is shown without the quantity label that EquipmentInfo adds.
                holder.tvEaItemNum.setText(listInfo.get(position).getMaterialNum());
            }

            if (!StringUtil.isNull(listInfo.get(position).getMaterialPhotoAddress())) {
                String url = "http://" + "storage.example" + "/" + listInfo.get(position).getMaterialPhotoAddress();
                Log.e("图片地址", "" + url);
                Glide.with(context).load(url).into(holder.ivEaItemMaterial);
            }

            // Price goes to the total-prices view and is cleared when empty.
            if (!StringUtil.isNull(listInfo.get(position).getMaterialPrice())) {
                holder.tvTotalPrices.setText(listInfo.get(position).getMaterialPrice());
            } else {
                holder.tvTotalPrices.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return listInfo.size();
        }

        public class EquipmentGoodsInfoHolder extends RecyclerView.ViewHolder {
            private ImageView ivEaItemMaterial;
            private TextView tvEaItemMaterialName;
            private TextView tvEaItemAttributes;
            private TextView tvEaItemNum;
            private TextView tvTotalPrices;

            public EquipmentGoodsInfoHolder(@NonNull View itemView) {
                super(itemView);
                ivEaItemMaterial = itemView.findViewById(R.id.iv_ea_item_material);
                tvEaItemMaterialName = itemView.findViewById(R.id.tv_ea_item_material_name);
                tvEaItemAttributes = itemView.findViewById(R.id.tv_ea_item_attributes);
                tvEaItemNum = itemView.findViewById(R.id.tv_ea_item_num);
                tvTotalPrices = itemView.findViewById(R.id.tv_total_prices);
            }
        }
    }

}
