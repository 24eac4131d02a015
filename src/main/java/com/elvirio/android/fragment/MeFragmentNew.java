/*
 * Shows the driver's profile tab: it loads driver details and then order statistics from the
 * server, fills the header and counters, and opens detail screens when items are tapped. Loading
 * is a fixed chain. judgeIsOrNoResupply fetches driver info and posts the result to mHandler,
 * whose success branch runs setSuccess, which then calls getOrderNum. A failed info request still
 * calls getOrderNum, so the counters load either way. Values parsed from both responses are kept
 * in fields and later passed as extras by onClick. The quit button wipes cached data and ends the
 * process.
 */
package com.elvirio.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.more.CertificatesUpdateActivity;
import com.elvirio.android.activity.more.MyEquipMentActivity;
import com.elvirio.android.activity.more.helpcenter.HelpCenterActivity;
import com.elvirio.android.activity.more.notice.NoticeMainActivity;
import com.elvirio.android.activity.more.OrderHistoryNewActivity;
import com.elvirio.android.activity.more.operationmanagement.PersonalDateActivity;
import com.elvirio.android.activity.more.personaldata.PersonDataActivity;
import com.elvirio.android.activity.more.personaldata.PersonDetailsNewActivity;
import com.elvirio.android.activity.more.project.ProjectListActivity;
import com.elvirio.android.activity.more.setting.FeedBackActivity;
import com.elvirio.android.activity.more.setting.SettingsActivity;
import com.elvirio.android.activity.more.setting.UserPolicyActivity;
import com.elvirio.android.util.ApplicationUtil;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.file.FileManager;
import com.elvirio.android.xkpsdriver.BaseFragment;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragmentNew extends BaseFragment implements View.OnClickListener {
    private TDApplication ddsApp;
    //fragment
    private View view;
    //控件
    private SmartRefreshLayout srlMeRefresh;
    /**
     * Tappable rows. Each row that onClick handles is wired to this fragment in initView; the
     * privacy and feedback rows get their own anonymous listeners instead.
     */
    private LinearLayout llMeNotice, llMeDriverMore, llMeHistoryOrder, llMeOntimeRate, llMeAverageTime, llMeProjectList, llMeOprateData, llMeHelpCenter, llMeSetting, llFeedback, llPrivacypOlicyAndUerAgreement, llMeDriverTodayData;
    //控件
    private CardView cvMeTrainExam, cvMeMyEquipment, cvMeUpdateIdcard;
    private Button btnMeQuit;
    /**
     * ivMeUnreadNotice is declared as a TextView and is used only as an unread badge, shown or
     * hidden by setSuccess.
     */
    private TextView tvMeFinishOrderNum, tvMeOntimeRate, tvMeDriverName, tvMeAverageTime, tvMeDriverApartment, tvMeDriverPosition, ivMeUnreadNotice;
    //变量
    private String isCashOut, reportDescribe, customerName, driverName, appId = "YOUR_WECHAT_APP_ID", driverId, isReadOperateData, quarterName, companyName;
    private int unReadNoticeNum, historyOrderNum;
    private ImageView ivMeDriverMore;
    /**
     * isRefresh turns true on the first pull-to-refresh and is never set back in this code, so
     * later responses also call finishRefresh. isFirstLoad turns true in initData.
     */
    private boolean IsZuZH, isSwitchingCustomer, ordersControlFlag, isFirstLoad, isRefresh = false;
    private double peisongTime;
    private String percentOfPunctualOrder, defaultCustomerId, moreString;
    /**
     * Message codes for mHandler: 1 and 2 carry the result of the driver-info request, 3 and 4 the
     * result of the order-count request.
     */
    public static final int MORE_INFO_SUCCESS_1 = 1, MORE_INFO_FAIL_2 = 2;
    private static final int MORE_INFO_SUCCESS_3 = 3,
            MORE_INFO_FAIL_4 = 4;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * network callbacks hand results over here before any view is touched. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject json;
            String obj;
            switch (msg.what) {
                // On success, msg.obj is the parsed JSONObject; setSuccess fills the views and
                // starts the order-count request.
                case MORE_INFO_SUCCESS_1:
                    json = (JSONObject) msg.obj;
                    setSuccess(json);
                    break;
                case MORE_INFO_FAIL_2:
                    // After a JSONException, the message is sent empty, so msg.obj is null;
                    // casting null to String still works.
                    obj = (String) msg.obj;
                    ToastUtil.showShort(mContext, StringUtil.isNull(obj) ? "" : obj);
                    if (isRefresh) srlMeRefresh.finishRefresh();
                    // The order counts are fetched even when driver info fails, so the statistics
                    // row can still fill in.
                    getOrderNum();
                    break;
                case MORE_INFO_SUCCESS_3:
                    json = (JSONObject) msg.obj;
                    setSuccessOrder(json);
                    break;
                // A failed order-count request ends the chain, so only the refresh spinner is
                // stopped.
                case MORE_INFO_FAIL_4:
                    obj = (String) msg.obj;
                    ToastUtil.showShort(mContext, StringUtil.isNull(obj) ? "" : obj);
                    if (isRefresh) srlMeRefresh.finishRefresh();
                    break;
            }
            return false;
        }
    });

    public MeFragmentNew() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field and reused when the view is rebuilt. initView
        // then finds the same widgets again and binds them to the same listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_me, container, false);
        }
        Log.e("wrwe", "onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        Log.e("wrwe", "onViewCreated");
    }

    /**
     * The application object must be set before judgeIsOrNoResupply, which reads the server URL
     * and IMEI from it. isFirstLoad is set only after that request is queued.
     */
    private void initData() {
        if (ddsApp == null)
            ddsApp = (TDApplication) mContext.getApplicationContext();
        judgeIsOrNoResupply();
        isFirstLoad = true;
    }

    /**
     * Finds every widget, then binds click listeners and pull-to-refresh. Some casts are written
     * out and others rely on findViewById inference; both give the same widget types.
     */
    private void initView() {
        //iv_me_unread_notice
        ivMeUnreadNotice = (TextView) view.findViewById(R.id.iv_me_unread_notice);
        // 隐私及服务
        llPrivacypOlicyAndUerAgreement = (LinearLayout) view.findViewById(R.id.ll_privacyp_olicy_and_user_agreement);
        //意见反馈
        llFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        //通知公告
        llMeNotice = (LinearLayout) view.findViewById(R.id.ll_me_notice);
        tvMeDriverName = view.findViewById(R.id.tv_me_driver_name);
        tvMeDriverPosition = view.findViewById(R.id.tv_me_driver_position);
        tvMeDriverApartment = view.findViewById(R.id.tv_me_driver_apartment);

        ivMeDriverMore = view.findViewById(R.id.iv_me_driver_more);
        llMeDriverMore = (LinearLayout) view.findViewById(R.id.ll_me_driver_more);
        tvMeFinishOrderNum = view.findViewById(R.id.tv_me_finish_order_num);
        tvMeOntimeRate = view.findViewById(R.id.tv_me_ontime_rate);
        tvMeAverageTime = view.findViewById(R.id.tv_me_average_time);
        llMeDriverTodayData = view.findViewById(R.id.ll_me_driver_today_data);

        cvMeTrainExam = view.findViewById(R.id.cv_me_train_exam);
        cvMeMyEquipment = view.findViewById(R.id.cv_me_my_equipment);
        cvMeUpdateIdcard = view.findViewById(R.id.cv_me_update_idcard);
        llMeOprateData = view.findViewById(R.id.ll_me_oprate_data);

        llMeHelpCenter = (LinearLayout) view.findViewById(R.id.ll_me_help_center);
        llMeSetting = (LinearLayout) view.findViewById(R.id.ll_me_setting);
        btnMeQuit = (Button) view.findViewById(R.id.btn_me_quit);
        srlMeRefresh = (SmartRefreshLayout) view.findViewById(R.id.srl_me_refresh);
        //列表
        llMeHistoryOrder = (LinearLayout) view.findViewById(R.id.ll_me_history_order);
        llMeAverageTime = (LinearLayout) view.findViewById(R.id.ll_me_average_time);
        llMeOntimeRate = (LinearLayout) view.findViewById(R.id.ll_me_ontime_rate);
        llMeProjectList = (LinearLayout) view.findViewById(R.id.ll_me_project_list);
        // Opens the policy page inside the app. The address, the title and the isMore flag travel
        // as intent extras, and the slide animation matches the other screens.
        llPrivacypOlicyAndUerAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserPolicyActivity.class);
                intent.putExtra("content", "https://portal.example/#/android/privacyPolicy");
                intent.putExtra("title", "隐私政策");
                intent.putExtra("isMore", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);

            }
        });
        // Passes driverId, which stays null until the order-count response has been parsed in
        // setSuccessOrder.
        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FeedBackActivity.class);
                intent.putExtra("title", "意见反馈");
                intent.putExtra("driverId", driverId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
            }
        });
        srlMeRefresh.setRefreshHeader(new MaterialHeader(mContext));
        // A pull restarts the whole chain: driver info, then order counts. The spinner is stopped
        // in setSuccess or in either failure branch.
        srlMeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                judgeIsOrNoResupply();
            }
        });
        llMeNotice.setOnClickListener(this);
        llMeDriverMore.setOnClickListener(this);
        llMeHistoryOrder.setOnClickListener(this);
        cvMeTrainExam.setOnClickListener(this);
        cvMeMyEquipment.setOnClickListener(this);
        cvMeUpdateIdcard.setOnClickListener(this);
        llMeOprateData.setOnClickListener(this);
        llMeHelpCenter.setOnClickListener(this);
        llMeSetting.setOnClickListener(this);
        btnMeQuit.setOnClickListener(this);
        llMeOntimeRate.setOnClickListener(this);
        llMeAverageTime.setOnClickListener(this);
        llMeProjectList.setOnClickListener(this);
    }

    /**
     * 查询司机信息
     */
    private void judgeIsOrNoResupply() {
        StringBuilder sb = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/tmore/driverCanBd");
        sb.append("?imei=");
        // Uses the IMEI held by the application and falls back to the copy saved under
        // "save_imei". If neither exists, the empty string is sent.
        sb.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(mContext, "save_imei", "") : ddsApp.getImei());
        Log.e("更多======", sb + "");
        VolleyRequestUtil.RequestGet(mContext, sb.toString(), "more", new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                // A network error goes down the failure path with a fixed connection-failure text,
                // and that path still fetches the order counts.
                mHandler.obtainMessage(MORE_INFO_FAIL_2, "连接服务器失败").sendToTarget();
            }

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                // The raw formatted response is kept as a string so that onClick can hand it whole
                // to the operation-data screen.
                moreString = result;
                Log.e("更多str======", result + "");
                try {
                    json = new JSONObject(result);
                    String resultCode = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    // Only the exact string "true" counts as success. Any other value, or a
                    // missing "msg" (optString gives ""), goes to MORE_INFO_FAIL_2 with that
                    // message.
                    if ("true".equals(resultCode)) {
                        message.what = MORE_INFO_SUCCESS_1;
                        message.obj = json;
                    } else {
                        message.what = MORE_INFO_FAIL_2;
                        message.obj = msg;
                    }
                    // Posting at the front of the queue makes this result run before any messages
                    // already waiting on the handler.
                    mHandler.sendMessageAtFrontOfQueue(message);
                } catch (JSONException e) {
                    // A malformed body or a missing "result" key gives a message with no text, so
                    // the toast has nothing to show.
                    mHandler.sendEmptyMessage(MORE_INFO_FAIL_2);
                    e.printStackTrace();
                }
                return result;
            }
        }, false);
    }

    /***
     * 接单数量查询
     */
    private void getOrderNum() {
        StringBuilder sb = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl())
                .append("m/tmore/ordernum");
        sb.append("?driverIMEI=");
        sb.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(mContext, "save_imei", "") : ddsApp.getImei());
        Log.e("更多获取订单数sb=", sb + "");
        VolleyRequestUtil.RequestGet(mContext, sb.toString(), "getmoreorder", new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            // A network error here is dropped, so the counters keep their earlier text and a
            // refresh spinner started by the user is not stopped.
            @Override
            public void onMyError(VolleyError error) {

            }

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("更多获取订单数str======", result + "");
                try {
                    json = new JSONObject(result);
                    String resultCode = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    // Follows the same rules as the driver-info parse, but uses codes 3 and 4,
                    // which setSuccessOrder and the failure toast handle.
                    if ("true".equals(resultCode)) {
                        message.what = MORE_INFO_SUCCESS_3;
                        message.obj = json;
                    } else {
                        message.what = MORE_INFO_FAIL_4;
                        message.obj = msg;
                    }
                    mHandler.sendMessageAtFrontOfQueue(message);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(MORE_INFO_FAIL_4);
                    e.printStackTrace();
                }
                return result;
            }
        }, false);
    }

    /**
     * 显示司机信息
     */
    private void setSuccess(JSONObject json) {
        if (isRefresh) srlMeRefresh.finishRefresh();
        IsZuZH = json.optBoolean("IsZuZH");
        isReadOperateData = json.optString("isReadOperateData");
        reportDescribe = json.optString("reportDescribe");
        isSwitchingCustomer = json.optBoolean("isSwitchingCustomer");
        defaultCustomerId = json.optString("defaultCustomerId");
        //姓名
        driverName = json.optString("driverName");
        // Null checks guard the views, because the callback may arrive after they are gone. A
        // missing name clears the old text instead of leaving it.
        if (tvMeDriverName != null) {
            if (StringUtil.isNull(driverName)) {
                tvMeDriverName.setText("");
            } else {
                tvMeDriverName.setText(driverName);
            }
        }
        unReadNoticeNum = json.optInt("unReadNoticeNum");
        isCashOut = json.optString("isCashOut");
        if (ivMeUnreadNotice != null) {
            if (StringUtil.isNull(unReadNoticeNum)) {
                ivMeUnreadNotice.setVisibility(View.GONE);
            } else {
                // The badge is shown only for a non-zero unread count; for example, 3 shows it and
                // 0 or a missing key hides it.
                if (unReadNoticeNum == 0) {
                    ivMeUnreadNotice.setVisibility(View.GONE);
                } else {
                    ivMeUnreadNotice.setVisibility(View.VISIBLE);
                }
            }
        }
        ordersControlFlag = json.optBoolean("ordersControlFlag");
        if (llMeOprateData != null) {
            // ordersControlFlag decides whether the operation-data row exists on screen. Its click
            // handler passes the same flag on.
            if (ordersControlFlag) {
                llMeOprateData.setVisibility(View.VISIBLE);
            } else {
                llMeOprateData.setVisibility(View.GONE);
            }
        }
        JSONObject customerObj = json.optJSONObject("customerObj");
        // A missing customerObj leaves customerName as "", which the settings screen receives.
        customerName = customerObj == null ? "" : customerObj.optString("customerName");
        companyName = json.optString("companyName");
        quarterName = json.optString("quarterName");
        // Company and position are written only when they are not empty. An empty value leaves
        // whatever text the views already show.
        if (tvMeDriverApartment != null && !StringUtil.isNull(companyName))
            tvMeDriverApartment.setText(companyName);
        if (tvMeDriverPosition != null && !StringUtil.isNull(quarterName))
            tvMeDriverPosition.setText(quarterName);
        getOrderNum();
    }

    /**
     * 显示司机订单统计
     */
    private void setSuccessOrder(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Without "data", nothing changes, and the counters and driverId keep their earlier
        // values.
        if (data == null) return;
        historyOrderNum = data.optInt("history");
        driverId = data.optString("driverId");
        percentOfPunctualOrder = data.optString("percentOfPunctualOrder");
        peisongTime = data.optDouble("peisongTime");
        if (tvMeFinishOrderNum != null) {
            if (StringUtil.isNull(historyOrderNum)) {
                tvMeFinishOrderNum.setText("");
            } else {
                tvMeFinishOrderNum.setText(historyOrderNum + "");
            }
        }
        if (tvMeOntimeRate != null) {
            if (StringUtil.isNull(percentOfPunctualOrder)) {
                tvMeOntimeRate.setText("");
            } else {
                // The rate arrives as a string and is shown with a percent sign, so "95.5" is
                // displayed as "95.5%".
                tvMeOntimeRate.setText(percentOfPunctualOrder + "%");
            }
        }
        if (tvMeAverageTime != null) {
            if (StringUtil.isNull(peisongTime)) {
                tvMeAverageTime.setText("");
            } else {
                // peisongTime is a double, so Java's formatting always adds a fraction: 12 becomes
                // "12.0" and 12.5 stays "12.5".
                tvMeAverageTime.setText(peisongTime + "");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstLoad) {
                getOrderNum();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 关闭app
     */
    public void finishActivity() {
        shutdownApplication();
    }

    /**
     * 清除在销毁首页前要清除的信息
     */
    private void shutdownApplication() {
        //取消定位闹钟
        ManagerUtil.cancelSendingLocationAlarm(mContext);
        PushManager.getInstance().stopService(mContext.getApplicationContext());
        //清空
        ApplicationUtil.clearApplicationInfo(ddsApp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_me_driver_more://详情
                intent = new Intent(mContext, PersonDetailsNewActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.ll_me_notice://公告
                intent = new Intent(mContext, NoticeMainActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.ll_me_history_order://历史订单
                intent = new Intent(mContext, OrderHistoryNewActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            // The on-time rate and average time rows open the same screen with the same extra.
            case R.id.ll_me_ontime_rate://准时率
                intent = new Intent(mContext, PersonDataActivity.class);
                intent.putExtra("isCashOut", isCashOut);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.ll_me_average_time://配送时长
                intent = new Intent(mContext, PersonDataActivity.class);
                intent.putExtra("isCashOut", isCashOut);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.cv_me_train_exam://培训考试
                // Opens the training page in an outside browser through ACTION_VIEW, so no in-app
                // animation is applied.
                Uri uri = Uri.parse("https://training.example");
                Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent1);
                break;
            case R.id.cv_me_my_equipment://我的设备
                intent = new Intent(mContext, MyEquipMentActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.cv_me_update_idcard://修改证件
                intent = new Intent(mContext, CertificatesUpdateActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            // Hands over every flag from the driver-info response, plus the raw response text, so
            // the next screen does not have to ask again.
            case R.id.ll_me_oprate_data://运营数据上报
                intent = new Intent(mContext, PersonalDateActivity.class);
                intent.putExtra("IsZuZH", IsZuZH);
                intent.putExtra("reportDescribe", reportDescribe);
                intent.putExtra("isReadOperateData", isReadOperateData);
                intent.putExtra("ordersControlFlag", ordersControlFlag);
                intent.putExtra("isSwitchingCustomer", isSwitchingCustomer);
                intent.putExtra("defaultCustomerId", defaultCustomerId);
                intent.putExtra("moreString", moreString);
                intent.putExtra("isCashOut", isCashOut);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.ll_me_help_center://帮助中心
                intent = new Intent(mContext, HelpCenterActivity.class);
                intent.putExtra("driverId", driverId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.ll_me_setting://设置
                intent = new Intent(mContext, SettingsActivity.class);
                intent.putExtra("customerName", customerName);
                // The support flag is always the fixed value "N" from this screen.
                intent.putExtra("isOrNoSupport", "N");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.btn_me_quit:
                // Asks for confirmation, then clears the SD cache, shuts down app services and
                // kills the process. The order matters: the cleanup must finish before the process
                // ends.
                DialogUtil.dialogMessage(mContext, "示例快递", "是否要清空数据：清空后，将无法恢复？", "确定", null, null, new DialogUtil.DialogOnClickListener() {

                    @Override
                    public void onDialogClick(DialogInterface dialog, int which, int tag) {
                        //清除sd卡缓存
                        FileManager.clearSYSCache(ddsApp);
                        //清除应用数据
                        finishActivity();
                        //退出进程,进程关闭
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                break;
            case R.id.ll_me_project_list://项目列表
                intent = new Intent(mContext, ProjectListActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            default:
                break;
        }

    }
}
