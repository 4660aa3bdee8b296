/*
 * Drives the message features end to end under Robolectric against the stubserver model that
 * ServerTestCase exposes as server. Each test logs in under its own name and writes Model.Message
 * rows straight into the shared model. It then opens the message centre from the baby tab and
 * checks the list, its paging and error view, the details screen and the unread dot. Pushes are
 * simulated by broadcasting the JPush custom-message intent with a PushMessageEntity JSON body,
 * then idling the main looper so the receiver's work is done before any assertion. Helpers such as
 * click, next, started, row and waitFor are inherited.
 */
package cn.bridevex.midou;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.MessageEntity;
import cn.bridevex.midou.entities.PushMessageEntity;
import cn.bridevex.midou.nets.Net;
import cn.bridevex.midou.receiver.JPushReceiver;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyFocusConfirmActivity;
import cn.bridevex.midou.uis.activities.user.DynamicDetailsActivity;
import cn.bridevex.midou.uis.activities.user.MessageDetailsActivity;
import cn.bridevex.midou.uis.activities.user.MessagesActivity;
import cn.bridevex.midou.uis.fragments.classinfo.NoticeDetailsActivity;

import com.google.gson.Gson;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, a system message, the unread dot and push messages. */
public class MessageJobsTest extends ServerTestCase {

    /**
     * Robolectric's application for the running test; every broadcast and system service below
     * goes through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in and brings up the main screen on the baby tab, where the message entry is. */
    private static ActivityController<MainActivity> openMain(String who) throws IOException {
        login("misc-" + who, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Switching to the baby tab puts the fragment tagged babyFragment on screen, which babyTab
        // and openMessages rely on.
        click(main.get().findViewById(R.id.home_baby));
        return main;
    }

    /**
     * Looks the fragment up by its tag, so the baby tab must have been shown first, as openMain
     * arranges.
     */
    private static View babyTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("babyFragment").getView();
    }

    /**
     * Taps iv_message on the baby tab and returns the screen the tap started, as reported by next.
     */
    private static MessagesActivity openMessages(MainActivity main) {
        click(babyTab(main).findViewById(R.id.iv_message));
        return next(MessagesActivity.class);
    }

    /**
     * Reads the user id stored at login; parsing fails if no numeric id is stored, so a login must
     * come first.
     */
    private static long me() {
        return Long.parseLong(DataSharedPreferences.getUserBean().getObject_id());
    }

    /** A system message the server holds for the user, as its own actions would leave it. */
    private static void message(int type, String title, String content, long post, long ref) {
        // Holding the server's lock makes taking nextId and adding the row one step for any other
        // code that locks the same object.
        synchronized (server) {
            Model.Message m = new Model.Message();
            m.id = server.nextId++;
            // Owned by the logged-in user, so it appears in this user's message centre.
            m.user = me();
            // The type decides what a tap opens: type 1 passes ref to BabyFocusConfirmActivity,
            // type 2 passes post to DynamicDetailsActivity and type 0 opens
            // MessageDetailsActivity, as the tests below check.
            m.type = type;
            m.title = title;
            m.content = content;
            m.post = post;
            m.ref = ref;
            m.created = System.currentTimeMillis();
            server.messages.add(m);
        }
    }

    /**
     * Title of the adapter's first item; get(0) throws on an empty list, so callers wait for rows
     * first.
     */
    @SuppressWarnings("unchecked")
    private static String first(MessagesActivity messages) {
        RecyclerView list = messages.findViewById(R.id.pre_recycler_view);
        return ((MultiItemTypeAdapter<MessageEntity>) list.getAdapter()).getItems().get(0).getTitle();
    }

    /**
     * Counts adapter items rather than laid-out children, so rows scrolled off screen count too.
     */
    private static int rows(MessagesActivity messages) {
        return ((RecyclerView) messages.findViewById(R.id.pre_recycler_view)).getAdapter().getItemCount();
    }

    /** What JPush delivers for a custom message: the JSON PushMessageEntity. */
    private static void push(String json) {
        // setPackage keeps delivery inside this app and the category carries the package name; the
        // JSON travels in the MESSAGE extra.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app().getPackageName())
                .addCategory(app().getPackageName()).putExtra("cn.jpush.android.MESSAGE", json));
        // Runs the receiver and anything it posts to the main thread, so callers can assert
        // straight after push.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shadow of the activity manager, used to fake the list of running tasks.
     */
    private static ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
    }

    @Test
    public void messageCentreOpensEachMessageType() throws IOException {
        MainActivity main = openMain("centre").get();
        message(1, "宝宝关注申请", "小米申请关注糖糖", 0, 4711);
        message(2, "新评论", "小米评论了你的动态：好可爱", 4712, 0);
        MessagesActivity messages = openMessages(main);
        assertEquals("消息中心", text(messages, R.id.pre_tv_title));
        RecyclerView list = messages.findViewById(R.id.pre_recycler_view);
        waitFor("the messages", () -> findText(list, "宝宝关注申请") != null && findText(list, "新评论") != null);
        View follow = row(list, "宝宝关注申请");
        assertNotNull(findText(follow, "小米申请关注糖糖"));
        // The new row shows its v_message marker.
        assertEquals(View.VISIBLE, follow.findViewById(R.id.v_message).getVisibility());

        click(follow);
        // The type 1 row hands its ref, 4711, to the follow confirmation screen as value_1.
        assertEquals("4711", started(BabyFocusConfirmActivity.class).getStringExtra("value_1"));
        // Moves the main looper's clock 600 ms on before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        click(row(list, "新评论"));
        // The type 2 row hands its post, 4712, on instead.
        assertEquals("4712", started(DynamicDetailsActivity.class).getStringExtra("value_1"));
    }

    /** The base library's list rules, on the message centre. */
    @Test
    public void messageListPagesRefreshesAndRecovers() throws IOException {
        MainActivity main = openMain("paging").get();
        // Twelve messages against a page of 10: the first load shows 10 and scrolling to the end
        // appends the other 2.
        for (int i = 1; i <= 12; i++) {
            message(0, "通知" + i, "内容" + i, 0, 0);
        }
        MessagesActivity messages = openMessages(main);
        RecyclerView list = messages.findViewById(R.id.pre_recycler_view);
        waitFor("page 1", () -> rows(messages) == 10);
        list.scrollBy(0, 100000);
        waitFor("page 2 appended", () -> rows(messages) == 12);

        // Ten more arrive after the list has already had a short last page; scrolling again must
        // fetch nothing, so the count stays 12.
        for (int i = 13; i <= 22; i++) {
            message(0, "通知" + i, "内容" + i, 0, 0);
        }
        list.scrollBy(0, 100000);
        // There is no event to wait on, so the test lets half a second of wall time pass before
        // checking nothing was appended.
        long quiet = System.currentTimeMillis() + 500;
        waitFor("a moment", () -> System.currentTimeMillis() > quiet);
        assertEquals("no page after the last", 12, rows(messages));

        list.scrollToPosition(0);
        // A refresh replaces the list with the first page of all 22 messages: 10 rows, with 通知22,
        // the last added, on top.
        messages.onfresh();
        waitFor("page 1 replacing the list", () -> rows(messages) == 10);
        assertEquals("通知22", first(messages));

        View root = messages.getWindow().getDecorView();
        try {
            // Points the client at another server so the refresh fails; finally restores the
            // stub's address and clears Net again even if the wait throws.
            System.setProperty("midou.server", "http://127.0.0.1:1/rest/");
            Net.getInstance().clear();
            messages.onfresh();
            waitFor("the error view", () -> findText(root, "加载失败 点击重新加载") != null);
        } finally {
            System.setProperty("midou.server", url("/rest/"));
            Net.getInstance().clear();
        }
        // Tapping the error text reloads from the restored server, which again returns a full
        // first page of 10.
        click(findText(root, "加载失败 点击重新加载"));
        waitFor("the reload", () -> findText(root, "加载失败 点击重新加载") == null);
        assertEquals(10, rows(messages));
    }

    @Test
    public void readASystemMessage() throws IOException {
        MainActivity main = openMain("details").get();
        // The content is HTML, and the details page must show it in its web view.
        message(0, "系统维护", "<p>今晚 22:00 系统维护</p>", 0, 0);
        MessagesActivity messages = openMessages(main);
        RecyclerView list = messages.findViewById(R.id.pre_recycler_view);
        waitFor("the message", () -> findText(list, "系统维护") != null);
        click(row(list, "系统维护"));
        MessageDetailsActivity details = next(MessageDetailsActivity.class);
        assertEquals("消息详情", text(details, R.id.pre_tv_title));
        waitFor("the message text", () -> shown(details.findViewById(R.id.pre_web_view)).contains("<p>今晚 22:00 系统维护</p>"));
    }

    @Test
    public void unreadDotShowsNewMessages() throws IOException {
        ActivityController<MainActivity> main = openMain("dot");
        View dot = babyTab(main.get()).findViewById(R.id.v_message);

        message(2, "新评论", "小米评论了你的动态", 4713, 0);
        // Pushes the comment the server now holds; the dot on the baby tab must appear without
        // opening anything.
        push("{\"title\":\"新评论\",\"content\":\"小米评论了你的动态\",\"message\":{\"type\":2,\"post_id\":\"4713\"}}");
        waitFor("the dot", () -> dot.getVisibility() == View.VISIBLE);

        MessagesActivity messages = openMessages(main.get());
        waitFor("the messages", () -> rows(messages) == 1);
        // After the centre has listed the message, pausing and resuming the main screen must hide
        // the dot.
        main.pause().resume();
        waitFor("the dot to go", () -> dot.getVisibility() == View.GONE);
    }

    /** Types 5 and 7 reload the class tab, 6 offers the notice, a notice becomes a notification. */
    @Test
    public void pushCustomMessages() throws IOException {
        MainActivity main = openMain("push").get();
        View classTab = main.findViewById(R.id.tv_tab_class);

        String token = DataSharedPreferences.getToken();
        // The user gets a baby before the type 5 push shows the class tab; removing it before the
        // type 7 push is what lets the tab go.
        long baby = addBaby(token, "糖糖");
        push("{\"content\":\"你已加入班级\",\"message\":{\"type\":5}}");
        waitFor("the class tab", () -> classTab.getVisibility() == View.VISIBLE);
        post("baby/remove", token, "object_id", String.valueOf(baby));
        push("{\"content\":\"班级已解散\",\"message\":{\"type\":7}}");
        waitFor("the class tab to go", () -> classTab.getVisibility() == View.GONE);

        push("{\"content\":\"明天春游\",\"message\":{\"type\":6,\"object_id\":\"4714\"}}");
        // A type 6 push shows a dialog with the notice text; its ensure button opens the notice
        // with object_id 4714 as value_1.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(findText(tip.getWindow().getDecorView(), "明天春游"));
        click(tip.findViewById(R.id.tv_ensure));
        assertEquals("4714", started(NoticeDetailsActivity.class).getStringExtra("value_1"));

        push("{\"title\":\"关注申请已通过\",\"content\":\"你已可以查看糖糖的动态\",\"message\":{\"type\":0,\"content\":\"<p>通过</p>\",\"notice\":true}}");
        // With notice set to true the push becomes a notification; the last one posted is the one
        // checked.
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification notice = shown.get(shown.size() - 1);
        assertEquals("关注申请已通过", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你已可以查看糖糖的动态", notice.extras.getString(Notification.EXTRA_TEXT));
        // Tapping it broadcasts NOTIFICATION_OPENED to JPushReceiver with the whole entity JSON in
        // content, so the inner HTML survives the round trip.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals("cn.jpush.android.intent.NOTIFICATION_OPENED", tap.getAction());
        assertEquals(JPushReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals("<p>通过</p>", new Gson().fromJson(tap.getStringExtra("content"), PushMessageEntity.class).getMessage().getContent());
    }

    @Test
    public void tappedNotificationOpensItsScreen() throws Exception {
        login("misc-open", true);
        push("{\"title\":\"系统通知\",\"content\":\"请查看\",\"message\":{\"type\":0,\"content\":\"<p>欢迎</p>\",\"notice\":true}}");
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Sending the tap intent starts MainActivity with the message as pushEntity, then the
        // message centre, then the details, in that order.
        shown.get(shown.size() - 1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = next(MainActivity.class);
        MessageEntity opened = main.getIntent().getParcelableExtra("pushEntity");
        assertEquals(0, opened.getType());
        next(MessagesActivity.class);
        MessageDetailsActivity details = next(MessageDetailsActivity.class);
        waitFor("the message text", () -> shown(details.findViewById(R.id.pre_web_view)).contains("<p>欢迎</p>"));

        // With a task based on MainActivity reported as running, an opened type 2 message starts
        // DynamicDetailsActivity with post_id 4715 as value_1.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        activityManager().setTasks(Collections.singletonList(task));
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setClass(app(), JPushReceiver.class)
                .putExtra("content", "{\"message\":{\"type\":2,\"post_id\":\"4715\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4715", started(DynamicDetailsActivity.class).getStringExtra("value_1"));
    }
}
