/*
 * Looks up each view the AttendanceStatistics screen uses by id, stores it in the matching field
 * of that activity, and wires the two arrow images to its onViewClicked. The one-argument
 * constructor searches the window's decor view, while the two-argument one searches any given
 * root. unbind reverses this work, nulling every field and detaching both listeners, and it may
 * run only once per binding.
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

import com.haibin.calendarview.CalendarView;
import com.elvirio.android.widget.ScrollListView;

public class AttendanceStatistics_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private AttendanceStatistics target;

  /**
   * The arrow views are kept here so unbind can still remove their listeners after the activity's
   * fields have been nulled.
   */
  private View viewAasLeft;

  private View viewAasRight;

  public AttendanceStatistics_ViewBinding(AttendanceStatistics target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field, when the id is missing from source or the view has
   * another type, so the layout must contain all sixteen views.
   */
  public AttendanceStatistics_ViewBinding(final AttendanceStatistics target, View source) {
    this.target = target;

    View view;
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunctionNew = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunctionNew'", ImageView.class);
    target.llTopNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopNew'", LinearLayout.class);
    target.tvAasMonth = Utils.findRequiredViewAsType(source, R.id.tv_aas_month, "field 'tvAasMonth'", TextView.class);
    target.tvAasAbsence = Utils.findRequiredViewAsType(source, R.id.tv_aas_absence, "field 'tvAasAbsence'", TextView.class);
    target.tvAasNosign = Utils.findRequiredViewAsType(source, R.id.tv_aas_nosign, "field 'tvAasNosign'", TextView.class);
    target.tvAasLate = Utils.findRequiredViewAsType(source, R.id.tv_aas_late, "field 'tvAasLate'", TextView.class);
    target.tvAasLeaveEarly = Utils.findRequiredViewAsType(source, R.id.tv_aas_leave_early, "field 'tvAasLeaveEarly'", TextView.class);
    // The description names both the field and the click method because this view serves both; the
    // cast then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_aas_left, "field 'ivAasLeft' and method 'onViewClicked'");
    target.ivAasLeft = Utils.castView(view, R.id.iv_aas_left, "field 'ivAasLeft'", ImageView.class);
    viewAasLeft = view;
    // DebouncingOnClickListener ignores clicks that follow an accepted one too closely, so a fast
    // double tap on an arrow calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAssTodayOnth = Utils.findRequiredViewAsType(source, R.id.tv_ass_today_onth, "field 'tvAssTodayOnth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_aas_right, "field 'ivAasRight' and method 'onViewClicked'");
    target.ivAasRight = Utils.castView(view, R.id.iv_aas_right, "field 'ivAasRight'", ImageView.class);
    viewAasRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cvAssRili = Utils.findRequiredViewAsType(source, R.id.cv_ass_rili, "field 'cvAssRili'", CalendarView.class);
    target.tvAssToday = Utils.findRequiredViewAsType(source, R.id.tv_ass_today, "field 'tvAssToday'", TextView.class);
    target.llAssNoAttendance = Utils.findRequiredViewAsType(source, R.id.ll_ass_no_attendance, "field 'llAssNoAttendance'", LinearLayout.class);
    target.lvAssAttendanceData = Utils.findRequiredViewAsType(source, R.id.lv_ass_attendance_data, "field 'lvAssAttendanceData'", ScrollListView.class);
    target.tvAasOffsign = Utils.findRequiredViewAsType(source, R.id.tv_aas_offsign, "field 'tvAasOffsign'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceStatistics target = this.target;
    // A second call throws here instead of writing fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the check above catches any later call.
    this.target = null;

    target.tvTopTitleNew = null;
    target.ivTopFunctionNew = null;
    target.llTopNew = null;
    target.tvAasMonth = null;
    target.tvAasAbsence = null;
    target.tvAasNosign = null;
    target.tvAasLate = null;
    target.tvAasLeaveEarly = null;
    target.ivAasLeft = null;
    target.tvAssTodayOnth = null;
    target.ivAasRight = null;
    target.cvAssRili = null;
    target.tvAssToday = null;
    target.llAssNoAttendance = null;
    target.lvAssAttendanceData = null;
    target.tvAasOffsign = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they keep
    // through the captured target.
    viewAasLeft.setOnClickListener(null);
    viewAasLeft = null;
    viewAasRight.setOnClickListener(null);
    viewAasRight = null;
  }
}
