/*
 * Handles JPush broadcasts by matching the intent action against the JPush action strings. A new
 * registration ID is saved to preferences and announced on EventBus. A custom message is always
 * announced, but it is parsed as PushMessageEntity JSON only when a login token is stored; it then
 * becomes either an EventBus event or a notification built here. That notification's PendingIntent
 * targets this receiver with the NOTIFICATION_OPENED action and the entity JSON under "content",
 * so taps come back through openNotification. The static notifIndex counter supplies the
 * PendingIntent request codes.
 */
package cn.bridevex.midou.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.PushMessageEntity;
import cn.bridevex.midou.entities.ReceivedPushEntity;
import cn.bridevex.midou.entities.RegisterIdEntity;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyFocusConfirmActivity;
import cn.bridevex.midou.uis.activities.user.DynamicDetailsActivity;
import cn.bridevex.midou.uis.activities.user.MessageDetailsActivity;

import com.google.gson.Gson;
import com.leo.afbaselibrary.utils.AFUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            if (null != bundle) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // The ID is stored before the event is posted, so subscribers that read
                // DataSharedPreferences when handling RegisterIdEntity see the new value.
                DataSharedPreferences.setJPushId(regId);
                EventBus.getDefault().post(new RegisterIdEntity());
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//JPush服务器推送过来的消息，定义自己的推送过程处理方式。
            if (null != bundle) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                String token = DataSharedPreferences.getToken();
                // ReceivedPushEntity is posted for every custom message, even when no one is
                // logged in; only processCustomMessage is gated by the token.
                EventBus.getDefault().post(new ReceivedPushEntity());
                if (!TextUtils.isEmpty(token)) {
                    processCustomMessage(context, bundle);
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//极光推送服务收到消息
            if (null != bundle) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//用户点击极光推送的通知，跳转相关页面
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // No null check on the bundle here: openNotification dereferences it inside its try
            // block, so a missing bundle throws and is swallowed there.
            openNotification(context, bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            if (null != bundle) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            }
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Parses the "content" extra and routes the tap. If a MainActivity task already exists, it is
     * brought forward and a detail screen is chosen by message type. Otherwise MainActivity is
     * started with the message attached. Every exception, including those from a null bundle or a
     * null message, is caught and only printed.
     */
    private void openNotification(Context context, Bundle bundle) {
        try {
            String content = bundle.getString("content");//获得通知内容
            PushMessageEntity entity = new Gson().fromJson(content, PushMessageEntity.class);
            // Gson returns null for null or empty JSON, which happens when the tap came from a
            // notification whose bundle has no "content" extra.
            if (entity == null) return;
            Integer mainTaskId = findMainActivityTaskId(context);
            if (mainTaskId != null) {
                // Type 1 opens BabyFocusConfirmActivity with object_id, type 0 opens
                // MessageDetailsActivity with the content, and type 2 opens DynamicDetailsActivity
                // with post_id. Any other type leaves the task in the background and starts
                // nothing.
                if (entity.getMessage().getType() == 1) {
                    foregroundTask(context, mainTaskId);//将已在后台的task推入前台
                    Intent intent = new Intent(context, BabyFocusConfirmActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("value_1", entity.getMessage().getObject_id());
                    context.startActivity(intent);
                } else if (entity.getMessage().getType() == 0) {
                    foregroundTask(context, mainTaskId);//将已在后台的task推入前台
                    Intent intent = new Intent(context, MessageDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("value_1", entity.getMessage().getContent());
                    context.startActivity(intent);
                } else if (entity.getMessage().getType() == 2) {
                    foregroundTask(context, mainTaskId);//将已在后台的task推入前台
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("value_1", entity.getMessage().getPost_id());
                    context.startActivity(intent);
                }
            } else {
                // No running MainActivity task was found, so the whole message goes to a fresh
                // MainActivity under "pushEntity", and that activity takes over any type-specific
                // navigation.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("pushEntity", entity.getMessage());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将已在后台的task推入前台
     *
     * @param context
     * @param taskId
     */
    private void foregroundTask(Context context, int taskId) {
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the task is left where it is, but the caller still starts the
        // detail activity.
        if (activityManager == null) return;
        //MOVE_TASK_WITH_HOME系统会将系统内置的的Home Launcher Task一起移动到前台
        activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
    }

    /**
     * Resolves MainActivity to a ComponentName, then scans up to 100 running tasks and returns the
     * ID of the first one whose base activity is that component. Returns null for a null context,
     * an unresolvable activity, a missing ActivityManager, or no match.
     */
    private Integer findMainActivityTaskId(Context context) {
        Integer id = null;

        if (context == null) {
            return id;
        }
        Intent intent = new Intent(context, MainActivity.class);
        //必须先对intent指定responseActivity使用resolveActivity方法才能判断指定Activity是否存在
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn == null) return id;
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return id;

        //获得系统内所有的Task，这些task是按照最近使用的顺序进行排列的
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
        // The list is ordered most recent first, so when several tasks have MainActivity as their
        // base, the most recently used one is chosen.
        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            if (taskInfo.baseActivity.equals(cn)) {
                return taskInfo.id;
            }
        }
        return id;
    }

    /**
     * Parses the custom message JSON and turns it into EventBus events or a system notification.
     * Parse failures and null entities end in the catch block.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        if (bundle == null) return;
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        try {
            PushMessageEntity entity = new Gson().fromJson(message, PushMessageEntity.class);
            // The unread-message event is posted before the entity is dereferenced, so it fires
            // even when the JSON parses to null and the next line throws.
            EventBus.getDefault().post(new EventBusEntity("showunreadmessage", 34));
            // Types 5, 6 and 7 become EventBus events with codes 66, 68 and 70. Any other type
            // shows a notification only when its message is flagged as a notice.
            if (entity.getMessage().getType() == 5) {
                EventBus.getDefault().post(new EventBusEntity("homepageclassaddview", 66));
            } else if (entity.getMessage().getType() == 6) {
                // Type 6 is the only case that passes both the message's object_id and the
                // entity's content to its subscriber.
                EventBus.getDefault().post(new EventBusEntity("homepagshowdialog", 68, entity.getMessage().getObject_id(),
                        entity.getContent()));
            } else if (entity.getMessage().getType() == 7) {
                EventBus.getDefault().post(new EventBusEntity("deleteclassview", 70, entity.getContent()));//删除了班级
            } else if (entity.getMessage().isNotice()) {
                showMoreNotification(context, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示普通通知(Heads-up Notifications)
     *
     * @param context
     * @param entity
     */
    private void showMoreNotification(Context context, PushMessageEntity entity) {
        // The tap intent targets this receiver explicitly and carries the re-serialised entity
        // under "content", which is exactly the extra openNotification reads back.
        Intent intent = new Intent();
        intent.setClass(context, JPushReceiver.class);
        intent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("content", new Gson().toJson(entity));
        // Each notification gets its own request code. If two notifications shared one, Android
        // would reuse the same PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the first
        // one's "content" with the second's, so tapping either would open the latest message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getNextNoticeNum(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //渠道id
        String id = AFUtil.getAppProcessName(context) + ":jpush";
        //渠道名称
        String name = ":jpush";
        //创建通道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists leaves the existing channel in place, so
            // this call is repeated on every notification without side effects.
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        CharSequence contentTitle = entity.getTitle();
        CharSequence contentText = entity.getContent();

        int ico = R.mipmap.notif;

        // High channel importance, DEFAULT_ALL and a full-screen intent that reuses the tap
        // PendingIntent together make the notification appear as heads-up. Auto-cancel removes it
        // once it is tapped.
        Notification notification = new NotificationCompat.Builder(context, id)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)//设置请求的效果为system默认的效果，跟随系统默认，呼吸灯，震动，闪屏等等
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ico))//设置用来显示的一个该通知的Bitmap图标
                .setSmallIcon(ico)//设置通知的小图标
                .setFullScreenIntent(pendingIntent, true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))//设置要显示的多行的文本
                .build();

        //获取状态通知栏管理
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //显示通知
        if (mNotificationManager != null) {
            // The notification ID comes from the current time truncated to int, so each new
            // notification gets its own ID instead of replacing the previous one.
            mNotificationManager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    /**
     * This is a static counter shared by all receiver instances. It starts from the clock when the
     * process starts, so a restarted process does not hand out again the request codes of
     * notifications still shown, and wraps negative past Integer.MAX_VALUE.
     */
    private static int notifIndex = (int) System.currentTimeMillis();

    /**
     * Pre-increment, so the first code handed out is one above the seeded clock value, and each
     * later call moves it up by one.
     */
    public static int getNextNoticeNum() {
        return ++notifIndex;
    }

}
