/*
 * Connects BillDetailActivity's annotated fields and click handler to the inflated layout. The
 * constructor finds each view by id in source (the window's decor view by default), casts it to
 * the field's type and assigns it. The five clickable views also get a debounced listener that
 * forwards to onViewClicked, and they are kept in fields so unbind can detach them. unbind nulls
 * every view field on the activity and removes those listeners; it may run once only, because a
 * second call finds target null and throws.
 */
package com.elvirio.android.activity.more;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  private View tvAbdDateView;
  private View tvAbdTypeView;
  private View tvBdStartTimeView;
  private View tvBdEndTimeView;
  private View btnBdCheckView;

  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    // The default source is the decor view, so the activity's layout must already be set when
    // binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent, naming the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_abd_date, "field 'tvAbdDate' and method 'onViewClicked'");
    target.tvAbdDate = Utils.castView(view, R.id.tv_abd_date, "field 'tvAbdDate'", TextView.class);
    tvAbdDateView = view;
    // Accepted clicks reach onViewClicked with the clicked view, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_abd_type, "field 'tvAbdType' and method 'onViewClicked'");
    target.tvAbdType = Utils.castView(view, R.id.tv_abd_type, "field 'tvAbdType'", TextView.class);
    tvAbdTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.rlvAbdData = Utils.findRequiredViewAsType(source, R.id.rlv_abd_data, "field 'rlvAbdData'", RecyclerView.class);
    target.srlBdRefresh = Utils.findRequiredViewAsType(source, R.id.srl_bd_refresh, "field 'srlBdRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bd_start_time, "field 'tvBdStartTime' and method 'onViewClicked'");
    target.tvBdStartTime = Utils.castView(view, R.id.tv_bd_start_time, "field 'tvBdStartTime'", TextView.class);
    tvBdStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bd_end_time, "field 'tvBdEndTime' and method 'onViewClicked'");
    target.tvBdEndTime = Utils.castView(view, R.id.tv_bd_end_time, "field 'tvBdEndTime'", TextView.class);
    tvBdEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bd_check, "field 'btnBdCheck' and method 'onViewClicked'");
    target.btnBdCheck = Utils.castView(view, R.id.btn_bd_check, "field 'btnBdCheck'", Button.class);
    btnBdCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    target.tvTopFunName = Utils.findRequiredViewAsType(source, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BillDetailActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call trips the guard above.
    this.target = null;

    target.tvAbdDate = null;
    target.tvAbdType = null;
    target.rlvAbdData = null;
    target.srlBdRefresh = null;
    target.tvBdStartTime = null;
    target.tvBdEndTime = null;
    target.btnBdCheck = null;
    target.ivTopBackNew = null;
    target.tvTopTitleNew = null;
    target.ivTopFunImg = null;
    target.tvTopFunName = null;
    target.llTopFunNew = null;
    target.llTopAllNew = null;

    // Detaching listeners stops the views from calling back into the activity.
    tvAbdDateView.setOnClickListener(null);
    tvAbdDateView = null;
    tvAbdTypeView.setOnClickListener(null);
    tvAbdTypeView = null;
    tvBdStartTimeView.setOnClickListener(null);
    tvBdStartTimeView = null;
    tvBdEndTimeView.setOnClickListener(null);
    tvBdEndTimeView = null;
    btnBdCheckView.setOnClickListener(null);
    btnBdCheckView = null;
  }
}
