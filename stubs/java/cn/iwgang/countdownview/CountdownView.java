// Stand-in for CountdownView (cn.iwgang.countdownview), written for this project.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener endListener;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remaining = endTime - SystemClock.elapsedRealtime();
            if (remaining <= 0) {
                end();
            } else {
                updateShow(remaining);
                handler.postDelayed(this, Math.min(1000, remaining));
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        if (millisecond <= 0) {
            end();
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millisecond;
        tick.run();
    }

    public void updateShow(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    private void end() {
        handler.removeCallbacks(tick);
        updateShow(0);
        if (endListener != null) {
            endListener.onEnd(this);
        }
    }
}
