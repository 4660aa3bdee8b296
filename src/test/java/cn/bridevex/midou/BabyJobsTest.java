/*
 * Robolectric tests that drive the app's baby screens against the stub server held in server. Each
 * test first seeds state through server calls: sign-ins, addBaby, posts and follow requests. It
 * then opens activities, taps through them, and checks both the UI and the server's collections:
 * babies, kins, relations, invitations, requests and uploads. Activities a tap starts are taken
 * with next, and results are handed back with returnResult. Pickers and dialogs are reached
 * through ShadowDialog.getLatestDialog, so a step has to wait until the dialog it wants is the
 * latest one. The helpers at the end wrap the follow-request setup, the baby tab, its popup menu,
 * the wheel picker and QR decoding.
 */
package cn.bridevex.midou;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyFocusConfirmActivity;
import cn.bridevex.midou.uis.activities.babyinfo.EditInfoBabyActivity;
import cn.bridevex.midou.uis.activities.babyinfo.FriendsListActivity;
import cn.bridevex.midou.uis.activities.babyinfo.InvitationActivity;
import cn.bridevex.midou.uis.activities.password.GenderBabyActivity;
import cn.bridevex.midou.uis.activities.password.InfoBabyActivity;
import cn.bridevex.midou.uis.activities.password.RelationshipActivity;
import cn.bridevex.midou.uis.activities.user.MessagesActivity;
import cn.bridevex.midou.uis.dialogs.BabyListDialog;
import cn.bridevex.midou.xiaoshipin.videorecord.TCVideoRecordActivity;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby tab, adding, editing, deleting and sharing a baby, relatives and follow requests. */
public class BabyJobsTest extends ServerTestCase {

    @Test
    public void babyTabListsMyAndFollowedBabies() throws IOException {
        String other = signIn("baby-tab-other").getToken();
        LoginResultEntity me = login("baby-tab-me", true);
        addBaby(me.getToken(), "小米");
        long followed = addBaby(other, "小豆");
        // The user under test opens the other user's link for 小豆, and the other user accepts with
        // relation 12, so 小豆 becomes a followed baby.
        accept(other, requestFollow(other, followed, me.getToken(), "12"), "12");
        MainActivity main = babyTab();
        // Own babies and followed babies sit in separate lists, and each name is looked for only
        // in its own list.
        waitFor("both babies", () -> findText(main.findViewById(R.id.rv_mybaby), "小米") != null
                && findText(main.findViewById(R.id.rv_mylikebaby), "小豆") != null);
    }

    @Test
    public void addBabyWithAvatar() throws IOException {
        LoginResultEntity me = login("baby-add", true);
        GenderBabyActivity gender = Robolectric.buildActivity(GenderBabyActivity.class).setup().get();
        click(gender.findViewById(R.id.tv_baby_female));
        click(gender.findViewById(R.id.iv_enter));
        InfoBabyActivity info = next(InfoBabyActivity.class);
        assertEquals("宝宝信息填写", text(info, R.id.pre_tv_title));
        ((EditText) info.findViewById(R.id.et_small_name)).setText("豆豆");
        click(info.findViewById(R.id.et_born_date));
        // -1 keeps the date wheel's preset value.
        confirmPicker(-1);
        click(info.findViewById(R.id.et_relationship));
        // The date picker may still be the latest dialog, so the test waits until a dialog with an
        // options1 wheel is latest; otherwise confirmPicker would act on the wrong dialog.
        waitFor("the relation picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null);
        // Index 1 shows 妈妈 and is stored as relation 12, as the assertions at the end show.
        confirmPicker(1);
        assertEquals("妈妈", text(info, R.id.et_relationship));
        pickPicture(info.findViewById(R.id.tv_baby_gender));
        tap(info.findViewById(R.id.tv_complete));
        waitForToast("添加成功");
        Model.Baby baby = baby(me.getToken(), "豆豆");
        // Choosing the female view at the start is expected to be saved as sex 2.
        assertEquals(2, baby.sex);
        // The avatar counts as uploaded when some upload key ends with the photo path stored on
        // the baby.
        assertTrue(server.uploads.keySet().stream().anyMatch(k -> k.endsWith(baby.photo)));
        assertTrue(server.kins.stream().anyMatch(k -> k.baby == baby.id && k.relation == 12));
        // A successful add closes both the info page and the gender page that led to it.
        assertTrue(info.isFinishing());
        assertTrue(gender.isFinishing());
    }

    @Test
    public void babyTabMenuRecordsInvitesAndAddsUpToTheLimit() throws IOException {
        LoginResultEntity me = login("baby-menu", true);
        MainActivity main = babyTab();
        click(menu(main).findViewById(R.id.tv_invitation));
        // With no babies, the invite entry only shows a toast.
        waitForToast("还没有宝贝，快去添加宝贝吧");
        click(menu(main).findViewById(R.id.tv_dynamic));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Answers the permission request with three grants (0 is PERMISSION_GRANTED), one for each
        // permission the record entry is expected to ask for.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        started(TCVideoRecordActivity.class);
        click(menu(main).findViewById(R.id.tv_add));
        next(GenderBabyActivity.class);
        // Fills the account up to its limit directly on the server.
        for (int i = 0; i < me.getMax(); i++) {
            addBaby(me.getToken(), "满" + i);
        }
        // The user logs in again, so the next tap of the add entry runs after a fresh login made
        // once the babies exist.
        login("baby-menu", true);
        click(menu(main).findViewById(R.id.tv_add));
        assertEquals("宝贝数量已达上限", dialogText());
    }

    @Test
    public void addBabyChecksItsFieldsAndShowsTheServersRefusal() throws IOException {
        LoginResultEntity me = login("baby-add-checks", true);
        // The account is filled to its limit first, so the form's checks pass but the server
        // refuses the add.
        for (int i = 0; i < me.getMax(); i++) {
            addBaby(me.getToken(), "满额" + i);
        }
        InfoBabyActivity info = Robolectric.buildActivity(InfoBabyActivity.class).setup().get();
        // Each empty field stops the submit with its own toast, in the order name, birth date,
        // relation.
        tap(info.findViewById(R.id.tv_complete));
        assertEquals("请输入宝宝的小名", toast());
        ((EditText) info.findViewById(R.id.et_small_name)).setText("多多");
        tap(info.findViewById(R.id.tv_complete));
        assertEquals("请选择宝宝的出生日期", toast());
        click(info.findViewById(R.id.et_born_date));
        confirmPicker(-1);
        tap(info.findViewById(R.id.tv_complete));
        assertEquals("请选择宝宝与您的关系", toast());
        tap(info.findViewById(R.id.et_relationship));
        waitFor("the relation picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null);
        confirmPicker(0);
        tap(info.findViewById(R.id.tv_complete));
        waitForToast("宝贝数量已达上限");
        // The server refused the add, so no baby of that name exists.
        assertNull(baby(me.getToken(), "多多"));
    }

    @Test
    public void otherRelationIsTypedAndAddedOnTheServer() throws IOException {
        LoginResultEntity user = login("baby-relation", true);
        InfoBabyActivity info = Robolectric.buildActivity(InfoBabyActivity.class).setup().get();
        click(info.findViewById(R.id.et_relationship));
        waitFor("the relation picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null);
        // Index 6 opens RelationshipActivity for a custom relation instead of setting one.
        confirmPicker(6);
        RelationshipActivity relation = next(RelationshipActivity.class);
        assertEquals("选择关系", text(relation, R.id.pre_tv_title));
        waitFor("the relations", () -> findText(relation.findViewById(R.id.rv_mother_relatives), "舅舅") != null);
        // Submitting with nothing typed or chosen only shows a toast.
        tap(relation.findViewById(R.id.pre_right_text));
        assertEquals("请输入或者选择一个称呼", toast());
        ((EditText) relation.findViewById(R.id.location_input)).setText("干妈");
        tap(relation.findViewById(R.id.pre_right_text));
        waitFor("the result", relation::isFinishing);
        // 4002 is the result code the relation page finishes with after the server accepts the new
        // name.
        assertEquals(4002, shadowOf(relation).getResultCode());
        long me = server.tokens.get(user.getToken());
        assertTrue(server.relations.stream().anyMatch(x -> x.owner == me && "干妈".equals(x.name)));
        // Feeding the result back into the info page puts the typed relation into its field.
        returnResult(relation, info);
        assertEquals("干妈", text(info, R.id.et_relationship));
    }

    @Test
    public void babyPageShowsHeaderPostsAndOtherBabies() throws IOException {
        LoginResultEntity me = login("baby-page", true);
        long mi = addBaby(me.getToken(), "米粒");
        addBaby(me.getToken(), "豆芽");
        post("action/release", me.getToken(), "baby_id", "" + mi, "type", "IMAGE", "images", "/baby/a.png",
                "title", "米粒会走路了", "width", "0", "height", "0", "visible_method", "KINSFOLK");
        MainActivity main = babyTab();
        tap(row(main.findViewById(R.id.rv_mybaby), "米粒"));
        BabyDetailsActivity page = next(BabyDetailsActivity.class);
        assertEquals("宝贝详情", text(page, R.id.pre_tv_title));
        View list = page.findViewById(R.id.pre_recycler_view);
        waitFor("the post", () -> findText(list, "米粒会走路了") != null);
        assertNotNull(findText(list, "米粒"));
        // The baby was added today, so the record counter reads one day.
        assertNotNull(findText(list, "已记录1天"));
        assertEquals("1", text(list, R.id.num_dynamic));
        RecyclerView others = list.findViewById(R.id.rv_headerview);
        // The header lists the user's other babies without the one shown, so two babies give one
        // entry.
        assertEquals(1, others.getAdapter().getItemCount());
        click(others.getChildAt(0));
        waitFor("the other baby", () -> "豆芽".equals(text(page, R.id.tv_nameand_genders)));
        // After switching babies, the list reloads for 豆芽, and 米粒's post is gone.
        assertNull(findText(list, "米粒会走路了"));
    }

    /**
     * On the baby page: comments deleted meanwhile leave fewer than three on the first
     * page; the expanded post keeps its comments when the post above it is deleted.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void babyPageExpandsWhenFewerCommentsAreLeft() throws IOException {
        String token = login("baby-fewer", true).getToken();
        long id = addBaby(token, "少少");
        post("action/release", token, "baby_id", "" + id, "type", "IMAGE", "images", "/baby/a.png", "title", "少评动态");
        // The newest post on the server is the one just released.
        String postId = "" + server.posts.get(server.posts.size() - 1).id;
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // Each reply's content field holds the comment's id, which is kept for the removals
            // below.
            ids.add(post("action/reply", token, "object_id", postId, "content", "第" + i + "条").get("content").getAsString());
        }
        // Released later, this post is listed above the first one.
        post("action/release", token, "baby_id", "" + id, "type", "IMAGE", "images", "/baby/a.png", "title", "上面动态");
        BabyDetailsActivity page = Robolectric.buildActivity(BabyDetailsActivity.class, new Intent().putExtra("value_1", "" + id)).setup().get();
        View list = page.findViewById(R.id.pre_recycler_view);
        View row = row(list, "少评动态");
        // Two comments are removed after the page has loaded, so the row still offers four while
        // the server has only two left.
        post("action/comment/remove", token, "object_id", ids.get(0));
        post("action/comment/remove", token, "object_id", ids.get(1));
        // The expand link still shows the count of four; after the deletes, fewer than three
        // comments come back.
        click(findText(row, "查看全部4条评论"));
        waitFor("the expanded comments", () -> findText(row, "收起") != null);
        popup(row(list, "上面动态"), R.id.tv_delete);
        confirm("确定删除此条动态");
        waitFor("the post above to go", () -> findText(list, "上面动态") == null);
        // After the post above is deleted, the expanded row still lists the fourth comment, shown
        // as author：content.
        assertNotNull(findText(list, "baby-fewer：第4条"));
    }

    @Test
    public void inviteRelativesWithTheServersQrCode() throws Exception {
        LoginResultEntity me = login("baby-invite", true);
        long one = addBaby(me.getToken(), "一一");
        MainActivity main = babyTab();
        click(menu(main).findViewById(R.id.tv_invitation));
        InvitationActivity invitation = next(InvitationActivity.class);
        assertEquals("邀请亲友关注宝贝", text(invitation, R.id.pre_tv_title));
        // The card area becomes visible only once the invitation has loaded.
        waitFor("the code", () -> invitation.findViewById(R.id.ll_allcode).isShown());
        assertEquals("一一", text(invitation, R.id.tv_name1));
        assertEquals("0条动态", text(invitation, R.id.tv_action));
        // Opening the invitation page creates the newest invitation, which must cover the single
        // baby.
        Model.Invitation sent = server.invitations.get(server.invitations.size() - 1);
        assertEquals(Collections.singletonList(one), sent.babies);
        // Decodes the QR image so the test can compare it with the server's invitation code.
        String url = qr(invitation.findViewById(R.id.iv_code));
        assertTrue(url.endsWith("/invite/" + sent.code));
        tap(invitation.findViewById(R.id.tv_complete));
        // The share action's text has to carry the same link as the QR code.
        assertTrue(shared().contains(url));

        long two = addBaby(me.getToken(), "二二");
        click(menu(main).findViewById(R.id.tv_invitation));
        // With two babies, the invite entry first opens a baby chooser dialog.
        waitFor("the baby list", () -> ShadowDialog.getLatestDialog() instanceof BabyListDialog);
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView babies = choose.findViewById(R.id.rl_baby_list);
        waitFor("the babies", () -> babies.getChildCount() == 2);
        click(choose.findViewById(R.id.tv_complete));
        // Confirming with no baby chosen only shows a toast.
        assertEquals("请至少选择一个宝宝", toast());
        click(babies.getChildAt(0));
        click(babies.getChildAt(1));
        click(choose.findViewById(R.id.tv_complete));
        InvitationActivity both = next(InvitationActivity.class);
        waitFor("two cards", () -> both.findViewById(R.id.ll_baby2).isShown());
        assertEquals("二二", text(both, R.id.tv_name2));
        // Both babies go into the new invitation, in the order they were tapped.
        assertEquals(Arrays.asList(one, two), server.invitations.get(server.invitations.size() - 1).babies);
    }

    @Test
    public void editBabyThenDeleteIt() throws IOException {
        LoginResultEntity me = login("baby-edit", true);
        long id = addBaby(me.getToken(), "旧名");
        BabyDetailsActivity page = babyPage(id);
        tap(page.findViewById(R.id.ll_edit_babyinfos));
        EditInfoBabyActivity edit = next(EditInfoBabyActivity.class);
        assertEquals("宝宝信息编辑", text(edit, R.id.pre_tv_title));
        assertEquals("2021-05-01", text(edit, R.id.et_born_date));
        EditText name = edit.findViewById(R.id.et_small_name);
        assertEquals("旧名", name.getText().toString());
        name.setText("新名");
        click(edit.findViewById(R.id.et_born_date));
        // Keeping the picker's preset date is expected to save today's date.
        confirmPicker(-1);
        tap(edit.findViewById(R.id.tv_complete));
        waitFor("the edit to close", edit::isFinishing);
        Model.Baby baby = baby(me.getToken(), "新名");
        assertEquals(LocalDate.now().toString(), baby.birthday);
        // Handing the edit result back makes the details page reload and show the new name.
        returnResult(edit, page);
        waitFor("the new name", () -> "新名".equals(text(page, R.id.tv_nameand_genders)));

        tap(page.findViewById(R.id.ll_edit_babyinfos));
        EditInfoBabyActivity again = next(EditInfoBabyActivity.class);
        tap(again.findViewById(R.id.pre_delete_baby));
        // Deleting asks for confirmation in a dialog first.
        assertEquals("删除宝宝后，您和您的亲友将无法查看宝宝空间。", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitForToast("已删除");
        assertFalse(server.babies.contains(baby));
        returnResult(again, page);
        // Handing back the delete result closes the details page too.
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareBabyPageWithTheServersLink() throws IOException {
        LoginResultEntity me = login("baby-share", true);
        long id = addBaby(me.getToken(), "分享宝");
        BabyDetailsActivity page = babyPage(id);
        tap(page.findViewById(R.id.tv_share));
        // The share sheet counts as open once one of its targets appears as text.
        waitFor("the share sheet", () -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null);
        String text = shared();
        Model.Invitation link = server.invitations.get(server.invitations.size() - 1);
        assertEquals(Collections.singletonList(id), link.babies);
        // The shared text must begin with the baby's name phrase and end with the link of the
        // invitation just created for that baby.
        assertTrue(text, text.startsWith("分享宝的成长空间") && text.endsWith("/invite/" + link.code));
    }

    @Test
    public void relativesListChangesARelationAndRemovesARelative() throws IOException {
        String mother = signIn("baby-kin-mother").getToken(), uncle = signIn("baby-kin-uncle").getToken();
        LoginResultEntity me = login("baby-kin", true);
        long id = addBaby(me.getToken(), "亲亲");
        // The user under test owns the baby and accepts both requests, one with relation 12 and
        // one with relation 23.
        accept(me.getToken(), requestFollow(me.getToken(), id, mother, "12"), "12");
        accept(me.getToken(), requestFollow(me.getToken(), id, uncle, "23"), "23");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_tab_baby));
        waitFor("the relatives entry", () -> findText(main.getWindow().getDecorView(), "亲友团") != null);
        // The tapped target is the parent of the 亲友团 label, which carries the click.
        tap((View) findText(main.getWindow().getDecorView(), "亲友团").getParent());
        FriendsListActivity friends = next(FriendsListActivity.class);
        assertEquals("亲友团", text(friends, R.id.pre_tv_title));
        RecyclerView direct = friends.findViewById(R.id.rv_immediate), others = friends.findViewById(R.id.rv_lineal);
        waitFor("the relatives", () -> findText(direct, "baby-kin-mother") != null && findText(others, "舅舅") != null);
        // The owner is also listed among the direct relatives.
        assertNotNull(findText(direct, "baby-kin"));
        // The right-hand button switches the list into edit mode, and its label turns to 完成.
        tap(friends.findViewById(R.id.pre_right_text));
        assertEquals("完成", text(friends, R.id.pre_right_text));
        click(row(others, "舅舅").findViewById(R.id.ll_select_between));
        waitFor("the relation picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.options1) != null);
        // a side relative is offered the side relations too
        assertTrue(Arrays.asList(((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.options1)).getDisplayedValues()).contains("姨妈"));
        // Index 5 on this wheel is stored as relation 22, and the relative then appears in the
        // direct list as 外婆.
        confirmPicker(5);
        waitForToast("操作成功");
        assertTrue(server.kins.stream().anyMatch(k -> k.baby == id && k.relation == 22));
        waitFor("the changed relation", () -> findText(direct, "外婆") != null);
        // In edit mode, each row's choose icon asks whether to delete that relative.
        click(row(direct, "baby-kin-mother").findViewById(R.id.iv_choose));
        assertEquals("确定删除关系", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitForToast("已删除");
        long motherId = server.tokens.get(mother);
        assertFalse(server.kins.stream().anyMatch(k -> k.baby == id && k.user == motherId));
        waitFor("the list without her", () -> findText(direct, "baby-kin-mother") == null);
    }

    @Test
    public void followRequestIsAcceptedWithAChosenRelationOrRefused() throws IOException {
        String grandma = signIn("baby-follow-grandma").getToken(), stranger = signIn("baby-follow-stranger").getToken();
        LoginResultEntity me = login("baby-follow", true);
        long id = addBaby(me.getToken(), "关关");
        // The share_link call returns the baby's invitation link, and opening it as another user
        // creates a follow request.
        String link = post("baby/share_link", me.getToken(), "object_id", "" + id).getAsJsonObject("content").get("link").getAsString();
        open(link, grandma);
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        tap(row(messages.getWindow().getDecorView(), "宝宝关注申请"));
        BabyFocusConfirmActivity confirm = next(BabyFocusConfirmActivity.class);
        assertEquals("宝宝关注确认", text(confirm, R.id.pre_tv_title));
        waitFor("the applicant", () -> "baby-follow-grandma".equals(text(confirm, R.id.tv_name)));
        assertEquals("亲友与关关的关系", text(confirm, R.id.tv_baby_namelist));
        tap(confirm.findViewById(R.id.tv_frides));
        RelationshipActivity relation = next(RelationshipActivity.class);
        RecyclerView mothers = relation.findViewById(R.id.rv_mother_relatives);
        // Tapping 外婆 sets the relation that is then returned to the confirm page; it is stored as
        // 22.
        click(row(mothers, "外婆"));
        returnResult(relation, confirm);
        assertEquals("外婆", text(confirm, R.id.tv_frides));
        tap(confirm.findViewById(R.id.tv_complete));
        waitForToast("已同意");
        assertTrue(confirm.isFinishing());
        long grandmaId = server.tokens.get(grandma);
        assertTrue(server.kins.stream().anyMatch(k -> k.baby == id && k.user == grandmaId && k.relation == 22));

        open(link, stranger);
        // The newest request is the stranger's, and its id is passed under value_1.
        Intent refuse = new Intent().putExtra("value_1", "" + server.requests.get(server.requests.size() - 1).id);
        BabyFocusConfirmActivity second = Robolectric.buildActivity(BabyFocusConfirmActivity.class, refuse).setup().get();
        waitFor("the applicant", () -> "baby-follow-stranger".equals(text(second, R.id.tv_name)));
        // The delete button refuses the request after a confirmation dialog.
        tap(second.findViewById(R.id.tv_delete));
        assertEquals("确定删除此条关系", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitForToast("已拒绝");
        Model.FollowRequest refused = server.requests.get(server.requests.size() - 1);
        // A refused request stays on the server, marked handled but not accepted.
        assertTrue(refused.handled && !refused.accepted);
    }

    // ---- helpers ----

    /** The user's baby of that name on the server, or null. */
    private static Model.Baby baby(String token, String name) {
        // Maps the token to its user id and returns the first of that user's babies with the exact
        // name, or null if there is none.
        long user = server.tokens.get(token);
        return server.babies.stream().filter(b -> b.creator == user && b.name.equals(name)).findFirst().orElse(null);
    }

    /** Another user opens the baby's invitation link with their token; answers the follow request's id. */
    private static long requestFollow(String owner, long baby, String token, String relation) throws IOException {
        // Gets the owner's QR URL with relation_id 0; the wanted relation is then added as a query
        // parameter when the other user opens it.
        JsonObject code = post("baby/qrcode", owner, "object_id", "" + baby, "relation_id", "0").getAsJsonObject("content");
        open(code.get("url").getAsString() + "?relation_id=" + relation, token);
        // Opening the link is expected to add a request, so the newest request's id is returned.
        return server.requests.get(server.requests.size() - 1).id;
    }

    private static void accept(String owner, long request, String relation) throws IOException {
        // The owner accepts the request with the given relation id.
        post("user/message/baby_verify/through", owner, "object_id", "" + request, "relation_id", relation);
    }

    /** BabyDetailsActivity for the baby, as the baby tab opens it. */
    private static BabyDetailsActivity babyPage(long id) {
        BabyDetailsActivity page = Robolectric.buildActivity(BabyDetailsActivity.class, new Intent().putExtra("value_1", "" + id)).setup().get();
        // The edit-name icon appearing is taken as the sign that the details have loaded.
        waitFor("the baby's details", () -> page.findViewById(R.id.iv_edit_names).isShown());
        return page;
    }

    /** The baby tab's quick menu, shown. */
    private static View menu(MainActivity main) {
        // Each call taps the menu button again and returns the newest popup's content, so the menu
        // must be reopened before each item.
        tap(main.findViewById(R.id.iv_pop));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String dialogText() {
        // The message text of the newest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** The text of the QR code an image view shows. */
    private static String qr(ImageView view) throws Exception {
        // Reads the drawable's ARGB pixels row by row (stride = width) into one array for ZXing's
        // luminance source.
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, with no other content around it;
        // decode throws if it finds no code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** MainActivity with the baby tab chosen. */
    private static MainActivity babyTab() {
        // The baby tab is opened by tapping its tab view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.home_baby));
        return main;
    }

    /** Selects the item on the shown picker's wheel (-1: keep it) and confirms. */
    private static void confirmPicker(int item) {
        // Works on whatever dialog is newest, so callers first wait until the picker is that
        // dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        if (item >= 0) {
            ((WheelView) picker.findViewById(R.id.options1)).setValue(item);
        }
        // The picker's submit button applies the wheel's value and closes the picker.
        click(picker.findViewById(R.id.btn_mubmit));
    }

}
