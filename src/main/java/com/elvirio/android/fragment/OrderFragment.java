/*
 * Shows the driver's order screen: a pager with three tabs of child order lists, count badges on
 * the tabs, a notice banner, an unread marker and a floating order-monitor button. Each network
 * request is sent with VolleyRequestUtil. Its success callback parses the reply and posts a
 * Message to driverHanlder, whose callback updates the views for each what code. The child lists
 * report back through callbacks set in onCreateView, which switch tabs, send refresh broadcasts or
 * re-fetch the counts. A "fresh_order_num" broadcast, registered in onStart, also re-fetches the
 * counts, and onStart starts SendingLocationService each time it runs.
 */
package com.elvirio.android.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.activity.more.notice.MessageCenterActivity;
import com.elvirio.android.activity.more.notice.NoticeDetailActivity;
import com.elvirio.android.activity.more.operationmanagement.OrderMonitorNewActivity;
import com.elvirio.android.activity.order.WorkAttendanceActivity;
import com.elvirio.android.fragment.order.WaitArriveStoreFragment;
import com.elvirio.android.fragment.order.WaitCompleteOrderNewFragment;
import com.elvirio.android.fragment.order.WaitReceiveOrderFragment;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.service.SendingLocationService;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.DragFloatActionButton;
import com.elvirio.android.xkpsdriver.BaseFragment;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener, HomeActivity.ToFragmentListener {
    private View view;
    private LinearLayout llTopSign;
    private ViewPager vpOrder;
    private SlidingTabLayout stlOrder;
    private LinearLayout llTopCanReceive;
    private TextView tvTopCanReceive;
    private DragFloatActionButton dfabOrderMonitor;
    private TDApplication ddsApp;
    private GeoPoint geoPoint;
    private double lgd;
    private double ltd;
    private TextView ivMeUnreadNotice, notice_num;
    /**
     * Message.what codes that the request callbacks post to driverHanlder; the literals 1 (reply
     * from the driverCanBd request) and 2 (toast text) are used beside them.
     */
    private final int ZHU_NUM_SUCCESS_5 = 56;
    private final int ZHU_NUM_FAIL_6 = 66;
    private final int ZHU_NUM_SUCCESS_3 = 3;
    private final int ZHU_NUM_SUCCESS_4 = 4;
    /**
     * currentCoordinate is written when the sign bar is tapped; tid and noticeUserId hold the
     * latest notice so that tapping tv_examine can pass them to NoticeDetailActivity.
     */
    private String currentCoordinate, tid, noticeUserId;
    // 查看 取消 消息
    private LinearLayout ll_messageModule, ll_me_notice;
    // 标题(类型) 内容
    private TextView tv_notice_title, tv_notice_content, tv_examine, tv_cancel;

    /**
     * A Handler built with only a Callback uses the Looper of the thread that constructs the
     * fragment, so the view updates below run there and not inside the network callbacks.
     */
    private Handler driverHanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dispatch by code: 56 updates the tab badges, 1 the unread marker, 2 shows a toast, 3
            // the notice banner and 4 the message-centre marker; any other code, ZHU_NUM_FAIL_6
            // included, matches no branch and changes nothing.
            if (msg.what == ZHU_NUM_SUCCESS_5) {
                JSONObject jo = (JSONObject) msg.obj;
                showZhudianData(jo);
            } else if (msg.what == 1) {
                JSONObject jo = (JSONObject) msg.obj;
                setSuccess(jo);
            } else if (msg.what == 2) {
                String toast = (String) msg.obj;
                // The catch paths send an empty message 2 whose obj is null, so the text falls
                // back to "" and the toast is empty.
                toast = StringUtil.isNull(toast) ? "" : toast;
                ToastUtil.showShort(mContext, toast);
            } else if (msg.what == ZHU_NUM_SUCCESS_3) {
                JSONObject json = (JSONObject) msg.obj;
                setNoticeSuccess(json);
            } else if (msg.what == ZHU_NUM_SUCCESS_4) {
                JSONObject json = (JSONObject) msg.obj;
                setMessageIconSuccess(json);
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * 消息管理角标
     */
    private void setMessageIconSuccess(JSONObject object) {
        // The marker is looked up again in the inflated view, so view must already be set; a
        // missing "nums" reads as 0 through optInt and hides the marker.
        ivMeUnreadNotice = (TextView) view.findViewById(R.id.iv_me_unread_notice);
        int nums = object.optInt("nums");
        if (nums > 0) {
            ivMeUnreadNotice.setVisibility(View.VISIBLE);
        } else {
            ivMeUnreadNotice.setVisibility(View.GONE);
        }
    }

    private void setNoticeSuccess(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        // No "data" object in the reply means there is no notice to show, so the banner is hidden
        // and the stored tid and noticeUserId keep their old values.
        if (data == null) {
            ll_messageModule.setVisibility(View.GONE);
            return;
        }
        String categoryName = data.optString("categoryName");
        String noticeTitle = data.optString("noticeTitle");
        int nums = data.optInt("nums");
        // The banner is filled only when categoryName is non-empty. For example,
        // {categoryName:"A", noticeTitle:"T", nums:2} shows "[A]", "T" and a count of "2".
        if (data != null && !TextUtils.isEmpty(categoryName)) {
            ll_messageModule.setVisibility(View.VISIBLE);
            tv_notice_title.setText("[" + categoryName + "]");
            tv_notice_content.setText(noticeTitle);
            // A count of 0 hides the banner again even though its text was just set, while tid and
            // noticeUserId below are still stored.
            if (nums == 0) {
                notice_num.setVisibility(View.GONE);
                ll_messageModule.setVisibility(View.GONE);
            } else {
                notice_num.setVisibility(View.VISIBLE);
                notice_num.setText(nums + "");
            }
            // optString returns "" for a missing key, so a later tap on tv_examine sends empty
            // extras rather than null.
            tid = data.optString("tid");
            noticeUserId = data.optString("noticeUserId");
        } else {
            ll_messageModule.setVisibility(View.GONE);
        }
    }

    private void setSuccess(JSONObject jo) {
        // The value comes from the driverCanBd reply; a missing key reads as 0, which hides the
        // marker the same way an explicit 0 does.
        int num = jo.optInt("unReadNoticeNum");
        // ivMeUnreadNotice is set in initView, so this check only matters if a reply arrives
        // before the view has been built.
        if (ivMeUnreadNotice != null) {
            if (StringUtil.isNull(num)) {
                ivMeUnreadNotice.setVisibility(View.GONE);
            } else {
                if (num == 0) {
                    ivMeUnreadNotice.setVisibility(View.GONE);
                } else {
                    ivMeUnreadNotice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so initView, initData and the four requests they
        // start run only once per fragment instance; later calls return the same hierarchy.
        if (view == null) {
            view = inflater.inflate(R.layout.order_fragment, container, false);
            initView();
            initData();
        }
        // The callbacks are set on every call, after initData has had the chance to swap in
        // restored child fragments, so they reach the instances the pager shows. Tab 1 is the
        // second title; the broadcast carries the action "refresh_wasf".
        waitReceiveOrderFragment.setWaitArrive(() -> {
            stlOrder.setCurrentTab(1);// 切换tab
            mContext.sendBroadcast(new Intent("refresh_wasf"));
        });
        // Each of the three refresh callbacks just re-fetches the counts, which redraws all three
        // badges.
        waitReceiveOrderFragment.setRefeshUnreceive(() -> {
            getResgineNum();
        });
        waitArriveStoreFragment.setToLeaveStore(() -> {
            stlOrder.setCurrentTab(2);
            mContext.sendBroadcast(new Intent("refresh_wcof"));
        });
        waitArriveStoreFragment.setRefeshUnrarrive(() -> {
            getResgineNum();
        });
        waitCompleteOrderFragment.setToWaitReceive(() -> {
            stlOrder.setCurrentTab(0);
        });
        waitCompleteOrderFragment.setRefeshUnrcompletee(() -> {
            getResgineNum();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 26 the platform requires startForegroundService when the app may be in the
        // background, and the started service must then call startForeground within a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(mContext, SendingLocationService.class);
            intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
            mContext.startForegroundService(intent);
        } else {
            Intent intent = new Intent(mContext, SendingLocationService.class);
            intent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
            mContext.startService(intent);
        }


        // The null check keeps repeated onStart calls from registering the receiver twice; it is
        // unregistered only in onDestroy, so count refreshes are still handled while the fragment
        // is stopped.
        if (refreshOrderNumBroadcastReceive == null) {
            refreshOrderNumBroadcastReceive = new RefreshOrderNumBroadcastReceive();
            mContext.registerReceiver(refreshOrderNumBroadcastReceive, new IntentFilter("fresh_order_num"));
        }
    }
    private RefreshOrderNumBroadcastReceive refreshOrderNumBroadcastReceive;

    /**
     * Any broadcast with the action "fresh_order_num" re-fetches the tab counts; the intent's
     * extras are not read.
     */
    private class RefreshOrderNumBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getResgineNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshOrderNumBroadcastReceive != null) {
            mContext.unregisterReceiver(refreshOrderNumBroadcastReceive);
            // Clearing the field lets a later onStart register a new receiver instead of skipping
            // registration.
            refreshOrderNumBroadcastReceive = null;
        }
    }

    /**
     * Needs view to be inflated first. It caches the application object used by the request
     * builders and ends by firing four requests whose replies come back through driverHanlder.
     */
    private void initView() {
        if (ddsApp == null) {
            ddsApp = (TDApplication) mContext.getApplicationContext();
        }
        //   查看   取消
        ll_messageModule = (LinearLayout) view.findViewById(R.id.ll_messageModule);
        notice_num = (TextView) view.findViewById(R.id.notice_num);
        tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
        tv_notice_content = (TextView) view.findViewById(R.id.tv_notice_content);
        tv_examine = (TextView) view.findViewById(R.id.tv_examine);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        ll_me_notice = (LinearLayout) view.findViewById(R.id.ll_me_notice);
        ivMeUnreadNotice = (TextView) view.findViewById(R.id.iv_me_unread_notice);

        llTopSign = (LinearLayout) view.findViewById(R.id.ll_top_sign);
        // The sign bar, the monitor button, the message-centre row and both banner buttons all
        // route to onClick in this fragment, which switches on the view id.
        llTopSign.setOnClickListener(this);
        vpOrder = (ViewPager) view.findViewById(R.id.vp_order);
        stlOrder = (SlidingTabLayout) view.findViewById(R.id.stl_order);
        llTopCanReceive = (LinearLayout) view.findViewById(R.id.ll_top_can_receive);
        tvTopCanReceive = (TextView) view.findViewById(R.id.tv_top_can_receive);
        dfabOrderMonitor = (DragFloatActionButton) view.findViewById(R.id.dfab_order_monitor);
        dfabOrderMonitor.setBackgroundResource(R.mipmap.btn_jiankong);
        dfabOrderMonitor.setOnClickListener(this);
        ll_me_notice.setOnClickListener(this);
        tv_examine.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Sent before initData binds the tabs; the badge update happens only later, when the
        // handler processes the reply.
        getResgineNum();// 获取更新待接单等
        judgeIsOrNoResupply();// 判断是否显示补单
        getNoticeMsg();
        getMsgManagement();
    }

    /**
     * 消息角标
     */
    public void getMsgManagement() {
        // The IMEI is added as a path segment, taken from the application or else from the
        // "save_imei" preference, or "" if neither has one. An IMEI of 123 gives a URL ending in
        // "/m/msgNotice/category/123".
        StringBuilder sb = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/msgNotice/category/");
        sb.append(StringUtil.isNull(ddsApp.getImei()) ?
                SharedPreferencesUtil.getString(mContext, "save_imei", "") : ddsApp.getImei());
        Log.e("查询消息图标sb======", sb + "");
        VolleyRequestUtil.RequestGet(mContext, sb.toString(), "noticeMsgManagement", new VolleyListenerInterface(
                mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("查询消息图标str======", str + "");
                try {
                    json = new JSONObject(str);
                    // getString throws JSONException when "result" is missing, which takes the
                    // catch path to an empty toast. A boolean true is turned into the string
                    // "true", so either form of the flag passes the check below.
                    String ret = json.getString("result");
                    String errmsg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(ret)) {//result=true时
                        message.what = ZHU_NUM_SUCCESS_4;
                        message.obj = json;
                    } else {//result=false时
                        message.what = 2;
                        message.obj = errmsg;
                    }
                    // Posting at the front of the queue makes this reply run before any messages
                    // already waiting on the handler.
                    driverHanlder.sendMessageAtFrontOfQueue(message);
                } catch (JSONException e) {
                    driverHanlder.sendEmptyMessage(2);
                    e.printStackTrace();
                }
                return str;
            }

            // Network errors are ignored here, so on failure the marker keeps its last state.
            @Override
            public void onMyError(VolleyError error) {
            }
        }, false);
    }

    /**
     * 通知栏
     */
    public void getNoticeMsg() {
        StringBuilder sb = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/msgNotice/category/new");
        // Unlike the message-centre request, this one passes the IMEI as the driverIMEI query
        // parameter.
        sb.append("?driverIMEI=").append(
                StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(mContext, "save_imei", "") : ddsApp.getImei());
        Log.e("查询通知栏sb======", sb + "");
        VolleyRequestUtil.RequestGet(mContext, sb.toString(), "notice", new VolleyListenerInterface(
                mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("查询通知栏str======", str + "");
                try {
                    json = new JSONObject(str);
                    String ret = json.getString("result");
                    String errmsg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(ret)) {//result=true时
                        message.what = ZHU_NUM_SUCCESS_3;
                        message.obj = json;
                    } else {//result=false时
                        message.what = 2;
                        message.obj = errmsg;
                    }
                    // A true result leads to setNoticeSuccess; a false result shows the server's
                    // "msg" text as a toast.
                    driverHanlder.sendMessageAtFrontOfQueue(message);
                } catch (JSONException e) {
                    driverHanlder.sendEmptyMessage(2);
                    e.printStackTrace();
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        }, false);
    }

    /**
     * 判断是否显示补单
     */
    private void judgeIsOrNoResupply() {
        // The IMEI goes in the "imei" query parameter; a true reply is posted as code 1 and
        // handled by setSuccess, which reads only unReadNoticeNum from it.
        StringBuilder sb = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/tmore/driverCanBd");
        sb.append("?imei=").append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(mContext, "save_imei", "") : ddsApp.getImei());
        Log.e("更多======", sb + "");
        VolleyRequestUtil.RequestGet(mContext, sb.toString(), "more", new VolleyListenerInterface(
                mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("更多str======", str + "");
                try {
                    json = new JSONObject(str);
                    String ret = json.getString("result");
                    String errmsg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(ret)) {//result=true时
                        message.what = 1;
                        message.obj = json;
                    } else {//result=false时
                        message.what = 2;
                        message.obj = errmsg;
                    }
                    driverHanlder.sendMessageAtFrontOfQueue(message);
                } catch (JSONException e) {
                    driverHanlder.sendEmptyMessage(2);
                    e.printStackTrace();
                }
                return str;
            }

            // Network failures are ignored, leaving the unread marker unchanged.
            @Override
            public void onMyError(VolleyError error) {
            }
        }, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Default instances created with the fragment; initData may replace them with ones restored by
     * the child FragmentManager before they are listed and given callbacks.
     */
    WaitReceiveOrderFragment waitReceiveOrderFragment = new WaitReceiveOrderFragment();
    WaitArriveStoreFragment waitArriveStoreFragment = new WaitArriveStoreFragment();
    WaitCompleteOrderNewFragment waitCompleteOrderFragment = new WaitCompleteOrderNewFragment();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles line up by index with mFragments, and indices 0, 1 and 2 are the tab numbers used by
     * the callbacks, the badges and onTypeClick.
     */
    private final String[] mTitles = {
            "待接单", "待取餐", "待送达"
    };
    private MyPagerAdapter mAdapter;

    /**
     * Runs once, under the view-null guard in onCreateView, so mFragments is never filled twice;
     * it needs vpOrder and stlOrder, which initView looks up.
     */
    private void initData() {
        // Reuse child tabs restored by the child fragment manager so the callbacks reach the shown pages.
        List<Fragment> restored = getChildFragmentManager().getFragments();
        // The loop handles a null list; if several restored fragments share one type, the last one
        // in the list wins.
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof WaitReceiveOrderFragment) {
                    waitReceiveOrderFragment = (WaitReceiveOrderFragment) f;
                } else if (f instanceof WaitArriveStoreFragment) {
                    waitArriveStoreFragment = (WaitArriveStoreFragment) f;
                } else if (f instanceof WaitCompleteOrderNewFragment) {
                    waitCompleteOrderFragment = (WaitCompleteOrderNewFragment) f;
                }
            }
        }
        mFragments.add(waitReceiveOrderFragment);
        mFragments.add(waitArriveStoreFragment);
        mFragments.add(waitCompleteOrderFragment);
        // The child FragmentManager nests the pages under this fragment, so they are saved and
        // restored with it and can be found again by the loop above.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vpOrder.setAdapter(mAdapter);
        stlOrder.setViewPager(vpOrder);
        stlOrder.setOnTabSelectListener(this);
    }

    /**
     * Maps each page position straight to mFragments; FragmentPagerAdapter calls getItem only when
     * the manager holds no fragment for that position, and getPageTitle expects mTitles to have at
     * least as many entries as the list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e("view", "instantiateItem" + position);
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Log.e("view", "destroyItem" + position);
        }
    }

    /**
     * Each count that is zero or missing hides that tab's badge. For tab 0 the badge shows the sum
     * of three counts, so 2 system, 1 pushed and 0 question orders give a badge of 3.
     */
    private void showZhudianData(JSONObject jo) {
        String controlStatus = jo.optString("controlStatus");
        int unreceiveSystemOrderNum = jo.optInt("unreceiveSystemOrderNum");
        int unreceivePushedOrderNum = jo.optInt("unreceivePushedOrderNum");
        int questionOrderNum = jo.optInt("questionOrderNum");
        int orderNum = unreceiveSystemOrderNum + unreceivePushedOrderNum + questionOrderNum;
        if (orderNum > 0) {
            stlOrder.showMsg(0, orderNum);
            stlOrder.setMsgMargin(0, 24f, 0);
        } else {
            stlOrder.hideMsg(0);
        }

        int receivedNotarriveOrderNum = jo.optInt("receivedNotarriveOrderNum");
        if (receivedNotarriveOrderNum > 0) {
            stlOrder.showMsg(1, receivedNotarriveOrderNum);
            stlOrder.setMsgMargin(1, 24f, 0);
        } else {
            stlOrder.hideMsg(1);
        }

        int receivedNotcompleteOrderNum = jo.optInt("receivedNotcompleteOrderNum");
        if (receivedNotcompleteOrderNum > 0) {
            stlOrder.showMsg(2, receivedNotcompleteOrderNum);
            stlOrder.setMsgMargin(2, 24f, 0);
        } else {
            stlOrder.hideMsg(2);
        }
        int estimateOrders = jo.optInt("estimateOrders");// 判断接单是否已满
        // Zero or a negative estimateOrders switches the top bar to the patching_finish text and
        // icon; any positive value restores the normal text and icon.
        if (estimateOrders <= 0) {
            tvTopCanReceive.setText(R.string.patching_finish);
            llTopCanReceive.setBackgroundResource(R.mipmap.icon_lixian);
        } else {
            tvTopCanReceive.setText(R.string.patching);
            llTopCanReceive.setBackgroundResource(R.mipmap.icon_lixian_normal);
        }
        //分配模式0：管控模式,1：分配模式
        String allocationModel = jo.optString("allocationModel");
        // The top bar is visible only when controlStatus is "0" and allocationModel is "1"; for
        // example, a controlStatus of "1" hides it whatever the model is.
        if ("0".equals(controlStatus)) {
            if ("1".equals(allocationModel)) {
                llTopCanReceive.setVisibility(View.VISIBLE);
            } else {
                llTopCanReceive.setVisibility(View.GONE);
            }
        } else {//控单状态  1:禁单，0：控单
            llTopCanReceive.setVisibility(View.GONE);

        }
        // A missing flag defaults to false, which hides the monitor button.
        boolean ordersControlFlag = jo.optBoolean("ordersControlFlag", false);// 接单监控
        if (ordersControlFlag) {
            dfabOrderMonitor.setVisibility(View.VISIBLE);
        } else {
            dfabOrderMonitor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top_sign:
                Intent intent = new Intent(mContext, WorkAttendanceActivity.class);
                mContext.startActivity(intent);
                // 获取当前的经纬度
                geoPoint = BaiduLocation.getMyPosition();
                if (geoPoint != null) {
                    ltd = geoPoint.getLatitudeE6() / 1E6;
                    lgd = geoPoint.getLongitudeE6() / 1E6;
                    currentCoordinate = ltd + "," + lgd;
                }
                break;
            case R.id.dfab_order_monitor:
                // This reuses the intent variable declared in the first case, since all switch
                // cases share one scope; it is assigned before each use.
                intent = new Intent(mContext, OrderMonitorNewActivity.class);
                intent.putExtra("type", "monitor");// 订单监控
                startActivity(intent);
                break;
            //消息中心
            case R.id.ll_me_notice:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left,
                        R.anim.anim_right_to_left);
                break;
            //知道了
            case R.id.tv_cancel:
                // Only hides the banner; tid and noticeUserId stay stored and nothing is sent to
                // the server.
                ll_messageModule.setVisibility(View.GONE);
                break;
            //查看
            case R.id.tv_examine:
                intent = new Intent(mContext, NoticeDetailActivity.class);
                // Sends the values saved by the last setNoticeSuccess; before any notice has
                // loaded they are null.
                intent.putExtra("tid", tid);
                intent.putExtra("noticeUserId", noticeUserId);
                intent.putExtra("type", "noticeMsg");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            default:
                break;
        }
    }

    private void getResgineNum() {
        // Reads the application from mContext on every call instead of using the field, so the
        // request can be built from the receiver or a child callback without depending on
        // initView. The query also sends version=2.
        TDApplication ddsApp = (TDApplication) mContext.getApplicationContext();
        String applicationUrl = ddsApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/order/executingOrdersZd");
        sb.append("?driverImei=").append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(mContext, "save_imei", "") : ddsApp.getImei());
        sb.append("&version=").append("2");
        Log.e("订单页面驻店数量sb", sb + "");
        VolleyRequestUtil.RequestGet(mContext, sb.toString(), "orderregisternum", new VolleyListenerInterface(
                mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String rs = StringUtil.formatJSON(result);
                Log.e("订单页面驻店数量str======", "" + rs);
                try {
                    json = new JSONObject(rs);
                    String ret = json.getString("result");
                    String errmsg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(ret)) {//result=true时
                        message.what = ZHU_NUM_SUCCESS_5;
                        message.obj = json;
                    } else {//result=false时
                        message.what = ZHU_NUM_FAIL_6;
                        message.obj = errmsg;
                    }
                    // Unlike the other replies, this one is queued normally. Failures post
                    // ZHU_NUM_FAIL_6, which matches no handler branch, so the badges keep their
                    // last values.
                    driverHanlder.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    driverHanlder.sendEmptyMessage(ZHU_NUM_FAIL_6);
                }
                return rs;
            }

            @Override
            public void onMyError(VolleyError error) {
                driverHanlder.sendEmptyMessage(ZHU_NUM_FAIL_6);
            }
        }, false);
    }

    @Override
    public void onTypeClick(String type) {
        // The null and tab-count checks cover calls that arrive before initView has found the tab
        // layout; only the type "true" causes a refresh.
        SlidingTabLayout stlOrder = this.stlOrder;
        if (stlOrder != null && stlOrder.getTabCount() > 0 && "true".equals(type)) {
            // 切到其他tab再切回第一个，触发刷新
            this.stlOrder.setCurrentTab(1);
            this.stlOrder.setCurrentTab(0);
        }
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Builds a dialog from the navigaction_map layout, centred vertically and sized to its
     * content; both buttons only dismiss it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
        dialog.setContentView(View.inflate(mContext, R.layout.navigaction_map, null));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // 百度地图导航
        dialog.findViewById(R.id.navi_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
