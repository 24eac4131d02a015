/*
 * Lets a driver search stores by name and pick one to bind to, then sends that choice to the
 * server. onCreate reads the mode flag, date and starting name from the intent, fills the search
 * box and starts a GET query; every later edit of the box queries again. Volley callbacks never
 * touch views: they post Messages to mHandler, which rebuilds listBelongs through selectSuccess or
 * shows error text. Tapping a row either confirms through a dialog and posts the choice ("N"
 * mode), or opens ZuAddSaveActivity for wage details, whose returned result triggers the post ("Y"
 * mode). A successful save shows a toast and finishes the activity.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.BelongsShop;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所属店家管理
 *
 */
public class BelongsStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the mode flag held in isOrNoSupportTag; "Y" adds the date and wage fields to
     * requests and rows, "N" is the plain store-binding mode.
     */
    public static final String IS_SUPPORT_Tag_Y = "Y";
    public static final String IS_SUPPORT_Tag_N = "N";
    private TextView tv_top_title;
    private ListView lv_belongs_shop;
    private EditText et_belongs_content;
    private ImageView iv_cancel_icon;
    private SearchAdapter searchAdapter;
    /**
     * Rows shown by SearchAdapter, shared by the handler, the item click listener and the adapter;
     * emptied and refilled on each successful query.
     */
    private List<BelongsShop> listBelongs;
    public static final String BIZCUSTOMER_NAME_TAG = "bizCustomerName";
    private String bizCustomerName = "";
    public static final String BIZCUTOMER_ID_TAG = "bizCustomerId";
    /**
     * Sent as the request code when opening ZuAddSaveActivity, while onActivityResult compares the
     * returned result code, not the request code, against this value.
     */
    public static final int WAGE_BACK_TAG = 33;
    public static final String WAGE_PARTER_TAG = "wage_parter_tag";
    public static final String WAGE_INT_TAG = "wage_tag";
    public static final String WAGE_POSITION_INT_TAG = "position_tag";
    private TextView tv_belongs_str;
    private ProgressBar pb_belons_loading;
    /**
     * Message codes for mHandler: 0 and 1 are the outcomes of a store query, 2 and 3 the outcomes
     * of a save.
     */
    private final int SELECT_SUCCESS_0 = 0;
    private final int SELECT_FAIL_1 = 1;
    private final int SAVE_SUCCESS_2 = 2;
    private final int SAVE_FAIL_3 = 3;
    /**
     * The "msg" text of the last query response, kept so selectSuccess can show it when the
     * returned list is empty.
     */
    private String strMsg = "";
    /**
     * onCreate overwrites this default with the intent extra; if the extra is absent the field
     * becomes null and every equals check against "Y" or "N" is false.
     */
    private String isOrNoSupportTag = IS_SUPPORT_Tag_N;
    private String time = "";
    /**
     * Set only in onActivityResult from ZuAddSaveActivity's result, so both fields stay null until
     * that screen returns.
     */
    private String fullTimeWork;
    private String salaryType;


    /**
     * Built during activity construction on the main thread, so messages posted from network
     * callbacks are handled there, where views may be changed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SELECT_SUCCESS_0:
                    JSONObject obj = (JSONObject) msg.obj;
                    // Clearing first keeps rows from earlier queries from piling up, since
                    // selectSuccess only appends.
                    listBelongs.clear();
                    selectSuccess(obj);
                    break;
                case SELECT_FAIL_1:
                    String strError = "网络连接失败,请稍后重试!";
                    String strDefaultError = strError;
                    // Uses the server's message when StringUtil.isNull says one was sent,
                    // otherwise the fixed network error text.
                    strError = !StringUtil.isNull(msg.obj) ? msg.obj.toString() : strDefaultError;
                    tv_belongs_str.setText(strError);
                    lv_belongs_shop.setVisibility(View.GONE);
                    tv_belongs_str.setVisibility(View.VISIBLE);
                    // The clear icon stays visible only while the box holds non-blank text.
                    if (TextUtils.isEmpty(et_belongs_content.getText().toString().trim())) {
                        iv_cancel_icon.setVisibility(View.GONE);
                    } else {
                        iv_cancel_icon.setVisibility(View.VISIBLE);
                    }
                    break;
                case SAVE_SUCCESS_2:
                    ToastUtil.showShort(BelongsStoreActivity.this, msg.obj != null ? msg.obj.toString() : "");
                    pb_belons_loading.setVisibility(View.GONE);
                    // In "Y" mode the caller receives result code 503 with an empty intent; in "N"
                    // mode no result is set before finishing.
                    if (IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)) {
                        Intent intent = new Intent();
                        BelongsStoreActivity.this.setResult(503, intent);
                    } else if (IS_SUPPORT_Tag_N.equals(isOrNoSupportTag)) {

                    }
                    finish();
                    break;
                case SAVE_FAIL_3:
                    String strErrorSave = "网络连接失败,请稍后重试!";
                    String strDefaultErrorSave = strErrorSave;
                    strErrorSave = !StringUtil.isNull(msg.obj) ? msg.obj.toString() : strDefaultErrorSave;
                    pb_belons_loading.setVisibility(View.GONE);
                    tv_belongs_str.setText(strErrorSave);
                    lv_belongs_shop.setVisibility(View.GONE);
                    tv_belongs_str.setVisibility(View.VISIBLE);
                    // 获取窗口 token 以隐藏软键盘
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.belongs_store_layout;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_me_sign_shop;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras come straight from the starting intent; the mode must be read before
        // initView, which picks the title from it.
        isOrNoSupportTag = getIntent().getStringExtra("isOrNoSupport");
        time = getIntent().getStringExtra("time");
        bizCustomerName = getIntent().getStringExtra("customerName");
        initView();
        listBelongs = new ArrayList<BelongsShop>();
        // A caller may pass the literal text "null"; it becomes empty so the box and the first
        // query both start blank.
        if ("null".equals(bizCustomerName)) {
            bizCustomerName = "";
        }
        // The text is set before the watcher is attached, so it fires no query; the explicit
        // selectShopAddress call below does the first load.
        et_belongs_content.setText(bizCustomerName);
        if (!bizCustomerName.isEmpty()) {
            iv_cancel_icon.setVisibility(View.VISIBLE);
        } else {
            iv_cancel_icon.setVisibility(View.GONE);
        }
        selectShopAddress(bizCustomerName);
        lv_belongs_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listBelongs directly because the adapter renders that same list
                // in order.
                final String bizCustomerId = listBelongs.get(position).getBizCustomerId();
                final String bizCustomerName = listBelongs.get(position).getBizCustomerName();
                if (IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)) {
                    // The address extra from the starting intent is passed on unchanged to
                    // ZuAddSaveActivity.
                    String address = getIntent().getStringExtra(WAGE_PARTER_TAG);
                    final Intent intent = new Intent(BelongsStoreActivity.this, ZuAddSaveActivity.class);
                    intent.putExtra(BIZCUTOMER_ID_TAG, bizCustomerId);
                    intent.putExtra(BIZCUSTOMER_NAME_TAG, bizCustomerName);
                    intent.putExtra(WAGE_PARTER_TAG, address);
                    startActivityForResult(intent, WAGE_BACK_TAG);
                } else {
                    DialogUtil.dialogMessage(BelongsStoreActivity.this, "选择：", bizCustomerName, "确定", null,
                            null, new DialogUtil.DialogOnClickListener() {
                                @Override
                                public void onDialogClick(DialogInterface dialog, int id, int clickType) {
                                    // Only a click type of -5 reported by DialogUtil shows the
                                    // spinner and saves; any other click type does nothing here.
                                    if (clickType == -5) {
                                        pb_belons_loading.setVisibility(View.VISIBLE);
                                        // In this mode saveShopAddress does not send fullTimeWork
                                        // or salaryType, so their current values do not matter.
                                        saveShopAddress(bizCustomerId, bizCustomerName,
                                                fullTimeWork, salaryType);
                                    }
                                }
                            });
                }
            }
        });
        et_belongs_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each edit sends a new GET, and each successful response replaces the list, so
                // the rows shown come from whichever response the handler processes last.
                if (et_belongs_content.getText().toString().isEmpty()) {
                    selectShopAddress("");
                    iv_cancel_icon.setVisibility(View.GONE);
                } else {
                    selectShopAddress(s.toString());
                    iv_cancel_icon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box becomes empty the list is cleared and redrawn at once, so old rows
                // disappear before the empty-name query answers.
                if (et_belongs_content.getText().toString().isEmpty()) {
                    iv_cancel_icon.setVisibility(View.GONE);
                    if (listBelongs != null) {
                        listBelongs.clear();
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                        selectShopAddress("");
                    }
                } else {
                    iv_cancel_icon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Finds the views, sets their starting visibility, picks the title by mode and wires the clear
     * icon to onClick.
     */
    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title_new);
        iv_cancel_icon = (ImageView) findViewById(R.id.iv_cancel_icon);
        tv_belongs_str = (TextView) findViewById(R.id.tv_belongs_str);
        pb_belons_loading = (ProgressBar) findViewById(R.id.pb_belons_loading);
        lv_belongs_shop = (ListView) findViewById(R.id.lv_belongs_shop);
        et_belongs_content = (EditText) findViewById(R.id.et_belongs_content);
        iv_cancel_icon.setVisibility(View.GONE);
        lv_belongs_shop.setVisibility(View.VISIBLE);
        pb_belons_loading.setVisibility(View.GONE);
        if (IS_SUPPORT_Tag_N.equals(isOrNoSupportTag)) {
            tv_top_title.setText(getResources().getString(R.string.str_me_sign_shop));
        } else if (IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)) {
            tv_top_title.setText("增加支援名单");
        }
        tv_belongs_str.setText("");
        iv_cancel_icon.setOnClickListener(this);
    }

    /**
     * Posts the chosen store to the same path the query uses; the JSON reply is turned into
     * SAVE_SUCCESS_2 or SAVE_FAIL_3 on mHandler, carrying the server's "msg".
     */
    private void saveShopAddress(final String bizCustomerId, final String bizCustomerName,
                                 final String fullTimeWork, final String salaryType) {
        StringBuilder stringBuilder = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        String url = stringBuilder.append("/m/tmore/driverSelectCustomer").toString();
        Map<String, String> mapParams = new HashMap<String, String>();
        // The IMEI comes from the application object, or from the "save_imei" preference when
        // StringUtil.isNull reports the application value as null.
        mapParams.put("driverIMEI",
                StringUtil.isNull(ddsApp.getImei()) ?
                        SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        mapParams.put("bizCustomerId", bizCustomerId);
        mapParams.put("bizCustomerName", bizCustomerName);
        mapParams.put("isOrNoSupport", isOrNoSupportTag);
        // Only "Y" mode adds the date passed in the intent and the wage fields to the form.
        if (IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)) {
            mapParams.put("date", time);
            mapParams.put("fullTimeWork", fullTimeWork);
            mapParams.put("salaryType", this.salaryType);
        }
        Log.e("post保存签到门店", "" + url);
        Log.e("post保存签到门店", "" + mapParams);
        VolleyRequestUtil.RequestPost(this, url, "baocunmendian",mapParams,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandler.sendEmptyMessage(SAVE_FAIL_3);
                    }

                    @Override
                    public String onMySuccess(String result) {
                        String strResult = StringUtil.formatJSON(result);
                        Message msg = new Message();
                        /* 将返回值回传到调用者 */
                        try{
                            JSONObject json = new JSONObject(strResult);
                            Log.e("保存签到店家==", "" + json);
                            // getBoolean throws JSONException when "result" is missing or not a
                            // boolean; the catch then posts SAVE_FAIL_3 with no message, so the
                            // default error text is shown.
                            if (json.getBoolean("result")) {
                                msg.what = SAVE_SUCCESS_2;
                                msg.obj = json.opt("msg");
                            } else {
                                msg.what = SAVE_FAIL_3;
                                msg.obj = json.opt("msg");
                            }
                            mHandler.sendMessage(msg);
                        }catch (JSONException e){
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(SAVE_FAIL_3);
                        }
                        return strResult;
                    }
                }, false);
    }

    /**
     * Builds a GET URL with the IMEI, mode, URL-encoded name and, in "Y" mode, the date; for
     * example "Tea Shop" is sent as "Tea+Shop", and a null name is sent as the text "null".
     */
    private void selectShopAddress(String bizCustomerName) {
        TDApplication application = (TDApplication) getApplication();
        String encodedName;
        try {
            encodedName = URLEncoder.encode(bizCustomerName == null ? "null" : bizCustomerName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // name does not happen in practice.
            encodedName = bizCustomerName;
        }
        StringBuilder stringBuilder = new StringBuilder(ddsApp.getAppConfigInfo().getApplicationUrl());
        stringBuilder.append("/m/tmore/driverSelectCustomer");
        // Unlike the name, the IMEI and the date are appended without URL encoding.
        stringBuilder.append("?driverIMEI=").append(StringUtil.isNull(ddsApp.getImei()) ?
                SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        stringBuilder.append("&isOrNoSupport=").append(isOrNoSupportTag);
        stringBuilder.append("&bizCustomerName=").append(encodedName);
        if (IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)) {
            stringBuilder.append("&date=").append(time);
        }
        String url = stringBuilder.toString();

        Log.e("签到店家", "" + url);

        VolleyRequestUtil.RequestGet(this, url, "more", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(SELECT_FAIL_1);
            }

            @Override
            public String onMySuccess(String result) {
                String strResult = StringUtil.formatJSON(result);
                Message msg = new Message();
                JSONObject json;
                try {
                    json = new JSONObject(strResult);
                    Log.e("签到店家==", "" + json);
                    // Stored before the result check so an empty successful list can still show
                    // the server's text.
                    strMsg = json.optString("msg");
                    if (json.getBoolean("result")) {
                        msg.what = SELECT_SUCCESS_0;
                        msg.obj = json;
                    } else {
                        msg.what = SELECT_FAIL_1;
                        msg.obj = json.opt("msg");
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(SELECT_FAIL_1);
                }
                /* 将返回值回传到调用者 */
                return strResult;
            }
        }, false);
    }

    /**
     * Turns each entry of the "infos" array into a BelongsShop appended to listBelongs; optString
     * yields "" for missing keys, so absent fields become empty text rather than failures.
     */
    private void selectSuccess(JSONObject json) {
        Log.e("2321Test", json.toString());
        try {
            JSONArray jsonArray = json.getJSONArray("infos");
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                BelongsShop belongsShop = new BelongsShop();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                belongsShop.setBrandName(jsonObject.optString("brandName"));
                belongsShop.setBizCustomerId(jsonObject.optString("bizCustomerId"));
                belongsShop.setContactPhone(jsonObject.optString("contactPhone"));
                belongsShop.setBizCustomerName(jsonObject.optString("bizCustomerName"));
                belongsShop.setFullTimeWork(jsonObject.optString("fullTimeWork"));
                belongsShop.setSalaryType(jsonObject.optString("salaryType"));
                listBelongs.add(belongsShop);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or malformed "infos" array posts a failure here, and because the list then
            // stays empty the branch below posts a second failure carrying strMsg.
            mHandler.sendEmptyMessage(SELECT_FAIL_1);
        }
        if (listBelongs != null && listBelongs.size() > 0) {
            lv_belongs_shop.setVisibility(View.VISIBLE);
            // A fresh adapter is set on every non-empty result instead of notifying the old one,
            // so the list is redrawn from the first row.
            searchAdapter = new SearchAdapter(this);
            lv_belongs_shop.setAdapter(searchAdapter);
            tv_belongs_str.setVisibility(View.GONE);
        } else {
            Message msg = new Message();
            msg.what = SELECT_FAIL_1;
            // An empty list is shown as a failure with the server's message in place of the rows.
            msg.obj = strMsg;
            mHandler.sendMessage(msg);
        }
    }

    class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SearchAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Both null checks let the adapter report no rows if listBelongs has not been created
            // yet.
            return listBelongs != null ? listBelongs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listBelongs != null ? listBelongs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are list positions, so they are stable only until the next query replaces
            // the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchHolder holder;
            // Views are inflated once per recycled row, and their child views are cached in a
            // SearchHolder stored as the row's tag.
            if (convertView == null) {
                holder = new SearchHolder();
                convertView = inflater.inflate(R.layout.layout_start_address_add_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_address_info);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address_info2);
                holder.tv_address_gone = (TextView) convertView.findViewById(R.id.tv_address_gone);
                holder.rl_right_get_text = (LinearLayout) convertView.findViewById(R.id.rl_right_get_text);
                holder.tv_phone_info = (TextView) convertView.findViewById(R.id.tv_phone_info);
                holder.tv_pluralism = (TextView) convertView.findViewById(R.id.tv_pluralism);
                holder.tv_fullTime = (TextView) convertView.findViewById(R.id.tv_fullTime);
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }
            BelongsShop belongsShop = listBelongs.get(position);
            holder.tv_name.setText(belongsShop.getBizCustomerName());
            // Masks the phone as first three characters, four asterisks, last four: "13812345678"
            // becomes "138****5678"; for short numbers the two parts overlap, so "12345" becomes
            // "123****2345", and values under four characters show nothing.
            if (belongsShop.getContactPhone() != null && belongsShop.getContactPhone().length() >= 4) {
                String phoneBifore = belongsShop.getContactPhone().substring(0, 3);
                String phoneAfter = belongsShop.getContactPhone().substring(
                        belongsShop.getContactPhone().length() - 4,
                        belongsShop.getContactPhone().length());
                String phoneCenter = "****";
                holder.tv_phone_info.setText(phoneBifore + phoneCenter + phoneAfter);
            } else {
                holder.tv_phone_info.setText("");
            }
            holder.tv_address.setText(belongsShop.getBrandName());

            // In "Y" mode the row shows the salary type and one of two work-type badges; a work
            // type matching neither string leaves both badge views as they were.
            if (IS_SUPPORT_Tag_Y.equals(isOrNoSupportTag)) {
                holder.tv_address_gone.setVisibility(View.VISIBLE);
                if (TextUtils.equals("全职", belongsShop.getFullTimeWork())) {
                    holder.tv_fullTime.setVisibility(View.VISIBLE);
                    holder.tv_pluralism.setVisibility(View.GONE);
                } else if (TextUtils.equals("兼职", belongsShop.getFullTimeWork())) {
                    holder.tv_pluralism.setVisibility(View.VISIBLE);
                    holder.tv_fullTime.setVisibility(View.GONE);
                }
                holder.tv_address_gone.setText(belongsShop.getSalaryType());
            } else {
                // In "N" mode all three extra views are hidden, so rows reused from another mode
                // show no wage data.
                holder.tv_address_gone.setVisibility(View.GONE);
                holder.tv_fullTime.setVisibility(View.GONE);
                holder.tv_pluralism.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView avoids a findViewById lookup on recycled rows.
         */
        private class SearchHolder {
            TextView tv_name;
            TextView tv_address;
            TextView tv_address_gone;
            LinearLayout rl_right_get_text;
            TextView tv_phone_info;
            TextView tv_pluralism;
            TextView tv_fullTime;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The work type is read from the position key and the salary type from the wage key, then
        // the save is sent at once with the returned store.
        if (resultCode == WAGE_BACK_TAG) {
            String bizCustomerId = data.getStringExtra(BIZCUTOMER_ID_TAG);
            String bizCustomerName = data.getStringExtra(BIZCUSTOMER_NAME_TAG);
            fullTimeWork = data.getStringExtra(WAGE_POSITION_INT_TAG);
            salaryType = data.getStringExtra(WAGE_INT_TAG);
            saveShopAddress(bizCustomerId, bizCustomerName, fullTimeWork, salaryType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel_icon:
                // Clearing the text fires the watcher, which empties the list and queries again
                // with an empty name.
                et_belongs_content.setText("");
                iv_cancel_icon.setVisibility(View.GONE);
                break;
        }
    }
}
