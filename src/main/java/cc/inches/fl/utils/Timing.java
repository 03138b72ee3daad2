/*
 * Runs a seconds countdown on a TextView. startTiming fixes an absolute end time and posts to a
 * Handler, whose messages call updateTime about once a second to show the remaining seconds
 * through the clickedText format. When the count reaches zero, removeTime restores the idle text
 * and fires onComplete. The handler holds the Timing weakly, so ticks stop once the Timing is
 * collected. The TextView and listener must be set before startTiming; without a view or format
 * string it only reports completion.
 */
package cc.inches.fl.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class Timing {

    /**
     * Defaults to 60; the constructor and setTime ignore values of 1 or less.
     */
    private int initTime = 60;
    private TextView txView;
    private String unClickText = "发送验证码";
    /**
     * The format must take one integer argument, the seconds left, so the default shows something
     * like 45S.
     */
    private String clickedText = "%1$dS";
    private TimingComplete mComplete;

    private static final int WHAT = 0;
    /**
     * The delay between ticks, in milliseconds.
     */
    private static final int DELY = 1000;
    private int curTime;
    /**
     * The absolute end time in whole seconds. Each tick recomputes the remaining time from the
     * clock instead of decrementing, so late messages do not stretch the countdown.
     */
    private int totalTime;
    private TimerHandler mTimerHandler;

    public Timing(){

    }

    public Timing(int time, String clickedtext, String unclicktext) {
        if (time > 1) {
            initTime = time;
        }
        clickedText = clickedtext;
        unClickText = unclicktext;
    }

    public void setClickText(String clickedtext) {
        clickedText = clickedtext;
    }

    public void setUnClickText(String unclicktext) {
        unClickText = unclicktext;
    }

    public void setTime(int time) {
        if (time > 1) {
            initTime = time;
        }
    }

    public void startTiming() {
        // In this case onComplete fires without any matching onStart.
        if (clickedText == null || txView == null) {
            if (mComplete != null) {
                mComplete.onComplete();
            }
            return;
        }
        if (mComplete != null) {
            mComplete.onStart();
        }
        if (mTimerHandler == null) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so
            // startTiming must run on a Looper thread; the UI thread is required for the TextView
            // anyway.
            mTimerHandler = new TimerHandler(Timing.this);
        }
        // The bare number is only shown until the first message replaces it with the formatted
        // text.
        txView.setText(initTime + "");
        totalTime = (int) (System.currentTimeMillis() / 1000) + initTime;
        mTimerHandler.sendEmptyMessage(WHAT);
    }

    public void removeTime() {
        if (mComplete != null) {
            mComplete.onComplete();
        }
        if (txView != null) {
            txView.setText(unClickText);
        }
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(WHAT);
        }
        curTime = 0;
    }

    /**
     * Only cancels pending ticks; the text stays as last shown and no callback fires. A later
     * startTiming computes a fresh end time.
     */
    public void stopTime() {
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(WHAT);
        }
    }

    private void updateTime() {
        // With totalTime at S+60, a tick at S+45 gives 15.
        curTime = totalTime - (int) (System.currentTimeMillis() / 1000);
        if (txView != null) {
            txView.setText(String.format(clickedText, curTime));
        }
        // Clearing queued ticks first keeps at most one pending, even after startTiming has been
        // called again.
        mTimerHandler.removeMessages(WHAT);
        if (curTime > 0) {
            mTimerHandler.sendEmptyMessageDelayed(WHAT, DELY);
        } else {
            // At zero or below, the finishing path runs, which also calls onComplete.
            removeTime();
        }
    }

    public void setTextView(TextView txView) {
        this.txView = txView;
    }

    public void setTimingComplete(TimingComplete listener) {
        mComplete = listener;
    }

    private static final class TimerHandler extends Handler {

        private WeakReference<Timing> mReference;

        public TimerHandler(Timing reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            mReference.get().updateTime();
        }
    }

    public interface TimingComplete {

        void onComplete();

        void onStart();
    }

}
