/*
 * A TextView that always reports itself as focused, so marquee scrolling set through ellipsize
 * keeps running even when the view does not hold real focus.
 */
package com.elvirio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	
    public AlwaysMarqueeTextView(Context context) {
            super(context);
    }
     public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    } 
	 @Override
     public boolean isFocused() {
             return true;
     }
    
}
