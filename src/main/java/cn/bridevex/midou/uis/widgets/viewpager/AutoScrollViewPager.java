/*
 * Wraps a caller's adapter so a pager with two or more pages loops endlessly and advances by
 * itself on a timer. setAdapter wraps the adapter, jumps to a middle position and starts a
 * repeating TimerTask, which posts a one-page advance to the UI thread. Touching down cancels the
 * timer; lifting or cancelling the touch starts a new one, as does attaching to a window, while
 * detaching stops it. Page changes scroll over a fixed 800 ms through a Scroller swapped into
 * ViewPager by reflection.
 */
package cn.bridevex.midou.uis.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollViewPager extends ViewPager {
    private PagerAdapter baseAdapter;

    /**
     * Auto-scroll interval in ms; setAdapter sets 3000 if no positive value was set before it
     * runs. A later change only applies to the next scheduled task.
     */
    private int time;

    private Timer timer;
    private TimerTask timerTask;

    private boolean pauseAutoScroll;

    private static final int DURATION = 800;

    public AutoScrollViewPager(Context context) {
        super(context);

        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        baseAdapter = adapter;
        if (timer == null) {
            timer = new Timer();
        }

        if (time <= 0) {
            time = 3000;
        }

        super.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With two or more pages the count is Integer.MAX_VALUE so the user can keep
                // swiping; positions map back to real pages with modulo.
                return baseAdapter.getCount() > 1 ? Integer.MAX_VALUE : baseAdapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return baseAdapter.isViewFromObject(view, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return baseAdapter.instantiateItem(container, position % adapter.getCount());
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                baseAdapter.destroyItem(container, position % adapter.getCount(), object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild its pages when the data set changes.
                return POSITION_NONE;
            }
        });

        // Starts far from position 0 so backward swipes work at once, and on a multiple of the
        // count so it shows the first page: with 3 pages, 1500 % 3 == 0.
        setCurrentItem(baseAdapter.getCount() * 500, false);

        startAutoScroll();
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void startAutoScroll() {
        if (baseAdapter == null || baseAdapter.getCount() < 2) return;
        // Only one task is scheduled at a time; a Timer cancelled by stopAutoScroll cannot be
        // reused, hence the new Timer.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // While paused the timer keeps firing but skips the advance.
                    if (pauseAutoScroll) {
                        return;
                    }

                    startNextPage();
                }
            };

            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, time, time);
        }
    }

    public void setPauseAutoScroll(boolean pauseAutoScroll) {
        this.pauseAutoScroll = pauseAutoScroll;
    }

    public boolean isPauseAutoScroll() {
        return pauseAutoScroll;
    }

    public void stopAutoScroll() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startNextPage() {
        if (baseAdapter.getCount() > 1) {
            // TimerTask runs on a background thread, so the page change is posted to the UI
            // thread.
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(getCurrentItem() + 1);
                }
            });
        } else {
            stopAutoScroll();
        }
    }

    private void init() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Ignores the requested duration so every page change takes DURATION ms.
                    super.startScroll(startX, startY, dx, dy, DURATION);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;

            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (getAdapter() != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAutoScroll();
    }
}
