/*
 * Shows the details of one delivered or cancelled order for the driver. onCreate looks up the
 * views, reads the order id and a cancel tag from the launching intent, and sets the title and
 * status wording from the tag. It then starts a GET request for the order detail. The network
 * callback parses the reply into an OrderInfo and posts a message to mHandler, which either fills
 * the text fields through setContentView() or shows a toast. Clicks close the screen, open the
 * route trace for the same order id, or open the dialer with the customer's phone once the detail
 * has loaded.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.order.HistoryOrderTraceActivity;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 历史订单查询
 * */
public class OrderHistoryDetailActivityNew extends AppCompatActivity implements View.OnClickListener
{
    private ImageView iv_top_back_history,iv_top_fun_img;
    private TextView tv_history_order_name, tv_histroy_order_price;
    private TextView tv_history_order_guke, tv_history_order_dianpu;
    private TextView tv_history_order_orderNo, tv_history_order_use_time, tv_history_order_arrive_time,
            tv_history_order_memory;
    private TextView tv_history_order_xiadan_time;
    private TextView tv_history_order_appointtime, tv_history_order_getorder_time;
    private TextView tv_history_order_dispatch_time;

    /**
     * Assigned on every parseable reply in the request callback and null until then, which is why
     * the phone click checks it before use.
     */
    private OrderInfo receivedOrder;

    private LinearLayout ll_top_fun_new;
    private TextView tv_top_title_history, tv_history_order_status,tv_top_fun_name;

    public static final String BUNDLE_ORDER_ID = "BUNDLE_ORDER_ID";
    /**
     * Read from the "bundle_key_orderinfo_OrderId" extra; used both in the detail request URL and
     * as the extra passed to the trace screen.
     */
    private String orderId;// 订单的ID
    /**
     * "0" marks a cancelled order; any other value, including a missing extra (null), gets the
     * delivered wording.
     */
    private String cancelTag;

    /**
     * Message codes for mHandler: success fills the views through setContentView(), failure shows
     * a toast.
     */
    private final int RESULT_SUCCESS = 1001;
    private final int RESULT_FIAL = 1002;
    private boolean isRefresh = false;
    private String isAwardOrder, money, fullTimeWork;
    private String IS_AWARD_ORDER = "0";

    private final int SHARE_SUCCESS_0 = 0;
    private final int SHARE_FAILE_1 = 1;

    private LinearLayout ll_history_order_guke_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_history_detail_new_last);
        // Registers this screen with a shared activity collector; onDestroy removes it, so the two
        // calls must stay paired.
        CollectActivityUtils.addCollectActivity(this);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(OrderHistoryDetailActivityNew.this);
        // Falls back to "1" when the preference has never been written.
        fullTimeWork = sharedPreferences.getString("fullTimeWork", "1");//上班状态（上下班）
        // Must run before the title and status texts are set below, since those calls use the
        // views it looks up.
        initContainer();// 初始化组件
        if (getIntent() != null)
        {
            Intent intent = getIntent();
            orderId = intent.getStringExtra("bundle_key_orderinfo_OrderId");
            cancelTag = intent.getStringExtra("cancelTag");
            // The request is asynchronous, so the detail fields stay as laid out until mHandler
            // receives RESULT_SUCCESS.
            getOrderDetailByOrderId(orderId);// 该接口获取详细的订单信息
        }

        // Calling equals on the literal keeps a null tag from throwing; null goes to the else
        // branch.
        if ("0".equals(cancelTag))
        {
            tv_top_title_history.setText("取消订单");
            tv_history_order_status.setText("订单已取消");
        }
        else
        {
            tv_top_title_history.setText("历史订单");
            tv_history_order_status.setText("订单已送达");
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        CollectActivityUtils.removeCollectActivity(this);
    }

    private void initContainer()
    {
        // Looks up every view, makes the top-right area visible with the track icon and label, and
        // points the back button, that area and the customer-phone row at this activity's onClick,
        // which tells them apart by view id.
        iv_top_back_history = (ImageView) findViewById(R.id.iv_top_back_new);// 返回

        tv_history_order_name = (TextView) findViewById(R.id.tv_history_order_name);// 服务内容
        tv_history_order_use_time = (TextView) findViewById(R.id.tv_history_order_use_time);// 耗时
        tv_history_order_guke = (TextView) findViewById(R.id.tv_history_order_guke);// 顾客信息
        tv_history_order_dianpu = (TextView) findViewById(R.id.tv_history_order_dianpu);// 店铺信息
        tv_histroy_order_price = (TextView) findViewById(R.id.tv_histroy_order_price);// 订单价格
        tv_history_order_orderNo = (TextView) findViewById(R.id.tv_history_order_orderNo);// 订单编号
        tv_history_order_memory = (TextView) findViewById(R.id.tv_history_order_memory);// 备注信息


        tv_history_order_xiadan_time = (TextView) findViewById(R.id.tv_history_order_xiadan_time);// 下单时间
        tv_history_order_dispatch_time = (TextView) findViewById(R.id.tv_history_order_dispatch_time);// 派单时间
        tv_history_order_appointtime = (TextView) findViewById(R.id.tv_history_order_appointtime);// 预定时间
        tv_history_order_getorder_time = (TextView) findViewById(R.id.tv_history_order_getorder_time);// 接单时间
        tv_history_order_arrive_time = (TextView) findViewById(R.id.tv_history_order_arrive_time);// 送达时间

        tv_top_title_history = (TextView) findViewById(R.id.tv_top_title_new);// 标题
        tv_history_order_status = (TextView) findViewById(R.id.tv_history_order_status);// 订单状态

        ll_top_fun_new = (LinearLayout) findViewById(R.id.ll_top_fun_new);
        iv_top_fun_img = (ImageView) findViewById(R.id.iv_top_fun_img);
        tv_top_fun_name = (TextView) findViewById(R.id.tv_top_fun_name);
        ll_history_order_guke_phone= (LinearLayout) findViewById(R.id.ll_history_order_guke_phone);

        ll_top_fun_new.setVisibility(View.VISIBLE);
        iv_top_fun_img.setImageResource(R.mipmap.btn_guiji);
        tv_top_fun_name.setText("轨迹");

        iv_top_back_history.setOnClickListener(this);// 返回
        ll_top_fun_new.setOnClickListener(this);
        ll_history_order_guke_phone.setOnClickListener(this);


    }

    /**
     * 根据orderId 获取订单信息
     *
     */
    private void getOrderDetailByOrderId(String orderId)
    {
        // Builds a URL of the form <base>/m/order/detail?imei=<id>&orderId=<orderId> from the
        // application's configured base URL.
        String hostPath = ((TDApplication) this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(hostPath);
        sb.append("/m/order/detail");
        TDApplication application = (TDApplication) this.getApplication();
        // Prefers the IMEI from ManagerUtil and falls back to the one stored on the application
        // object when it is empty; both branches start the query with "?imei=", so orderId can
        // always follow with "&".
        if (StringUtil.isNull(ManagerUtil.getIMEI(this)))
        {
            sb.append("?imei=").append(application.getImei());
        }
        else
        {
            sb.append("?imei=").append(ManagerUtil.getIMEI(this));
        }
        // A null orderId is appended as the text "null", because StringBuffer.append prints null
        // that way.
        sb.append("&orderId=").append(orderId);
        Log.e("sb", "" + sb.toString());

        // "orderDetail" is the tag passed with the request; neither callback touches views
        // directly, both only post messages to mHandler.
        VolleyRequestUtil.RequestGet(OrderHistoryDetailActivityNew.this, sb.toString(), "orderDetail", new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener)
        {

            private JSONObject json;

            @Override
            public String onMySuccess(String result)
            {
                // The raw reply is run through StringUtil.formatJSON before it is parsed.
                String str = StringUtil.formatJSON(result);
                try
                {
                    json = new JSONObject(str);
                    Log.e("==订单详细信息==str", ""+str);
                    // The order object is built from any parseable reply, including a status-only
                    // reply, before the "result" key is checked.
                    receivedOrder = new OrderInfo(json);// 订单信息
                    Message msg = new Message();
                    // A reply carrying "result" is treated as a status reply and false posts its
                    // "msg" as the toast text; a reply without "result" is treated as the order
                    // itself and posted as success.
                    if (json.has("result"))
                    {
                        // 仅在失败时提示，成功时不刷新界面
                        if (!json.optBoolean("result"))
                        {
                            msg = new Message();
                            msg.what = RESULT_FIAL;
                            msg.obj = json.opt("msg");
                            mHandler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        receivedOrder = new OrderInfo(json);// 订单信息
                        mHandler.sendEmptyMessage(RESULT_SUCCESS);// 设置View
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Malformed JSON posts a failure with no obj, so the handler falls back to its
                    // default retry text.
                    mHandler.sendEmptyMessage(RESULT_FIAL);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error)
            {
                // Any network or server error shows the default retry text, since no obj is
                // attached.
                mHandler.sendEmptyMessage(RESULT_FIAL);
            }
        }, false);
    }

    /*
     * UI设置
     *
     */
    private void setContentView()
    {
        // Shares its name with the framework method but takes no arguments; it runs only on
        // RESULT_SUCCESS, after receivedOrder is set. A fact money of 12.5 shows as "合计：12.5元".
        money = receivedOrder.getFactMoney();
        tv_histroy_order_price.setText("合计：" + money + "元");
        if (StringUtil.isNull(receivedOrder.getOrderStartTime()))
        {
            tv_history_order_xiadan_time.setText("");
        }
        else
        {
            tv_history_order_xiadan_time.setText(receivedOrder.getOrderStartTime());
        }

        receivedOrder.getOperateTime();
        // An empty item name shows "--" rather than leaving the field blank.
        tv_history_order_name.setText(StringUtil.isNull(receivedOrder.getItemName()) ? "--" : receivedOrder.getItemName());
        //备注
        if (!StringUtil.isNull(receivedOrder.getMemoInfo()))
        {
            // Memo, duration and arrival time below keep the layout's text when empty, while the
            // pickup and dispatch times further down are cleared to "".
            tv_history_order_memory.setText(receivedOrder.getMemoInfo());
        }
        //耗时
        if (!StringUtil.isNull(receivedOrder.getCountTime()))
        {
            // The server value is minutes, so 35 shows as "35分钟".
            tv_history_order_use_time.setText(receivedOrder.getCountTime() + "分钟");
        }
        //送达时间
        if (!StringUtil.isNull(receivedOrder.getServiceEndTime()))
        {
            // The end time is parsed and printed back with the same pattern, so it appears in
            // yyyy-MM-dd HH:mm:ss form.
            tv_history_order_arrive_time.setText(StringUtil.format("yyyy-MM-dd HH:mm:ss", StringUtil.stringToDate("yyyy-MM-dd HH:mm:ss", receivedOrder.getServiceEndTime())));
        }
        tv_history_order_orderNo.setText(receivedOrder.getOrderNo());
        // Name and phone are separated by three spaces with the address on the next line; string
        // concatenation prints any null field as "null".
        tv_history_order_guke.setText(receivedOrder.getReceiveUserName() + "   " + receivedOrder.getReceiveUserPhone() + "\n" + receivedOrder.getTargetAddress());//顾客的电话和地址
        // Shop block: the user name, then the reserved place on a new line.
        tv_history_order_dianpu.setText(receivedOrder.getUserName() + "   \n" + receivedOrder.getReservedPlace());

        //接单时间
        if (StringUtil.isNull(receivedOrder.getServiceStartTime()))
        {
            tv_history_order_getorder_time.setText("");
        }
        else
        {
            tv_history_order_getorder_time.setText(StringUtil.format("yyyy-MM-dd HH:mm:ss", StringUtil.stringToDate("yyyy-MM-dd HH:mm:ss", receivedOrder.getServiceStartTime())));
        }
        //派单时间
        if (StringUtil.isNull(receivedOrder.getOperateTime()))
        {
            tv_history_order_dispatch_time.setText("");
        }
        else
        {
            tv_history_order_dispatch_time.setText(receivedOrder.getOperateTime());
        }
        //预约时间
        String receiveTimeAppointment = receivedOrder.getReceiveTimeAppointment();
        String receiveTimeAppointments = receivedOrder.getReceiveTimeAppointments();
        // When the plural field is non-empty the two values form a range: "10:00" and "11:00" show
        // as "10:00-11:00". Otherwise only the singular value is shown.
        if (receiveTimeAppointments != null && !receiveTimeAppointments.isEmpty())
        {
            tv_history_order_appointtime.setText(receiveTimeAppointments + "-" + receiveTimeAppointment);
        }
        else
        {
            tv_history_order_appointtime.setText(receiveTimeAppointment);
        }

    }

    /**
     * Created with no explicit Looper during construction, so messages are handled on the looper
     * of the thread that builds the activity; returning false also lets the Handler's own empty
     * handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case RESULT_SUCCESS:
                    setContentView();
                    break;
                case RESULT_FIAL:
                    String errorStr = "加载失败，请稍后重试！";
                    // Uses the server's "msg" when one was attached, otherwise the default retry
                    // text.
                    if (!StringUtil.isNull(msg.obj))
                    {
                        errorStr = msg.obj.toString();
                    }
                    DialogUtil.showToast(OrderHistoryDetailActivityNew.this, errorStr);

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //点击事件
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_top_back_new:
                finish();
                break;

            // Works even before the detail has loaded, since the trace screen needs only orderId.
            case R.id.ll_top_fun_new:
                //轨迹
                Intent intent5 = new Intent(OrderHistoryDetailActivityNew.this, HistoryOrderTraceActivity.class);
                intent5.putExtra("orderId", orderId);
                startActivity(intent5);
                break;

            case R.id.ll_history_order_guke_phone:
                // Does nothing until the detail has loaded; ACTION_DIAL only opens the dialer with
                // the number filled in and does not place the call.
                if (receivedOrder != null)
                {
                    //拨打电话
                    String phone = receivedOrder.getReceiveUserPhone();//顾客电话号码
                    if (!TextUtils.isEmpty(phone))
                    {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;

        }

    }

}
