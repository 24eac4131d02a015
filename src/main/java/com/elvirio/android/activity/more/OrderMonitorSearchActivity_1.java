/*
 * Searches order-monitoring records by customer name for a date handed in by the launching Intent,
 * lists the matches and opens a detail screen for a tapped row. onCreate reads the date, binds
 * views, sends an unfiltered first query and then re-queries on every edit of the search field.
 * Each network reply is turned into a Message for mHandler, which either fills datasS and binds a
 * fresh MonitorAdapter through selectSuccess, or hides the list and shows a toast. datasS is
 * shared state: the adapter draws from it and the item-click listener reads order ids from it by
 * list position.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  实时监控搜索
 */

public class OrderMonitorSearchActivity_1 extends BaseActivity implements View.OnClickListener {


    private ImageView iv_ms_del;
    private ListView lv_ms_shop;
    private EditText et_ms_shop;
    private String bizCustomerName = "";
    private String time1 = "";
    /**
     * One row per order with ORDER_LENGTH_7 string columns: column 0 is shown as the second text
     * line, column 2 as the first, and column 1 is sent to the detail screen as the order id.
     */
    private String[][] datasS;
    /**
     * Column count copied from each server row; a row with fewer entries makes arr.get(j) throw
     * JSONException, which selectSuccess routes to the failure branch.
     */
    private final int ORDER_LENGTH_7 = 7;
    private MonitorAdapter searchAdapter;

    private final int SUCCESS_SHOW_0 = 0;
    private final int SELECT_FAIL_1 = 1;
    /**
     * Network callbacks do not touch views directly; they post here so list and toast updates
     * happen on this Handler's looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_SHOW_0:
                    JSONObject json= (JSONObject) msg.obj;
                    selectSuccess(json);
                    break;
                case SELECT_FAIL_1:
                    // Empty messages from parse or network errors carry a null obj and get the
                    // default text; a server rejection carries the server's msg string instead.
                    String failString = StringUtil.isNull(msg.obj) ? "网络连接失败,请稍后重试!" : msg.obj.toString();
                    lv_ms_shop.setVisibility(View.GONE);
                    // Keeps the clear icon in step with the field: visible only while there is
                    // text to clear.
                    if (et_ms_shop.getText().toString().isEmpty()){
                        iv_ms_del.setVisibility(View.GONE);
                    }else{
                        iv_ms_del.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showShort(OrderMonitorSearchActivity_1.this, failString);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdTitle() {
        return R.string.order_monitor_search;
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_order_monitor_search_1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        // The date travels twice: as countDate in every query and as dateTag to the detail screen.
        time1 = intent.getStringExtra("oms_time_tag");
        initView();
        // bizCustomerName is always empty at this point, so the icon is hidden and the first query
        // is sent with an empty customerName.
        bizCustomerName = "";
        // Cleared before the TextWatcher is attached below, so this setText does not fire an extra
        // query.
        et_ms_shop.setText("");
        if (!bizCustomerName.isEmpty()) {
            iv_ms_del.setVisibility(View.VISIBLE);
        } else {
            iv_ms_del.setVisibility(View.GONE);
        }
        selectShopAddress(bizCustomerName);
        lv_ms_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(OrderMonitorSearchActivity_1.this, OrderMonitorDetailsActivity.class);
                // position indexes datasS, the array the current adapter was built from; finish()
                // removes the search screen so going back skips it.
                intent1.putExtra("orderIdTag", datasS[position][1]);
                intent1.putExtra("dateTag", time1);
                startActivity(intent1);
                finish();
            }
        });

        et_ms_shop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends its own request; replies are handled in arrival order, so
                // the last reply to arrive decides the list.
                if (et_ms_shop.getText().toString().isEmpty()) {
                    selectShopAddress("");
                    iv_ms_del.setVisibility(View.GONE);
                } else {
                    selectShopAddress(s.toString());
                    iv_ms_del.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {

        iv_ms_del = (ImageView) findViewById(R.id.iv_ms_del);
        lv_ms_shop = (ListView) findViewById(R.id.lv_ms_shop);
        et_ms_shop = (EditText) findViewById(R.id.et_ms_shop);

        // Hidden until the user types something.
        iv_ms_del.setVisibility(View.GONE);
        lv_ms_shop.setVisibility(View.VISIBLE);

        iv_ms_del.setOnClickListener(this);
    }

    /**
     * 搜索
     */
    private void selectShopAddress(String name) {
        // Builds a GET URL from the configured base address plus imei, countDate and customerName
        // query parameters.
        StringBuilder url = new StringBuilder(((TDApplication) (this.getApplicationContext())).getAppConfigInfo().getApplicationUrl());
        url.append("/m/ordersControl/showOrders");
        TDApplication application = (TDApplication) this.getApplication();
        // Falls back to the IMEI stored on the application object when ManagerUtil's value is
        // judged null by StringUtil.isNull.
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            url.append("?imei=" + application.getImei());
        } else {
            url.append("?imei=" + ManagerUtil.getIMEI(this));
        }
        url.append("&countDate=" + time1);
        // Only the name is URL-encoded, e.g. a space becomes %20; the date is appended as given.
        url.append("&customerName=" + Uri.encode(name));
        Log.i("实时监控搜索","" + url);
        VolleyRequestUtil.RequestGet(OrderMonitorSearchActivity_1.this, url.toString(), "zu_add_data", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The body is normalised by StringUtil.formatJSON before parsing.
                result = StringUtil.formatJSON(result);
                Log.e("实时监控搜索======", result + "");
                try {
                    json = new JSONObject(result);
                    //判断服务器是否返回数据
                    String results = json.getString("result");
                    String msg = json.optString("msg");

                    Message message = new Message();
                    if ("true".equals(results)) {
                        message.what = SUCCESS_SHOW_0;
                        message.obj = json;
                    } else {
                        message.what = SELECT_FAIL_1;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(SELECT_FAIL_1);
                }
                // The return value is not used by this code; results reach the UI only through
                // mHandler.
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(SELECT_FAIL_1);
            }
        }, false);
    }

    private void selectSuccess(JSONObject json) {
        try {
            JSONArray ordersControlData = json.getJSONArray("ordersControlData");
            int fistLevelSize = ordersControlData.length();
            // On an empty result the list is hidden, but datasS and the adapter from the previous
            // query are left in place.
            if (fistLevelSize == 0) {
                ToastUtil.showShort(this, "目前没有订单监控数据");
                lv_ms_shop.setVisibility(View.GONE);
            } else {
                // A new array per successful reply replaces the one the click listener reads.
                datasS = new String[fistLevelSize][ORDER_LENGTH_7];
                for (int i = 0; i < fistLevelSize; i++) {
                    JSONArray arr = ordersControlData.optJSONArray(i);
                    arr.length();
                    for (int j = 0; j < ORDER_LENGTH_7; j++) {
                        // Both a JSON null (whose string form is "null") and the literal text
                        // "null" become "0", e.g. a row [..., null, ...] stores "0" in that
                        // column.
                        if ("null".equals(arr.get(j) + "")) {
                            datasS[i][j] = "0";
                        } else {
                            datasS[i][j] = arr.getString(j);
                        }
                    }
                }
                //绑定
                lv_ms_shop.setVisibility(View.VISIBLE);
                // A new adapter is set on each reply instead of updating the old one, so the list
                // always matches the new datasS.
                searchAdapter = new MonitorAdapter(this, datasS);
                lv_ms_shop.setAdapter(searchAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed arrays go through the same failure path as network errors, hiding the list
            // and showing the default toast.
            mHandler.sendEmptyMessage(SELECT_FAIL_1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清空按钮
            case R.id.iv_ms_del:
                // Clearing the text fires onTextChanged, which hides the icon and reloads the
                // empty-name query.
                et_ms_shop.setText("");
                iv_ms_del.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 自定义适配器
     * 订单监控搜索适配器
     */
    private class MonitorAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private String[][] datas;

        public MonitorAdapter(
                Context context, String[][] datas) {
            super();
            this.datas = datas;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One list row per order row in datas.
            return datas.length == 0 ? 0 : datas.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the whole column array for that order.
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: the child views are looked up only when a row view is first
            // inflated, and recycled views reuse the stored holder.
            SearchHolder holder = null;
            if (convertView == null) {
                holder = new SearchHolder();
                convertView = inflater.inflate(R.layout.layout_start_address_add_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_address_info);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address_info2);
                holder.tv_address_gone = (TextView) convertView.findViewById(R.id.tv_address_gone);
                holder.rl_right_get_text = (RelativeLayout) convertView.findViewById(R.id.rl_right_get_text);
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }

            // Column 2 fills the upper text line and column 0 the lower one.
            holder.tv_name.setText(datas[position][2]);
            holder.tv_address.setText(datas[position][0]);

            // Reset on every bind so recycled rows never show this view.
            holder.tv_address_gone.setVisibility(View.GONE);

            return convertView;
        }

        private class SearchHolder {
            TextView tv_name;
            TextView tv_address;
            TextView tv_address_gone;
            RelativeLayout rl_right_get_text;
        }

    }

}
