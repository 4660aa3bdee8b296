package cn.bridevex.midou;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.SchoolInfoOneActivity;
import cn.bridevex.midou.uis.activities.releasedy.CanActivity;
import cn.bridevex.midou.uis.fragments.classinfo.Invitation;
import cn.bridevex.midou.uis.fragments.classinfo.NoticeDetailsActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class page in the home tab, its five tabs, the school page and the class invitation. */
public class ClassJobsTest extends ServerTestCase {

    /** A parent whose baby is in 橘子班 sees the class header, the counts and no switch. */
    @Test
    public void classPageShowsHeaderAndCounts() throws Exception {
        family("klass-page");
        View page = classPage(main());
        Model.Grade grade = server.grades.get(0);
        assertEquals("阳光幼儿园", text(page, R.id.tv_school_name));
        assertEquals("" + grade.babies.size(), text(page, R.id.tvbaby_num));
        assertEquals("" + grade.teachers.size(), text(page, R.id.tv_teacher_num));
        assertEquals("" + server.notices.stream().filter(n -> n.grade == grade.id).count(), text(page, R.id.tv_message_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_has_certification).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_switch).getVisibility());
    }

    /** With two classes (a teacher of both) iv_switch shows and cycles to the other class. */
    @Test
    public void switchCyclesTheClasses() throws Exception {
        login("seed-teacher-2", true);
        View page = classPage(main());
        tap(page.findViewById(R.id.iv_switch));
        waitFor("the second class", () -> "苹果班".equals(text(page, R.id.tv_class_name)));
        assertEquals("1", text(page, R.id.tv_message_num));
    }

    /** The class line under my baby in the baby tab opens that class in the home tab. */
    @Test
    public void babyClassLineOpensTheClass() throws Exception {
        family("klass-jump");
        MainActivity main = main();
        tap(main.findViewById(R.id.home_baby));
        tap(row(main.getWindow().getDecorView(), "橘子班"));
        waitFor("the class header", () -> "橘子班".equals(text(main, R.id.tv_class_name)));
        assertTrue(main.findViewById(R.id.tv_tab_class).isSelected());
        assertTrue(main.findViewById(R.id.vp_refresh).isShown());
    }

    /** The class feed lists my post; changing who sees it reaches the class feed and the server. */
    @Test
    public void classPostsListAndChangeVisibility() throws Exception {
        LoginResultEntity me = family("klass-posts");
        post("action/release", me.getToken(), "baby_id", "" + baby(me).id, "type", "IMAGE", "images", "/klass/a.png",
                "title", "班级里的第一条", "visible_method", "KINSFOLK");
        MainActivity main = main();
        View page = classPage(main);
        tap(row(page, "班级里的第一条").findViewById(R.id.iv_showpop));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_show));
        CanActivity can = next(CanActivity.class);
        tap(can.findViewById(R.id.rl_user_details2));
        tap(can.findViewById(R.id.pre_v_backs));
        returnResult(can, main);
        waitForToast("操作成功");
        assertEquals("REALLY", server.posts.get(server.posts.size() - 1).visible_method);
    }

    /** A post without pictures shows none; an expanded post keeps its comments when the post above it goes. */
    @Test
    public void classPostsKeepTheirOwnPicturesAndComments() throws Exception {
        LoginResultEntity me = family("klass-own");
        for (String title : new String[]{"下面的", "上面的"}) {
            post("action/release", me.getToken(), "baby_id", "" + baby(me).id, "type", "IMAGE", "images", "/klass/a.png", "title", title);
        }
        server.posts.get(server.posts.size() - 1).images.clear();
        for (int i = 1; i <= 4; i++) {
            post("action/reply", me.getToken(), "object_id", "" + server.posts.get(server.posts.size() - 2).id, "content", "第" + i + "条");
        }
        View page = classPage(main());
        View above = row(page, "上面的");
        assertFalse(above.findViewById(R.id.rl_action).isShown());
        tap(findText(row(page, "下面的"), "查看全部4条评论"));
        row(page, "klass-own：第4条");
        popup(above, R.id.tv_delete);
        confirm("确定删除此条动态");
        waitFor("the post above to go", () -> findText(page, "上面的") == null);
        assertNotNull(findText(page, "klass-own：第4条"));
    }

    /** Tapping a notice marks it read on the server and opens it with its text and image. */
    @Test
    public void noticeTapMarksReadAndOpensIt() throws Exception {
        LoginResultEntity me = family("klass-notice");
        View page = classPage(main());
        tap(page.findViewById(R.id.ll_message));
        tap(rowWith(page, "开学通知"));
        waitFor("the notice read", () -> user(me).read.contains(504L));
        NoticeDetailsActivity notice = next(NoticeDetailsActivity.class);
        waitFor("the notice text", () -> "开学通知".equals(text(notice, R.id.tv_title)));
        assertEquals("2024-08-28  16:00", text(notice, R.id.tv_time));
        assertTrue(text(notice, R.id.tv_content).startsWith("各位家长："));
        assertEquals(1, ((RecyclerView) notice.findViewById(R.id.rv_blacklist)).getAdapter().getItemCount());
    }

    /** The babies tab lists my baby; a tap opens that baby's page. */
    @Test
    public void babyRowOpensTheBaby() throws Exception {
        LoginResultEntity me = family("klass-babies");
        View page = classPage(main());
        tap(page.findViewById(R.id.ll_baby));
        tap(rowWith(page, "klass-babies宝"));
        assertEquals("" + baby(me).id, next(BabyDetailsActivity.class).getIntent().getStringExtra("value_1"));
    }

    /** The parents tab lists me as 妈妈; a teacher row opens the teacher's home page with her tags. */
    @Test
    public void parentAndTeacherRowsOpenHomePages() throws Exception {
        family("klass-members");
        View page = classPage(main());
        tap(page.findViewById(R.id.ll_parents));
        assertNotNull(findText(rowWith(page, "klass-members"), "妈妈"));
        tap(page.findViewById(R.id.ll_teacher));
        tap(rowWith(page, "班主任"));
        MyBabyDetailsActivity home = next(MyBabyDetailsActivity.class);
        assertEquals("1", home.getIntent().getStringExtra("value_1"));
        waitFor("the teacher's page", () -> "王老师".equals(text(home, R.id.tv_name)));
        assertEquals(View.GONE, home.findViewById(R.id.iv_edit_name).getVisibility());
        RecyclerView tags = home.findViewById(R.id.rv_lable);
        waitFor("her tags", () -> tags.getChildCount() == 3);
        assertEquals("耐心", text(tags.getChildAt(0), R.id.tv_price_interval));
        click(tags.getChildAt(2));
        assertEquals("添加标签", toast());
    }

    /** The introduction opens the class's school with its details and the map on its place. */
    @Test
    public void introductionOpensTheSchoolOnTheMap() throws Exception {
        family("klass-school");
        View page = classPage(main());
        tap(page.findViewById(R.id.ll_introduce));
        SchoolInfoOneActivity school = next(SchoolInfoOneActivity.class);
        waitFor("the school", () -> "阳光幼儿园".equals(text(school, R.id.tv_name)));
        assertEquals("成都市武侯区人民南路四段12号", text(school, R.id.tv_address));
        assertEquals("028-85550000", text(school, R.id.tv_phone));
        BaiduMap map = ((MapView) school.findViewById(R.id.bmapView)).getMap();
        assertEquals(30.6171, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(104.0665, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(30.6171, map.getOverlays().get(0).getPosition().latitude, 1e-9);
    }

    /** The invitation shows the class card and its QR code and shares the class link. */
    @Test
    public void invitationShowsQrAndSharesTheLink() throws Exception {
        family("klass-invite");
        View page = classPage(main());
        tap(page.findViewById(R.id.ll_invitation));
        Invitation invitation = next(Invitation.class);
        waitFor("the class card", () -> "橘子班".equals(text(invitation, R.id.tv_name1)));
        assertEquals("阳光幼儿园", text(invitation, R.id.tv_age1));
        assertNotNull(((ImageView) invitation.findViewById(R.id.iv_code)).getDrawable());
        tap(invitation.findViewById(R.id.tv_complete));
        String shared = shared();
        assertTrue(shared, shared.startsWith("邀请你关注橘子班") && shared.endsWith(url("/grade/401")));
    }

    /** Logs in a new user and adds a baby as its mother; the server puts a first baby in 橘子班. */
    private static LoginResultEntity family(String openid) throws Exception {
        LoginResultEntity user = login(openid, true);
        post("baby/add", user.getToken(), "photo", "", "name", openid + "宝", "birth", "2021-05-01", "relation", "12", "sex", "1");
        return user;
    }

    private static Model.Baby baby(LoginResultEntity user) {
        return server.babies.stream().filter(b -> ("" + b.creator).equals(user.getObject_id())).findFirst().get();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View page(Activity main) {
        return main.findViewById(R.id.vp_refresh);
    }

    /** Opens the home tab's class tab once the class list is in; answers the class page's view. */
    private static View classPage(MainActivity main) {
        View tab = main.findViewById(R.id.tv_tab_class);
        waitFor("the class tab", tab::isShown);
        tap(tab);
        waitFor("the class header", () -> page(main) != null && "橘子班".equals(text(page(main), R.id.tv_class_name)));
        return page(main);
    }

    /** The row showing the text, scrolling the shown list down (which loads further pages) until one does. */
    private static View rowWith(View page, String text) {
        int[] position = {0};
        waitFor(text, () -> {
            if (findText(page, text) != null) {
                return true;
            }
            RecyclerView list = shownList(page);
            if (list != null && position[0] < list.getAdapter().getItemCount()) {
                list.scrollToPosition(position[0]++);
            }
            return false;
        });
        return row(page, text);
    }

    private static RecyclerView shownList(View view) {
        if (view.getId() == R.id.pre_recycler_view && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
