package cn.bridevex.midou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.finalteam.rxgalleryfinal.GalleryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.Model;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one replacement server for the test run, the app pointed at it
 * (midou.server, cos.endpoint), and helpers that run the main looper until the app gets somewhere.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected static StubServer server;
    private static final OkHttpClient http = new OkHttpClient();

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("midou.server", url("/rest/"));
        System.setProperty("cos.endpoint", url("/cos/"));
        bindDownloadService();
        // One request at a time, so answers reach the screens in the order they were asked for, as the tests expect.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.single());
        // Glide outlives the test's Application; a fresh one keeps memory-cached images from answering at once.
        Glide.tearDown();
        // So does DownloadApkUtil, whose installer would start from the old one.
        Field instance = DownloadApkUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The host keeps finished screens alive: destroy them so their timers and subscriptions end with the test. */
    @After
    public void destroyScreens() {
        for (Activity activity; (activity = ActivityUtil.getCurrentActivity()) != null; ) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
    }

    /** The host binds no services: hand FileDownloader's download service to its bindService. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class)
                .onBind(new Intent().setComponent(name));
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        // The service shares the app's JVM, and a second one takes the app's message receiver.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // A test's end drops the main looper's messages; batched callbacks would wait for a lost one.
        FileDownloader.setGlobalPost2UIInterval(0);
    }

    protected static String url(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    /** Runs the main looper (and the real clock for background work) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts, which must be of the type, without bringing it up. */
    protected static Intent started(Class<?> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + " instead of " + type.getName());
        }
        return started[0];
    }

    /** Waits for the next activity the app starts and brings it up. */
    protected static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Hands the result of a screen that finished itself to the screen that started it, as the system does. */
    protected static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the server as the given token (null: none); answers the envelope. */
    protected static JsonObject post(String path, String token, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url("/rest/" + path)).post(form.build());
        if (token != null) {
            request.header("token", token);
        }
        return new Gson().fromJson(http.newCall(request.build()).execute().body().string(), JsonObject.class);
    }

    /** Opens a link of the server's in a browser logged in with the token. */
    protected static void open(String url, String token) throws IOException {
        http.newCall(new Request.Builder().url(url).header("token", token).build()).execute().close();
    }

    /** Logs in on the server as a WeChat user, without storing the session in the app. */
    protected static LoginResultEntity signIn(String openid) throws IOException {
        return new Gson().fromJson(post("common/login/wechat?openid=" + openid + "&unionid=" + openid
                + "&photo=&nickname=" + openid + "&sex=1", null).getAsJsonObject("content"), LoginResultEntity.class);
    }

    /** Logs in on the server as a WeChat user and stores the session as the login screen does. */
    protected static LoginResultEntity login(String openid, boolean bindPhone) throws IOException {
        LoginResultEntity user = signIn(openid);
        if (bindPhone && !user.isBind_phone()) {
            String phone = "138" + String.format("%08d", Math.abs(openid.hashCode()) % 100000000);
            post("common/sendsms", null, "phone", phone, "type", "BIND_PHONE");
            post("common/bind/phone", user.getToken(), "phone", phone, "verify", server.smsCodes.get(phone));
            user.setBind_phone(true);
        }
        DataSharedPreferences.saveToken(user.getToken());
        DataSharedPreferences.saveUserBean(user);
        assertNotNull(user.getToken());
        return user;
    }

    /** The server's record of the user. */
    protected static Model.User user(LoginResultEntity user) {
        return server.users.stream().filter(u -> String.valueOf(u.id).equals(user.getObject_id())).findFirst().get();
    }

    /** Adds a baby on the server as its father; answers its id. */
    protected static long addBaby(String token, String name) throws IOException {
        post("baby/add", token, "photo", "", "name", name, "birth", "2021-05-01", "relation", "11", "sex", "1");
        return server.babies.get(server.babies.size() - 1).id;
    }

    /** Clicks a view and runs what the click posts. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row's "···" and then an entry of the popup. */
    protected static void popup(View row, int entry) {
        click(row.findViewById(R.id.iv_showpop));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
    }

    /** Confirms the dialog that asks the question. */
    protected static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.tv_content));
        click(dialog.findViewById(R.id.tv_ensure));
    }

    /** The first shown view under root whose text is exactly the given one. */
    protected static TextView findText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (the child of a RecyclerView) that shows the text, once it shows. */
    protected static View row(View root, String text) {
        waitFor(text, () -> findText(root, text) != null);
        View view = findText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The HTML a web view was handed as data ("" before any). */
    protected static String shown(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Taps WeChat on the shown share sheet; answers the text handed to the share chooser. */
    protected static String shared() {
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast has the given text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks once the screens' fast-click guard (500 ms) has passed. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        click(view);
    }

    private static final Map<Uri, List<Object[]>> media = new HashMap<>();

    /** Serves rows (the file path first, then the asked columns in order) as the device's media under uri. */
    protected static void serveMedia(Uri uri, List<Object[]> rows) {
        media.put(uri, rows);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri u, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (Object[] row : media.getOrDefault(u, Collections.emptyList())) {
                    cursor.addRow(Arrays.copyOf(row, projection.length));
                }
                return cursor;
            }

            @Override
            public String getType(Uri u) {
                return null;
            }

            @Override
            public Uri insert(Uri u, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri u, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri u, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Puts one new picture in the device's media, taps the opener and picks it in the gallery picker. */
    protected static GalleryActivity pickPicture(View opener) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "picture" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        serveMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Collections.singletonList(new Object[]{picture.getPath()}));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(opener);
        GalleryActivity gallery = next(GalleryActivity.class);
        find(gallery.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The first view of the type in root's tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
