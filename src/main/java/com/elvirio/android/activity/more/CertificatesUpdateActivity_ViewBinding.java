/*
 * Binds the views of a certificate-update screen to fields on a CertificatesUpdateActivity and
 * sends clicks on six of those views to the activity's onViewClicked. One of the constructors must
 * run before the activity touches any bound field. That constructor looks up each view by resource
 * id under a root view, checks its type, stores it on the activity, and for clickable views keeps
 * a reference here too. Calling unbind reverses this by clearing the fields and detaching the
 * listeners, and it may run only once.
 */
package com.elvirio.android.activity.more;

import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and the six clickable views between binding and unbinding; target being null
 * marks the bindings as cleared.
 */
public class CertificatesUpdateActivity_ViewBinding implements Unbinder {
  private CertificatesUpdateActivity target;

  /**
   * Each view7f… field keeps one clickable view only so that unbind can remove its listener; plain
   * views are not stored here.
   */
  private View view7f090199;

  private View view7f0903ab;

  private View view7f0902c8;

  private View view7f0902c7;

  private View view7f0902c6;

  private View view7f0903aa;

  /**
   * For an activity, the window's decor view is the root, so every id below is searched across the
   * whole content hierarchy.
   */
  public CertificatesUpdateActivity_ViewBinding(CertificatesUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are looked up and assigned in a fixed order, and any missing or mistyped view throws
   * before later fields are set, leaving the activity partly bound.
   */
  public CertificatesUpdateActivity_ViewBinding(final CertificatesUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field and method when the
    // id is absent under source, so a layout change that drops this id fails here rather than
    // later.
    view = Utils.findRequiredView(source, R.id.iv_top_back_new, "field 'ivTopBackNew' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws with the quoted description if
    // the layout declares a different type.
    target.ivTopBackNew = Utils.castView(view, R.id.iv_top_back_new, "field 'ivTopBackNew'", ImageView.class);
    view7f090199 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so quick double taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share one handler and pass themselves as p0, so the activity
        // must tell them apart from the view it receives.
        target.onViewClicked(p0);
      }
    });
    // These three views need no listener, so the single-step lookup that finds and casts them is
    // enough.
    target.tvTopTitleNew = Utils.findRequiredViewAsType(source, R.id.tv_top_title_new, "field 'tvTopTitleNew'", TextView.class);
    target.ivTopFunctionNew = Utils.findRequiredViewAsType(source, R.id.iv_top_fun_img, "field 'ivTopFunctionNew'", ImageView.class);
    target.llTopNew = Utils.findRequiredViewAsType(source, R.id.ll_top_all_new, "field 'llTopNew'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cu_explain, "field 'tvCuExplain' and method 'onViewClicked'");
    target.tvCuExplain = Utils.castView(view, R.id.tv_cu_explain, "field 'tvCuExplain'", TextView.class);
    view7f0903ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCuZhengmian = Utils.findRequiredViewAsType(source, R.id.iv_cu_zhengmian, "field 'ivCuZhengmian'", ImageView.class);
    target.ivCuZhengmianPic = Utils.findRequiredViewAsType(source, R.id.iv_cu_zhengmian_pic, "field 'ivCuZhengmianPic'", ImageView.class);
    target.ivCuZhengmianLoad = Utils.findRequiredViewAsType(source, R.id.iv_cu_zhengmian_load, "field 'ivCuZhengmianLoad'", ImageView.class);
    target.tvCuLoadZhengmianStatus = Utils.findRequiredViewAsType(source, R.id.tv_cu_load_zhengmian_status, "field 'tvCuLoadZhengmianStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cu_idCard_zhengmian, "field 'rlCuIdCardZhengmian' and method 'onViewClicked'");
    target.rlCuIdCardZhengmian = Utils.castView(view, R.id.rl_cu_idCard_zhengmian, "field 'rlCuIdCardZhengmian'", RelativeLayout.class);
    view7f0902c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCuFanmian = Utils.findRequiredViewAsType(source, R.id.iv_cu_fanmian, "field 'ivCuFanmian'", ImageView.class);
    target.ivCuFanmianPic = Utils.findRequiredViewAsType(source, R.id.iv_cu_fanmian_pic, "field 'ivCuFanmianPic'", ImageView.class);
    target.ivCuFanmianLoad = Utils.findRequiredViewAsType(source, R.id.iv_cu_fanmian_load, "field 'ivCuFanmianLoad'", ImageView.class);
    target.tvCuLoadFanmianStatus = Utils.findRequiredViewAsType(source, R.id.tv_cu_load_fanmian_status, "field 'tvCuLoadFanmianStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cu_idCard_fanmian, "field 'rlCuIdCardFanmian' and method 'onViewClicked'");
    target.rlCuIdCardFanmian = Utils.castView(view, R.id.rl_cu_idCard_fanmian, "field 'rlCuIdCardFanmian'", RelativeLayout.class);
    view7f0902c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIdCardEndTime = Utils.findRequiredViewAsType(source, R.id.tv_idCard_end_time, "field 'tvIdCardEndTime'", TextView.class);
    target.ivCuHeathyCard = Utils.findRequiredViewAsType(source, R.id.iv_cu_heathyCard, "field 'ivCuHeathyCard'", ImageView.class);
    target.ivCuHealthyCardPic = Utils.findRequiredViewAsType(source, R.id.iv_cu_healthy_card_pic, "field 'ivCuHealthyCardPic'", ImageView.class);
    target.ivCuHealthyCardLoad = Utils.findRequiredViewAsType(source, R.id.iv_cu_healthy_card_load, "field 'ivCuHealthyCardLoad'", ImageView.class);
    target.tvCuHealthyCardStatus = Utils.findRequiredViewAsType(source, R.id.tv_cu_healthy_card_status, "field 'tvCuHealthyCardStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cu_healthy, "field 'rlCuHealthy' and method 'onViewClicked'");
    target.rlCuHealthy = Utils.castView(view, R.id.rl_cu_healthy, "field 'rlCuHealthy'", RelativeLayout.class);
    view7f0902c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHealthyEndTime = Utils.findRequiredViewAsType(source, R.id.tv_healthy_end_time, "field 'tvHealthyEndTime'", TextView.class);
    // The last clickable view is bound like the others; adding a new one needs a matching stored
    // field here and a matching detach in unbind.
    view = Utils.findRequiredView(source, R.id.tv_cu_confirm, "field 'tvCuConfirm' and method 'onViewClicked'");
    target.tvCuConfirm = Utils.castView(view, R.id.tv_cu_confirm, "field 'tvCuConfirm'", TextView.class);
    view7f0903aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target was set to null by the first call.
   */
  @Override
  public void unbind() {
    CertificatesUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views, so a failure later in this method still counts the
    // bindings as cleared.
    this.target = null;

    // Nulling the fields stops the activity from holding on to views that belong to a layout that
    // is being torn down.
    target.ivTopBackNew = null;
    target.tvTopTitleNew = null;
    target.ivTopFunctionNew = null;
    target.llTopNew = null;
    target.tvCuExplain = null;
    target.ivCuZhengmian = null;
    target.ivCuZhengmianPic = null;
    target.ivCuZhengmianLoad = null;
    target.tvCuLoadZhengmianStatus = null;
    target.rlCuIdCardZhengmian = null;
    target.ivCuFanmian = null;
    target.ivCuFanmianPic = null;
    target.ivCuFanmianLoad = null;
    target.tvCuLoadFanmianStatus = null;
    target.rlCuIdCardFanmian = null;
    target.tvIdCardEndTime = null;
    target.ivCuHeathyCard = null;
    target.ivCuHealthyCardPic = null;
    target.ivCuHealthyCardLoad = null;
    target.tvCuHealthyCardStatus = null;
    target.rlCuHealthy = null;
    target.tvHealthyEndTime = null;
    target.tvCuConfirm = null;

    // Each anonymous listener captured the activity, so detaching them prevents the views from
    // keeping the activity reachable after unbind.
    view7f090199.setOnClickListener(null);
    view7f090199 = null;
    view7f0903ab.setOnClickListener(null);
    view7f0903ab = null;
    view7f0902c8.setOnClickListener(null);
    view7f0902c8 = null;
    view7f0902c7.setOnClickListener(null);
    view7f0902c7 = null;
    view7f0902c6.setOnClickListener(null);
    view7f0902c6 = null;
    view7f0903aa.setOnClickListener(null);
    view7f0903aa = null;
  }
}
