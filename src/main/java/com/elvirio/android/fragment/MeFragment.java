/*
 * Shows the driver's profile page. When the view is created it asks the server for a profile and
 * permissions payload, keeps its flags in fields, and fills the name, department, position and
 * unread-notice views. After that succeeds it sends a second request for order counts, which fills
 * the month and pending-order views. Pull-to-refresh runs the same two requests again, and
 * becoming visible after the first load fetches only the counts. Clicks open detail screens with
 * the stored flags as extras, pass the pending-order view to a host listener, launch a mini
 * program, or clear local data and stop background services.
 */
package com.elvirio.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elvirio.android.activity.more.HelpCenterActivity;
import com.elvirio.android.activity.more.NoticeMainActivity;
import com.elvirio.android.activity.more.OrderHistoryActivity;
import com.elvirio.android.activity.more.PersonDetailsActivity;
import com.elvirio.android.activity.more.PersonalDateActivity;
import com.elvirio.android.activity.more.ScheduleShopActivity;
import com.elvirio.android.activity.more.SettingsActivity;
import com.elvirio.android.activity.more.SignDetailsActivity;
import com.elvirio.android.util.ApplicationUtil;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.file.FileManager;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose bound views are owned by ButterKnife between onCreateView and onDestroyView;
 * every other field is filled only by the two server responses.
 */
public class MeFragment extends Fragment {
    @BindView(R.id.rl_me2_driver_info)
    RelativeLayout rlMe2DriverInfo;
    @BindView(R.id.rl_me2_help_center)
    RelativeLayout rlMe2Elearning;
    @BindView(R.id.rl_me2_operate_data)
    RelativeLayout rlMe2OperateData;
    @BindView(R.id.rl_me2_schdule)
    RelativeLayout rlMe2Schdule;
    @BindView(R.id.rl_me2_setting)
    RelativeLayout rlMe2Setting;
    @BindView(R.id.rl_me2_sign_record)
    RelativeLayout rlMe2SignRecord;
    @BindView(R.id.ll_me2_month_num)
    LinearLayout llMe2MonthNum;
    @BindView(R.id.srl_me2_refresh)
    SmartRefreshLayout srlMe2Refresh;
    @BindView(R.id.tv_me2_name)
    TextView tvMe2Name;

    @BindView(R.id.tv_me2_unread_notice)
    TextView tvMe2UnreadNotice;
    @BindView(R.id.ll_me2_unread_notice)
    LinearLayout llMe2UnreadNotice;

    @BindView(R.id.tv_me2_month_num)
    TextView tvMe2MonthNum;

    @BindView(R.id.tv_me2_unreceive_order)
    TextView tvMe2UnreceiveOrder;
    @BindView(R.id.tv_me2_department)
    TextView tvMe2Department;
    @BindView(R.id.tv_me2_job_position)
    TextView tvMe2JobPosition;

    @BindView(R.id.tv_me2_delete_quit)
    TextView tvMe2DeleteQuit;

    /**
     * Only the pull-to-refresh listener sets this to true, and nothing resets it, so after one
     * pull every later successful profile response also calls finishRefresh.
     */
    private boolean isRefresh = false;
    private String driverLoginName;
    private String driverName;

    private int unReadNoticeNum;
    private String controlStatus;
    private String isCashOut;

    private boolean ordersControlFlag;

    private String customerName;
    private String contactPhone;
    private String customerId;
    private String coordinate;

    /**
     * Starts as "false" so the schedule screen gets a value if it is opened before the first
     * response; after that it holds whatever optString returned, which is "" when the key is
     * absent.
     */
    private String isCheckRider = "false";
    private String isCheckTable;

    private String companyName;
    private String quarterName;


    private TDApplication ddsApp;
    private boolean canBd;

    //流程控制
    private String isReadOperateData;

    //是否加入组织 集合机构
    private boolean IsZuZH;
    private String reportDescribe;
    private String isSignStore;
    private String isShareFriends;
    private boolean isSwitchingCustomer;
    private String defaultCustomerId;

    // 上月数量/表格单数
    private int historyOrderNum;
    // 待接单数量
    private int currentOrderNum;
    private String driverId;

    /**
     * Kept across view destruction, so onCreateView inflates only once and later views show the
     * last texts that were set.
     */
    private View view;
    Unbinder unbinder;

    @BindView(R.id.ll_me2_unreceive_order)
    LinearLayout llMe2UnreceiveOrder;

    /**
     * Passed to createWXAPI when the learning-center entry launches the mini program.
     */
    String appId = "WECHAT_APP_ID";

    public MeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null){
            // Only the first call inflates; later calls reuse the cached view, so the layout is
            // never built twice.
            view = inflater.inflate(R.layout.fragment_more_2, container, false);
        }
        // Binding runs on every onCreateView, and each call creates a new Unbinder that
        // onDestroyView releases.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srlMe2Refresh.setRefreshHeader(new MaterialHeader(getActivity()));
        srlMe2Refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Marks the request chain as user-started so the success handlers close the
                // refresh header.
                isRefresh = true;
                judgeIsOrNoResupply();
            }
        });
        // The request methods read the base URL from ddsApp, so it must be set before the first
        // call below.
        if(ddsApp == null){
            ddsApp = ((TDApplication) getActivity().getApplicationContext());
        }
        judgeIsOrNoResupply();
        // Set only after the first request has been sent, so setUserVisibleHint cannot start a
        // count request before ddsApp exists.
        isFirstLoad = true;
    }

    /**
     * Guards setUserVisibleHint, which a pager can call before the view exists.
     */
    private boolean isFirstLoad = false;//是否第一次塞数据

    /**
     * Refetches only the order counts when the page becomes visible again; profile data stays as
     * last loaded.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstLoad) {
            getOrderNum();
        }
    }


    /**
     * Whole formatted profile response, stored even when "result" is not "true", and passed
     * unchanged to the operate-data screen.
     */
    private String moreString;

    /**
     * Builds the profile URL from the base URL, "/m/tmore/driverCanBd" and an imei query. It takes
     * the device IMEI from ManagerUtil and falls back to the IMEI stored on the application when
     * that is empty.
     */
    private void judgeIsOrNoResupply(){
        StringBuilder url = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/tmore/driverCanBd");
        if(StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))){
            url.append("?imei=")
                    .append(ddsApp.getImei());
        } else {
            url.append("?imei=")
                    .append(ManagerUtil.getIMEI(getActivity()));
        }
        Log.e("更多======", url+"");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "more",
                new VolleyListenerInterface(getActivity(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String result) {
                        // The response is formatted before it is parsed and cached in moreString.
                        String str = StringUtil.formatJSON(result);
                        moreString = str;
                        Log.e("更多str======", str+"");
                        try {
                            JSONObject json = new JSONObject(str);
                            // A missing "result" key throws JSONException, which is only printed,
                            // so no toast is shown and the refresh header is not finished on that
                            // path.
                            String resultFlag = json.getString("result");

                            if("true".equals(resultFlag)) {
                                setSuccess(json);
                            } else {
                                String msg = json.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                // On a failure result, the toast shows the server's message and a
                                // user refresh is closed; no count request follows.
                                if(isRefresh){
                                    srlMe2Refresh.finishRefresh();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(getActivity(), "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }

    /**
     * Copies the profile payload into fields. Because the opt* getters return false, "" or 0 for
     * missing keys, an absent key overwrites the earlier value with that default.
     */
    private void setSuccess(JSONObject json){
        if(isRefresh){
            srlMe2Refresh.finishRefresh();
        }
        canBd = json.optBoolean("canBd");
        IsZuZH = json.optBoolean("IsZuZH");
        isSignStore=json.optString("isSignStore");
        isShareFriends=json.optString("isShareFriends");
        isReadOperateData = json.optString("isReadOperateData");
        reportDescribe = json.optString("reportDescribe");
        isSwitchingCustomer = json.optBoolean("isSwitchingCustomer");
        defaultCustomerId = json.optString("defaultCustomerId");
        driverLoginName = json.optString("driverLoginName");
        driverName = json.optString("driverName");
        // A blank name clears the view, so a previous driver's name is not left on screen.
        if(StringUtil.isNull(driverName)) {
            tvMe2Name.setText("");
        }else {
            tvMe2Name.setText(driverName);
        }
        controlStatus = json.optString("controlStatus");
        unReadNoticeNum = json.optInt("unReadNoticeNum");
        isCashOut = json.optString("isCashOut");
        // Both zero and non-zero counts end up as text, e.g. 0 shows "0" and 5 shows "5".
        if(StringUtil.isNull(unReadNoticeNum)) {
            tvMe2UnreadNotice.setText("0");
        }else {
            if(unReadNoticeNum == 0) {
                tvMe2UnreadNotice.setText("0");
            }else {
                tvMe2UnreadNotice.setText(unReadNoticeNum + "");
            }
        }
        ordersControlFlag = json.optBoolean("ordersControlFlag");
        // Customer fields change only when "customerObj" is present; otherwise the earlier values
        // stay and are later passed to the settings screen.
        JSONObject customer = json.optJSONObject("customerObj");
        if (customer != null) {
            customerName = customer.optString("customerName");
            contactPhone = customer.optString("contactPhone");
            customerId = customer.optString("customerId");
            coordinate = customer.optString("coordinate");
        }

        companyName=json.optString("companyName");
        isCheckRider = json.optString("isCheckRider");
        isCheckTable=json.optString("isCheckTable");
        quarterName=json.optString("quarterName");
        // Department and position texts are replaced only by non-empty values, so an empty
        // response keeps the previous text.
        if(!StringUtil.isNull(companyName)){
            tvMe2Department.setText(companyName);
        }
        if(!StringUtil.isNull(quarterName)){
            tvMe2JobPosition.setText(quarterName);
        }
        // The count request runs only after a successful profile response, so driverId and the
        // counts depend on it.
        getOrderNum();
    }

    /**
     * Builds the count URL from the base URL, "m/tmore/ordernum" and a driverIMEI query, choosing
     * the IMEI the same way as the profile request, then fills the count views on success.
     */
    private void getOrderNum(){
        StringBuilder url = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        url.append("m/tmore/ordernum");
        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            url.append("?driverIMEI=").append(ddsApp.getImei());
        } else {
            url.append("?driverIMEI=").append(ManagerUtil.getIMEI(getActivity()));
        }
        Log.e("更多获取订单数sb=", url+"");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "getmoreorder",
                new VolleyListenerInterface(getActivity(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("更多获取订单数str======", str+"");
                        try {
                            JSONObject json = new JSONObject(str);
                            String resultFlag = json.getString("result");
                            if("true".equals(resultFlag)) {
                                setSuccessOrder(json);
                            } else {
                                String msg = json.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                // The null check covers a response that arrives after
                                // onDestroyView has unbound the views.
                                if(isRefresh && srlMe2Refresh != null){
                                    srlMe2Refresh.finishRefresh();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(getActivity(), "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }

    private void setSuccessOrder(JSONObject json){
        // "history" feeds the month-count view and "current" the pending-order view; driverId is
        // kept for the help-center screen.
        JSONObject data = json.optJSONObject("data");
        historyOrderNum = data.optInt("history");
        currentOrderNum = data.optInt("current");
        driverId = data.optString("driverId");
        // All bound views are cleared together by unbind, so none can be updated then.
        if (tvMe2UnreceiveOrder == null || tvMe2MonthNum == null) {
            return;
        }
        // Counts come from optInt, so a missing key shows as "0" unless StringUtil.isNull treats
        // it as empty.
        if(StringUtil.isNull(historyOrderNum)) {
            tvMe2MonthNum.setText("");
        }else {
            if (tvMe2MonthNum != null) {
                tvMe2MonthNum.setText(historyOrderNum + "");
            }
        }
        if(StringUtil.isNull(currentOrderNum)) {
            tvMe2UnreceiveOrder.setText("");
        }else {
            tvMe2UnreceiveOrder.setText(currentOrderNum + "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why the count handlers check for null before
        // writing text.
        unbinder.unbind();
    }

    /**
     * One handler serves every listed id, and the switch picks the screen by view id; an id with
     * no case does nothing.
     */
    @OnClick({R.id.rl_me2_driver_info, R.id.ll_me2_month_num,
            R.id.ll_me2_unreceive_order, R.id.ll_me2_unread_notice,
            R.id.rl_me2_operate_data, R.id.rl_me2_schdule,
            R.id.rl_me2_elearning,
            R.id.rl_me2_setting,
            R.id.rl_me2_sign_record,
            R.id.rl_me2_help_center,
            R.id.tv_me2_delete_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Before the first profile response these extras carry field defaults (false, null or
            // 0) instead of server values.
            case R.id.rl_me2_operate_data://运营资料 客户资料
                Intent intentOpe = new Intent(getActivity(), PersonalDateActivity.class);
                intentOpe.putExtra("IsZuZH",IsZuZH);
                intentOpe.putExtra("reportDescribe",reportDescribe);
                intentOpe.putExtra("isReadOperateData",isReadOperateData);
                intentOpe.putExtra("ordersControlFlag",ordersControlFlag);
                intentOpe.putExtra("isSwitchingCustomer",isSwitchingCustomer);
                intentOpe.putExtra("defaultCustomerId",defaultCustomerId);
                intentOpe.putExtra("moreString",moreString);
                intentOpe.putExtra("isCashOut",isCashOut);
                startActivity(intentOpe);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.rl_me2_driver_info:
                startActivity(new Intent(getActivity(), PersonDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.ll_me2_month_num:
                startActivity(new Intent(getActivity(), OrderHistoryActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            // Hands the pending-order layout to the host's listener; if none is registered the
            // click does nothing.
            case R.id.ll_me2_unreceive_order:
            if(onButtonClick != null){
                // 显示待接单的数量
                onButtonClick.onClick(llMe2UnreceiveOrder);
            }
                break;
            case R.id.ll_me2_unread_notice://通知
                startActivity(new Intent(getActivity(), NoticeMainActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.rl_me2_schdule://排班
                // This screen gets only the rider-check flag and opens without the slide animation
                // the other entries use.
                Intent intentIsCheckRider=new Intent(getActivity(), ScheduleShopActivity.class);
                intentIsCheckRider.putExtra("isCheckRider", isCheckRider);
                startActivity(intentIsCheckRider);
                break;
            case R.id.rl_me2_elearning://学习中心
                // Opens the mini program's login page in release mode through the open SDK, using
                // appId for the API instance.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), appId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "pages/login/login";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                wxapi.sendReq(req);
                break;
            case R.id.rl_me2_help_center:
                Intent intentHelpCenter = new Intent(getActivity(), HelpCenterActivity.class);
                // driverId is null until a count request has succeeded, so the help center can
                // receive null.
                intentHelpCenter.putExtra("driverId",driverId);
                startActivity(intentHelpCenter);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.rl_me2_setting://设置
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                intent.putExtra("customerName", customerName);
                // The support flag is always sent as "N" from this page.
                intent.putExtra("isOrNoSupport", "N");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.rl_me2_sign_record://签到记录
                startActivity(new Intent(getActivity(), SignDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.tv_me2_delete_quit:
                // Asks for confirmation first. On confirm it clears the cache, stops background
                // services, clears application info, shows a toast through the application context
                // and then finishes the host activity.
                DialogUtil.dialogMessage(getActivity(),"侠刻配送","是否要清空数据：清空后，将无法恢复？","确定", null, null,
                        new DialogUtil.DialogOnClickListener() {
                            @Override
                            public void onDialogClick(DialogInterface dialog,int which, int position) {
                                FileManager.clearSYSCache(ddsApp);
                                // Runs before getActivity().finish(), because shutdownApplication
                                // needs an attached activity for the alarm and push calls.
                                finishActivity();
                                DialogUtil.showToast(ddsApp, "成功清除程序的数据");
                                getActivity().finish();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point to the shutdown steps, used by the clear-data confirmation.
     */
    public void finishActivity(){
        shutdownApplication();
    }

    /**
     * Cancels the location-sending alarm, stops the push service, then clears stored application
     * info. It calls getActivity, so it only works while the fragment is attached.
     */
    private void shutdownApplication(){
        ManagerUtil.cancelSendingLocationAlarm(getActivity());
        PushManager.getInstance().stopService(getActivity().getApplicationContext());
        ApplicationUtil.clearApplicationInfo(ddsApp);
    }

    /**
     * Callback through which the host receives the pending-order layout when it is tapped, so the
     * host can show where the pending orders are.
     */
    public interface OnButtonClick{
        /**
         *
         * @param view 待接单的view
         */
        void onClick(View view);
    }

    /**
     * Stays null until the host calls setOnButtonClick, and the click handler checks for null
     * before using it.
     */
    private OnButtonClick onButtonClick;

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    /**
     * 设置监听器，用来做待接单位置的显示
     * @param onButtonClick 一个接口，有一个方法，参数是当前待接订单的view
     */
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }
}
