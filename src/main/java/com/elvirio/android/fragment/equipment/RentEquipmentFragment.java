/*
 * Shows a paged, pull-to-refresh list of equipment records for the current driver.
 * getEquipmentList builds a GET URL from the app's base address, the device IMEI, a page number
 * and a request type, and its Volley callback turns the reply into a Message for mHandler. The
 * handler ends any refresh or load-more animation, records the page that answered and passes the
 * JSON to showEquipList, which appends the parsed beans to list and updates the adapter. A refresh
 * clears list and restarts at page 1, while load-more asks for page + 1 as long as page is below
 * totalPage.
 */
package com.elvirio.android.fragment.equipment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.adapter.MyEquipmentAdapter;
import com.elvirio.android.pojo.EquipListBean;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentEquipmentFragment extends Fragment {

    private View view;
    private SmartRefreshLayout srlApplyEquipment;
    private RecyclerView rlvApplyEquipment;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private MyEquipmentAdapter adapter;
    /**
     * The one list shared with the adapter; it is cleared and appended to in place rather than
     * replaced, so the adapter sees the current rows.
     */
    private List<EquipListBean> list = new ArrayList<>();
    /**
     * Sent unchanged as requestType on every list request from this fragment.
     */
    private String requestType = "1";
    /**
     * page is the last page whose reply was shown. totalPage comes from the reply's data.totalPage
     * and is 0 until the first reply, so before then a load-more pull (1 < 0 is false) makes no
     * request and only toasts.
     */
    private int page = 1, totalPage;
    /**
     * List replies use SUCCESS_SHOW_1 and FAIL_4; nothing in this class sends the other four
     * codes, and mHandler is also passed to MyEquipmentAdapter.
     */
    private final int SUCCESS_SHOW_1 = 0;
    private final int FAIL_4 = 1;
    private final int SUCCESS_SHOW_3 = 11;
    private final int FAIL_3 = 12;
    private final int SUCCESS_SHOW_2 = 22;
    private final int FAIL_5 = 32;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An answer that arrives after the user has left the screen has nowhere to show.
            if (getActivity() == null) {
                return false;
            }
            switch (msg.what) {
                case SUCCESS_SHOW_1:
                    if (isRefresh) {
                        srlApplyEquipment.finishRefresh();
                    }
                    if (isLoadMore) {
                        srlApplyEquipment.finishLoadMore();
                    }
                    //成功显示列表
                    JSONObject json = (JSONObject) msg.obj;
                    // arg1 carries the page that was requested, so a reply to the page-2 request
                    // sets page to 2 and the next load-more asks for page 3 when totalPage is at
                    // least 3.
                    page = msg.arg1;
                    try {
                        showEquipList(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case FAIL_4:
                    if (isRefresh) {
                        srlApplyEquipment.finishRefresh();
                    }
                    if (isLoadMore) {
                        srlApplyEquipment.finishLoadMore();
                    }
                    String msgInfo4 = (String) msg.obj;
                    // Parse and network failures send FAIL_4 with no object, so the generic
                    // server-error string is shown whenever StringUtil.isNull treats the text as
                    // empty.
                    if (StringUtil.isNull(msgInfo4)) {
                        ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(getActivity(), msgInfo4);
                    }
                    break;
                case SUCCESS_SHOW_3:
                    //成功
                    ToastUtil.show(getActivity(), "取消成功", 0);
                    // autoRefresh runs the refresh listener below, which clears the list and
                    // reloads page 1 so the changed item is shown in its new state.
                    srlApplyEquipment.autoRefresh();
                    break;
                case FAIL_3:
                    String msgInfo3 = (String) msg.obj;
                    ToastUtil.show(getActivity(), msgInfo3, 0);
                    break;
                case SUCCESS_SHOW_2:
                    //成功
                    ToastUtil.show(getActivity(), "归还成功", 0);
                    srlApplyEquipment.autoRefresh();
                    break;
                case FAIL_5:
                    String msgInfo5 = (String) msg.obj;
                    ToastUtil.show(getActivity(), msgInfo5,0);
                    break;
            }
            return false;
        }
    });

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
        if (view == null) {
            // The inflated view is kept in the field, so a later onCreateView returns the same
            // view and initView and initData run only once per fragment instance.
            view = inflater.inflate(R.layout.fragment_apply_equipment, container, false);
            initView();
            initData();
        }
        return view;
    }

    private void initData() {
        getEquipmentList(requestType, 1);
    }

    /**
     * 器械列表数据解析
     */
    private void showEquipList(JSONObject json) throws JSONException {
        JSONObject data = json.optJSONObject("data");
        // totalPage is the bound that the load-more listener checks.
        totalPage=data.optInt("totalPage");
        JSONArray infoArray = data.optJSONArray("info");
        Gson gson = new Gson();
        EquipListBean equipListBean;
        // Rows are appended without clearing list, so page 2 adds to page 1; callers that need a
        // fresh list clear it first, as the refresh listener does.
        for (int i = 0; i < infoArray.length(); i++) {
            equipListBean = gson.fromJson(infoArray.getString(i), EquipListBean.class);
            list.add(equipListBean);
        }
        // If list is still empty after appending, a toast reports no data and an existing adapter
        // is notified so it drops any rows it showed.
        if (list.size() == 0) {
            ToastUtil.show(getActivity(), "暂无数据", 0);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // The adapter is created on the first non-empty reply and bound to list itself, so
            // later replies only need notifyDataSetChanged.
            if (adapter == null) {
                adapter = new MyEquipmentAdapter(getActivity(), list, mHandler);
                rlvApplyEquipment.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 读取器械列表
     */
    private void getEquipmentList(String requestType, int pageNo) {
        if (!ManagerUtil.checkNetState(getActivity())) {
            DialogUtil.showToast(getActivity(), "请检查网络连接是否正常");
        }
        TDApplication app = (TDApplication) getActivity().getApplicationContext();
        String url_addr = app.getAppConfigInfo().getApplicationUrl();
        // For example, page 2 builds
        // <base>/m/material/info?driverIMEI=<imei>&pageNo=2&requestType=1.
        StringBuffer sb = new StringBuffer(url_addr);
        sb.append("/m/material/info");
        sb.append("?driverIMEI=");
        String imei = app.getImei();
        if (StringUtil.isNull(imei)) {
            // 获取不到IMEI时读取SharedPreferences中保存的
            imei = SharedPreferencesUtil.getString(getActivity(), "save_imei", "");
        }
        sb.append(imei);
        sb.append("&pageNo=");
        sb.append(pageNo);
        sb.append("&requestType=");
        sb.append(requestType);
        Log.e("领用-出库单列表sb======", sb + "");
        VolleyRequestUtil.RequestGet(getActivity(), sb.toString(), "getapplyequiplist", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            JSONObject json;
            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(result);
                    Log.e("领用-出库单列表str======", "" + json);
                    Message msg = new Message();
                    String resultMsg = json.optString("result");
                    String info = json.optString("msg");
                    // result is read with optString, so both a JSON boolean true and the text
                    // "true" match.
                    if ("true".equals(resultMsg)) {
                        msg.what = SUCCESS_SHOW_1;
                        // The handler copies this into page only when the reply arrives.
                        msg.arg1 = pageNo;
                        msg.obj = json;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = FAIL_4;
                        msg.obj = info;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is handled like a network error: FAIL_4 with
                    // no message text.
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }
        },false);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        srlApplyEquipment = (SmartRefreshLayout) view.findViewById(R.id.srl_apply_equipment);
        rlvApplyEquipment = (RecyclerView) view.findViewById(R.id.rlv_apply_equipment);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlvApplyEquipment.setLayoutManager(manager);

        srlApplyEquipment.setRefreshHeader(new MaterialHeader(getActivity()));
        srlApplyEquipment.setOnRefreshListener(refreshLayout -> {
            // The list is cleared before the request returns. If the reload fails, the adapter,
            // which still holds this same list object, shows no rows.
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // isRefresh tells the handler to call finishRefresh when the reply comes back.
            isRefresh = true;
            page = 1;
            /**
             * 下拉刷新事件
             */
            getEquipmentList(requestType, 1);
        });

        srlApplyEquipment.setOnLoadMoreListener(refreshLayout -> {
            /**
             * 上拉加载事件
             * page每次加1
             */
            if (page < totalPage) {
                // page is only raised when the reply arrives, so a failed page-2 request is
                // retried by the next pull.
                getEquipmentList(requestType, page + 1);
                // The reply reaches the handler as a posted message after this listener returns,
                // so the flag is already set when the handler checks it.
                isLoadMore = true;
            } else {
                ToastUtil.show(getActivity(), "已经是最后一页了", 0);
                // No request is made, so the load-more animation has to be ended here.
                srlApplyEquipment.finishLoadMore();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
