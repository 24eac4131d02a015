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

/**
 * Connects EquipmentDetail's annotated fields to the views in its layout and routes clicks on the
 * cancel and return-confirm views to onViewClicked. The constructor looks up each required view by
 * id and stores it in the activity's field. For the two clickable views it also keeps a reference
 * and attaches a listener. unbind reverses this: it nulls every field, removes both listeners and
 * then refuses a second call.
 */
public class EquipmentDetail_ViewBinding implements Unbinder {
  private EquipmentDetail target;

  /**
   * Holds the cancel view so unbind can remove its click listener.
   */
  private View view2131297244;

  /**
   * Holds the return-confirm view for the same purpose.
   */
  private View view2131297243;

  /**
   * Uses the window's decor view as the root, so lookups cover the activity's whole view tree.
   */
  public EquipmentDetail_ViewBinding(EquipmentDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public EquipmentDetail_ViewBinding(final EquipmentDetail target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The text
    // names the field for the error message.
    target.tvEquipDetailName = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_name, "field 'tvEquipDetailName'", TextView.class);
    target.tvEquipDetailCustomer = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_customer, "field 'tvEquipDetailCustomer'", TextView.class);
    target.tvEquipDetailType = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_type, "field 'tvEquipDetailType'", TextView.class);
    target.tvEquipDetailBack = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_back, "field 'tvEquipDetailBack'", TextView.class);
    target.rlvEquipDetailInfo = Utils.findRequiredViewAsType(source, R.id.rlv_equip_detail_info, "field 'rlvEquipDetailInfo'", RecyclerView.class);
    target.tvEquipDetailOrderid = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_orderid, "field 'tvEquipDetailOrderid'", TextView.class);
    target.tvEquipDetailBackDate = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_back_date, "field 'tvEquipDetailBackDate'", TextView.class);
    target.tvEquipDetailBackType = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_back_type, "field 'tvEquipDetailBackType'", TextView.class);
    target.tvEquipDetailDoPerson = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_do_person, "field 'tvEquipDetailDoPerson'", TextView.class);
    target.tvEquipDetailDoTime = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_do_time, "field 'tvEquipDetailDoTime'", TextView.class);
    // The cancel view is looked up first as a plain View, so the same reference can be cast into
    // the field and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_equip_detail_cancel, "field 'tvEquipDetailCancel' and method 'onViewClicked'");
    target.tvEquipDetailCancel = Utils.castView(view, R.id.tv_equip_detail_cancel, "field 'tvEquipDetailCancel'", TextView.class);
    view2131297244 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap starts one cancel call
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern for the return-confirm view, which also goes to onViewClicked; the method tells
    // the two apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_equip_detail_backconfirm, "field 'tvEquipDetailBackconfirm' and method 'onViewClicked'");
    target.tvEquipDetailBackconfirm = Utils.castView(view, R.id.tv_equip_detail_backconfirm, "field 'tvEquipDetailBackconfirm'", TextView.class);
    view2131297243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvEquipDetailDriverBackDate = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_driver_back_date, "field 'tvEquipDetailDriverBackDate'", TextView.class);
    target.ivTopBackNew = Utils.findRequiredViewAsType(source, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunImg = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunImg'", ImageView.class);
    target.tvTopFunName = Utils.findRequiredViewAsType(source, R.id.tv_top_fun_name, "field 'tvTopFunName'", TextView.class);
    target.llTopFunNew = Utils.findRequiredViewAsType(source, R.id.ll_top_fun_new, "field 'llTopFunNew'", LinearLayout.class);
    target.llTopAllNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopAllNew'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first, so any later call fails at the
    // check below.
    EquipmentDetail target = this.target;
    // A second unbind throws instead of acting on the cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEquipDetailName = null;
    target.tvEquipDetailCustomer = null;
    target.tvEquipDetailType = null;
    target.tvEquipDetailBack = null;
    target.rlvEquipDetailInfo = null;
    target.tvEquipDetailOrderid = null;
    target.tvEquipDetailBackDate = null;
    target.tvEquipDetailBackType = null;
    target.tvEquipDetailDoPerson = null;
    target.tvEquipDetailDoTime = null;
    target.tvEquipDetailCancel = null;
    target.tvEquipDetailBackconfirm = null;
    target.tvEquipDetailDriverBackDate = null;
    target.ivTopBackNew = null;
    target.tvTopTitleNew = null;
    target.ivTopFunImg = null;
    target.tvTopFunName = null;
    target.llTopFunNew = null;
    target.llTopAllNew = null;

    // Both listeners capture the activity, so they are removed here to drop those references.
    view2131297244.setOnClickListener(null);
    view2131297244 = null;
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
  }
}
