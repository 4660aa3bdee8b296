/*
 * Drives the settings screen and the screens it opens through Robolectric against the stub server
 * that ServerTestCase provides. Each test calls openSettings with its own name, so every test logs
 * in a separate account and reaches settings through the home page's settings icon. It then works
 * one row (version and cache size, cache clearing, update check, agreements, hidden users,
 * feedback, logout) and checks both the UI and the server's shared fields. The update test swaps
 * server.version and puts the seeded one back in a finally block, so later tests still see the
 * seeded version.
 */
package cn.bridevex.midou;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.uis.activities.password.MLoginActivity;
import cn.bridevex.midou.uis.activities.user.AdvertisionActivity;
import cn.bridevex.midou.uis.activities.user.FeedBackEditActivity;
import cn.bridevex.midou.uis.system.PrivacyActivity;
import cn.bridevex.midou.uis.system.SttingsActivity;
import cn.finalteam.rxgalleryfinal.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and what it opens. */
public class SettingsJobsTest extends ServerTestCase {

    /** Logs in and opens settings the user's way: their home page, then the settings icon. */
    private static SttingsActivity openSettings(String who) throws IOException {
        // Prefixing the caller's word gives each test its own account; the true flag is the one
        // splashRoutes uses for a user who reaches the main screen.
        LoginResultEntity user = login("misc-" + who, true);
        // The home page reads whose page it is from the value_1 extra, here the logged-in user's
        // object id.
        MyBabyDetailsActivity home = Robolectric.buildActivity(MyBabyDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBabyDetailsActivity.class)
                        .putExtra("value_1", user.getObject_id())).setup().get();
        click(home.findViewById(R.id.iv_stting));
        return next(SttingsActivity.class);
    }

    /**
     * Writes 2048 zero bytes to a file named x in the app's cache directory; 2048 / 1024 is the
     * "2.0 KB" the size row is expected to show. The file is returned so the clearing test can
     * check that it is gone.
     */
    private static File cacheFile() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    @Test
    public void settingsShowVersionAndCacheSize() throws IOException {
        // The file must exist before settings opens so that the size read at start includes it.
        cacheFile();
        SttingsActivity settings = openSettings("settings");
        assertEquals("设置", text(settings, R.id.pre_tv_title));
        assertEquals("1.0.0", text(settings, R.id.tv_versioncode));
        assertEquals("2.0 KB", text(settings, R.id.tv_size));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws IOException {
        File file = cacheFile();
        SttingsActivity settings = openSettings("clear");
        click(settings.findViewById(R.id.rl_clear));
        // Clicking the clear row opens a confirmation dialog instead of clearing at once; the
        // cache is only emptied after its ensure button is clicked.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        click(tip.findViewById(R.id.tv_ensure));
        waitForToast("清除缓存成功");
        assertFalse(file.exists());
        // The size row is recomputed after clearing, so the 2048-byte file no longer counts and it
        // reads "0 B".
        assertEquals("0 B", text(settings, R.id.tv_size));
    }

    @Test
    public void manualUpdateCheck() throws IOException {
        SttingsActivity settings = openSettings("update");
        click(settings.findViewById(R.id.rl_versioncode));
        waitForToast("已是最新版本");

        // The seeded version is kept so the finally block can restore it for the other tests.
        Model.Version seeded = server.version;
        Model.Version newer = new Model.Version();
        newer.versionCode = "2";
        newer.versionName = "1.1.0";
        newer.content = "新增相册";
        // Reusing the seeded download path keeps the installer step pointed at a file the server
        // actually serves.
        newer.url = seeded.url;
        server.version = newer;
        try {
            tap(settings.findViewById(R.id.rl_versioncode));
            // Requiring tv_update_now tells the update dialog apart from any earlier dialog that
            // getLatestDialog might still return.
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_now) != null);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(findText(dialog, "1.1.0"));
            assertNotNull(findText(dialog, "新增相册"));
            tap(findText(dialog, "立即升级"));
            // A one-element array lets the lambda below store the intent it found, since lambdas
            // can only capture effectively final locals.
            Intent[] install = new Intent[1];
            // getNextStartedActivity removes what it returns, so the loop keeps polling until the
            // installer intent shows up and keeps that intent.
            waitFor("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The intent's data path points at the downloaded package, which must be non-empty.
            assertTrue(new File(install[0].getData().getPath()).length() > 0);
        } finally {
            server.version = seeded;
        }
    }

    @Test
    public void agreementRowsShowTheAgreements() throws IOException {
        SttingsActivity settings = openSettings("agreements");
        click(settings.findViewById(R.id.rl_agreement));
        AdvertisionActivity agreement = next(AdvertisionActivity.class);
        assertEquals("用户协议", text(agreement, R.id.pre_tv_title));
        // Key "0" holds the user agreement on the server and key "1" holds the privacy policy; the
        // page loads asynchronously, so the test polls the web view.
        waitFor("the user agreement", () -> shown(agreement.findViewById(R.id.pre_web_view)).contains(server.agreements.get("0")));

        // Settings is still alive under the agreement page, so its policy row can be tapped
        // directly.
        tap(settings.findViewById(R.id.rl_policy));
        AdvertisionActivity policy = next(AdvertisionActivity.class);
        assertEquals("隐私政策", text(policy, R.id.pre_tv_title));
        waitFor("the privacy policy", () -> shown(policy.findViewById(R.id.pre_web_view)).contains(server.agreements.get("1")));
    }

    @Test
    public void privacyListUnhidesAUser() throws IOException {
        String hidden = signIn("misc-hidden").getObject_id();
        SttingsActivity settings = openSettings("privacy");
        // Adding the id straight to the server-side user's blacklist means the privacy screen has
        // to fetch it from the server.
        Model.User me = user(DataSharedPreferences.getUserBean());
        me.blacklist.add(Long.parseLong(hidden));
        click(settings.findViewById(R.id.rl_privacy));
        PrivacyActivity privacy = next(PrivacyActivity.class);
        View root = privacy.getWindow().getDecorView();
        waitFor("the hidden user", () -> findText(root, "misc-hidden") != null);

        RecyclerView grid = privacy.findViewById(R.id.rv_blacklist);
        SwipeRefreshLayout pull = privacy.findViewById(R.id.pre_refresh);
        // Setting the spinner first and then calling onRefresh copies a real pull, and the spinner
        // going off marks the end of the reload.
        pull.setRefreshing(true);
        privacy.onRefresh(); // what pulling pre_refresh runs
        waitFor("the refresh", () -> !pull.isRefreshing());
        assertEquals(1, grid.getAdapter().getItemCount());

        click(findText(root, "移除"));
        waitFor("the removal", () -> grid.getAdapter().getItemCount() == 0);
        // Removing the row must also empty the blacklist on the server.
        assertTrue(me.blacklist.isEmpty());
    }

    @Test
    public void feedbackWithScreenshot() throws IOException {
        SttingsActivity settings = openSettings("feedback");
        click(settings.findViewById(R.id.rl_feedback));
        FeedBackEditActivity feedback = next(FeedBackEditActivity.class);
        assertEquals("用户反馈", text(feedback, R.id.pre_tv_title));
        click(feedback.findViewById(R.id.tv_create));
        assertEquals("请简要描述您的问题或意见", toast());
        ((EditText) feedback.findViewById(R.id.et_title)).setText("图片打不开");
        // The counter shows typed length over the 500 limit; the title typed here is 5 characters.
        assertEquals("5/500", text(feedback, R.id.tv_length));
        tap(feedback.findViewById(R.id.tv_create));
        assertEquals("请选择图片", toast());

        RecyclerView images = feedback.findViewById(R.id.rv_images);
        // The first cell of the image grid opens the picker; confirming with one picture selected
        // must show 1 of 6 in the form.
        GalleryActivity picker = pickPicture(images.findViewHolderForAdapterPosition(0).itemView);
        click(findText(picker.getWindow().getDecorView(), "确定(1/6)"));
        assertEquals("上传图片(1/6)", text(feedback, R.id.tv_pic_number));

        tap(feedback.findViewById(R.id.tv_create));
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        // The newest feedback is the last one the server received.
        Model.Feedback sent = server.feedbacks.get(server.feedbacks.size() - 1);
        assertEquals("图片打不开", sent.content);
        assertEquals(1, sent.images.size());
        // The sent image name must match the end of a key the upload endpoint stored, so the
        // screenshot really went up before the feedback was posted.
        assertTrue(server.uploads.keySet().stream().anyMatch(k -> k.endsWith(sent.images.get(0))));
    }

    @Test
    public void logOut() throws IOException {
        SttingsActivity settings = openSettings("logout");
        // The token is kept first because logging out clears it locally, and it is needed to check
        // the server dropped it.
        String token = DataSharedPreferences.getToken();
        click(settings.findViewById(R.id.tv_exit));
        waitForToast("已退出,请重新登录");
        assertTrue(TextUtils.isEmpty(DataSharedPreferences.getToken()));
        assertFalse(server.tokens.containsKey(token));
        next(MLoginActivity.class);
        assertTrue(settings.isFinishing());
    }
}
