/*
 * Shows a paged, pull-to-refresh list of equipment records fetched with request type "1" for this
 * device's IMEI. getEquipmentList sends a Volley GET and turns each answer into a Message for
 * mHandler. The handler closes the refresh or load-more animation, records which page arrived and
 * passes the JSON to showEquipList, which appends the parsed items to the shared list and creates
 * or notifies the adapter. The list, page and totalPage fields are shared by the refresh listener,
 * which clears the list and restarts at page 1, and the load-more listener, which asks for page +
 * 1 while page is below totalPage.
 */
package com.elvirio.android.fragment.equipment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

/**
 * 领用装备
 */
public class ApplyEquipmentFragment extends Fragment {
    /**
     * Inflated once and kept, so later onCreateView calls return the same view with its list
     * instead of inflating and loading again.
     */
    private View view;
    /**
     * Set to true by the refresh and load-more listeners; the handler reads these flags to decide
     * which animation of srlApplyEquipment to finish.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private SmartRefreshLayout srlApplyEquipment;
    private RecyclerView rlvApplyEquipment;
    /**
     * The adapter is given this same list instance, so pages are appended here and only the
     * refresh listener empties it.
     */
    private List<EquipListBean> list = new ArrayList<>();
    private MyEquipmentAdapter adapter;
    /**
     * Sent as the requestType query parameter of every list request made by this fragment.
     */
    private String requestType = "1";//请求类型
    /**
     * Holds the last page that actually arrived; the handler sets it from message.arg1, not when a
     * request is sent.
     */
    private int page = 1;//正在显示的页数
    /**
     * Taken from data.totalPage of the latest response and 0 before any response, so a load-more
     * with page 1 and totalPage 0 reports the last page.
     */
    private int totalPage;//总页数

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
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
     * 解析数据，使用gson将json格式转换为对象
     *
     * @param json
     * @throws JSONException
     */
    private void showEquipList(JSONObject json) throws JSONException {
        // Expects data to hold totalPage and an info array; each info element is turned back into
        // a string with getString and parsed by Gson into an EquipListBean.
        JSONObject data = json.optJSONObject("data");
        totalPage = data.optInt("totalPage");//总页数
        JSONArray jsonArray = data.optJSONArray("info");
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            EquipListBean listBean = gson.fromJson(jsonArray.getString(i), EquipListBean.class);
            list.add(listBean);
        }
        // list.size() counts every page loaded so far, so the no-data toast appears only when the
        // whole list is empty, not when a later page adds nothing.
        if (list.size()==0){
            ToastUtil.show(getActivity(), "暂无数据", 0);
        }else {
            // The adapter is built on the first non-empty result and given mHandler; after that a
            // notify is enough because it holds the same list.
            if (adapter == null) {
                adapter = new MyEquipmentAdapter(getActivity(), list, mHandler);
                rlvApplyEquipment.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取装备列表
     *
     * @param requestType 请求类型
     * @param page        请求第几页数据
     */
    private void getEquipmentList(String requestType, int page) {
        // A failed check only shows a toast; the request below is still built and sent.
        if (!ManagerUtil.checkNetState(getActivity())) {
            DialogUtil.showToast(getActivity(), "请检查网络连接是否正常");
        }
        TDApplication appContext = (TDApplication) getActivity().getApplicationContext();
        String address = appContext.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(address);
        sb.append("/m/material/info");
        sb.append("?driverIMEI=");
        // Uses the IMEI held by the application, falling back to the value stored under save_imei
        // when that one is null or empty.
        sb.append(StringUtil.isNull(appContext.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : appContext.getImei());
        sb.append("&pageNo=");
        sb.append(page);
        sb.append("&requestType=");
        sb.append(requestType);
        Log.e("领用-出库单列表sb======", sb + "");
        // The callbacks only post messages to mHandler, so list and view updates happen in
        // handleMessage.
        VolleyRequestUtil.RequestGet(getActivity(), sb.toString(), "getapplyequiplist", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                // Errors carry no text, so the FAIL_4 case falls back to the generic server error
                // string.
                mHandler.sendEmptyMessage(FAIL_4);

            }

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);
                    Log.e("领用-出库单列表str======", json + "");
                    Message message = new Message();
                    String msg = json.optString("msg");
                    String flg = json.optString("result");
                    // Only a result field equal to the string "true" counts as success; any other
                    // value sends the server's msg to FAIL_4.
                    if ("true".equals(flg)) {
                        message.what = SUCCESS_SHOW_1;
                        // page here is the method parameter, the page requested, so the handler
                        // learns which page arrived: with the field at 2, load-more requests 3 and
                        // arg1 becomes 3.
                        message.arg1 = page;
                        message.obj = json;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = FAIL_4;
                        message.obj = msg;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable JSON goes to FAIL_4 with no text, like a network error.
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return str;
            }
        }, false);

    }

    /**
     * Message codes for mHandler, which must stay distinct; this class posts only SUCCESS_SHOW_1
     * and FAIL_4, the others cover cancel and return results.
     */
    private final int SUCCESS_SHOW_1 = 0;//显示列表
    private final int FAIL_4 = 1;//显示状态码或异常
    private final int SUCCESS_SHOW_3 = 11;//取消成功
    private final int FAIL_3 = 12;//显示状态码或异常
    private final int SUCCESS_SHOW_2 = 22;//归还成功
    private final int FAIL_5 = 32;//显示状态码或异常
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // An answer that arrives after the user has left the screen has nowhere to show.
            if (getActivity() == null) {
                return false;
            }
            // Every list outcome first closes whichever animation was started, so the pull
            // indicator never stays spinning after an answer.
            switch (message.what) {
                case SUCCESS_SHOW_1:
                    //刷新关闭
                    if (isRefresh) {
                        srlApplyEquipment.finishRefresh();
                    }
                    //加载动画关闭
                    if (isLoadMore) {
                        srlApplyEquipment.finishLoadMore();
                    }
                    JSONObject json = (JSONObject) message.obj;
                    // The page number is committed only now that its data has arrived, before the
                    // items are appended.
                    page = message.arg1;
                    try {
                        showEquipList(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case FAIL_4:
                    //刷新关闭
                    if (isRefresh) {
                        srlApplyEquipment.finishRefresh();
                    }
                    //加载动画关闭
                    if (isLoadMore) {
                        srlApplyEquipment.finishLoadMore();
                    }
                    String msg = (String) message.obj;
                    // Messages from sendEmptyMessage have a null obj, which takes the generic
                    // server error branch.
                    if (StringUtil.isNull(msg)) {
                        ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(getActivity(), msg);
                    }
                    break;
                //取消成功
                case SUCCESS_SHOW_3:
                    ToastUtil.show(getActivity(), "取消成功", 0);
                    // autoRefresh plays the refresh animation and runs the refresh listener, so
                    // the list is reloaded from page 1 to show the change.
                    srlApplyEquipment.autoRefresh();
                    break;
                //取消失败
                case FAIL_3:
                    String msgCancel = (String) message.obj;
                    ToastUtil.show(getActivity(), msgCancel, 0);
                    break;
                //归还成功
                case SUCCESS_SHOW_2:
                    ToastUtil.show(getActivity(), "归还成功", 0);
                    srlApplyEquipment.autoRefresh();
                    break;
                //归还失败
                case FAIL_5:
                    String msgReturn = (String) message.obj;
                    ToastUtil.show(getActivity(), msgReturn, 0);
                    break;
            }
            return false;
        }
    });

    private void initView() {
        srlApplyEquipment = view.findViewById(R.id.srl_apply_equipment);
        rlvApplyEquipment = view.findViewById(R.id.rlv_apply_equipment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rlvApplyEquipment.setLayoutManager(linearLayoutManager);

        srlApplyEquipment.setRefreshHeader(new MaterialHeader(getActivity()));
        srlApplyEquipment.setOnRefreshListener(refreshLayout -> {
            // Clearing and notifying first removes the old rows before page 1 arrives.
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            isRefresh = true;
            page = 1;
            getEquipmentList(requestType, 1);
        });

        srlApplyEquipment.setOnLoadMoreListener(refreshLayout -> {
            //根据总页数判断是否是最后一页
            if (page < totalPage) {
                // page is only advanced when the next page arrives, so a failed page is asked
                // for again on the next load-more.
                getEquipmentList(requestType, page + 1);
                isLoadMore = true;
            } else {
                ToastUtil.show(getActivity(), "已经是最后一页了", 0);
                // No request is made on this branch, so the animation must be closed here instead
                // of by the handler.
                srlApplyEquipment.finishLoadMore();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
