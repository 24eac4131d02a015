/*
 * A plain View with only the two standard constructors; it adds no drawing or behavior of its own.
 */
package com.elvirio.android.widget.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件。目前只作为 OnWheelChangedListener、OnWheelClickedListener、
 * OnWheelScrollListener 回调中的参数类型使用。
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
