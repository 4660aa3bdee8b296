/*
 * Keeps a foreground service alive that periodically refreshes upload signing information through
 * NetService. onCreate posts the foreground notification, onStartCommand starts one repeating
 * Timer task, and onDestroy stops it through stopAutoTask. The timer and its task are the only
 * shared state; both are created lazily and set back to null when cancelled.
 */
package cn.bridevex.midou.nets;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.bridevex.midou.R;
import cn.bridevex.midou.constants.Constants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开启服务后，定时器会每隔 4 分钟执行一次任务
 */

public class StsUpdateService extends Service {
    /**
     * Both stay null until the first start command and return to null after stopAutoTask, so a
     * null timerTask means no refresh is scheduled.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs as a foreground service under notification id 9000. From Android 8 on the
        // notification must name an existing channel.
        String id = getPackageName() + ":sts";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(id, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        startForeground(9000,new NotificationCompat.Builder(this, id).setSmallIcon(R.mipmap.notif).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startAutoTask();
        // The value returned by the base Service is passed on, so this service sets no restart
        // policy of its own.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startAutoTask(){
        // onStartCommand runs on every startService call, and this guard keeps repeated starts
        // from scheduling a second refresh loop.
        if(timerTask == null){
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Runs on the Timer's own background thread. An exception that escapes a
                        // TimerTask ends that thread and every later run, so failures are caught
                        // here.
                        NetService.getInstance().tryUrlSignInfo(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            if(timer == null){
                timer = new Timer();
            }

            // The first refresh runs at once, then every 240000 ms (4 minutes).
            timer.schedule(timerTask,0, Constants.StsSignTryInterval);
        }
    }

    /**
     * A cancelled Timer throws IllegalStateException if it is scheduled again. Setting both fields
     * to null lets a later startAutoTask build a new Timer and task.
     */
    public void stopAutoTask(){
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }

        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopAutoTask();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
