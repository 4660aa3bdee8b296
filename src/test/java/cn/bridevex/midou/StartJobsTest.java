/*
 * Tests the start of the app: splash ad and routing, WeChat login, phone binding, password reset,
 * agreement pages, the main screen's tabs, update dialog and push registration, the STS refresh
 * service, and a few widgets. splashTo and splashWithAd build LoadingActivity. splashWithAd routes
 * RxJava's computation scheduler to a TestScheduler, so the countdown moves only when a test
 * advances that clock. realClock runs after every test and removes that handler. Tests that change
 * shared state (server.version, the wechat.openid system property) restore it in finally blocks,
 * so the order of tests does not matter.
 */
package cn.bridevex.midou;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridevex.midou.constants.Constants;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.InputEntity;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.nets.CustomOssAuthCredentialsProvider;
import cn.bridevex.midou.nets.StsUpdateJobService;
import cn.bridevex.midou.nets.StsUpdateService;
import cn.bridevex.midou.uis.activities.AgreementActivity;
import cn.bridevex.midou.uis.activities.HtmlActivity;
import cn.bridevex.midou.uis.activities.InputActivity;
import cn.bridevex.midou.uis.activities.LoadingActivity;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.password.BindMobileActivity;
import cn.bridevex.midou.uis.activities.password.GenderBabyActivity;
import cn.bridevex.midou.uis.activities.password.MLoginActivity;
import cn.bridevex.midou.uis.activities.password.ResetPasswordActivity;
import cn.bridevex.midou.uis.activities.user.AdvertisionActivity;
import cn.bridevex.midou.uis.widgets.editOther.CheckOtherAdapter;
import cn.bridevex.midou.uis.widgets.editOther.OtherImpl;
import cn.bridevex.midou.uis.widgets.viewpager.AutoScrollViewPager;
import cn.jpush.android.api.JPushInterface;

import com.tencent.liteav.demo.play.CustomPlayerView;
import com.tencent.rtmp.TXVodPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, routes, login, phone binding, password reset, agreements, main screen, STS refresh; widgets no screen shows. */
public class StartJobsTest extends ServerTestCase {

    /** The seeded ad is shown with its "N 跳过" countdown; skip routes on (no token: login). */
    @Test
    public void splashShowsAdAndSkips() {
        // Nothing on this clock runs until the test triggers or advances it, so each countdown
        // step can be checked in turn.
        TestScheduler clock = new TestScheduler();
        LoadingActivity splash = splashWithAd(clock);
        assertNotNull(((ImageView) splash.findViewById(R.id.img_ad)).getDrawable());
        // triggerActions runs only what is due at time zero (the first tick), and idle then runs
        // the UI update it posted to the main looper, giving 3.
        clock.triggerActions();
        idle();
        assertEquals("3 跳过", text(splash, R.id.tv_skip));
        // One more virtual second makes one more tick, taking the countdown from 3 to 2.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("2 跳过", text(splash, R.id.tv_skip));
        click(splash.findViewById(R.id.tv_skip));
        next(MLoginActivity.class);
    }

    /** Tapping the ad opens the ad page titled "广告". */
    @Test
    public void tapAdOpensAdPage() throws Exception {
        // The fresh clock is never advanced, so the countdown cannot route away before the ad is
        // tapped.
        click(splashWithAd(new TestScheduler()).findViewById(R.id.img_ad));
        AdvertisionActivity page = next(AdvertisionActivity.class);
        assertEquals("广告", text(page, R.id.pre_tv_title));
        // The expected address is fetched from the same advertising endpoint the splash uses
        // (content.web), so the check follows whatever the server seeds.
        assertEquals(post("common/advertising", null).getAsJsonObject("content").get("web").getAsString(),
                shadowOf((WebView) page.findViewById(R.id.pre_web_view)).getLastLoadedUrl());
    }

    /** No token → login; token + bound phone → main; token, no phone → bind phone with has_baby. */
    @Test
    public void splashRoutes() throws Exception {
        // At this point no one is logged in.
        splashTo(MLoginActivity.class);
        login("start-route-bound", true);
        splashTo(MainActivity.class);
        login("start-route-new", false);
        // The extra is read with a default of true, so false proves the extra was sent and set to
        // false.
        assertFalse(splashTo(BindMobileActivity.class).getIntent().getBooleanExtra("value_1", true));
    }

    /** From the splash, WeChat login stores the session; a new user binds a phone, a bound one goes to main. */
    @Test
    public void wechatLogin() throws Exception {
        try {
            // The openid is taken from this system property, so setting it picks which account the
            // WeChat login reaches, as the openid check below confirms.
            System.setProperty("wechat.openid", "start-wx-new");
            click(splashTo(MLoginActivity.class).findViewById(R.id.tv_wechat_login));
            next(BindMobileActivity.class);
            assertTrue(server.tokens.containsKey(DataSharedPreferences.getToken()));
            assertEquals("start-wx-new", user(DataSharedPreferences.getUserBean()).openid);

            // Creating the account first with a bound phone makes the second WeChat login find an
            // existing, bound user.
            login("start-wx-bound", true);
            // Clearing the stored login makes the next login screen start without a session.
            DataSharedPreferences.clearLoginInfo();
            System.setProperty("wechat.openid", "start-wx-bound");
            click(Robolectric.buildActivity(MLoginActivity.class).setup().get().findViewById(R.id.tv_wechat_login));
            next(MainActivity.class);
            assertTrue(DataSharedPreferences.getUserBean().isBind_phone());
        } finally {
            // Clearing the property keeps other tests from logging in as this openid.
            System.clearProperty("wechat.openid");
        }
    }

    /** Code checks, a wrong code shows the server's message, the right one binds the phone. */
    @Test
    public void bindPhone() throws Exception {
        LoginResultEntity me = login("start-bind", false);
        BindMobileActivity bind = splashTo(BindMobileActivity.class);
        TextView phone = bind.findViewById(R.id.et_phone);
        tap(bind.findViewById(R.id.tv_bindphone));
        assertEquals("请输入手机号", toast());
        // A four-digit number fails the format check instead of the empty check.
        phone.setText("1381");
        tap(bind.findViewById(R.id.tv_bindphone));
        assertEquals("手机号格式不正确", toast());
        phone.setText("13900001111");
        // The field groups the digits 3-4-4 with spaces as they are typed, while the server still
        // records the code under the plain digits.
        assertEquals("139 0000 1111", phone.getText().toString());
        tap(bind.findViewById(R.id.tv_bindphone));
        waitFor("the code", () -> server.smsCodes.containsKey("13900001111"));
        TextView code = bind.findViewById(R.id.et_code);
        // This code is used as the wrong one; the toast check below shows that the server rejects
        // it.
        code.setText("000000");
        tap(bind.findViewById(R.id.iv_enter));
        waitForToast("验证码错误");
        code.setText(server.smsCodes.get("13900001111"));
        tap(bind.findViewById(R.id.iv_enter));
        // This user has no baby, so binding leads to the baby gender screen and not to main.
        next(GenderBabyActivity.class);
        assertEquals("操作成功", toast());
        assertEquals("13900001111", user(me).phone);
        assertTrue(DataSharedPreferences.getUserBean().isBind_phone());
    }

    /** A user who has a baby goes to main after binding, and is stored as bound. */
    @Test
    public void bindPhoneWithBabyIsStoredAsBound() throws Exception {
        LoginResultEntity me = login("start-bind-baby", false);
        addBaby(me.getToken(), "小米");
        // Logging in again after the baby is added makes the stored session come from a server
        // state that already has the baby.
        login("start-bind-baby", false);
        BindMobileActivity bind = splashTo(BindMobileActivity.class);
        ((TextView) bind.findViewById(R.id.et_phone)).setText("13900002222");
        tap(bind.findViewById(R.id.tv_bindphone));
        waitFor("the code", () -> server.smsCodes.containsKey("13900002222"));
        ((TextView) bind.findViewById(R.id.et_code)).setText(server.smsCodes.get("13900002222"));
        tap(bind.findViewById(R.id.iv_enter));
        next(MainActivity.class);
        assertTrue(DataSharedPreferences.getUserBean().isBind_phone());
    }

    /** Each check in order, then the server holds the new password. */
    @Test
    public void resetPassword() throws Exception {
        LoginResultEntity me = login("start-reset", true);
        String mobile = user(me).phone;
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        assertEquals("重置密码", text(reset, R.id.pre_tv_title));
        // The steps depend on each other: each call fills one more field, so every check passes
        // except the next one in order.
        ensureSays(reset, 0, null, "请输入手机号");
        ensureSays(reset, R.id.et_mobile, mobile, "请输入验证码");
        // The placeholder code only gets past the empty-code check; the real code replaces it once
        // one has been requested.
        ensureSays(reset, R.id.et_code, "000000", "请输入密码");
        // Five characters is one short of the six-character minimum.
        ensureSays(reset, R.id.et_password, "12345", "新密码长度不足6位");
        ensureSays(reset, R.id.et_password, "newpass", "请再次输入密码");
        // The repeat differs from newpass by its last letter.
        ensureSays(reset, R.id.et_password_repeat, "newpas", "两次输入的密码不一致");
        ensureSays(reset, R.id.et_password_repeat, "newpass", "请先阅读并同意用户协议");
        tap(reset.findViewById(R.id.tv_code));
        waitFor("the code", () -> server.smsCodes.containsKey(mobile));
        ((TextView) reset.findViewById(R.id.et_code)).setText(server.smsCodes.get(mobile));
        // The agreement box must be ticked, or the last check still blocks the reset.
        tap(reset.findViewById(R.id.tv_agreement_nor));
        tap(reset.findViewById(R.id.tv_ensure));
        waitForToast("重置密码成功");
        assertEquals("newpass", user(me).password);
        assertTrue(reset.isFinishing());
    }

    /** Each agreement link opens the text its title names. */
    @Test
    public void agreementShowsItsText() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Each link's bracketed title is paired with the server key of the text that link must
        // load.
        assertAgreement(reset, R.id.tv_agreement, "隐私条款", "1");
        assertAgreement(reset, R.id.tv_privacy, "用户协议", "0");
    }

    /** After main opens, the server holds the push stand-in's registration id. */
    @Test
    public void pushIdRegistered() throws Exception {
        LoginResultEntity me = login("start-push", true);
        splashTo(MainActivity.class);
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // A non-empty id keeps the equality wait below from passing on two empty values.
        assertFalse(id.isEmpty());
        waitFor("the push id", () -> id.equals(user(me).push_id));
        assertEquals("ANDROID", user(me).device_type);
    }

    /** A newer version on the server makes main show the update dialog. */
    @Test
    public void updateDialogForNewerVersion() throws Exception {
        login("start-update", true);
        Model.Version old = server.version;
        Model.Version newer = new Model.Version();
        // Version code 99 is high enough for the main screen to offer the update.
        newer.versionCode = "99";
        newer.versionName = "9.9.0";
        newer.content = "新版本说明";
        newer.url = "/seed/update.apk";
        // The finally block puts the seeded version back so later tests do not see this update.
        server.version = newer;
        try {
            splashTo(MainActivity.class);
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("9.9.0", ((TextView) dialog.findViewById(R.id.tv_version_new)).getText().toString());
            assertEquals("新版本说明", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        } finally {
            server.version = old;
        }
    }

    /** Tabs switch; back goes to the home tab, then needs a second press to leave. */
    @Test
    public void mainTabsAndDoubleBack() throws Exception {
        login("start-tabs", true);
        MainActivity main = splashTo(MainActivity.class);
        tap(main.findViewById(R.id.home_baby));
        assertTrue(main.findViewById(R.id.home_baby).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("babyFragment").isVisible());
        main.onBackPressed();
        // Running the main looper lets the pending fragment transaction finish before visibility
        // is checked.
        idle();
        assertTrue(main.findViewById(R.id.home_dynamic).isSelected());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("babyFragment").isVisible());
        // On the home tab, the first back press only shows the toast, and the activity stays open.
        main.onBackPressed();
        assertEquals("再按一次离开米侸", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A main screen the system destroys takes no more of the app's events. */
    @Test
    public void destroyedMainTakesNoEvents() throws Exception {
        login("start-main-gone", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Taking the controller through pause, stop and destroy copies the system destroying the
        // screen.
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    /** A web page with its title; links that are not http go to another app. */
    @Test
    public void htmlPage() {
        HtmlActivity.start(host(), "帮助", url("/seed/help.html"));
        HtmlActivity page = next(HtmlActivity.class);
        assertEquals("帮助", text(page, R.id.pre_tv_title));
        WebView web = page.findViewById(R.id.pre_web_view);
        assertEquals(url("/seed/help.html"), shadowOf(web).getLastLoadedUrl());
        // False lets the web view load http(s) addresses itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/"));
        // True means the web view does not load the weixin link; an activity is started with that
        // link instead, and the next assertion reads it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("weixin://dl/chat", opened.getDataString());
    }

    /** The input screen shows its entity, refuses empty text, and returns what was typed. */
    @Test
    public void inputReturnsText() {
        InputActivity.start(host(), 7, new InputEntity("昵称", "请输入昵称", "", 10, InputType.TYPE_CLASS_TEXT, 1));
        InputActivity input = next(InputActivity.class);
        assertEquals("昵称", text(input, R.id.pre_tv_title));
        TextView content = input.findViewById(R.id.et_content);
        assertEquals("请输入昵称", content.getHint().toString());
        // The right header button submits; with empty text it only shows a toast and returns
        // nothing.
        tap(input.findViewById(R.id.pre_v_right));
        assertEquals("还没有输入任何内容", toast());
        content.setText("小米粒");
        tap(input.findViewById(R.id.pre_v_right));
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // The typed text comes back in the value_1 extra of the result intent.
        assertEquals("小米粒", shadowOf(input).getResultIntent().getStringExtra("value_1"));
        assertTrue(input.isFinishing());
    }

    /** The refresh service started at the splash runs on a notification channel, its job ends at once, and a first token is fetched. */
    @Test
    public void stsRefresh() throws Exception {
        // The credentials provider must get a federation token from the server on its own, before
        // the service is involved.
        assertNotNull(new CustomOssAuthCredentialsProvider().getValidFederationToken());
        StsUpdateService service = Robolectric.buildService(StsUpdateService.class).create().get();
        // The channel of the service's foreground notification must be registered with the
        // NotificationManager.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        // onStartJob returning false tells the scheduler that the job has no work left running;
        // the parameters are not needed, so null is passed.
        assertFalse(Robolectric.buildService(StsUpdateJobService.class).create().get().onStartJob(null));
    }

    /** Options unchecked after "all", a pager touched before its pages come, a player view replayed and removed. */
    @Test
    public void widgetsNoScreenShows() throws Exception {
        HtmlActivity host = host();
        CheckOtherAdapter<OtherImpl> options = new CheckOtherAdapter<>(host, 0, Constants.Test.getTestOptions(), false);
        // This click checks OPTION1 before everything is checked.
        options.onItemClick(null, null, Constants.Test.OPTION1, 0);
        options.makeAllChecked(true);
        // After make-all-checked, clicking OPTION1 again returns false and leaves it out of the
        // comma-joined keys.
        assertFalse(options.onItemClick(null, null, Constants.Test.OPTION1, 0));
        assertEquals("OPTION2,OPTION3,OTHER", options.getCheckedResultKeys());
        // The pager has no adapter yet, so this touch shows that an up event before any pages come
        // does not throw.
        new AutoScrollViewPager(host).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        CustomPlayerView view = new CustomPlayerView(host);
        host.setContentView(view);
        // The player is private, so it is read through reflection to see which instance is
        // playing.
        Field player = CustomPlayerView.class.getDeclaredField("mVodPlayer");
        player.setAccessible(true);
        view.initVodPlayer(host, url("/v.mp4"));
        TXVodPlayer first = (TXVodPlayer) player.get(view);
        view.initVodPlayer(host, url("/v.mp4"));
        TXVodPlayer second = (TXVodPlayer) player.get(view);
        // Starting the view a second time creates a new player and stops the first.
        assertFalse(first.isPlaying());
        assertTrue(second.isPlaying());
        // Swapping the content view detaches the player view, which must stop the current player.
        host.setContentView(new View(host));
        assertFalse(second.isPlaying());
    }

    /** Fills a field (0: none), taps "确定" and checks the toast. */
    private static void ensureSays(ResetPasswordActivity reset, int field, String value, String toast) {
        // Field 0 means nothing is filled, for the first check on an empty form.
        if (field != 0) {
            ((TextView) reset.findViewById(field)).setText(value);
        }
        tap(reset.findViewById(R.id.tv_ensure));
        assertEquals(toast, toast());
    }

    private static void assertAgreement(ResetPasswordActivity reset, int link, String title, String type) {
        // The link text is the title in 《》 brackets.
        assertEquals("《" + title + "》", text(reset, link));
        tap(reset.findViewById(link));
        AgreementActivity agreement = next(AgreementActivity.class);
        assertEquals(title, text(agreement, R.id.pre_tv_title));
        WebView web = agreement.findViewById(R.id.pre_web_view);
        // The agreement text loads asynchronously, so the web view is polled until it contains the
        // server text stored under the given key.
        waitFor("the text", () -> shown(web).contains(server.agreements.get(type)));
    }

    /** Opens the splash, waits for the screen it routes to, then destroys the finished splash as the system does. */
    private static <T extends Activity> T splashTo(Class<T> type) {
        // setup runs the splash through create, start and resume, which starts its routing.
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        T next = next(type);
        // Destroying the splash only after the routed screen opens copies the system and frees
        // what the splash holds.
        splash.pause().stop().destroy();
        return next;
    }

    /** Opens the splash with its countdown on the given clock, and waits until it shows the ad. */
    private static LoadingActivity splashWithAd(TestScheduler clock) {
        // The handler is installed before the splash is built, so the countdown the splash starts
        // gets this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Showing tv_ad marks that the ad has arrived.
        waitFor("the ad", splash.findViewById(R.id.tv_ad)::isShown);
        return splash;
    }

    @After
    public void realClock() {
        // A null handler brings back RxJava's default computation scheduler for the next test.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** A started screen to launch the directly started ones from. */
    private static HtmlActivity host() {
        // Started activities are launched from this page's context.
        return Robolectric.buildActivity(HtmlActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as view updates posted by
        // background work.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
