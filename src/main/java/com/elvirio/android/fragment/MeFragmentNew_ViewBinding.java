/*
 * Connects the views of the MeFragmentNew layout to that fragment's fields and sends clicks on
 * twelve of them to the fragment's single onViewClicked method. The constructor looks up each view
 * in source by resource id and casts it to the field's type. For each clickable view it also
 * installs a debouncing listener and keeps the raw view in a private field. unbind reverses all of
 * this: it nulls all twenty-two fragment fields and detaches every listener, and it can succeed
 * only once per instance.
 */
package com.elvirio.android.fragment;

import android.support.v7.widget.CardView;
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

public class MeFragmentNew_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is set in the constructor, and unbind sets it to null and uses that
   * null to detect a second call.
   */
  private MeFragmentNew target;

  /**
   * These raw views are kept only so unbind can remove their listeners. unbind nulls the
   * fragment's own fields before it reaches the listener step, so at that point these are the only
   * handles left to the clickable views.
   */
  private View llMeNoticeView;
  private View llMeDriverMoreView;
  private View cvMeTrainExamView;
  private View cvMeMyEquipmentView;
  private View cvMeUpdateIdcardView;
  private View llMeOprateDataView;
  private View llMeHelpCenterView;
  private View llMeSettingView;
  private View btnMeQuitView;
  private View llMeHistoryOrderView;
  private View llMeAverageTimeView;
  private View llMeOntimeRateView;

  /**
   * source must be an inflated hierarchy containing every id used below. findRequiredView throws
   * IllegalStateException, quoting the description string, when an id is absent, and castView does
   * the same when the view has the wrong type. A layout edit that drops or retypes one of these
   * views therefore fails here, at bind time, rather than later.
   */
  public MeFragmentNew_ViewBinding(final MeFragmentNew target, View source) {
    this.target = target;

    target.ivMeUnreadNotice = Utils.findRequiredViewAsType(source, R.id.iv_me_unread_notice, "field 'ivMeUnreadNotice'", TextView.class);
    // view holds the untyped result of each clickable lookup, so the same object can be cast into
    // the fragment field and also stored untyped for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_me_notice, "field 'llMeNotice' and method 'onViewClicked'");
    target.llMeNotice = Utils.castView(view, R.id.ll_me_notice, "field 'llMeNotice'", LinearLayout.class);
    llMeNoticeView = view;
    // Every listener forwards to the same target.onViewClicked, so that method must tell the
    // sources apart by p0's id. The debouncing base class drops rapid repeat taps before they
    // reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound in one step with no listener and no saved copy, because unbind
    // only has to null the fragment field for them.
    target.tvMeDriverName = Utils.findRequiredViewAsType(source, R.id.tv_me_driver_name, "field 'tvMeDriverName'", TextView.class);
    target.tvMeDriverPosition = Utils.findRequiredViewAsType(source, R.id.tv_me_driver_position, "field 'tvMeDriverPosition'", TextView.class);
    target.tvMeDriverApartment = Utils.findRequiredViewAsType(source, R.id.tv_me_driver_apartment, "field 'tvMeDriverApartment'", TextView.class);
    target.ivMeDriverMore = Utils.findRequiredViewAsType(source, R.id.iv_me_driver_more, "field 'ivMeDriverMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_me_driver_more, "field 'llMeDriverMore' and method 'onViewClicked'");
    target.llMeDriverMore = Utils.castView(view, R.id.ll_me_driver_more, "field 'llMeDriverMore'", LinearLayout.class);
    llMeDriverMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMeFinishOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_me_finish_order_num, "field 'tvMeFinishOrderNum'", TextView.class);
    target.tvMeOntimeRate = Utils.findRequiredViewAsType(source, R.id.tv_me_ontime_rate, "field 'tvMeOntimeRate'", TextView.class);
    target.tvMeAverageTime = Utils.findRequiredViewAsType(source, R.id.tv_me_average_time, "field 'tvMeAverageTime'", TextView.class);
    target.llMeDriverTodayData = Utils.findRequiredViewAsType(source, R.id.ll_me_driver_today_data, "field 'llMeDriverTodayData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cv_me_train_exam, "field 'cvMeTrainExam' and method 'onViewClicked'");
    target.cvMeTrainExam = Utils.castView(view, R.id.cv_me_train_exam, "field 'cvMeTrainExam'", CardView.class);
    cvMeTrainExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_me_my_equipment, "field 'cvMeMyEquipment' and method 'onViewClicked'");
    target.cvMeMyEquipment = Utils.castView(view, R.id.cv_me_my_equipment, "field 'cvMeMyEquipment'", CardView.class);
    cvMeMyEquipmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_me_update_idcard, "field 'cvMeUpdateIdcard' and method 'onViewClicked'");
    target.cvMeUpdateIdcard = Utils.castView(view, R.id.cv_me_update_idcard, "field 'cvMeUpdateIdcard'", CardView.class);
    cvMeUpdateIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_oprate_data, "field 'llMeOprateData' and method 'onViewClicked'");
    target.llMeOprateData = Utils.castView(view, R.id.ll_me_oprate_data, "field 'llMeOprateData'", LinearLayout.class);
    llMeOprateDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_help_center, "field 'llMeHelpCenter' and method 'onViewClicked'");
    target.llMeHelpCenter = Utils.castView(view, R.id.ll_me_help_center, "field 'llMeHelpCenter'", LinearLayout.class);
    llMeHelpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_setting, "field 'llMeSetting' and method 'onViewClicked'");
    target.llMeSetting = Utils.castView(view, R.id.ll_me_setting, "field 'llMeSetting'", LinearLayout.class);
    llMeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_me_quit, "field 'btnMeQuit' and method 'onViewClicked'");
    target.btnMeQuit = Utils.castView(view, R.id.btn_me_quit, "field 'btnMeQuit'", Button.class);
    btnMeQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh layout is bound without any click listener here, so it needs no saved copy for
    // unbind.
    target.srlMeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_me_refresh, "field 'srlMeRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_me_history_order, "field 'llMeHistoryOrder' and method 'onViewClicked'");
    target.llMeHistoryOrder = Utils.castView(view, R.id.ll_me_history_order, "field 'llMeHistoryOrder'", LinearLayout.class);
    llMeHistoryOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_average_time, "field 'llMeAverageTime' and method 'onViewClicked'");
    target.llMeAverageTime = Utils.castView(view, R.id.ll_me_average_time, "field 'llMeAverageTime'", LinearLayout.class);
    llMeAverageTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me_ontime_rate, "field 'llMeOntimeRate' and method 'onViewClicked'");
    target.llMeOntimeRate = Utils.castView(view, R.id.ll_me_ontime_rate, "field 'llMeOntimeRate'", LinearLayout.class);
    llMeOntimeRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind copies target into a local and nulls the field before doing anything else, so a second
   * call throws at once instead of touching the views again. The local copy still lets the rest of
   * the method reach the fragment.
   */
  @Override
  public void unbind() {
    MeFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to views after teardown. Any fragment
    // code that runs after unbind will see null in these fields.
    target.ivMeUnreadNotice = null;
    target.llMeNotice = null;
    target.tvMeDriverName = null;
    target.tvMeDriverPosition = null;
    target.tvMeDriverApartment = null;
    target.ivMeDriverMore = null;
    target.llMeDriverMore = null;
    target.tvMeFinishOrderNum = null;
    target.tvMeOntimeRate = null;
    target.tvMeAverageTime = null;
    target.llMeDriverTodayData = null;
    target.cvMeTrainExam = null;
    target.cvMeMyEquipment = null;
    target.cvMeUpdateIdcard = null;
    target.llMeOprateData = null;
    target.llMeHelpCenter = null;
    target.llMeSetting = null;
    target.btnMeQuit = null;
    target.srlMeRefresh = null;
    target.llMeHistoryOrder = null;
    target.llMeAverageTime = null;
    target.llMeOntimeRate = null;

    // Each listener is an anonymous class that captures the final target parameter, so leaving it
    // attached would keep the fragment reachable from the view. A click after unbind would also
    // still call onViewClicked on a fragment whose view fields are now null.
    llMeNoticeView.setOnClickListener(null);
    llMeNoticeView = null;
    llMeDriverMoreView.setOnClickListener(null);
    llMeDriverMoreView = null;
    cvMeTrainExamView.setOnClickListener(null);
    cvMeTrainExamView = null;
    cvMeMyEquipmentView.setOnClickListener(null);
    cvMeMyEquipmentView = null;
    cvMeUpdateIdcardView.setOnClickListener(null);
    cvMeUpdateIdcardView = null;
    llMeOprateDataView.setOnClickListener(null);
    llMeOprateDataView = null;
    llMeHelpCenterView.setOnClickListener(null);
    llMeHelpCenterView = null;
    llMeSettingView.setOnClickListener(null);
    llMeSettingView = null;
    btnMeQuitView.setOnClickListener(null);
    btnMeQuitView = null;
    llMeHistoryOrderView.setOnClickListener(null);
    llMeHistoryOrderView = null;
    llMeAverageTimeView.setOnClickListener(null);
    llMeAverageTimeView = null;
    llMeOntimeRateView.setOnClickListener(null);
    llMeOntimeRateView = null;
  }
}
