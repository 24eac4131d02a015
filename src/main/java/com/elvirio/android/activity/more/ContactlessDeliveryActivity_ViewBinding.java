/*
 * Connects ContactlessDeliveryActivity's layout to its fields and click handler. The constructor
 * looks up five views by id, assigns them to the activity's fields and puts click listeners on
 * three of them, each calling onViewClicked. unbind undoes this once, clearing the fields and
 * listeners so the views no longer refer back to the activity.
 */
package com.elvirio.android.activity.more;

import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps the activity and the three clickable views so unbind can detach exactly the listeners it
 * installed.
 */
public class ContactlessDeliveryActivity_ViewBinding implements Unbinder {
  private ContactlessDeliveryActivity target;

  private View rlCldPicClickable;
  private View tvCuConfirmClickable;
  private View topBackClickable;

  public ContactlessDeliveryActivity_ViewBinding(ContactlessDeliveryActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ContactlessDeliveryActivity_ViewBinding(ContactlessDeliveryActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when a required id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.rl_cld_pic, "field 'rlCldPic' and method 'onViewClicked'");
    target.rlCldPic = Utils.castView(view, R.id.rl_cld_pic, "field 'rlCldPic'", RelativeLayout.class);
    rlCldPicClickable = view;
    // DebouncingOnClickListener ignores a click arriving right after another debounced click,
    // which guards the confirm button against a double submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivCldPic = Utils.findRequiredViewAsType(source, R.id.iv_cld_pic, "field 'ivCldPic'", ImageView.class);
    target.tvContactlessClickAgreed = Utils.findRequiredViewAsType(source, R.id.tv_contactless_click_agreed, "field 'tvContactlessClickAgreed'", CheckBox.class);
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cu_confirm, "field 'tvCuConfirm' and method 'onViewClicked'");
    target.tvCuConfirm = Utils.castView(view, R.id.tv_cu_confirm, "field 'tvCuConfirm'", TextView.class);
    tvCuConfirmClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back arrow gets a listener but no field.
    view = Utils.findRequiredView(source, R.id.iv_top_back_new, "method 'onViewClicked'");
    topBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ContactlessDeliveryActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCldPic = null;
    target.ivCldPic = null;
    target.tvContactlessClickAgreed = null;
    target.tvTopTitleNew = null;
    target.tvCuConfirm = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    rlCldPicClickable.setOnClickListener(null);
    rlCldPicClickable = null;
    tvCuConfirmClickable.setOnClickListener(null);
    tvCuConfirmClickable = null;
    topBackClickable.setOnClickListener(null);
    topBackClickable = null;
  }
}
