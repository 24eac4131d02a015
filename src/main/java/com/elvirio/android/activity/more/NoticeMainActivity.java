/*
 * Lists notices held in the static noticeList, which NoticeDetailActivity also reads and changes
 * by index. onCreate shows a watermark, wires up BaseListView and asks NoticeUtil.getAllNoticeList
 * for the first page. mHandler then replaces the list and builds MyAdapter, or shows the failure
 * text. Pull-to-refresh and load-more go through BaseListView.requestServer, and their results
 * come back in onListViewResponse, which merges them on mHandler's thread. Tapping a row sets
 * NoticeDetailActivity.noticeIndex and opens the detail screen; onResume redraws the rows so that
 * read-state changes show.
 */
package com.elvirio.android.activity.more;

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
import com.elvirio.android.pojo.NoticeInfo;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.Watermark;
import com.elvirio.android.util.notice.NoticeUtil;
import com.elvirio.android.widget.BaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoticeMainActivity extends AppCompatActivity implements BaseListView.BaseListListener, AdapterView.OnItemClickListener {

	public static final int HANDLER_INIT_VIEW = 1;
	public static final int HANDLER_INIT_VIEW_FAIL = 2;
	public static final int HANDLER_MORE_VIEW = 3;
	public static final int HANDLER_MORE_VIEW_FAIL = 4;
	public static final String BUNDLE_FORMLOGIN_SHOW_NOTICE = "BUNDLE_FORMLOGIN";
	private BaseListView lv_notice_list;
	private TextView tv_top_title;
	private ImageView iv_top_back;
	private MyAdapter myAdapter;
	/**
	 * The list is shared with the detail screen, which reads it by position, so its order and size
	 * decide what noticeIndex points at.
	 */
	public static List<NoticeInfo> noticeList = new ArrayList<NoticeInfo>();
	private Gson mGson;
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_INIT_VIEW:
				try {
					JSONObject result = (JSONObject) msg.obj;
					noticeList.clear();
					// The list is cleared before addAll, so the first load replaces its contents
					// instead of appending; the "more" flag turns load-more on, and optBoolean
					// gives false when the flag is missing.
					noticeList.addAll(NoticeUtil.dealNoticeList(result, mGson));
					// 设置是否显示"加载更多"
					lv_notice_list.getListView().setPullLoadEnable(result.optBoolean("more"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An exception above can leave the list empty, which ends in the no-notices
				// failure view.
				if (noticeList != null && noticeList.size() > 0) {
					myAdapter = new MyAdapter(NoticeMainActivity.this);
					lv_notice_list.setListAdapter(myAdapter);
					lv_notice_list.setVisibility(View.VISIBLE);
				} else {
					lv_notice_list.do4Fail("没有通知信息");
				}
				break;
			case HANDLER_INIT_VIEW_FAIL:
				// A message with no text falls back to the server-busy string resource.
				String msgStr = StringUtil.isNull(msg.obj) ? getResources().getString(R.string.alert_server_busy) : msg.obj.toString();
				lv_notice_list.do4Fail(msgStr);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_main);
		// Registered with CollectActivityUtils here and removed in onDestroy.
		CollectActivityUtils.addCollectActivity(this);
		//利用SharedPreferences取得司机姓名和手机号码显示出水印
		SharedPreferences mSharedPreferences = getSharedPreferences("driver_data", Context.MODE_PRIVATE);
		// The defaults apply when the preferences lack these keys; the watermark reads as
		// name【phone】.
		String driverName =mSharedPreferences.getString("driverName", "示例物流");
		String phoneNum = mSharedPreferences.getString("cellPhone", "***");
		Watermark.getInstance().show(this,driverName+"【"+phoneNum+"】");
		lv_notice_list = (BaseListView) findViewById(R.id.lv_notice_list);
		lv_notice_list.setBaseListListener(this);
		lv_notice_list.setOnItemClickListener(this);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title_new);
		iv_top_back = (ImageView) findViewById(R.id.iv_top_back_new);
		tv_top_title.setText("通知");
		iv_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The exit animation is set right after finish so that it applies to leaving this
				// screen.
				NoticeMainActivity.this.overridePendingTransition(R.anim.anim_left_enter_right, R.anim.anim_left_to_right);
			}
		});
		// Refresh is on from the start; load-more is turned on only by the first response.
		lv_notice_list.getListView().setPullRefreshEnable(true);
		mGson = new Gson();
		NoticeUtil.getAllNoticeList(this, mHandler);
	}
	@Override
	protected void onResume() {
		try {
			// Redraws the rows so that a notice marked read on the detail screen changes from bold
			// black to gray.
			if(myAdapter != null)
				myAdapter.notifyDataSetChanged();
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
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent reloads the whole list through the same HANDLER_INIT_VIEW path.
		NoticeUtil.getAllNoticeList(this, mHandler);
		super.onNewIntent(intent);
	}

	/**
	 * @describe 通知列表适配器
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * noticeInfo and mHolder are reused fields, overwritten on each getView call.
		 */
		private NoticeInfo noticeInfo;
		private LayoutInflater mInflater;
		private MyHolder mHolder;
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (NoticeMainActivity.noticeList != null ? NoticeMainActivity.noticeList.size() : 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return (NoticeMainActivity.noticeList != null ? NoticeMainActivity.noticeList.get(position) : null);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if its tag is a MyHolder; otherwise a new row is
			// inflated.
			if (convertView == null || !(convertView.getTag() instanceof MyHolder)) {
				convertView = mInflater.inflate(R.layout.notice_item_layout, null);
				mHolder = new MyHolder();
				mHolder.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
				mHolder.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
				mHolder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
				mHolder.ll_notice = convertView.findViewById(R.id.ll_notice);
				convertView.setTag(mHolder);
			} else {
				mHolder = (MyHolder) convertView.getTag();
			}
			noticeInfo = NoticeMainActivity.noticeList.get(position);
			mHolder.tv_notice_title.setText(noticeInfo.getNoticeTitle());
			mHolder.tv_notice_time.setText(noticeInfo.getPublicTime());
			mHolder.tv_notice_content.setText(Html.fromHtml(noticeInfo.getNoticeContent()));
			// Read status 0 (unread) gives a bold black title; any other value gives a normal gray
			// title.
			if(noticeInfo.getReadStatus() == 0){
				mHolder.tv_notice_title.getPaint().setFakeBoldText(true);
				mHolder.tv_notice_title.setTextColor(getResources().getColor(R.color.black));
			}else{
				mHolder.tv_notice_title.getPaint().setFakeBoldText(false);
				mHolder.tv_notice_title.setTextColor(getResources().getColor(R.color.gainsboro2));
			}
			mHolder.ll_notice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is fixed when the row is bound, and the list may have shrunk since,
					// so an index past the end is ignored.
					if(position >= noticeList.size()){//防止出现指针溢出
						return;
					}
					NoticeDetailActivity.noticeIndex = position;
					Intent intent = new Intent(NoticeMainActivity.this, NoticeDetailActivity.class);
					startActivity(intent);
					NoticeMainActivity.this.overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
				}
			});
			return convertView;
		}

		private class MyHolder {
			View ll_notice;
			TextView tv_notice_title;
			TextView tv_notice_time;
			TextView tv_notice_content;
		}
	}

	/**
	 * Left empty; taps are handled by each row's ll_notice listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onLoadMore() {
		StringBuilder urlBuilder = new StringBuilder();
		// The relative path has an empty prefix; "pageNo" and "more" are passed to requestServer
		// as they are.
		urlBuilder.append("").append("/m/notice/info");
		lv_notice_list.requestServer(urlBuilder.toString(), "pageNo", "more");
	}

	@Override
	public void onRefresh() {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("").append("/m/notice/info");
		lv_notice_list.requestServer(urlBuilder.toString());
	}

	@Override
	public void onListViewResponse(final int statusCode, final int type, final JSONObject result) {
		// Posting to mHandler makes the list change and the adapter refresh on that handler's
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A status other than 200 skips the merge, but the adapter is still refreshed.
				if (statusCode == 200) {
					try {
						// Type 101 appends the page. Any other type inserts each fetched notice
						// whose id is not yet present at the front. For example, [A,B] plus
						// fetched [C,D] gives C at 0 and then D at 0, which is [D,C,A,B].
						if (type == 101) {
							NoticeMainActivity.noticeList.addAll(NoticeUtil.dealNoticeList(result, mGson));
						} else {
							List<NoticeInfo> temp = NoticeUtil.dealNoticeList(result, mGson);
							for (int i = 0; i < temp.size(); i++) {
								NoticeInfo dInfo = temp.get(i);
								boolean isHadInfo = false;
								for (int j = 0; j < NoticeMainActivity.noticeList.size(); j++) {
									// The inner loop scans the whole list for each fetched notice,
									// so the merge costs fetched × existing comparisons.
									if (NoticeMainActivity.noticeList.get(j).getNoticeId().equals(dInfo.getNoticeId())) {
										isHadInfo = true;
									}
								}
								if (!isHadInfo) {
									NoticeMainActivity.noticeList.add(0, dInfo);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (myAdapter != null)
					myAdapter.notifyDataSetChanged();
			}
		});
	}
}
