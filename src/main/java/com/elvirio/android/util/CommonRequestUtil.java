/*
 * Builds HTTP requests for order dispatch against the base URL held in TDApplication's config, and
 * reports each outcome to a Handler supplied by the caller as a Message. Every public method
 * follows the same path. It checks the network, then builds a query string or parameter map from
 * the base URL, the device IMEI (falling back to the saved "save_imei" preference) and its
 * arguments. It then hands a GET or POST to VolleyRequestUtil with an anonymous
 * VolleyListenerInterface. The listener runs the body through StringUtil.formatJSON, parses it,
 * and turns it into one of the private what codes, with the parsed JSON or the server's msg in
 * obj. Calls return at once, and results reach the caller only through its Handler.
 */
package com.elvirio.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共接口请求
 */
public class CommonRequestUtil {

    /**
     * Message.what codes sent to the caller's Handler. Every value here is distinct, so one
     * Handler can serve several of these requests. Because the constants are private, the
     * receiving code must compare against the same numbers on its own side.
     */
    private static final int SUCCESS_UNRECEIVE_ORDER = 1;//门店获取订单成功
    private static final int FAIL_UNRECEIVE_ORDER = 2;//门店获取订单失败
    /**
     * Five methods share FAIL_REQUEST for bad JSON and Volley errors: getCustomerOrder,
     * getThirdPlatform, pushOrderToThirdPlatform, getDriverData and pushOrderToDriver. A Handler
     * that serves more than one of them can't tell from what alone which call failed.
     */
    private static final int FAIL_REQUEST = 3;//请求失败

    private static final int SUCCESS_DRIVER = 10;//获取骑手信息成功
    private static final int FAIL_DRIVER = 11;//获取骑手信息失败
    private static final int SUCCESS_PUSH_DRIVER = 12;//推送骑手信息成功
    private static final int FAIL_PUSH_DRIVER = 13;//推送骑手信息失败

    /**
     * Only getHistoryOrder uses these two codes. It sends the first when there is no network, the
     * JSON is bad, or Volley reports an error, and the second for any body that parses.
     */
    private static final int HANDLER_INIT_VIEW_FAIL = 16; //加载历史订单 初始化界面
    private static final int HANDLER_NORMAL = 17; //处理逻辑

    private static final int GET_CANCEL_ORDER_SUCCESS = 18; //获取取消订单成功
    private static final int GET_CANCEL_ORDER_FAIL = 19; //获取取消订单失败

    private static final int SET_DRIVER_STATUS_SUCCESS = 20; //设置骑手状态成功
    private static final int SET_DRIVER_STATUS_FAIL = 21; //设置骑手状态失败

    private static final int PUSH_THIRD_PLATFORM_SUCCESS = 24; //推送订单至第三方成功
    private static final int PUSH_THIRD_PLATFORM_FAIL = 25; //推送订单至第三方失败

    /**
     * These codes, 6 and 7, are numbered below the driver codes but still clash with no other
     * value in this class.
     */
    private static final int GET_THIRD_PLATFORM_LIST_SUCCESS = 6;//获取第三方列表成功
    private static final int GET_THIRD_PLATFORM_LIST_FAIL = 7;//获取第三方列表失败

    /**
     * 查询门店待处理订单
     *
     * @param context
     * @param tradeAreaId
     * @param orderStatus
     * @param pageIndex
     * @param searchContent
     * @param isHeadman
     * @param isHeadmanShow
     * @param handler
     * @param type
     */
    public static void getCustomerOrder(final Context context, String tradeAreaId, final int orderStatus,
                                        int pageIndex, String searchContent, String isHeadman, String isHeadmanShow, final Handler handler, final int type) {
        // With no network this sends FAIL_REQUEST and returns, so a caller waiting on the
        // Handler still stops its spinner.
        if (!ManagerUtil.checkNetState(context)) {
            handler.sendEmptyMessage(FAIL_REQUEST);
            return;
        }

        final TDApplication appAplication = (TDApplication) context.getApplicationContext();


        // Each method appends its own path and query to this base URL from the application's
        // config.
        String httpUrl = appAplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        // Type 1 uses /unassign and sends the tradeAreaId argument as customerId; type 0 uses
        // /unassignForTradeArea with tradeAreaId. Any other type appends neither a path nor an id,
        // so "?imei=" follows the base URL directly.
        if (type == 1)
            sb.append("/m/dispatch/unassign");
        else if (type == 0)
            sb.append("/m/dispatch/unassignForTradeArea");
        sb.append("?imei=");
        // The IMEI comes from the application when StringUtil.isNull says it is set, and otherwise
        // from the "save_imei" preference with an empty default. The query may therefore carry
        // imei= with no value. Every method below repeats this fallback.
        if (!StringUtil.isNull(appAplication.getImei()))
            sb.append(appAplication.getImei());
        else
            sb.append(SharedPreferencesUtil.getString(context, "save_imei", ""));

        if (type == 1) {
            sb.append("&customerId=");
            sb.append(tradeAreaId);
        } else if (type == 0) {
            sb.append("&tradeAreaId=");
            sb.append(tradeAreaId);
        }

        // orderStatus, pageIndex and the two headman flags are appended without encoding, so the
        // values passed in must already be URL safe.
        sb.append("&orderStatus=");
        sb.append(orderStatus);
        sb.append("&pageIndex=");
        sb.append(pageIndex);
        sb.append("&isHeadman=");
        sb.append(isHeadman);
        sb.append("&isHeadmanShow=");
        sb.append(isHeadmanShow);
        // The search text is URL encoded. The other values are appended as given.
        sb.append("&searchContent=");
        sb.append(Uri.encode(searchContent));

        Log.e("门店订单sb" + orderStatus, sb + "");


        // The request tag is "monitororder" plus orderStatus, so calls for different statuses
        // carry different tags.
        VolleyRequestUtil.RequestGet(context, sb.toString(), "monitororder" + orderStatus,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // Holds the last parsed body. Each call builds a new listener, so this field
                    // is never shared between requests.
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        // The formatted text is parsed, passed on as the success payload, and
                        // returned from onMySuccess.
                        String formatJSON = StringUtil.formatJSON(result);
                        Log.e("门店订单str" + orderStatus, formatJSON + "");

                        try {
                            json = new JSONObject(formatJSON);
                            // getString throws JSONException when "result" is absent, which lands
                            // in the catch and sends FAIL_REQUEST. A JSON boolean true is coerced
                            // to the string "true", so both forms pass the check below.
                            String retResult = json.getString("result");
                            String msg = json.optString("msg");

                            Message message = new Message();
                            if ("true".equals(retResult)) {
                                message.what = SUCCESS_UNRECEIVE_ORDER;
                                // Unlike every other method here, success hands the Handler the
                                // formatted JSON text rather than a JSONObject, so the receiver
                                // has to parse it again.
                                message.obj = formatJSON;
                            } else {
                                message.what = FAIL_UNRECEIVE_ORDER;
                                // On a non-true result, obj holds the server's msg, or an empty
                                // string when msg is absent, because optString is used.
                                message.obj = msg;
                            }
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The toast shows the parse error text, and the Handler still receives
                            // FAIL_REQUEST so its failure path runs.
                            Toast.makeText(context, "门店订单json异常" + e.getMessage(), Toast.LENGTH_LONG).show();
                            handler.sendEmptyMessage(FAIL_REQUEST);
                        }

                        // The formatted text is returned even after a parse failure.
                        return formatJSON;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Server errors show a toast with Volley's message before the same
                        // FAIL_REQUEST is sent.
                        Toast.makeText(context, "门店订单服务器异常" + error.getMessage(), Toast.LENGTH_LONG).show();
                        handler.sendEmptyMessage(FAIL_REQUEST);
                    }

                }, false);

    }

    /**
     * Fetches the third platform list for customerId with a GET to /m/overflow/operation. With no
     * network it returns without sending any message, so a Handler waiting for codes 6 or 7
     * receives nothing.
     */
    public static void getThirdPlatform(final Context context, String customerId, final String tag, final Handler handler) {
        if (!ManagerUtil.checkNetState(context)) {
            return;
        }

        final TDApplication appAplication = (TDApplication) context.getApplicationContext();


        String httpUrl = appAplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        sb.append("/m/overflow/operation");
        sb.append("?imei=");
        if (!StringUtil.isNull(appAplication.getImei()))
            sb.append(appAplication.getImei());
        else
            sb.append(SharedPreferencesUtil.getString(context, "save_imei", ""));

        sb.append("&customerId=");
        sb.append(customerId);

        Log.e("第三方列表sb", sb + "");


        // tag is used only as the suffix of the request tag and is not sent to the server.
        VolleyRequestUtil.RequestGet(context, sb.toString(), "getthirdplatform" + tag,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {
                        String formatJSON = StringUtil.formatJSON(result);
                        Log.e("第三方列表str", formatJSON + "");

                        try {
                            JSONObject json = new JSONObject(formatJSON);
                            // optString returns an empty string when "result" is missing, so such
                            // a body goes to GET_THIRD_PLATFORM_LIST_FAIL with its msg rather than
                            // to FAIL_REQUEST. Only text that can't be parsed reaches the catch.
                            String retResult = json.optString("result");
                            String msg = json.optString("msg");

                            Message message = new Message();
                            if ("true".equals(retResult)) {
                                message.what = GET_THIRD_PLATFORM_LIST_SUCCESS;
                                // On success obj is the parsed JSONObject, so the receiver can
                                // read its fields directly.
                                message.obj = json;
                            } else {
                                message.what = GET_THIRD_PLATFORM_LIST_FAIL;
                                message.obj = msg;
                            }
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(FAIL_REQUEST);
                        }

                        return formatJSON;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(FAIL_REQUEST);
                    }

                }, false);

    }

    /**
     * Uses the same /m/overflow/operation path as getThirdPlatform, but as a POST with a parameter
     * map. tag serves both as the "operation" value and as the suffix of the request tag. With no
     * network it returns without sending a message.
     */
    public static void pushOrderToThirdPlatform(final Context context, String orderId, String platform, final String tag, final Handler handler) {
        if (!ManagerUtil.checkNetState(context)) {
            return;
        }

        final TDApplication appAplication = (TDApplication) context.getApplicationContext();


        String httpUrl = appAplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        sb.append("/m/overflow/operation");

        // Here the IMEI goes into the POST map under driverImei instead of the URL, with the same
        // save_imei fallback.
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isNull(appAplication.getImei()))
            params.put("driverImei", appAplication.getImei());
        else
            params.put("driverImei", SharedPreferencesUtil.getString(context, "save_imei", ""));

        // The log prints the application's IMEI even when the map holds the stored fallback, so
        // the two can differ.
        Log.e("推送订单至第三方sb", sb + ",driverImei=" + appAplication.getImei() + ",orderId=" + orderId + ",platform=" + platform + ",operation=" + tag);
        params.put("orderId", orderId);
        params.put("platform", platform);
        params.put("operation", tag);

        VolleyRequestUtil.RequestPost(context, sb.toString(), "pushthirdnew" + tag, params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String formatJSON = StringUtil.formatJSON(result);
                Log.e("推送订单至第三方str", formatJSON + "");
                try {
                    JSONObject json = new JSONObject(formatJSON);
                    // As in getThirdPlatform, a missing "result" leads to PUSH_THIRD_PLATFORM_FAIL
                    // with an empty msg, not to the catch.
                    String retResult = json.optString("result");
                    String msg = json.optString("msg");

                    Message message = new Message();
                    if ("true".equals(retResult)) {
                        message.what = PUSH_THIRD_PLATFORM_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = PUSH_THIRD_PLATFORM_FAIL;
                        message.obj = msg;
                    }

                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FAIL_REQUEST);
                }

                return formatJSON;
            }

            @Override
            public void onMyError(VolleyError error) {
                handler.sendEmptyMessage(FAIL_REQUEST);
            }

        }, false);
    }

    /**
     * 获取骑手数据
     *
     * @param context
     * @param customerId
     * @param tag
     * @param handler
     * @param type
     * @param orderId
     */
    public static void getDriverData(final Context context, String customerId, final String tag, final Handler handler, final int type, String orderId) {
        // Fetches driver data for a store or trade area. With no network it returns without
        // sending a message.
        if (!ManagerUtil.checkNetState(context)) {
            return;
        }

        final TDApplication appAplication = (TDApplication) context.getApplicationContext();


        String httpUrl = appAplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        // Type 1 calls /m/dispatch/driver. Type 0 calls /driverForTradeArea and also adds orderId.
        // Any other type adds no path, and customerId is appended in every case.
        if (type == 1)
            sb.append("/m/dispatch/driver");
        else if (type == 0)
            sb.append("/m/dispatch/driverForTradeArea");
        sb.append("?imei=");
        if (!StringUtil.isNull(appAplication.getImei()))
            sb.append(appAplication.getImei());
        else
            sb.append(SharedPreferencesUtil.getString(context, "save_imei", ""));

        if (type == 0) {
            sb.append("&orderId=");
            sb.append(orderId);
        }

        sb.append("&customerId=");
        sb.append(customerId);


        Log.e("门店骑手信息sb", sb + "");


        // The request tag is "dispatchdriverdata" plus the caller's tag, which is not sent to the
        // server.
        VolleyRequestUtil.RequestGet(context, sb.toString(), "dispatchdriverdata" + tag,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String formatJSON = StringUtil.formatJSON(result);
                        Log.e("门店骑手信息str", formatJSON + "");

                        try {
                            json = new JSONObject(formatJSON);
                            // A missing "result" throws here and ends in FAIL_REQUEST; a present
                            // but non-true value sends FAIL_DRIVER with msg.
                            String retResult = json.getString("result");
                            String msg = json.optString("msg");

                            Message message = new Message();
                            if ("true".equals(retResult)) {
                                message.what = SUCCESS_DRIVER;
                                message.obj = json;
                            } else {
                                message.what = FAIL_DRIVER;
                                message.obj = msg;
                            }
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(FAIL_REQUEST);
                        }

                        return formatJSON;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(FAIL_REQUEST);
                    }

                }, false);

    }

    /**
     * 推送订单至骑手
     *
     * @param context
     * @param driverId
     * @param orderIds
     * @param handler
     */
    public static void pushOrderToDriver(final Context context, String driverId, String orderIds, final Handler handler) {
        // Assigns orders to a driver with a GET to /m/dispatch/designate. With no network it
        // returns without sending a message.
        if (!ManagerUtil.checkNetState(context)) {
            return;
        }

        final TDApplication appAplication = (TDApplication) context.getApplicationContext();


        String httpUrl = appAplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        sb.append("/m/dispatch/designate");
        sb.append("?imei=");
        if (!StringUtil.isNull(appAplication.getImei()))
            sb.append(appAplication.getImei());
        else
            sb.append(SharedPreferencesUtil.getString(context, "save_imei", ""));
        sb.append("&assignDriverId=");
        sb.append(driverId);
        // orderIds is appended unencoded as a single value, so whatever separator the caller uses
        // must already be URL safe.
        sb.append("&assignOrderIds=");
        sb.append(orderIds);


        Log.e("调度指派骑手sb", sb + "");


        // The request tag is fixed, so every call to this method carries the same tag,
        // "dispatchordertodriver".
        VolleyRequestUtil.RequestGet(context, sb.toString(), "dispatchordertodriver",
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String formatJSON = StringUtil.formatJSON(result);
                        Log.e("调度指派骑手str", formatJSON + "");

                        try {
                            json = new JSONObject(formatJSON);
                            String retResult = json.getString("result");
                            String msg = json.optString("msg");

                            Message message = new Message();
                            if ("true".equals(retResult)) {
                                message.what = SUCCESS_PUSH_DRIVER;
                                message.obj = json;
                            } else {
                                message.what = FAIL_PUSH_DRIVER;
                                message.obj = msg;
                            }
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(FAIL_REQUEST);
                        }

                        return formatJSON;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(FAIL_REQUEST);
                    }

                }, false);

    }

    /**
     * @param context
     * @param tag
     * @param startDate
     * @param pageNo
     * @param handler
     */
    public static void getHistoryOrder(final Context context, final String tag, final String startDate, int pageNo, final Handler handler) {
        // Fetches history orders. Every path here ends in one message, either HANDLER_NORMAL or
        // HANDLER_INIT_VIEW_FAIL, and the no-network case included.
        if (!ManagerUtil.checkNetState(context)) {
            handler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
            return;
        }

        final TDApplication appAplication = (TDApplication) context.getApplicationContext();


        String httpUrl = appAplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        sb.append("/m/order/month");
        sb.append("?imei=");
        if (!StringUtil.isNull(appAplication.getImei()))
            sb.append(appAplication.getImei());
        else
            sb.append(SharedPreferencesUtil.getString(context, "save_imei", ""));
        // yearMonth is filled with the current time, formatted by StringUtil.format with the
        // yyyy-MM-dd pattern rather than taken from startDate. endDate is sent with no value.
        sb.append("&yearMonth=");
        sb.append(StringUtil.format("yyyy-MM-dd", new Date()));
        sb.append("&startDate=");
        sb.append(startDate);
        sb.append("&endDate=");
        sb.append("&pageNo=");
        sb.append(pageNo);

        Log.e("获取本月历史订单sb", sb + "");


        // The tag prefix "getorderhistory" is also used by getCancelOrder, so the two calls get
        // identical request tags when given the same tag argument.
        VolleyRequestUtil.RequestGet(context, sb.toString(), "getorderhistory" + tag,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String formatJSON = StringUtil.formatJSON(result);
                        Log.e("获取历史订单str", formatJSON + "");

                        try {
                            json = new JSONObject(formatJSON);

                            Message message = new Message();
                            // The result field is not checked. Any body that parses, including one
                            // that reports failure, goes out as HANDLER_NORMAL with the whole
                            // JSONObject, so the Handler must read "result" itself.
                            message.what = HANDLER_NORMAL;
                            message.obj = json;

                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
                        }

                        return formatJSON;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
                    }

                }, false);

    }

    /**
     * @param context
     * @param tag
     * @param endDate
     * @param pageNo
     * @param handler
     */
    public static void getCancelOrder(final Context context, final String tag, String endDate, int pageNo, final Handler handler) {
        // Fetches cancelled orders. The no-network case, bad JSON and Volley errors all send
        // GET_CANCEL_ORDER_FAIL.
        if (!ManagerUtil.checkNetState(context)) {
            handler.sendEmptyMessage(GET_CANCEL_ORDER_FAIL);
            return;
        }

        // the day before endDate, empty when endDate cannot be parsed
        String customCode = "";
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
        // instead of failing. ParseException comes only when the start of the text doesn't match
        // yyyy-MM-dd, and then customCode stays empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date theEnd = null;
        try {
            theEnd = sdf.parse(endDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(theEnd);
            // Subtracting one from DAY_OF_MONTH carries across month and year borders. The first
            // of a month gives the last day of the previous month, and the first of January gives
            // the last day of December of the year before.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            customCode = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final TDApplication appAplication = (TDApplication) context.getApplicationContext();
        String httpUrl = appAplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        sb.append("/m/order/historyCancel");
        sb.append("?imei=");
        if (!StringUtil.isNull(appAplication.getImei()))
            sb.append(appAplication.getImei());
        else
            sb.append(SharedPreferencesUtil.getString(context, "save_imei", ""));
        sb.append("&startDate=");
        // The endDate argument is sent as startDate, and the derived day before it as endDate.
        // When parsing failed, endDate goes out with no value.
        sb.append(endDate);
        sb.append("&endDate=");
        sb.append(customCode);
        sb.append("&pageNo=");
        sb.append(pageNo);

        Log.e("获取本月取消订单sb", sb + "");


        VolleyRequestUtil.RequestGet(context, sb.toString(), "getorderhistory" + tag,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String formatJSON = StringUtil.formatJSON(result);
                        Log.e("获取本月取消订单str", formatJSON + "");

                        try {
                            json = new JSONObject(formatJSON);

                            Message message = new Message();
                            // As in getHistoryOrder, "result" is not checked, so any body that
                            // parses is reported as GET_CANCEL_ORDER_SUCCESS with the JSONObject.
                            message.what = GET_CANCEL_ORDER_SUCCESS;
                            message.obj = json;

                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(GET_CANCEL_ORDER_FAIL);
                        }

                        return formatJSON;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(GET_CANCEL_ORDER_FAIL);
                    }

                }, false);

    }


    /**
     * @param context
     * @param status
     * @param driverId
     * @param handler
     */
    public static void setDriverStatus(final Context context, String status, String driverId, final Handler handler) {
        // Sends a driver status change. With no network it returns without sending a message. Bad
        // JSON and Volley errors report SET_DRIVER_STATUS_FAIL here instead of FAIL_REQUEST.
        if (!ManagerUtil.checkNetState(context)) {
            return;
        }

        final TDApplication app = (TDApplication) context.getApplicationContext();

        String httpUrl = app.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(httpUrl);

        sb.append("/m/ordersControl/showOrders/new");
        // This endpoint takes the IMEI as driverImei, and the status goes in the parameter named
        // exchangeStauts, spelled as it appears here.
        sb.append("?driverImei=");
        if (!StringUtil.isNull(app.getImei()))
            sb.append(app.getImei());
        else
            sb.append(SharedPreferencesUtil.getString(context, "save_imei", ""));
        sb.append("&exchangeStauts=");
        sb.append(status);
        sb.append("&driverId=");
        sb.append(driverId);

        Log.e("设置骑手状态sb", sb + "");

        VolleyRequestUtil.RequestGet(context, sb.toString(), "setdriverstatus",
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String formatJSON = StringUtil.formatJSON(result);
                        Log.e("设置骑手状态str", formatJSON + "");

                        try {
                            json = new JSONObject(formatJSON);
                            // A missing "result" throws into the catch, which sends
                            // SET_DRIVER_STATUS_FAIL with a null obj. A non-true result sends the
                            // same code with the msg string in obj, so the Handler must handle
                            // both.
                            String retResult = json.getString("result");
                            String msg = json.optString("msg");

                            Message message = new Message();
                            if ("true".equals(retResult)) {
                                message.what = SET_DRIVER_STATUS_SUCCESS;
                                message.obj = json;
                            } else {
                                message.what = SET_DRIVER_STATUS_FAIL;
                                message.obj = msg;
                            }

                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(SET_DRIVER_STATUS_FAIL);
                        }

                        return formatJSON;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(SET_DRIVER_STATUS_FAIL);
                    }

                }, false);
    }


}
