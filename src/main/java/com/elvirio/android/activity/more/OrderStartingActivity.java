/*
 * Shows one order the driver is carrying out. The OrderInfo passed in the starting Intent fills
 * the screen directly, and a GET to the order-details endpoint fetches the list of goods. onCreate
 * binds the views, queues that request and then fills the views from the Intent data, so the goods
 * list always arrives later. The request callbacks post to issueHandler, which either parses the
 * JSON into a String table shown by OrderInfoAdapter or hides the goods header. Taps open a
 * confirm dialog before dialing either phone number, fold or unfold the goods list, or open
 * RouteActivity with the order's two endpoints.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.order.RouteActivity;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.YmdHelper;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.widget.ScrollListView;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 执行订单的页面
 */
public class OrderStartingActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Both buttons are hidden in setViewContent when their number is empty, and onClick checks the
     * number again before dialing.
     */
    private Button btn_call_from_company_phone,
            btn_call_phone;

    private TextView tv_order_no,// 订单编号
            tv_reserved_place,// 出发地
            tv_target_address,// 目的地
            tv_receive_time,// 接单时间
            tv_service_start_time,
            tv_pay_type,// 邮费支付方式
            tv_forecast,// 预估费用
            tv_item_name,// 物品名称
            tv_item_he,// 物品重量
            tv_remarks, tv_kilometer_number;

    /**
     * ll_urge_time holds the urge or complaint row, and the other two rows show times chosen by
     * tag.
     */
    private LinearLayout ll_receive_time, ll_urge_time, ll_service_start_view;

    // 时间
    private TextView tv_txt_time_year, tv_txt_time_date, tv_txt_time_moon_week;
    private ImageView iv_to_ruote, iv_order_info;
    /**
     * Filled only after the details request succeeds, and its header and fold icon are hidden when
     * the request fails.
     */
    private ScrollListView lv_order_info;//查询订单详情 获取商品名称 重量 数量 价格

    private AlwaysMarqueeTextView send_pepole_name, tv_recipient_name;
    private LinearLayout ll_order_time_data;
    private LinearLayout ll_order_lv_info, ll_order_memoinfo, ll_order_execute_type, ll_send_time_appointment;

    private TextView tv_order_info, tv_urge_time, txt_urge_type, tv_memo_info, tv_order_status, tv_send_time_appointment, tv_memoInfo, tv_order_execute_type;
    private TextView tv_userRemark, tv_collection_charges;
    private LinearLayout ll_tv_collection_charges;
    /**
     * Read from the "orderInfo" extra in onCreate and used by almost every method below, so the
     * extra must be present before any view code runs.
     */
    private OrderInfo orderInfo;
    /**
     * The "tag" extra, matched against "0" to "3" in setViewContent to choose the time rows. Any
     * other value, null included, leaves those rows as the layout defines them.
     */
    private String tag;


    @Override
    protected int getResourceIdContentView()
    {
        return R.layout.activity_order_starting;
    }

    @Override
    protected int getResourceIdTitle()
    {
        return R.string.str_execute_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        tag = getIntent().getStringExtra("tag");
        // initView must run first because the two calls below use the bound views. getOrderDetails
        // only queues an asynchronous request, so setViewContent fills the screen before any reply
        // can arrive.
        initView();
        getOrderDetails();
        setViewContent();
    }

    /***
     * 初始化View
     */
    private void initView()
    {
        btn_call_from_company_phone = (Button) findViewById(R.id.btn_call_from_company_phone);
        btn_call_phone = (Button) findViewById(R.id.btn_call_phone);
        iv_to_ruote = (ImageView) findViewById(R.id.iv_to_ruote);
        tv_order_info = (TextView) findViewById(R.id.tv_os_order_info);
        lv_order_info = (ScrollListView) findViewById(R.id.lv_order_info);
        iv_order_info = (ImageView) findViewById(R.id.iv_order_info);
        ll_order_lv_info = (LinearLayout) findViewById(R.id.ll_order_lv_info);
        // The fold icon and the three widgets below all report to this activity's onClick, which
        // tells them apart by view id.
        iv_order_info.setOnClickListener(this);
        ll_order_time_data = (LinearLayout) findViewById(R.id.ll_order_time_data);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_reserved_place = (TextView) findViewById(R.id.tv_leave_area);
        tv_target_address = (TextView) findViewById(R.id.tv_arrive_area);
        tv_kilometer_number = (TextView) findViewById(R.id.tv_route_kil);
        tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
        tv_service_start_time = (TextView) findViewById(R.id.tv_service_start_time);
        tv_txt_time_year = (TextView) findViewById(R.id.txt_time_year);
        tv_txt_time_date = (TextView) findViewById(R.id.txt_time_date);
        tv_txt_time_moon_week = (TextView) findViewById(R.id.txt_time_moon_week);
        ll_service_start_view = (LinearLayout) findViewById(R.id.ll_arrive_leave_view);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_forecast = (TextView) findViewById(R.id.tv_forecast);
        tv_item_name = (TextView) findViewById(R.id.tv_item_name);
        tv_item_he = (TextView) findViewById(R.id.tv_item_he);
        send_pepole_name = (AlwaysMarqueeTextView) findViewById(R.id.send_pepole_name);
        tv_recipient_name = (AlwaysMarqueeTextView) findViewById(R.id.tv_recipient_name);
        tv_memoInfo = (TextView) findViewById(R.id.tv_memoInfo);
        tv_order_execute_type = (TextView) findViewById(R.id.tv_order_type);
        tv_send_time_appointment = (TextView) findViewById(R.id.tv_send_time_appointment);
        ll_order_execute_type = (LinearLayout) findViewById(R.id.ll_order_execute_type);
        ll_send_time_appointment = (LinearLayout) findViewById(R.id.ll_send_time_appointment);
        ll_order_memoinfo = (LinearLayout) findViewById(R.id.ll_order_memoinfo);
        ll_receive_time = (LinearLayout) findViewById(R.id.ll_receive_time);
        ll_urge_time = (LinearLayout) findViewById(R.id.ll_urge_time);
        tv_urge_time = (TextView) findViewById(R.id.tv_urge_time);
        txt_urge_type = (TextView) findViewById(R.id.txt_urge_type);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);

        iv_to_ruote.setOnClickListener(this);
        btn_call_phone.setOnClickListener(this);
        btn_call_from_company_phone.setOnClickListener(this);
    }

    /**
     * 设置View的内容
     */
    private void setViewContent()
    {
        // INVISIBLE rather than GONE keeps each button's space, so the row does not shift when
        // only one number is missing.
        if (StringUtil.isNull(orderInfo.getUserPhone()))
        {
            btn_call_from_company_phone.setVisibility(View.INVISIBLE);
        } else
        {
            btn_call_from_company_phone.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNull(orderInfo.getBookingPersonPhone()))
        {
            btn_call_phone.setVisibility(View.INVISIBLE);
        } else
        {
            btn_call_phone.setVisibility(View.VISIBLE);
        }
        // Type "0" labels the row as an urge time and "1" as a complaint time. Any other non-empty
        // type leaves the row's visibility as it was.
        if (StringUtil.isNull(orderInfo.getUrgeAndComplainType()))
        {
            ll_urge_time.setVisibility(View.GONE);
        } else
        {
            if ("0".equals(orderInfo.getUrgeAndComplainType()))
            {
                tv_urge_time.setText(orderInfo.getUrgeAndComplainTime());
                txt_urge_type.setText("催单时间：");
                ll_urge_time.setVisibility(View.VISIBLE);
            } else if ("1".equals(orderInfo.getUrgeAndComplainType()))
            {
                txt_urge_type.setText("投诉时间：");
                tv_urge_time.setText(orderInfo.getUrgeAndComplainTime());
                ll_urge_time.setVisibility(View.VISIBLE);
            }
        }
        // 起点坐标和终点坐标都有时才显示路线图标
        if (StringUtil.isNull(orderInfo.getReservedPlaceCoordinate())
                || StringUtil.isNull(orderInfo.getWay()))
        {
            iv_to_ruote.setVisibility(View.INVISIBLE);
        } else
        {
            iv_to_ruote.setVisibility(View.VISIBLE);
        }
        tv_order_no.setText(orderInfo.getOrderNo());// 订单号
        // filterNull turns a value StringUtil.isNull rejects into "", so the address views get an
        // empty string instead.
        tv_reserved_place.setText(filterNull(orderInfo.getReservedPlace()));
        tv_target_address.setText(filterNull(orderInfo.getTargetAddress()));

        // A missing distance shows as "0公里". Otherwise the server text is used unchanged, so
        // "12.5" shows as "12.5公里".
        String kilometerNumber = StringUtil.isNull(orderInfo.getKilometerNumber()) ? "0" : orderInfo.getKilometerNumber();
        tv_kilometer_number.setText(kilometerNumber + "公里");
        String sendTime = orderInfo.getReservedTime();// 发货时间
        // The reservation time is split by YmdHelper into three pieces, one for each of the three
        // date views.
        String timeYears = YmdHelper.parseYear(sendTime);
        String timeMd = YmdHelper.parseTime(sendTime);
        String timeMoonWeek = YmdHelper.parseMonthDayWeek(sendTime);
        tv_txt_time_year.setText(timeYears);
        tv_txt_time_date.setText(timeMd);
        tv_txt_time_moon_week.setText(timeMoonWeek);

        // tag "1" and "2" both show only the receive time, and "3" adds the service start time.
        // Each of these rows is hidden when its value is empty.
        if (("0").equals(tag))
        {// tag为0时不显示接件时间和服务开始时间
            ll_receive_time.setVisibility(View.GONE);
            ll_service_start_view.setVisibility(View.GONE);
        } else if (("1").equals(tag))
        {
            // 接件时间
            if (StringUtil.isNull(orderInfo.getReceiveTime()))
            {
                ll_receive_time.setVisibility(View.GONE);
            } else
            {
                ll_receive_time.setVisibility(View.VISIBLE);
                // Trimmed and cut to at most 19 characters by formatDateTimeStringToMax19Length
                // before it is shown.
                tv_receive_time.setText(formatDateTimeStringToMax19Length(filterNull(orderInfo.getReceiveTime())));
            }
        } else if (("2").equals(tag))
        {
            // 接件时间
            if (StringUtil.isNull(orderInfo.getReceiveTime()))
            {
                ll_receive_time.setVisibility(View.GONE);
            } else
            {
                ll_receive_time.setVisibility(View.VISIBLE);
                tv_receive_time.setText(formatDateTimeStringToMax19Length(filterNull(orderInfo.getReceiveTime())));
            }
        } else if (("3").equals(tag))
        {
            if (StringUtil.isNull(orderInfo.getReceiveTime()))
            {
                ll_receive_time.setVisibility(View.GONE);
            } else
            {
                ll_receive_time.setVisibility(View.VISIBLE);
                tv_receive_time.setText(formatDateTimeStringToMax19Length(filterNull(orderInfo.getReceiveTime())));
            }
            if (StringUtil.isNull(orderInfo.getServiceStartTime()))
            {
                ll_service_start_view.setVisibility(View.GONE);
            } else
            {
                ll_service_start_view.setVisibility(View.VISIBLE);
                tv_service_start_time.setText(formatDateTimeStringToMax19Length(filterNull(orderInfo.getServiceStartTime())));
            }
        }
        // This payer text is also used below to build the fee line when no payment-type text is
        // given.
        String payWays = orderInfo.getPayerTypeStr();// 支付方式
        tv_pay_type.setText(payWays);
        tv_item_name.setText(StringUtil.isNull(orderInfo.getItemName()) ? "--" : orderInfo.getItemName());
        // Weight and service money are joined to their unit text with no formatting, so a value of
        // 3 shows as "3公斤".
        tv_item_he.setText(orderInfo.getItemWeight() + "公斤");
        String serviceMoney = orderInfo.getServiceMoney() + "元";
        // A non-empty payment-type text takes precedence. Otherwise the fee is shown with a
        // reminder of whom to collect from: payer "发件人" with money 15 gives "15元（请向商家收费）". For any
        // other payer the forecast view keeps its previous text.
        if (!StringUtil.isNull(orderInfo.getPaymentTypeStr()))
        {
            tv_forecast.setText(orderInfo.getPaymentTypeStr());
        } else
        {
            if ("发件人".equals(payWays))
            {
                tv_forecast.setText(serviceMoney + "（请向商家收费）");
            } else if ("收件人".equals(payWays))
            {
                tv_forecast.setText(serviceMoney + "(请向客户收费)");
            }
        }

        tv_remarks.setText((String) orderInfo.getRemarks());
        orderInfo.getOrderTaskStatus();

        tv_recipient_name.setText(orderInfo.getReceiveUserName());
        send_pepole_name.setText(orderInfo.getCustomerUserName());
        //备注信息
        if (StringUtil.isNull(orderInfo.getMemoInfo()))
        {
            ll_order_memoinfo.setVisibility(View.GONE);
        } else
        {
            ll_order_memoinfo.setVisibility(View.VISIBLE);
            tv_memoInfo.setText(orderInfo.getMemoInfo());
        }
        //订单执行说明
        if (StringUtil.isNull(orderInfo.getOrderExecuteTypeStr()))
        {
            ll_order_execute_type.setVisibility(View.GONE);
        } else
        {
            ll_order_execute_type.setVisibility(View.VISIBLE);
            tv_order_execute_type.setText(orderInfo.getOrderExecuteTypeStr());
        }
        // The appointment row is always visible. isAppointment "1" shows the receive appointment
        // text and "2" shows a time range. Any other value leaves the row's text as the layout
        // sets it.
        ll_send_time_appointment.setVisibility(View.VISIBLE);
        if ("1".equals(orderInfo.getIsAppointment()))
        {
            tv_send_time_appointment.setText(orderInfo.getReceiveTimeAppointment());
        } else if ("2".equals(orderInfo.getIsAppointment()))
        {
            // The join order below uses sendTimeAppointments as the start of the range and
            // sendTimeAppointment as its end.
            String sendTimeAppointments = orderInfo.getSendTimeAppointments();
            String str = orderInfo.getSendTimeAppointment();
            str = YmdHelper.parseTime(str);
            // The parsed start and end times are joined with "-".
            String arg = YmdHelper.parseTime(sendTimeAppointments) + "-" + str;
            tv_send_time_appointment.setText(arg);
        }
    }

    /***
     * 过滤空值
     */
    private String filterNull(String str)
    {
        // For example, null comes back as "" and "abc" comes back unchanged.
        return StringUtil.isNull(str) ? "" : str;
    }

    /**
     * The goods table built by showOrderInfoList has one row per resultList entry and four columns
     * per row. It is only created when the list is non-empty.
     */
    private String[][] datasS;
    private OrderInfoAdapter adapter;

    /**
     * 解析订单详情中的商品列表
     */
    private void showOrderInfoList(JSONObject object)
    {
        try
        {
            object.optString("msg");
            // getJSONObject throws a JSONException when "data" is absent, which the catch below
            // handles.
            object = object.getJSONObject("data");
            // resultList must be an array of arrays. Each inner array is one goods row, and its
            // cells are read by column index.
            JSONArray array = object.getJSONArray("resultList");
            int length = array.length();
            // An empty list sets no adapter, so the goods list stays empty and the header still
            // shows.
            if (length != 0)
            {
                datasS = new String[length][4];
                for (int i = 0; i < length; i++)
                {
                    JSONArray arr = array.optJSONArray(i);
                    int length2 = arr.length();
                    for (int y = 0; y < length2; y++)
                    {

                        // Appending "" turns a JSON null into the text "null", which is shown as
                        // "--". Every other value is read as its string form.
                        if ("null".equals(arr.get(y) + ""))
                        {
                            datasS[i][y] = "--";
                        } else
                        {
                            datasS[i][y] = arr.getString(y);
                        }
                    }
                }
                Log.e("订单详细", "yes");
                // The adapter keeps this same array rather than a copy, and setting it replaces
                // any adapter set before.
                adapter = new OrderInfoAdapter(OrderStartingActivity.this, datasS);
                lv_order_info.setAdapter(adapter);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows one goods row per table row. Column 0 goes to the name view, column 2 to the num view
     * and column 3 to the price view, and column 1 is never shown.
     */
    private class OrderInfoAdapter extends BaseAdapter
    {
        private Context context;
        private String[][] datasN;
        private LayoutInflater inflater;
        private Integer index = -1;

        public OrderInfoAdapter(Context context, String[][] datas)
        {
            this.context = context;
            this.datasN = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return datasN.length == 0 ? 0 : datasN.length;
        }

        @Override
        public Object getItem(int position)
        {
            return datasN[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            NumViewHolder holder;
            // Rows are recycled. A row is inflated and its views are cached in a NumViewHolder tag
            // only when convertView is null. Otherwise the cached holder is reused, so all three
            // texts must be set on every call.
            if (convertView == null)
            {
                holder = new NumViewHolder();
                convertView = inflater.inflate(R.layout.item_order_info, parent, false);
                holder.tv_os_order_info_name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_os_order_info_name);
                holder.tv_os_order_info_num = (TextView) convertView.findViewById(R.id.tv_os_order_info_num);
                holder.tv_os_order_info_price = (TextView) convertView.findViewById(R.id.tv_os_order_info_price);
                convertView.setTag(holder);
            } else
            {
                holder = (NumViewHolder) convertView.getTag();
            }

            holder.tv_os_order_info_name.setText(datasN[position][0]);
            holder.tv_os_order_info_num.setText(datasN[position][2]);
            holder.tv_os_order_info_price.setText(datasN[position][3]);

            return convertView;
        }

    }

    /**
     * Caches a row's three views so getView does not look them up again for a recycled row.
     */
    private class NumViewHolder
    {
        public AlwaysMarqueeTextView tv_os_order_info_name;
        public TextView tv_os_order_info_num, tv_os_order_info_price;
    }

    /***
     * 查看餐品详请
     */

    private final int GET_ORDER_DETAILS_SUCCESS = 33;// 获取到餐品列表
    /**
     * These two values are the only message codes issueHandler acts on. Any other code falls
     * through the switch and is ignored.
     */
    private final int GET_ORDER_DETAILS_FAIL = 34;// 获取餐品失败

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. Callbacks from the request post here, so views are only changed on the UI thread.
     */
    private Handler issueHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GET_ORDER_DETAILS_SUCCESS://获取餐品详情成功

                    JSONObject json = (JSONObject) msg.obj;
                    // The full response is passed on, and showOrderInfoList reads data.resultList
                    // from it.
                    showOrderInfoList(json);
                    break;
                case GET_ORDER_DETAILS_FAIL:
                    // The server message carried in obj is not shown. The goods header and its
                    // fold icon are hidden so that no empty section remains.
                    StringUtil.isNull((String) msg.obj);
                    tv_order_info.setVisibility(View.GONE);
                    iv_order_info.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /***
     * 通过请求服务器，获得订单中商品列表信息
     */
    private void getOrderDetails()
    {
        // Builds the URL as base + "/dds/dispatchcenter/orderDetails?orderId=" + id + "&imei=" +
        // device id. For order id 42 the query part reads "?orderId=42&imei=..." plus the device
        // id.
        String serverUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(serverUrl);
        sb.append("/dds/dispatchcenter/orderDetails");
        sb.append("?").append("orderId").append("=");
        sb.append(orderInfo.getOrderId());
        // When ManagerUtil cannot give an IMEI, the value kept by ddsApp is sent instead, so the
        // imei parameter is always appended.
        if (StringUtil.isNull(ManagerUtil.getIMEI(this)))
        {
            sb.append("&imei=");
            sb.append(ddsApp.getImei());
        } else
        {
            sb.append("&imei=");
            sb.append(ManagerUtil.getIMEI(this));
        }
        Log.e("订单餐品sb======", "" + sb);

        VolleyRequestUtil.RequestGet(this, sb.toString(), "order_detail", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener)
        {
            @Override
            public void onMyError(VolleyError error)
            {
                // A network or server error goes through the same failure path as a reply that
                // reports failure.
                issueHandler.sendEmptyMessage(GET_ORDER_DETAILS_FAIL);
            }

            @Override
            public String onMySuccess(String response)
            {
                // The reply is passed through StringUtil.formatJSON before parsing.
                String resultTrim = StringUtil.formatJSON(response);
                try
                {
                    JSONObject json = new JSONObject(resultTrim);
                    Log.e("订单餐品str======", "" + resultTrim);
                    Message message = new Message();
                    String result = json.optString("result");
                    String msg = json.optString("msg");
                    // Success is only a "result" field equal to the string "true". Any other
                    // value, or a missing field, is treated as failure and carries "msg" as the
                    // message object.
                    if ("true".equals(result))
                    {
                        message.what = GET_ORDER_DETAILS_SUCCESS;
                        message.obj = json;
                    } else
                    {

                        message.what = GET_ORDER_DETAILS_FAIL;
                        message.obj = msg;
                    }
                    issueHandler.sendMessage(message);

                } catch (JSONException e)
                {
                    // A reply that is not valid JSON is treated like a failed request, so the
                    // goods header is hidden.
                    e.printStackTrace();
                    issueHandler.sendEmptyMessage(GET_ORDER_DETAILS_FAIL);
                }
                // The null return value is not used anywhere in the code shown here.
                return null;
            }

        }, false);
    }

    //默认打开订单
    private boolean openOrderInfo = true;

    /***
     * 点击控件监听
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_call_from_company_phone://拨打商家电话
                // The number is checked again at tap time. ACTION_DIAL only opens the dialer with
                // the number filled in, so no call permission is needed.
                if (StringUtil.isNull(orderInfo.getUserPhone()))
                {
                    DialogUtil.showToast(this, R.string.mapview_get_phone_fail);
                } else
                {
                    DialogUtil.dialogMessage(
                            this,
                            getString(R.string.prompt_title),
                            "确定要拨打电话：" + orderInfo.getUserPhone(),
                            getString(R.string.alert_ok),
                            getString(R.string.alert_cancel),
                            "",
                            new DialogUtil.DialogOnClickListener()
                            {
                                @Override
                                public void onDialogClick(DialogInterface dialog, int result, int id)
                                {
                                    switch (id)
                                    {
                                        // Only the dialog result id -5 starts the dialer, and any
                                        // other id does nothing here.
                                        case -5:
                                            Intent intent2 = new Intent("android.intent.action.DIAL", Uri
                                                    .parse("tel:" + orderInfo.getUserPhone()));
                                            startActivity(intent2);
                                            break;
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_call_phone://拨打订餐人电话
                // Same confirm-then-dial flow as the merchant button, but using the booking
                // person's number.
                if (StringUtil.isNull(orderInfo.getBookingPersonPhone()))
                {
                    DialogUtil.showToast(this, R.string.mapview_get_phone_fail);
                } else
                {
                    DialogUtil.dialogMessage(
                            this,
                            getString(R.string.prompt_title),
                            "确定要拨打电话：" + orderInfo.getBookingPersonPhone(),
                            getString(R.string.alert_ok),
                            getString(R.string.alert_cancel),
                            "",
                            new DialogUtil.DialogOnClickListener()
                            {
                                @Override
                                public void onDialogClick(DialogInterface dialog, int result, int id)
                                {
                                    switch (id)
                                    {
                                        case -5:
                                            Intent intent = new Intent("android.intent.action.DIAL", Uri
                                                    .parse("tel:" + orderInfo.getBookingPersonPhone()));
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                }
                break;
            case R.id.iv_order_info://订单信息是否展开

                // openOrderInfo starts as true, so the first tap folds the list. Each tap flips
                // the flag, sets the box2 icon when folded and the box icon when open.
                if (openOrderInfo == false)
                {
                    iv_order_info.setBackgroundResource(R.mipmap.box);
                    ll_order_lv_info.setVisibility(View.VISIBLE);
                    openOrderInfo = true;
                } else
                {
                    iv_order_info.setBackgroundResource(R.mipmap.box2);
                    ll_order_lv_info.setVisibility(View.GONE);
                    openOrderInfo = false;
                }

                break;
            case R.id.iv_to_ruote://点击路线图标，跳转到RouteActivity页面
                // The route page is only opened when ManagerUtil reports a network connection.
                // Otherwise a toast asks the user to check it.
                if (ManagerUtil.checkNetState(this))
                {
                    goToRoutePlan();
                } else
                {
                    Toast.makeText(this, "检查是否连接网络", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /***
     * 跳转到规划路线
     */
    private void goToRoutePlan()
    {

        // The whole order is passed along with the start and end names and coordinates. The end
        // coordinate comes from getWay, the same value setViewContent requires before showing the
        // route icon.
        Intent intent = new Intent(this, RouteActivity.class);
        intent.putExtra("route_search_order", orderInfo);
        intent.putExtra("route_start", orderInfo.getReservedPlace());
        intent.putExtra("start_coordinate", orderInfo.getReservedPlaceCoordinate());
        intent.putExtra("route_end", orderInfo.getTargetAddress());
        intent.putExtra("end_coordinate", orderInfo.getWay());
        startActivity(intent);
    }

    /***
     * 去掉首尾空白后截取时间字符串，最多19位
     */
    private String formatDateTimeStringToMax19Length(String dateTimeString)
    {
        String formatDateTimeString = "";
        // A null or whitespace-only input returns "". Otherwise the value is trimmed and cut to 19
        // characters, so a 23-character value keeps only its first 19 and a 10-character value is
        // returned whole.
        if (dateTimeString != null && dateTimeString.trim().length() != 0)
        {
            dateTimeString = dateTimeString.trim();
            if (dateTimeString.length() > 19)
            {
                formatDateTimeString = dateTimeString.substring(0, 19);
            } else
            {
                formatDateTimeString = dateTimeString;
            }
        }
        return formatDateTimeString;
    }

}
