/*
 * Drives the user home page (MyBabyDetailsActivity) under Robolectric against the server model
 * from ServerTestCase, checking both what the page shows and what edits reach the server and the
 * locally stored user. Each test logs in, then seeds posts, comments, tags or users through post
 * calls or directly in the server's lists. It then opens the page, either by myPage's taps from
 * the main screen or by an Intent carrying another user's id. Loads and submissions finish
 * asynchronously, so results are checked with waitFor and waitForToast rather than straight after
 * the action. pull runs the refresh listener through reflection, and touch sends a bare
 * ACTION_DOWN, the cue on which the page submits an open edit.
 */
package cn.bridevex.midou;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A person's home page, and editing mine (nickname, signature, avatar, background). */
public class UserPageJobsTest extends ServerTestCase {

    /** My page from the baby tab shows my profile, the counts and my posts under 发布. */
    @Test
    public void myHomePageShowsProfileAndPosts() throws Exception {
        LoginResultEntity me = login("klass-home", true);
        // addBaby's id is turned into a string because every post argument is a string.
        post("action/release", me.getToken(), "baby_id", "" + addBaby(me.getToken(), "小宇"),
                "type", "IMAGE", "images", "/klass/b.png", "title", "主页上的动态", "visible_method", "KINSFOLK");
        List<String> comments = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // The last entry of server.posts is the post just released. Each reply's "content"
            // value is kept and later passed as object_id to the removals.
            comments.add(post("action/reply", me.getToken(), "object_id", "" + server.posts.get(server.posts.size() - 1).id,
                    "content", "第" + i + "条").get("content").getAsString());
        }
        MyBabyDetailsActivity home = myPage();
        assertEquals("klass-home", text(home, R.id.tv_name_title));
        assertEquals("这里空空如也，什么都还没有写哦…", text(home, R.id.tv_singture));
        assertEquals("发布 1", text(home, R.id.tv_title_release));
        assertEquals("喜欢 0", text(home, R.id.tv_title_like));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_edit_name).getVisibility());
        // The row is found while it still reflects four comments, so its link keeps reading 4
        // after two are removed on the server.
        View row = row(home.getWindow().getDecorView(), "主页上的动态");
        // comments deleted meanwhile leave fewer than three on the first page
        post("action/comment/remove", me.getToken(), "object_id", comments.get(0));
        post("action/comment/remove", me.getToken(), "object_id", comments.get(1));
        // The link is rendered from the old count of 4, but expanding fetches a page that now
        // holds only two comments.
        click(findText(row, "查看全部4条评论"));
        // Expansion is asynchronous; the appearance of the 收起 link marks it as done.
        waitFor("the expanded comments", () -> findText(row, "收起") != null);
    }

    /** A pull after a failed first load builds the pages; tags gone from the server leave the list. */
    @Test
    public void pullAfterAFailedLoadShowsThePageAndDropsGoneTags() throws Exception {
        LoginResultEntity other = signIn("klass-pull-other");
        login("klass-pull", true);
        // The server-side user is modified directly, so the tag exists without any request.
        Model.User u = user(other);
        Model.Tag tag = new Model.Tag();
        tag.name = "细心";
        u.tags.add(tag);
        // Removing the user makes the first load fail with the 用户不存在 toast before any page is
        // built.
        server.users.remove(u);
        MyBabyDetailsActivity home = Robolectric.buildActivity(MyBabyDetailsActivity.class,
                new Intent().putExtra("value_1", other.getObject_id())).setup().get();
        waitForToast("用户不存在");
        server.users.add(u);
        // With the user restored, the refresh has to build the pages that the failed load never
        // built.
        pull(home);
        RecyclerView tags = home.findViewById(R.id.rv_lable);
        waitFor("the tag", () -> findText(tags, "细心") != null);
        // Two pages are expected once the load succeeds.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pre_view_pager)).getAdapter().getCount());
        u.tags.clear();
        // After a second pull with the tags cleared, the tag list must empty rather than keep the
        // old row.
        pull(home);
        waitFor("no tags", () -> tags.getChildCount() == 0);
    }

    /** Editing the nickname, then the signature; the next touch submits each to the server. */
    @Test
    public void editNicknameAndSignature() throws Exception {
        LoginResultEntity me = login("klass-edit", true);
        MyBabyDetailsActivity home = myPage();
        tap(home.findViewById(R.id.iv_edit_name));
        ((EditText) home.findViewById(R.id.tv_name)).setText("新昵称");
        // Typing alone submits nothing; the touch sends the edited nickname.
        touch(home);
        waitForToast("已修改");
        assertEquals("新昵称", user(me).nickname);
        // A nickname edit must leave the signature unset on the server.
        assertNull(user(me).signature);
        assertEquals("新昵称", text(home, R.id.tv_name_title));
        assertEquals("新昵称", DataSharedPreferences.getUserBean().getNickname());
        tap(home.findViewById(R.id.iv_edit_dy));
        ((EditText) home.findViewById(R.id.tv_singture)).setText("每天都开心");
        touch(home);
        // No toast is checked here, so the test polls the server until the signature arrives.
        waitFor("the signature stored", () -> "每天都开心".equals(user(me).signature));
    }

    /** A picked, cropped avatar is uploaded and becomes my photo on the server and in the app. */
    @Test
    public void changeAvatar() throws Exception {
        LoginResultEntity me = login("klass-avatar", true);
        MyBabyDetailsActivity home = myPage();
        pickPicture(home.findViewById(R.id.iv_header));
        waitForToast("已修改");
        String photo = user(me).photo;
        // The uploaded path sits under a folder named by my object id and ends in .jpg.
        assertTrue(photo, photo.startsWith("/" + me.getObject_id() + "/") && photo.endsWith(".jpg"));
        assertNotNull(server.uploads.get("local-1250000000" + photo));
        // The app stores the full URL that url() builds from the /cos/ path, not the bare path.
        waitFor("my photo URL stored", () -> url("/cos/local-1250000000" + photo).equals(DataSharedPreferences.getUserBean().getPhoto()));
    }

    /** A picked, cropped background is uploaded and stored as my page's background. */
    @Test
    public void changeBackground() throws Exception {
        LoginResultEntity me = login("klass-bg", true);
        MyBabyDetailsActivity home = myPage();
        pickPicture(home.findViewById(R.id.iv_bg));
        waitForToast("更换成功");
        String bg = user(me).bgimg;
        assertTrue(bg, bg.startsWith("/" + me.getObject_id() + "/"));
        assertNotNull(server.uploads.get("local-1250000000" + bg));
    }

    /** Main screen → baby tab → my page (tv_babydetails), once its profile is loaded. */
    private static MyBabyDetailsActivity myPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.home_baby));
        tap(main.findViewById(R.id.tv_babydetails));
        MyBabyDetailsActivity home = next(MyBabyDetailsActivity.class);
        // The stored nickname is read first, because the page fills tv_name only after its profile
        // request returns.
        String name = DataSharedPreferences.getUserBean().getNickname();
        waitFor("my profile", () -> name.equals(text(home, R.id.tv_name)));
        return home;
    }

    /** What pulling vp_refresh runs: its refresh listener. */
    private static void pull(MyBabyDetailsActivity home) throws Exception {
        // mListener is the private field that setOnRefreshListener fills; calling it directly
        // skips the drag gesture and the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.vp_refresh))).onRefresh();
    }

    private static void touch(MyBabyDetailsActivity home) {
        // Down time and event time are both now, at point (5, 5) with no meta state, dispatched to
        // the activity's window.
        home.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

}
