/*
 * Shows a paged list of equipment records in a pull-to-refresh RecyclerView, with a dropdown
 * filter panel and date pickers. getEquipmentList sends a GET request for one page, and its
 * callback only posts a Message to mHandler. handleMessage then ends the refresh or load-more
 * indicator and calls showEquipList, which appends the parsed rows to the list the adapter
 * displays. The list, page and totalPage fields are shared by the refresh listener, the load-more
 * listener and the handler, and page only moves forward after a successful response. The filter
 * panel's choices are held only in the popup's own views.
 */
package com.elvirio.android.fragment.equipment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllEquipmentFragment extends Fragment {

    private View view;
    private RelativeLayout rlSearchModul;
    private SmartRefreshLayout srlEquipMent;
    private RecyclerView rlvEquipMent;
    private MyEquipmentAdapter adapter;
    private TextView tvFiltrate;
    /**
     * Set to true by the refresh and load-more listeners so handleMessage knows which indicator to
     * finish.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Rows shown by the adapter, which is built on this same instance. The list must be changed in
     * place (add, clear) and followed by notifyDataSetChanged, never replaced.
     */
    private List<EquipListBean> list=new ArrayList<>();
    /**
     * Sent as the requestType query value on every list request; nothing in this class assigns it.
     */
    private String requestType="";
    /**
     * Last page received successfully, counted from 1. The load-more listener asks for page + 1,
     * and handleMessage stores the page number echoed back in arg1.
     */
    private int page=1;
    /**
     * Page count from the latest response's data.totalPage. It stays 0 until the first successful
     * response, so a load-more before then reports the last page (1 < 0 is false).
     */
    private int totalPage;
    /**
     * Message codes for mHandler. Only SUCCESS_SHOW_1 and FAIL_4 are posted by this class; the
     * same handler is also given to MyEquipmentAdapter when the adapter is built.
     */
    private final int SUCCESS_SHOW_1=0;
    private final int FAIL_4=1;
    private final int SUCCESS_SHOW_3=11;
    private final int FAIL_3=12;
    private final int SUCCESS_SHOW_2=22;
    private final int FAIL_5=32;

    /**
     * Built with the looper of the thread that creates the fragment, and every UI change from a
     * network reply is made here. obj carries either the parsed JSON or an error text.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An answer that arrives after the user has left the screen has nowhere to show.
            if (getActivity() == null) {
                return false;
            }
            switch (msg.what){
                case SUCCESS_SHOW_1:
                    // The indicators are finished before parsing, so they stop even when
                    // showEquipList throws a JSONException.
                    if (isRefresh) {
                        srlEquipMent.finishRefresh();
                    }
                    if (isLoadMore) {
                        srlEquipMent.finishLoadMore();
                    }
                    // obj holds the whole parsed response and arg1 the page that was requested.
                    // page only advances here, so a failed load-more leaves it unchanged and the
                    // next pull asks for the same page again.
                    JSONObject json= (JSONObject) msg.obj;
                    page = msg.arg1;
                    try {
                        showEquipList(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case FAIL_4:
                    if (isRefresh) {
                        srlEquipMent.finishRefresh();
                    }
                    if (isLoadMore) {
                        srlEquipMent.finishLoadMore();
                    }
                    // sendEmptyMessage, used for parse failures and network errors, leaves obj
                    // null. This branch relies on StringUtil.isNull to choose the generic
                    // server-error text for that case.
                    String str= (String) msg.obj;
                    if(StringUtil.isNull(str)){
                        ToastUtil.show(getActivity(),getString(R.string.server_erro),0);
                    }else{
                        ToastUtil.show(getActivity(),str,0);
                    }

                    break;
                case  SUCCESS_SHOW_3:
                    ToastUtil.show(getActivity(),"取消成功",0);
                    // autoRefresh runs the refresh listener set in initView, which clears the list
                    // and reloads it from page 1.
                    srlEquipMent.autoRefresh();
                    break;
                case  FAIL_3:
                    String str2= (String) msg.obj;
                    if(StringUtil.isNull(str2)){
                        ToastUtil.show(getActivity(),getString(R.string.server_erro),0);
                    }else{
                        ToastUtil.show(getActivity(),str2,0);
                    }
                    break;
                case  SUCCESS_SHOW_2:
                    ToastUtil.show(getActivity(),"归还成功",0);
                    // Same full reload from page 1 as after a cancel.
                    srlEquipMent.autoRefresh();
                    break;
                case  FAIL_5:
                    String str3= (String) msg.obj;
                    ToastUtil.show(getActivity(),str3,0);
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is recreated.
        // As a result initView and initData, including the first network request, run only once
        // per fragment instance.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_all_equipment, container, false);
            initView();
            initData();
        }
        return view;
    }

    private void initData() {
        // The first load asks for page 1 without setting either flag, so handleMessage finishes no
        // indicator for it.
        getEquipmentList(requestType,1);
        tvFiltrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(view);
            }
        });
    }
    /**
     * Shared start value for both date pickers. The picker callbacks write only to the TextView,
     * so this Calendar keeps the moment the fragment was created, and every picker opens on that
     * day.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * 为TextView添加日期选择功能
     * @param context 上下文（必需是activity的上下文）
     * @param theme 日期选择样式
     * @param textView 需要添加日期选择功能的TextView
     * @param date 为TextView设置默认显示日期的Calendar
     */
    public static void showDatePickerDialog(Activity context, int theme,
                                            final TextView textView, Calendar date) {
        // A theme of 0 makes DatePickerDialog take its dialog theme from the activity's theme. The
        // picker reports months from 0, hence the +1. Each branch pads a month or day below 10
        // with a 0, so picker month 0 and day 7 give year-01-07, and month 10 and day 12 give
        // year-11-12.
        new DatePickerDialog(context, theme,
                (view, year, month, dayOfMonth) -> {
                  int  mActivityMonth=month+1;
                    if(mActivityMonth<10&&dayOfMonth<10){
                        textView.setText(year + "-0" + mActivityMonth
                                + "-0" + dayOfMonth);
                    }else if(mActivityMonth<10&&dayOfMonth>=10){
                        textView.setText(year + "-0" + mActivityMonth
                                + "-" + dayOfMonth);
                    }else if(mActivityMonth>=10&&dayOfMonth<10){
                        textView.setText(year + "-" + mActivityMonth
                                + "-0" + dayOfMonth);
                    }else if(mActivityMonth>=10&&dayOfMonth>=10){
                        textView.setText(year + "-" + mActivityMonth
                                + "-" + dayOfMonth);
                    }

                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Every call inflates a fresh popup, so choices made in an earlier popup are not carried over.
     * The window behind is dimmed to 0.52 alpha right after showing and restored to 1 only by the
     * dismiss listener.
     */
    private void showDialog(View view) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popup_filtrate_item, null, false);
        //2 创建PopuWindow
        final PopupWindow popupWindow = new PopupWindow(popView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        //3 设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        //4 设置交互
        popupWindow.setTouchable(true);
        // This overrides the constructor's focusable true. With focus and outside touches off, and
        // an interceptor that returns false so touches are not consumed, taps outside do not close
        // the popup. The cancel button's dismiss call is what closes it and undims the screen.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //5 背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //6 设置位置
        popupWindow.showAsDropDown(view, 0, 0);
        //弹出时调暗背景，关闭时恢复背景的透明度
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.52f;
        getActivity().getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        initPopupWindowListener(popView);
        popView.findViewById(R.id.bt_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }



    /**
     * Each of the three sets of buttons (source, status, time) is made mutually exclusive by hand:
     * checking one unchecks its two siblings and shows only its own tick image. Unchecking a
     * sibling fires that sibling's listener, whose else branch calls setChecked(false) again. The
     * state no longer changes at that point, so no further callback fires and the chain stops.
     */
    private void initPopupWindowListener(View view) {
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchData();
            }
        });
        //来源
        RadioButton rb_all = (RadioButton) view.findViewById(R.id.rb_all);
        rb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // The button's state here matches the isChecked argument. setChecked(true) on a
                // button that is already checked changes nothing and triggers no callback.
                if (buttonView.isChecked()) {
                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_department)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_personage)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_all)).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_department)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_personage)).setVisibility(View.GONE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_all)).setVisibility(View.GONE);
                }
            }
        });


        RadioButton rb_department = (RadioButton) view.findViewById(R.id.rb_department);
        rb_department.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (buttonView.isChecked()) {

                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_all)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_personage)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_all)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_department)).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_personage)).setVisibility(View.GONE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_department)).setVisibility(View.GONE);
                }
            }
        });

        RadioButton rb_personage = (RadioButton) view.findViewById(R.id.rb_personage);
        rb_personage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (buttonView.isChecked()) {
                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_all)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_department)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_all)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_department)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_personage)).setVisibility(View.VISIBLE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_department)).setVisibility(View.GONE);
                }
            }
        });


        //状态
        RadioButton rb_to_audit = (RadioButton) view.findViewById(R.id.rb_to_audit);
        // The status set follows the same exclusive pattern: checking one option unchecks the
        // other two and leaves only its own tick visible.
        rb_to_audit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_in_use)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_canceled)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_to_audit)).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_in_use)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_canceled)).setVisibility(View.GONE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_to_audit)).setVisibility(View.GONE);
                }
            }
        });

        RadioButton rb_in_use = (RadioButton) view.findViewById(R.id.rb_in_use);
        rb_in_use.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_to_audit)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_canceled)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_to_audit)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_in_use)).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_canceled)).setVisibility(View.GONE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_in_use)).setVisibility(View.GONE);
                }
            }
        });

        RadioButton rb_canceled = (RadioButton) view.findViewById(R.id.rb_canceled);
        rb_canceled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_to_audit)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_in_use)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_to_audit)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_in_use)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_canceled)).setVisibility(View.VISIBLE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_canceled)).setVisibility(View.GONE);
                }
            }
        });

        //时间
        RadioButton rb_today = (RadioButton) view.findViewById(R.id.rb_today);
        // The time set uses the same pattern; the start and end date fields below are independent
        // of these three buttons.
        rb_today.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (buttonView.isChecked()) {
                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_this_week)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_current_month)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_today)).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_this_week)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_current_month)).setVisibility(View.GONE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_today)).setVisibility(View.GONE);
                }
            }
        });


        RadioButton rb_this_week = (RadioButton) view.findViewById(R.id.rb_this_week);
        rb_this_week.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (buttonView.isChecked()) {

                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_today)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_current_month)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_today)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_this_week)).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_current_month)).setVisibility(View.GONE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_this_week)).setVisibility(View.GONE);
                }
            }
        });

        RadioButton rb_current_month = (RadioButton) view.findViewById(R.id.rb_current_month);
        rb_current_month.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (buttonView.isChecked()) {
                    buttonView.setChecked(true);
                    ((RadioButton) view.findViewById(R.id.rb_today)).setChecked(false);
                    ((RadioButton) view.findViewById(R.id.rb_this_week)).setChecked(false);

                    ((ImageView) view.findViewById(R.id.iv_today)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_this_week)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.iv_current_month)).setVisibility(View.VISIBLE);
                } else {
                    buttonView.setChecked(false);
                    ((ImageView) view.findViewById(R.id.iv_current_month)).setVisibility(View.GONE);
                }
            }
        });
        //时间
        TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both pickers open on the shared calendar and write year-MM-dd text straight into
                // their own TextView, so the chosen dates exist only as that text.
                showDatePickerDialog( getActivity(), 0, tv_start_time, calendar);
            }
        });

        TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(getActivity(), 0, tv_end_time, calendar);
            }
        });
    }




    /**
     * Appends rather than replaces, so each page's rows go after the earlier ones until a refresh
     * clears the list. Each element of data.info is turned back into JSON text with getString and
     * mapped onto EquipListBean by Gson. totalPage is read with optInt, so a missing value gives
     * 0.
     */
    private void showEquipList(JSONObject json) throws JSONException {
        JSONObject data = json.optJSONObject("data");
            totalPage=data.optInt("totalPage");
        JSONArray arry4=data.optJSONArray("info");
        Gson gson=new Gson();
        for (int j = 0; j < arry4.length(); j++) {
            EquipListBean repaireBean = gson.fromJson(arry4.getString(j), EquipListBean.class);
            list.add(repaireBean);
        }

        // Counts all rows held so far, not just this page's, so an empty later page shows no
        // toast. The adapter is created once on the shared list, and later pages only need
        // notifyDataSetChanged.
        if (list.size() == 0) {
            ToastUtil.showShort(getActivity(), "暂无数据");
        } else {
            if(adapter==null){
                adapter=new MyEquipmentAdapter(getActivity(),list,mHandler);
                rlvEquipMent.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void getEquipmentList(String status,int page) {
        String str;
        // Only warns; the method does not return, so the request below is still sent and a failure
        // comes back through onMyError as FAIL_4.
        if(!ManagerUtil.checkNetState(getActivity())){
            DialogUtil.showToast(getActivity(),"请检查网络连接是否正常");
        }
        // Builds the base URL from app config, then /m/material/info with driverIMEI, pageNo and
        // requestType query values; for page 3 the query contains pageNo=3. The IMEI comes from
        // the application object, or from the saved save_imei preference when the application has
        // none.
        TDApplication app= (TDApplication) getActivity().getApplicationContext();
        str=app.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb=new StringBuffer(str);
        sb.append("/m/material/info");
        sb.append("?driverIMEI=");
        sb.append(StringUtil.isNull(app.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : app.getImei());
        sb.append("&pageNo=");
        sb.append(page);
        sb.append("&requestType=");
        sb.append(status);

        Log.e("全部-出库单列表sb======",sb+"");
        VolleyRequestUtil.RequestGet(getActivity(), sb.toString(), "getallequiplist",new VolleyListenerInterface(getActivity(),VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            // Holds the most recent parsed reply for this request.
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The reply is passed through StringUtil.formatJSON before parsing, and this
                // formatted text is also what the method returns.
                result= StringUtil.formatJSON(result);


                try {
                    json = new JSONObject(result);
                    Log.e("全部-出库单列表str======",json+"");
                    Message message = new Message();
                    String result2=json.optString("result");
                    String msg=json.optString("msg");
                    // Only a result field equal to the string true counts as success. Any other
                    // value, or a missing field (optString gives an empty string), posts FAIL_4
                    // carrying the server's msg text.
                    if("true".equals(result2)){

                        message.what = SUCCESS_SHOW_1;
                        // page is the parameter captured from this call, so the handler learns
                        // exactly which page this reply belongs to, even if another request was
                        // sent in the meantime.
                        message.arg1 = page;
                        message.obj = json ;
                        mHandler.sendMessage(message);
                    }else{
                        message.what=FAIL_4;
                        message.obj=msg;
                        mHandler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON posts an empty FAIL_4, which ends the
                    // indicators and shows the generic server error.
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network and HTTP failures also end as an empty FAIL_4, so any running refresh or
                // load-more indicator is finished in the handler.
                mHandler.sendEmptyMessage(FAIL_4);
            }
        },false);
    }
    private void getSearchData() {



    }

    private void initView()  {

        tvFiltrate  = (TextView) view.findViewById(R.id.tv_filtrate);
        rlSearchModul = (RelativeLayout) view.findViewById(R.id.rl_search_modul);
        srlEquipMent = (SmartRefreshLayout) view.findViewById(R.id.srl_equip_ment);
        rlvEquipMent = (RecyclerView) view.findViewById(R.id.rlv_equip_ment);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        rlvEquipMent.setLayoutManager(manager);
        srlEquipMent.setRefreshHeader(new MaterialHeader(getActivity()));
        // Clearing the list and notifying the adapter before the request keeps stale rows off the
        // screen. page is reset so that load-more counts from 1 again once the new first page
        // arrives.
        srlEquipMent.setOnRefreshListener(refreshLayout -> {
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            isRefresh = true;
            page = 1;
            getEquipmentList(requestType, 1);
        });

        srlEquipMent.setOnLoadMoreListener(refreshLayout -> {
            // With page 1 and totalPage 3, pulls ask for page 2 and then page 3. At page 3 the
            // test fails, so the last-page toast shows and the indicator is finished here, since
            // no request will finish it.
            if (page < totalPage) {
                isLoadMore = true;
                getEquipmentList(requestType, page + 1);
            } else {
                ToastUtil.show(getActivity(), "已经是最后一页了", 0);
                srlEquipMent.finishLoadMore();
            }

        });


    }
}
