package cn.bridevex.midou.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Leak watch for destroyed fragments (LeakCanary is not part of the build): an object still
 * reachable 5 s after it was handed in, past a garbage collection, is logged as a likely leak.
 */
public class LeakCanaryUtils {
    private static final long WATCH_DELAY_MS = 5000;

    public static void watchLeakCanary(Object watched) {
        final WeakReference<Object> reference = new WeakReference<>(watched);
        final String name = watched.getClass().getName();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Runtime.getRuntime().gc();
                if (reference.get() != null) {
                    Log.w("LeakCanaryUtils", name + " is still reachable after it was destroyed");
                }
            }
        }, WATCH_DELAY_MS);
    }
}
