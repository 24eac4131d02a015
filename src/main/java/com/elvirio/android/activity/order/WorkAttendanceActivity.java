/*
 * Drives the screen where a driver clocks in, clocks out and switches between working and resting,
 * and shows the driver's current and next shift. On creation it reads the device position into
 * coor and posts it with the device id to the scheduling endpoint. Every network result, from both
 * that load and each doSign call, is handed to signHandle as a Message. signHandle updates the
 * views and the shared state fields controlStatus, nowWorkStatus and isSignOn2Rest. Clicks on the
 * sign button read nowWorkStatus and the shift times stored by showSignData to choose which sign
 * request to send. The first clock-in of the screen's life goes through the health-report check in
 * isUploadHealthCod.
 */
package com.elvirio.android.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.SelectCustomerActivity;
import com.elvirio.android.activity.more.project.ProjectReportDriverActivity;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.service.SendingLocationService;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.widget.SignOnDialog;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreate, so none of these fields may be touched before
 * bind has run.
 */
public class WorkAttendanceActivity extends BaseActivity {


    @BindView(R.id.srl_wa_refresh)
    SmartRefreshLayout srlWaRefresh;
    @BindView(R.id.ll_wa_sign_customer)
    LinearLayout llWaSignCustomer;
    @BindView(R.id.tv_wa_distance)
    TextView tvWaDistance;
    @BindView(R.id.tv_wa_sign)
    TextView tvWaSign;
    @BindView(R.id.iv_wa_change_work_status)
    TextView ivWaChangeWorkStatus;
    @BindView(R.id.tv_wa_driver_position)
    TextView tvWaDriverPosition;
    @BindView(R.id.tv_wa_driver_name)
    TextView tvWaDriverName;
    @BindView(R.id.tv_wa_sign_customer)
    AlwaysMarqueeTextView tvWaSignCustomer;
    @BindView(R.id.iv_wa_working)
    ImageView ivWaWorking;
    @BindView(R.id.iv_wa_working_status)
    ImageView ivWaWorkingStatus;
    @BindView(R.id.iv_wa_rest)
    ImageView ivWaRest;
    @BindView(R.id.iv_wa_rest_status)
    ImageView ivWaRestStatus;
    @BindView(R.id.tv_wa_today_time)
    TextView tvWaTodayTime;
    @BindView(R.id.tv_wa_today_dizhi)
    TextView tvWaTodayDizhi;
    @BindView(R.id.tv_wa_today_ciri)
    TextView tvWaTodayCiri;
    @BindView(R.id.tv_wa_tommrow_time)
    TextView tvWaTommrowTime;
    @BindView(R.id.tv_wa_tommorw_ciri)
    TextView tvWaTommorwCiri;
    @BindView(R.id.tv_wa_tommrow_dizhi)
    TextView tvWaTommrowDizhi;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunctionNew;
    @BindView(R.id.tv_top_fun_name)
    TextView tvTopFunName;
    @BindView(R.id.ll_top_fun_new)
    LinearLayout llTopFunNew;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopNew;
    @BindView(R.id.ll_wa_attendance)
    LinearLayout llWaAttendance;
    @BindView(R.id.ll_wa_no_attendance)
    LinearLayout llWaNoAttendance;
    @BindView(R.id.title_notice)
    LinearLayout titleNotice;
    @BindView(R.id.notice)
    VerticalTextview tvNotice;
    /**
     * Shift id taken from the "first" schedule entry; doSign sends it as the tid parameter, or an
     * empty value when no schedule or id is present.
     */
    private String tid;
    /**
     * One of SIGN_OUT_Y (at work), SIGN_OUT_N (off work) or SIGN_REST (resting); the sign button
     * branches on it. It stays null until the first load succeeds, and while null the sign button
     * does nothing.
     */
    private String nowWorkStatus;
    /**
     * Raw server state from showSignData: "0" working, "3" resting, "2" off work. It also decides
     * whether the status button sends a rest or a resume request.
     */
    private String controlStatus;
    private JSONObject driverSchedulingInfo;
    /**
     * Set to true by the first pull-to-refresh and never reset. After that, loads finish the
     * refresh header and no longer rebuild the notice ticker.
     */
    private boolean isRefresh = false;

    /**
     * Values sent as isOrNoSign: Y starts or resumes work, N ends work, R starts a rest.
     */
    private final String SIGN_OUT_Y = "Y";
    private final String SIGN_OUT_N = "N";
    private final String SIGN_REST = "R";
    /**
     * statusNow values the sign endpoint returns on success, mapped in doSign to QD, QT and QQ
     * message codes.
     */
    private final String SIGN_IN_QD = "QD";
    private final String SIGN_OUT_QT = "QT";
    private final String SIGN_REST_QQ = "QQ";

    /**
     * Message.what codes posted to signHandle; each is a distinct value, because the handler
     * switches on them.
     */
    private final int SIGN_OUT_SUCCESS_7 = 7;

    private final int SIGN_SUCCESS_4 = 4;
    private final int SIGN_REST_SUCCESS_13 = 13;
    private final int SIGN_FAILE_5 = 5;
    private final int SIGN_ERROR_6 = 6;
    private final int GET_DRIVER_SIGN_SUCCESS = 8;
    private final int GET_DRIVER_SIGN_FAIL = 9;
    private final int FAIL_REQUEST = 11;
    //上下班时间
    private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
    /**
     * True until the first clock-in press, which is routed to the health-report check instead of
     * signing directly.
     */
    private boolean flag = true;
    /**
     * Shift bounds as "HH:mm" strings from the schedule response; the sign button uses them to
     * decide whether clocking out counts as leaving early.
     */
    private String fristTime = null, firstStartTime = null, firstOverTime = null;
    private String secondStartTime = null, secondOverTime = null;
    /**
     * Notice texts from driverInfo, kept so the handler can pass them to showNotice after
     * showSignData has run.
     */
    private JSONArray noticeArr = null;
    /**
     * Latitude and longitude in degrees; they keep their previous values when no position is
     * available, and start at 0.0.
     */
    private double ltd,lgd;
    private GeoPoint geoPoint;
    /**
     * "lat,lng" string sent with every request; "0.0,0.0" marks that no position has been read
     * yet.
     */
    private String coor;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_work_attendance;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.work_attendance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initView uses them, and initData must set coor
        // before getSignData sends it as driverCoordinate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();//初始化控件
        initData();
        //加载签到数据
        getSignData();
    }
    /**
     * 初始化轮播公告
     */
    private void showNotice(final JSONArray noticeJSONArray) {
        // A missing or empty array hides the whole notice bar and leaves any running ticker
        // untouched.
        if(noticeJSONArray == null || noticeJSONArray.length() == 0){
            titleNotice.setVisibility(View.GONE);
            return;
        }
        final ArrayList<String> notice=new ArrayList<>(noticeJSONArray.length());
        for(int i=0;i<noticeJSONArray.length();i++){
            notice.add(noticeJSONArray.optString(i));
        }
        if(notice.size()==0){
            titleNotice.setVisibility(View.GONE);
        }else{
            Log.e("当前View",String.valueOf(tvNotice.getChildCount()));
            // The ticker's children are cleared first when it already holds two or more, so
            // reloading the list does not stack extra views.
            if(tvNotice.getChildCount()>=2){
                tvNotice.removeAllViews();
            }
            //设置公告列表
            tvNotice.setTextList(notice);
            //设置文字大小与颜色
            tvNotice.setText(13, 10, Color.BLACK);
            //设置停留时长，单位毫秒
            tvNotice.setTextStillTime(5000);
            //设置动画时长，单位毫秒
            tvNotice.setAnimTime(200);
            //设置开启从下往上滚动
            tvNotice.startAutoScroll();
        }
    }
    /**
     * Runs on the first clock-in press. It asks the server for the driver's pending report
     * projects; a non-empty list blocks clocking in with a dialog, and an empty list signs in at
     * once.
     */
    private void isUploadHealthCod() {
        String url1 = ddsApp.getAppConfigInfo().getApplicationUrl();

        StringBuffer stringBuffer=new StringBuffer(url1);
        stringBuffer.append("/m/project/bws");
        // Uses the application's IMEI, or the value saved under "save_imei" when the application
        // has none.
        stringBuffer.append("?imei="+(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(WorkAttendanceActivity.this, "save_imei", "") : ddsApp.getImei()));
        VolleyRequestUtil.RequestGet(WorkAttendanceActivity.this,
                stringBuffer.toString(), "getProjectList",
                new VolleyListenerInterface(WorkAttendanceActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String str) {
                        Log.e("开工获取项目列表成功str======",""+str);
                        // Parsed with fastjson rather than org.json; a "result" other than "true"
                        // only shows the server's msg, and the flag stays false, so the next press
                        // signs in without this check.
                        com.alibaba.fastjson.JSONObject object= com.alibaba.fastjson.JSONObject.parseObject(str);
                        if("true".equals(object.getString("result"))){
                            com.alibaba.fastjson.JSONArray array=object.getJSONArray("data");
                            if(array.size()!=0){
                               showDialogInfo();
                            }else{
                                doSign(SIGN_OUT_Y,"true");
                            }
                        }else{
                            ToastUtil.showShort(WorkAttendanceActivity.this,object.getString("msg"));
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Log.e("开工获取项目列表错误str======",""+error.toString());
                        ToastUtil.showShort(WorkAttendanceActivity.this, "获取疫情防控列表失败");
                    }
                }, false);
    }

    /**
     * Converts the last known map position to degrees and builds coor. If there is no fix, it
     * starts the location service and asks the user to refresh.
     */
    private void initData() {
        geoPoint = BaiduLocation.getMyPosition();
        if(geoPoint!=null){
            // The E6 values are integer micro-degrees, so dividing by 1e6 gives degrees; for
            // example 31230416 becomes 31.230416.
            ltd = (double) geoPoint.getLatitudeE6()/1e6;
            lgd = (double) geoPoint.getLongitudeE6()/1e6;
        }
        coor = ltd+","+lgd;
        // Happens when no position has ever been read, since ltd and lgd then still hold their
        // initial 0.0.
        if("0.0,0.0".equals(coor)){
            ToastUtil.showShort(WorkAttendanceActivity.this, "未获取到当前位置，请点击刷新按钮");
            // From API 26 a background app has to start the service as a foreground service; older
            // versions use a plain startService.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上
                Intent intent = new Intent(this, SendingLocationService.class);
                intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                startForegroundService(intent);
            }else{
                Intent intent = new Intent(this, SendingLocationService.class);
                intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                startService(intent);
            }
        }else if (StringUtil.isNull(coor)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上
                Intent intent = new Intent(this, SendingLocationService.class);
                intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                startForegroundService(intent);
            }else{
                Intent intent = new Intent(this, SendingLocationService.class);
                intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                startService(intent);
            }
            ToastUtil.showShort(WorkAttendanceActivity.this, "未获取到当前位置，请点击刷新按钮");
        }
    }

    /**
     * Sets up pull-to-refresh and the top-right statistics icon.
     */
    private void initView() {
        srlWaRefresh.setRefreshHeader(new MaterialHeader(this));
        srlWaRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Marks the load as a refresh, so the handler closes the refresh header when the
                // reply arrives.
                isRefresh = true;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上
                    Intent intent = new Intent(WorkAttendanceActivity.this, SendingLocationService.class);
                    WorkAttendanceActivity.this.stopService(intent);
                }else{
                    Intent intent = new Intent(WorkAttendanceActivity.this, SendingLocationService.class);
                    WorkAttendanceActivity.this.stopService(intent);
                }
                // Restarts SendingLocationService right after stopping it, then re-reads the
                // position and reloads the sign data with the new coor.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上
                    Intent intent = new Intent(WorkAttendanceActivity.this, SendingLocationService.class);
                    intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    WorkAttendanceActivity.this.startForegroundService(intent);
                }else{
                    Intent intent = new Intent(WorkAttendanceActivity.this, SendingLocationService.class);
                    intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    WorkAttendanceActivity.this.startService(intent);
                }
                initData();
                getSignData();
            }
        });
        //更多菜单（有统计功能）
        llTopFunNew.setVisibility(View.VISIBLE);
        ivTopFunctionNew.setVisibility(View.VISIBLE);
        tvTopFunName.setVisibility(View.GONE);
        ivTopFunctionNew.setImageResource(R.mipmap.btn_kaoqintongji);
    }

    /**
     * 开工前疫情防控上报
     */
    private  void showDialogInfo() {
        final Dialog dialog=new Dialog(this,R.style.MyDialogStyleBottom);
        View view= View.inflate(this,R.layout.order_dialog,null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window=dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This later call overrides the true set above, so a tap outside never closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        view.findViewById(R.id.iv_dialog_close).setOnClickListener(view1 -> {
            dialog.dismiss();
            finish();
        });
        TextView tv_dialog_message=view.findViewById(R.id.tv_dialog_message);
        tv_dialog_message.setText("你尚未获取接单资格,暂时无法开工,请上报信息后再试");
        TextView tvDialogSure=view.findViewById(R.id.tv_dialog_sure);
        tvDialogSure.setText("立刻前往");
        view.findViewById(R.id.ll_dialog_cancel).setOnClickListener(view1 -> {
            dialog.dismiss();
            finish();
        });
        view.findViewById(R.id.ll_dialog_sure).setOnClickListener(view1 -> {
            dialog.dismiss();
            startActivity(new Intent(WorkAttendanceActivity.this, ProjectReportDriverActivity.class));
        });
    }
    /**
     * 当前未到下班时间,确认是否要早退
     */
    private  void showLeaveEarly() {
        final Dialog dialog=new Dialog(this,R.style.MyDialogStyleBottom);
        View view= View.inflate(this,R.layout.order_dialog,null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window=dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        view.findViewById(R.id.iv_dialog_close).setOnClickListener(view1 -> {
            dialog.dismiss();
            finish();
        });
        TextView tv_dialog_message=view.findViewById(R.id.tv_dialog_message);
        tv_dialog_message.setText("当前未到下班时间,您是否确认早退并打卡");
        TextView tvDialogSure=view.findViewById(R.id.tv_dialog_sure);
        tvDialogSure.setText("确认");
        view.findViewById(R.id.ll_dialog_cancel).setOnClickListener(view1 -> {
                        dialog.dismiss();
        });
        view.findViewById(R.id.ll_dialog_sure).setOnClickListener(view1 -> {
            dialog.dismiss();
            doSign(SIGN_OUT_N,"true");
        });

    }
    /**
     * 弹出疫情防控上报
     */
    private  void alterHealth() {
        final Dialog dialog=new Dialog(this,R.style.MyDialogStyleBottom);
        View view= View.inflate(this,R.layout.view_dialog_driver_epidemic,null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window=dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * 显示签到界面信息数据
     * @param jsonObject
     */
    private void showSignData(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        //签到部分
        int distance = data.optInt("customerDistance");
        tvWaDistance.setText("距离门店" + distance + "米");
        // The server's isDriverClock flag picks the error or normal background for the sign
        // button.
        if ("false".equals(data.optString("isDriverClock"))) {
            tvWaSign.setBackground(getResources().getDrawable(R.drawable.work_attendance_sign_erro));
        } else {
            tvWaSign.setBackground(getResources().getDrawable(R.drawable.work_attendance_sign_normal));
        }
        JSONObject driverInfo = data.optJSONObject("driverInfo");
        controlStatus = driverInfo.optString("controlStatus");
        if ("0".equals(controlStatus)) {
            tvWaSign.setText("下班打卡\n" + getCurrentHourMinute());
            nowWorkStatus = SIGN_OUT_Y;
            ivWaChangeWorkStatus.setVisibility(View.VISIBLE);
            ivWaChangeWorkStatus.setText("休息一下");
            ivWaWorking.setVisibility(View.VISIBLE);
            ivWaWorkingStatus.setVisibility(View.VISIBLE);
        } else if ("3".equals(controlStatus)) {
            tvWaSign.setText("下班打卡\n" + getCurrentHourMinute());
            nowWorkStatus = SIGN_REST;
            ivWaChangeWorkStatus.setVisibility(View.VISIBLE);
            ivWaChangeWorkStatus.setText("继续工作");
            ivWaRest.setVisibility(View.VISIBLE);
            ivWaRestStatus.setVisibility(View.VISIBLE);
            isSignOn2Rest = true;
        } else if ("2".equals(controlStatus)) {
            tvWaSign.setText("上班打卡\n" + getCurrentHourMinute());
            nowWorkStatus = SIGN_OUT_N;
            ivWaChangeWorkStatus.setVisibility(View.GONE);
            ivWaRest.setVisibility(View.GONE);
            ivWaRestStatus.setVisibility(View.GONE);
            ivWaWorking.setVisibility(View.GONE);
            ivWaWorkingStatus.setVisibility(View.GONE);
        }else{
            nowWorkStatus = SIGN_OUT_N;
        }
        String driverCompany = driverInfo.optString("driverCompany");//所属公司
        String driverQuarter = driverInfo.optString("driverQuarter");//岗位
        String driverSalaryType = driverInfo.optString("driverSalaryType");//计薪方式
        noticeArr = driverInfo.optJSONArray("notice");
        tvWaDriverPosition.setText(driverCompany + " - " + driverQuarter + " - " + driverSalaryType);

        String driverName = driverInfo.optString("driverName");
        tvWaDriverName.setText(driverName);

        String customerName = driverInfo.optString("customerName");
        tvWaSignCustomer.setText(customerName);

        driverInfo.optString("workStatus");

            driverSchedulingInfo = data.optJSONObject("driverSchedulingInfo");
            // A null or empty schedule object shows only the sign part; otherwise the "first"
            // entry fills today's slot and the "second" entry fills the next slot.
            if (driverSchedulingInfo != null) {
                // An object with no entries is treated as having no schedule.
                if (driverSchedulingInfo.length() > 0) {
                    JSONObject first = driverSchedulingInfo.optJSONObject("first");
                    if (first.length() <= 0) {
                        tvWaTodayTime.setText("暂无时间");
                        tvWaTodayDizhi.setText("暂无地址");
                    } else {
                        String workDate = first.optString("workDate");
                        firstStartTime = first.optString("startTime");
                        // fristTime is given the same overTime as firstOverTime.
                        fristTime = firstOverTime = first.optString("overTime");
                        String customer = first.optString("customerName");
                        tid = first.optString("tid");
                        int isAcrossDay = first.optInt("isAcrossDay");
                        tvWaTodayTime.setText(workDate + " " + firstStartTime + "-" + firstOverTime);
                        // isAcrossDay equal to 1 shows the tvWaTodayCiri marker for a shift that
                        // ends on the following day.
                        if (1 == isAcrossDay) {
                            tvWaTodayCiri.setVisibility(View.VISIBLE);
                        } else {
                            tvWaTodayCiri.setVisibility(View.GONE);
                        }
                        tvWaTodayDizhi.setText("本班次: " + customer);
                    }
                    JSONObject second = driverSchedulingInfo.optJSONObject("second");
                    // The next shift may be absent entirely; that shows the same placeholders as
                    // an empty entry.
                    if(second != null){
                        if (second.length() <= 0) {
                            tvWaTommrowTime.setText("暂无时间");
                            tvWaTommrowDizhi.setText("暂无地址");
                        } else {
                            String workDate = second.optString("workDate");
                            secondStartTime = second.optString("startTime");
                            secondOverTime = second.optString("overTime");
                            String customer = second.optString("customerName");
                            int isAcrossDay = second.optInt("isAcrossDay");
                            tvWaTommrowTime.setText(workDate + " " + secondStartTime + "-" + secondOverTime);
                            if (1 == isAcrossDay) {
                                tvWaTommorwCiri.setVisibility(View.VISIBLE);
                            } else {
                                tvWaTommorwCiri.setVisibility(View.GONE);
                            }
                            tvWaTommrowDizhi.setText("下一班: " + customer);
                        }
                    }else{
                        tvWaTommrowTime.setText("暂无时间");
                        tvWaTommrowDizhi.setText("暂无地址");
                    }
                    llWaAttendance.setVisibility(View.VISIBLE);
                    llWaNoAttendance.setVisibility(View.GONE);
                } else {//没有班表的只显示签到部分
                    llWaAttendance.setVisibility(View.GONE);
                    llWaNoAttendance.setVisibility(View.VISIBLE);
                }
            } else {
                llWaAttendance.setVisibility(View.GONE);
                llWaNoAttendance.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Posts the device id and current coor to the scheduling info endpoint and forwards the reply
     * to signHandle. A "true" result carries the whole JSON; otherwise it carries the server's
     * msg.
     */
    private void getSignData() {
        TDApplication tdApplication = (TDApplication) getApplicationContext();
        String url1 = tdApplication.getAppConfigInfo().getApplicationUrl();

        StringBuffer stringBuffer=new StringBuffer(url1);
        stringBuffer.append("/m/scheduling/info");

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("imei", (StringUtil.isNull(tdApplication.getImei()) ? SharedPreferencesUtil.getString(WorkAttendanceActivity.this, "save_imei", "") : tdApplication.getImei()));
        dataMap.put("driverCoordinate", coor);
        Log.e("班表个人信息sb", "" + stringBuffer);
        VolleyRequestUtil.RequestPost(WorkAttendanceActivity.this,
                stringBuffer.toString(), "workdriverinfo", dataMap,
                new VolleyListenerInterface(WorkAttendanceActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String str) {
                        str = StringUtil.formatJSON(str);
                        Log.e("班表个人信息str======", "" + str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String result = json.optString("result");
                            String msg = json.optString("msg");
                            Message message = new Message();
                            if ("true".equals(result)) {
                                message.what = GET_DRIVER_SIGN_SUCCESS;
                                message.obj = json;
                            } else {
                                message.what = GET_DRIVER_SIGN_FAIL;
                                message.obj = msg;
                            }
                            signHandle.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable replies and network errors both post FAIL_REQUEST, which
                            // carries no payload and gets no action from the handler.
                            signHandle.sendEmptyMessage(FAIL_REQUEST);
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        signHandle.sendEmptyMessage(FAIL_REQUEST);
                    }
                }, false);

    }

    /**
     * 获取当前时间(时:分:秒)
     *
     * @return
     */
    private String getCurrentHourMinute() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        String currentTime = "";

        if (hour < 10) {
            currentTime += "0" + hour;
        } else {
            currentTime += hour;

        }
        currentTime += ":";
        if (minute < 10) {
            currentTime += "0" + minute;
        } else {
            currentTime += minute;
        }
        currentTime += ":";
        if (second < 10) {
            currentTime += "0" + second;
        } else {
            currentTime += second;
        }
        return currentTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上下班签到
     *
     * @param isFlag 签到类型：Y上班，N下班，R休息
     * @param isTime 手动点击是false，早退和上班是true
     */
    private void doSign(final String isFlag, String isTime) {
        TDApplication tdApplication = (TDApplication) getApplicationContext();
        String url1 = tdApplication.getAppConfigInfo().getApplicationUrl();

        StringBuffer stringBuffer=new StringBuffer(url1);
        stringBuffer.append("/m/driverSignIn/driverSignInNew");
        stringBuffer.append("?imei=" + (StringUtil.isNull(tdApplication.getImei()) ? SharedPreferencesUtil.getString(WorkAttendanceActivity.this, "save_imei", "") : tdApplication.getImei()));
        stringBuffer.append("&isOrNoSign=" + isFlag);
        stringBuffer.append("&coor=" + coor);
        // tid is sent only when the schedule has entries and a shift id was read; every other case
        // sends an empty tid.
        if (driverSchedulingInfo != null) {
            if (driverSchedulingInfo.length() <= 0) {
                stringBuffer.append("&tid=" + "");
            } else {
                if (StringUtil.isNull(tid)) {
                    stringBuffer.append("&tid=" + "");
                } else {
                    stringBuffer.append("&tid=" + tid);
                }
            }
        } else {
            stringBuffer.append("&tid=" + "");
        }
        stringBuffer.append("&isClock=" + isTime);
        Log.e("到店", "" + stringBuffer);
        VolleyRequestUtil.RequestGet(WorkAttendanceActivity.this, stringBuffer.toString(), "signonandoffnew",
                new VolleyListenerInterface(WorkAttendanceActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String str) {
                        str = StringUtil.formatJSON(str);
                        Log.e("到店str======", "" + str);
                        try {
                            json = new JSONObject(str);
                            // getString throws when result or msg is missing, which lands in the
                            // catch and reports SIGN_ERROR_6.
                            String result = json.getString("result");
                            String msg = json.getString("msg");
                            Message message = new Message();
                            message.obj = msg;
                            // A successful reply whose statusNow is none of QD, QT or QQ leaves
                            // what at 0, which matches no handler case and changes nothing.
                            if ("true".equals(result)) {
                                String statusNow = json.optString("statusNow");
                                if (SIGN_IN_QD.equals(statusNow)) {
                                    message.what = SIGN_SUCCESS_4;
                                } else if(SIGN_OUT_QT.equals(statusNow)){
                                    message.what = SIGN_OUT_SUCCESS_7;
                                }else if(SIGN_REST_QQ.equals(statusNow)){
                                    message.what = SIGN_REST_SUCCESS_13;
                                }
                            } else {
                                message.what = SIGN_FAILE_5;
                            }
                            signHandle.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            signHandle.sendEmptyMessage(SIGN_ERROR_6);
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        signHandle.sendEmptyMessage(SIGN_ERROR_6);
                    }
                }, false);

    }

    /**
     * Built on the thread that creates the activity, the main thread, so every case may update
     * views. Returning false lets the Handler's own empty handleMessage run afterwards.
     */
    @SuppressLint("HandlerLeak")
    private Handler signHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String obj;
            switch (msg.what) {
                // Clocked in, or resumed from rest: it shows the working state and sets
                // controlStatus to "0". The one-second dialog and sound play only for a real
                // clock-in while the activity is still alive.
                case SIGN_SUCCESS_4:
                    tvWaSign.setText("下班打卡\n" + getCurrentHourMinute());
                    nowWorkStatus = SIGN_OUT_Y;
                    ivWaChangeWorkStatus.setVisibility(View.VISIBLE);
                    ivWaChangeWorkStatus.setText("休息一下");
                    ivWaWorking.setVisibility(View.VISIBLE);
                    ivWaWorkingStatus.setVisibility(View.VISIBLE);
                    ivWaRest.setVisibility(View.GONE);
                    ivWaRestStatus.setVisibility(View.GONE);
                    controlStatus = "0";
                    if(!isSignOn2Rest && !isFinishing()){
                        showSignDialog();
                        MediaPlayer.create(WorkAttendanceActivity.this, R.raw.on_work).start();
                    }
                    break;
                // Clocked out: it shows the server message, resets the button to clock-in and
                // clears isSignOn2Rest, so the next clock-in greets the driver again.
                case SIGN_OUT_SUCCESS_7:
                    obj = (String) msg.obj;
                    ToastUtil.showShort(WorkAttendanceActivity.this, obj);
                    nowWorkStatus = SIGN_OUT_N;
                    controlStatus = "0";
                    tvWaSign.setText("上班打卡\n" + getCurrentHourMinute());
                    ivWaChangeWorkStatus.setVisibility(View.GONE);
                    ivWaRest.setVisibility(View.GONE);
                    ivWaRestStatus.setVisibility(View.GONE);
                    ivWaWorking.setVisibility(View.GONE);
                    ivWaWorkingStatus.setVisibility(View.GONE);
                    isSignOn2Rest = false;
                    break;
                // Rest started: the status button now offers to resume, and controlStatus "3"
                // makes its next press send a Y sign.
                case SIGN_REST_SUCCESS_13:
                    obj = (String) msg.obj;
                    ToastUtil.showShort(WorkAttendanceActivity.this, obj);
                    ivWaChangeWorkStatus.setVisibility(View.VISIBLE);
                    ivWaChangeWorkStatus.setText("继续工作");
                    ivWaRest.setVisibility(View.VISIBLE);
                    ivWaRestStatus.setVisibility(View.VISIBLE);
                    ivWaWorking.setVisibility(View.GONE);
                    ivWaWorkingStatus.setVisibility(View.GONE);
                    controlStatus = "3";
                    nowWorkStatus = SIGN_REST;
                    isSignOn2Rest = true;
                    break;
                case SIGN_FAILE_5:
                    obj = (String) msg.obj;
                    ToastUtil.showShort(WorkAttendanceActivity.this, obj);
                    break;
                case SIGN_ERROR_6:
                    ToastUtil.showShort(WorkAttendanceActivity.this, getString(R.string.server_erro));
                    break;
                // The refresh header is closed before the data is drawn. The notice ticker is
                // built only on loads before the first pull-to-refresh.
                case GET_DRIVER_SIGN_SUCCESS:
                    if (isRefresh) {
                        srlWaRefresh.finishRefresh();
                    }
                    JSONObject json = (JSONObject) msg.obj;
                    showSignData(json);
                    if (!isRefresh) {
                        showNotice(noticeArr);
                    }
                    break;
                case GET_DRIVER_SIGN_FAIL:
                    if (isRefresh) {
                        srlWaRefresh.finishRefresh();
                    }
                    obj = (String) msg.obj;
                    ToastUtil.showShort(WorkAttendanceActivity.this, obj);
                    break;
                case FAIL_REQUEST:
                    break;
                    default:
                        break;
            }
            return false;
        }
    });
    private boolean isProjectList=false;
    /**
     * True after entering rest, either read from the server or set by a rest reply; it stops a
     * resume from replaying the clock-in dialog and sound.
     */
    private boolean isSignOn2Rest=false;


    @OnClick({R.id.iv_top_fun_img, R.id.ll_wa_sign_customer, R.id.tv_wa_sign,R.id.iv_wa_change_work_status,R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_fun_img://考勤统计
                Intent intent = new Intent(WorkAttendanceActivity.this, AttendanceStatistics.class);
                startActivity(intent);
                break;
            case R.id.ll_wa_sign_customer://添加员工签单门店
                intent = new Intent(WorkAttendanceActivity.this, SelectCustomerActivity.class);
                startActivityForResult(intent, 1);
                break;
            // Sends R while working and Y while resting; any other controlStatus, including before
            // the first load, does nothing.
            case R.id.iv_wa_change_work_status://上班休息和休息之后继续工作
                if ("0".equals(controlStatus)) {
                    doSign(SIGN_REST, "false");
                } else if ("3".equals(controlStatus)) {
                    doSign(SIGN_OUT_Y, "false");
                }
                break;
            case R.id.tv_wa_sign://上下班打卡

                // Without a position fix, the press only restarts the location service and asks
                // for a refresh, so no sign request is sent.
                if("0.0,0.0".equals(coor)){
                    ToastUtil.showShort(WorkAttendanceActivity.this, "未获取到当前位置，请点击刷新按钮");
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上
                        Intent intent1 = new Intent(this, SendingLocationService.class);
                        intent1.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        startForegroundService(intent1);
                    }else{
                        Intent intent1 = new Intent(this, SendingLocationService.class);
                        intent1.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        startService(intent1);
                    }
                    return;
                }

                if (StringUtil.isNull(coor)) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上
                        Intent intent1 = new Intent(this, SendingLocationService.class);
                        intent1.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        startForegroundService(intent1);
                    }else{
                        Intent intent1 = new Intent(this, SendingLocationService.class);
                        intent1.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        startService(intent1);
                    }
                    ToastUtil.showShort(WorkAttendanceActivity.this, "未获取到当前位置，请点击刷新按钮");
                } else {
                    // Clock-out path: the times are compared as times of day, because "HH:mm"
                    // parses to the same date. For example, at 17:30 with a 09:00-18:00 shift the
                    // press asks to confirm leaving early, while at 18:00 exactly before() is
                    // false and it signs out directly.
                    if (SIGN_OUT_Y.equals(nowWorkStatus)) {//上班状态下点击下班打卡
                        try {
                            String currentHourMinute = formatter.format(new Date());
                            Date curDate = formatter.parse(currentHourMinute);
                            // A shift that crosses midnight, such as 22:00-06:00, can never be
                            // both after its start and before its end, so it never asks to confirm
                            // leaving early.
                            if (null != firstStartTime && null != firstOverTime) {//是否有第一班时间
                                if (curDate.after(formatter.parse(firstStartTime)) && curDate.before(formatter.parse(firstOverTime))) {
                                    //当前时间在第一班上班时间区间内
                                    showLeaveEarly();
                                    // break here leaves the switch, not only the try, so no direct
                                    // sign-out follows the dialog.
                                    break;
                                }
                            }
                            if (null != secondStartTime && null != secondOverTime) {//是否有第二班时间
                                if (curDate.after(formatter.parse(secondStartTime)) && curDate.before(formatter.parse(secondOverTime))) {
                                    //当前时间在第二班上班时间区间内
                                    showLeaveEarly();
                                    break;
                                }
                            }
                            //不在上班时间内则直接下班
                            doSign(SIGN_OUT_N, "true");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (SIGN_OUT_N.equals(nowWorkStatus)) {//下班状态下点击上班打卡
                        // 首次点击先检查疫情防控上报情况
                        if (flag) {
                            isUploadHealthCod();
                            flag = false;
                            break;
                        }
                        doSign(SIGN_OUT_Y, "true");
                    } else if (SIGN_REST.equals(nowWorkStatus)) {//忙碌中
                        ToastUtil.showShort(WorkAttendanceActivity.this, "忙碌状态下不能收工，请先开工");
                    }
                }
                break;
            case R.id.close:
                titleNotice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the sign-on dialog and closes it after one second through a main-thread Handler.
     */
    private void showSignDialog() {
        final SignOnDialog dialog = new SignOnDialog(WorkAttendanceActivity.this, R.style.signdialog);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        },1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, from the customer picker, sets the store name. Every OK result then
        // reloads the sign data from the server.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String selectCustomer = data.getStringExtra("selectCustomer");
                    if (!StringUtil.isNull(selectCustomer)) {
                        tvWaSignCustomer.setText(selectCustomer);
                    }
                    break;
                default:
                    break;
            }
            getSignData();
        }
    }
}
