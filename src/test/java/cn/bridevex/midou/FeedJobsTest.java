/*
 * Robolectric tests that drive the home feeds, the post detail page and the pages a post leads to,
 * against the stub server held in `server`. Each test first seeds data with direct server calls
 * (`release`, `comment`, `myPost`, `othersPost`), then starts the app through `home()` or another
 * activity, finds rows by their visible text, acts on them and checks both the screen and the
 * server's lists. `home()` stores the started MainActivity in `main`, and `chooseVisibility` hands
 * CanActivity's result back to it, so `home()` must run first. `details()` reaches
 * DynamicDetailsActivity the way a user would, through the message list.
 */
package cn.bridevex.midou;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.DynamicEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.uis.activities.LoadingActivity;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.TcVideoPlayActivity;
import cn.bridevex.midou.uis.activities.babyinfo.InvitationActivity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.TeacherListActivity;
import cn.bridevex.midou.uis.activities.releasedy.CanActivity;
import cn.bridevex.midou.uis.activities.user.DynamicDetailsActivity;
import cn.bridevex.midou.uis.activities.user.MessagesActivity;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;
import cn.bridevex.midou.uis.fragments.main.BabyDynamicFragment;

import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.product.library.social.ShareDialog;
import com.tencent.liteav.demo.play.TCustomPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feeds and what a user does on a post. */
public class FeedJobsTest extends ServerTestCase {
    /**
     * Null until `home()` runs; `chooseVisibility` passes CanActivity's result back to this
     * activity.
     */
    private MainActivity main;

    @Test
    public void allPostsFeedShowsTheServersPosts() throws IOException {
        // A fresh user with a baby named 小米 and one image post with this text.
        myPost("feeds-all", "第一条动态");
        View row = row(home(), "第一条动态");
        assertEquals("feeds-all", text(row, R.id.tv_name));
        // Nobody has liked the new post yet, so the counter reads zero.
        assertEquals("0人赞过", text(row, R.id.tv_praise_num));
    }

    @Test
    public void babyFeedShowsMyBabiesHeaderAndTheirPosts() throws IOException {
        myPost("feeds-baby", "宝宝的动态");
        View root = home();
        // Switches the home tab from the all-posts feed to the baby feed.
        click(root.findViewById(R.id.tv_tab_baby));
        View row = row(root, "宝宝的动态");
        // In the baby feed this same view ends with 发布 instead of showing the like count.
        assertTrue(text(row, R.id.tv_praise_num).endsWith("发布"));
        // The babies header sits in the same list as the post rows, so the search runs on the
        // row's parent.
        View list = (View) row.getParent();
        waitFor("the babies header", () -> findText(list, "小米") != null);
        // One post was released, so the post counter reads 1; the expected 3 teachers come from
        // the stub server's seed data.
        assertEquals("1", text(list, R.id.num_dynamic));
        assertEquals("3", text(list, R.id.num_teacher));
        assertEquals("邀请亲友一起记录宝宝的成长", text(list, R.id.tv_hit));
    }

    @Test
    public void likeAndUnlikeAPost() throws IOException {
        long id = myPost("feeds-like", "点赞动态");
        View row = row(home(), "点赞动态");
        click(row.findViewById(R.id.tv_like));
        // Waits until the row and the server's praise list both show one like, so screen and
        // server agree.
        waitFor("the like", () -> findText(row, "1人赞过") != null && post(id).praises.size() == 1);
        assertTrue(row.findViewById(R.id.tv_like).isSelected());
        click(row.findViewById(R.id.tv_like));
        // A second tap withdraws the like, taking both the row and the server back to zero.
        waitFor("the like withdrawn", () -> findText(row, "0人赞过") != null && post(id).praises.isEmpty());
    }

    /** A like the server refuses (the post was deleted meanwhile) is undone, with the server's message. */
    @Test
    public void likeOfADeletedPostIsUndone() throws IOException {
        long id = myPost("feeds-gone", "已删动态");
        View row = row(home(), "已删动态");
        // Removed straight on the server with the app's stored token, so the row stays on screen
        // while the post is gone.
        post("action/remove", DataSharedPreferences.getToken(), "object_id", "" + id);
        click(row.findViewById(R.id.tv_like));
        // The server's refusal reaches the user as a toast, and the like shown on the row is then
        // reverted.
        waitForToast("动态不存在或已删除");
        waitFor("the like undone", () -> findText(row, "0人赞过") != null);
        assertFalse(row.findViewById(R.id.tv_like).isSelected());
    }

    @Test
    public void commentOnAPost() throws IOException {
        long id = myPost("feeds-comment", "评论动态");
        View root = home();
        // The comment button opens the comment dialog that `send` fills in.
        click(row(root, "评论动态").findViewById(R.id.tv_message));
        send("真可爱");
        waitForToast("评论成功");
        // Comment rows read as author, a full-width colon, then the text.
        assertNotNull(row(root, "feeds-comment：真可爱"));
        assertEquals("真可爱", server.comments.get(server.comments.size() - 1).content);
        // The new server comment points at the post by its id.
        assertEquals(id, server.comments.get(server.comments.size() - 1).post);
    }

    @Test
    public void replyToSomeonesComment() throws IOException {
        // This second user logs in before `myPost`, so the author's login is the most recent when
        // the app starts.
        String other = login("feeds-reply-b", true).getToken();
        long id = myPost("feeds-reply", "回复动态");
        // Keeps the id of the comment that the reply will answer.
        String answered = comment(other, id, "好看");
        View root = home();
        // Comment rows react to raw touch events, so `touch` is used instead of a click.
        touch(row(root, "feeds-reply-b：好看"));
        // The dialog's hint names the person being answered, with a half-width colon.
        assertEquals("回复feeds-reply-b:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comments)).getHint().toString());
        send("谢谢");
        waitForToast("评论成功");
        // A reply row reads replier, 回复, the person answered, then the text.
        assertNotNull(row(root, "feeds-reply回复feeds-reply-b：谢谢"));
        // The server stores the answered comment's id in `reply`; the helper returns it as a
        // string.
        assertEquals(Long.parseLong(answered), server.comments.get(server.comments.size() - 1).reply);
    }

    @Test
    public void deleteMyComment() throws IOException {
        long id = myPost("feeds-uncomment", "删评动态");
        // Logs in with the post author's openid again, so the comment belongs to the signed-in
        // user.
        comment(login("feeds-uncomment", true).getToken(), id, "说错了");
        View root = home();
        touch(row(root, "feeds-uncomment：说错了"));
        // Clicking the popup's whole content view chooses the delete action it offers.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        waitFor("the comment to go", () -> findText(root, "feeds-uncomment：说错了") == null);
        // No comment for this post may remain on the server.
        assertTrue(server.comments.stream().noneMatch(c -> c.post == id));
    }

    @Test
    public void expandAndCollapseAllComments() throws IOException {
        long id = myPost("feeds-expand", "多评动态");
        String token = login("feeds-expand", true).getToken();
        // Four comments, one more than the three a collapsed row shows.
        for (int i = 1; i <= 4; i++) {
            comment(token, id, "第" + i + "条");
        }
        View root = home();
        View row = row(root, "多评动态");
        // Before expanding, only the first three comments are on the row.
        assertNull(findText(row, "feeds-expand：第4条"));
        click(findText(row, "查看全部4条评论"));
        waitFor("all comments", () -> findText(row, "feeds-expand：第4条") != null);
        // 收起 collapses the list back to the first three and brings back the 查看全部 link.
        click(findText(row, "收起"));
        waitFor("the first three", () -> findText(row, "feeds-expand：第4条") == null);
        assertNotNull(findText(row, "查看全部4条评论"));
    }

    /** Comments deleted meanwhile leave fewer than three on the first page. */
    @Test
    public void babyFeedExpandsWhenFewerCommentsAreLeft() throws IOException {
        long id = myPost("feeds-fewer", "少评动态");
        String token = login("feeds-fewer", true).getToken();
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            ids.add(comment(token, id, "第" + i + "条"));
        }
        View root = home();
        click(root.findViewById(R.id.tv_tab_baby));
        View row = row(root, "少评动态");
        // Two comments are removed after the row loaded, so the row still offers all 4 while the
        // server holds only two.
        post("action/comment/remove", token, "object_id", ids.get(0));
        post("action/comment/remove", token, "object_id", ids.get(1));
        click(findText(row, "查看全部4条评论"));
        waitFor("the expanded comments", () -> findText(row, "收起") != null);
        assertNotNull(findText(row, "feeds-fewer：第4条"));
        // The first comment was deleted, so expanding must not bring it back.
        assertNull(findText(row, "feeds-fewer：第1条"));
    }

    /**
     * In both home feeds: a post without pictures shows none, the first comment on a post whose
     * comment list came back null shows, and an expanded post keeps its own comments when the
     * post above it is deleted. The screen is tall enough for both posts under the baby feed's header.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void feedsKeepEachPostsOwnPicturesAndComments() throws IOException {
        String token = login("feeds-own", true).getToken();
        long baby = addBaby(token, "小米");
        View root = null;
        // The same steps run first in the all-posts feed, then in the baby feed on the same
        // window; each text carries the feed's name, so rows from the first pass never match the
        // second.
        for (String feed : new String[]{"全部", "宝宝"}) {
            // The 下 post is released first and gets four comments; the 上 post follows it.
            long below = release(token, baby, feed + "下");
            for (int i = 1; i <= 4; i++) {
                comment(token, below, feed + i);
            }
            release(token, baby, feed + "上");
            // Strips the newest post's images on the server, so its row must show no pictures.
            server.posts.get(server.posts.size() - 1).images.clear();
            // The first pass starts the app; the second only switches to the baby tab.
            if (root == null) {
                root = home();
            } else {
                click(root.findViewById(R.id.tv_tab_baby));
            }
            View above = row(root, feed + "上");
            assertFalse(above.findViewById(R.id.rl_action).isShown());
            // Nulls the 上 post's reply list in the adapter's data; the -1 turns the list position
            // into an index into `getItems()`, which has no entry for the leading row.
            RecyclerView list = (RecyclerView) above.getParent();
            ((MultiItemTypeAdapter<DynamicEntity>) list.getAdapter()).getItems().get(list.getChildAdapterPosition(above) - 1).setReply_list(null);
            // Comments on the post whose reply list is now null; the first comment must still
            // appear.
            click(above.findViewById(R.id.tv_message));
            send(feed + "第一");
            waitForToast("评论成功");
            assertNotNull(row(root, "feeds-own：" + feed + "第一"));
            // Expands the lower post, then deletes the upper one; the lower post's fourth comment
            // must survive the rows moving up.
            click(findText(row(root, feed + "下"), "查看全部4条评论"));
            assertNotNull(row(root, "feeds-own：" + feed + "4"));
            popup(row(root, feed + "上"), R.id.tv_delete);
            confirm("确定删除此条动态");
            // `root` is reassigned in the loop, so the lambda needs an effectively final copy.
            View page = root;
            waitFor("the post above to go", () -> findText(page, feed + "上") == null);
            assertNotNull(findText(page, "feeds-own：" + feed + "4"));
        }
    }

    /** The baby feed's all-posts kind has no counters: a post deleted there or elsewhere leaves it. */
    @Test
    public void allPostsKindOfTheBabyFeedDropsDeletedPosts() throws IOException {
        String token = login("feeds-zero", true).getToken();
        long baby = addBaby(token, "小米");
        release(token, baby, "零一");
        long gone = release(token, baby, "零二");
        release(token, baby, "零三");
        home();
        // Kind 0 is the all-posts kind of the baby feed; `commitNow` attaches it at once, so its
        // view exists on the next line.
        BabyDynamicFragment feed = BabyDynamicFragment.newInstance(0);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_home, feed).commitNow();
        View page = feed.getView();
        // The first deletion happens inside this fragment.
        popup(row(page, "零三"), R.id.tv_delete);
        confirm("确定删除此条动态");
        waitForToast("已删除");
        // Posts the app's deletion event for 零二 as if it were deleted on another screen; the
        // fragment must drop the post whose id it carries.
        EventBus.getDefault().post(new EventBusEntity("deletedynamic", 36, "" + gone));
        waitFor("the deleted posts to go", () -> findText(page, "零二") == null && findText(page, "零三") == null);
        // The untouched post stays, so only the deleted rows are removed.
        assertNotNull(findText(page, "零一"));
    }

    @Test
    public void shareAPost() throws IOException {
        long id = myPost("feeds-share", "分享动态");
        click(row(home(), "分享动态").findViewById(R.id.tv_share));
        // The share sheet is the newest dialog once it opens.
        waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        String shared = shared();
        // The shared link ends with the share page for this post's id.
        assertTrue(shared, shared.endsWith(url("/share/" + id)));
    }

    @Test
    public void hideAnAuthorsPosts() throws IOException {
        // A post by another user whose baby this user follows.
        long id = othersPost("feeds-hide", "不想看的动态");
        View root = home();
        popup(row(root, "不想看的动态"), R.id.tv_notshow);
        confirm("确定不再显示他的动态");
        waitForToast("操作成功，可在'设置-隐私'里面重新显示");
        waitFor("the row to go", () -> findText(root, "不想看的动态") == null);
        // The viewer's blacklist holds the author's user id, not the post id.
        assertTrue(user("feeds-hide").blacklist.contains(post(id).author));
    }

    @Test
    public void reportAPost() throws IOException {
        long id = othersPost("feeds-report", "要举报的动态");
        popup(row(home(), "要举报的动态"), R.id.tv_report);
        confirm("确定举报此条动态");
        waitForToast("举报成功");
        // The report is matched on both the post and the reporting user.
        assertTrue(server.reports.stream().anyMatch(r -> r.post == id && r.user == user("feeds-report").id));
    }

    @Test
    public void deleteMyPost() throws IOException {
        long id = myPost("feeds-delete", "要删除的动态");
        View root = home();
        popup(row(root, "要删除的动态"), R.id.tv_delete);
        confirm("确定删除此条动态");
        waitForToast("已删除");
        // `post` returns null once the server no longer has the id.
        assertNull(post(id));
        // With its only post gone, the feed shows its empty view.
        waitFor("the empty feed", () -> root.findViewById(R.id.ll_search).isShown());
    }

    /** The all-posts feed gets the choice back through MainActivity as 4001, the baby feed as 4002. */
    @Test
    public void changeWhoCanSeeMyPost() throws IOException {
        long id = myPost("feeds-visible", "可见动态");
        View root = home();
        View row = row(root, "可见动态");
        // The second row of the choice sets REALLY.
        chooseVisibility(row, R.id.rl_user_details2);
        waitForToast("操作成功");
        assertEquals("REALLY", post(id).visible_method);
        click(root.findViewById(R.id.tv_tab_baby));
        // From the baby feed the first row sets the post back to KINSFOLK, so this change can be
        // seen too.
        chooseVisibility(row(root, "可见动态"), R.id.rl_user_details);
        waitFor("the new choice on the server", () -> "KINSFOLK".equals(post(id).visible_method));
    }

    @Test
    public void viewImagesFullScreen() throws IOException {
        String token = login("feeds-images", true).getToken();
        // The media arguments replace `release`'s default single image with two.
        release(token, addBaby(token, "小米"), "两张图", "type", "IMAGE", "images", "/seed/b101.png,/seed/b102.png");
        View row = row(home(), "两张图");
        RecyclerView grid = row.findViewById(R.id.rv_allicon);
        // Opens the second picture of the grid.
        click(grid.getChildAt(1));
        PictureViewActivity preview = next(PictureViewActivity.class);
        View page = preview.getWindow().getDecorView();
        // The indicator has one mark per picture, the second filled for the picture shown.
        assertNotNull(findText(page, "○●"));
        waitFor("the image", () -> !page.findViewById(com.previewlibrary.R.id.loading).isShown());
        ImageView photo = page.findViewById(com.previewlibrary.R.id.photoView);
        // Once loaded, the bitmap is as wide as the photo view.
        assertEquals(photo.getWidth(), ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void playAVideoFullScreen() throws IOException {
        String token = login("feeds-video", true).getToken();
        // A video post with a cover picture instead of images.
        release(token, addBaby(token, "小米"), "一段视频", "type", "VIDEO", "video", "/feeds/v.mp4", "cover", "/seed/b101.png");
        click(row(home(), "一段视频").findViewById(R.id.iv_aicon));
        TcVideoPlayActivity player = next(TcVideoPlayActivity.class);
        // The player gets the stub server's storage URL for the uploaded path.
        assertEquals(url("/cos/local-1250000000/feeds/v.mp4"), player.getIntent().getStringExtra("videopath"));
        TCustomPlayerView view = find(player.getWindow().getDecorView(), TCustomPlayerView.class);
        // Playback starts on open; a tap on the screen pauses it and shows the play button.
        assertTrue(view.isplay());
        click(player.findViewById(R.id.rl_all));
        assertFalse(view.isplay());
        assertEquals(View.VISIBLE, player.findViewById(R.id.icon_playpause).getVisibility());
    }

    @Test
    public void openTheAuthorsHomePage() throws IOException {
        long id = myPost("feeds-author", "作者动态");
        click(row(home(), "作者动态").findViewById(R.id.iv_header));
        MyBabyDetailsActivity page = next(MyBabyDetailsActivity.class);
        // The home page gets the author's user id as a string in `value_1`.
        assertEquals("" + post(id).author, page.getIntent().getStringExtra("value_1"));
        waitFor("the author's name", () -> findText(page.getWindow().getDecorView(), "feeds-author") != null);
    }

    /** The detail page shows my like, and a new comment raises the count. */
    @Test
    public void postDetailsFromACommentMessage() throws IOException {
        // A post liked by its author with one comment that is kept.
        DynamicDetailsActivity details = details("feeds-detail", false);
        View page = details.getWindow().getDecorView();
        waitFor("the comment", () -> findText(page, "feeds-detail-b：好看") != null);
        assertTrue(details.findViewById(R.id.tv_like).isSelected());
        // The counter starts at the one comment and goes to 2 after sending.
        assertEquals("1", text(details, R.id.tv_message));
        click(details.findViewById(R.id.tv_message));
        send("谢谢");
        waitForToast("评论成功");
        assertEquals("2", text(details, R.id.tv_message));
        waitFor("the new comment", () -> findText(page, "feeds-detail：谢谢") != null);
    }

    /** The first comment of a post without comments shows on its detail page. */
    @Test
    public void firstCommentShowsOnTheDetailPage() throws IOException {
        // The only comment was withdrawn, so the comment area starts hidden.
        DynamicDetailsActivity details = details("feeds-first", true);
        assertFalse(details.findViewById(R.id.tv_lllayout).isShown());
        click(details.findViewById(R.id.tv_message));
        send("第一");
        waitFor("the comment", () -> findText(details.getWindow().getDecorView(), "feeds-first：第一") != null);
    }

    /**
     * The teachers counter of the baby feed opens the teachers of my baby's class; with no
     * relative yet, their banner invites one for my only baby.
     */
    @Test
    public void seeMyTeachersFromTheBabyFeed() throws IOException {
        // The user has a baby but no relative yet.
        long baby = addBaby(login("feeds-teachers", true).getToken(), "小米");
        View root = home();
        click(root.findViewById(R.id.tv_tab_baby));
        // Waits for the baby feed's 老师 counter label.
        waitFor("the empty baby feed", () -> findText(root, "老师") != null);
        // The click goes to the label's parent, the counter's container.
        click((View) findText(root, "老师").getParent());
        TeacherListActivity teachers = next(TeacherListActivity.class);
        View page = teachers.getWindow().getDecorView();
        waitFor("the teachers", () -> findText(page, "王老师") != null);
        assertNotNull(findText(page, "李老师"));
        assertNotNull(findText(page, "张园长"));
        // With no relative yet the invitation banner shows.
        assertTrue(page.findViewById(R.id.ll_invitation).isShown());
        tap(page.findViewById(R.id.ll_invitation));
        // The invitation is started for the user's only baby, passed in `value_1`.
        assertEquals("" + baby, started(InvitationActivity.class).getStringExtra("value_1"));
    }

    /**
     * A liked post of a new user, commented on by another user (the comment then withdrawn or
     * not); the detail page opened from the message list, once the post shows.
     */
    private static DynamicDetailsActivity details(String openid, boolean withdrawn) throws IOException {
        long id = myPost(openid, "详情动态");
        // The author likes the own post, which the detail page must show as selected.
        post("action/praise", login(openid, true).getToken(), "object_id", "" + id);
        // Another user comments, which puts a 新评论 message in the author's list.
        String other = login(openid + "-b", true).getToken();
        String comment = comment(other, id, "好看");
        if (withdrawn) {
            post("action/comment/remove", other, "object_id", comment);
        }
        // Logs the author in again so the message list belongs to the author.
        login(openid, true);
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        click(row(messages.getWindow().getDecorView(), "新评论"));
        DynamicDetailsActivity details = next(DynamicDetailsActivity.class);
        waitFor("the post", () -> findText(details.getWindow().getDecorView(), "详情动态") != null);
        return details;
    }

    /** From the splash to MainActivity, whose home tab shows the all-posts feed; answers its window. */
    private View home() {
        // Starts the splash screen; `next` picks up the MainActivity it launches.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        main = next(MainActivity.class);
        return main.getWindow().getDecorView();
    }

    /** A finger down and up on the view. */
    private static void touch(View view) {
        // A down then an up event at point (1, 1) in the view, with zero times and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The condition holds at once, so this only lets `waitFor` run its check once after the
        // touch.
        waitFor("the touch", () -> true);
    }

    /** Types into the comment dialog and sends. */
    private static void send(String text) {
        // The comment dialog is the newest dialog when this is called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comments)).setText(text);
        click(dialog.findViewById(R.id.tv_send));
    }

    /** Picks a row of "谁可以看" for the post and goes back with the toolbar arrow. */
    private void chooseVisibility(View row, int choice) {
        // The popup's 谁可以看 action opens CanActivity.
        popup(row, R.id.tv_show);
        CanActivity can = next(CanActivity.class);
        click(can.findViewById(choice));
        click(can.findViewById(R.id.pre_v_backs));
        // Hands CanActivity's result to `main`, which gives it to the feed that asked.
        returnResult(can, main);
    }

    /** Logs in a new user with a baby and one post of the text; answers the post's id. */
    private static long myPost(String openid, String content) throws IOException {
        String token = login(openid, true).getToken();
        // Every such user gets one baby named 小米.
        return release(token, addBaby(token, "小米"), content);
    }

    /**
     * Logs in a new user who follows the baby of another user (invitation opened and accepted),
     * who posted the text; answers the post's id.
     */
    private static long othersPost(String openid, String content) throws IOException {
        // The author is a separate user whose openid has the -author suffix.
        String author = login(openid + "-author", true).getToken();
        long baby = addBaby(author, "小米");
        long id = release(author, baby, content);
        String me = login(openid, true).getToken();
        // The author makes an invitation QR code for the baby, and the viewer opens its URL with
        // the viewer's token.
        open(post("baby/qrcode", author, "object_id", "" + baby, "relation_id", "31")
                .getAsJsonObject("content").get("url").getAsString(), me);
        // The author accepts the latest request on the server, so the viewer follows the baby.
        post("user/message/baby_verify/through", author, "object_id",
                "" + server.requests.get(server.requests.size() - 1).id, "relation_id", "31");
        return id;
    }

    /** Publishes a post for the baby as the app would (one image unless media is given); answers its id. */
    private static long release(String token, long baby, String content, String... media) throws IOException {
        // Defaults: a 720 by 1280 size and KINSFOLK visibility, as the app sends them.
        List<String> form = new ArrayList<>(Arrays.asList("baby_id", "" + baby, "title", content, "width", "720",
                "height", "1280", "visible_method", "KINSFOLK"));
        // `media` is key and value pairs; when given, it replaces the default image type and
        // picture.
        form.addAll(Arrays.asList(media.length > 0 ? media : new String[]{"type", "IMAGE", "images", "/seed/b101.png"}));
        post("action/release", token, form.toArray(new String[0]));
        // The new post is the last one on the server's list.
        return server.posts.get(server.posts.size() - 1).id;
    }

    private static String comment(String token, long post, String content) throws IOException {
        // The server answers with the new comment's id under `content`.
        return post("action/reply", token, "object_id", "" + post, "content", content).get("content").getAsString();
    }

    private static Model.Post post(long id) {
        // Null when the id is gone, which `deleteMyPost` checks.
        return server.posts.stream().filter(d -> d.id == id).findFirst().orElse(null);
    }

    private static Model.User user(String openid) {
        // Null when no server user has this openid.
        return server.users.stream().filter(u -> openid.equals(u.openid)).findFirst().orElse(null);
    }
}
