/*
 * Runs the screen where a driver asks for equipment from a bound warehouse, either as an
 * application or as a purchase, and submits the request. onCreate loads the driver's warehouses,
 * and typing in the search box queries materials in the chosen warehouse. A tapped search result
 * joins a list of rows, each with its own quantity field. The confirm button posts the form as one
 * JSON parameter. Every network callback turns its outcome into a Message for mHandler, which
 * updates lists and views or finishes the activity. A search needs a chosen warehouse, because its
 * URL carries wareHorseSelectId.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.Material;
import com.elvirio.android.pojo.MaterialPostBean;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fields shared by the request callbacks, the handler and the adapters: warehouse names
 * and ids, the latest search results, the picked materials and the quantity beans that are
 * collected for submission.
 */
public class EquipMentApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes sent from the Volley callbacks to mHandler; the handler switches on them, so
     * each value must stay distinct.
     */
    private final int SUCCESS_SHOW_1 = 0X0;
    private final int FAIL_4 = 0X1;
    private final int SUCCESS_SHOW_2 = 0X2;
    private final int FAIL_2 = 0X3;
    private final int SUCCESS_SHOW_3 = 0X4;
    private final int FAIL_5 = 0X5;
    private EditText etEaSearch;
    private SmartRefreshLayout srlEquipmentApply;
    private RadioGroup rgEaGroup;
    private RadioButton rbEaApply;
    private RadioButton rbEaBuy;
    private Button btnEaSearch;
    private RecyclerView rvEaInfo;
    private EditText etEaRemarks;
    private Button btnEaConfirm;
    private ListView lvSearchResult;
    private TextView tvEaWarehouseName;
    private TextView tvEaBackTime;
    private TextView tvEaApplyTime;
    /**
     * Latest search results; showSearchEquip replaces it on each response and hands the same list
     * to SearchAdapter, so a tapped row position indexes it directly.
     */
    private ArrayList<Material> materialList;
    /**
     * Materials the user picked; MaterialAdapter keeps this same list as its rows, so adding here
     * and notifying the adapter shows a new row; picking one item twice adds it twice.
     */
    private ArrayList<Material> materialShow = new ArrayList<Material>();
    private MaterialAdapter adapter;
    /**
     * Filled in step with wareHorseId from the same JSON objects, so index i of either list refers
     * to one warehouse.
     */
    private ArrayList<String> wareHorseName = new ArrayList<>();
    private ArrayList<String> wareHorseId = new ArrayList<>();
    private SearchAdapter adapterSearch;
    /**
     * Null until a warehouse is picked in the dialog; submission is refused while it is null.
     */
    private String wareHorseSelectId;
    private AlertDialog alertDialog1;
    /**
     * Row watchers append each row's quantity bean here, once per non-empty text change, so it can
     * hold the same bean many times.
     */
    private ArrayList<MaterialPostBean.GoodsBean> goodsBeanList = new ArrayList<>();
    private TextView tvCashPledge;
    private TextView tvReturnOnSchedule;
    /**
     * Created with the activity and never moved afterwards, so every date picker opens on the date
     * the screen was created.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    /**
     * Supplies the layout resource for this screen to BaseActivity.
     */
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_equip_ment_apply;
    }

    /**
     * Supplies the title string resource for this screen to BaseActivity.
     */
    @Override
    protected int getResourceIdTitle() {
        return R.string.str_equipment_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because the warehouse request, the watcher and the click
        // listener below all use the views it looks up.
        super.onCreate(savedInstanceState);
        initView();
        //获取仓库
        getWareHorse();
        etEaSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty box sends no request and leaves the list visible with whatever results
                // it already shows; any other text starts a new search on each change.
                if (etEaSearch.getText().toString().isEmpty()) {

                    lvSearchResult.setVisibility(View.VISIBLE);
                } else {
                    lvSearchResult.setVisibility(View.VISIBLE);
                    getEquipment(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The tapped position indexes materialList, which is the same list the search adapter is
        // showing.
        lvSearchResult.setOnItemClickListener((parent, view, position, id) -> {
            Material material = materialList.get(position);
            materialShow.add(material);
            // The row adapter is created on the first pick and bound to materialShow; later picks
            // only notify it, because it already shares that list.
            if (adapter == null) {
                adapter = new MaterialAdapter(materialShow);
                rvEaInfo.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Hides the results after a pick; the next text change makes them visible again.
            lvSearchResult.setVisibility(View.GONE);
        });
    }

    //获取搜索物料
    private void getEquipment(String s) {
        // Queries materials whose name matches s in the selected warehouse, and hands the parsed
        // response to mHandler as SUCCESS_SHOW_2, or as FAIL_2 with the server message.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/material/info");
        sb.append("/");
        // For warehouse id "7" and text "a b", the URL ends in
        // /m/material/info/7?materialName=a%20b, because Uri.encode escapes the space.
        sb.append(wareHorseSelectId);
        sb.append("?materialName=");
        sb.append(Uri.encode(s));
        Log.e("搜索物料sb======", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "getequipment",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String result) {
                        // The body goes through StringUtil.formatJSON before parsing; the
                        // formatted text is also what onMySuccess returns.
                        result = StringUtil.formatJSON(result);

                        try {
                            JSONObject json = new JSONObject(result);
                            Log.e("搜索物料str======", "" + json);
                            String result2 = json.optString("result");
                            String msg = json.optString("msg");
                            Message msg1 = new Message();
                            // optString turns a boolean true into "true", so the result flag works
                            // whether the server sends it as a string or as a boolean.
                            if ("true".equals(result2)) {
                                msg1.what = SUCCESS_SHOW_2;
                                msg1.obj = json;
                                mHandler.sendMessage(msg1);
                            } else {
                                msg1.what = FAIL_2;
                                msg1.obj = msg;
                                mHandler.sendMessage(msg1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure sends FAIL_2 with no obj, so the handler gets a null
                            // message text.
                            mHandler.sendEmptyMessage(FAIL_2);
                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandler.sendEmptyMessage(FAIL_2);
                    }
                }, false);
    }

    //显示仓库信息
    private void wareHorseData(JSONObject json) {
        // Adds one name and one id per element of "data" and never clears the lists first; it is
        // reached only through the warehouse request made in onCreate.
        JSONArray jsonArray = json.optJSONArray("data");
        int length = jsonArray.length();
        if (length == 0) {
            //暂无仓库信息
            ToastUtil.show(this, "没有绑定仓库", Toast.LENGTH_SHORT);
        } else {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String wareHouseName = jsonObject.optString("wareHouseName");
                wareHorseName.add(wareHouseName);
                String wareHouseId = jsonObject.optString("wareHouseId");
                wareHorseId.add(wareHouseId);
            }
        }
    }

    //显示搜索装备信息
    private void showSearchEquip(JSONObject json) {
        // Rebuilds the search results from the "data" array and either creates the list adapter or
        // points the existing one at the new list.
        JSONArray jsonArray = json.optJSONArray("data");
        // A fresh list is created on every response. On an empty result the search adapter is
        // given the empty list too, so no earlier results stay visible.
        materialList = new ArrayList<>();
        if (jsonArray.length() == 0) {
            //暂无装备信息
            ToastUtil.show(this, "没有您搜索的装备", Toast.LENGTH_SHORT);
            if (adapterSearch != null) {
                adapterSearch.list = materialList;
                adapterSearch.notifyDataSetChanged();
            }
        } else {

            //有装备信息
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                Material material = new Material();
                // Copies the fields the two adapters use: the name for the search list, and the
                // id, photo, price and standard for the picked rows and the submitted goods.
                material.setMaterialName(obj.optString("materialName"));
                material.setMaterialInfoTid(obj.optString("materialInfoTid"));
                material.setMaterialPhotoAddress(obj.optString("materialPhotoAddress"));
                material.setMaterialPrice(obj.optString("materialPrice"));
                material.setMateriaStandard(obj.optString("materiaStandard"));
                materialList.add(material);
            }
            //把数据放入适配器中
            Log.e("搜索物品", materialList.toString());
            // The search adapter is created on the first non-empty response; later responses swap
            // its list and notify it.
            if (adapterSearch == null) {
                adapterSearch = new SearchAdapter(this, materialList);
                lvSearchResult.setAdapter(adapterSearch);
            } else {
                adapterSearch.list = materialList;
                adapterSearch.notifyDataSetChanged();
            }
        }
    }

    //获取司机绑定仓库
    private void getWareHorse() {
        // Asks for the warehouses bound to this device's IMEI; success arrives as SUCCESS_SHOW_1
        // and fills the warehouse lists used by the selection dialog.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/material/info");
        sb.append("/new");
        sb.append("?driverIMEI=");
        // Uses the application's IMEI unless StringUtil.isNull reports it empty, then falls back
        // to the "save_imei" preference, or "" if that is also missing.
        sb.append(StringUtil.isNull(ddsApp.getImei()) == true ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        Log.e("仓库列表sb======", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "getwarehorse",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);

                        try {
                            JSONObject json = new JSONObject(result);
                            Log.e("仓库列表str======", "" + json);
                            String result2 = json.optString("result");
                            String msg = json.optString("msg");
                            Message msg1 = new Message();
                            if ("true".equals(result2)) {
                                msg1.what = SUCCESS_SHOW_1;
                                msg1.obj = json;
                                mHandler.sendMessage(msg1);
                            } else {
                                // Warehouse, search and submit failures all share FAIL_2, so the
                                // handler shows them all the same way, as a short toast of the
                                // server message.
                                msg1.what = FAIL_2;
                                msg1.obj = msg;
                                mHandler.sendMessage(msg1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(FAIL_2);
                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandler.sendEmptyMessage(FAIL_2);
                    }
                }, false);
    }

    /**
     * Looks up the views, gives the RecyclerView a vertical linear layout and routes taps on the
     * confirm button, the search button, the warehouse text and both date texts to onClick.
     */
    private void initView() {
        srlEquipmentApply = (SmartRefreshLayout) findViewById(R.id.srl_equipment_apply);
        rgEaGroup = (RadioGroup) findViewById(R.id.rg_ea_group);
        rbEaApply = (RadioButton) findViewById(R.id.rb_ea_apply);
        rbEaBuy = (RadioButton) findViewById(R.id.rb_ea_buy);
        etEaSearch = (EditText) findViewById(R.id.et_ea_search);
        btnEaSearch = (Button) findViewById(R.id.btn_ea_search);
        rvEaInfo = (RecyclerView) findViewById(R.id.rv_ea_info);
        etEaRemarks = (EditText) findViewById(R.id.et_ea_remarks);
        btnEaConfirm = (Button) findViewById(R.id.btn_ea_confirm);
        lvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        tvEaWarehouseName = (TextView) findViewById(R.id.tv_ea_warehouse_name);
        tvEaBackTime = (TextView) findViewById(R.id.tv_ea_back_time);
        tvEaApplyTime = (TextView) findViewById(R.id.tv_ea_apply_time);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvEaInfo.setLayoutManager(manager);

        srlEquipmentApply.setRefreshHeader(new MaterialHeader(this));

        btnEaConfirm.setOnClickListener(this);
        btnEaSearch.setOnClickListener(this);
        tvEaWarehouseName.setOnClickListener(this);
        tvEaBackTime.setOnClickListener(this);
        tvEaApplyTime.setOnClickListener(this);

        // Pull-to-refresh ends the animation at once and reloads nothing.
        srlEquipmentApply.setOnRefreshListener(refreshLayout -> {
            srlEquipmentApply.finishRefresh();
        });
    }

    //选择日期，以yyyy-MM-dd格式写入ptime
    public static void showDatePickerDialog(Activity activity, int themedId, final TextView ptime, Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themedId,
                (datePicker, year, monthOfYear, dayOfMonth) -> {

                    // DatePicker months are zero-based, so index 2 becomes 3; with day 5 the text
                    // reads year followed by -03-05.
                    monthOfYear++;
                    // The four branches pad month and day with a leading zero when they are below
                    // 10, so every value has two digits.
                    if (monthOfYear < 10 && dayOfMonth < 10) {
                        ptime.setText(year + "-0" + monthOfYear + "-0" + dayOfMonth);
                    } else if (monthOfYear < 10 && dayOfMonth >= 10) {
                        ptime.setText(year + "-0" + monthOfYear + "-" + dayOfMonth);
                    } else if (monthOfYear >= 10 && dayOfMonth < 10) {
                        ptime.setText(year + "-" + monthOfYear + "-0" + dayOfMonth);
                    } else if (monthOfYear >= 10 && dayOfMonth >= 10) {
                        ptime.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Handles the confirm button, the two date texts and the warehouse text; the search button
        // is registered but has no case here.
        switch (view.getId()) {
            case R.id.btn_ea_confirm:
                try {
                    // Sends request type "1" when the apply option is checked and "0" otherwise,
                    // which covers the purchase option.
                    if (rbEaApply.isChecked()) {
                        postMaterialApplay("1");
                    } else {
                        postMaterialApplay("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_ea_apply_time:
                showDatePickerDialog(this, 0, tvEaApplyTime, calendar);
                break;
            case R.id.tv_ea_back_time:
                // A return date can be picked only while the purchase option is unchecked.
                if (!rbEaBuy.isChecked()) {
                    showDatePickerDialog(this, 0, tvEaBackTime, calendar);
                }
                break;
            case R.id.tv_ea_warehouse_name:
                // With no loaded warehouses there is nothing to list, so a toast replaces the
                // dialog.
                if (wareHorseName.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("请选择一个仓库");

                    // The dialog lists names in wareHorseName order, so the tapped index i also
                    // picks the matching id from wareHorseId.
                    builder.setItems(wareHorseName.toArray(new String[0]), (dialogInterface, i) -> {
                        tvEaWarehouseName.setText(wareHorseName.get(i));
                        wareHorseSelectId = wareHorseId.get(i);
                        // alertDialog1 holds the dialog created last, which is the one currently
                        // showing when an item is tapped.
                        alertDialog1.dismiss();
                    });
                    alertDialog1 = builder.create();
                    alertDialog1.show();
                } else {
                    ToastUtil.show(this, "没有绑定仓库", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    //提交装备申请
    private void postMaterialApplay(String requestType) throws JSONException {
        // Builds a MaterialPostBean from the form and posts it; success arrives as SUCCESS_SHOW_3,
        // which closes the screen.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/material/info");

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd :hh:mm:ss");

        // This checks that warehouses were loaded and that one was picked.
        if (wareHorseName.size() <= 0 || wareHorseSelectId == null) {
            ToastUtil.show(this, "请选择仓库", Toast.LENGTH_SHORT);
        } else {
            // The form map carries a single entry, "param", which holds the whole bean as JSON.
            Map<String, String> maps = new HashMap<>();
            MaterialPostBean materialPostBean = new MaterialPostBean();
            materialPostBean.setBackDate(tvEaBackTime.getText().toString());
            // The same IMEI fallback as the warehouse request: the app value first, then the
            // "save_imei" preference.
            materialPostBean.setDriverIMEI(StringUtil.isNull(ddsApp.getImei()) == true ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
            ArrayList<MaterialPostBean.GoodsBean> goodsList = new ArrayList<>();
            // Row watchers add the same bean once per keystroke, so this loop keeps only the first
            // occurrence of each entry, as judged by contains.
            if (goodsBeanList.size() > 0) {
                for (int i = 0; i < goodsBeanList.size(); i++) {
                    if (!goodsList.contains(goodsBeanList.get(i))) {
                        goodsList.add(goodsBeanList.get(i));
                    }
                }
                // Goods are set only when at least one quantity was typed; otherwise the bean
                // keeps its default goods value.
                materialPostBean.setGoods(goodsList);
            }
            materialPostBean.setRemark(etEaRemarks.getText().toString());
            // The dates are sent as the text shown in the two date views; a date never picked is
            // sent as that view's current text.
            materialPostBean.setStartDate(tvEaApplyTime.getText().toString());
            materialPostBean.setRequestType(requestType);
            materialPostBean.setStage("");
            materialPostBean.setWareHouseId(wareHorseSelectId);
            Gson gson = new Gson();
            // Gson serializes the whole bean, and the JSON text becomes the "param" value of the
            // POST form.
            String s = gson.toJson(materialPostBean);
            Log.e("提交参数", s + "");
            maps.put("param", s);
            Log.e("提交申请sb======", "" + sb);
            VolleyRequestUtil.RequestPost(this, sb.toString(), "materialpost", maps,
                    new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                        @Override
                        public String onMySuccess(String result) {
                            String formatted = StringUtil.formatJSON(result);
                            Log.e("提交申请str===", result + "");
                            try {
                                JSONObject jsonObject = new JSONObject(formatted);
                                String resultstr = jsonObject.optString("result");
                                String msg = jsonObject.optString("msg");
                                Message message = new Message();
                                // On success the message carries no obj; on failure it carries the
                                // server's msg for the toast.
                                if ("true".equals(resultstr)) {
                                    message.what = SUCCESS_SHOW_3;
                                } else {
                                    message.what = FAIL_2;
                                    message.obj = msg;

                                }
                                mHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(FAIL_2);
                            }
                            return formatted;
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            mHandler.sendEmptyMessage(FAIL_2);

                        }
                    }, false);
        }
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper, and all
     * view and list changes from the network callbacks happen there.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case SUCCESS_SHOW_1:
                // SUCCESS_SHOW_1 and SUCCESS_SHOW_2 carry the parsed JSONObject; the failure codes
                // carry a String message or nothing.
                wareHorseData((JSONObject) msg.obj);
                break;
            case FAIL_4:
                ToastUtil.showShort(this, (String) msg.obj);
                break;
            case FAIL_2:
                ToastUtil.showShort(this, (String) msg.obj);
                break;
            case SUCCESS_SHOW_2:
                showSearchEquip((JSONObject) msg.obj);
                break;
            case FAIL_5:
                ToastUtil.showShort(this, (String) msg.obj);
                break;
            case SUCCESS_SHOW_3:
                ToastUtil.show(this, "提交成功", Toast.LENGTH_SHORT);
                // A successful submission shows a toast and closes the screen.
                finish();
                break;


        }
        // Returning false tells Handler the callback did not consume the message, so the Handler's
        // own handleMessage also runs.
        return false;
    });
    //搜索框的适配器
    class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Material> list;

        public SearchAdapter(Context context, List<Material> data) {
            this.inflater = LayoutInflater.from(context);
            this.list = data;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing instead of failing.
            return list != null ? list.size() : 0;

        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //复用convertView
            SearchHolder holder = null;
            // A new row inflates the layout and stores its views in a holder tag; a recycled row
            // gets its holder back from the tag, so there are no repeated lookups.
            if (convertView == null) {
                holder = new SearchHolder();
                //使用inflater访问对应的布局文件并且实例化，获得convertView
                convertView = inflater.inflate(R.layout.layout_start_address_add_item, null);
                //从convertView依次获取对应的控件对象
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_address_info);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address_info2);
                holder.tvAddressGone = (TextView) convertView.findViewById(R.id.tv_address_gone);
                holder.rlRightGetText = (RelativeLayout) convertView.findViewById(R.id.rl_right_get_text);
                holder.llAddressContent = (LinearLayout) convertView.findViewById(R.id.ll_address_content);
                //存储自定义类的对象到convertView中
                convertView.setTag(holder);
            } else {
                holder = (SearchHolder) convertView.getTag();
            }
            // The layout's second line and hidden text are turned off every time, because recycled
            // rows could otherwise keep a visible state.
            holder.tvAddress.setVisibility(View.GONE);
            holder.tvAddressGone.setVisibility(View.GONE);
            holder.tvName.setText(list.get(position).getMaterialName());
            return convertView;
        }


        //自定义类，封装item中的UI控件
        private class SearchHolder {
            RelativeLayout rlRightGetText;
            TextView tvName;
            TextView tvAddress;
            TextView tvAddressGone;
            LinearLayout llAddressContent;

        }
    }

    //适配器
    private class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialAdapterHolder> {
        private ArrayList<Material> orderInfos;
        /**
         * Maps an adapter position to its row's bean, so rebinding the same position reuses it and
         * keeps the typed quantity.
         */
        private HashMap<Integer, MaterialPostBean.GoodsBean> rowGoods = new HashMap<>();

        public MaterialAdapter(ArrayList<Material> orderInfos) {
            this.orderInfos = orderInfos;
        }

        @Override
        public MaterialAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.equipment_info_item, parent, false);
            MaterialAdapterHolder holder = new MaterialAdapterHolder(view);
            return holder;

        }

        @Override
        public void onBindViewHolder(MaterialAdapterHolder holder, int position) {
            // Each text field falls back to "" when StringUtil.isNull reports the value empty, so
            // a recycled row shows no stale text.
            if (StringUtil.isNull(orderInfos.get(position).getMaterialName()) == true) {
                holder.tvEaMaterialName.setText("");
            } else {
                holder.tvEaMaterialName.setText(orderInfos.get(position).getMaterialName());
            }
            if (StringUtil.isNull(orderInfos.get(position).getMateriaStandard()) == true) {
                holder.tvEaAttributes.setText("");
            } else {
                holder.tvEaAttributes.setText(orderInfos.get(position).getMateriaStandard());
            }

            if (StringUtil.isNull(orderInfos.get(position).getMaterialPrice()) == true) {
                holder.tvEaPrice.setText("");
            } else {
                holder.tvEaPrice.setText(orderInfos.get(position).getMaterialPrice());
            }
            // An empty photo path leaves the image view as it is; otherwise the relative path is
            // joined to a fixed base URL and loaded with Glide.
            if (StringUtil.isNull(orderInfos.get(position).getMaterialPhotoAddress()) == true) {

            } else {
                String ivUrl = null;
                String s = orderInfos.get(position).getMaterialPhotoAddress();
                ivUrl = "http://storage.example/" + s;
                Log.e("图片地址", ivUrl + "");
                Glide.with(EquipMentApplyActivity.this).load(ivUrl).into(holder.ivEaMaterial);
            }


            // There is one GoodsBean per row, kept across rebinds. The watcher mutates it in
            // place, so it holds the row's latest quantity text.
            MaterialPostBean.GoodsBean rowBean = rowGoods.get(position);
            if (rowBean == null) {
                rowBean = new MaterialPostBean.GoodsBean();
                rowGoods.put(position, rowBean);
            }
            final MaterialPostBean.GoodsBean goodsBean = rowBean;
            //输入数量
            if (holder.countWatcher != null) {
                holder.etEaCount.removeTextChangedListener(holder.countWatcher);
            }
            holder.countWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only non-empty text updates the bean, so clearing the field keeps the last
                    // non-empty quantity in it.
                    if (StringUtil.isNull(s.toString()) != true) {
                        goodsBean.setMaterialInfoTid(orderInfos.get(position).getMaterialInfoTid());
                        goodsBean.setNum(holder.etEaCount.getText().toString());
                        // Appends on every change, so typing "12" adds this bean twice;
                        // postMaterialApplay removes the repeats before sending.
                        goodsBeanList.add(goodsBean);

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.etEaCount.addTextChangedListener(holder.countWatcher);

        }

        @Override
        public int getItemCount() {
            // Counts materialShow through the shared list reference, so one tap on a search result
            // adds one row after notifyDataSetChanged.
            return orderInfos.size();
        }

        /**
         * Caches a row's views and the quantity watcher currently attached to its EditText, so the
         * next bind can remove that watcher.
         */
        public class MaterialAdapterHolder extends RecyclerView.ViewHolder {

            private ImageView ivEaMaterial;
            private TextView tvEaMaterialName;
            private TextView tvEaAttributes;
            private TextView tvEaPrice;
            private EditText etEaCount;
            private TextWatcher countWatcher;

            public MaterialAdapterHolder(View itemView) {
                super(itemView);
                tvEaMaterialName = (TextView) itemView.findViewById(R.id.tv_ea_material_name);
                tvEaAttributes = (TextView) itemView.findViewById(R.id.tv_ea_attributes);
                tvEaPrice = (TextView) itemView.findViewById(R.id.tv_ea_price);
                etEaCount = (EditText) itemView.findViewById(R.id.et_ea_count);
                ivEaMaterial = (ImageView) itemView.findViewById(R.id.iv_ea_material);
            }
        }
    }
}
