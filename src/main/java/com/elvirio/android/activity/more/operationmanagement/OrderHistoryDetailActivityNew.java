/*
 * Shows the details of one finished or cancelled delivery order, loaded from the server by the
 * order id passed in the launching Intent. onCreate binds the views, then starts a GET request to
 * /m/order/detail; the Volley callback parses the reply into the shared receivedOrder field and
 * posts RESULT_SUCCESS or RESULT_FIAL to mHandler. On success the handler fills the text views
 * through setContentView(); on failure it shows a toast with the server message or a default text.
 * The title bar's back button closes the screen, its track button opens the order trace screen
 * with the same id, and the customer row opens the dialer once the order has loaded.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gyf.immersionbar.ImmersionBar;
import com.elvirio.android.activity.order.HistoryOrderTraceActivity;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryDetailActivityNew extends AppCompatActivity implements View.OnClickListener{
    private TextView tvHistoryOrderName;  //项目名称
    private TextView tvHistroyOrderPrice;  // 订单金额
    private TextView tvHistroyOrderDeliverPrice;  // 配送金额
    private TextView tvHistoryOrderUseTime;  // 用时
    private TextView tvHistoryOrderGuke;  //  顾客
    private TextView tvHistoryOrderDianpu;  // 店铺
    private TextView tvHistoryOrderOrderNo;  //   订单号
    private TextView tvHistoryOrderMemory;  //   备注信息
    private TextView tvHistoryOrderXiadanTime;  //  下单时间
    private TextView tvHistoryOrderDispatchTime;  //  调度时间
    private TextView tvHistoryOrderAppointtime;  //  预约时间
    private TextView tvHistoryOrderGetorderTime;  //  接单时间
    private TextView tvHistoryOrderArriveTime;  //  完成时间
    private TextView tvHistoryOrderStatus;  //订单状态
    private LinearLayout llHistoryOrderGukePhone;

    /**
     * Null until the detail response has been parsed, so any reader that can run before then, such
     * as the phone click, must check for null.
     */
    private OrderInfo receivedOrder;//全局OrderInfo对象
    /**
     * Only the value "0" switches the title to the cancelled-order text; null or any other value
     * keeps the history title.
     */
    private String cancelTag;//跳转到取消订单还是历史订单详情
    private String money;//订单金额

    private TextView tvTopFunName;
    private ImageView ivTopFunImg;
    private TextView tvTopTitleHistory;
    private ImageView ivTopBackHistory;  //返回
    private LinearLayout llTopFunNew;
    /**
     * Kept in a field because the track button reuses it after onCreate has finished.
     */
    private String orderId;//订单Id

    /**
     * Message codes for mHandler: RESULT_SUCCESS renders receivedOrder, RESULT_FIAL shows a toast
     * whose text comes from msg.obj when it is set.
     */
    private final int RESULT_SUCCESS = 1001;//请求数据成功
    private final int RESULT_FIAL = 1002;//请求数据失败

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_detail_new_last);
        // Registers this screen with the shared activity collection; onDestroy removes it again,
        // so the two calls must stay paired.
        CollectActivityUtils.addCollectActivity(this);
        // 初始化沉浸式状态栏
        ImmersionBar.with(this).
                statusBarColor(com.just.agentweb.R.color.white).
                statusBarDarkFont(true).
                navigationBarColor(com.just.agentweb.R.color.white).
                navigationBarDarkIcon(true).
                fitsSystemWindows(true).
                init();
        // Views must be bound before the request starts, because the response handler writes into
        // them.
        initContainer();
        if (getIntent() != null) {
            Intent intent = getIntent();
            orderId = intent.getStringExtra("bundle_key_orderinfo_OrderId");
            cancelTag = intent.getStringExtra("cancelTag");//点击状态为取消状态时，跳转到这里
            getOrderDetailByOrderId(orderId);//获取该订单详细信息
        }
        // Runs after the request has been started, but the title does not depend on its result, so
        // the order here does not matter.
        if ("0".equals(cancelTag)) {
            tvTopTitleHistory.setText("取消订单");
        } else {
            tvTopTitleHistory.setText("历史订单");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectActivityUtils.removeCollectActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initContainer() {
        ivTopBackHistory=(ImageView) findViewById(R.id.iv_top_back_new);
        tvHistoryOrderName = (TextView) findViewById(R.id.tv_history_order_name);
        tvHistoryOrderUseTime = (TextView) findViewById(R.id.tv_history_order_use_time);
        tvHistoryOrderGuke = (TextView) findViewById(R.id.tv_history_order_guke);
        tvHistoryOrderDianpu = (TextView) findViewById(R.id.tv_history_order_dianpu);
        tvHistroyOrderPrice = (TextView) findViewById(R.id.tv_histroy_order_price);
        tvHistoryOrderOrderNo = (TextView) findViewById(R.id.tv_history_order_orderNo);
        tvHistoryOrderMemory = (TextView) findViewById(R.id.tv_history_order_memory);
        tvHistoryOrderXiadanTime = (TextView) findViewById(R.id.tv_history_order_xiadan_time);
        tvHistoryOrderDispatchTime = (TextView) findViewById(R.id.tv_history_order_dispatch_time);
        tvHistoryOrderAppointtime = (TextView) findViewById(R.id.tv_history_order_appointtime);
        tvHistoryOrderGetorderTime = (TextView) findViewById(R.id.tv_history_order_getorder_time);
        tvHistoryOrderArriveTime = (TextView) findViewById(R.id.tv_history_order_arrive_time);
        tvTopTitleHistory=(TextView) findViewById(R.id.tv_top_title_new);
        tvHistoryOrderStatus=(TextView) findViewById(R.id.tv_history_order_status);
        llTopFunNew=(LinearLayout) findViewById(R.id.ll_top_fun_new);
        ivTopFunImg=(ImageView)findViewById(R.id.iv_top_fun_img);
        tvTopFunName = (TextView) findViewById(R.id.tv_top_fun_name);
        tvHistroyOrderDeliverPrice=(TextView)findViewById(R.id.tv_histroy_order_deliver_price);
        llHistoryOrderGukePhone = (LinearLayout)findViewById(R.id.ll_history_order_guke_phone);

        //轨迹
        llTopFunNew.setVisibility(View.VISIBLE);
        // The right-hand title bar slot is reused as a "track" button with its own icon and label.
        ivTopFunImg.setImageResource(R.mipmap.btn_guiji);
        tvTopFunName.setText("轨迹");

        ivTopBackHistory.setOnClickListener(this);
        llTopFunNew.setOnClickListener(this);
        // All three clickable views share one listener, so onClick tells them apart by view id.
        llHistoryOrderGukePhone.setOnClickListener(this);
    }

    /**
     * Builds the URL as the configured base address plus "/m/order/detail?imei=...&orderId=...",
     * taking the IMEI from the application object or, when that is empty, from the "save_imei"
     * preference, with "" as the last fallback.
     */
    private void getOrderDetailByOrderId(String orderId) {
        String urlPrex = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                .getApplicationUrl();
        StringBuffer sb = new StringBuffer(urlPrex);
        sb.append("/m/order/detail");

        TDApplication app = (TDApplication) this.getApplication();
        sb.append("?imei=");
        sb.append(StringUtil.isNull(app.getImei()) ? SharedPreferencesUtil.getString(this,
                "save_imei", "") : app.getImei());
        sb.append("&orderId=");
        sb.append(orderId);

        Log.e("sb", "" + sb.toString());

        VolleyRequestUtil.RequestGet(this, sb.toString(), "orderDetail",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandler.sendEmptyMessage(RESULT_FIAL);
                    }

                    @Override
                    public String onMySuccess(String result) {
                        // The reply is reformatted by StringUtil before parsing, and this
                        // formatted text is what the callback returns.
                        final String str = StringUtil.formatJSON(result);

                        try {
                            json = new JSONObject(str);
                            Log.e("==订单详细信息==str", "" + str);
                            receivedOrder = new OrderInfo(json);
                            Message msg = new Message();
                            // A "result" field is treated as a status flag: when it is false, the
                            // server's "msg" value becomes the toast text; a reply without that
                            // field is taken as the order itself and triggers rendering.
                            if (json.has("result")) {
                                //result 为false 则status失败
                                if (!json.optBoolean("result")) {
                                    msg.what = RESULT_FIAL;
                                    msg.obj = json.opt("msg");
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                receivedOrder = new OrderInfo(json);
                                mHandler.sendEmptyMessage(RESULT_SUCCESS);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(RESULT_FIAL);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return str;
                    }

                }, false);
    }

    /**
     * 设置布局内容
     */
    private void setContentView() {
        // Also stored in the money field; for example "25" is shown as "订单金额：25元".
        money = receivedOrder.getSupplyMoney();
        tvHistroyOrderPrice.setText("订单金额：" + money + "元");
        if (StringUtil.isNull(receivedOrder.getReservedMoney())) {
            tvHistroyOrderDeliverPrice.setText("");
        } else {
            // The label "配送收入：" is five characters long, so both spans start at index 5 and cover
            // only the amount and the unit; for "12.5" the text is "配送收入：12.5元", length 10, and
            // characters 5 to 10 are drawn red at 1.6 times the size.
            SpannableString spannableString = new SpannableString("配送收入：" + receivedOrder.getReservedMoney() + "元");
            ForegroundColorSpan colorSaan = new ForegroundColorSpan(Color.parseColor("#D21E2B"));
            RelativeSizeSpan sizeSpan=new RelativeSizeSpan(1.6f);
            spannableString.setSpan(sizeSpan,5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSaan,5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvHistroyOrderDeliverPrice.setText(spannableString);
        }
        //下单时间
        if (StringUtil.isNull(receivedOrder.getOrderStartTime())) {
            tvHistoryOrderXiadanTime.setText("");
        } else {
            tvHistoryOrderXiadanTime.setText(receivedOrder.getOrderStartTime());
        }
        receivedOrder.getOperateTime();
        // Uses "--" as a placeholder when the item name is empty, unlike the time fields, which
        // are cleared to "".
        tvHistoryOrderName.setText(
                StringUtil.isNull(receivedOrder.getItemName()) ? "--" : receivedOrder.getItemName());//项目名称

        // Memo and duration are only written when present, so otherwise the views keep whatever
        // text the layout gives them.
        if (!StringUtil.isNull(receivedOrder.getMemoInfo())) {
            tvHistoryOrderMemory.setText(receivedOrder.getMemoInfo());//备注信息
        }
        if (!StringUtil.isNull(receivedOrder.getCountTime())) {
            tvHistoryOrderUseTime.setText(receivedOrder.getCountTime() + "分钟");//用时
        }
        if (!StringUtil.isNull(receivedOrder.getServiceEndTime())) {
            // Parses the end time and formats it again with the same "yyyy-MM-dd HH:mm:ss"
            // pattern, so the text is rebuilt from the parsed date instead of being shown as
            // received.
            tvHistoryOrderArriveTime.setText(
                    StringUtil.format("yyyy-MM-dd HH:mm:ss",
                            StringUtil.stringToDate("yyyy-MM-dd HH:mm:ss", receivedOrder.getServiceEndTime())));
        }
        tvHistoryOrderOrderNo.setText(receivedOrder.getOrderNo());
        // Customer line is name and phone separated by three spaces, with the delivery address on
        // a second line.
        tvHistoryOrderGuke
                .setText(receivedOrder.getReceiveUserName() + "   " + receivedOrder.getReceiveUserPhone() + "\n" + receivedOrder.getTargetAddress());

        tvHistoryOrderDianpu.setText(receivedOrder.getUserName() + "   \n" + receivedOrder.getReservedPlace());//店铺

        if (StringUtil.isNull(receivedOrder.getServiceStartTime())) {
            tvHistoryOrderGetorderTime.setText("");
        } else {
            tvHistoryOrderGetorderTime
                    .setText(StringUtil.format("yyyy-MM-dd HH:mm:ss", StringUtil.stringToDate(
                            "yyyy-MM-dd HH:mm:ss", receivedOrder.getServiceStartTime())));
        }//接单时间

        // The dispatch time is shown as received, without the parse and format step used for the
        // accept and end times.
        if (StringUtil.isNull(receivedOrder.getOperateTime())) {
            tvHistoryOrderDispatchTime.setText("");
        } else {
            tvHistoryOrderDispatchTime.setText(receivedOrder.getOperateTime());
        }//调度时间

        /**预约时间*/
        String preAccept = receivedOrder.getReceiveTimeAppointment();
        String appointTimeStr = receivedOrder.getReceiveTimeAppointments();
        // When both appointment values exist they are joined start first, for example "10:00" and
        // "11:00" become "10:00-11:00"; otherwise only the single value from
        // getReceiveTimeAppointment is shown.
        if (null != appointTimeStr && !appointTimeStr.isEmpty()) {
            preAccept = appointTimeStr + "-" + preAccept;
        }
        tvHistoryOrderAppointtime.setText(preAccept);//预约时间
    }
    // 创建 Handler 对象
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_SUCCESS:
                    setContentView();
                    break;
                case RESULT_FIAL:
                    // Falls back to the default retry text when msg.obj is empty, which is the
                    // case for network errors and JSON parse failures.
                    DialogUtil.showToast(OrderHistoryDetailActivityNew.this,
                            StringUtil.isNull(msg.obj) ? "加载失败，请稍后重试！"
                                    : msg.obj.toString());
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_back_new) {
            finish();
        } else if (id == R.id.ll_top_fun_new) {
            Intent intent = new Intent(this, HistoryOrderTraceActivity.class);
            // The trace screen reads the id under the key "orderId", not the key this screen was
            // started with.
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else if (id == R.id.ll_history_order_guke_phone) {
            //联系客户
            if (receivedOrder != null) {
                String phoneNumber = receivedOrder.getReceiveUserPhone();
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call, so no call permission is needed, and an empty number does nothing.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phoneNumber));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }
}
