/*
 * Binds the views of the work attendance screen to the activity's fields and sends clicks on five
 * of them to its onViewClicked. The constructor finds each view by id in the given root, casts it
 * to the field's type and stores it on the target. Each clickable view is also kept in a field of
 * this class so that unbind can detach its listener. unbind clears everything the constructor set,
 * and a second call throws.
 */
package com.elvirio.android.activity.order;

import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkAttendanceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private WorkAttendanceActivity target;
  /**
   * These five fields keep the clickable views apart from the activity's fields so unbind can
   * remove their listeners; for the close view this is the only reference.
   */
  private View viewLlWaSignCustomer;
  private View viewTvWaSign;
  private View viewIvWaChangeWorkStatus;
  private View viewIvTopFunctionNew;
  private View viewClose;

  public WorkAttendanceActivity_ViewBinding(WorkAttendanceActivity target) {
    // Searches every id in the whole window's decor view, so the activity's content must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public WorkAttendanceActivity_ViewBinding(final WorkAttendanceActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired or cast call throws if the id is absent from source or the view is of
    // another type; the quoted string names the field or method in that error.
    target.srlWaRefresh = Utils.findRequiredViewAsType(source, R.id.srl_wa_refresh, "field 'srlWaRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_wa_sign_customer, "field 'llWaSignCustomer' and method 'onViewClicked'");
    target.llWaSignCustomer = Utils.castView(view, R.id.ll_wa_sign_customer, "field 'llWaSignCustomer'", LinearLayout.class);
    viewLlWaSignCustomer = view;
    // All five listeners call the same onViewClicked, so the activity can only tell them apart by
    // the id of v; the debouncing listener guards against one tap firing it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWaDistance = Utils.findRequiredViewAsType(source, R.id.tv_wa_distance, "field 'tvWaDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wa_sign, "field 'tvWaSign' and method 'onViewClicked'");
    target.tvWaSign = Utils.castView(view, R.id.tv_wa_sign, "field 'tvWaSign'", TextView.class);
    viewTvWaSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wa_change_work_status, "field 'ivWaChangeWorkStatus' and method 'onViewClicked'");
    // Cast to TextView, so the layout element with this id must be a TextView even though the
    // field is named like an image view, or binding throws.
    target.ivWaChangeWorkStatus = Utils.castView(view, R.id.iv_wa_change_work_status, "field 'ivWaChangeWorkStatus'", TextView.class);
    viewIvWaChangeWorkStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWaDriverPosition = Utils.findRequiredViewAsType(source, R.id.tv_wa_driver_position, "field 'tvWaDriverPosition'", TextView.class);
    target.tvWaDriverName = Utils.findRequiredViewAsType(source, R.id.tv_wa_driver_name, "field 'tvWaDriverName'", TextView.class);
    target.tvWaSignCustomer = Utils.findRequiredViewAsType(source, R.id.tv_wa_sign_customer, "field 'tvWaSignCustomer'", AlwaysMarqueeTextView.class);
    target.ivWaWorking = Utils.findRequiredViewAsType(source, R.id.iv_wa_working, "field 'ivWaWorking'", ImageView.class);
    target.ivWaWorkingStatus = Utils.findRequiredViewAsType(source, R.id.iv_wa_working_status, "field 'ivWaWorkingStatus'", ImageView.class);
    target.ivWaRest = Utils.findRequiredViewAsType(source, R.id.iv_wa_rest, "field 'ivWaRest'", ImageView.class);
    target.ivWaRestStatus = Utils.findRequiredViewAsType(source, R.id.iv_wa_rest_status, "field 'ivWaRestStatus'", ImageView.class);
    target.tvWaTodayTime = Utils.findRequiredViewAsType(source, R.id.tv_wa_today_time, "field 'tvWaTodayTime'", TextView.class);
    target.tvWaTodayDizhi = Utils.findRequiredViewAsType(source, R.id.tv_wa_today_dizhi, "field 'tvWaTodayDizhi'", TextView.class);
    target.tvWaTodayCiri = Utils.findRequiredViewAsType(source, R.id.tv_wa_today_ciri, "field 'tvWaTodayCiri'", TextView.class);
    target.tvWaTommrowTime = Utils.findRequiredViewAsType(source, R.id.tv_wa_tommrow_time, "field 'tvWaTommrowTime'", TextView.class);
    target.tvWaTommorwCiri = Utils.findRequiredViewAsType(source, R.id.tv_wa_tommorw_ciri, "field 'tvWaTommorwCiri'", TextView.class);
    target.tvWaTommrowDizhi = Utils.findRequiredViewAsType(source, R.id.tv_wa_tommrow_dizhi, "field 'tvWaTommrowDizhi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_fun_img, "field 'ivTopFunctionNew' and method 'onViewClicked'");
    target.ivTopFunctionNew = Utils.castView(view, R.id.iv_top_fun_img, "field 'ivTopFunctionNew'", ImageView.class);
    viewIvTopFunctionNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopFunName = Utils.findRequiredViewAsType(source, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.llTopNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopNew'", LinearLayout.class);
    target.llWaAttendance = Utils.findRequiredViewAsType(source, R.id.ll_wa_attendance, "field 'llWaAttendance'", LinearLayout.class);
    target.llWaNoAttendance = Utils.findRequiredViewAsType(source, R.id.ll_wa_no_attendance, "field 'llWaNoAttendance'", LinearLayout.class);
    target.titleNotice = Utils.findRequiredViewAsType(source, R.id.title_notice, "field 'titleNotice'", LinearLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'tvNotice'", VerticalTextview.class);
    // The close view is bound only for its click method, so it is looked up without a cast and
    // assigned to no activity field.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared first, so a second call fails at
    // the null check instead of touching the views again.
    WorkAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, leaving the activity with no references to
    // views after unbind.
    target.srlWaRefresh = null;
    target.llWaSignCustomer = null;
    target.tvWaDistance = null;
    target.tvWaSign = null;
    target.ivWaChangeWorkStatus = null;
    target.tvWaDriverPosition = null;
    target.tvWaDriverName = null;
    target.tvWaSignCustomer = null;
    target.ivWaWorking = null;
    target.ivWaWorkingStatus = null;
    target.ivWaRest = null;
    target.ivWaRestStatus = null;
    target.tvWaTodayTime = null;
    target.tvWaTodayDizhi = null;
    target.tvWaTodayCiri = null;
    target.tvWaTommrowTime = null;
    target.tvWaTommorwCiri = null;
    target.tvWaTommrowDizhi = null;
    target.ivTopFunctionNew = null;
    target.tvTopFunName = null;
    target.llTopFunNew = null;
    target.tvTopTitleNew = null;
    target.llTopNew = null;
    target.llWaAttendance = null;
    target.llWaNoAttendance = null;
    target.titleNotice = null;
    target.tvNotice = null;

    // Each anonymous listener refers to the activity, so removing them leaves the views without
    // that link; the local fields are then dropped too.
    viewLlWaSignCustomer.setOnClickListener(null);
    viewLlWaSignCustomer = null;
    viewTvWaSign.setOnClickListener(null);
    viewTvWaSign = null;
    viewIvWaChangeWorkStatus.setOnClickListener(null);
    viewIvWaChangeWorkStatus = null;
    viewIvTopFunctionNew.setOnClickListener(null);
    viewIvTopFunctionNew = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
