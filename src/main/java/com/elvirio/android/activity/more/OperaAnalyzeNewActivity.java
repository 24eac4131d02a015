/*
 * Shows operation statistics as paged tables, either per store or per rider, for a chosen brand,
 * store and time range. Loading runs as a chain: onCreate calls getBrandInfo, whose reply fills
 * the brand spinner; picking a brand calls getCustomerInfo, whose reply fills the store spinner;
 * picking a store, a tab, search or a page button then posts a table request. Each request
 * callback turns the reply into a Message for mHandle, and handleMessage calls the matching init
 * method to fill a spinner or a TableView. The fields brandId, customerIdName, nowPage and
 * totalPages carry state between these steps. The selected state of the two tab labels decides
 * whether a table request goes to the store endpoint or the rider endpoint.
 */
package com.elvirio.android.activity.more;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.tableview.TableView;
import com.elvirio.android.widget.calendar.DateChooseWheelViewDialog;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperaAnalyzeNewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Message codes passed from the request callbacks to mHandle. Each success code carries the
     * parsed JSONObject in obj, each FAIL code carries the server's msg string, and REQUEST_FAIL
     * carries nothing. The values must stay distinct because handleMessage switches on them.
     */
    private final int GET_BRAND_INFO_SUCCESS = 1;
    private final int GET_BRAND_INFO_FAIL = 2;
    private final int REQUEST_FAIL = 3;
    private final int GET_CUSTOMER_INFO_SUCCESS = 4;
    private final int GET_CUSTOMER_INFO_FAIL = 5;
    private final int GET_TABLE_INFO_SUCCESS = 6;
    private final int GET_TABLE_INFO_FAIL = 7;
    private final int GET_TABLE_DRIVER_INFO_SUCCESS = 8;
    private final int GET_TABLE_DRIVER_INFO_FAIL = 9;
    private TextView tv_oa_customer;
    private TextView tv_oa_driver;
    private TextView tv_oa_search;
    private LinearLayout ll_oa_select;
    private Spinner sp_oa_brand;
    private Spinner sp_oa_customer;
    private ListView lv_oa_search;
    private HorizontalScrollView hs_oa_data;
    private TableView table_brand;
    private TableView table_driver;
    private TextView tv_oa_start_time;
    private TextView tv_oa_end_time;
    private LinearLayout ll_oa_bottom;
    private TextView tv_oa_up;
    private TextView tv_oa_down;
    private TextView tv_oa_page;
    private ArrayAdapter<String> arrayBrandAdapter;
    /**
     * Parallel lists filled from the brand reply. Index i of both comes from the same [id, name]
     * row, so a brand spinner position p is also the index into brandID.
     */
    private ArrayList<String> brandID = new ArrayList<String>();
    private ArrayList<String> brandName = new ArrayList<String>();
    /**
     * Store ids and names are offset by one. customerName starts with the placeholder "请选择" and
     * customerId does not, so spinner position p maps to customerId.get(p - 1). For example,
     * position 2 picks customerId.get(1).
     */
    private ArrayList<String> customerId = new ArrayList<>();
    private ArrayList<String> customerName = new ArrayList<>();
    private ArrayAdapter<String> arrayCustomerAdapter;
    /**
     * Id of the brand chosen in the brand spinner. Every table request sends it as brandId.
     */
    protected String brandId;
    /**
     * Id of the chosen store, or null while the placeholder is chosen. On the store tab, search
     * and the page buttons send "customerAll" instead when it is null.
     */
    protected String customerIdName;
    /**
     * Raw page count from the last store-table reply. Only initCustomerTableData sets it.
     */
    private String totalPage;
    private EditText et_oa_search_content;
    private ImageView iv_oa_cancel_icon;
    /**
     * Page count parsed from the last table reply of either kind. It stays 0 until the first table
     * reply arrives, and the page buttons compare nowPage against it.
     */
    private int totalPages;
    /**
     * Page number of the most recent table request. Each request method overwrites it from its
     * pageNum argument before the reply arrives, so the page label and the page buttons follow the
     * request.
     */
    private int nowPage = 1;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_opera_analyze_new;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_analyze_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The store tab starts as the current one. Handlers test tv_oa_customer.isSelected() and
        // tv_oa_driver.isSelected(), so this state decides which table endpoint is used.
        tv_oa_customer.setSelected(true);
        tv_oa_customer.setTextColor(Color.WHITE);
        tv_oa_driver.setSelected(false);
        // Starts the load chain. The brand reply reaches initBrandData through mHandle, and no
        // store or table request is made until a brand is chosen.
        getBrandInfo(); //获取品牌信息
    }

    /**
     * Fills the rider table from a successful driverOrder reply. data.columnsproperty gives the
     * header in order, as columnsName labels paired with columnsFiled keys. totalColumn rows are
     * added first and dataColumn rows after them, and each cell is looked up by the key at the
     * same column index. A JSONException anywhere skips the rest of the fill, including
     * refreshTable.
     */
    private void initDriverTableData(JSONObject resultJson) {
        // The scroll container was hidden when the request started. Showing it here with only the
        // rider table visible swaps the view over from the store table.
        hs_oa_data.setVisibility(View.VISIBLE);
        table_brand.setVisibility(View.GONE);
        table_driver.setVisibility(View.VISIBLE);
        try {
            JSONObject data = resultJson.getJSONObject("data");
            JSONArray dataColumn = data.getJSONArray("dataColumn");
            JSONArray columnsproperty = data.getJSONArray("columnsproperty");
            JSONArray totalColumn = data.getJSONArray("totalColumn");
            String totalPage = data.getString("totalPage");
            // The label shows the page that was requested for this reply.
            tv_oa_page.setText(nowPage + "/" + totalPage);
            // The parsed count feeds the page buttons. With totalPage "3" and nowPage 2, the label
            // reads "2/3" and the next-page button can still move on to page 3.
            totalPages = Integer.parseInt(totalPage);

            ArrayList<String> columnsName = new ArrayList<String>();
            ArrayList<String> columnsFiled = new ArrayList<String>();
            columnsName.clear();
            columnsFiled.clear();
            // Each columnsproperty entry yields one header label and the JSON key used to read
            // that column from every row, so both lists always have the same length.
            for (int i = 0, len = columnsproperty.length(); i < len; i++) {
//属性名
                JSONObject temp = columnsproperty.getJSONObject(i);
                columnsName.add(temp.getString("columnsName"));
                columnsFiled.add(temp.getString("columnsFiled"));
            }
            Log.e("骑手横名", columnsName.toString());
            table_driver.clearTableContents();
            String[] mColumnName = new String[columnsName.size()];
            columnsName.toArray(mColumnName);
            table_driver.setHeader(mColumnName);
            if (totalColumn.length()>0) {
                for (int j = 0; j < totalColumn.length(); j++) {
                    JSONObject msg = totalColumn.getJSONObject(j);
                    // The row array is sized by the header count, and the loop stops at the
                    // smaller of the row's key count and the header count. Cells are read by
                    // header key.
                    String[] mColumnFiled = new String[columnsName.size()];
                    // Worked case: with three headers and a total row holding two keys, cells 0
                    // and 1 are read and cell 2 stays null. A row with more keys than headers is
                    // cut at the header count.
                    for (int k = 0; k < Math.min(msg.length(), mColumnFiled.length); k++) {
                        mColumnFiled[k] = msg.getString(columnsFiled.get(k));
                    }
                    table_driver.addContent(mColumnFiled);
                }
            }else {
                table_driver.setVisibility(View.GONE);
            }
            if (dataColumn.length()>0) {
                Log.e("dataColumn大于0","yes");
                for (int i = 0; i < dataColumn.length(); i++) {
                    // 获取某一行数据
                    JSONObject msg = dataColumn.getJSONObject(i);
                    int size = columnsFiled.size();
                    // The detail row is sized by the header count. Each cell j is looked up
                    // through columnsFiled.get(j), and a key missing from the row leaves the
                    // cell empty.
                    String[] mColumnFileds = new String[size];
                    for (int j = 0; j < mColumnFileds.length; j++) {
                        // The fullTimeWork column holds a work-type code that is shown as its
                        // label: 0 普通兼职（众包）, 1 驻店兼职, 2 众包小时工, 3 全职驻店, 4 驻店小时工. This column is read
                        // with getString, so a row without the key raises JSONException and the
                        // catch below ends the fill.
                        if ("fullTimeWork".equals(columnsFiled.get(j))) {
                            if ("3".equals(msg.getString(columnsFiled.get(j)))) {
                                mColumnFileds[j] = "全职驻店";
                            } else if ("0".equals(msg.getString(columnsFiled.get(j)))) {
                                mColumnFileds[j] = "普通兼职（众包）";
                            } else if ("1".equals(msg.getString(columnsFiled.get(j)))) {
                                mColumnFileds[j] = "驻店兼职";
                            } else if ("2".equals(msg.getString(columnsFiled.get(j)))) {
                                mColumnFileds[j] = "众包小时工";
                            } else if ("4".equals(msg.getString(columnsFiled.get(j)))) {
                                mColumnFileds[j] = "驻店小时工";
                            }
                        }else {
                            mColumnFileds[j] = msg.optString(columnsFiled.get(j));
                        }
                    }
                    table_driver.addContent(mColumnFileds);
                }
            }else {
                Log.e("dataColumn小于0","yes");
                table_driver.setVisibility(View.GONE);
            }
            // The table is redrawn once, after every total and detail row has been added, and is
            // then shown.
            table_driver.refreshTable();
            table_driver.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the store table from a successful customerOrder reply, which has the same layout as
     * the rider reply: header from columnsproperty, then totalColumn rows, then dataColumn rows
     * read with optString. No column gets a special mapping here. The total rows are added before
     * setHeader is called, and the raw page count is also kept in the totalPage field. As in the
     * rider table, a JSONException ends the fill before refreshTable.
     */
    private void initCustomerTableData(JSONObject resultJson) {
        hs_oa_data.setVisibility(View.VISIBLE);
        table_driver.setVisibility(View.GONE);
        table_brand.setVisibility(View.VISIBLE);
        try {
            JSONObject data = resultJson.getJSONObject("data");
            JSONArray dataColumn = data.getJSONArray("dataColumn");
            JSONArray columnsproperty = data.getJSONArray("columnsproperty");
            JSONArray totalColumn = data.getJSONArray("totalColumn");
            totalPage = data.getString("totalPage");
            tv_oa_page.setText(nowPage + "/" + totalPage);
            // With totalPage "1", both page buttons stop at once. nowPage is 1, so the previous
            // button shows its toast, and nowPage equals totalPages, so the next button shows its
            // toast too.
            totalPages = Integer.parseInt(totalPage);
            ArrayList<String> columnsName = new ArrayList<String>();
            ArrayList<String> columnsFiled = new ArrayList<String>();
            for (int i = 0, len = columnsproperty.length(); i < len; i++) {
//属性名
                JSONObject temp = columnsproperty.getJSONObject(i);
                columnsName.add(temp.getString("columnsName"));
                columnsFiled.add(temp.getString("columnsFiled"));
            }
            table_brand.clearTableContents();
            // Total rows are added before the detail rows, in reply order, using the same
            // header-count bound as the rider table.
            for (int i = 0; i < totalColumn.length(); i++) {
                // 记录某一行的值
                JSONObject msg = totalColumn.getJSONObject(i);
                String[] mColumnFiled = new String[columnsName.size()];
                for (int j = 0; j < Math.min(msg.length(), mColumnFiled.length); j++) {
                    mColumnFiled[j] = msg.getString(columnsFiled.get(j));
                }
                table_brand.addContent(mColumnFiled);
            }
            String[] mColumnName = new String[columnsName.size()];
            columnsName.toArray(mColumnName);
            table_brand.setHeader(mColumnName);

            if (dataColumn.length()>=0) {

                for (int i = 0; i < dataColumn.length(); i++) {
                    // 获取某一行数据
                    JSONObject msg = dataColumn.getJSONObject(i);
                    int size = columnsFiled.size();
                    // As in the rider table, the row is sized by the header count and a key
                    // missing from the row leaves the cell empty.
                    String[] mColumnFileds = new String[size];
                    for (int j = 0; j < mColumnFileds.length; j++) {
                        mColumnFileds[j] = msg.optString(columnsFiled.get(j));
                    }
                    table_brand.addContent(mColumnFileds);
                }
            }
            table_brand.refreshTable();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化品牌数据
     */
    private void initBrandData(JSONObject resultInfo) {
        // Each element of data is an array whose index 0 is the brand id and index 1 is its name.
        // An empty array only shows a toast and leaves the spinner without an adapter, so no store
        // or table request follows.
        try {
            JSONArray data = resultInfo.getJSONArray("data");
            int length = data.length();
            if (length == 0) {
                ToastUtil.showShort(this, "没有关联任何品牌");
            } else {
                for (int i = 0; i < length; i++) {
                    JSONArray jsonarray = data.getJSONArray(i);
                    brandID.add(jsonarray.getString(0));
                    brandName.add(jsonarray.getString(1));
                }
                // The adapter is built on brandName itself, so spinner positions line up with
                // brandID indexes.
                arrayBrandAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, brandName);
                arrayBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_oa_brand.setAdapter(arrayBrandAdapter);
                // This listener is the only caller of getCustomerInfo. Each brand choice stores
                // brandId and then reloads the store spinner's list.
                sp_oa_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        brandId = brandID.get(position);  //获取品牌编号
                        getCustomerInfo(brandId); //根据品牌编号获取门店信息
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化门店数据
     */
    private void initCustomerData(JSONObject resultInfo) {
        // The lists are rebuilt on every store reply. The placeholder goes in first, so each store
        // name sits one position after its id.
        customerName.clear();
        customerId.clear();
        customerName.add("请选择");
        try {
            JSONArray data = resultInfo.getJSONArray("data");
            int length = data.length();
            // With no stores, the spinner still gets an adapter that holds only the placeholder,
            // but no listener is set in this branch. A later tap on the store tab then sees
            // position 0 and requests "customerAll".
            if (length == 0) {
                ToastUtil.showShort(this, "该品牌下没有关联门店");
                arrayCustomerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, customerName);
                arrayCustomerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_oa_customer.setAdapter(arrayCustomerAdapter);
            } else {
                for (int i = 0; i < length; i++) {
                    JSONArray jsonarray = data.getJSONArray(i);
                    customerId.add(jsonarray.getString(0));
                    customerName.add(jsonarray.getString(1));
                }
                arrayCustomerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, customerName);
                arrayCustomerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_oa_customer.setAdapter(arrayCustomerAdapter);
                // Position 0 is the placeholder. It clears customerIdName and asks for the
                // "customerAll" table on the store tab, while the rider tab needs a real store and
                // only shows a toast. Any other position p selects customerId.get(p - 1) and loads
                // page 1 of whichever table is current.
                sp_oa_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(position == 0){
                            Log.e("position",position+"");
                            customerIdName = null;
                            if(tv_oa_driver.isSelected()){
                                Toast.makeText(OperaAnalyzeNewActivity.this,"请选择门店",Toast.LENGTH_SHORT).show();
                            }else {
                                getCustomerTableData("customerAll","1");
                            }
                        }else{
                            Log.e("position2",position+"");
                            customerIdName = customerId.get(position-1);
                            if(tv_oa_driver.isSelected()){
                                getDriverTableData(customerIdName, "1");
                            }else {
                                getCustomerTableData(customerIdName, "1");
                            }
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取品牌下门店table数据
     *
     * @param customerId 门店编号
     */
    private void getCustomerTableData(String customerId,String pageNum) {
        // Without a network connection nothing is sent, and nowPage and the shown table stay as
        // they were.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        // The table area stays hidden until initCustomerTableData shows it again. A failed or
        // rejected request only shows a toast, so the area stays hidden.
        hs_oa_data.setVisibility(View.GONE);
        // Every caller passes "1" or nowPage + "", so the parse gets a plain integer, and the page
        // label later built from nowPage shows this requested page.
        nowPage = Integer.parseInt(pageNum);
            String urlPrefix = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                    .getApplicationUrl();
            StringBuffer sb = new StringBuffer(urlPrefix);
            sb.append("/m/operation/customerOrder");
            TDApplication app = (TDApplication) getApplication();
            Map<String, String> params = new HashMap<String, String>();
            // The device IMEI is sent when ManagerUtil returns one. When StringUtil.isNull reports
            // it as empty, the id held by TDApplication is sent instead. All four requests in this
            // activity choose the id this way.
            if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
                params.put("driverImei",
                        app.getImei());
            } else {
                params.put("driverImei",
                        ManagerUtil.getIMEI(this));
            }
            // The time labels are sent as their displayed text. At first this is the "yyyy-MM-dd
            // 00:00" text set in initView, and later whatever the date dialog wrote.
            params.put("startTime",tv_oa_start_time.getText().toString());
            params.put("endTime",tv_oa_end_time.getText().toString());
            params.put("pageNo",pageNum);
            params.put("brandId",brandId);
            // customerId is either a store id or the literal "customerAll", which callers use when
            // no store is chosen.
            params.put("customerId",customerId);
            Log.e("获取门店表格数据sb", sb + "");
            Log.e("开始时间",tv_oa_start_time.getText().toString()+"");
            Log.e("结束时间",tv_oa_end_time.getText().toString()+"");
            Log.e("pageNo",pageNum+"");
            Log.e("brandId",brandId+"");
            Log.e("customerId",customerId+"");
            VolleyRequestUtil.RequestPost(OperaAnalyzeNewActivity.this, sb.toString(),
                    "getcustomertable", params,
                    new VolleyListenerInterface(OperaAnalyzeNewActivity.this, VolleyListenerInterface.mListener,
                            VolleyListenerInterface.mErrorListener) {

                        @Override
                        public String onMySuccess(String result) {
                            // The reply is formatted, parsed and sent whole to mHandle, so the
                            // table is built in handleMessage rather than in this callback.
                            result = StringUtil.formatJSON(result);
                            Log.e("获取门店表格数据str", result + "");
                            try {
                                JSONObject json = new JSONObject(result);
                                // result is read with optString, so a reply without it counts as a
                                // failure. The toast then shows msg, which is an empty string when
                                // msg is also absent.
                                String s = json.optString("result");
                                String msg = json.optString("msg");
                                Message message = new Message();
                                if ("true".equals(s)) {
                                    message.what = GET_TABLE_INFO_SUCCESS;
                                    message.obj = json;
                                } else {
                                    message.what = GET_TABLE_INFO_FAIL;
                                    message.obj = msg;
                                }
                                mHandle.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that cannot be parsed and a network error both end in
                                // REQUEST_FAIL and its fixed toast.
                                mHandle.sendEmptyMessage(REQUEST_FAIL);
                            }
                            return null;
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            mHandle.sendEmptyMessage(REQUEST_FAIL);
                        }
                    }, false);
    }

    /**
     * 获取品牌下骑手table数据
     * @param customerId 门店编号
     * @param pageNum 页码
     */
    private void getDriverTableData(String customerId, String pageNum) {
        // Same flow as getCustomerTableData, but it posts to driverOrder and reports with the
        // GET_TABLE_DRIVER codes, so initDriverTableData draws the reply. Without a network
        // connection it only shows a toast.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        hs_oa_data.setVisibility(View.GONE);
        String urlPrefix = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                .getApplicationUrl();
        StringBuffer sb = new StringBuffer(urlPrefix);
        sb.append("/m/operation/driverOrder");
        nowPage = Integer.parseInt(pageNum);
        TDApplication app = (TDApplication) getApplication();
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            params.put("driverImei",
                    app.getImei());
        } else {
            params.put("driverImei",
                    ManagerUtil.getIMEI(this));
        }
        params.put("startTime",tv_oa_start_time.getText().toString());
        params.put("endTime",tv_oa_end_time.getText().toString());
        params.put("pageNo",pageNum);
        params.put("brandId",brandId);
        params.put("customerId",customerId);
        Log.e("获取骑手表格数据sb", sb + "");
        VolleyRequestUtil.RequestPost(OperaAnalyzeNewActivity.this, sb.toString(),
                "getdrivertable", params,
                new VolleyListenerInterface(OperaAnalyzeNewActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        Log.e("获取骑手表格数据str", result + "");
                        try {
                            JSONObject json = new JSONObject(result);
                            String s = json.optString("result");
                            String msg = json.optString("msg");
                            Message message = new Message();
                            if ("true".equals(s)) {
                                message.what = GET_TABLE_DRIVER_INFO_SUCCESS;
                                message.obj = json;
                            } else {
                                message.what = GET_TABLE_DRIVER_INFO_FAIL;
                                message.obj = msg;
                            }
                            mHandle.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandle.sendEmptyMessage(REQUEST_FAIL);
                        }
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        mHandle.sendEmptyMessage(REQUEST_FAIL);
                    }
                }, false);
    }

    /**
     * 根据品牌编号获取门店信息
     * @param brandId 品牌编号
     */
    private void getCustomerInfo(String brandId) {

        // Unlike the table requests, this is a GET, with the brand id as a path segment and the
        // device id as a query parameter. For example, brand id B gives the prefix +
        // "/m/operation/customerOrder/B?driverImei=" + the id.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        hs_oa_data.setVisibility(View.GONE);
            String urlPrefix = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                    .getApplicationUrl();
            StringBuffer sb = new StringBuffer(urlPrefix);
            sb.append("/m/operation/customerOrder");
            sb.append("/");
            sb.append(brandId);
            TDApplication app = (TDApplication) getApplication();
            if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
                sb.append("?driverImei=");
                sb.append(app.getImei());
            } else {
                sb.append("?driverImei=");
                sb.append(ManagerUtil.getIMEI(this));
            }
            Log.e("获取门店数据sb", sb + "");
            VolleyRequestUtil.RequestGet(OperaAnalyzeNewActivity.this, sb.toString(),
                    "gecustomerinfo", new VolleyListenerInterface(OperaAnalyzeNewActivity.this, VolleyListenerInterface.mListener,
                            VolleyListenerInterface.mErrorListener) {

                        private JSONObject json;

                        @Override
                        public String onMySuccess(String result) {
                            result = StringUtil.formatJSON(result);
                            Log.e("获取门店数据str", result + "");
                            try {
                                json = new JSONObject(result);
                                // result is read with getString here, so a reply without it throws
                                // and ends in REQUEST_FAIL rather than GET_CUSTOMER_INFO_FAIL.
                                String s = json.getString("result");
                                String msg = json.optString("msg");
                                Message message = new Message();
                                if ("true".equals(s)) {
                                    message.what = GET_CUSTOMER_INFO_SUCCESS;
                                    message.obj = json;
                                } else {
                                    message.what = GET_CUSTOMER_INFO_FAIL;
                                    message.obj = msg;
                                }
                                mHandle.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mHandle.sendEmptyMessage(REQUEST_FAIL);
                            }
                            return null;
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            mHandle.sendEmptyMessage(REQUEST_FAIL);
                        }
                    }, false);
    }

    /**
     * 获取品牌信息
     */
    private void getBrandInfo() {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        hs_oa_data.setVisibility(View.GONE);
            String urlPrefix = ((TDApplication) getApplicationContext()).getAppConfigInfo()
                    .getApplicationUrl();
            StringBuffer sb = new StringBuffer(urlPrefix);
            // The same path as the store request but with no brand segment. Its reply goes to
            // initBrandData, which reads each entry as an [id, name] pair.
            sb.append("/m/operation/customerOrder");
            TDApplication app = (TDApplication) getApplication();
            if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
                sb.append("?driverImei=");
                sb.append(app.getImei());
            } else {
                sb.append("?driverImei=");
                sb.append(ManagerUtil.getIMEI(this));
            }
            Log.e("获取品牌数据sb", sb + "");

            // As in getCustomerInfo, a parsed reply that lacks result throws in getString and ends
            // in REQUEST_FAIL.
            VolleyRequestUtil.RequestGet(OperaAnalyzeNewActivity.this, sb
                            .toString(), "getbrandcustomerinfo",
                    new VolleyListenerInterface(OperaAnalyzeNewActivity.this,
                            VolleyListenerInterface.mListener,
                            VolleyListenerInterface.mErrorListener) {

                        private JSONObject json;

                        @Override
                        public String onMySuccess(String result) {
                            result = StringUtil.formatJSON(result);
                            Log.e("获取品牌数据str", result + "");
                            try {
                                json = new JSONObject(result);
                                String s = json.getString("result");
                                String msg = json.optString("msg");
                                Message message = new Message();
                                if ("true".equals(s)) {
                                    message.what = GET_BRAND_INFO_SUCCESS;
                                    message.obj = json;
                                } else {
                                    message.what = GET_BRAND_INFO_FAIL;
                                    message.obj = msg;
                                }
                                mHandle.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mHandle.sendEmptyMessage(REQUEST_FAIL);
                            }
                            return null;
                        }
                        @Override
                        public void onMyError(VolleyError error) {
                            mHandle.sendEmptyMessage(REQUEST_FAIL);
                        }
                    }, false);
    }

    /**
     * Looks up the views, sets the default time range, and makes this activity the click handler
     * for both tabs, search, both time labels and both page buttons.
     */
    private void initView() {
        tv_oa_customer = (TextView) findViewById(R.id.tv_oa_customer);
        tv_oa_driver = (TextView) findViewById(R.id.tv_oa_driver);
        tv_oa_search = (TextView) findViewById(R.id.tv_oa_search);
        ll_oa_select = (LinearLayout) findViewById(R.id.ll_oa_select);
        sp_oa_brand = (Spinner) findViewById(R.id.sp_oa_brand);
        sp_oa_customer = (Spinner) findViewById(R.id.sp_oa_customer);
        lv_oa_search = (ListView) findViewById(R.id.lv_oa_search);
        table_brand = (TableView) findViewById(R.id.table_brand);
        table_driver = (TableView) findViewById(R.id.table_driver);
        hs_oa_data = (HorizontalScrollView) findViewById(R.id.hs_oa_data);
        tv_oa_start_time = (TextView) findViewById(R.id.tv_oa_start_time);
        tv_oa_end_time = (TextView) findViewById(R.id.tv_oa_end_time);
        ll_oa_bottom = (LinearLayout) findViewById(R.id.ll_oa_bottom);
        tv_oa_up = (TextView) findViewById(R.id.tv_oa_up);
        tv_oa_down = (TextView) findViewById(R.id.tv_oa_down);
        tv_oa_page = (TextView) findViewById(R.id.tv_oa_page);
        lv_oa_search.setVisibility(View.GONE);
        hs_oa_data.setVisibility(View.VISIBLE);
        table_brand.setVisibility(View.VISIBLE);
        // 当前日期
        Date nowTime = new Date();
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
        String formatNowDate = dateSdf.format(nowTime);
        // 第二天
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,  1);
        Date time = calendar.getTime();
        String formatNextDate = dateSdf.format(time);
        tv_oa_end_time.setText(formatNextDate + " 00:00");
        tv_oa_start_time.setText(formatNowDate + " 00:00");
        tv_oa_customer.setOnClickListener(this);
        tv_oa_driver.setOnClickListener(this);
        tv_oa_search.setOnClickListener(this);
        tv_oa_start_time.setOnClickListener(this);
        tv_oa_end_time.setOnClickListener(this);
        tv_oa_up.setOnClickListener(this);
        tv_oa_down.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every table request made here starts from page 1,
        // except the two page buttons.
        switch (v.getId()) {
            case R.id.tv_oa_customer:
                tv_oa_customer.setSelected(true);
                tv_oa_customer.setTextColor(Color.WHITE);
                tv_oa_driver.setTextColor(Color.BLACK);
                tv_oa_driver.setSelected(false);
                // Disabling the active tab stops it from re-firing. The page buttons and search
                // use isSelected() to tell which tab is current.
                tv_oa_customer.setEnabled(false);
                tv_oa_driver.setEnabled(true);
                // The store list is kept, so the current spinner selection decides which table
                // loads.
                int customerIdPosition = sp_oa_customer.getSelectedItemPosition();
                // getSelectedItemPosition returns -1 when the spinner has no adapter and 0 for the
                // placeholder, and both cases request the all-stores table.
                if(customerIdPosition <= 0){
                    getCustomerTableData("customerAll","1");
                }else{
                    // customerIdName was set by the store spinner listener when this same position
                    // was selected.
                    getCustomerTableData(customerIdName,"1");
                }
                break;
            case R.id.tv_oa_driver:
                tv_oa_customer.setSelected(false);
                tv_oa_driver.setSelected(true);
                tv_oa_driver.setTextColor(Color.WHITE);
                tv_oa_customer.setTextColor(Color.BLACK);
                tv_oa_customer.setEnabled(true);
                tv_oa_driver.setEnabled(false);
                // The rider table needs a real store. Position 0 shows a toast. For -1, when no
                // store adapter exists yet, customerId is empty, so the size check below also ends
                // in the toast.
                if(sp_oa_customer.getSelectedItemPosition() == 0){
                    Toast.makeText(OperaAnalyzeNewActivity.this,"请选择一个门店",Toast.LENGTH_SHORT).show();
                }else{
                    if(customerId.size()>0){
                        getDriverTableData(customerIdName,"1");
                    }else{
                        Toast.makeText(OperaAnalyzeNewActivity.this,"请选择一个门店",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_oa_search:
                // Search re-reads the time labels and loads page 1 for the current tab. Only the
                // store tab has a fallback when no store is chosen.
                if(tv_oa_customer.isSelected()){
                    if(customerIdName!=null){
                        getCustomerTableData(customerIdName,"1");
                    }else{
                        getCustomerTableData("customerAll","1");
                    }

                }else if(tv_oa_driver.isSelected()){
                    if(customerIdName!=null){
                        getDriverTableData(customerIdName,"1");
                    }else{
                        Toast.makeText(OperaAnalyzeNewActivity.this,"没有选择门店，请选择一家门店再查询",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_oa_start_time:
                // The dialog only rewrites the label. The new time takes effect on the next
                // search, tab or page request, since those read the label text.
                DateChooseWheelViewDialog dateChoosDialogWitchNet = new DateChooseWheelViewDialog(
                        OperaAnalyzeNewActivity.this,
                        new DateChooseWheelViewDialog.DateChooseInterface() {
                            @Override
                            public void getDateTime(String time, boolean longTimeChoose) {
                                tv_oa_start_time.setText(time);
                            }
                        });
                dateChoosDialogWitchNet.setDateDialogTitle("开始时间");
                dateChoosDialogWitchNet.showDateChooseDialog();
                break;
            case R.id.tv_oa_end_time:
                DateChooseWheelViewDialog dateChoosDialogWitchNet1= new DateChooseWheelViewDialog(
                        OperaAnalyzeNewActivity.this,
                        new DateChooseWheelViewDialog.DateChooseInterface() {
                            @Override
                            public void getDateTime(String time, boolean longTimeChoose) {
                                tv_oa_end_time.setText(time);
                            }
                        });
                dateChoosDialogWitchNet1.setDateDialogTitle("结束时间");
                dateChoosDialogWitchNet1.showDateChooseDialog();
                break;
            case R.id.tv_oa_up:
                // nowPage starts at 1 and follows the page of the last table request, so new
                // queries reset it to 1.
                if(nowPage == 1){
                    Toast.makeText(this, "已经是第一页了", Toast.LENGTH_SHORT).show();
                    break;
                }else if(nowPage <= totalPages){
                    nowPage--;
                    if(tv_oa_customer.isSelected()){
                        getCustomerTableData(customerIdName!=null ? customerIdName : "customerAll",nowPage+"");
                    }else if(tv_oa_driver.isSelected()){
                        getDriverTableData(customerIdName,nowPage+"");
                    }
                    break;
                }
                break;
            case R.id.tv_oa_down:
                // With nowPage 4 and totalPages 5, the next button requests page "5". Pressed
                // again, nowPage equals totalPages and only the toast shows. Before any table
                // reply, totalPages is 0, so neither branch runs and the click does nothing.
                if(nowPage == totalPages){
                    Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                    break;
                }else if(nowPage < totalPages){
                    nowPage++;
                    if(tv_oa_customer.isSelected()){
                        getCustomerTableData(customerIdName!=null ? customerIdName : "customerAll",nowPage+"");
                    }else if(tv_oa_driver.isSelected()){
                        getDriverTableData(customerIdName,nowPage+"");
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the activity,
     * and every init method and toast runs there in the order the callbacks post their messages.
     * Returning false lets Handler's own handleMessage run afterwards, and the base Handler leaves
     * that method empty.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Success messages carry the parsed reply as obj and fail messages carry the
                // server's msg string. Each cast must match what the posting callback put in.
                case GET_BRAND_INFO_SUCCESS:
                    JSONObject brandSucstr = (JSONObject) msg.obj;
                    initBrandData(brandSucstr);
                    break;
                case GET_BRAND_INFO_FAIL:
                    String brandFailMsg = (String) msg.obj;
                    Toast.makeText(OperaAnalyzeNewActivity.this,brandFailMsg,Toast.LENGTH_LONG).show();
                    break;
                case GET_CUSTOMER_INFO_SUCCESS:
                    JSONObject customerSucstr = (JSONObject) msg.obj;
                    initCustomerData(customerSucstr);
                    break;
                case GET_CUSTOMER_INFO_FAIL:
                    String customerFailMsg = (String) msg.obj;
                    Toast.makeText(OperaAnalyzeNewActivity.this,customerFailMsg,Toast.LENGTH_LONG).show();
                    break;
                case GET_TABLE_INFO_SUCCESS:
                    JSONObject tableStr = (JSONObject) msg.obj;
                    initCustomerTableData(tableStr);
                    break;
                case GET_TABLE_INFO_FAIL:
                    String tableFailMsg = (String) msg.obj;
                    Toast.makeText(OperaAnalyzeNewActivity.this,tableFailMsg,Toast.LENGTH_LONG).show();
                    break;
                case GET_TABLE_DRIVER_INFO_SUCCESS:
                    JSONObject tableDriverStr = (JSONObject) msg.obj;
                    initDriverTableData(tableDriverStr);
                    break;
                case GET_TABLE_DRIVER_INFO_FAIL:
                    String tableFailDriverMsg = (String) msg.obj;
                    Toast.makeText(OperaAnalyzeNewActivity.this,tableFailDriverMsg,Toast.LENGTH_LONG).show();
                    break;
                // Network errors and replies that cannot be parsed both land here with no obj, so
                // the toast text is fixed.
                case REQUEST_FAIL:
                    Toast.makeText(OperaAnalyzeNewActivity.this,"连接服务器失败，请稍后重试",Toast.LENGTH_LONG).show();
                    break;
            }
            return false;
        }
    });
}
