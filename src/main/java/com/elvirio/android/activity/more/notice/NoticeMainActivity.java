/*
 * Shows the notice list in a pull-to-refresh list and opens a detail screen for a tapped row.
 * onCreate asks NoticeUtil for all notices and passes mHandler, whose callback fills the static
 * noticeList and attaches a MyAdapter, or shows a failure text. Pull-down refresh and pull-up
 * load-more ask the list view to call the server, and onListViewResponse merges each reply into
 * the same list. Rows show read state, open NoticeDetailActivity by index, and can be removed from
 * a slide menu. A detail result asking to go back to the order page is passed up, and this screen
 * then finishes.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.elvirio.android.activity.more.operationmanagement.view.SlideLayout;
import com.elvirio.android.pojo.NoticeInfo;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.Watermark;
import com.elvirio.android.util.notice.NoticeUtil;
import com.elvirio.android.widget.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知信息界面
 */
public class NoticeMainActivity extends AppCompatActivity implements BaseListView.BaseListListener, AdapterView.OnItemClickListener {
	/**
	 * Message codes for mHandler: the first carries a JSONObject from the initial load, the second
	 * an error text or nothing.
	 */
	public static final int HANDLER_INIT_VIEW = 1;
	public static final int HANDLER_INIT_VIEW_FAIL = 2;

	/**
	 * Static, so the list lives at class level, not in one instance; the adapter, the refresh
	 * merge and the remove button all change this one list.
	 */
	public static List<NoticeInfo> noticeList= new ArrayList<NoticeInfo>();

	private BaseListView lv_notice_list;// 通知消息
	private MyAdapter myAdapter;
	private Gson mGson;
	public static final String BUNDLE_FORMLOGIN_SHOW_NOTICE = "BUNDLE_FORMLOGIN";

	/**
	 * A Handler built without a Looper uses the Looper of the thread that constructs the activity,
	 * so this callback and posted Runnables run there.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_INIT_VIEW: {
					try {
						JSONObject json = (JSONObject) msg.obj;
						// Clearing first means a repeated load, such as from onNewIntent, replaces
						// the rows instead of adding duplicates.
						noticeList.clear();
						noticeList.addAll(NoticeUtil.dealNoticeList(json, mGson));
						// The "more" flag decides whether pull-up load-more is enabled; optBoolean
						// gives false when the key is absent.
						lv_notice_list.getListView().setPullLoadEnable(json.optBoolean("more"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// If parsing throws after the clear, the list stays empty and the failure text
					// is shown. Each non-empty load builds a fresh adapter.
					if (noticeList != null && noticeList.size() > 0) {
						myAdapter = new MyAdapter(NoticeMainActivity.this);
						lv_notice_list.setListAdapter(myAdapter);
						lv_notice_list.setVisibility(View.VISIBLE);
					}else{
						lv_notice_list.do4Fail("没有通知信息");
					}
					break;
				}
				case HANDLER_INIT_VIEW_FAIL: {
					// 提示错误信息
					String errMsg = StringUtil.isNull(msg.obj) ? getResources().getString(R.string.alert_server_busy) : msg.obj.toString();
					lv_notice_list.do4Fail(errMsg);
					break;
				}
			}
			return false;
		}
	});
	private TextView tv_top_title;
	private ImageView iv_top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_main);
		//设置状态栏颜色
		ImmersionBar.with(this)
				.statusBarColor(R.color.white)
				.statusBarDarkFont(true)
				.navigationBarColor(R.color.white)
				.navigationBarDarkIcon(true)
				.fitsSystemWindows(true)
				.init();
			// Registered here and removed again in onDestroy.
			CollectActivityUtils.addCollectActivity(this);
		SharedPreferences sp = getSharedPreferences("driver_data", MODE_PRIVATE);
		// Defaults apply when the preferences lack a key; for example, a name "Li" and phone "138"
		// give the watermark "Li【138】".
		String driverName = sp.getString("driverName", "示例公司");
		String cellPhone = sp.getString("cellPhone", "***");
		Watermark.getInstance().show(NoticeMainActivity.this, driverName+"【"+cellPhone+"】");
		lv_notice_list = (BaseListView) findViewById(R.id.lv_notice_list);
		lv_notice_list.setBaseListListener(this);
		lv_notice_list.setOnItemClickListener(this);
		tv_top_title=(TextView)findViewById(R.id.tv_top_title_new);
		iv_top_back=(ImageView)findViewById(R.id.iv_top_back_new);
		// The caller's "title" extra names the header and is also forwarded to the detail screen.
		if(getIntent().getStringExtra("title") == null){
			tv_top_title.setText("通知");
		}else{
			tv_top_title.setText(getIntent().getStringExtra("title"));
		}
		iv_top_back.setOnClickListener(v -> {
			finish();
			overridePendingTransition(R.anim.anim_left_enter_right, R.anim.anim_left_to_right);
		});
		getIntent().getStringExtra("categoryId");
		// Load-more stays off until the first response's "more" flag turns it on.
		lv_notice_list.getListView().setPullRefreshEnable(true);// 数据加载前允许下拉刷新
		mGson = new Gson();

		// The result comes back through mHandler as one of the two message codes above.
		NoticeUtil.getAllNoticeList(NoticeMainActivity.this, mHandler);// 请求数据
	}

	@Override
	protected void onResume() {
		try {
			// Refreshes rows on return from the detail screen, so read-state changes show.
			if (myAdapter != null) {// 如果点击列表后
				// 刷新adapter,列表未读未读状态更改
				myAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CollectActivityUtils.removeCollectActivity(this);
	}

	/**
	 * 再次跳转至本界面时，重新请求通知列表
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads the whole list when this activity receives a new intent.
		NoticeUtil.getAllNoticeList(NoticeMainActivity.this, mHandler);
		super.onNewIntent(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLoadMore() {
		StringBuilder sb=new StringBuilder("");
		sb.append("/m/notice/info");
		// The list view's request takes the "pageNo" and "more" names; its reply arrives in
		// onListViewResponse with type 101.
		lv_notice_list.requestServer(sb.toString(), "pageNo", "more");
	}

	@Override
	public void onRefresh() {
		StringBuilder sb=new StringBuilder("");
		sb.append("/m/notice/info");
		lv_notice_list.requestServer(sb.toString());
	}

	@Override
	public void onListViewResponse(final int statusCode, final int type, final JSONObject json) {
		// Posting through mHandler applies the list and adapter changes on the handler's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (statusCode == 200) {
					try {
						// Type 101 is load-more and is appended. Any other type is a refresh and
						// is merged by id.
						if (type == 101) {// 加载更多
							noticeList.addAll(NoticeUtil.dealNoticeList(json, mGson));
						} else {// 下拉刷新
							List<NoticeInfo> noticeInfos = NoticeUtil.dealNoticeList(json, mGson);
							// Fetched items are prepended one by one if their id is new. For
							// example, existing ids [3,2] and fetched [5,4,3] give [5,3,2], then
							// [4,5,3,2]; 3 is skipped.
							for (int i = 0; i < noticeInfos.size(); i++) {// 已存在的数据去除
								NoticeInfo info = noticeInfos.get(i);
								boolean isExist = false;
								for (int j = 0; j < noticeList.size(); j++) {
									if (noticeList.get(j).getNoticeId().equals(info.getNoticeId())) {
										isExist = true;
									}
								}
								if (!isExist) {
									noticeList.add(0, info);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// With no adapter yet, because the first load was empty, only the list changes
				// here.
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
				}
			}
		});
	}

/**
 * 有些参数是方法参数诶,适配器在一开始初始化的是时候使用,防止方法重载的繁琐定义成员变量使用
 */
class MyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView, so click listeners must not read it later.
	 */
	private MyHolder mHolder;
	/**
	 * Also overwritten on each bind; rowInfo below keeps the row's own notice.
	 */
	private NoticeInfo noticeInfo;// 当前消息对象

	public MyAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int result=0;
		if(noticeList!=null){
			result = noticeList.size();
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		Object result=null;
		if(noticeList!=null){
			result=noticeList.get(position);
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when its tag is a MyHolder; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() instanceof MyHolder) {
			mHolder = (MyHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_main, null);
			mHolder = new MyHolder();
			mHolder.tvNoticeContent = (TextView) convertView.findViewById(R.id.tv_notice_content);
			mHolder.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tv_notice_title);
			mHolder.tvNoticeTime = (TextView) convertView.findViewById(R.id.tv_notice_time);
			mHolder.llNotice = convertView.findViewById(R.id.ll_notice);
			mHolder.tv_markAsUnread = (TextView) convertView.findViewById(R.id.tv_markAsUnread);
			mHolder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
			mHolder.iv_red_oval = (ImageView) convertView.findViewById(R.id.iv_red_oval);
			mHolder.tv_notice_detail =  (TextView) convertView.findViewById(R.id.tv_notice_detail);
			convertView.setTag(mHolder);
		}
		noticeInfo = noticeList.get(position);
		// 本行的消息对象,供删除时使用
		final NoticeInfo rowInfo = noticeInfo;
		mHolder.tvNoticeTitle.setText(noticeInfo.getNoticeTitle());
		mHolder.tvNoticeTime.setText(noticeInfo.getPublicTime());
		// Notice content is rendered as HTML.
		mHolder.tvNoticeContent.setText(Html.fromHtml(noticeInfo.getNoticeContent()));		// 0:未读,显示加粗;其他:已读,灰色显示
		// Read status 0 shows a bold black title; any other value shows a plain grey title.
		if (noticeInfo.getReadStatus() == 0) {
			mHolder.tvNoticeTitle.getPaint().setFakeBoldText(true);
			mHolder.tvNoticeTitle.setTextColor(getResources().getColor(R.color.black));
		} else {
			mHolder.tvNoticeTitle.getPaint().setFakeBoldText(false);
			mHolder.tvNoticeTitle.setTextColor(getResources().getColor(R.color.gainsboro2));
		}
		mHolder.tvNoticeTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Position is checked against the list size before the index is handed to the
				// detail screen.
				if (position > noticeList.size()) {
					return;
				}
				// 为类静态变量赋值,详情界面中使用
				NoticeDetailActivity.noticeIndex = position;
				// 跳转到通知详情的界面
				Intent intent = new Intent(NoticeMainActivity.this, NoticeDetailActivity.class);
				// Started without a request code, unlike the detail button below, so its result
				// never reaches onActivityResult.
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			}
		});
		mHolder.tv_notice_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (position > noticeList.size()) {
					return;
				}
				// 为类静态变量赋值,详情界面中使用
				NoticeDetailActivity.noticeIndex = position;
				// 跳转到通知详情的界面
				Intent intent = new Intent(NoticeMainActivity.this, NoticeDetailActivity.class);
				intent.putExtra("title",getIntent().getStringExtra("title"));
				// Request code 2 is the one onActivityResult checks.
				startActivityForResult(intent,2);
				overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
			}
		});
		mHolder.tv_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu buttons sit two levels below their SlideLayout, so this cast depends on
				// the item_main layout.
				SlideLayout slideLayout = (SlideLayout)(v.getParent().getParent());
				slideLayout.closeMenu();
				// Removes the captured object, not the index, so it targets this row even if
				// positions have shifted.
				noticeList.remove(rowInfo);
				myAdapter.notifyDataSetChanged();
			}
		});
		mHolder.tv_markAsUnread.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlideLayout slideLayout = (SlideLayout)(v.getParent().getParent());
				slideLayout.closeMenu();
			}
		});
		// 只要有滑出视图,这个布局单独存在
		SlideLayout slMain = (SlideLayout) convertView.findViewById(R.id.sl_main);
		// A listener is attached on every bind so each row reports open, down and close to the
		// shared tracker below.
		slMain.setOnStateChangeListenter(new MyOnStateChangeListenter());

		return convertView;
	}

	// 视图持有类
	private class MyHolder {
		TextView tvNoticeTitle, tvNoticeContent, tvNoticeTime;
		TextView tv_markAsUnread,tv_remove,tv_notice_detail;
		View llNotice;
		ImageView iv_red_oval;
	}
}

	/**
	 * The row whose slide menu is currently open, or null when none is.
	 */
	private SlideLayout slideLayout;

	class MyOnStateChangeListenter implements SlideLayout.OnStateChangeListenter {

		@Override
		public void onOpen(SlideLayout layout) {
			slideLayout = layout;
		}

		@Override
		public void onDown(SlideLayout layout) {
			// Touching another row closes the menu that is already open.
			if(slideLayout != null && slideLayout != layout) {
				slideLayout.closeMenu();
			}
		}

		@Override
		public void onClose(SlideLayout layout) {
			// Cleared only if the closing row is the one being tracked.
			if(slideLayout == layout) {
				slideLayout = null;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a detail screen started with code 2 that returns RESULT_OK and sets
		// "backToOrderPage" makes this screen pass the flag up and finish.
		if (2 == requestCode && RESULT_OK == resultCode && data.getBooleanExtra("backToOrderPage", false)) {
			Intent intent = new Intent();
			intent.putExtra("backToOrderPage", true);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
		}
	}

}
