/*
 * Walks the posting flow under Robolectric against the stubserver model: shooting or picking
 * photos and clips, choosing background music on the recorder's and editor's sheets and in the
 * music library, and choosing a cover. It also covers ticking a baby, place and visibility, and
 * then publishing and uploading, with the results read back from server. Screens are either
 * reached from the main screen or built directly with the intent extras they need; each following
 * screen is taken with next, and picks travel back through returnResult. MediaPlayer, location,
 * connectivity and permissions are faked through Robolectric shadows, and the media store rows are
 * served by the test. AudioPlayUtils and DraftEditer are shared instances, so their state carries
 * from step to step and the assertions read it.
 */
package cn.bridevex.midou;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.nets.TXUpload;
import cn.bridevex.midou.uis.activities.CoverChooseActivity;
import cn.bridevex.midou.uis.activities.HtmlActivity;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.uis.activities.releasedy.CanActivity;
import cn.bridevex.midou.uis.activities.releasedy.ChooseMusicActivity;
import cn.bridevex.midou.uis.activities.releasedy.ChooseMusicFragment;
import cn.bridevex.midou.uis.activities.releasedy.PositioningActivity;
import cn.bridevex.midou.uis.activities.releasedy.ReleaseActivity;
import cn.bridevex.midou.utils.AudioPlayUtils;
import cn.bridevex.midou.utils.UploadUtils;
import cn.bridevex.midou.xiaoshipin.common.widget.beautysetting.utils.VideoDeviceUtil;
import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoFileInfo;
import cn.bridevex.midou.xiaoshipin.videoeditor.TCVideoEditerActivity;
import cn.bridevex.midou.xiaoshipin.videoeditor.utils.DraftEditer;
import cn.bridevex.midou.xiaoshipin.videojoiner.TCVideoJoinerActivity;
import cn.bridevex.midou.xiaoshipin.videorecord.ChooseAudioFragment;
import cn.bridevex.midou.xiaoshipin.videorecord.ChooseVideoFragment;
import cn.bridevex.midou.xiaoshipin.videorecord.PhotoandVideoActivity;
import cn.bridevex.midou.xiaoshipin.videorecord.TCVideoRecordActivity;

import com.leo.afbaselibrary.nets.exceptions.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shooting, picking media, music, covers, uploads and publishing a post. */
public class ReleaseJobsTest extends ServerTestCase {

    /** The host plays no sound: every source is a 12 s track to MediaPlayer. */
    @Before
    public void playableMusic() {
        // MediaInfo(12000, 0) gives every data source a length of 12000 ms and no preparation
        // delay, so players can prepare and play on the host.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /** Shooting → take a photo → publish it; the post is stored and listed in the feed. */
    @Test
    public void photoFromShootingIsPublishedAndListed() throws Exception {
        LoginResultEntity user = login("release-photo", true);
        addBaby(user.getToken(), "豆豆");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Permissions are granted before the shooting button is tapped, so the recorder and
        // location work find them already allowed.
        grantAll();
        tap(main.findViewById(R.id.home_shooting));
        // The photo button goes straight to the post screen with the shot attached.
        tap(next(TCVideoRecordActivity.class).findViewById(R.id.btn_photo));
        ReleaseActivity release = next(ReleaseActivity.class);
        waitFor("my baby listed", () -> findText(release.getWindow().getDecorView(), "豆豆") != null);
        ((EditText) release.findViewById(R.id.et_content)).setText("第一张照片");
        // A last known GPS fix at latitude 30.5 is what the stored post must carry; the post keeps
        // it as a string, parsed back and compared with zero tolerance.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        LocationManager locations = main.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        tap(release.findViewById(R.id.rl_add_address));
        PositioningActivity place = next(PositioningActivity.class);
        ((EditText) place.findViewById(R.id.et_place)).setText("阳光幼儿园");
        tap(place.findViewById(R.id.tv_ensure));
        // Hands the place screen's result back to the post screen, which then shows the typed
        // place in tv_who.
        returnResult(place, release);
        tap(release.findViewById(R.id.rl_permissions));
        CanActivity who = next(CanActivity.class);
        // rl_user_details2 is the visibility the server stores as REALLY and the post screen
        // labels 我和宝宝直系亲属可见.
        tap(who.findViewById(R.id.rl_user_details2));
        tap(who.findViewById(R.id.pre_v_backs));
        returnResult(who, release);
        assertEquals("阳光幼儿园", text(release, R.id.tv_who));
        assertEquals("我和宝宝直系亲属可见", text(release, R.id.tv_visible));
        tap(release.findViewById(R.id.tv_release));
        waitForToast("发布成功");
        Model.Post post = server.posts.get(server.posts.size() - 1);
        assertEquals("IMAGE", post.type);
        assertEquals("第一张照片", post.content);
        assertEquals("阳光幼儿园", post.address);
        assertEquals(30.5, Double.parseDouble(post.latitude), 0);
        assertEquals("REALLY", post.visible_method);
        assertEquals(1, post.images.size());
        // The image must be in the upload map under the fixed prefix followed by the post's first
        // image name.
        assertNotNull(server.uploads.get("local-1250000000" + post.images.get(0)));
        waitFor("the feed lists the post", () -> findText(main.getWindow().getDecorView(), "第一张照片") != null);
    }

    /** Record, pick music in the editor, choose a cover, publish the video. */
    @Test
    public void recordedVideoIsPublishedAndListed() throws Exception {
        LoginResultEntity user = login("release-video", true);
        addBaby(user.getToken(), "果果");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grantAll();
        tap(main.findViewById(R.id.home_shooting));
        TCVideoRecordActivity recorder = next(TCVideoRecordActivity.class);
        tap(recorder.findViewById(R.id.btn_record));
        // Advances the main looper three seconds between the start and stop taps.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        tap(recorder.findViewById(R.id.btn_record));
        TCVideoEditerActivity editor = next(TCVideoEditerActivity.class);
        tap(editor.findViewById(R.id.btn_music));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("recommended music", () -> findText(sheet, "小星星") != null);
        // Picking a track starts its download; the editor's background path is set once the file
        // lands, named title, me_moo and track id 611, with .wav at the end.
        tap(row(sheet, "小星星"));
        waitFor("the track set", () -> DraftEditer.getInstance().getBgmPath() != null);
        assertTrue(DraftEditer.getInstance().getBgmPath().endsWith("小星星me_moo611.wav"));
        tap(sheet.findViewById(R.id.music_complete));
        tap(editor.findViewById(R.id.btn_next));
        ReleaseActivity release = next(ReleaseActivity.class);
        waitFor("my baby listed", () -> findText(release.getWindow().getDecorView(), "果果") != null);
        tap(release.findViewById(R.id.tv_choose_cover));
        CoverChooseActivity cover = next(CoverChooseActivity.class);
        // The focus callback is called by hand, and only then is the default cover awaited.
        cover.onWindowFocusChanged(true);
        waitFor("a default cover", () -> ((ImageView) cover.findViewById(R.id.iv_cover_choose)).getDrawable() != null);
        tap(cover.findViewById(R.id.iv_next));
        // iv_next finishes with result code 4004 and the chosen cover's file path in value_1.
        assertEquals(4004, shadowOf(cover).getResultCode());
        String coverPath = shadowOf(cover).getResultIntent().getStringExtra("value_1");
        returnResult(cover, release);
        ((EditText) release.findViewById(R.id.et_content)).setText("第一段视频");
        tap(release.findViewById(R.id.tv_release));
        waitForToast("发布成功");
        Model.Post post = server.posts.get(server.posts.size() - 1);
        assertEquals("VIDEO", post.type);
        // Each URL holds its upload key after /cos/, and +5 skips those five characters, so a URL
        // ending /cos/v/1.mp4 yields v/1.mp4; the cover upload must have as many bytes as the
        // chosen file.
        assertTrue(server.uploads.containsKey(post.video.substring(post.video.indexOf("/cos/") + 5)));
        assertEquals(new File(coverPath).length(), server.uploads.get(post.cover.substring(post.cover.indexOf("/cos/") + 5)).length);
        waitFor("the feed lists the post", () -> findText(main.getWindow().getDecorView(), "第一段视频") != null);
    }

    /** The strip holds the video's 7 thumbnails once, whatever comes back to the front. */
    @Test
    public void coverStripKeepsItsThumbnails() throws Exception {
        CoverChooseActivity cover = cover();
        RecyclerView strip = cover.findViewById(R.id.rv_cover);
        // Seven thumbnails after the first focus.
        waitFor("the thumbnails", () -> strip.getAdapter().getItemCount() == 7);
        // Losing and regaining focus runs the focus callback again; after a second of wall time
        // for background work and an idle, the strip must still hold 7 and not 14.
        cover.onWindowFocusChanged(false);
        cover.onWindowFocusChanged(true);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, strip.getAdapter().getItemCount());
    }

    /** The frame put in the middle of the strip picks the middle of the video. */
    @Test
    public void coverInTheMiddlePicksTheMiddle() {
        CoverChooseActivity cover = cover();
        View strip = cover.findViewById(R.id.ll_allvover);
        // A down event at half the strip's width on a 12 s video must set the private
        // startDuration to 6000 ms, within 50 ms.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, 10, 0));
        assertEquals(6000, (long) ReflectionHelpers.getField(cover, "startDuration"), 50);
    }

    /** The post needs a baby and an image. */
    @Test
    public void releaseAsksForBabyAndImage() throws Exception {
        LoginResultEntity user = login("release-check", true);
        addBaby(user.getToken(), "大宝");
        addBaby(user.getToken(), "二宝");
        // Built directly, without the main screen; the photo button still opens the post screen.
        tap(Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get().findViewById(R.id.btn_photo));
        ReleaseActivity release = next(ReleaseActivity.class);
        waitFor("my babies listed", () -> findText(release.getWindow().getDecorView(), "二宝") != null);
        // With two babies and none ticked, the first refusal is about the baby.
        tap(release.findViewById(R.id.tv_release));
        assertEquals("请选择宝宝", toast());
        tap(row(release.getWindow().getDecorView(), "二宝"));
        // Deleting the image in the first row of rv_images makes the image check refuse next.
        tap(((RecyclerView) release.findViewById(R.id.rv_images)).getChildAt(0).findViewById(R.id.img_delete));
        tap(release.findViewById(R.id.tv_release));
        assertEquals("请选择图片", toast());
        // Neither refusal reached the server: no stored post has this user as author.
        assertTrue(server.posts.stream().noneMatch(p -> ("" + p.author).equals(user.getObject_id())));
    }

    /** Numbered picks up to 9 photos / 3 clips, handed to the post screen or the joiner. */
    @Test
    public void galleryHandsPicksOn() throws Exception {
        login("release-gallery", true);
        grantAll();
        List<Object[]> photos = new ArrayList<>();
        // Ten photos, one more than the limit of nine; each served row is a path and a long value.
        for (int i = 0; i < 10; i++) photos.add(new Object[]{"/sdcard/DCIM/p" + i + ".jpg", 0L});
        serveMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos);
        serveMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Arrays.asList(new Object[][]{{"/sdcard/DCIM/v0.mp4", 5000L},
                {"/sdcard/DCIM/v1.mp4", 6000L}, {"/sdcard/DCIM/v2.mp4", 7000L}, {"/sdcard/DCIM/v3.mp4", 8000L}}));
        PhotoandVideoActivity gallery = Robolectric.buildActivity(PhotoandVideoActivity.class).setup().get();
        RecyclerView grid = grid(gallery, ChooseAudioFragment.class);
        waitFor("the photos", () -> grid.getChildCount() == 10);
        // Tapping all ten picks nine and refuses the tenth with the toast; tapping the second
        // again drops it, leaving 8 of 9.
        for (int i = 0; i < 10; i++) tap(grid.getChildAt(i));
        assertEquals("最多只能选择9张照片", toast());
        tap(grid.getChildAt(1));
        assertEquals("完成(8/9)", text(gallery, R.id.btn_chooseaudio));
        tap(gallery.findViewById(R.id.btn_chooseaudio));
        ReleaseActivity release = next(ReleaseActivity.class);
        // The image list holds one item beyond the pictures, so 8 photos make 9 items.
        assertEquals(8, ((RecyclerView) release.findViewById(R.id.rv_images)).getAdapter().getItemCount() - 1);

        // value_1 set to 2 opens the gallery on its clip tab.
        Intent videoTab = new Intent().putExtra("value_1", 2);
        PhotoandVideoActivity clips = Robolectric.buildActivity(PhotoandVideoActivity.class, videoTab).setup().get();
        RecyclerView clipGrid = grid(clips, ChooseVideoFragment.class);
        waitFor("the clips", () -> clipGrid.getChildCount() == 4);
        // Four clips against a limit of three: the button reads 3/3 and the joiner gets three in
        // its multi_video extra.
        for (int i = 0; i < 4; i++) tap(clipGrid.getChildAt(i));
        assertEquals("完成(3/3)", text(clips, R.id.btn_choosevideo));
        tap(clips.findViewById(R.id.btn_choosevideo));
        List<?> picked = (List<?>) next(TCVideoJoinerActivity.class).getIntent().getSerializableExtra("multi_video");
        assertEquals("/sdcard/DCIM/v3.mp4", ((TCVideoFileInfo) picked.get(0)).getFilePath());
        assertEquals(3, picked.size());
    }

    /** The recorder's sheet lists recommended and collected music apart and plays a pick. */
    @Test
    public void recordingSheetPlaysCollectedMusic() throws Exception {
        LoginResultEntity user = login("release-sheet", true);
        // Collecting track 613 puts 摇篮曲 on the collection tab only; the recommended list must not
        // show it, and the collection must not show 小星星.
        post("action/search/music/collection", user.getToken(), "object_id", "613");
        TCVideoRecordActivity recorder = Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get();
        tap(recorder.findViewById(R.id.btn_music));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("recommended music", () -> findText(sheet.findViewById(R.id.rv_recommended), "小星星") != null);
        assertNull(findText(sheet, "摇篮曲"));
        tap(sheet.findViewById(R.id.ll_collection));
        waitFor("collected music", () -> findText(sheet, "摇篮曲") != null);
        assertNull(findText(sheet.findViewById(R.id.rv_collection), "小星星"));
        tap(row(sheet, "摇篮曲"));
        // Waits on the shared player, which can play thanks to the media info set before each
        // test; the played file is named for 摇篮曲 and id 613.
        waitFor("the track playing", () -> AudioPlayUtils.getInstance().getMediaPlayer().isPlaying());
        assertTrue(AudioPlayUtils.getInstance().getResUri().endsWith("摇篮曲me_moo613.wav"));
    }

    /** The library's tabs, collecting on the server, and "使用" handing the track back. */
    @Test
    public void musicLibraryHandsTrackBack() throws Exception {
        LoginResultEntity user = login("release-library", true);
        TCVideoRecordActivity recorder = Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get();
        ChooseMusicActivity library = openLibrary(recorder);
        View tabs = library.findViewById(R.id.pre_tab_layout);
        waitFor("the tabs", () -> findText(tabs, "儿歌") != null);
        for (String tab : new String[]{"全部", "轻快", "舒缓", "收藏", "本地"}) assertNotNull(tab, findText(tabs, tab));
        View page = library.findViewById(R.id.pre_view_pager);
        waitFor("the music", () -> findText(page, "小星星") != null);
        // Collecting 小星星 selects its icon and adds id 611 to this user's musics on the server.
        tap(row(page, "小星星").findViewById(R.id.iv_collection));
        waitFor("collected", () -> row(page, "小星星").findViewById(R.id.iv_collection).isSelected());
        assertTrue(server.users.stream().anyMatch(u -> ("" + u.id).equals(user.getObject_id()) && u.musics.contains(611L)));
        // A tap on a row reveals its use button; using it finishes with result code 4006, bgm_name
        // and the downloaded file as bgm_path.
        tap(row(page, "摇篮曲"));
        waitFor("the use button", () -> row(page, "摇篮曲").findViewById(R.id.tv_use).isShown());
        tap(row(page, "摇篮曲").findViewById(R.id.tv_use));
        waitFor("the track handed back", () -> shadowOf(library).getResultCode() == 4006);
        Intent result = shadowOf(library).getResultIntent();
        assertEquals("摇篮曲", result.getStringExtra("bgm_name"));
        assertTrue(new File(result.getStringExtra("bgm_path")).length() > 0);
        // Back in the recorder, the music button shows the track's name.
        returnResult(library, recorder);
        assertEquals("摇篮曲", text(recorder, R.id.btn_music));
    }

    /** The library's last tab lists the device's music with its length and hands a track back. */
    @Test
    public void localMusicIsHandedBack() throws Exception {
        login("release-local", true);
        // One device track: path, title, artist and 185000 ms; the row shows artist - title and
        // 185 s as 03:05.
        serveMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Collections.singletonList(new Object[]{"/sdcard/Music/a.mp3", "小燕子", "童声", 185000L}));
        ChooseMusicActivity library = openLibrary(Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get());
        waitFor("the tabs", () -> findText(library.findViewById(R.id.pre_tab_layout), "本地") != null);
        tap(findText(library.findViewById(R.id.pre_tab_layout), "本地"));
        View page = library.findViewById(R.id.pre_view_pager);
        waitFor("the local track", () -> findText(page, "童声 - 小燕子") != null);
        assertNotNull(findText(row(page, "童声 - 小燕子"), "03:05"));
        tap(row(page, "童声 - 小燕子"));
        tap(row(page, "童声 - 小燕子").findViewById(R.id.tv_use));
        assertEquals(4006, shadowOf(library).getResultCode());
        // The handed-back name has no spaces around the dash, and the path is the device file
        // itself, with no download.
        assertEquals("童声-小燕子", shadowOf(library).getResultIntent().getStringExtra("bgm_name"));
        assertEquals("/sdcard/Music/a.mp3", shadowOf(library).getResultIntent().getStringExtra("bgm_path"));
    }

    /** A device track used in the library plays on in the recorder once the library has gone, in a device's order. */
    @Test
    public void localTrackPlaysOnAfterLibraryCloses() throws Exception {
        login("release-local-plays", true);
        serveMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Collections.singletonList(new Object[]{"/sdcard/Music/a.mp3", "小燕子", "童声", 185000L}));
        // Controllers are kept for both screens so their lifecycles can be stepped in the order a
        // device uses.
        ActivityController<TCVideoRecordActivity> recorder = Robolectric.buildActivity(TCVideoRecordActivity.class).setup();
        tap(recorder.get().findViewById(R.id.btn_music));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_more));
        // Builds the library from the very intent the recorder started, then stops the recorder
        // behind it as a device would.
        ActivityController<ChooseMusicActivity> library = Robolectric.buildActivity(ChooseMusicActivity.class, started(ChooseMusicActivity.class)).setup();
        recorder.pause().stop();
        waitFor("the tabs", () -> findText(library.get().findViewById(R.id.pre_tab_layout), "本地") != null);
        tap(findText(library.get().findViewById(R.id.pre_tab_layout), "本地"));
        View page = library.get().findViewById(R.id.pre_view_pager);
        tap(row(page, "童声 - 小燕子"));
        tap(row(page, "童声 - 小燕子").findViewById(R.id.tv_use));
        // The result reaches the recorder and the recorder restarts and resumes before the library
        // is destroyed; the track must still be playing after that teardown.
        returnResult(library.get(), recorder.get());
        recorder.restart().resume();
        library.pause().stop().destroy();
        assertTrue(AudioPlayUtils.getInstance().getMediaPlayer().isPlaying());
        assertEquals("/sdcard/Music/a.mp3", AudioPlayUtils.getInstance().getResUri());
        assertEquals("童声-小燕子", text(recorder.get(), R.id.btn_music));
    }

    /** One tick across my babies and the babies I follow; the post goes to the ticked one. */
    @Test
    public void babyPickMovesBetweenLists() throws Exception {
        LoginResultEntity user = login("release-pick", true);
        addBaby(user.getToken(), "大宝");
        // The kin entry ties this user to the aunt's baby 表妹, so the post screen lists it with the
        // babies the user follows.
        Model.Kin kin = new Model.Kin();
        kin.baby = addBaby(signIn("release-pick-aunt").getToken(), "表妹");
        kin.user = Long.parseLong(user.getObject_id());
        server.kins.add(kin);
        tap(Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get().findViewById(R.id.btn_photo));
        ReleaseActivity release = next(ReleaseActivity.class);
        View page = release.getWindow().getDecorView();
        // Taps 大宝, 表妹, then 大宝 again: one tick spans both lists, so 大宝 ends ticked and 表妹 does
        // not.
        for (String name : new String[]{"大宝", "表妹", "大宝"}) tap(row(page, name));
        assertTrue(row(page, "大宝").findViewById(R.id.iv_choose).isSelected());
        assertFalse(row(page, "表妹").findViewById(R.id.iv_choose).isSelected());
        // Ticking 表妹 clears 大宝, and the published post must go to kin.baby.
        tap(row(page, "表妹"));
        assertFalse(row(page, "大宝").findViewById(R.id.iv_choose).isSelected());
        tap(release.findViewById(R.id.tv_release));
        waitForToast("发布成功");
        assertEquals(kin.baby, server.posts.get(server.posts.size() - 1).baby);
    }

    /** After the playing row leaves the collection tab, another row plays. */
    @Test
    public void collectionTabPlaysOnAfterRemovingPlayingRow() throws Exception {
        LoginResultEntity user = login("release-uncollect", true);
        // Collects 613 and 615, so the collection tab holds two rows, 摇篮曲 and 晚安.
        for (String id : new String[]{"613", "615"}) post("action/search/music/collection", user.getToken(), "object_id", id);
        ChooseMusicActivity library = openLibrary(Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get());
        waitFor("the tabs", () -> findText(library.findViewById(R.id.pre_tab_layout), "收藏") != null);
        tap(findText(library.findViewById(R.id.pre_tab_layout), "收藏"));
        // Several pages can show rows of the same name, so the collection page is found by its
        // value_4 argument.
        View page = library.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChooseMusicFragment
                && "收藏".equals(f.getArguments().getString("value_4"))).findFirst().get().getView();
        tap(row(page, "晚安"));
        waitFor("the use button", () -> row(page, "晚安").findViewById(R.id.tv_use).isShown());
        // Uncollecting the playing row asks for confirmation; once the row is gone, another row
        // must still reveal its use button on a tap.
        tap(row(page, "晚安").findViewById(R.id.iv_collection));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        waitFor("the row gone", () -> findText(page, "晚安") == null);
        tap(row(page, "摇篮曲"));
        waitFor("the other use button", () -> row(page, "摇篮曲").findViewById(R.id.tv_use).isShown());
    }

    /** A download counts only while its track is still picked, and a failed one is fetched again. */
    @Test
    public void musicSheetsKeepTheLatestPick() throws Exception {
        LoginResultEntity user = login("release-latest", true);
        post("action/search/music/collection", user.getToken(), "object_id", "613");
        // An empty file under the expected name makes 摇篮曲 count as downloaded before either sheet
        // opens.
        File bgm = VideoDeviceUtil.getExternalFilesDir(RuntimeEnvironment.getApplication(), "bgm");
        new FileOutputStream(new File(bgm, "摇篮曲me_moo613.wav")).close();
        TCVideoRecordActivity recorder = Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get();
        // The same sequence runs on the recorder's sheet, read through AudioPlayUtils, and on the
        // editor's sheet, read through DraftEditer.
        sheetKeepsLatestPick(recorder.findViewById(R.id.btn_music), bgm, () -> AudioPlayUtils.getInstance().getResUri());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        new FileOutputStream(video).close();
        // The editor needs a clip path in value_1; an empty file is enough here.
        Intent clip = new Intent().putExtra("value_1", video.getPath());
        TCVideoEditerActivity editor = Robolectric.buildActivity(TCVideoEditerActivity.class, clip).setup().get();
        sheetKeepsLatestPick(editor.findViewById(R.id.btn_music), bgm, () -> DraftEditer.getInstance().getBgmPath());
    }

    /** Without storage access the gallery asks for it, and both tabs list once it is granted. */
    @Test
    public void galleryListsOnceStorageIsGranted() throws Exception {
        serveMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Collections.singletonList(new Object[]{"/sdcard/DCIM/p.jpg", 0L}));
        serveMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Collections.singletonList(new Object[]{"/sdcard/DCIM/v.mp4", 5000L}));
        PhotoandVideoActivity gallery = Robolectric.buildActivity(PhotoandVideoActivity.class).setup().get();
        // Reads what the gallery asked for, grants it on the app shadow, then calls the result
        // callback by hand with a granted result.
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("both tabs listed", () -> grid(gallery, ChooseAudioFragment.class).getChildCount() == 1
                && grid(gallery, ChooseVideoFragment.class).getChildCount() == 1);
    }

    /** Losing the network while a video uploads is reported. */
    @Test
    public void networkLossDuringVideoUploadIsReported() throws Exception {
        LoginResultEntity user = login("release-offline", true);
        addBaby(user.getToken(), "小宝");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // 4096 bytes, so the upload has something to send.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Intent clip = new Intent().putExtra("value_1", video.getPath());
        tap(Robolectric.buildActivity(TCVideoEditerActivity.class, clip).setup().get().findViewById(R.id.btn_next));
        ReleaseActivity release = next(ReleaseActivity.class);
        waitFor("my baby listed", () -> findText(release.getWindow().getDecorView(), "小宝") != null);
        tap(release.findViewById(R.id.tv_release));
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is registered during the upload; the connectivity broadcast is sent only
        // after that, so it reaches the receiver.
        waitFor("the watcher", () -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof ReleaseActivity.NetchangeReceiver));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // No active network plus the connectivity broadcast is the loss the receiver must report
        // as a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("网络断开视频上传失败"));
    }

    /** The preview plays a track again after a stop, after a track that would not load, and after a release. */
    @Test
    public void previewPlaysTrackAgain() {
        String track = "/sdcard/Music/again.mp3", missing = "/sdcard/Music/gone.mp3";
        // As a device does, a player refuses calls its state does not allow.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        shadowOf(AudioPlayUtils.getInstance().getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Using the missing path as a data source throws this IOException, giving a track that
        // will not load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        // Start then stop; a later start must play again, and so must starts after the failed load
        // and after release.
        AudioPlayUtils.getInstance().start(track);
        AudioPlayUtils.getInstance().stop();
        assertTrue(playsAgain(track));
        AudioPlayUtils.getInstance().start(missing);
        assertTrue(playsAgain(track));
        AudioPlayUtils.getInstance().release();
        assertTrue(playsAgain(track));
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
    }

    /**
     * Idles the main looper so a prepare that finishes asynchronously can start playback before
     * isPlaying is read.
     */
    private static boolean playsAgain(String track) {
        AudioPlayUtils.getInstance().start(track);
        shadowOf(Looper.getMainLooper()).idle();
        return AudioPlayUtils.getInstance().getMediaPlayer().isPlaying();
    }

    /** A plain PUT upload hands back the file's name once the store has it. */
    @Test
    public void putUploadGivesFileName() throws Exception {
        // RxJava's test observer asserts exactly one value, the file name put.jpg, followed by
        // completion.
        new UploadUtils().put(url("/cos/bucket/put.jpg"), cached("put.jpg").getPath()).test().assertResult("put.jpg");
    }

    /** An upload the store turns down reaches the listener as a failure. */
    @Test
    public void refusedUploadIsReported() throws Exception {
        login("release-refused", true);
        File note = cached("note.txt");
        // Points uploads at the stub's refusing path.
        System.setProperty("cos.endpoint", url("/refused/"));
        // A one-element array lets the anonymous listener store the failure that the lambda reads,
        // since captured locals must be effectively final.
        ApiException[] failed = new ApiException[1];
        NetService.getInstance().uploadFile(Robolectric.buildActivity(HtmlActivity.class).setup().get(), note, new TXUpload.OnUploadCompletedListener() {
            @Override
            public void uploadSuccess(String resultFilePaths) {
            }

            @Override
            public void uploadFailed(ApiException exception) {
                failed[0] = exception;
            }
        });
        waitFor("the failure", () -> failed[0] != null);
    }

    /** A 512-byte file in the app's cache. */
    private static File cached(String name) throws IOException {
        // Creates or overwrites the file with 512 zero bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[512]);
        }
        return file;
    }

    private static void grantAll() {
        // Camera, microphone, storage and location, granted on the app's shadow before the screens
        // that use them open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The recorder's music sheet → "更多音乐": the music library. */
    private static ChooseMusicActivity openLibrary(TCVideoRecordActivity recorder) {
        // The music button opens the sheet, and ll_more on the latest dialog opens the library.
        tap(recorder.findViewById(R.id.btn_music));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_more));
        return next(ChooseMusicActivity.class);
    }

    /**
     * On the sheet the opener shows: 小星星 (to download), then at once the downloaded 摇篮曲, which stays
     * picked; then 春天来了 while the server lacks it, which fails, and again once it is back.
     */
    private static void sheetKeepsLatestPick(View opener, File bgm, Supplier<String> picked) throws Exception {
        // Deleting 小星星 and 春天来了 first means both need a download on every run of this helper.
        for (String name : new String[]{"小星星me_moo611.wav", "春天来了me_moo612.wav"}) new File(bgm, name).delete();
        tap(opener);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet.findViewById(R.id.ll_collection));
        row(sheet, "摇篮曲");
        tap(sheet.findViewById(R.id.ll_recommended));
        // Picks 小星星, which starts a download, then at once 摇篮曲, already on disk; once the download
        // ends and later work runs, the pick must still be 摇篮曲.
        click(row(sheet, "小星星"));
        click(sheet.findViewById(R.id.ll_collection));
        click(row(sheet, "摇篮曲"));
        waitFor("the download", () -> new File(bgm, "小星星me_moo611.wav").exists());
        // 600 ms of wall time plus an idle lets work posted after the download run before the
        // check.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picked.get().endsWith("摇篮曲me_moo613.wav"));
        // Removing index 1, 春天来了, makes its download fail with an AlertDialog; it goes back at the
        // same index before the retry.
        Model.Music spring = server.musics.remove(1);
        tap(sheet.findViewById(R.id.ll_recommended));
        ((RecyclerView) sheet.findViewById(R.id.rv_recommended)).scrollToPosition(1);
        tap(row(sheet, "春天来了"));
        waitFor("the failure", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        server.musics.add(1, spring);
        // After the failure the row's progress bar is hidden, and a second tap must fetch the
        // track.
        assertFalse(row(sheet, "春天来了").findViewById(R.id.pb_progress).isShown());
        tap(row(sheet, "春天来了"));
        waitFor("the track fetched again", () -> picked.get().endsWith("春天来了me_moo612.wav"));
    }

    /** The grid of the gallery's tab fragment of that type. */
    private static RecyclerView grid(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the grid of the first fragment of that type and fails the test if the gallery
        // holds none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView().findViewById(R.id.pre_recycler_view);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The cover screen for a 12 s video, laid out and in front. */
    private static CoverChooseActivity cover() {
        // value_1 is the video path; the looper is idled so setup work runs, then focus is given.
        CoverChooseActivity cover = Robolectric.buildActivity(CoverChooseActivity.class,
                new Intent().putExtra("value_1", "/sdcard/clip.mp4")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cover.onWindowFocusChanged(true);
        return cover;
    }
}
