/*
 * Shows the details of a delivery order that is in progress and fills most of the screen from the
 * OrderInfo passed in the launching Intent. It also fetches the order's line items from the server
 * with Volley. onCreate must bind the views first, then start the request, then fill the fields,
 * because both later steps write to the bound views and read orderInfo. The request callback turns
 * the JSON reply into a Message for mHandler. The handler then fills a String[][] and hands it to
 * OrderInfoAdapter for the embedded list. Clicks on the header button, the two phone rows and the
 * route row open the trace screen, a confirm-then-dial dialog or the route screen, each using
 * fields of the same orderInfo.
 */
package com.elvirio.android.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.YmdHelper;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.widget.ScrollListView;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its input only from the Intent extras "orderInfo" and "tag". Every view handler and
 * content method dereferences orderInfo without a null check, so launching it without that extra
 * fails at the first use.
 */
public class StartingOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llTopFunNew;
    private ImageView ivTopFunImg;
    private TextView tvTopFunName;
    private TextView tvSodCreatTime;
    private TextView tvSodMinutesLeft;
    private TextView tvSodSecondsLeft;
    private TextView tvSodOrderStartArrdess;
    private TextView tvSodOrderEndArrdess;
    private LinearLayout llSodRoute;
    private TextView tvSodOrderNo;
    private TextView tvSodOrderSerialNumber;
    private TextView tvSodOrderGukeName;
    private LinearLayout llAddressseePhone;
    private TextView tvSodOrderEndTime;
    private TextView tvSodOrderPayType;
    private TextView tvSodOrderMemory;
    private TextView tvSodOrderName;
    private LinearLayout llSodShangjiaPhone;
    private ScrollListView lvSodOrderDetail;
    private TextView tvSodOrderWeight;
    private TextView tvSodOrderMoney;
    private TextView tvSodKilometerNumber;
    private CountdownView cdvSodLeftTime;
    private TextView tvSodOrderDeliveryMoney;
    private TextView tvStraightLineDistance;

    /**
     * Order snapshot from the previous screen; it is read only and is also forwarded as-is to
     * RouteActivity.
     */
    private OrderInfo orderInfo;
    /**
     * One row per line item with four string slots; JSON nulls are stored as "--". The adapter
     * reads slots 0, 2 and 3.
     */
    private String[][] datasS;//订单餐品信息数组
    private OrderInfoAdapter adapter;//餐品信息列表
    /**
     * Stays 0 unless isAppointment is "1" or "2", in which case the countdown starts from zero.
     */
    private long leftTime;//倒计时剩余时间
    /**
     * Only the value "0" matters: it makes the price come from getSuppyMoney instead of
     * getSupplyMoney.
     */
    private String tag;

    /**
     * These codes only need to differ from each other, because they are matched solely in
     * mHandler's switch.
     */
    private final int GET_ORDER_DETAILS_SUCCESS = 33;//成功
    private final int GET_ORDER_DETAILS_FAIL = 34;//失败

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views. Only the success code has a case, so failure messages reach it and change
     * nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ORDER_DETAILS_SUCCESS:
                    JSONObject jsob = (JSONObject) msg.obj;
                    showOrderInfoList(jsob);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_starting_order_details;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_execute_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取上级页面参数
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        tag = getIntent().getStringExtra("tag");
        // Must run before getOrderDetails and setViewContent, which both write to the view fields
        // assigned here.
        initView();
        getOrderDetails();
        setViewContent();
    }

    public StartingOrderDetailsActivity() {
        super();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        //标题 右侧轨迹按钮
        llTopFunNew = (LinearLayout) findViewById(R.id.ll_top_fun_new);
        ivTopFunImg = (ImageView) findViewById(R.id.iv_top_fun_img);
        tvTopFunName = (TextView) findViewById(R.id.tv_top_fun_name);
        // Turns the reusable header function slot into the trace button; its click is routed
        // through onClick by id.
        llTopFunNew.setVisibility(View.VISIBLE);
        ivTopFunImg.setImageResource(R.mipmap.btn_guiji);
        tvTopFunName.setText("轨迹");

        //时间
        tvSodCreatTime = (TextView) findViewById(R.id.tv_sod_creat_time);
        //分钟左
        tvSodMinutesLeft = (TextView) findViewById(R.id.tv_sod_minutes_left);
        //秒左
        tvSodSecondsLeft = (TextView) findViewById(R.id.tv_sod_seconds_left);
        //起点地址
        tvSodOrderStartArrdess = (TextView) findViewById(R.id.tv_sod_order_start_arrdess);
        //终点地址
        tvSodOrderEndArrdess = (TextView) findViewById(R.id.tv_sod_order_end_arrdess);
        //路线
        llSodRoute = (LinearLayout) findViewById(R.id.ll_sod_route);
        tvSodOrderNo = (TextView) findViewById(R.id.tv_sod_order_no);
        //流水号
        tvSodOrderSerialNumber = (TextView) findViewById(R.id.tv_sod_order_serial_number);
        //顾客Name
        tvSodOrderGukeName = (TextView) findViewById(R.id.tv_sod_order_guke_name);
        //顾客电话人
        llAddressseePhone = (LinearLayout) findViewById(R.id.ll_addresssee_phone);
        tvSodOrderEndTime = (TextView) findViewById(R.id.tv_sod_order_end_time);
        //支付方式
        tvSodOrderPayType = (TextView) findViewById(R.id.tv_sod_order_pay_type);
        //备注Memory
        tvSodOrderMemory = (TextView) findViewById(R.id.tv_sod_order_memory);
        //商品Name
        tvSodOrderName = (TextView) findViewById(R.id.tv_sod_order_name);
        //商家电话
        llSodShangjiaPhone = (LinearLayout) findViewById(R.id.ll_sod_shangjia_phone);
        //商品列表
        lvSodOrderDetail = (ScrollListView) findViewById(R.id.lv_sod_order_detail);
        //商品重量
        tvSodOrderWeight = (TextView) findViewById(R.id.tv_sod_order_weight);
        tvSodOrderMoney = (TextView) findViewById(R.id.tv_sod_order_money);
        //公里数
        tvSodKilometerNumber = (TextView) findViewById(R.id.tv_sod_kilometer_number);
        //倒计时控件
        cdvSodLeftTime = (CountdownView) findViewById(R.id.cdv_sod_left_time);
        //订单配送费
        tvSodOrderDeliveryMoney = (TextView) findViewById(R.id.tv_sod_order_delivery_money);
        tvStraightLineDistance = (TextView) findViewById(R.id.tv_straight_line_distance);

        //监听
        llTopFunNew.setOnClickListener(this);
        llAddressseePhone.setOnClickListener(this);
        llSodShangjiaPhone.setOnClickListener(this);
        llSodRoute.setOnClickListener(this);
    }

    /**
     * Fills every static field from orderInfo alone, without waiting for the network reply.
     * Missing strings become "", "--", "0" or a bare unit, depending on the field.
     */
    private void setViewContent() {
        tvSodOrderNo.setText(orderInfo.getOrderNo());
        tvSodOrderStartArrdess.setText(filterNull(orderInfo.getReservedPlace()));
        tvSodOrderEndArrdess.setText(filterNull(orderInfo.getTargetAddress()));

        //配送收入
        if (StringUtil.isNull(orderInfo.getReservedMoney())) {
            tvSodOrderDeliveryMoney.setText("");
        } else {
            // Example: reservedMoney "8.5" gives "配送收入：8.5元", length 10. Both spans cover indexes
            // 5 to 10, enlarging and colouring "8.5元" while the prefix keeps its normal style.
            String str = "配送收入：" + orderInfo.getReservedMoney() + "元";
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#D21E2B"));
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.6f);
            spannableString.setSpan(relativeSizeSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSodOrderDeliveryMoney.setText(spannableString);
        }

        //公里数
        String kn = StringUtil.isNull(orderInfo.getKilometerNumber()) ? "0" : orderInfo.getKilometerNumber();
        tvSodKilometerNumber.setText(kn + "公里");
        //直线距离
        float stors;
        if (StringUtil.isNull(orderInfo.getDriveringKilometerNumber())) {
            stors = 0;
        } else {
            // Divides by 1000 in float. The setText below then keeps two decimals: 1234 gives 1.234,
            // round(123.4) = 123, and 123 / 100 = 1.23, shown as "1.23公里". A value of 0 shows
            // "0.0公里".
            stors = ((float) orderInfo.getDriveringKilometerNumber()) / 1000;
        }
        tvStraightLineDistance.setText(((float) Math.round(stors * 100)) / 100 + "公里");

        //时间：年 + 月日周 + 时分
        String dataTime = orderInfo.getReservedTime();
        String year = YmdHelper.parseYear(dataTime);
        String time = YmdHelper.parseTime(dataTime);
        String monthDayWeek = YmdHelper.parseMonthDayWeek(dataTime);
        tvSodCreatTime.setText(year + "年" + monthDayWeek + time);

        //支付方式
        String payTypeStr = filterNull(orderInfo.getPayerTypeStr());
        tvSodOrderPayType.setText(payTypeStr);
        //商品名称
        tvSodOrderName.setText(StringUtil.isNull(orderInfo.getItemName()) ? "--" : orderInfo.getItemName());
        //商品重量
        tvSodOrderWeight.setText(filterNull(orderInfo.getItemWeight()) + "公斤");//公斤
        //备注
        tvSodOrderMemory.setText(orderInfo.getRemarks() + "");

        //顾客姓名
        tvSodOrderGukeName.setText(orderInfo.getReceiveUserName());

        // A missing memo clears the serial-number text instead of leaving the layout's default.
        if (StringUtil.isNull(orderInfo.getMemoInfo())) {
            tvSodOrderSerialNumber.setText("");
        } else {
            tvSodOrderSerialNumber.setText(orderInfo.getMemoInfo());
        }

        //预约时间及倒计时
        if ("1".equals(orderInfo.getIsAppointment())) {
            tvSodOrderEndTime.setText(filterNull(orderInfo.getReceiveTimeAppointment()));
            leftTime = ManagerUtil.getDay(orderInfo.getReceiveTimeAppointment()) * 1000L;
        } else if ("2".equals(orderInfo.getIsAppointment())) {
            // "2" means a window: the two appointment strings are shown as "start - end" via
            // parseTime. The countdown targets the end of the window.
            String receiveS = filterNull(orderInfo.getSendTimeAppointments());//开始时间
            String receiveE = filterNull(orderInfo.getSendTimeAppointment());//结束时间
            tvSodOrderEndTime.setText(YmdHelper.parseTime(receiveS) + " - " + YmdHelper.parseTime(receiveE));
            leftTime = ManagerUtil.getDay(receiveE) * 1000L;
        }
        //倒计时时间
        cdvSodLeftTime.start(leftTime);
        for (int i = 0; i < 1000; i++) {
            cdvSodLeftTime.updateShow(i);
        }
        //订单价格
        if ("0".equals(tag)) {
            if (StringUtil.isNull(orderInfo.getSuppyMoney())) {
                tvSodOrderMoney.setText("元");
            } else {
                tvSodOrderMoney.setText(orderInfo.getSuppyMoney() + "元");
            }
        } else {
            if (StringUtil.isNull(orderInfo.getSupplyMoney())) {
                tvSodOrderMoney.setText("元");
            } else {
                //去掉小数部分
                String supplyMoney = orderInfo.getSupplyMoney();
                // Truncates rather than rounds. "12.80" has its dot at index 2, so it shows "12元";
                // "15" has no dot and shows "15元".
                int dotIndex = supplyMoney.indexOf(".");
                tvSodOrderMoney.setText((dotIndex >= 0 ? supplyMoney.substring(0, dotIndex) : supplyMoney) + "元");
            }
        }
    }

    /**
     * 显示详细的订单信息中列表
     */
    private void showOrderInfoList(JSONObject jsob) {
        try {
            String msg = jsob.optString("msg");
            JSONObject dataObj = jsob.getJSONObject("data");
            // getJSONObject/getJSONArray throw JSONException when "data" or "resultList" is absent;
            // the catch below logs it and leaves the list as it was.
            JSONArray allList = dataObj.getJSONArray("resultList");
            int length = allList.length();

            if (length != 0) {
                //定义数组
                datasS = new String[length][4];
                for (int i = 0; i < length; i++) {
                    JSONArray jsonArray = allList.optJSONArray(i);
                    int length1 = jsonArray.length();
                    for (int j = 0; j < length1; j++) {
                        // Concatenation turns JSONObject.NULL into the string "null", so JSON
                        // nulls (and the literal text "null") are stored as "--". Other values are
                        // read again as strings.
                        String reqTmpS = "" + jsonArray.get(j);
                        if ("null".equals(reqTmpS)) {
                            datasS[i][j] = "--";
                        } else {
                            datasS[i][j] = jsonArray.getString(j);
                        }
                    }
                }
                // The adapter is created on the first non-empty reply only. Later replies go
                // through notifyDataSetChanged on the existing adapter.
                if (adapter == null) {
                    //创建适配器
                    adapter = new OrderInfoAdapter(StartingOrderDetailsActivity.this, datasS);
                    //加载适配器
                    lvSodOrderDetail.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        // Builds a GET URL of the form base + "/dds/dispatchcenter/orderDetails?orderId=…&imei=…"
        // with the values appended unencoded.
        String applicationUrl = ((TDApplication) this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sbUrlS = new StringBuffer(applicationUrl);
        sbUrlS.append("/dds/dispatchcenter/orderDetails");
        sbUrlS.append("?orderId=");
        sbUrlS.append(orderInfo.getOrderId());

        sbUrlS.append("&imei=");
        // Prefers the IMEI held by the application. If that is empty, it falls back to the one
        // stored under "save_imei", which defaults to "".
        String imei = StringUtil.isNull(ddsApp.getImei()) ?
                SharedPreferencesUtil.getString(StartingOrderDetailsActivity.this, "save_imei", "") : ddsApp.getImei();
        sbUrlS.append(imei);
        Log.e("订单餐品sb======", "" + sbUrlS);
        // The callbacks hand their outcome to mHandler, so the UI work happens in
        // showOrderInfoList on the handler's thread rather than in the callback.
        VolleyRequestUtil.RequestGet(this, sbUrlS.toString(), "order_detail", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The reply is normalised by StringUtil.formatJSON before parsing; the same
                // normalised text is logged and returned.
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);

                    Log.e("订单餐品str======", "" + str);
                    Message message = new Message();
                    String result2 = json.optString("result");
                    String msg = json.optString("msg");
                    // Only the string "true" in the result field counts as success. Any other
                    // value, or a missing one, sends the failure code with the server's msg.
                    if ("true".equals(result2)) {
                        message.what = GET_ORDER_DETAILS_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = GET_ORDER_DETAILS_FAIL;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies and network errors (onMyError) both end as an empty
                    // failure message.
                    mHandler.sendEmptyMessage(GET_ORDER_DETAILS_FAIL);
                }

                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(GET_ORDER_DETAILS_FAIL);
            }
        }, false);
    }

    /**
     * 过滤字符串 如果字符串不为空返回原字符串 否则返回空字符串
     */
    private String filterNull(String str) {
        if (StringUtil.isNull(str)) {
            return "";
        } else {
            return str;
        }
    }

    @Override
    public void onClick(View v) {
        // Each action reads orderInfo at click time, so it always uses the snapshot received in
        // onCreate.
        switch (v.getId()) {
            case R.id.ll_top_fun_new:
                //订单轨迹
                Intent intent1 = new Intent(StartingOrderDetailsActivity.this, HistoryOrderTraceActivity.class);
                intent1.putExtra("orderId", orderInfo.getOrderId());
                startActivity(intent1);
                break;
            case R.id.ll_addresssee_phone:
                //顾客电话
                if (StringUtil.isNull(orderInfo.getBookingPersonPhone())) {
                    ToastUtil.showShort(StartingOrderDetailsActivity.this, "暂无顾客电话");
                } else {
                    DialogUtil.dialogMessage(StartingOrderDetailsActivity.this,
                            getString(R.string.prompt_title),
                            getString(R.string.call_alert) + orderInfo.getBookingPersonPhone(),
                            getString(R.string.alert_ok),
                            getString(R.string.alert_cancel),
                            "", new DialogUtil.DialogOnClickListener() {
                                @Override
                                public void onDialogClick(DialogInterface dialog, int idCode, int btnType) {
                                    // The dialer opens only when the dialog reports button type
                                    // -5. Any other button simply closes the dialog.
                                    if (btnType == -5) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getBookingPersonPhone()));
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                break;
            case R.id.ll_sod_shangjia_phone:
                //商家电话
                if (StringUtil.isNull(orderInfo.getUserPhone())) {
                    ToastUtil.showShort(StartingOrderDetailsActivity.this, "暂无商家电话");
                } else {
                    DialogUtil.dialogMessage(StartingOrderDetailsActivity.this,
                            getString(R.string.prompt_title),
                            getString(R.string.call_alert) + orderInfo.getUserPhone(),
                            getString(R.string.alert_ok),
                            getString(R.string.alert_cancel),
                            "", new DialogUtil.DialogOnClickListener() {
                                @Override
                                public void onDialogClick(DialogInterface dialog, int idCode, int btnType) {
                                    if (btnType == -5) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getUserPhone()));
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                break;
            case R.id.ll_sod_route:
                //执行预览路线
                Intent intent = new Intent(StartingOrderDetailsActivity.this, RouteActivity.class);
                // The route screen gets the whole order plus separate start and end labels and
                // coordinates. The end coordinate comes from getWay.
                intent.putExtra("route_search_order", orderInfo);
                intent.putExtra("route_start", orderInfo.getReservedPlace());
                intent.putExtra("start_coordinate", orderInfo.getReservedPlaceCoordinate());
                intent.putExtra("route_end", orderInfo.getTargetAddress());
                intent.putExtra("end_coordinate", orderInfo.getWay());
                startActivity(intent);
                break;
        }
    }

    /*********************************************创建返回列表适配器*******************************************************/
    private class OrderInfoAdapter extends BaseAdapter {
        /**
         * Shows the rows of the String[][] it was built with, one line item per row, and reads
         * that same array on every getView call.
         */
        private Integer index = -1;
        private LayoutInflater inflater;
        private Context context;
        private String[][] datasN;

        public OrderInfoAdapter(Context context, String[][] data) {
            this.context = context;
            this.datasN = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns the row count in every case; an array of length 0 yields 0 either way.
            return datasN.length == 0 ? 0 : datasN.length;
        }

        @Override
        public Object getItem(int position) {
            return datasN[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row is inflated and its three views cached in the tag
            // only when no recycled view is offered.
            NumViewHolder holder = null;
            if (convertView == null) {
                holder = new NumViewHolder();
                convertView = inflater.inflate(R.layout.item_order_info, parent, false);
                holder.tvOsOrderInfoName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_os_order_info_name);
                holder.tvOsOrderInfoNum = (TextView) convertView.findViewById(R.id.tv_os_order_info_num);
                holder.tvOsOrderInfoPrice = (TextView) convertView.findViewById(R.id.tv_os_order_info_price);
                convertView.setTag(holder);
            } else {
                holder = (NumViewHolder) convertView.getTag();
            }
            // Slot 0 is the name, slot 2 the quantity prefixed with "×" and slot 3 the price
            // prefixed with "¥". Slot 1 is not shown.
            holder.tvOsOrderInfoName.setText(filterNull(datasN[position][0]));
            holder.tvOsOrderInfoNum.setText("×" + filterNull(datasN[position][2]));
            holder.tvOsOrderInfoPrice.setText("¥" + filterNull(datasN[position][3]));

            return convertView;
        }
    }

    /**********************************************创建列表控件*****************************************************************/
    private class NumViewHolder {
        /**
         * Caches the three row views so that recycled rows skip findViewById.
         */
        private AlwaysMarqueeTextView tvOsOrderInfoName;
        private TextView tvOsOrderInfoNum;
        private TextView tvOsOrderInfoPrice;
    }
}
