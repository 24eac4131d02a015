/*
 * Connects ScheduleActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's fields, and sends taps on iv_left and iv_right to onViewClicked. unbind undoes
 * this by clearing every field and both click listeners, and it may only be called once.
 */
package com.elvirio.android.activity.more;

import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvirio.android.widget.calendar.MonthDateView;

public class ScheduleActivity_ViewBinding implements Unbinder {

    /**
     * Kept only until unbind, which uses its null value to detect a second call.
     */
    private ScheduleActivity target;
    /**
     * The two arrow views are kept so that unbind can remove their click listeners.
     */
    private View ivLeftView;
    private View ivRightView;

    /**
     * Searches from the window's decor view, so it must run after the activity's content view has
     * been set.
     */
    public ScheduleActivity_ViewBinding(ScheduleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // a different type. A layout lacking any of these ids therefore fails at bind time.
        target.llTopLl = Utils.findRequiredViewAsType(source, R.id.ll_top_ll, "field 'llTopLl'", LinearLayout.class);
        View view;
        // Both arrows share onViewClicked, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        // DebouncingOnClickListener filters out repeated taps that arrive in quick succession, so
        // a double tap on an arrow does not run onViewClicked twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvDateText = Utils.findRequiredViewAsType(source, R.id.tv_date_text, "field 'tvDateText'", TextView.class);
        target.tvWeekText = Utils.findRequiredViewAsType(source, R.id.tv_week_text, "field 'tvWeekText'", TextView.class);
        target.dateOperatorLl = Utils.findRequiredViewAsType(source, R.id.date_operator_ll, "field 'dateOperatorLl'", LinearLayout.class);
        target.mdSignMonthDateView = Utils.findRequiredViewAsType(source, R.id.md_sign_monthDateView, "field 'mdSignMonthDateView'", MonthDateView.class);
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        target.tvScheDriver = Utils.findRequiredViewAsType(source, R.id.tv_sche_driver, "field 'tvScheDriver'", TextView.class);
        target.tvScheDa = Utils.findRequiredViewAsType(source, R.id.tv_sche_da, "field 'tvScheDa'", TextView.class);
        target.llScheQi = Utils.findRequiredViewAsType(source, R.id.ll_sche_qi, "field 'llScheQi'", LinearLayout.class);
        target.lvScheDrivers = Utils.findRequiredViewAsType(source, R.id.lv_sche_drivers, "field 'lvScheDrivers'", ListView.class);
        target.lvScheRider = Utils.findRequiredViewAsType(source, R.id.lv_sche_rider, "field 'lvScheRider'", ListView.class);
        target.llScheRiders = Utils.findRequiredViewAsType(source, R.id.ll_sche_riders, "field 'llScheRiders'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ScheduleActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first call sets
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTopLl = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.tvDateText = null;
        target.tvWeekText = null;
        target.dateOperatorLl = null;
        target.mdSignMonthDateView = null;
        target.tvToday = null;
        target.tvScheDriver = null;
        target.tvScheDa = null;
        target.llScheQi = null;
        target.lvScheDrivers = null;
        target.lvScheRider = null;
        target.llScheRiders = null;

        // Removing the listeners stops the arrow views from keeping references to this binding and
        // the activity.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
