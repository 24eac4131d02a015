/*
 * Lets a driver pick the store for attendance sign-in in one of two ways. One is a pair of linked
 * pickers, city then store, filled from a server request made once at startup. The other is a
 * typed name that sends a search request per edit and shows the results in a list. Every network
 * callback posts a Message to driverHanlder, which makes the UI changes. Confirm reads whichever
 * layout is visible, posts the chosen store's id and name, and on success hands the name back to
 * the caller as extra "selectCustomer" with RESULT_OK before finishing.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.pojo.schedule.SearchCustomer;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.PickerView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤签到店家选择
 */
public class SelectCustomerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Close button; through onClick it finishes and returns the saved store name only if a save
     * has already succeeded.
     */
    private ImageView ivSelectCustomerClose;
    /**
     * 搜索店面
     */
    private EditText etSelectCustomer;
    /**
     * 搜索列表布局
     */
    private LinearLayout llSelectCustomerSearch;
    /**
     * 搜索列表
     */
    private ListView lvSelectCustomerSearch;
    /**
     * 城市与店家布局
     */
    private LinearLayout llSelectCustomerChose;
    /**
     * 城市选择列表
     */
    private PickerView pvSelectCustomerCity;
    /**
     * 店家选择列表
     */
    private PickerView pvSelectCustomerStore;
    /**
     * 确认按钮
     */
    private Button btnSelectCustomerConfirm;
    /**
     * City names in the key order of the "data" object, fed to the city picker; while empty, its
     * touch listener swallows every touch.
     */
    private List<String> cityList = new ArrayList<>();
    /**
     * Store names of the city shown in the city picker; the same list instance is cleared and
     * refilled on each city change, then handed to the store picker again.
     */
    private List<String> customerList = new ArrayList<>();

    /**
     * 已经选择好的顾客名称
     */
    private String selectCustomer;

    /**
     * Created on the first search success or failure and reused afterwards; the list click
     * listener calls into it, so it must exist before any item can be clicked.
     */
    private SearchAdapter adapter;

    /**
     * Message codes for driverHanlder; each network callback sends exactly one of these per
     * response.
     */
    private final int GET_CUSTOMER_DATA_SUCCESS = 1;        //获取所有店面成功
    private final int GET_CUSTOMER_DATA_FAIL = 2;           //获取所有店面失败
    private final int SEARCH_CUSTOMER_DATA_SUCCESS = 3;     //搜索店面成功
    private final int SEARCH_CUSTOMER_DATA_FAIL = 4;        //搜索店面失败
    private final int SAVE_SUCCESS_2 = 5;                   //考勤保存成功
    private final int SAVE_FAIL_3 = 6;                      //考勤保存失败
    /**
     * City key currently shown in the city picker, used on confirm as the key into cityObject.
     */
    private String scrollText;
    /**
     * Index of the chosen store inside the array of scrollText's city; 0 until the store picker
     * reports a selection.
     */
    private int scrollStoreIndex;
    /**
     * The server's "data" object mapping each city name to an array of store objects with
     * "customerName" and "tid"; null means Confirm has nothing to read.
     */
    private JSONObject cityObject;
    /**
     * The same list instance is given to SearchAdapter, so clearing or adding here changes what
     * the list shows once notifyDataSetChanged runs.
     */
    private List<SearchCustomer> searchCustomers = new ArrayList<>();

    /**
     * 被选中的item
     */
    private int selectPosition = -1;

    /**
     * Built during activity construction, so it runs on the main thread's looper and may touch
     * views for the network callbacks. Returning false passes the message on to
     * Handler.handleMessage, which this plain Handler leaves empty.
     */
    private Handler driverHanlder = new Handler(new Handler.Callback() {
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_CUSTOMER_DATA_SUCCESS:
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        // A JSONException while filling the pickers is only printed, leaving
                        // whatever was added before the failure in place.
                        showCityAndCustomer(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_CUSTOMER_DATA_FAIL:
                    // obj is the server "msg" text, or null when a parse failure sent an empty
                    // message; either null or a value StringUtil.isNull rejects falls back to the
                    // generic server error text.
                    String obj = (String) msg.obj;
                    if(StringUtil.isNull(obj)){
                        ToastUtil.showShort(SelectCustomerActivity.this,getString(R.string.server_erro));
                    }else{
                        ToastUtil.showShort(SelectCustomerActivity.this,obj);
                    }
                    break;
                case SEARCH_CUSTOMER_DATA_SUCCESS:
                    JSONObject searchObject = (JSONObject) msg.obj;
                    try {
                        showSearchCityAndCustomer(searchObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SEARCH_CUSTOMER_DATA_FAIL:
                    // afterTextChanged already cleared searchCustomers, so this redraws the list
                    // empty and drops the highlight before the toast.
                    if(adapter==null){
                        adapter = new SearchAdapter(SelectCustomerActivity.this,searchCustomers);
                    }else{
                        adapter.notifyDataSetChanged();
                        adapter.setSelectItem(-1);
                    }
                    String obj2 = (String) msg.obj;
                    if(StringUtil.isNull(obj2)){
                        ToastUtil.showShort(SelectCustomerActivity.this,getString(R.string.server_erro));
                    }else{
                        ToastUtil.showShort(SelectCustomerActivity.this,obj2);
                    }
                    break;
                case SAVE_SUCCESS_2:
                    // selectCustomer was set in the save callback just before this message was
                    // sent, so the name is returned before finish.
                    if(!StringUtil.isNull(selectCustomer)){
                        Intent intent = new Intent();
                        intent.putExtra("selectCustomer",selectCustomer);
                        setResult(RESULT_OK,intent);
                    }
                    finish();
                    // msg.obj is the "msg" field taken with opt. If the server leaves that field
                    // out, obj is null and no toast is shown.
                    if(msg.obj!=null){
                        ToastUtil.showShort(SelectCustomerActivity.this, ""+msg.obj.toString());
                    }
                    break;
                case SAVE_FAIL_3:
                    // Reached on a false "result", on a parse failure and on a network error; the
                    // last two carry a null obj, which gives the generic text.
                    Object objFail = msg.obj;
                    String textFail = "";
                    if(StringUtil.isNull(objFail)){
                        textFail = getString(R.string.server_erro);
                    }else{
                        textFail = msg.obj.toString();
                    }
                    ToastUtil.showShort(SelectCustomerActivity.this,textFail);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sign_customer);
        CollectActivityUtils.addCollectActivity(this);
        // initView must run before the request and the listener below, because both the response
        // handling and this listener use the views it binds.
        initView();
        getCityAndCustomer();
        // A white selector hides the default press highlight, leaving the adapter's own background
        // color as the only mark of the chosen row.
        lvSelectCustomerSearch.setSelector(com.just.agentweb.R.color.white);
        // A tap only records and highlights the row and hides the keyboard; nothing is saved until
        // Confirm reads selectPosition.
        lvSelectCustomerSearch.setOnItemClickListener((parent, view, position, id) -> {
            selectPosition = position;
            adapter.setSelectItem(selectPosition);
            adapter.notifyDataSetChanged();
            hideInput();
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered with CollectActivityUtils.
        CollectActivityUtils.removeCollectActivity(this);
    }

    /**
     * 搜索店面
     */
    private void searchCustomer(String text) {
        TDApplication tDApplication = (TDApplication) getApplicationContext();
        // Builds host + "/m/scheduling/info/2?imei=<imei>&customerName=<text>"; the imei is the
        // application's, or the saved "save_imei" preference when the application's one is empty.
        String host = tDApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer searchBuffer = new StringBuffer(host);
        searchBuffer.append("/m/scheduling/info");
        searchBuffer.append("/" + 2);
        searchBuffer.append("?imei=");
        searchBuffer.append(StringUtil.isNull(tDApplication.getImei()) ?
                SharedPreferencesUtil.getString(SelectCustomerActivity.this, "save_imei", "") : tDApplication.getImei());
        searchBuffer.append("&customerName=");
        searchBuffer.append(text);
        Log.e("搜索城市门店sb", "" + searchBuffer);
        // Called once per non-empty text change, each time with the tag "searchcustomer".
        VolleyRequestUtil.RequestGet(SelectCustomerActivity.this, searchBuffer.toString(), "searchcustomer",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        // The "result" field is read with optString, so both a JSON true and the
                        // string "true" give "true" and count as success.
                        result = StringUtil.formatJSON(result);
                        try {
                            json = new JSONObject(result);
                            Log.e("搜索城市门店str======", "" + result);
                            Message msg = new Message();
                            String code = json.optString("result");
                            String msg_ = json.optString("msg");
                            if ("true".equals(code)) {
                                msg.what = SEARCH_CUSTOMER_DATA_SUCCESS;
                                msg.obj = json;
                                driverHanlder.sendMessage(msg);
                            } else {
                                msg.what = SEARCH_CUSTOMER_DATA_FAIL;
                                msg.obj = msg_;
                                driverHanlder.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable body sends an empty failure message, so the toast
                            // shows the generic server error.
                            driverHanlder.sendEmptyMessage(SEARCH_CUSTOMER_DATA_FAIL);
                        }
                        return result;
                    }

                    // A network error sends no message, so the already cleared list stays empty
                    // and no toast appears.
                    @Override
                    public void onMyError(VolleyError error) {
                    }

                }, false);
    }

    /**
     * 展示搜索的列表
     */
    private void showSearchCityAndCustomer(JSONObject searchObject) throws JSONException {
        // optJSONArray returns null when "data" is missing or not an array, which is treated as
        // an empty result.
        JSONArray searchArray = searchObject.optJSONArray("data");
        // With length 0 only the toast shows, and the visible layout stays unchanged.
        int length = searchArray == null ? 0 : searchArray.length();
        if (length <= 0) {
            ToastUtil.showShort(this, "没有搜到门店");
            return;
        }
        // Search results replace the pickers on screen; Confirm then takes the search-list branch.
        llSelectCustomerSearch.setVisibility(View.VISIBLE);
        llSelectCustomerChose.setVisibility(View.GONE);
        for (int i = 0; i < length; i++) {
            // Each entry is itself an array: index 0 is the id, index 2 the store name and index 3
            // its city; index 1 is not read.
            JSONArray jsonArray = searchArray.getJSONArray(i);
            SearchCustomer searchCustomer = new SearchCustomer();
            searchCustomer.setCustomerId(jsonArray.getString(0));
            searchCustomer.setCustomerName(jsonArray.getString(2));
            searchCustomer.setCuetomerBelongCity(jsonArray.getString(3));
            // Appends to the list that afterTextChanged cleared, so only the latest response's
            // rows are shown, unless two responses arrive for the same cleared list.
            searchCustomers.add(searchCustomer);
        }
        if (adapter == null) {
            adapter = new SearchAdapter(this, searchCustomers);
        } else {
            adapter.notifyDataSetChanged();
            // The highlight resets on every new result set, because the old row index would point
            // into different data.
            adapter.setSelectItem(-1);
        }
        // Attaching on every result is what first links the list to the adapter when it was just
        // created.
        lvSelectCustomerSearch.setAdapter(adapter);
    }

    /**
     * 获取所有的店面数据
     */
    private void getCityAndCustomer() {
        TDApplication tDApplication = (TDApplication) getApplicationContext();
        // Builds host + "/m/scheduling/info?imei=<imei>&driverSchedulingNew=1", with the same imei
        // fallback as the search.
        String host = tDApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer getCityCustomerBuffer = new StringBuffer(host);
        getCityCustomerBuffer.append("/m/scheduling/info");
        getCityCustomerBuffer.append("?imei=");
        getCityCustomerBuffer.append(StringUtil.isNull(tDApplication.getImei()) ?
                SharedPreferencesUtil.getString(SelectCustomerActivity.this, "save_imei", "") : tDApplication.getImei());
        getCityCustomerBuffer.append("&driverSchedulingNew=1");
        Log.e("考勤获取城市门店sb", "" + getCityCustomerBuffer);
        VolleyRequestUtil.RequestGet(SelectCustomerActivity.this, getCityCustomerBuffer.toString(), "schdulecity",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        try {
                            json = new JSONObject(result);
                            Log.e("考勤获取城市门店str======", "" + result);
                            Message msg = new Message();
                            String code = json.optString("result");
                            String msg_ = json.optString("msg");
                            if ("true".equals(code)) {
                                msg.what = GET_CUSTOMER_DATA_SUCCESS;
                                msg.obj = json;
                                driverHanlder.sendMessage(msg);
                            } else {
                                msg.what = GET_CUSTOMER_DATA_FAIL;
                                msg.obj = msg_;
                                driverHanlder.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            driverHanlder.sendEmptyMessage(GET_CUSTOMER_DATA_FAIL);
                        }
                        return result;
                    }

                    // A network error here sends nothing, so the pickers stay empty and Confirm
                    // shows its data error toast.
                    @Override
                    public void onMyError(VolleyError error) {
                    }
                }, false);
    }

    /**
     * 展示城市和下面的门店
     */
    private void showCityAndCustomer(JSONObject object) throws JSONException {
        // optJSONObject gives null when "data" is absent or not an object, and the else branch
        // handles that.
        cityObject = object.optJSONObject("data");
        // A missing or empty object shows the no-data toast instead of filling the pickers.
        if (cityObject != null && cityObject.length() > 0) {
            pvSelectCustomerCity.setVisibility(View.VISIBLE);
            pvSelectCustomerStore.setVisibility(View.VISIBLE);
            // The JSONObject's key iteration order decides the city order and so which city is
            // shown first.
            Iterator<String> iterator = cityObject.keys();
            while (iterator.hasNext()) {
                String city = iterator.next();
                cityList.add(city);
            }
            pvSelectCustomerCity.setData(cityList);
            pvSelectCustomerCity.setFontSize(35);
            // cityList is non-empty here because cityObject had at least one key, so index 0
            // exists.
            JSONArray jsonArray = cityObject.optJSONArray(cityList.get(0));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                customerList.add(jsonObject.optString("customerName"));
            }
            // The first city and its first store become the selection, so Confirm works even if
            // the user never scrolls.
            scrollText = cityList.get(0);
            scrollStoreIndex = 0;
            pvSelectCustomerStore.setData(customerList);
            pvSelectCustomerStore.setFontSize(35);
        } else {
            // Confirm then shows its data error toast instead of reading an empty object.
            cityObject = null;
            ToastUtil.showShort(this, "暂无数据");
        }
    }

    private void initView() {
        // Binds every view and listener; the pickers and the search field all rely on fields set
        // here.
        ivSelectCustomerClose = (ImageView) findViewById(R.id.iv_select_customer_close);

        etSelectCustomer = (EditText) findViewById(R.id.et_select_customer);
        llSelectCustomerSearch = (LinearLayout) findViewById(R.id.ll_select_customer_search);
        lvSelectCustomerSearch = (ListView) findViewById(R.id.lv_select_customer_search);
        llSelectCustomerChose = (LinearLayout) findViewById(R.id.ll_select_customer_chose);
        pvSelectCustomerCity = (PickerView) findViewById(R.id.pv_select_customer_city);
        pvSelectCustomerStore = (PickerView) findViewById(R.id.pv_select_customer_store);
        btnSelectCustomerConfirm = (Button) findViewById(R.id.btn_select_customer_confirm);

        ivSelectCustomerClose.setOnClickListener(this);
        btnSelectCustomerConfirm.setOnClickListener(this);

        etSelectCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text brings the pickers back but leaves the old search rows in the
                // hidden list.
                if (s.length() <= 0) {
                    llSelectCustomerSearch.setVisibility(View.GONE);
                    llSelectCustomerChose.setVisibility(View.VISIBLE);
                } else {
                    String text = s.toString();
                    // Clearing before the request keeps old rows out of the next result;
                    // selectPosition resets because an old index would point into the new list.
                    searchCustomers.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    selectPosition = -1;
                    searchCustomer(text);
                }
            }
        });

        pvSelectCustomerCity.setOnSelectListener(city -> {
            // Changing city resets the store list, and scrollStoreIndex follows the store
            // picker's selection in the new list.
            customerList.clear();
            scrollText = city;
            // cityObject is non-null here because the touch listener blocks the picker while
            // cityList is empty, and cityList is filled only when cityObject holds data.
            JSONArray jsonArray = cityObject.optJSONArray(city);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                customerList.add(jsonObject.optString("customerName"));
            }
            pvSelectCustomerStore.setData(customerList);
            // Read right after setData, so it gives the store picker's selection within the new
            // city's list.
            scrollStoreIndex = pvSelectCustomerStore.getSelected();
        });

        // Keeps scrollStoreIndex in step with the store picker; scrollText is left unchanged.
        pvSelectCustomerStore.setOnSelectListener(text -> scrollStoreIndex=pvSelectCustomerStore.getSelected());
        // Returning true consumes the touch so an empty picker can't be scrolled; false lets the
        // PickerView handle it.
        pvSelectCustomerCity.setOnTouchListener((v, event) -> {
            if (cityList.size() <= 0) {
                return true;
            } else {
                return false;
            }
        });
        pvSelectCustomerStore.setOnTouchListener((v, event) -> {
            if (customerList.size() <= 0) {
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * 保存签到门店
     */
    private void saveShopAddress(String bizCustomerId, String bizCustomerName) {
        TDApplication myApp = (TDApplication) getApplicationContext();
        // Posts to host + "/m/tmore/driverSelectCustomer" with the imei, store id and store name,
        // plus isOrNoSupport fixed to "N".
        String servUrl = myApp.getAppConfigInfo().getApplicationUrl();
        StringBuilder stringBuilder = new StringBuilder(servUrl);
        stringBuilder.append("/m/tmore/driverSelectCustomer");
        Map<String, String> params = new HashMap<>();
        params.put("driverIMEI", StringUtil.isNull(myApp.getImei()) ?
                SharedPreferencesUtil.getString(SelectCustomerActivity.this, "save_imei", "") :
                myApp.getImei());
        params.put("bizCustomerId", bizCustomerId);
        params.put("bizCustomerName", bizCustomerName);
        params.put("isOrNoSupport", "N");
        Log.e("bizCustomerName",bizCustomerName);
        Log.e("考勤签到门店", "" + stringBuilder);
        VolleyRequestUtil.RequestPost(SelectCustomerActivity.this, "" + stringBuilder,
                "kaoqinbaocunmendian", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        Message msg = new Message();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Log.e("考勤签到店家==", "" + jsonObject);
                            // getBoolean accepts a boolean or a "true"/"false" string; a missing
                            // or other value throws and goes to the empty failure message.
                            if(jsonObject.getBoolean("result")){
                                msg.what = SAVE_SUCCESS_2;
                                msg.obj = jsonObject.opt("msg");
                                // selectCustomer is set before the message is sent, so the success
                                // case in the handler always finds it.
                                selectCustomer = bizCustomerName;
                            }else{
                                msg.what = SAVE_FAIL_3;
                                msg.obj = jsonObject.opt("msg");
                            }
                            driverHanlder.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            driverHanlder.sendEmptyMessage(SAVE_FAIL_3);
                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A network failure gives a failure message with no text, so the handler
                        // shows the generic server error.
                        driverHanlder.sendEmptyMessage(SAVE_FAIL_3);
                    }

                }, false);
    }

    /**
     * Any touch that reaches the activity and no child view consumes closes the screen, returning
     * the saved name if a save succeeded.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!StringUtil.isNull(selectCustomer)){
            Intent intent = new Intent();
            intent.putExtra("selectCustomer",selectCustomer);
            setResult(RESULT_OK,intent);
        }
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Close uses the same result rule as onTouchEvent and the save success case.
        switch (v.getId()){
            case R.id.iv_select_customer_close:
                if(!StringUtil.isNull(selectCustomer)){
                    Intent intent = new Intent();
                    intent.putExtra("selectCustomer",selectCustomer);
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.btn_select_customer_confirm:
                // With the search list shown, a save starts only when there are results and a row
                // was tapped; otherwise Confirm does nothing.
                if(llSelectCustomerSearch.getVisibility()== View.VISIBLE){
                    if(searchCustomers.size()>0){
                        if(selectPosition>=0){
                            String text = searchCustomers.get(selectPosition).getCustomerName();
                            saveShopAddress(searchCustomers.get(selectPosition).getCustomerId(),text);
                        }
                    }
                }
                // The two layouts are toggled together, so normally only one of these branches
                // runs; the picker branch takes the id from "tid", while the search branch takes
                // it from array index 0.
                if(llSelectCustomerChose.getVisibility()== View.VISIBLE){
                    if(cityObject!=null){
                        // The index is taken from the store picker while scrollText names the
                        // city. If the index is out of range for that city's array, store is null
                        // and this throws NullPointerException.
                        JSONArray jsonArray = cityObject.optJSONArray(scrollText);
                        JSONObject store = jsonArray.optJSONObject(scrollStoreIndex);
                        String customerName = store.optString("customerName");
                        String customerId = store.optString("tid");
                        saveShopAddress(customerId,customerName);
                    }else{
                        ToastUtil.showShort(SelectCustomerActivity.this,"数据异常");
                    }
                }
                break;
        }
    }

    /**
     * peekDecorView returns null before the window's decor exists, in which case there is nothing
     * to hide; otherwise the decor's token hides the keyboard whichever view has focus.
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Shows the search results as city and store rows and paints the row whose position equals
     * selectItem.
     */
    class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * 被选中的item
         */
        private int selectItem = -1;
        private List<SearchCustomer> searchCustomers;

        public SearchAdapter(Context context, List<SearchCustomer> list) {
            this.inflater = LayoutInflater.from(context);
            // Keeps the activity's list by reference, so changes there appear after
            // notifyDataSetChanged.
            this.searchCustomers = list;
        }

        @Override
        public int getCount() {
            return searchCustomers.size();
        }

        @Override
        public Object getItem(int position) {
            return searchCustomers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; click handling uses the position alone.
            return position;
        }

        /**
         * 选中的item
         */
        public void setSelectItem(int position) {
            this.selectItem = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles rows through a SearchHolder kept in the view tag, so findViewById runs only
            // when a row is first inflated.
            SearchHolder holder = null;
            //复用ListView的item
            if (convertView == null) {
                holder = new SearchHolder();
                //初始化布局
                convertView = inflater.inflate(R.layout.search_item, null);
                holder.tvSearchCity = (TextView) convertView.findViewById(R.id.tv_search_city);
                holder.tvSearchCustomer = (TextView) convertView.findViewById(R.id.tv_search_customer);
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }
            holder.tvSearchCity.setText(searchCustomers.get(position).getCuetomerBelongCity());
            holder.tvSearchCustomer.setText(searchCustomers.get(position).getCustomerName());
            //更改点击背景颜色
            if (position == selectItem) {
                // The background is set in both branches because a recycled row keeps its last
                // color; 0 makes the row transparent again.
                convertView.setBackgroundColor(Color.parseColor("#3789B3"));
            } else {
                convertView.setBackgroundColor(0);
            }
            return convertView;
        }

        private class SearchHolder {
            TextView tvSearchCity;
            TextView tvSearchCustomer;
        }
    }

}
