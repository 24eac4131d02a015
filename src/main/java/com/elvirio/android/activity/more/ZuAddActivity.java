/*
 * Runs a team-lead screen that loads each driver's hours and counts for one date and customer into
 * an editable list, and posts the edited rows back. Launch data arrives as JSON in the "more"
 * extra and chooses the mode. In switching mode a brand list is fetched first; the brand spinner
 * fills the shop spinner, and picking a shop loads that customer. Otherwise the default customer
 * loads at once. Every network reply goes through mHandler, so all view updates happen in one
 * place. datasS holds the rows being edited, and isFirstdatas holds a snapshot of the latest load,
 * which decides whether a refresh or resume may reload.
 */
package com.elvirio.android.activity.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DataUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuAddActivity extends BaseActivity {

    @BindView(R.id.tv_zz_pinpai)
    TextView tvZzPinpai;
    @BindView(R.id.tv_zz_city)
    TextView tvZzCity;
    @BindView(R.id.tv_zz_data_new)
    TextView tvZzData;
    @BindView(R.id.tv_zz_shop)
    TextView tvZzShop;
    @BindView(R.id.rl_zz_date)
    RelativeLayout rlZzDate;
    @BindView(R.id.tv_zz_kong)
    TextView tvZzKong;
    @BindView(R.id.lv_zz_staff)
    ListView lvZzStaff;
    @BindView(R.id.tv_zz_add)
    TextView tvZzAdd;
    @BindView(R.id.rl_zz_sele_shop)
    RelativeLayout rlZzSeleShop;
    @BindView(R.id.rl_zz_sele_brand)
    RelativeLayout rlZzSeleBrand;
    @BindView(R.id.sp_zz_sele_shop)
    Spinner spZzSeleShop;
    @BindView(R.id.sp_zz_sele_brand)
    Spinner spZzSeleBrand;
    @BindView(R.id.ll_zz_pinpai)
    LinearLayout llZzPinpai;
    @BindView(R.id.ll_zz_shop)
    LinearLayout llZzShop;
    @BindView(R.id.ll_zz_city)
    LinearLayout llZzCity;
    @BindView(R.id.ll_zz_content)
    LinearLayout llZzContent;
    /**
     * Shop ids and names for the brand chosen in spZzSeleBrand, matched by index with spZzSeleShop
     * positions; both stay null until the brand spinner first reports a selection.
     */
    private ArrayList<String> idList;
    private ArrayList<String> nameList;
    /**
     * Result codes checked in onActivityResult: 53 comes back from the date screen and 503 from
     * the support screen.
     */
    public static final int ZU_ADD_DATA = 53;
    public static final int IS_SUPPORT_OK = 503;//是否有支援menber名单
    private ZuAddActivity.MyZuAddAdapter adapter;
    public static final String ZU_SHOP_MORE = "more";
    private String moreString;
    private String title;
    public static final String ZU_TITLE = "zutitle";
    private String zuCustomerId;
    private String zuCustomerName;
    public static final String ZU_DEFAULT_ID = "defaultCustomerId";
    private String defaultCustomerId = "";
    public static final String ZU_SHOP_SELE = "isSwitchingCustomer";
    private String isSwitchingCustomer = "";
    public static final String ZU_SHOP_LIST = "customerList";
    private String[] shopNameList;
    private String[] shopIdList;
    private ArrayAdapter<String> arrayShopAdapter;
    private ArrayAdapter<String> arrayBrandAdapter;
    private int LIST_2 = 2;
    private final int DRIVER_LENGTH_7 = 7;
    /**
     * Customer sent with each load; it starts as defaultCustomerId and is replaced by the shop
     * spinner's choice in switching mode.
     */
    private String customerId = "";
    private String customerName;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    @BindView(R.id.tv_top_fun_name)
    TextView tvTopFunName;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopAllNew;
    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.ll_top_fun_new)
    LinearLayout llTopFunNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunImg;
    @BindView(R.id.srl_zu_add)
    SmartRefreshLayout srlZuAdd;
    /**
     * Taken from the last load's "flag"; when false, both adding support staff and submitting are
     * refused with a toast.
     */
    private boolean flag;
    private String wage_parter_sString;
    private SharedPreferences sp;
    private String strCurrent;

    private static String NO_PART_TIME_TAG_0 = "0";  // 是否兼职标识 0 非兼职
    private static String IS_PART_TIME_TAG_1 = "1";  // 是否兼职标识 1 兼职
    private static String STRING_TAG_3 = "3";  // 是否兼职标识 3 全职
    private static String NO_PART_TIME_TAG_NULL = "null";  // 是否兼职标识 null 非兼职
    private static String WORK_NUM_TAG = "works";
    private static String HOUR_TAG = "hours";


    private final int SUCCESS_SHOW_0 = 0;
    private final int SUCCESS_SAVE_1 = 1;
    private final int FAIL_2 = 2;
    private final int SUCCESS_SHOW_1 = 3;
    private final int FAIL_4 = 4;
    /**
     * datasS holds the rows the adapter edits in place, seven columns per driver, and getLists
     * reads it; datasS2 is a separate copy of the same load that edits never touch.
     */
    private String[][] datasS;
    private String[][] datasS2;
    /**
     * Set by the first pull-to-refresh; nothing in this class clears it, so every later load or
     * failure reply also calls finishRefresh.
     */
    private boolean isRefresh = false;
    /**
     * Baseline rows from the latest load, compared on columns 2 and 3 with the edited rows to
     * decide whether a reload would discard typed values.
     */
    private String[][] isFirstdatas;

    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper, and
     * every view change from a reply runs there. msg.what picks the action: 0 and 3 render load
     * and brand replies, 1 follows a save, 2 and 4 are failures.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A successful data load; msg.obj is the whole response object, which showSuccess
                // reads.
                case SUCCESS_SHOW_0:
                    if (isRefresh) {
                        srlZuAdd.finishRefresh();
                    }
                    JSONObject json = (JSONObject) msg.obj;
                    showSuccess(json);
                    break;
                // After a save the list is fetched again, so datasS and the snapshot match what
                // the server now holds; then the server's msg is shown.
                case SUCCESS_SAVE_1:
                    String strTag = (String) msg.obj;
                    setZuData(tvZzData.getText().toString().trim(), customerId, isSwitchingCustomer);
                    ToastUtil.showShort(ZuAddActivity.this, strTag);
                    break;
                // Load or save failure. msg.obj is null when the reply could not be parsed or the
                // request failed, and then the generic server error text is shown.
                case FAIL_2:
                    if (isRefresh) {
                        srlZuAdd.finishRefresh();
                    }
                    String str = (String) msg.obj;
                    if (StringUtil.isNull(str)) {
                        ToastUtil.showShort(ZuAddActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(ZuAddActivity.this, str);
                    }
                    break;
                case SUCCESS_SHOW_1:
                    JSONObject object = (JSONObject) msg.obj;
                    showBrandData(object);
                    break;
                // Brand load failure; unlike FAIL_2 it does not end a running refresh.
                case FAIL_4:
                    String s = (String) msg.obj;
                    if (StringUtil.isNull(s)) {
                        ToastUtil.showShort(ZuAddActivity.this, getString(R.string.server_erro));

                    } else {
                        ToastUtil.showShort(ZuAddActivity.this, s);

                    }
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well; it is not overridden
            // here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the content view to be in place, so it comes after super.onCreate.
        ButterKnife.bind(this);
        moreString = getIntent().getStringExtra(ZU_SHOP_MORE);
        llTopFunNew.setVisibility(View.VISIBLE);
        tvTopFunName.setText("增加");
        Log.e("组长上报", moreString + "");
        try {
            // The launch JSON carries reportDescribe, the switching flag, defaultCustomerId, a
            // customerObj with id and name, and customerList, whose entries are two-element arrays
            // of id then name.
            JSONObject object = new JSONObject(moreString);
            title = object.optString("reportDescribe");
            // The boolean is kept as text, so a missing key gives "false", and every later check
            // compares against the string "true".
            isSwitchingCustomer = object.optBoolean(ZU_SHOP_SELE) + "";
            defaultCustomerId = object.optString(ZU_DEFAULT_ID);
            JSONObject jsonObject = object.optJSONObject("customerObj");
            String customerId = (String) jsonObject.opt("customerId");
            zuCustomerId = customerId;
            String customerName = (String) jsonObject.opt("customerName");
            zuCustomerName = customerName;
            // Each inner array's index 0 goes to shopIdList and index 1 to shopNameList; the inner
            // loop only repeats the same two reads.
            JSONArray jsonArray = object.optJSONArray(ZU_SHOP_LIST);
            int length = jsonArray.length();
            shopNameList = new String[length];
            shopIdList = new String[length];
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < LIST_2; j++) {
                    shopIdList[i] = jsonArray.getJSONArray(i).getString(0);
                    shopNameList[i] = jsonArray.getJSONArray(i).getString(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; March gives 2, which becomes 3.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // For example, a March 5 date gives "2024-03-05", assuming zeroNum pads to two digits.
        // This value is also the date shown first.
        strCurrent = currentYear + "-" + ManagerUtil.zeroNum(currentMonth) + "-" + ManagerUtil.zeroNum(currentDay);
        tvZzData.setText(strCurrent);

        // In switching mode this default is used only until the shop spinner chooses a customer.
        customerId = defaultCustomerId;
        // Switching mode hides the fixed brand and shop labels and waits for the brand reply,
        // because the customer is unknown until a shop is picked. The other mode hides both
        // spinners and loads the default customer straight away.
        if ("true".equals(isSwitchingCustomer)) {
            setBrandData();
            llZzPinpai.setVisibility(View.GONE);
            llZzShop.setVisibility(View.GONE);
        } else {
            llZzPinpai.setVisibility(View.VISIBLE);
            llZzShop.setVisibility(View.VISIBLE);
            rlZzSeleShop.setVisibility(View.GONE);
            rlZzSeleBrand.setVisibility(View.GONE);
            // isSwitchingCustomer is "false" here, so setZuData leaves customerId out of the URL.
            setZuData(strCurrent, customerId, isSwitchingCustomer);
        }
        tvTopFunName.setVisibility(View.VISIBLE);
        if ("true".equals(isSwitchingCustomer)) {
            // Each time setBrandData's brand listener sets a new shop adapter, this listener fires
            // for the first shop, which makes the choice of brand end in a data load.
            spZzSeleShop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (idList.size() == 0) {
                        ToastUtil.showShort(ZuAddActivity.this, "当前暂无数据");
                    } else {
                        customerId = idList.get(position);
                        customerName = nameList.get(position);
                        setZuData(tvZzData.getText().toString().trim(), customerId, isSwitchingCustomer);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        //设置刷新头部
        srlZuAdd.setRefreshHeader(new MaterialHeader(this));
        //设置刷新监听
        srlZuAdd.setOnRefreshListener(refreshLayout -> {
            // The switching branch reloads without checking the snapshot; only the single-customer
            // branch protects typed values.
            isRefresh = true;
            if ("true".equals(isSwitchingCustomer)) {
                // idList is filled only after the brand spinner fires its first selection. Before
                // that point idList is null and the toast is shown.
                if (idList == null || idList.size() == 0) {
                    ToastUtil.showShort(ZuAddActivity.this, "当前暂无数据");
                } else {
                    customerId = idList.get(spZzSeleShop.getSelectedItemPosition());
                    customerName = nameList.get(spZzSeleShop.getSelectedItemPosition());
                    setZuData(tvZzData.getText().toString().trim(), customerId, isSwitchingCustomer);
                }
            } else {
                // getLists with isCommit false returns null silently when any hour is out of
                // range, and that null ends the refresh below without reloading.
                int countL = lvZzStaff.getCount();
                List<List<String>> lists = getLists(countL, false);
                // With no snapshot yet there is nothing to protect, so it reloads for the date
                // shown.
                if (isFirstdatas == null || isFirstdatas.length == 0) {
                    setZuData(tvZzData.getText().toString().trim(), customerId, isSwitchingCustomer);
                } else {
                    for (int i = 0; i < isFirstdatas.length; i++) {
                        // An empty but non-null list skips every comparison, so the loop finishes
                        // and the data reloads.
                        if (lists == null || lists.size() == 0) {
                            if (lists == null) {
                                if (isRefresh) {
                                    srlZuAdd.finishRefresh();
                                }
                                Log.e("fer", "停止刷新");
                                return;
                            }
                        } else if (TextUtils.equals(isFirstdatas[i][2], lists.get(i).get(2)) && TextUtils.equals(isFirstdatas[i][3], lists.get(i).get(3))) {
                            continue;
                        } else {
                            if (isRefresh) {
                                srlZuAdd.finishRefresh();
                            }
                            Log.e("fer", "停止刷新");
                            return;
                        }
                    }
                    // Reload uses the date currently in tvZzData.
                    setZuData(tvZzData.getText().toString().trim(), customerId, isSwitchingCustomer);
                }
            }
        });
    }

    /**
     * Shows one driver row per datas entry and writes typed hours and counts straight back into
     * datas, which is the same array as datasS. Changes are therefore read by getLists with no
     * extra copy step.
     */
    private class MyZuAddAdapter extends BaseAdapter {
        private Context context;

        private LayoutInflater inflater;

        /**
         * Column layout used below: 1 name, 2 hours, 3 count, 4 part-time flag, 5 job type code, 6
         * text shown in tvZuItemGz.
         */
        private String[][] datas;
        /**
         * Position of the row whose hour or count field was last tapped; -1 until a tap, then
         * reused on each rebind to put focus back.
         */
        private Integer index = -1;


        public MyZuAddAdapter(Context context, String[][] datas) {
            this.context = context;
            this.datas = datas;
            //用LayoutInflater对象来加载指定布局的xml文件，并以View的形式返回
            //该View放回内容包括该布局的所有组件
            inflater = LayoutInflater.from(context);

            // showSuccess resets isFirst for each response with drivers, so isFirstdatas keeps
            // the rows from the latest loaded response.
            if (!isFirst) {
                isFirstdatas = datasS2;
                isFirst = true;
            }
        }

        @Override
        public int getCount() {
            // Returns the row count, which is 0 for an empty response.
            return datas.length == 0 ? 0 : datas.length;
        }

        @Override
        public Object getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ZuAddActivity.ViewHolder holder;
            // Listeners are attached only when a view is first inflated; recycled views keep them,
            // and only the position tags are moved to the new row.
            if (convertView == null) {
                holder = new ZuAddActivity.ViewHolder();
                convertView = inflater.inflate(R.layout.zu_add_item_layout, parent, false);
                holder.tvZuItemName = (TextView) convertView.findViewById(R.id.tv_zu_item_name);
                holder.tvZuItemPosition = (TextView) convertView.findViewById(R.id.tv_zu_item_position);
                holder.etZuItemHour = (EditText) convertView.findViewById(R.id.et_zu_item_hour);
                holder.etZuItemNum = (EditText) convertView.findViewById(R.id.et_zu_item_num);
                holder.llZuItemLl = (LinearLayout) convertView.findViewById(R.id.ll_zu_item_ll);
                holder.tvZuItemGz = (TextView) convertView.findViewById(R.id.tv_zu_item_gz);
                // The watchers read these tags on every change, so they always write into the row
                // the view currently shows rather than the row it was made for.
                holder.etZuItemHour.setTag(position);
                holder.etZuItemNum.setTag(position);
                // Returns false so the EditText still handles the touch itself (focus, cursor);
                // the listener only records which row was tapped.
                holder.etZuItemHour.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (int) v.getTag();
                    }
                    return false;
                });
                holder.etZuItemNum.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (int) v.getTag();
                    }
                    return false;
                });
                class MyTextHourWatcher implements TextWatcher {
                    private ZuAddActivity.ViewHolder mHolder;

                    public MyTextHourWatcher(ZuAddActivity.ViewHolder holder) {
                        mHolder = holder;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // An empty field is stored as "0", so getLists never sees blank hours;
                        // during typing "2" then "25" the cell holds "2" and then "25".
                        int pos = (int) mHolder.etZuItemHour.getTag();
                        if (s != null && !"".equals(s.toString().trim())) {
                            datas[pos][2] = s.toString();
                        } else {
                            datas[pos][2] = "0";
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // parseHour returns -1 for text that is not a number, so only real values
                        // above 24 open the dialog; "25" warns while "24" and "abc" do not.
                        if (!TextUtils.isEmpty(s.toString().trim()) && parseHour(s.toString().trim()) > 24) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ZuAddActivity.this);
                            builder.setMessage("工时不能超过24,请正确输入工时");
                            builder.setPositiveButton("确定", null);
                            AlertDialog dialog = builder.create();
                            Display d = getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                            attributes.width = (int) (d.getWidth() * 0.8);
                            dialog.getWindow().setAttributes(attributes);
                            dialog.show();
                        }
                    }
                }
                holder.etZuItemHour.addTextChangedListener(new MyTextHourWatcher(holder));
                class MyTextNumWatcher implements TextWatcher {
                    private ZuAddActivity.ViewHolder mHolder;

                    public MyTextNumWatcher(ZuAddActivity.ViewHolder holder) {
                        mHolder = holder;
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        int pos = (int) mHolder.etZuItemNum.getTag();
                        if (s != null && !"".equals(s.toString().trim())) {
                            datas[pos][3] = s.toString();
                        } else {
                            datas[pos][3] = "0";
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
                holder.etZuItemNum.addTextChangedListener(new MyTextNumWatcher(holder));
                convertView.setTag(holder);
            } else {
                holder = (ZuAddActivity.ViewHolder) convertView.getTag();
                // The tags must move before the setText calls below, because setText fires the
                // watchers and they must write into this row's cells.
                holder.etZuItemHour.setTag(position);
                holder.etZuItemNum.setTag(position);
            }
            String nameLv = datas[position][1];
            if (!StringUtil.isNull(nameLv)) {
                holder.tvZuItemName.setText(nameLv);
            }
            String hourLv = datas[position][2];
            if (!StringUtil.isNull(hourLv)) {
                holder.etZuItemHour.setText(hourLv);
            }
            String numLv = datas[position][3];
            if (!StringUtil.isNull(numLv)) {
                holder.etZuItemNum.setText(numLv);
            }
            // Focus is cleared on every rebind and given back only to the row tapped last, and
            // always to its hour field, even when the count field was tapped.
            holder.etZuItemHour.clearFocus();
            if (index != -1 && index == position) {
                holder.etZuItemHour.requestFocus();
            }

            String gzLv = datas[position][6];
            // 根据不同标识切换背景色

            if (IS_PART_TIME_TAG_1.equals(datas[position][4])) {
                // Flag "1" gives green and "0" or "null" red; any other value leaves the
                // background as it was.
                holder.llZuItemLl.setBackgroundColor(getResources().getColor(R.color.zuadd_text_green));
            } else if (NO_PART_TIME_TAG_0.equals(datas[position][4]) || NO_PART_TIME_TAG_NULL.equals(datas[position][4])) {
                holder.llZuItemLl.setBackgroundColor(getResources().getColor(R.color.signout_text_red));
            }

            // Job type codes "0", "1" and "3" map to labels; other values leave the label
            // unchanged.
            String positionLv = datas[position][5];
            if (!StringUtil.isNull(positionLv)) {
                if (NO_PART_TIME_TAG_0.equals(positionLv)) {
                    holder.tvZuItemPosition.setText("众包");
                } else if (IS_PART_TIME_TAG_1.equals(positionLv)) {
                    holder.tvZuItemPosition.setText("兼职");
                } else if (STRING_TAG_3.equals(positionLv)) {
                    holder.tvZuItemPosition.setText("全职");
                }
            }
            holder.tvZuItemGz.setText(gzLv);
            holder.tvZuItemName.setOnClickListener(v -> {
            });
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tvZuItemName;
        TextView tvZuItemPosition;
        EditText etZuItemHour;
        EditText etZuItemNum;
        LinearLayout llZuItemLl;
        TextView tvZuItemGz;
    }

    /**
     * Reads bizCustomerName, where each brand has id, name and a customerInfos array of shops.
     * Setting the adapter makes the spinner report its first brand, and the listener below then
     * fills idList and nameList and sets the shop adapter.
     */
    protected void showBrandData(JSONObject object) {
        List<String> idBrand = new ArrayList<String>();
        List<String> nameBrand = new ArrayList<String>();
        try {
            JSONArray jsonArray = object.getJSONArray("bizCustomerName");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                String id = json.getString("id");
                String name = json.getString("name");
                idBrand.add(id);
                nameBrand.add(name);
            }
            // Only brand names reach the spinner; the listener looks brands up by position in
            // jsonArray, so spinner order and array order must match.
            arrayBrandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nameBrand);
            arrayBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spZzSeleBrand.setAdapter(arrayBrandAdapter);
            spZzSeleBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // optJSONArray returns null when a brand has no customerInfos key.
                    JSONObject json = jsonArray.optJSONObject(position);
                    JSONArray jsonArray2 = json.optJSONArray("customerInfos");
                    int length = jsonArray2.length();
                    idList = new ArrayList<String>();
                    nameList = new ArrayList<String>();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray2.optJSONObject(i);
                        String shopId = jsonObject.optString("id");
                        String shopName = jsonObject.optString("name");
                        idList.add(shopId);
                        nameList.add(shopName);
                    }
                    arrayShopAdapter = new ArrayAdapter<String>(ZuAddActivity.this, android.R.layout.simple_spinner_item, nameList);
                    arrayShopAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spZzSeleShop.setAdapter(arrayShopAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Runs even after a parse error, so the panels show whatever was set before the exception.
        lvZzStaff.setVisibility(View.VISIBLE);
        llZzContent.setVisibility(View.VISIBLE);
    }

    /**
     * Reset to false by showSuccess for each response with drivers; the adapter constructor then
     * copies datasS2 into isFirstdatas once and sets it back to true.
     */
    private boolean isFirst = false;

    /**
     * Fills the labels and rebuilds datasS, datasS2 and the adapter from one load response. It
     * also stores the salary array and takes flag, which gates adding and submitting.
     */
    private void showSuccess(JSONObject object) {
        String name = object.optString("customerName");
        String city = object.optString("cityName");
        String brand = object.optString("brandName");
        String date = object.optString("date");
        String msgError = object.optString("msg");
        flag = object.optBoolean("flag");
        try {
            // Stored as text in the default shared preferences under "wage_parter_tag"; the same
            // key name is sent as an extra when BelongsStoreActivity opens. commit writes
            // synchronously.
            JSONArray driversFullTimeAndSalary = object.getJSONArray("driversFullTimeAndSalary");
            wage_parter_sString = driversFullTimeAndSalary + "";
            sp = PreferenceManager.getDefaultSharedPreferences(ZuAddActivity.this);
            SharedPreferences.Editor edit = sp.edit();
            Log.e("wage_parter_sString", wage_parter_sString);
            edit.putString("wage_parter_tag", wage_parter_sString);
            edit.commit();
            // Each entry is an array of driver values in the column order the adapter uses. A
            // missing key throws, which skips the list rebuild but still sets the labels below.
            JSONArray jsonArray = object.getJSONArray("driverGSDLList");
            int length = jsonArray.length();
            // An empty driver list shows the server's msg in tvZzKong and clears the rows of any
            // earlier load.
            if (length == 0) {
                tvZzKong.setVisibility(View.VISIBLE);
                tvZzKong.setText(msgError);
                datasS = new String[0][DRIVER_LENGTH_7];
                adapter = new ZuAddActivity.MyZuAddAdapter(ZuAddActivity.this, datasS);
                lvZzStaff.setAdapter(adapter);
            } else {
                // Because isFirst is set false here, the datasS2 checks below always pass, and the
                // adapter created afterwards makes datasS2 the new isFirstdatas.
                isFirst = false;
                datasS = new String[length][DRIVER_LENGTH_7];
                // datasS2 is rebuilt for each response with drivers, so the snapshot follows the
                // latest load. Both arrays have DRIVER_LENGTH_7 (7) columns, so a row
                // longer than 7 values would overflow.
                if (!isFirst) {
                    datasS2 = new String[length][DRIVER_LENGTH_7];
                }
                for (int i = 0; i < length; i++) {
                    JSONArray json = jsonArray.optJSONArray(i);
                    int len = json.length();
                    ArrayList<String> strList = new ArrayList<>();
                    for (int j = 0; j < len; j++) {
                        // JSONObject.NULL turns into the text "null", so both JSON nulls and the
                        // literal string "null" become "0" in datasS and datasS2.
                        if (NO_PART_TIME_TAG_NULL.equals(json.get(j) + "")) {
                            datasS[i][j] = NO_PART_TIME_TAG_0;
                            if (!isFirst) {
                                datasS2[i][j] = NO_PART_TIME_TAG_0;
                            }
                        } else {
                            datasS[i][j] = json.getString(j);
                            if (!isFirst) {
                                datasS2[i][j] = json.getString(j);
                            }
                        }
                    }
                }
                // A new adapter replaces the old one, so earlier edits and the remembered focus
                // row are dropped.
                tvZzKong.setVisibility(View.GONE);
                adapter = new ZuAddActivity.MyZuAddAdapter(ZuAddActivity.this, datasS);
                lvZzStaff.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Labels are set even when the driver list failed to parse; optString gives "" for missing
        // keys.
        tvZzCity.setText(city);
        tvZzPinpai.setText(brand);
        tvZzShop.setText(name);
        tvTopFunName.setText("增加");
        lvZzStaff.setVisibility(View.VISIBLE);
        llZzContent.setVisibility(View.VISIBLE);
    }

    //更新组长上报
    private void setZuData(String date, String customerId, String isSwitchingCustomer) {
        // Without a network the request is not sent and no handler message follows, so an active
        // refresh is not finished here.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(ZuAddActivity.this, "请检查网络连接是否正常");
            return;
        }
        String applicationUrl = ((TDApplication) ZuAddActivity.this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/leaderBD/BD");
        TDApplication application = (TDApplication) getApplication();
        sb.append("?driverIMEI=");
        sb.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(ZuAddActivity.this, "save_imei", "") : ddsApp.getImei());
        sb.append("&date=");
        sb.append(date);
        // Only switching mode sends a customer; otherwise the server picks it from the IMEI and
        // date alone, as in .../m/leaderBD/BD?driverIMEI=X&date=2024-03-05.
        if ("true".equals(isSwitchingCustomer)) {
            sb.append("&customerId=");
            sb.append(customerId);
        }
        Log.e("组长补单sb======", sb + "");
        // The reply's "result" must be the text "true" for a render; a missing "result" key throws
        // and ends up as FAIL_2 with no message.
        VolleyRequestUtil.RequestGet(ZuAddActivity.this, sb.toString(), "zu_add_data", new VolleyListenerInterface(ZuAddActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String strs = StringUtil.formatJSON(result);
                Log.e("组长补单str======", strs + "");
                try {
                    json = new JSONObject(strs);
                    String result1 = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(result1)) {
                        message.what = SUCCESS_SHOW_0;
                        message.obj = json;
                    } else {
                        message.what = FAIL_2;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An empty message leaves msg.obj null, so the handler shows the generic
                    // server error text.
                    mHandler.sendEmptyMessage(FAIL_2);
                }
                return strs;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_2);
            }
        }, false);
    }

    /**
     * Fetches the brands and shops for this device. The IMEI is a path segment
     * (.../m/leaderBD/BD/X) with no date, and replies go through codes 3 and 4.
     */
    private void setBrandData() {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(ZuAddActivity.this, "请检查网络连接是否正常");
            return;
        }
        String applicationUrl = ((TDApplication) ZuAddActivity.this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/leaderBD/BD");
        TDApplication application = (TDApplication) getApplication();
        // Falls back to the saved "save_imei" value when ddsApp has no IMEI, the same way the
        // other two requests do.
        sb.append("/");
        sb.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(ZuAddActivity.this, "save_imei", "") : ddsApp.getImei());
        Log.e("品牌门店sb======", sb + "");
        VolleyRequestUtil.RequestGet(ZuAddActivity.this, sb.toString(), "zu_brand", new VolleyListenerInterface(ZuAddActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String strs = StringUtil.formatJSON(result);
                Log.e("品牌门店str======", strs + "");
                try {
                    json = new JSONObject(strs);
                    String result1 = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(result1)) {
                        message.what = SUCCESS_SHOW_1;
                        message.obj = json;
                        Log.e("tag", json + "");
                    } else {
                        message.what = FAIL_4;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return strs;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }
        }, false);
    }

    /**
     * Posts edited rows to the same path as the load. str is the text of getLists' result, and on
     * success code 1 triggers a fresh load.
     */
    private void hourNumData(String date, String str, String idCustomer, String isSwitchingCustomer) {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(ZuAddActivity.this, "请检查网络连接是否正常");
            return;
        }
        String applicationUrl = ((TDApplication) ZuAddActivity.this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/leaderBD/BD");
        TDApplication application = (TDApplication) getApplication();

        // Form fields for the POST; "param" carries List.toString output, so two rows look like
        // [[a, b, ...], [c, d, ...]], with ", " between values.
        Map<String, String> map = new HashMap<>();
        map.put("driverIMEI", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(ZuAddActivity.this, "save_imei", "") : ddsApp.getImei());
        map.put("date", date);
        map.put("param", str);
        Log.e("param", str);
        if ("true".equals(isSwitchingCustomer)) {
            // ArrayAdapter gives each item its position as its id, so this value serves as an
            // index into idList.
            int selectedItemId = (int) spZzSeleShop.getSelectedItemId();
            map.put("currentCustomerId", idList.get(selectedItemId));
            Log.e("id", idList.get(selectedItemId));
        }
        Log.e("提交工时", sb + "");
        // Here "result" is read with optString, so a missing key counts as failure instead of
        // throwing.
        VolleyRequestUtil.RequestPost(this, sb.toString(), "cofirmzudata", map, new VolleyListenerInterface(ZuAddActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String strs = StringUtil.formatJSON(result);
                Log.e("提交工时", strs + "");
                try {
                    JSONObject json = new JSONObject(strs);
                    String result1 = json.optString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(result1)) {
                        message.what = SUCCESS_SAVE_1;
                        message.obj = msg;
                    } else {
                        message.what = FAIL_2;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_2);
                }
                return strs;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_2);
            }
        }, false);
    }

    /**
     * Handles three taps: the date row, the top "增加" action and the submit button.
     */
    @OnClick({R.id.rl_zz_date, R.id.tv_top_fun_name, R.id.tv_zz_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_zz_date:
                Intent zuAddDate = new Intent(ZuAddActivity.this, ZuAddDateActivity.class);
                zuAddDate.putExtra("zuOrIn", "zuTag");
                zuAddDate.putExtra("shopOrDriver", "driver");
                zuAddDate.putExtra("tag", "ZuAddActivity");
                // The date screen is started in every case; when idList is null or empty, a toast
                // appears and the customer extras are left out.
                if ("true".equals(isSwitchingCustomer)) {
                    if (idList == null) {
                        ToastUtil.showShort(ZuAddActivity.this, "当前数据异常，请刷新页面重试");
                    } else if (idList.size() != 0) {
                        String id = idList.get(spZzSeleShop.getSelectedItemPosition());
                        String name = nameList.get(spZzSeleShop.getSelectedItemPosition());
                        zuAddDate.putExtra("customerId", id);
                        zuAddDate.putExtra("customerName", name);
                    } else {
                        ToastUtil.showShort(ZuAddActivity.this, "当前数据异常，请刷新页面重试");
                    }
                } else {
                    zuAddDate.putExtra("customerId", zuCustomerId);
                    zuAddDate.putExtra("customerName", zuCustomerName);
                }
                // Request code 0 is used for both child screens; onActivityResult tells them apart
                // by resultCode.
                startActivityForResult(zuAddDate, 0);
                break;
            case R.id.tv_top_fun_name:
                // flag comes from the last load, so before any load succeeds it is false and
                // adding is refused.
                if (!flag) {
                    ToastUtil.showShort(ZuAddActivity.this, "抱歉！已日结，无法再添加支援人名单……");
                } else {
                    String string = tvTopFunName.getText().toString().trim();
                    String date = tvZzData.getText().toString().trim();
                    // The label is set to "增加" in onCreate and showSuccess, so this check passes
                    // whenever the label has not been changed elsewhere.
                    if ("增加".equals(string)) {
                        Intent intent = new Intent(ZuAddActivity.this, BelongsStoreActivity.class);
                        intent.putExtra("customerName", "");
                        intent.putExtra("isOrNoSupport", "Y");
                        intent.putExtra("time", date);
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("wage_parter_tag", "wage_parter_tag");
                        startActivityForResult(intent, 0);
                        break;
                    }
                }
                break;
            case R.id.tv_zz_add:
                // DataUtils decides whether this date is today or yesterday; text it cannot parse
                // throws ParseException, which is caught below with nothing shown.
                String date1 = tvZzData.getText().toString().trim();
                try {
                    if (DataUtils.IsToday(date1) || DataUtils.IsYesterday(date1)) {
                        if (!flag) {
                            ToastUtil.showShort(ZuAddActivity.this, "抱歉！已日结，无法再更改数据……");
                            return;
                        }
                        AlertDialog dialog = DialogUtil.dialogMessage(ZuAddActivity.this, "组长上报：", "是否提交配送员工时、单量", "确定", null, null, new DialogUtil.DialogOnClickListener() {
                            @Override
                            public void onDialogClick(DialogInterface dialog, int id, int which) {
                                switch (which) {
                                    case -5:
                                        // With no rows nothing is sent; with rows, getLists shows
                                        // a toast and returns null if any hour is out of range,
                                        // which cancels the submit.
                                        int countL = lvZzStaff.getCount();
                                        if (countL != 0) {
                                            List<List<String>> lists = getLists(countL, true);
                                            if (lists == null) {
                                                return;
                                            }
                                            String date = tvZzData.getText().toString().trim();
                                            Log.e("strList", lists.toString());
                                            // The date is read again at confirm time, so it
                                            // reflects the screen when the dialog button is
                                            // pressed.
                                            hourNumData(date, lists + "", customerId, isSwitchingCustomer);
                                        }
                                        break;
                                }
                            }
                        });
                        // The dialog width is set to 80% of the display width; on a
                        // 1080-pixel-wide screen that is 864 pixels.
                        Display d = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        attributes.width = (int) (d.getWidth() * 0.8);
                        dialog.getWindow().setAttributes(attributes);
                    } else {
                        ToastUtil.showShort(ZuAddActivity.this, "不是今天或者昨天，不能提交");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns null as soon as any row's hours (column 2) fall outside 0..24 or in other ways can't
     * be used, so callers treat null as "do not submit / do not reload". Only the first countL
     * rows of datasS are read, so countL must not exceed datasS.length. Non-numeric text such as
     * a lone "." left in the hour field counts as out of range; an empty field becomes "0"
     * via the text watcher first.
     */
    private List<List<String>> getLists(int countL, boolean isCommit) {
        // Only column 2 is checked; the count in column 3 is passed on as typed text.
        List<String> str;
        List<List<String>> strList = new ArrayList<List<String>>();
        for (int i = 0; i < countL; i++) {
            str = new ArrayList<>();
            for (int j = 0; j < DRIVER_LENGTH_7; j++) {
                String s = datasS[i][j];
                // The bounds include both ends, so "0" and "24" pass, while "24.5" or a lone "-"
                // (read as -1) return null.
                if (j == 2) {
                    double aDouble = parseHour(datasS[i][2]);
                    if (aDouble < 0 || aDouble > 24) {
                        if (isCommit) {
                            ToastUtil.showShort(ZuAddActivity.this, "请正确输入【工时】");
                        }
                        return null;
                    }
                }
                str.add(s);
            }
            strList.add(str);
        }
        return strList;
    }

    /**
     * Gives -1 for text that is not a number, a value below the 0..24 range that both getLists and
     * the hour watcher use.
     */
    private double parseHour(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reloads from the server only when the hour and count columns (2 and 3) still match the
     * snapshot of the latest load in isFirstdatas. This way returning to the screen never wipes
     * values the user has typed but not submitted. If no snapshot exists yet, it always reloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a date returned from the picker is already in
        // tvZzData when this runs.
        int countL = lvZzStaff.getCount();
        List<List<String>> lists = getLists(countL, false);
        // With no snapshot yet, as on first start, the load below always runs, including when
        // onCreate has already started one.
        if (isFirstdatas == null || isFirstdatas.length == 0) {

        } else {
            // The loop indexes lists by the snapshot's row count, so a list shorter than
            // isFirstdatas would throw; both are built from the latest response's row count.
            for (int i = 0; i < isFirstdatas.length; i++) {
                // A null list means some hour is invalid; returning keeps the typed values on
                // screen without reloading.
                if (lists == null || lists.size() == 0) {
                    if (lists == null) {
                        return;
                    }
                } else if (TextUtils.equals(isFirstdatas[i][2], lists.get(i).get(2)) && TextUtils.equals(isFirstdatas[i][3], lists.get(i).get(3))) {
                    continue;
                } else {
                    Log.e("fer", "停止刷新");
                    return;
                }
            }
        }
        // The reload uses whichever date and customer are current, which may have changed since
        // the snapshot.
        String date = tvZzData.getText().toString().trim();
        setZuData(date, customerId, isSwitchingCustomer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes, not request codes, choose the branch. 53 carries the new date under
        // "zudate" and reloads for it; 503 reloads for the current date.
        switch (resultCode) {
            case ZuAddActivity.ZU_ADD_DATA://日期change
                Log.e("来自日期", "yes");
                String stringExtra = data.getStringExtra("zudate");
                tvZzData.setText(stringExtra);
                setZuData(tvZzData.getText().toString().trim(), customerId, isSwitchingCustomer);
                break;
            case IS_SUPPORT_OK://支援
                Log.e("来自支援", "yes");
                setZuData(tvZzData.getText().toString().trim(), customerId, isSwitchingCustomer);
                break;
        }
    }

    /**
     * Gives the screen's layout resource; the bindings above must match ids in it.
     */
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_zu_add;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_num_hour;
    }

}
