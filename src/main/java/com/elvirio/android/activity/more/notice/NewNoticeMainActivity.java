/*
 * Shows one category's notices as a paged list, with pull-to-refresh, load-more and a swipe menu
 * on each row to delete the notice or toggle its read mark. Refresh and load-more set pageNo, and
 * queryMessageList sends a Volley GET. Each reply is turned into a Message for mHandler, which
 * stops both spinners and passes the JSON to setNewNoticeData. That method either replaces or
 * appends to the static newNoticeDataBeanList that MyAdapter reads directly. A successful delete
 * or mark request posts code 3, which starts an automatic refresh, so the list is reloaded from
 * page 1 rather than edited in place. Tapping a row opens NoticeDetailActivity with request code
 * 2, and a "backToOrderPage" result from it is passed up to this screen's caller.
 */
package com.elvirio.android.activity.more.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.more.bean.NewNoticeDataBean;
import com.elvirio.android.activity.more.operationmanagement.view.SlideLayout;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.Watermark;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a "categoryId" string extra: without it, every list query stops at a toast and nothing is
 * loaded; an optional "title" extra replaces the default header text.
 */
public class NewNoticeMainActivity extends AppCompatActivity {

    private TextView tv_top_title;
    private ImageView iv_top_back;
    /**
     * Hosts both the pull-down header and the load-more footer; each mHandler branch that answers
     * a list request ends both animations, because one message code serves both gestures.
     */
    private SmartRefreshLayout sr_noticeNew;
    private ListView lst_notice;
    /**
     * 初始化数据
     */
    public static final int HANDLER_INIT_VIEW = 1;
    /**
     * Posted when there is no network, when the server's "result" is not true, when the reply is
     * not valid JSON, or when the GET fails; it is also posted when a delete or mark request is
     * refused.
     */
    public static final int HANDLER_INIT_VIEW_FAIL = 2;
    /**
     * Static, so it is shared by every instance of this screen; it stays null until the first page
     * arrives, and MyAdapter then reports zero rows.
     */
    public static List<NewNoticeDataBean> newNoticeDataBeanList;
    private Gson mGson;
    /**
     * Posted by removeMessage and markMessageRead when the server's "result" is "true"; msg.obj
     * carries the whole reply for goRefreshMark.
     */
    public static final int HANDLER_INIT_VIEW_FAIL3  = 3;
    public static final int HANDLER_INIT_VIEW_FAIL4  = 4;
    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper and
     * the Volley callbacks' messages are handled on the UI thread; returning false leaves each
     * message to the Handler's own handleMessage, which a plain Handler ignores.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_INIT_VIEW:
                    JSONObject json = (JSONObject) msg.obj;
                    sr_noticeNew.finishRefresh();
                    sr_noticeNew.finishLoadMore();
                    setNewNoticeData(json);
                    break;
                case HANDLER_INIT_VIEW_FAIL:
                    sr_noticeNew.finishRefresh();
                    sr_noticeNew.finishLoadMore();
                    String message;
                    // Picks the text for a failure: the app's "server busy" string when the
                    // message carries nothing, otherwise the server's "msg" value as text.
                    if (StringUtil.isNull(msg.obj)) {
                        message = getResources().getString(R.string.alert_server_busy);
                    } else {
                        message = msg.obj.toString();
                    }
                    break;
                case HANDLER_INIT_VIEW_FAIL3:
                     JSONObject json1 = (JSONObject) msg.obj;
                     // 删除或标记消息成功后刷新列表
                     goRefreshMark(json1);
                     break;
            }
            return false;
        }
    });

    /**
     * Refreshes only when the reply's "msg" is exactly "success"; autoRefresh fires the
     * OnRefreshListener, which resets pageNo to 1 and reloads, so a deleted row disappears and the
     * read dot updates from server data.
     */
    private void goRefreshMark(JSONObject json1) {
        String msg = json1.optString("msg");
        if ("success".equals(msg)) {
            sr_noticeNew.autoRefresh();
        }
    }

    /**
     * Expects a reply shaped like {"data":{"count":n,"data":[...]}}; the inner array is turned
     * back into a string so Gson can map it to a list of NewNoticeDataBean.
     */
    private void setNewNoticeData(JSONObject json) {
           JSONObject data = json.optJSONObject("data");
           int count = data.optInt("count");
           JSONArray dataArray = data.optJSONArray("data");
           String s = dataArray.toString();
          // The first page rebuilds the whole list; each later page is appended to the rows
          // already shown.
          List<NewNoticeDataBean> page = new Gson().fromJson(s, new TypeToken<List<NewNoticeDataBean>>(){}.getType());
          // Example: on pageNo 3 with 20 rows shown, a page of 7 leaves 27 rows; if no list exists
          // yet, even a later page becomes the whole list.
          if (pageNo > 1 && newNoticeDataBeanList != null) {
              newNoticeDataBeanList.addAll(page);
          } else {
              newNoticeDataBeanList = page;
          }
          // Makes the ListView ask getCount and getView again, against whichever list object the
          // static field now holds.
          myAdapter.notifyDataSetChanged();
    }

    /**
     * Created in initData before the first refresh starts, so setNewNoticeData can always notify
     * it.
     */
    private MyAdapter myAdapter;
    /**
     * 传参
     */
    public static final String BUNDLE_FORMLOGIN_SHOW_NOTICE = "BUNDLE_FORMLOGIN";

    /**
     * The row whose swipe menu is open right now, or null; MyOnStateChangeListenter keeps it so
     * that only one menu stays open at a time.
     */
    private SlideLayout slideLayout;
    /**
     * Fixed page size sent on every list query.
     */
    private  int pageSize = 10;
    /**
     * One-based number of the page to request next: reset to 1 by refresh and onRestart, raised by
     * one on each load-more.
     */
    private  int pageNo =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData sets text, listeners and the adapter
        // on the views found there.
        setContentView(R.layout.activity_new_notice_main);
        initView();
        initData();
    }

    private void initView() {
        // White status and navigation bars with dark icons; fitsSystemWindows keeps the layout
        // below the status bar.
        ImmersionBar.with(this).statusBarColor(com.just.agentweb.R.color.white).statusBarDarkFont(true).navigationBarColor(com.just.agentweb.R.color.white).navigationBarDarkIcon(true).fitsSystemWindows(true).init();
        // Registers this screen in the shared activity collection; onDestroy removes it again.
        CollectActivityUtils.addCollectActivity(this);
        tv_top_title = findViewById(R.id.tv_top_title_new);
        iv_top_back = findViewById(R.id.iv_top_back_new);
        sr_noticeNew = findViewById(R.id.sr_noticeNew);
        lst_notice = findViewById(R.id.lst_notice);
    }

    /**
     * Read from the intent in initData and sent with every list query; a null value blocks each
     * query.
     */
    private  String categoryId;
    private void initData() {
        // The driver's name and phone from the "driver_data" preferences make up the watermark
        // text; fixed defaults are used when they are absent.
        SharedPreferences preferences = getSharedPreferences("driver_data", MODE_PRIVATE);
        String driverName = preferences.getString("driverName", "示例物流");
        String cellPhone = preferences.getString("cellPhone", "***");
        //添加水印
        Watermark.getInstance().show(this, driverName+"【"+ cellPhone +"】");
        String title = getIntent().getStringExtra("title");
        // Falls back to a fixed header title when the caller passes none.
        if (title == null) {
            tv_top_title.setText("通知");
        } else {
            tv_top_title.setText(getIntent().getStringExtra("title"));
        }
        // The back arrow finishes with a slide-out animation; calling overridePendingTransition
        // after finish applies it to this exit.
        iv_top_back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.anim_left_enter_right, R.anim.anim_left_to_right);
        });
        //获取通知类别 categoryId
        categoryId = getIntent().getStringExtra("categoryId");
        myAdapter = new MyAdapter(this);
        lst_notice.setAdapter(myAdapter);
        sr_noticeNew.setRefreshHeader(new MaterialHeader(this));
        sr_noticeNew.setRefreshFooter(new ClassicsFooter(this));
        sr_noticeNew.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts over at page 1, so setNewNoticeData replaces the list.
                pageNo = 1;
                queryMessageList(categoryId);
            }
        });

        sr_noticeNew.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Makes the footer stop by itself after 2000 ms even if the reply is slower; when
                // the reply arrives sooner, the handler stops it first.
                sr_noticeNew.finishLoadMore(2000);
                // Raised before the query so the URL asks for the next page: after page 1 is
                // shown, load-more sends pageNo=2.
                pageNo += 1;
                queryMessageList(categoryId);
            }
        });
        // Shows the header animation and calls onRefresh, which makes the first request, so
        // initData makes no direct call.
        sr_noticeNew.autoRefresh();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the list from the first page, so appended pages are
        // not added twice.
        pageNo = 1;
        queryMessageList(categoryId);
    }

    /**
     * Checks the network first and posts FAIL so the spinners stop; a null categoryId then returns
     * after a toast without posting a message.
     */
    private void queryMessageList(String categoryId) {
        if(!ManagerUtil.checkNetState(this)){
            DialogUtil.showToast(this, R.string.alert_no_net);
            mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
            return;
        }
        if(categoryId == null){
            DialogUtil.showToast(this, "categoryId不能为空");
            return;
        }
        TDApplication app = (TDApplication) this.getApplicationContext();
        StringBuilder sb = new StringBuilder(app.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/msgNotice/notice/");
        // Uses the application's IMEI, or the one saved under "save_imei" when that is empty, or
        // "" when neither exists.
        sb.append("?driverIMEI=").append(StringUtil.isNull(app.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : app.getImei());
        sb.append("&categoryId=").append(categoryId);
        sb.append("&pageNo=").append(pageNo);
        // Example URL: base +
        // "/m/msgNotice/notice/?driverIMEI=X&categoryId=5&pageNo=2&pageSize=10".
        sb.append("&pageSize=").append(pageSize);
        Log.e("获取新的通知列表sb=========", "" + sb);
        VolleyListenerInterface mListener = new VolleyListenerInterface(this,
                   VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
               public String onMySuccess(String result) {
                Log.e("获取新的通知列表str=========", "" + result);
                Log.e("获取新的通知列表str=========", "" + result);
                JSONObject json = null;
                Message msg = new Message();
                try {
                    json = new JSONObject(result);
                    boolean success = json.optBoolean("result");
                    if (success) {
                        Log.e("获取新的通知", "" + json);
                        msg.what = HANDLER_INIT_VIEW;
                        msg.obj = json;
                    } else {
                        msg.what = HANDLER_INIT_VIEW_FAIL;
                        msg.obj = json.opt("msg");
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("获取新的通知", "" + e.getMessage());
                    // A reply that is not JSON still posts FAIL, so the refresh spinners do not
                    // keep turning.
                    mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
                }
                return result;
            }
              @Override
               public void onMyError(VolleyError error) {
                    // A network or HTTP error also posts FAIL, which only stops the spinners.
                    mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
               }
                 };
              // The tag "getnewnotice" names this request for VolleyRequestUtil.
              VolleyRequestUtil.RequestGet(this, sb.toString(), "getnewnotice", mListener, false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        CollectActivityUtils.removeCollectActivity(this);
    }

    //删除消息
    private void removeMessage(String noticeUserId) {
        // Sends a DELETE to ".../m/msgNotice/notice/{noticeUserId}?driverIMEI=..."; a successful
        // reply leads to a full reload through goRefreshMark.
        TDApplication app = (TDApplication) this.getApplicationContext();
        StringBuilder sb = new StringBuilder(app.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/msgNotice/notice/");
        sb.append(noticeUserId);
        sb.append("?driverIMEI=").append(StringUtil.isNull(app.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : app.getImei());
        Log.e("删除消息sb======", "" + sb);
        VolleyListenerInterface mListener = new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;
            @Override
            public String onMySuccess(String result) {
                Message msg = new Message();
                String s = StringUtil.formatJSON(result);
                Log.e("删除消息str======", "" + s);
                try {
                    json = new JSONObject(s);
                    // getString turns a boolean true into the text "true"; a missing "result" key
                    // throws JSONException and posts FAIL.
                    String success = json.getString("result");
                    String msgStr = json.optString("msg");
                    if ("true".equals(success)) {
                        msg.what = HANDLER_INIT_VIEW_FAIL3;
                        msg.obj = json;
                    } else {
                        msg.what = HANDLER_INIT_VIEW_FAIL;
                        msg.obj = msgStr;
                    }
                    // Placed at the front of the queue, so it is handled before any messages
                    // already waiting.
                    mHandler.sendMessageAtFrontOfQueue(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
                    e.printStackTrace();
                }
                return s;
            }
            @Override
            public void onMyError(VolleyError error) {

            }
        };
        VolleyRequestUtil.RequestDelete(this, sb.toString(), "removeMessage", mListener, false);
    }
    //标记是否已读
    private void markMessageRead(String noticeUserId) {
        // Sends a GET to ".../notice/{noticeUserId}/edit"; the same request is sent whatever the
        // button's label says, and the row's new state comes from the reload that follows success.
        TDApplication app = (TDApplication) this.getApplicationContext();
        StringBuilder sb = new StringBuilder(app.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/msgNotice/notice/");
        sb.append(noticeUserId + "/edit");
        sb.append("?driverIMEI=").append(StringUtil.isNull(app.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : app.getImei());
        Log.e("标记消息是否已读sb======", "" + sb);
        VolleyListenerInterface mListener = new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;
            @Override
            public String onMySuccess(String result) {
                Message msg = new Message();
                String s = StringUtil.formatJSON(result);
                Log.e("标记消息是否已读 str======", "" + s);
                try {
                    json = new JSONObject(s);
                    String success = json.getString("result");
                    String msgStr = json.optString("msg");
                    if ("true".equals(success)) {
                        msg.what = HANDLER_INIT_VIEW_FAIL3;
                        msg.obj = json;
                    } else {
                        msg.what = HANDLER_INIT_VIEW_FAIL;
                        msg.obj = msgStr;
                    }
                    mHandler.sendMessageAtFrontOfQueue(msg);
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        };

        VolleyRequestUtil.RequestGet(this, sb.toString(), "markMessageRead", mListener, false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 belongs to the row tap in MyAdapter; when the detail screen asks to
        // return to the order page, this screen passes that flag to its own caller and closes.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if(data.getBooleanExtra("backToOrderPage", false)){
                    Intent intent = new Intent();
                    intent.putExtra("backToOrderPage", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                }
            }
        }
    }
    /**
     * ListView条目滑动监听
     */
    class MyOnStateChangeListenter implements SlideLayout.OnStateChangeListenter {
        @Override
        public void onClose(SlideLayout slideLayout) {
            // 关闭的是当前记录的滑动条目时置空变量
            if (NewNoticeMainActivity.this.slideLayout == slideLayout) {
                NewNoticeMainActivity.this.slideLayout = null;
            }
        }

        /**
         * Fires when a touch starts on a row; any other row's open menu is closed first, so two
         * menus never stay open together.
         */
        @Override
        public void onDown(SlideLayout slideLayout) {
            // 如果之前的滑动桌面还存在不为空并且不是当前的滑动桌面
            if (NewNoticeMainActivity.this.slideLayout != null
                    && NewNoticeMainActivity.this.slideLayout != slideLayout) {
                // 关闭之前的滑动桌面
                NewNoticeMainActivity.this.slideLayout.closeMenu();
            }
        }

        /**
         * Records the row whose menu just opened; onClose sets the field back to null only if that
         * same row closes.
         */
        @Override
        public void onOpen(SlideLayout slideLayout) {
            // 把打开的滑动桌面赋值
            NewNoticeMainActivity.this.slideLayout = slideLayout;
        }
    }
    /**
     * ListView控件填充数据
     */
    class MyAdapter extends BaseAdapter {
        /**
         * The inflater, current bean and holder are adapter fields reassigned on each getView
         * call; the click listeners capture position, not these fields.
         */
        private LayoutInflater mInflater;
        private NewNoticeDataBean noticeInfo;
        private MyHolder mHolder;
        /**
         * Caches one row's child views on the row view through setTag, so a recycled row skips
         * findViewById.
         */
        private class MyHolder {
            TextView tvNoticeTitle;//通知标题
            TextView tvNoticeTime;//通知时间
            TextView tvNoticeContent;//通知内容
            View llNotice;//listView中的每条数据被点击后的样式变更
            TextView tv_remove;
            TextView tv_markAsUnread;
            ImageView iv_red_oval;
            TextView tv_notice_detail;
            LinearLayout ll_notice;
        }
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Reads the static list on each call, so a list replaced in setNewNoticeData is picked
            // up after notifyDataSetChanged.
            if(newNoticeDataBeanList !=null){
                return newNoticeDataBeanList.size();
            }else {
                return 0;
            }

        }
        @Override
        public Object getItem(int position) {
            if(newNoticeDataBeanList !=null){
                return newNoticeDataBeanList.get(position);
            }else {
                return null;
            }

        }
        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only if its tag is a MyHolder; otherwise a new item_main row
            // is inflated without a parent.
            if(convertView != null && convertView.getTag() instanceof MyHolder){
                mHolder = (MyHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.item_main, null);
                mHolder = new MyHolder();
                mHolder.tvNoticeContent = (TextView) convertView.findViewById(R.id.tv_notice_content);
                mHolder.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tv_notice_title);
                mHolder.tvNoticeTime = (TextView) convertView.findViewById(R.id.tv_notice_time);
                //listView中的每条数据被点击后的样式变更
                mHolder.llNotice = convertView.findViewById(R.id.ll_notice);
                mHolder.tv_markAsUnread = (TextView) convertView.findViewById(R.id.tv_markAsUnread);
                mHolder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
                mHolder.iv_red_oval = (ImageView)convertView.findViewById(R.id.iv_red_oval);
                //通知详情
                mHolder.tv_notice_detail = (TextView)convertView.findViewById(R.id.tv_notice_detail);
                //整体条目
                mHolder.ll_notice = convertView.findViewById(R.id.ll_notice);
                //使用 setTag()方法将布局中的所有控件对象储存起来
                convertView.setTag(mHolder);
            }
            noticeInfo = newNoticeDataBeanList.get(position);
            mHolder.tvNoticeTitle.setText(noticeInfo.getNoticeTitle());
            mHolder.tvNoticeTime.setText(noticeInfo.getOperateTime());
            // Html.fromHtml parses the HTML content, and adding "" turns the result into a plain
            // String, so the text keeps no styling spans.
            mHolder.tvNoticeContent.setText(Html.fromHtml(noticeInfo.getNoticeContent())+"");
            //0未读  1已读
            if(noticeInfo.getReadState() == 0){
                // Unread (readState 0) shows the red dot and the label "标为已读"; any other value
                // hides the dot and shows "标为未读".
                mHolder.iv_red_oval.setVisibility(View.VISIBLE);
                mHolder.tv_markAsUnread.setText("标为已读");
            }else {
                mHolder.iv_red_oval.setVisibility(View.GONE);
                mHolder.tv_markAsUnread.setText("标为未读");
            }
            //条目点击的时候跳转到通知详情
            mHolder.ll_notice.setOnClickListener(v -> {
                if(position>newNoticeDataBeanList.size()){
                        return;
                 }
                //通告详情 页面更新显示
                 NoticeDetailActivity.noticeIndex = position;
                 Intent intent = new Intent(NewNoticeMainActivity.this, NoticeDetailActivity.class);
                 intent.putExtra("tid",newNoticeDataBeanList.get(position).getTid());
                 intent.putExtra("noticeUserId",newNoticeDataBeanList.get(position).getNoticeUserId());
                 // Request code 2 is the one onActivityResult checks for.
                 startActivityForResult(intent, 2);
                 overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
            });

            // Deletes on the server, then closes the menu; the cast assumes the button sits two
            // levels below the row's SlideLayout in item_main.
            mHolder.tv_remove.setOnClickListener(new View.OnClickListener() {
                 @Override
                  public void onClick(View v) {
                //调用删除消息接口
                  removeMessage(newNoticeDataBeanList.get(position).getNoticeUserId());
                // 点击删除后就让侧滑菜单执行关闭动画
                 SlideLayout slideLayout = (SlideLayout) v.getParent().getParent();
                   slideLayout.closeMenu();// 关闭侧滑菜单
                     }
             });

            // Sends the read-toggle request, then closes the menu through the same two-level
            // parent walk as the delete button.
            mHolder.tv_markAsUnread.setOnClickListener(new View.OnClickListener() {
                  @Override
                   public void onClick(View v) {
                     //标记消息是否已读
                 markMessageRead(newNoticeDataBeanList.get(position).getNoticeUserId());
                 // 点击标记后就让侧滑菜单执行关闭动画
                  SlideLayout slideLayout = (SlideLayout) v.getParent().getParent();
                   slideLayout.closeMenu();// 关闭侧滑菜单
                       }
                          });

            // A new listener on each bind; it holds no per-row state and uses the activity's
            // slideLayout field, so reused rows work with it.
            SlideLayout sl_main = (SlideLayout) convertView.findViewById(R.id.sl_main);
            sl_main.setOnStateChangeListenter(new MyOnStateChangeListenter());

            return convertView;
        }

    }
}
