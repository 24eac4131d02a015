/*
 * Connects the views of the MeFragment layout to that fragment's fields and sends clicks on eleven
 * views to its single onViewClicked method. The constructor finds each view in source by resource
 * id and casts it for the matching field. For clickable views it also sets a debouncing listener
 * and keeps the raw view privately. unbind clears the seventeen fragment fields and detaches all
 * eleven listeners, and it throws if run a second time.
 */
package com.elvirio.android.fragment;

import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is what makes a repeated unbind
   * throw.
   */
  private MeFragment target;

  /**
   * Raw clickable views, kept so unbind can detach their listeners. rlMe2HelpCenterView has no
   * matching fragment field, so this class holds the only reference to that view.
   */
  private View llMe2UnreadNoticeView;
  private View llMe2UnreceiveOrderView;
  private View llMe2MonthNumView;
  private View rlMe2DriverInfoView;
  private View rlMe2ElearningView;
  private View rlMe2SignRecordView;
  private View rlMe2SchduleView;
  private View rlMe2OperateDataView;
  private View rlMe2SettingView;
  private View tvMe2DeleteQuitView;
  private View rlMe2HelpCenterView;

  /**
   * source must contain every id below. A missing view, or a view of the wrong type, makes the
   * lookup throw IllegalStateException with the quoted description, so any layout mismatch fails
   * during construction.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    target.tvMe2Name = Utils.findRequiredViewAsType(source, R.id.tv_me2_name, "field 'tvMe2Name'", TextView.class);
    target.tvMe2Department = Utils.findRequiredViewAsType(source, R.id.tv_me2_department, "field 'tvMe2Department'", TextView.class);
    target.tvMe2JobPosition = Utils.findRequiredViewAsType(source, R.id.tv_me2_job_position, "field 'tvMe2JobPosition'", TextView.class);
    target.tvMe2UnreadNotice = Utils.findRequiredViewAsType(source, R.id.tv_me2_unread_notice, "field 'tvMe2UnreadNotice'", TextView.class);
    // view is declared at its first use and then reassigned by each later clickable lookup.
    View view = Utils.findRequiredView(source, R.id.ll_me2_unread_notice, "field 'llMe2UnreadNotice' and method 'onViewClicked'");
    target.llMe2UnreadNotice = Utils.castView(view, R.id.ll_me2_unread_notice, "field 'llMe2UnreadNotice'", LinearLayout.class);
    llMe2UnreadNoticeView = view;
    // All eleven listeners call the same target.onViewClicked, which has to branch on p0's id. The
    // debouncing base class filters out rapid repeat taps before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMe2UnreceiveOrder = Utils.findRequiredViewAsType(source, R.id.tv_me2_unreceive_order, "field 'tvMe2UnreceiveOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_me2_unreceive_order, "field 'llMe2UnreceiveOrder' and method 'onViewClicked'");
    target.llMe2UnreceiveOrder = Utils.castView(view, R.id.ll_me2_unreceive_order, "field 'llMe2UnreceiveOrder'", LinearLayout.class);
    llMe2UnreceiveOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMe2MonthNum = Utils.findRequiredViewAsType(source, R.id.tv_me2_month_num, "field 'tvMe2MonthNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_me2_month_num, "field 'llMe2MonthNum' and method 'onViewClicked'");
    target.llMe2MonthNum = Utils.castView(view, R.id.ll_me2_month_num, "field 'llMe2MonthNum'", LinearLayout.class);
    llMe2MonthNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me2_driver_info, "field 'rlMe2DriverInfo' and method 'onViewClicked'");
    target.rlMe2DriverInfo = Utils.castView(view, R.id.rl_me2_driver_info, "field 'rlMe2DriverInfo'", RelativeLayout.class);
    rlMe2DriverInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me2_elearning, "field 'rlMe2Elearning' and method 'onViewClicked'");
    target.rlMe2Elearning = Utils.castView(view, R.id.rl_me2_elearning, "field 'rlMe2Elearning'", RelativeLayout.class);
    rlMe2ElearningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me2_sign_record, "field 'rlMe2SignRecord' and method 'onViewClicked'");
    target.rlMe2SignRecord = Utils.castView(view, R.id.rl_me2_sign_record, "field 'rlMe2SignRecord'", RelativeLayout.class);
    rlMe2SignRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me2_schdule, "field 'rlMe2Schdule' and method 'onViewClicked'");
    target.rlMe2Schdule = Utils.castView(view, R.id.rl_me2_schdule, "field 'rlMe2Schdule'", RelativeLayout.class);
    rlMe2SchduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me2_operate_data, "field 'rlMe2OperateData' and method 'onViewClicked'");
    target.rlMe2OperateData = Utils.castView(view, R.id.rl_me2_operate_data, "field 'rlMe2OperateData'", RelativeLayout.class);
    rlMe2OperateDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me2_setting, "field 'rlMe2Setting' and method 'onViewClicked'");
    target.rlMe2Setting = Utils.castView(view, R.id.rl_me2_setting, "field 'rlMe2Setting'", RelativeLayout.class);
    rlMe2SettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me2_delete_quit, "field 'tvMe2DeleteQuit' and method 'onViewClicked'");
    // tvMe2DeleteQuit is a TextView that accepts clicks. It therefore goes through
    // findRequiredView plus castView, rather than findRequiredViewAsType, so the raw view can be
    // kept for unbind.
    target.tvMe2DeleteQuit = Utils.castView(view, R.id.tv_me2_delete_quit, "field 'tvMe2DeleteQuit'", TextView.class);
    tvMe2DeleteQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh layout is bound without a listener, so unbind only needs to null its field.
    target.srlMe2Refresh = Utils.findRequiredViewAsType(source, R.id.srl_me2_refresh, "field 'srlMe2Refresh'", SmartRefreshLayout.class);
    // The help-center row is looked up only to attach its click handler. The description names
    // just the method, and no fragment field receives the view, so the fragment can reach it only
    // through p0 in onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_me2_help_center, "method 'onViewClicked'");
    rlMe2HelpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first means a second call throws
    // immediately. The local copy is what the rest of the method uses to clear the fragment.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after teardown. Fragment code
    // running after unbind sees null in them.
    target.tvMe2Name = null;
    target.tvMe2Department = null;
    target.tvMe2JobPosition = null;
    target.tvMe2UnreadNotice = null;
    target.llMe2UnreadNotice = null;
    target.tvMe2UnreceiveOrder = null;
    target.llMe2UnreceiveOrder = null;
    target.tvMe2MonthNum = null;
    target.llMe2MonthNum = null;
    target.rlMe2DriverInfo = null;
    target.rlMe2Elearning = null;
    target.rlMe2SignRecord = null;
    target.rlMe2Schdule = null;
    target.rlMe2OperateData = null;
    target.rlMe2Setting = null;
    target.tvMe2DeleteQuit = null;
    target.srlMe2Refresh = null;

    // Each anonymous listener captures the final target parameter, so detaching it removes the
    // path from the view back to the fragment.
    llMe2UnreadNoticeView.setOnClickListener(null);
    llMe2UnreadNoticeView = null;
    llMe2UnreceiveOrderView.setOnClickListener(null);
    llMe2UnreceiveOrderView = null;
    llMe2MonthNumView.setOnClickListener(null);
    llMe2MonthNumView = null;
    rlMe2DriverInfoView.setOnClickListener(null);
    rlMe2DriverInfoView = null;
    rlMe2ElearningView.setOnClickListener(null);
    rlMe2ElearningView = null;
    rlMe2SignRecordView.setOnClickListener(null);
    rlMe2SignRecordView = null;
    rlMe2SchduleView.setOnClickListener(null);
    rlMe2SchduleView = null;
    rlMe2OperateDataView.setOnClickListener(null);
    rlMe2OperateDataView = null;
    rlMe2SettingView.setOnClickListener(null);
    rlMe2SettingView = null;
    tvMe2DeleteQuitView.setOnClickListener(null);
    tvMe2DeleteQuitView = null;
    // The help-center listener is removed like the others, even though no fragment field was ever
    // set for it. Skipping it would leave the captured fragment reachable from that view.
    rlMe2HelpCenterView.setOnClickListener(null);
    rlMe2HelpCenterView = null;
  }
}
