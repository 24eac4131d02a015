/*
 * Connects SchedulingManageActivity's fields to views in its layout, and sends clicks on the time
 * selector, status selector and search rows to the activity's onViewClicked. The constructor looks
 * up each view by id and assigns it to the target's field. It also keeps the three clickable
 * views, so that unbind can remove their listeners. unbind clears every field and listener once,
 * and a second call throws.
 */
package com.elvirio.android.activity.more;

import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SchedulingManageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private SchedulingManageActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the same holds for the two fields
   * below.
   */
  private View viewLlSmSelectTime;

  private View viewLlSmSelectStatus;

  private View viewLlSmSerach;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public SchedulingManageActivity_ViewBinding(SchedulingManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchedulingManageActivity_ViewBinding(final SchedulingManageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, naming the quoted field in the message.
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.tvTopFunName = Utils.findRequiredViewAsType(source, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sm_select_time, "field 'llSmSelectTime' and method 'onViewClicked'");
    target.llSmSelectTime = Utils.castView(view, R.id.ll_sm_select_time, "field 'llSmSelectTime'", LinearLayout.class);
    viewLlSmSelectTime = view;
    // Debounced, so a quick double tap reaches onViewClicked once; all three rows call that same
    // method and pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sm_select_status, "field 'llSmSelectStatus' and method 'onViewClicked'");
    target.llSmSelectStatus = Utils.castView(view, R.id.ll_sm_select_status, "field 'llSmSelectStatus'", LinearLayout.class);
    viewLlSmSelectStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sm_serach, "field 'llSmSerach' and method 'onViewClicked'");
    target.llSmSerach = Utils.castView(view, R.id.ll_sm_serach, "field 'llSmSerach'", LinearLayout.class);
    viewLlSmSerach = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSmSelectStatus = Utils.findRequiredViewAsType(source, R.id.tv_sm_select_status, "field 'tvSmSelectStatus'", TextView.class);
    target.TvSmSelectTime = Utils.findRequiredViewAsType(source, R.id._tv_sm_select_time, "field 'TvSmSelectTime'", TextView.class);
    target.rlvSmData = Utils.findRequiredViewAsType(source, R.id.rlv_sm_data, "field 'rlvSmData'", RecyclerView.class);
    target.srlSmRefresh = Utils.findRequiredViewAsType(source, R.id.srl_sm_refresh, "field 'srlSmRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SchedulingManageActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTitleNew = null;
    target.llTopFunNew = null;
    target.tvTopFunName = null;
    target.ivTopFunImg = null;
    target.llTopAllNew = null;
    target.ivTopBackNew = null;
    target.llSmSelectTime = null;
    target.llSmSelectStatus = null;
    target.llSmSerach = null;
    target.tvSmSelectStatus = null;
    target.TvSmSelectTime = null;
    target.rlvSmData = null;
    target.srlSmRefresh = null;

    // Listeners are removed through the saved views, not the target fields, because those fields
    // were just set to null.
    viewLlSmSelectTime.setOnClickListener(null);
    viewLlSmSelectTime = null;
    viewLlSmSelectStatus.setOnClickListener(null);
    viewLlSmSelectStatus = null;
    viewLlSmSerach.setOnClickListener(null);
    viewLlSmSerach = null;
  }
}
