/*
 * Shows one customer's sheet for one date, with one row per driver, and lets the hours and order
 * count of each row be edited, searched, filtered and submitted, and lets support drivers be
 * added. A load starts in setZuData and reaches showSuccess through mHandler. showSuccess builds
 * the editable queryTimeOrderList and, on the first load, a separately parsed snapshot in
 * queryTimeOrderListIsFrist. Pull-to-refresh, the back arrow and the back button compare the two
 * lists to detect unsaved edits. MyZuAddAdapter writes edits straight into the row beans and
 * recomputes the totals. Submission runs through showDialog(true), getLists and hourNumData, while
 * an added support driver comes back through onActivityResult to getSupportInformation, which
 * reloads the sheet and retakes the snapshot.
 */
package com.elvirio.android.activity.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.bean.QueryTimeOrderBean;
import com.elvirio.android.activity.more.bean.SupportInformationBean;
import com.elvirio.android.util.AlphabeticalOrderUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuNewAddActivity extends BaseActivity {

    /**
     * Public names for intent extras.
     */
    public static final String ZU_DEFAULT_ID = "defaultCustomerId";
    public static final String ZU_SHOP_LIST = "customerList";
    public static final String ZU_SHOP_SELE = "isSwitchingCustomer";
    public static final String ZU_SHOP_MORE = "more";
    public static final String ZU_TITLE = "zutitle";

    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.ll_top_back)
    LinearLayout llTopBack;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunImg;
    @BindView(R.id.tv_top_fun_name)
    TextView tvTopFunName;
    @BindView(R.id.ll_top_fun_new)
    LinearLayout llTopFunNew;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopAllNew;
    @BindView(R.id.tv_zz_kong)
    TextView tvZzKong;
    @BindView(R.id.ll_top_model)
    LinearLayout llTopModel;
    @BindView(R.id.iv_show_more)
    ImageView ivShowMore;
    @BindView(R.id.rl_zz_sele_brand)
    RelativeLayout rlZzSeleBrand;
    @BindView(R.id.tv_zz_pinpai)
    TextView tvZzPinpai;
    @BindView(R.id.ll_zz_pinpai)
    LinearLayout llZzPinpai;
    @BindView(R.id.rl_zz_sele_shop)
    RelativeLayout rlZzSeleShop;
    @BindView(R.id.tv_zz_shop)
    TextView tvZzShop;
    @BindView(R.id.ll_zz_shop)
    LinearLayout llZzShop;
    @BindView(R.id.rl_zz_date)
    RelativeLayout rlZzDate;
    @BindView(R.id.tv_zz_data_new)
    TextView tvZzData;
    @BindView(R.id.ll_zz_city)
    LinearLayout llZzCity;
    @BindView(R.id.lv_zz_staff)
    ListView lvZzStaff;
    @BindView(R.id.ll_zz_content)
    LinearLayout llZzContent;
    @BindView(R.id.tv_zz_add)
    TextView tvZzAdd;
    @BindView(R.id.tv_zz_city)
    TextView tvZzCity;
    @BindView(R.id.sp_zz_sele_shop)
    Spinner spZzSeleShop;
    @BindView(R.id.sp_zz_sele_brand)
    Spinner spZzSeleBrand;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.et_search_shop)
    EditText etSearchShop;
    @BindView(R.id.tv_siteShopName)
    TextView tvSiteShopName;
    @BindView(R.id.ll_sm_serach)
    LinearLayout llSmSerach;
    /**
     * Header totals: onCreate fills them from intent extras, showSuccess replaces them with server
     * totals, and the row watchers recompute the hours and orders totals on every edit.
     */
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_totalPeople)
    TextView tvTotalPeople;
    @BindView(R.id.tv_totalWorkingHours)
    TextView tvTotalWorkingHours;
    @BindView(R.id.tv_totalOrder)
    TextView tvTotalOrder;

    @BindView(R.id.srl_zu_add)
    SmartRefreshLayout srlZuAdd;

    @BindView(R.id.tv_top_model_trade_area)
    TextView tvTopModelTradeArea;
    @BindView(R.id.tv_top_model_instore)
    TextView tvTopModelInstore;
    @BindView(R.id.view_bg)
    View viewBg;
    /**
     * Spinner adapters; showBrandData builds and sets the brand one.
     */
    private ArrayAdapter<String> arrayBrandAdapter;
    private ArrayAdapter<String> arrayShopAdapter;
    private MyZuAddAdapter adapter;
    /**
     * Rows currently being edited, replaced by a new list on every successful load in showSuccess.
     * Search and filter lists hold references to these same beans, so edits made through any
     * adapter land here, and both the totals and the submission read from here.
     */
    private List<QueryTimeOrderBean> queryTimeOrderList;
    private ArrayList<String> idList;
    private ArrayList<String> nameList;
    private String title;
    private String zuCustomerId;
    private String zuCustomerName;
    private String defaultCustomerId = "";
    private String isSwitchingCustomer = "";
    /**
     * Has the same value as FAIL_2, so a message that setZuData sends with LIST_2 is handled by
     * the FAIL_2 branch of mHandler, which ends the refresh and shows the message text.
     */
    private int LIST_2 = 2;
    private final int DRIVER_LENGTH_7 = 7;
    private String[] shopIdList;
    private String[] shopNameList;
    private String customerId = "";
    private String customerName;
    private String strCurrent2;
    private SharedPreferences sp;
    private static String HOUR_TAG = "hours";
    private static String WORK_NUM_TAG = "works";
    public static final int ZU_ADD_DATA = 53;
    private String[][] datasS;
    private String moreString;
    private String[][] datasS2;
    private String[][] WAGE_PATTERN_S;
    private static String IS_PART_TIME_TAG_1 = "1";
    private static String NO_PART_TIME_TAG_0 = "0";
    private static String NO_PART_TIME_TAG_NULL = "null";
    private static String STRING_TAG_3 = "3";
    /**
     * Result code that onActivityResult treats as a support driver picked on the screen opened by
     * the add-support button.
     */
    public static final int IS_SUPPORT_OK = 503;
    /**
     * Message codes for mHandler. SUCCESS_SHOW_0 carries the loaded JSON and SUCCESS_SHOW_1 a
     * customer list. SUCCESS_SAVE_1 carries a success text, while FAIL_2 and FAIL_4 carry an error
     * text that may be absent.
     */
    private final int SUCCESS_SHOW_0 = 0;
    private final int SUCCESS_SAVE_1 = 1;
    private final int FAIL_2 = 2;
    private final int SUCCESS_SHOW_1 = 3;
    private final int FAIL_4 = 4;
    /**
     * Set by the pull-to-refresh listener, and mHandler calls finishRefresh only while it is set.
     * Nothing in this class clears it again, so it stays set after the first refresh.
     */
    private boolean isRefresh = false;
    /**
     * Maps from salary-type code to label for rows with fullTimeWork 1 and 3. onCreate parses them
     * from the stored wage configuration, and they stay null when nothing is stored. Both maps are
     * also passed to the add-support screen.
     */
    private HashMap<String, String> oneType;
    private HashMap<String, String> threeType;
    /**
     * The Handler is built while the activity is constructed, so it is bound to the main thread's
     * looper and every branch may update views. Network callbacks pass their results through it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {//对服务器返回结果进行处理

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_SHOW_0:
                    if (isRefresh) {
                        srlZuAdd.finishRefresh();
                    }
                    // msg.obj is the whole response, and showSuccess reads its data object.
                    JSONObject json = (JSONObject) msg.obj;
                    showSuccess(json);
                    break;

                case SUCCESS_SHOW_1:
                    JSONObject json3 = (JSONObject) msg.obj;
                    showBrandData(json3);
                    break;

                case SUCCESS_SAVE_1:
                    String str = (String) msg.obj;
                    // A save message reloads the sheet for the same date and customer before the
                    // text is shown, so the list matches what the server holds.
                    setZuData(strCurrent2, customerId);
                    ToastUtil.showShort(ZuNewAddActivity.this, str);

                    break;

                case FAIL_2:
                    if (isRefresh) {
                        srlZuAdd.finishRefresh();
                    }
                    String str1 = (String) msg.obj;
                    // A message sent with sendEmptyMessage has no obj, so str1 is null here and
                    // the generic server error string is shown in its place.
                    if (StringUtil.isNull(str1)) {
                        ToastUtil.showShort(ZuNewAddActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(ZuNewAddActivity.this, str1);
                    }
                    break;
                case FAIL_4:
                    String str2 = (String) msg.obj;
                    if (StringUtil.isNull(str2)) {
                        ToastUtil.showShort(ZuNewAddActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(ZuNewAddActivity.this, str2);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Raw JSON read from SharedPreferences under wage_parter_tag; its objects under the keys 1 and
     * 3 become oneType and threeType.
     */
    private String wageParterString = null;
    /**
     * False until the first successful load takes the snapshot. getSupportInformation clears it so
     * that the next load takes a new snapshot.
     */
    private boolean isFirst = false;
    private AlertDialog.Builder builder;
    private AlertDialog alert;
    private boolean isCommit = false;
    /**
     * Snapshot of the rows as first loaded. It is compared index by index with queryTimeOrderList
     * to decide whether there are unsaved edits.
     */
    private List<QueryTimeOrderBean> queryTimeOrderListIsFrist;
    /**
     * Raw Gson results, kept next to the lists that AlphabeticalOrderUtil fills from them.
     */
    private List<QueryTimeOrderBean> queryTimeOrderListIsFristGson;
    private List<QueryTimeOrderBean> queryTimeOrderListGson;
    /**
     * Dialog content view, inflated once and relabelled by showDialog(boolean) for each of its two
     * modes.
     */
    private View view_custom;
    /**
     * Filter popup content, inflated on the first search click and then kept, so its inputs keep
     * their values between openings.
     */
    private View view = null;
    private PopupWindow popWindow = null;
    /**
     * True means read-only. It comes from the intent, hides the submit and add-support controls,
     * and disables the row inputs in the adapter.
     */
    private boolean isCanFillIn;
    private String wage_parter_sString;

    /**
     * Reads the intent extras and sets up the header, the totals and read-only mode. It then
     * parses the wage maps and wires pull-to-refresh, whose autoRefresh call performs the first
     * load. The search box and the back arrow are wired last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        moreString = getIntent().getStringExtra("more");
        // -1 marks an absent extra for the numeric values, and each value is checked against it
        // below.
        int driverLength = getIntent().getIntExtra("driverLength", -1);
        String site_shopName = getIntent().getStringExtra("shopName");
        double totalWorkingHours = getIntent().getDoubleExtra("totalWorkingHours", -1);
        int totalOrder = getIntent().getIntExtra("totalOrder", -1);
        strCurrent2 = getIntent().getStringExtra("strCurrent");
        // Defaults to false, so a caller that leaves out the extra gets an editable sheet.
        isCanFillIn = getIntent().getBooleanExtra("isCanFillIn", false);
        //增加支援
        llTopFunNew.setVisibility(View.VISIBLE);
        tvTopFunName.setText("增加支援");
        ivTopFunImg.setImageResource(R.mipmap.btn_add);
        //站点名称
        tvSiteShopName.setVisibility(View.VISIBLE);
        if (site_shopName != null) {
            tvSiteShopName.setText(site_shopName);
        } else {
            tvSiteShopName.setText("");
        }

        //有单人数
        if (driverLength != -1) {
            tvTotalPeople.setText("");
        } else {
            tvTotalPeople.setText("");
        }
        //总工时
        if (totalWorkingHours != -1) {
            // A value of 7.5 is shown as the prefix followed by 7.5. A whole double such as 8
            // prints as 8.0.
            tvTotalWorkingHours.setText("总工时：" + totalWorkingHours);
        } else {
            tvTotalWorkingHours.setText("");
        }
        //总单量
        if (totalOrder != -1) {
            tvTotalOrder.setText("总单量：" + totalOrder);
        } else {
            tvTotalOrder.setText("");
        }
        //日期
        if (strCurrent2 != null) {
            tvDate.setText(strCurrent2);
        } else {
            tvDate.setText("");
        }
        if (isCanFillIn) {
            //不可编辑
            tvZzAdd.setVisibility(View.GONE);
            llTopFunNew.setVisibility(View.GONE);
        } else {
            //可编辑
            tvZzAdd.setVisibility(View.VISIBLE);
            llTopFunNew.setVisibility(View.VISIBLE);
        }
        // customerId is null when the extra is absent, and the refresh listener checks for that
        // before loading.
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");
        Log.e("customerId", String.valueOf(customerId));
        Log.e("customerName", String.valueOf(customerName));
        tvTopFunName.setVisibility(View.VISIBLE);

        //工时工资模式
        wageParterString = SharedPreferencesUtil.getString(this, "wage_parter_tag", null);
        if (wageParterString != null && !TextUtils.isEmpty(wageParterString.trim())) {
            try {
                //总数据
                JSONObject jsonObject1 = new JSONObject(wageParterString);
                //获取分时工资配置
                JSONObject hourWageConfig1 = jsonObject1.optJSONObject("1");
                //获取薪资构成
                JSONObject monthWageConfig3 = jsonObject1.optJSONObject("3");
                // Gson turns each JSON object into a String-to-String map. For that reason the
                // adapter looks labels up by salaryType turned into text, so a salaryType of 2 is
                // looked up under the key 2.
                Gson gson = new Gson();
                oneType = gson.fromJson(
                        hourWageConfig1.toString(),
                        new TypeToken<HashMap<String, String>>() {
                        }.getType()
                );
                threeType = gson.fromJson(
                        monthWageConfig3.toString(),
                        new TypeToken<HashMap<String, String>>() {
                        }.getType()
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("124243", String.valueOf(oneType));

        srlZuAdd.setRefreshHeader(new MaterialHeader(this));
        // Reloads only when there is a customer and no row has been edited. With an empty snapshot
        // it loads directly. Otherwise it compares each snapshot row with the row at the same
        // index in queryTimeOrderList and, at the first difference, stops the spinner without
        // loading, because showSuccess would replace the edited beans with freshly parsed ones.
        srlZuAdd.setOnRefreshListener(refreshlayout -> {
            isRefresh = true;
            if (customerId == null) {
                ToastUtil.showShort(this, "当前暂无数据");
                return;
            }
            if (queryTimeOrderListIsFrist == null || queryTimeOrderListIsFrist.size() == 0) {
                setZuData(strCurrent2, customerId);
            } else {
                // 有未提交的修改时不刷新
                for (int i = 0; i < queryTimeOrderListIsFrist.size(); i++) {
                    if (queryTimeOrderList != null && queryTimeOrderList.size() != 0) {
                        // Values are compared as text: hours of 8.0 give 8.0 on both sides and
                        // orders of 12 give 12. A change to either field of any row counts as an
                        // unsaved edit.
                        if (TextUtils.equals(queryTimeOrderListIsFrist.get(i).getHours() + "", queryTimeOrderList.get(i).getHours() + "") &&
                                TextUtils.equals(queryTimeOrderListIsFrist.get(i).getOrders() + "", queryTimeOrderList.get(i).getOrders() + "")) {
                            continue;
                        } else {
                            if (isRefresh) {
                                srlZuAdd.finishRefresh();
                            }
                            Log.e("fer", "停止刷新");
                            return;
                        }
                    } else {
                        if (isRefresh) {
                            srlZuAdd.finishRefresh();
                        }
                        Log.e("fer", "停止刷新");
                        return;
                    }
                }
                setZuData(strCurrent2, customerId);
            }
        });
        // Starts the refresh animation and fires the listener above, which performs the first
        // load. The snapshot is still empty at that point, so the listener goes straight to
        // setZuData.
        srlZuAdd.autoRefresh();

        etSearchShop.addTextChangedListener(new TextWatcher() { //文本监听事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-blank query builds a new list of the same bean objects whose driver name
                // contains the trimmed text, and shows it. Refresh is disabled meanwhile, because
                // a reload through showSuccess would put the full list back under the search text.
                // Clearing the box shows the full list again and turns refresh back on.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    List<QueryTimeOrderBean> changeList = new ArrayList<>();   //过滤后的联系人列表
                    for (int i = 0; queryTimeOrderList != null && i < queryTimeOrderList.size(); i++) {
                        if (queryTimeOrderList.get(i).getDriverName().contains(s.toString().trim())) {
                            changeList.add(queryTimeOrderList.get(i)); //区分大小写的筛选
                        }
                    }
                    adapter = new MyZuAddAdapter(ZuNewAddActivity.this, changeList);
                    lvZzStaff.setAdapter(adapter);//更新UI
                    srlZuAdd.setEnableRefresh(false);//关闭刷新功能
                } else {
                    //如果输入框为空，直接显示全部联系人
                    adapter = new MyZuAddAdapter(ZuNewAddActivity.this, queryTimeOrderList);
                    lvZzStaff.setAdapter(adapter);
                    adapter.notifyDataSetChanged();//更新UI
                    srlZuAdd.setEnableRefresh(true);//开启刷新功能
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The same unsaved-edit check as onBackPressed. It leaves only when the snapshot is empty
        // or every row matches; otherwise it shows the discard prompt.
        llTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryTimeOrderListIsFrist == null || queryTimeOrderListIsFrist.size() == 0) {
                    finish();
                } else {
                    for (int i = 0; i < queryTimeOrderListIsFrist.size(); i++) {
                        if (queryTimeOrderList != null && queryTimeOrderList.size() != 0) {
                            if (TextUtils.equals(queryTimeOrderListIsFrist.get(i).getHours() + "", queryTimeOrderList.get(i).getHours() + "") &&
                                    TextUtils.equals(queryTimeOrderListIsFrist.get(i).getOrders() + "", queryTimeOrderList.get(i).getOrders() + "")) {
                                continue;
                            } else {
                                showDialog(false);
                                return;
                            }
                        } else {
                            showDialog(false);
                            return;
                        }
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected int getResourceIdContentView() {
        // Layout for this screen; every @BindView id above has to exist in it.
        return R.layout.activity_zu_add_new;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.string_null;
    }

    /**
     * Renders one editable row per bean and writes edits straight back into the beans of the list
     * it was given. It keeps a reference to that list, so edits made while a filtered or searched
     * list is shown still reach the beans in queryTimeOrderList.
     */
    private class MyZuAddAdapter extends BaseAdapter {
        private Context context;
        private List<QueryTimeOrderBean> datas;
        private LayoutInflater inflater;
        /**
         * Position of the row whose hour or order box was last touched, or -1. getView uses it to
         * give that row's hour box the focus again after rows are rebound.
         */
        private Integer index = -1;

        public MyZuAddAdapter(Context context, List<QueryTimeOrderBean> datas) {
            super();

            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
            // Building an adapter over an empty list shows a no-data toast, so every filter stage
            // that ends empty shows it as well.
            if (datas == null || datas.size() == 0) {
                ToastUtil.showShort(getApplicationContext(), "暂无数据");
            }
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // getCount returns 0 for an empty list, so the ListView does not normally ask for a
            // view here; the recycled view is returned unchanged.
            if (datas == null || datas.size() == 0) {
                return convertView;
            } else {
                ViewHolder holder;
                // A new row view gets its touch listeners and text watchers once, and recycled
                // views keep them. That is why the watchers find their row through the tag on each
                // EditText and not through a captured position.
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.zu_add_new_item_layout, parent, false);
                    holder.tvZuItemName = view.findViewById(R.id.tv_zu_item_name);
                    holder.tvZuItemPosition = view.findViewById(R.id.tv_zu_item_position);
                    holder.etZuItemHour = view.findViewById(R.id.et_zu_item_hour);
                    holder.etZuItemNum = view.findViewById(R.id.et_zu_item_num);
                    holder.llZuItemLl = view.findViewById(R.id.ll_zu_item_ll);
                    holder.tv_pluralism = view.findViewById(R.id.tv_pluralism);
                    holder.tv_fullTime = view.findViewById(R.id.tv_fullTime);
                    holder.tv_support = view.findViewById(R.id.tv_support);
                    holder.tvZuItemGz = view.findViewById(R.id.tv_zu_item_gz);
                    holder.tv_resign = view.findViewById(R.id.tv_resign);
                    holder.tv_phone = view.findViewById(R.id.tv_phone);
                    holder.etZuItemHour.setTag(position);
                    holder.etZuItemNum.setTag(position);

                    // 记录最后点击的输入框所在行，刷新后恢复焦点
                    holder.etZuItemHour.setOnTouchListener((v, event) -> {
                        // Only ACTION_UP records the row. Returning false lets the EditText handle
                        // the touch as usual, so it still takes focus and shows the cursor.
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
                        private ViewHolder mHolder;

                        // 构造函数传入 viewholder
                        public MyTextHourWatcher(ViewHolder holder) {
                            this.mHolder = holder;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        /**
                         * Parses the box into the row's hours; empty text and a lone dot are both
                         * stored as 0.0. It then warns on values over 24 and recomputes the total
                         * from every loaded row.
                         */
                        @Override
                        public void afterTextChanged(Editable s) {
                            double d = 0;
                            String hour = null;
                            if (s != null && !"".equals(s.toString().trim())) {
                                hour = s.toString().trim();
                                int posDot = hour.indexOf(".");
                                // 最多保留一位小数
                                if (hour.length() == 4 && hour.contains(".") && hour.substring(posDot + 1, 4).length() == 2) {
                                    hour = hour.substring(0, posDot + 2);
                                    Log.e("21432432", hour + "");
                                    s.delete(posDot + 2, 4);
                                }
                                // The tag holds the row's current position, refreshed on every
                                // bind, so the value is stored in the bean this row shows now.
                                int pos = (int) mHolder.etZuItemHour.getTag();
                                if (".".equals(hour.trim())) {
                                    datas.get(pos).setHours(0.0);
                                } else {
                                    datas.get(pos).setHours(Double.parseDouble(hour));
                                }
                            } else {
                                int pos = (int) mHolder.etZuItemHour.getTag();
                                datas.get(pos).setHours(0.0);
                            }
                            if (!TextUtils.isEmpty(s.toString().trim()) && !".".equals(hour.trim())) {
                                // A value over 24 only raises a toast and stays in the bean;
                                // getLists rejects it at submission.
                                if (Double.parseDouble(hour) > 24) {
                                    TDApplication.midToast("工时不能超过24,请正确输入工时", Toast.LENGTH_SHORT, ZuNewAddActivity.this);
                                }
                            }
                            // Sums every loaded row, not only the rows the adapter shows, so a
                            // search or filter does not change the total. Rows of 8.0, 7.5 and 0.0
                            // show 15.5.
                            double totalHour = 0;
                            if (queryTimeOrderList != null && queryTimeOrderList.size() != 0) {
                                for (int j = 0; j < queryTimeOrderList.size(); j++) {
                                    totalHour += queryTimeOrderList.get(j).getHours();
                                }
                            }
                            tvTotalWorkingHours.setText("总工时：" + totalHour);
                        }
                    }
                    holder.etZuItemHour.addTextChangedListener(new MyTextHourWatcher(holder));
                    class MyTextNumWatcher implements TextWatcher {
                        private ViewHolder mHolder;

                        public MyTextNumWatcher(ViewHolder holder) {
                            this.mHolder = holder;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Orders are written on each text change, with empty text stored as 0.
                            // afterTextChanged then recomputes the total over all loaded rows.
                            int pos = (int) mHolder.etZuItemNum.getTag();
                            if (s != null && !"".equals(s.toString().trim())) {
                                datas.get(pos).setOrders(Integer.parseInt(s.toString()));
                            } else {
                                datas.get(pos).setOrders(0);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            int num = 0;
                            if (queryTimeOrderList != null && queryTimeOrderList.size() != 0) {
                                for (int j = 0; j < queryTimeOrderList.size(); j++) {
                                    num += queryTimeOrderList.get(j).getOrders();
                                }
                            }
                            tvTotalOrder.setText("总单量：" + num);
                        }
                    }
                    holder.etZuItemNum.addTextChangedListener(new MyTextNumWatcher(holder));

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                    // Tags are updated before the setText calls below because setText fires the
                    // watchers, and the watchers write the text back into the bean at the tagged
                    // position. A stale tag would copy this row's values into another row's bean.
                    holder.etZuItemHour.setTag(position);
                    holder.etZuItemNum.setTag(position);
                }

                // In read-only mode the inputs are disabled on every bind. isCanFillIn is fixed in
                // onCreate, so a recycled row never needs to be enabled again.
                if (isCanFillIn) {
                    holder.etZuItemHour.setEnabled(false);
                    holder.etZuItemNum.setEnabled(false);
                }

                String name = datas.get(position).getDriverName();
                if (!StringUtil.isNull(name)) {
                    holder.tvZuItemName.setText(name.trim());
                }

                // The box shows the number as text, such as 7.5 or 0.0 hours and 0 orders.
                String hour = "" + datas.get(position).getHours();
                if (!StringUtil.isNull(hour)) {
                    holder.etZuItemHour.setText(hour);
                }
                String orders = "" + datas.get(position).getOrders();
                if (!StringUtil.isNull(orders)) {
                    holder.etZuItemNum.setText(orders);
                }

                // Clearing focus first keeps a recycled EditText from holding focus for the wrong
                // row. Only the row last touched gets the focus back, on its hour box.
                holder.etZuItemHour.clearFocus();
                if (index != -1 && index == position) {
                    holder.etZuItemHour.requestFocus();
                }

                if (datas.get(position).getSwitchShop()) {
                    holder.tv_support.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_support.setVisibility(View.GONE);
                }
                if (datas.get(position).getLeave()) {
                    holder.tv_resign.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_resign.setVisibility(View.GONE);
                }
                // A fullTimeWork of 3 shows the full-time badge and any other value the part-time
                // badge. The same rule drives the full-time and part-time options in the filter
                // popup.
                String fullTimeWork = "" + datas.get(position).getFullTimeWork();
                if (!StringUtil.isNull(fullTimeWork)) {
                    if ("3".equals(fullTimeWork.trim())) {
                        holder.tv_pluralism.setVisibility(View.GONE);
                        holder.tv_fullTime.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_fullTime.setVisibility(View.GONE);
                        holder.tv_pluralism.setVisibility(View.VISIBLE);
                    }
                }

                // Code 3 looks the salary label up in threeType and code 1 in oneType, keyed by
                // salaryType as text; any other code shows the fixed unknown label. A key missing
                // from the map gives null, which TextView shows as empty text.
                if (datas.get(position).getFullTimeWork() == 3) {
                    holder.tvZuItemGz.setText(threeType.get("" + datas.get(position).getSalaryType()));
                } else if (datas.get(position).getFullTimeWork() == 1) {
                    holder.tvZuItemGz.setText(oneType.get("" + datas.get(position).getSalaryType()));
                } else {
                    holder.tvZuItemGz.setText("不详");
                }

                String cellphone = datas.get(position).getCellPhone();
                if (!StringUtil.isNull(cellphone)) {
                    holder.tv_phone.setText(cellphone);
                }

            }

            return view;
        }

        private class ViewHolder {
            TextView tvZuItemName;
            TextView tvZuItemPosition;
            EditText etZuItemHour;
            EditText etZuItemNum;
            LinearLayout llZuItemLl;
            TextView tv_support;
            TextView tv_pluralism;
            TextView tv_fullTime;
            TextView tvZuItemGz;
            TextView tv_resign;
            TextView tv_phone;
        }
    }

    /**
     * Fills the brand spinner with the name of each entry in bizCustomerName, then shows the staff
     * list and the content area. The id and name lists here are locals that shadow the fields, so
     * the fields used by the date click keep their values. When the array or a field is missing,
     * the catch skips the spinner update, but the views below are still made visible.
     */
    protected void showBrandData(JSONObject json) {
        List<String> nameList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        try {
            JSONArray jsonArrayData = json.getJSONArray("bizCustomerName");
            JSONArray jsonArray = json.getJSONArray("bizCustomerName");
            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("name");
                idList.add(id);
                nameList.add(name);
            }
            arrayBrandAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, nameList);
            arrayBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spZzSeleBrand.setAdapter(arrayBrandAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lvZzStaff.setVisibility(View.VISIBLE);
        llZzContent.setVisibility(View.VISIBLE);
    }

    /**
     * Renders a successful load: first the three server totals, then the rows. The rows are parsed
     * twice from the same JSON array so that the snapshot beans are separate objects from the
     * editable ones. The row watchers change the editable beans in place, so shared objects would
     * make edited rows look unchanged.
     */
    private void showSuccess(JSONObject json) {
        JSONObject jsonData = json.optJSONObject("data");
        // optInt gives 0 for a missing key and drops any fraction, so a workHourSummary of 15.5
        // shows as 15 here. The hour watcher later shows the exact sum once a row is edited.
        int personCount = jsonData.optInt("personCount");
        Log.e("personCount", personCount + "");
        int workHourSummary = jsonData.optInt("workHourSummary");
        int orderSummary = jsonData.optInt("orderSummary");
        tvTotalPeople.setText("有单人数：" + personCount);
        tvTotalWorkingHours.setText("总工时：" + workHourSummary);
        tvTotalOrder.setText("总单量：" + orderSummary);
        JSONArray array = jsonData.optJSONArray("data");
        Gson gson = new Gson();
        queryTimeOrderListGson = gson.fromJson(array.toString(), new TypeToken<List<QueryTimeOrderBean>>() {
        }.getType());
        // A new list on every load, so the previous beans and any edits still in them are dropped.
        queryTimeOrderList = new ArrayList<>();
        AlphabeticalOrderUtil.alphabeticalOrder(queryTimeOrderListGson, queryTimeOrderList);
        // 首次加载的数据单独保存，用于判断是否有未提交的修改
        if (!isFirst) {
            queryTimeOrderListIsFristGson = gson.fromJson(array.toString(), new TypeToken<List<QueryTimeOrderBean>>() {
            }.getType());
            queryTimeOrderListIsFrist = new ArrayList<>();
            AlphabeticalOrderUtil.alphabeticalOrder(queryTimeOrderListIsFristGson, queryTimeOrderListIsFrist);
            isFirst = true;
        }
        // A new adapter shows the full, unfiltered rows; the search text is not cleared here.
        adapter = new MyZuAddAdapter(this, queryTimeOrderList);
        lvZzStaff.setAdapter(adapter);
    }

    /**
     * Loads the sheet for one date and customer with a GET to /m/leaderBD/submit/new and hands the
     * result to mHandler. A result of true sends SUCCESS_SHOW_0 with the JSON; anything else sends
     * code 2 with the server's msg. Without network it only toasts and returns, and no message is
     * sent.
     */
    private void setZuData(String time, String customerIds) {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        String httpurl = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                .getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpurl);
        sb.append("/m/leaderBD/submit/new");
        TDApplication saasApp = (TDApplication) getApplication();
        sb.append("?customerId=");
        sb.append(customerIds);
        sb.append("&date=");
        sb.append(time);
        Log.e("查询工时单量骑手sb======", "" + sb);

        VolleyRequestUtil.RequestGet(ZuNewAddActivity.this, sb.toString(), "zu_add_data",
                new VolleyListenerInterface(ZuNewAddActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        // The response text goes through StringUtil.formatJSON before parsing, and
                        // the formatted text is what this method returns.
                        String str = StringUtil.formatJSON(result);
                        Log.e("查询工时单量骑手str======", "" + str);
                        try {
                            json = new JSONObject(str);
                            String resultStr = json.optString("result");
                            String result2 = json.optString("msg");
                            Message msg = new Message();
                            // 结果result判断
                            if ("true".equals(resultStr)) {
                                msg.what = SUCCESS_SHOW_0;
                                msg.obj = json;
                            } else {
                                msg.what = LIST_2;
                                msg.obj = result2;
                            }
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON is reported like a server failure, with no
                            // message text, so the generic error toast is shown.
                            mHandler.sendEmptyMessage(LIST_2);
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandler.sendEmptyMessage(LIST_2);
                    }
                }, false);
    }

    /**
     * Submits the rows with a JSON POST to /m/leaderBD/submit. On a result of true it toasts,
     * reloads, sets result code 8 with result=ok for the caller and finishes. Otherwise it toasts
     * the server's msg and stays on screen with the edits kept.
     */
    private void hourNumData(String time, List<SupportInformationBean> strList, String customerIds) {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        String httpurl = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                .getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpurl);
        sb.append("/m/leaderBD/submit");
        TDApplication saasApp = (TDApplication) getApplication();
        JSONObject paramData = new JSONObject();
        try {
            paramData.put("customerId", customerIds);
            paramData.put("date", time);
            // Uses the IMEI from ddsApp, or, when StringUtil.isNull reports that one as empty, the
            // value stored under save_imei, with an empty string as the last default.
            paramData.put("imei", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
            JSONArray array = new JSONArray();
            JSONObject data = null;
            // Each row adds its driverId, realDriverId, orders and hours, in the order getLists
            // built them, which is the order of queryTimeOrderList.
            for (SupportInformationBean bean : strList) {
                data = new JSONObject();
                data.put("driverId", bean.getDriverId());
                data.put("realDriverId", bean.getRealDriverId());
                data.put("orders", bean.getOrders());
                data.put("hours", bean.getHours());
                array.put(data);
            }
            paramData.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("提交工时单量数据 sb----", sb + "--" + paramData.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sb.toString(), paramData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("提交工时单量数据 str----", response.toString());
                        String result = response.optString("result");
                        String msg = response.optString("msg");
                        if ("true".equals(result)) {
                            ToastUtil.showShort(ZuNewAddActivity.this, "提交成功");
                            setZuData(strCurrent2, customerId);
                            Intent intent = new Intent();
                            intent.putExtra("result", "ok");
                            // setResult comes before finish so the caller receives code 8 and the
                            // result extra.
                            setResult(8, intent);
                            finish();
                        } else {
                            ToastUtil.showShort(ZuNewAddActivity.this, "提交失败：" + msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShort(ZuNewAddActivity.this, "服务器请求失败：" + error.getMessage());
            }
        }) {
            // Sends an explicit JSON content type header along with the body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        jsonObjectRequest.setTag("supportInformation");
        // A 10 second timeout with zero retries, so Volley does not resend a slow submit. The tag
        // lets queued requests be cancelled as a group.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);

        TDApplication.getQueue().add(jsonObjectRequest);
    }

    @OnClick({R.id.tv_top_fun_name, R.id.rl_zz_date, R.id.tv_zz_add, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Submit goes through the confirmation dialog in save mode.
            case R.id.tv_zz_add:
                showDialog(true);
                break;
            case R.id.rl_zz_date:
                Intent intent = new Intent(ZuNewAddActivity.this, ZuAddDateActivity.class);
                intent.putExtra("zuOrIn", "zuTag");
                intent.putExtra("shopOrDriver", "driver");
                intent.putExtra("tag", "ZuAddActivity");

                // When isSwitchingCustomer is the text true, the customer comes from the spinner's
                // selected position in idList and nameList. When those lists are null or empty it
                // shows a toast, and the date screen opens without customer extras.
                if ("true".equals(isSwitchingCustomer)) {
                    if (null == idList) {
                        ToastUtil.showShort(this, "当前数据异常，请刷新页面重试");
                    } else if (idList.size() == 0) {
                        ToastUtil.showShort(this, "当前数据异常，请刷新页面重试");
                    } else {
                        String brandId = idList.get(spZzSeleShop.getSelectedItemPosition());
                        String brandName = nameList.get(spZzSeleShop.getSelectedItemPosition());

                        intent.putExtra("customerId", brandId);
                        intent.putExtra("customerName", brandName);
                    }
                } else {
                    intent.putExtra("customerId", zuCustomerId);
                    intent.putExtra("customerName", zuCustomerName);
                }

                // Request code 0; results come back through onActivityResult, which acts only on
                // IS_SUPPORT_OK.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_search:
                showDialog(view);
                break;
            case R.id.tv_top_fun_name:
                // Acts only while the label still reads the add-support text set in onCreate. Both
                // wage maps go along as Serializable HashMap extras, and the picked driver comes
                // back in onActivityResult with IS_SUPPORT_OK.
                if ("增加支援".equals(tvTopFunName.getText().toString().trim())) {
                    Intent intent2 = new Intent(ZuNewAddActivity.this, BelongsStoreNewActivity.class);
                    intent2.putExtra("customerName", "");
                    intent2.putExtra("isOrNoSupport", "Y");
                    intent2.putExtra("time", strCurrent2);
                    intent2.putExtra("oneType", oneType);
                    intent2.putExtra("threeType", threeType);
                    intent2.putExtra("customerId", customerId);
                    intent2.putExtra("wage_parter_tag", "wage_parter_tag");
                    startActivityForResult(intent2, 0);
                }
                break;
        }
    }

    /**
     * Checks every one of the first itemCount rows before building anything, so one bad row
     * cancels the whole submission: hours below 0 or above 24 raise a toast and return null. For
     * example, 0, 8.5 and 24.0 pass while 24.5 fails. Only the fields the submit request needs are
     * copied into new SupportInformationBean objects.
     */
    private List<SupportInformationBean> getLists(int itemCount, boolean isUp) {
        List<SupportInformationBean> supportInformationBeanList = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            if (queryTimeOrderList.get(i).getHours() < 0
                    || queryTimeOrderList.get(i).getHours() > 24) {
                TDApplication.midToast("请正确输入【工时】", Toast.LENGTH_LONG, ZuNewAddActivity.this);
                return null;
            }
        }
        for (int i = 0; i < itemCount; i++) {
            SupportInformationBean bean = new SupportInformationBean();
            bean.setDriverId(queryTimeOrderList.get(i).getDriverId());
            bean.setHours(queryTimeOrderList.get(i).getHours());
            bean.setOrders(queryTimeOrderList.get(i).getOrders());
            bean.setRealDriverId(queryTimeOrderList.get(i).getRealDriverId());
            supportInformationBeanList.add(bean);
        }
        return supportInformationBeanList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only IS_SUPPORT_OK is handled. For it, data carries the customer, driver, date and the
        // two codes as strings for getSupportInformation.
        if (resultCode == IS_SUPPORT_OK) {
            Log.e("来自支援", "yes");
            // 设置支援数据
            String customerid = data.getStringExtra("customerId");
            String driverId = data.getStringExtra("driverId");
            String date = data.getStringExtra("date");
            String fullTimeWork = data.getStringExtra("fullTimeWork");
            String salaryType = data.getStringExtra("salaryType");
            getSupportInformation(customerid, driverId, date, fullTimeWork, salaryType);
        }
    }

    /**
     * POSTs the picked driver to /m/leaderBD/driver for the given customer and date. fullTimeWork
     * and salaryType arrive as text and are sent as integers. On success it reloads the sheet; on
     * failure it only shows a toast.
     */
    private void getSupportInformation(String customerid, String driverId, String date, String fullTimeWork, String salaryType) {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        String httpurl = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                .getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpurl);
        sb.append("/m/leaderBD/driver");
        TDApplication saasApp = (TDApplication) getApplication();
        JSONObject paramData = new JSONObject();
        try {
            paramData.put("customerId", customerid);
            paramData.put("driverId", driverId);
            paramData.put("date", date);
            paramData.put("fullTimeWork", Integer.parseInt(fullTimeWork));
            paramData.put("salaryType", Integer.parseInt(salaryType));
            paramData.put("imei", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("新增支援骑手sb----", sb + "--" + paramData.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sb.toString(), paramData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("新增支援骑手str----", response.toString());
                        String result = response.optString("result");
                        String msg = response.optString("msg");
                        if ("true".equals(result)) {
                            // On success the search box is cleared first, and its watcher then
                            // shows the full list and turns refresh back on. The sheet then
                            // reloads with the customer id returned by the picker, and isFirst is
                            // cleared so that load takes a new snapshot that includes the added
                            // row. Clearing isFirst after the load starts still comes before the
                            // load's result, because that result reaches showSuccess later through
                            // mHandler on this same thread.
                            etSearchShop.setText("");
                            setZuData(strCurrent2, customerid);
                            isFirst = false;
                        } else {
                            ToastUtil.showShort(ZuNewAddActivity.this, "增加支援失败：" + msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShort(ZuNewAddActivity.this, "服务器请求失败：" + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        jsonObjectRequest.setTag("supportInformation");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest.setShouldCache(false);

        TDApplication.getQueue().add(jsonObjectRequest);

    }

    /**
     * The same index-by-index comparison as the refresh listener. With no snapshot, or with every
     * row matching, the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        // 有未提交的修改时先弹出提示
        if (queryTimeOrderListIsFrist != null && queryTimeOrderListIsFrist.size() != 0) {
            for (int i = 0; i < queryTimeOrderListIsFrist.size(); i++) {
                if (queryTimeOrderList != null && queryTimeOrderList.size() != 0) {
                    if (TextUtils.equals(queryTimeOrderListIsFrist.get(i).getHours() + "", queryTimeOrderList.get(i).getHours() + "") &&
                            TextUtils.equals(queryTimeOrderListIsFrist.get(i).getOrders() + "", queryTimeOrderList.get(i).getOrders() + "")) {
                        continue;
                    } else {
                        showDialog(false);
                        return;
                    }
                } else {
                    showDialog(false);
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * One dialog serves two modes: false asks whether to leave despite unsaved data, and true asks
     * to confirm the submission. The builder, the content view and the AlertDialog are created
     * once and reused, and each call rewrites the texts and click listeners of the same view
     * before showing it.
     */
    @SuppressLint("NewApi")
    private void showDialog(boolean isSave) {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        if (view_custom == null) {
            view_custom = getLayoutInflater().inflate(R.layout.view_dialog_custom_edit, null, false);
        }

        if (!isSave) {
            ((TextView) view_custom.findViewById(R.id.tv_title)).setText("提示");
            ((TextView) view_custom.findViewById(R.id.tv_hint1)).setText("当前页面尚有未保存的数据,");
            ((TextView) view_custom.findViewById(R.id.tv_hint2)).setText("是否确认退出该页面 ？");
            ((TextView) view_custom.findViewById(R.id.tv_exit)).setText("坚持退出");
            ((TextView) view_custom.findViewById(R.id.tv_commit_data)).setText("提交数据");
            view_custom.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the superclass back handling directly, which skips this class's
                    // onBackPressed, so the unsaved-data check does not prompt again.
                    ZuNewAddActivity.super.onBackPressed();
                }
            });
            view_custom.findViewById(R.id.tv_commit_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to submit mode dismisses the dialog, relabels the same view and
                    // shows the same dialog again.
                    alert.dismiss();
                    showDialog(true);
                }
            });
        } else {
            ((TextView) view_custom.findViewById(R.id.tv_title)).setText("工时单量上报");
            ((TextView) view_custom.findViewById(R.id.tv_hint1)).setText("是否提交配送员工");
            ((TextView) view_custom.findViewById(R.id.tv_hint2)).setText("工时，单量 ？");
            ((TextView) view_custom.findViewById(R.id.tv_exit)).setText("取消");
            view_custom.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alert != null && alert.isShowing()) {
                        alert.dismiss();
                    }
                }
            });
            ((TextView) view_custom.findViewById(R.id.tv_commit_data)).setText("提交");
            view_custom.findViewById(R.id.tv_commit_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // DataUtils decides whether strCurrent2 is today or yesterday, and any
                        // other date is refused. A date it cannot parse throws ParseException,
                        // which is only printed, so nothing is sent.
                        boolean tr = DataUtils.IsToday(strCurrent2);
                        boolean tr2 = DataUtils.IsYesterday(strCurrent2);
                        if (!tr && !tr2) {
                            ToastUtil.showShort(ZuNewAddActivity.this, "不是今天或者昨天，不能提交");
                            return;
                        }
                        // Every loaded row is submitted, whatever subset a filter currently shows.
                        int itemCount = queryTimeOrderList == null ? 0 : queryTimeOrderList.size();
                        if (itemCount == 0) {
                            return;
                        }
                        // getLists returns null after its own toast when any hour is out of range,
                        // so nothing is sent.
                        List<SupportInformationBean> strList = getLists(itemCount, true);
                        if (null == strList) {
                            return;
                        }
                        Log.e("strList", strList.toString());
                        // 提交上班配送员工
                        hourNumData(strCurrent2, strList, customerId);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // The content view is attached only when the dialog is first built. That is why both modes
        // relabel the one view_custom and do not inflate a new one.
        if (alert == null) {
            builder.setView(view_custom);
            builder.setCancelable(false);
            alert = builder.create();
            alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_custorm_edit));
        }
        alert.show();

        // Width and transparency are set after show so they apply to the displayed window. Three
        // quarters of a 1080 pixel wide display gives 810 pixels.
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = alert.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.75);
        params.alpha = 0.8f;
        alert.getWindow().setAttributes(params);
    }

    /**
     * Opens the filter popup under the tapped view. The popup content and the PopupWindow are
     * built once and cached in view and popWindow, so the inputs keep their last values and
     * listeners between openings. flag is a one-element array so getFilterData can write into it.
     */
    private void showDialog(View v) {
        boolean[] flag = {true};
        if(view==null){
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_filtrate_timesheets_quantity, null, false);
            EditText et_minimumOrderQuantity = view.findViewById(R.id.et_minimumOrderQuantity);
            et_minimumOrderQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // While an order field holds text, the two order-count checkboxes are
                    // disabled; emptying that field enables them again. The maximum field below
                    // works the same way.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        view.findViewById(R.id.cb_0SingleRider).setEnabled(true);
                        view.findViewById(R.id.cb_singleRider).setEnabled(true);
                    } else {
                        view.findViewById(R.id.cb_0SingleRider).setEnabled(false);
                        view.findViewById(R.id.cb_singleRider).setEnabled(false);
                    }
                }
            });

            EditText et_highestOrderQuantity = view.findViewById(R.id.et_highestOrderQuantity);
            et_highestOrderQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        view.findViewById(R.id.cb_0SingleRider).setEnabled(true);
                        view.findViewById(R.id.cb_singleRider).setEnabled(true);
                    } else {
                        view.findViewById(R.id.cb_0SingleRider).setEnabled(false);
                        view.findViewById(R.id.cb_singleRider).setEnabled(false);
                    }
                }
            });

            CheckBox cb_singleRider = view.findViewById(R.id.cb_singleRider);
            cb_singleRider.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking this box disables both order-range fields. Unchecking it enables
                    // them again only if the zero-orders box is also unchecked, so the fields stay
                    // locked while either box is set. The zero-orders box below mirrors this.
                    if (isChecked) {
                        view.findViewById(R.id.et_minimumOrderQuantity).setEnabled(false);
                        view.findViewById(R.id.et_highestOrderQuantity).setEnabled(false);
                        view.findViewById(R.id.iv_singleRider).setVisibility(View.VISIBLE);
                    } else {
                        if (!((CheckBox)view.findViewById(R.id.cb_0SingleRider)).isChecked()) {
                            view.findViewById(R.id.et_minimumOrderQuantity).setEnabled(true);
                            view.findViewById(R.id.et_highestOrderQuantity).setEnabled(true);
                        }
                        view.findViewById(R.id.iv_singleRider).setVisibility(View.GONE);
                    }
                }
            });

            CheckBox cb_0SingleRider = view.findViewById(R.id.cb_0SingleRider);
            cb_0SingleRider.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        view.findViewById(R.id.et_minimumOrderQuantity).setEnabled(false);
                        view.findViewById(R.id.et_highestOrderQuantity).setEnabled(false);
                        view.findViewById(R.id.iv_0SingleRider).setVisibility(View.VISIBLE);
                    } else {
                        if (!((CheckBox)view.findViewById(R.id.cb_singleRider)).isChecked()) {
                            view.findViewById(R.id.et_minimumOrderQuantity).setEnabled(true);
                            view.findViewById(R.id.et_highestOrderQuantity).setEnabled(true);
                        }
                        view.findViewById(R.id.iv_0SingleRider).setVisibility(View.GONE);
                    }
                }
            });

            EditText et_minimumWorkingHours = view.findViewById(R.id.et_minimumWorkingHours);
            et_minimumWorkingHours.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The same one-decimal trimming and over-24 warning as the row hour box, so
                    // 3.25 becomes 3.2. The value is only checked here, and getFilterData checks
                    // it again on confirm.
                    String hour = null;
                    if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                        hour = s.toString().trim();
                        int posDot = hour.indexOf(".");
                        // 最多保留一位小数
                        if (hour.length() == 4 && hour.contains(".") && hour.substring(posDot + 1, 4).length() == 2) {
                            hour = hour.substring(0, posDot + 2);
                            s.delete(posDot + 2, 4);
                        }
                    }
                    if (!TextUtils.isEmpty(hour) && !TextUtils.equals(".", hour)) {
                        if (Double.parseDouble(hour) > 24) {
                            TDApplication.midToast("工时不能超过24,请正确输入工时", Toast.LENGTH_SHORT, ZuNewAddActivity.this);
                        }
                    }
                }
            });

            EditText et_maximumWorkingHours = view.findViewById(R.id.et_maximumWorkingHours);
            et_maximumWorkingHours.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String hour = null;
                    if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                        hour = s.toString().trim();
                        int posDot = s.toString().trim().indexOf(".");
                        // 最多保留一位小数
                        if (hour.length() == 4 && hour.contains(".") && hour.substring(posDot + 1, 4).length() == 2) {
                            hour = hour.substring(0, posDot + 2);
                            s.delete(posDot + 2, 4);
                        }
                    }
                    if (!TextUtils.isEmpty(hour) && !TextUtils.equals(".", hour)) {
                        if (Double.parseDouble(hour) > 24) {
                            TDApplication.midToast("工时不能超过24,请正确输入工时", Toast.LENGTH_SHORT, ZuNewAddActivity.this);
                        }
                    }
                }
            });

            CheckBox cb_work = view.findViewById(R.id.cb_work);
            cb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each remaining checkbox only shows or hides its matching check-mark image;
                    // getFilterData reads what they select.
                    if (isChecked) {
                        view.findViewById(R.id.iv_work).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_work).setVisibility(View.GONE);
                    }
                }
            });

            CheckBox cb_resign = view.findViewById(R.id.cb_resign);
            cb_resign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        view.findViewById(R.id.iv_resign).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_resign).setVisibility(View.GONE);
                    }
                }
            });

            CheckBox cb_ourShop = view.findViewById(R.id.cb_ourShop);
            cb_ourShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        view.findViewById(R.id.iv_ourShop).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_ourShop).setVisibility(View.GONE);
                    }
                }
            });

            CheckBox cb_support = view.findViewById(R.id.cb_support);
            cb_support.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        view.findViewById(R.id.iv_support).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_support).setVisibility(View.GONE);
                    }
                }
            });

            CheckBox cb_fullTime = view.findViewById(R.id.cb_fullTime);
            cb_fullTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        view.findViewById(R.id.iv_fullTime).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_fullTime).setVisibility(View.GONE);
                    }
                }
            });

            CheckBox cb_pluralism = view.findViewById(R.id.cb_pluralism);
            cb_pluralism.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        view.findViewById(R.id.iv_pluralism).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_pluralism).setVisibility(View.GONE);
                    }
                }
            });

            // Resets every input. The listeners above then enable the order fields and checkboxes
            // again and hide the check-mark images. The popup stays open, and the list is not
            // filtered again until confirm.
            view.findViewById(R.id.bt_cancal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) view.findViewById(R.id.et_minimumOrderQuantity)).setText("");
                    ((EditText) view.findViewById(R.id.et_highestOrderQuantity)).setText("");
                    ((CheckBox) view.findViewById(R.id.cb_singleRider)).setChecked(false);
                    ((CheckBox) view.findViewById(R.id.cb_0SingleRider)).setChecked(false);
                    ((EditText) view.findViewById(R.id.et_minimumWorkingHours)).setText("");
                    ((EditText) view.findViewById(R.id.et_maximumWorkingHours)).setText("");
                    ((CheckBox) view.findViewById(R.id.cb_work)).setChecked(false);
                    ((CheckBox) view.findViewById(R.id.cb_resign)).setChecked(false);
                    ((CheckBox) view.findViewById(R.id.cb_ourShop)).setChecked(false);
                    ((CheckBox) view.findViewById(R.id.cb_support)).setChecked(false);
                    ((CheckBox) view.findViewById(R.id.cb_fullTime)).setChecked(false);
                    ((CheckBox) view.findViewById(R.id.cb_pluralism)).setChecked(false);
                }
            });

            // The checkbox and field references captured here belong to the cached popup view, so
            // they stay valid for every later opening.
            view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFilterData(cb_work,cb_resign,cb_ourShop,cb_support,cb_fullTime,cb_pluralism,
                            et_minimumOrderQuantity,et_highestOrderQuantity,et_minimumWorkingHours,et_maximumWorkingHours,
                            cb_singleRider,cb_0SingleRider,popWindow,flag);
                }

            });
        }

        if(popWindow==null){
            // The fourth argument makes the popup focusable, which the EditTexts need to take
            // keyboard input. A touch interceptor that returns false passes touches on to the
            // popup's own views.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //显示的动画
            popWindow.setAnimationStyle(R.style.PopupWindowTranslateAnimation);
            //PopupWindow内部的控件可以获得焦点
            popWindow.setTouchable(true);
            popWindow.setOutsideTouchable(false);
            // 设置这个空监听让事件穿透
            popWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // A transparent background drawable is set on the popup. The dismiss listener restores
            // full window opacity after the dim applied on show.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popWindow.setBackgroundDrawable(dw);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp=getWindow().getAttributes();
                    lp.alpha=1f;
                    getWindow().setAttributes(lp);
                }
            });
        }

        // Dims the activity window to 0.52 while the popup is up; the dismiss listener sets it
        // back to 1.
        popWindow.showAsDropDown(v,0,0);
        //设置背景透明度
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.52f;
        getWindow().setAttributes(lp);
    }

    /**
     * Applies the popup's conditions to all loaded rows as a chain of stages, each building a new
     * list from the one before. The stages are, in order: order minimum, order maximum, the
     * order-count pair, hour minimum, hour maximum, then the on-duty/left, own-shop/support and
     * full-time/part-time pairs. The resulting lists hold the same beans as queryTimeOrderList, so
     * edits made in the filtered view still count toward the totals and the submission. When a
     * stage ends empty, the empty list is shown at once, the popup is closed and flag[0] cleared,
     * and the remaining stages are skipped.
     */
    private void getFilterData(CheckBox cb_work, CheckBox cb_resign, CheckBox cb_ourShop, CheckBox cb_support, CheckBox cb_fullTime, CheckBox cb_pluralism, EditText et_minimumOrderQuantity, EditText et_highestOrderQuantity, EditText et_minimumWorkingHours, EditText et_maximumWorkingHours, CheckBox cb_singleRider, CheckBox cb_0SingleRider, PopupWindow popWindow, boolean[] flag) {
        // An hour bound over 24 stops here with a toast and leaves the popup open so the value can
        // be corrected.
        if (!TextUtils.isEmpty(et_minimumWorkingHours.getText().toString().trim())) {
            if (Double.parseDouble(et_minimumWorkingHours.getText().toString().trim()) > 24) {
                TDApplication.midToast("工时不能超过24,请正确输入工时", Toast.LENGTH_SHORT, ZuNewAddActivity.this);
                return;
            }
        }
        if (!TextUtils.isEmpty(et_maximumWorkingHours.getText().toString().trim())) {
            if (Double.parseDouble(et_maximumWorkingHours.getText().toString().trim()) > 24) {
                TDApplication.midToast("工时不能超过24,请正确输入工时", Toast.LENGTH_SHORT, ZuNewAddActivity.this);
                return;
            }
        }
        List<QueryTimeOrderBean> list = new ArrayList<>();
        // With nothing loaded, the current list, which may be null, is shown again and the popup
        // is closed.
        if (queryTimeOrderList == null || queryTimeOrderList.size() == 0) {
            adapter = new MyZuAddAdapter(this, queryTimeOrderList);
            lvZzStaff.setAdapter(adapter);
            if (popWindow != null && popWindow.isShowing()) {
                flag[0] = false;
                popWindow.dismiss();
            }
            Log.e("tag", "1");
            return;
        }
        // 最低单量
        for (QueryTimeOrderBean bean : queryTimeOrderList) {
            // Both order bounds are inclusive. With a minimum of 3 and a maximum of 10, rows with
            // 0, 3, 10 and 12 orders keep only 3 and 10.
            if (!TextUtils.isEmpty(et_minimumOrderQuantity.getText().toString().trim())) {
                if (Integer.parseInt(et_minimumOrderQuantity.getText().toString().trim()) <= bean.getOrders()) {
                    list.add(bean);
                }
            } else {
                list.add(bean);
            }
        }

        List<QueryTimeOrderBean> list1 = new ArrayList<>();
        if (list.size() == 0) {
            adapter = new MyZuAddAdapter(this, list);
            lvZzStaff.setAdapter(adapter);
            if (popWindow != null && popWindow.isShowing()) {
                flag[0] = false;
                popWindow.dismiss();
            }
            Log.e("tag", "2");
            return;
        }
        // 最高单量
        for (QueryTimeOrderBean bean : list) {
            if (!TextUtils.isEmpty(et_highestOrderQuantity.getText().toString().trim())) {
                if (Integer.parseInt(et_highestOrderQuantity.getText().toString().trim()) >= bean.getOrders()) {
                    list1.add(bean);
                }
            } else {
                list1.add(bean);
            }
        }

        List<QueryTimeOrderBean> list2 = new ArrayList<>();
        List<QueryTimeOrderBean> list3 = new ArrayList<>();
        // For each pair of opposite checkboxes, checking both or neither keeps every row, and only
        // exactly one checked box narrows the list. Here the first box keeps rows with non-zero
        // orders and the second keeps rows with zero orders. The two passes run one after the
        // other, so only the checked box takes effect.
        if (cb_singleRider.isChecked() && cb_0SingleRider.isChecked()) {
            list3.addAll(list1);
        } else if (!cb_singleRider.isChecked() && !cb_0SingleRider.isChecked()) {
            list3.addAll(list1);
        } else {
            if (list1.size() == 0) {
                adapter = new MyZuAddAdapter(this, list1);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "3");
                return;
            }
            for (QueryTimeOrderBean bean : list1) {
                if (cb_singleRider.isChecked()) {
                    if (bean.getOrders() != 0) {
                        list2.add(bean);
                    }
                } else {
                    list2.add(bean);
                }
            }

            if (list2.size() == 0) {
                adapter = new MyZuAddAdapter(this, list2);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "4");
                return;
            }
            for (QueryTimeOrderBean bean : list2) {
                if (cb_0SingleRider.isChecked()) {
                    if (bean.getOrders() == 0) {
                        list3.add(bean);
                    }
                } else {
                    list3.add(bean);
                }
            }
        }

        List<QueryTimeOrderBean> list4 = new ArrayList<>();
        if (list3.size() == 0) {
            adapter = new MyZuAddAdapter(this, list3);
            lvZzStaff.setAdapter(adapter);
            if (popWindow != null && popWindow.isShowing()) {
                flag[0] = false;
                popWindow.dismiss();
            }
            Log.e("tag", "5");
            return;
        }
        for (QueryTimeOrderBean bean : list3) {
            if (!TextUtils.isEmpty(et_minimumWorkingHours.getText().toString().trim())) {
                // Hour bounds are inclusive too: a minimum of 4 and a maximum of 8 keep 4.0 and
                // 8.0 but drop 3.5 and 8.5.
                if (Double.parseDouble(et_minimumWorkingHours.getText().toString().trim()) <= bean.getHours()) {
                    list4.add(bean);
                }
            } else {
                list4.add(bean);
            }
        }

        List<QueryTimeOrderBean> list5 = new ArrayList<>();
        if (list4.size() == 0) {
            adapter = new MyZuAddAdapter(this, list4);
            lvZzStaff.setAdapter(adapter);
            if (popWindow != null && popWindow.isShowing()) {
                flag[0] = false;
                popWindow.dismiss();
            }
            Log.e("tag", "6");
            return;
        }
        for (QueryTimeOrderBean bean : list4) {
            if (!TextUtils.isEmpty(et_maximumWorkingHours.getText().toString().trim())) {
                if (Double.parseDouble(et_maximumWorkingHours.getText().toString().trim()) >= bean.getHours()) {
                    list5.add(bean);
                }
            } else {
                list5.add(bean);
            }
        }

        List<QueryTimeOrderBean> list6 = new ArrayList<>();
        List<QueryTimeOrderBean> list7 = new ArrayList<>();
        // With exactly one box checked, the first keeps rows not marked as leave and the second
        // keeps rows marked as leave, matching the resign badge in getView.
        if (cb_work.isChecked() && cb_resign.isChecked()) {
            list7.addAll(list5);
        } else if (!cb_work.isChecked() && !cb_resign.isChecked()) {
            list7.addAll(list5);
        } else {
            if (list5.size() == 0) {
                adapter = new MyZuAddAdapter(this, list5);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "7");
                return;
            }
            for (QueryTimeOrderBean bean : list5) {
                if (cb_work.isChecked()) {
                    if (!bean.getLeave()) {
                        list6.add(bean);
                    }
                } else {
                    list6.add(bean);
                }
            }
            if (list6.size() == 0) {
                adapter = new MyZuAddAdapter(this, list6);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "8");
                return;
            }
            for (QueryTimeOrderBean bean : list6) {
                if (cb_resign.isChecked()) {
                    if (bean.getLeave()) {
                        list7.add(bean);
                    }
                } else {
                    list7.add(bean);
                }
            }
        }
        List<QueryTimeOrderBean> list8 = new ArrayList<>();
        List<QueryTimeOrderBean> list9 = new ArrayList<>();
        // With exactly one box checked, the first keeps rows whose switchShop is false and the
        // second those whose switchShop is true, matching the support badge in getView.
        if (cb_ourShop.isChecked() && cb_support.isChecked()) {
            list9.addAll(list7);
        } else if (!cb_ourShop.isChecked() && !cb_support.isChecked()) {
            list9.addAll(list7);
        } else {
            if (list7.size() == 0) {
                adapter = new MyZuAddAdapter(this, list7);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "9");
                return;
            }
            for (QueryTimeOrderBean bean : list7) {
                if (cb_ourShop.isChecked()) {
                    if (!bean.getSwitchShop()) {
                        list8.add(bean);
                    }
                } else {
                    list8.add(bean);
                }
            }
            if (list8.size() == 0) {
                adapter = new MyZuAddAdapter(this, list8);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "10");
                return;
            }
            for (QueryTimeOrderBean bean : list8) {
                if (cb_support.isChecked()) {
                    if (bean.getSwitchShop()) {
                        list9.add(bean);
                    }
                } else {
                    list9.add(bean);
                }
            }
        }
        List<QueryTimeOrderBean> list10 = new ArrayList<>();
        List<QueryTimeOrderBean> list11 = new ArrayList<>();
        // With exactly one box checked, the first keeps rows with fullTimeWork 3 and the second
        // rows with any other value, matching the badge choice in getView.
        if (cb_fullTime.isChecked() && cb_pluralism.isChecked()) {
            list11.addAll(list9);
        } else if (!cb_fullTime.isChecked() && !cb_pluralism.isChecked()) {
            list11.addAll(list9);
        } else {
            if (list9.size() == 0) {
                adapter = new MyZuAddAdapter(this, list9);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "11");
                return;
            }
            for (QueryTimeOrderBean bean : list9) {
                if (cb_fullTime.isChecked()) {
                    if (bean.getFullTimeWork() == 3) {
                        list10.add(bean);
                    }
                } else {
                    list10.add(bean);
                }
            }
            if (list10.size() == 0) {
                adapter = new MyZuAddAdapter(this, list10);
                lvZzStaff.setAdapter(adapter);
                if (popWindow != null && popWindow.isShowing()) {
                    flag[0] = false;
                    popWindow.dismiss();
                }
                Log.e("tag", "12");
                return;
            }
            for (QueryTimeOrderBean bean : list10) {
                if (cb_pluralism.isChecked()) {
                    Log.e("getFullTimeWork", "" + bean.getFullTimeWork());
                    if (bean.getFullTimeWork() != 3) {
                        list11.add(bean);
                    }
                } else {
                    list11.add(bean);
                }
            }
        }
        // Unlike the search box, filtering leaves pull-to-refresh enabled. A reload through
        // showSuccess shows the full list again, while the popup keeps its settings.
        adapter = new MyZuAddAdapter(this, list11);
        lvZzStaff.setAdapter(adapter);
        if (popWindow != null && popWindow.isShowing()) {
            flag[0] = false;
            popWindow.dismiss();
        }
        Log.e("tag", "13");
    }
}
