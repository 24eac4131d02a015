/*
 * Connects HistoryOrderTraceActivity's annotated fields to views found under a root view, and
 * routes back-arrow clicks to onViewClicked. The one-argument constructor uses the window's decor
 * view as that root. unbind clears every field and the click listener; it may run only once.
 */
package com.elvirio.android.activity.order;

import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryOrderTraceActivity_ViewBinding implements Unbinder {
  private HistoryOrderTraceActivity target;

  /**
   * Holds the back-arrow view so that unbind can detach its click listener.
   */
  private View view7f090199;

  public HistoryOrderTraceActivity_ViewBinding(HistoryOrderTraceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryOrderTraceActivity_ViewBinding(final HistoryOrderTraceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The string names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_top_back_new, "field 'ivTopBackNew' and method 'onViewClicked'");
    target.ivTopBackNew = Utils.castView(view, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    view7f090199 = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunctionNew = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunctionNew'", ImageView.class);
    target.llTopNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopNew'", LinearLayout.class);
    target.rlvHotData = Utils.findRequiredViewAsType(source, R.id.rlv_hot_data, "field 'rlvHotData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryOrderTraceActivity target = this.target;
    // target also serves as the bound flag: it is nulled first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBackNew = null;
    target.tvTopTitleNew = null;
    target.ivTopFunctionNew = null;
    target.llTopNew = null;
    target.rlvHotData = null;

    view7f090199.setOnClickListener(null);
    view7f090199 = null;
  }
}
