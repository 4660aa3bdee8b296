/*
 * Lets the user pick a cover frame from the video whose path arrives in "value_1", and returns the
 * saved image path. The duration is read first with a MediaPlayer. TXVideoEditer then plays a
 * preview in mVideoPlayerLayout, and once the layout is measured it loads seven thumbnails into a
 * seven-column grid. Dragging over llAllvover slides the cover ImageView and maps its position to
 * startDuration. On release, a background thread samples the frame at that time, posts message 1
 * through mHandler so handleMessage shows it on the UI thread, and playback restarts from the
 * chosen point. The activity registers as a preview listener on the shared TCVideoEditerWrapper
 * and removes itself in onStop.
 */
package cn.bridevex.midou.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bridevex.midou.R;
import cn.bridevex.midou.xiaoshipin.videoeditor.TCVideoEditerWrapper;

import com.leo.afbaselibrary.listeners.IWeakHandler;
import com.leo.afbaselibrary.uis.activities.BaseHeaderActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.WeakHandler;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 封面截取界面
 */
public class CoverChooseActivity extends BaseHeaderActivity implements TCVideoEditerWrapper.TXVideoPreviewListenerWrapper, View.OnTouchListener, IWeakHandler {

    /**
     * Video file path from the "value_1" extra; reading the duration, the editor and frame
     * sampling all use it.
     */
    private String path;
    ImageView ivCoverChoose;
    RecyclerView rvCover;
    FrameLayout mVideoPlayerLayout;
    LinearLayout llAllvover;
    private TXVideoEditer txVideoEditer;
    /**
     * Duration in milliseconds. It stays 0 if preparing the MediaPlayer throws IOException, and
     * then every computed startDuration is 0.
     */
    private long mVideoDuration;
    /**
     * Full display width in pixels, set by readScreenWidth and used only to size the thumbnails.
     */
    private int width;
    private WeakHandler mHandler;
    /**
     * Current cover image. The first thumbnail sets it, the sampling thread replaces it on each
     * touch release, and Next saves it.
     */
    private Bitmap mbitmap;

    /**
     * These three sizes are 0 until onWindowFocusChanged measures the views, so a drag before then
     * has no usable range.
     */
    private int coverWidth;
    private int coverHeight;
    private int llWidth;
    /**
     * Chosen time in milliseconds; both preview playback and frame sampling start from it.
     */
    private long startDuration;
    /**
     * A float, so the ratio in onTouch uses floating-point division instead of truncating to 0.
     */
    private float distance;

    /**
     * Only pausePlay switches this to TYPE_PAUSE, and a touch release sets it back to TYPE_PLAY;
     * pausePlay checks it so a second pause does nothing.
     */
    private int mCurrentState = TYPE_PLAY;
    private static final int TYPE_PLAY = 1;
    private static final int TYPE_PAUSE = 0;
    /**
     * Shared singleton that forwards preview callbacks; this activity hands it the editor and
     * listens through it.
     */
    private TCVideoEditerWrapper mEditerWrapper;
    private MultiItemTypeAdapter<Bitmap> adapter;
    /**
     * The adapter holds this same list instance, so adding to it and calling notifyDataSetChanged
     * updates the grid.
     */
    private List<Bitmap> adapterlist=new ArrayList<>();
    /**
     * Bitmaps are appended and views touched only inside runOnUiThread, where the adapter reads the
     * list. The first bitmap becomes the default cover, so Next works before any drag.
     * The grid refreshes only once all 7 strip thumbnails have arrived.
     */
    private TXVideoEditer.TXThumbnailListener mThumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int index, long timeMs, final Bitmap bitmap) {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    adapterlist.add(bitmap);
                    if (index == 0){
                        mbitmap=bitmap;
                        ivCoverChoose.setImageBitmap(bitmap);
                    }
                    if (adapterlist.size() >= 7){
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    @Override
    protected String getTitleText() {
        return "选取封面";
    }

    @Override
    public int getContentViewId() {
        // requestWindowFeature only takes effect before the content view is set, so the no-title
        // and full-screen setup sits in the method that supplies the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_cover_choose;
    }

    /**
     * Close leaves the screen. Next saves the cover, or leaves without setting a result if no
     * cover exists yet. beFastClick drops repeated taps.
     */
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_next:
                if (mbitmap == null) {
                    onBackPressed();
                } else {
                    saveBitmap(mbitmap);
                }
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The same key, "value_1", carries the saved cover path back in saveBitmap.
        path=getIntent().getStringExtra("value_1");
        mHandler = new WeakHandler(this);
        // The listener is on the whole strip container rather than on the cover, so a touch
        // anywhere along the strip moves the cover.
        llAllvover.setOnTouchListener(this);
        readScreenWidth();

        //获取视频的时间
        // A separate MediaPlayer is prepared only to read the duration.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            mVideoDuration = mp.getDuration();
            mp.release();
        } catch (IOException e) {
            mp.release();
            e.printStackTrace();
        }
        //初始化预览控件
        txVideoEditer = new TXVideoEditer(this);
        txVideoEditer.setVideoPath(path);
        mEditerWrapper = TCVideoEditerWrapper.getInstance();
        mEditerWrapper.setEditer(txVideoEditer);
        mEditerWrapper.addTXVideoPreviewListenerWrapper(this);

        // The preview view is attached before playback starts.
        initPlayerLayout();

        // startDuration is still 0 here, so the first playback runs from the start of the video.
        txVideoEditer.startPlayFromTime(startDuration, mVideoDuration);

        // Seven columns match the seven thumbnails requested in onWindowFocusChanged, which puts
        // them in one row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,7);
        rvCover.setLayoutManager(gridLayoutManager);
        adapter=getAdapter();
        rvCover.setAdapter(adapter);
    }
    private void readScreenWidth(){
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width =  dm.widthPixels;

    }

    /**
     * Binds each bitmap to iv_c in cover_choose_item. It works on adapterlist by reference, so the
     * list must not be replaced with a new instance.
     */
    protected MultiItemTypeAdapter<Bitmap> getAdapter(){
        return new BaseAdapter<Bitmap>(this, R.layout.cover_choose_item,adapterlist) {
            @Override
            protected void convert(CommonHolder holder, Bitmap data, int position) {
                holder.setImageBitmap(R.id.iv_c,data);
            }
        };
    }

    private void initPlayerLayout() {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = mVideoPlayerLayout;
        param.renderMode = 2;
        txVideoEditer.initWithPreview(param);
    }

    /**
     * When the preview reaches the end it restarts from startDuration, so the chosen segment
     * loops.
     */
    @Override
    public void onPreviewFinishedWrapper() {
        //预览结束后从选定位置重新播放
        txVideoEditer.startPlayFromTime(startDuration, mVideoDuration);
    }

    /**
     * Progress updates are ignored; the cover position comes only from touches.
     */
    @Override
    public void onPreviewProgressWrapper(int progress) {
    }

    /**
     * 获取控件尺寸并加载缩略图
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured sizes are only valid after layout, which is why they are read here rather than
        // in initViews. Each thumbnail is width/7 wide, e.g. a 1080 px screen gives 154 px
        // (integer division), and coverHeight+100 tall. The thumbnails are asked for only while
        // the strip is empty, so regaining focus does not append them again.
        if (hasFocus) {
            coverWidth = ivCoverChoose.getMeasuredWidth();
            coverHeight = ivCoverChoose.getMeasuredHeight();
            llWidth = llAllvover.getMeasuredWidth();
            adapter.notifyDataSetChanged();
            if (adapterlist.isEmpty()) {
                txVideoEditer.getThumbnail(7, width/7, coverHeight+100, false, mThumbnailListener);
            }
        }
    }

    public void previewAtTime(){
        txVideoEditer.previewAtTime(startDuration);
    }

    /**
     * Pauses only while in the TYPE_PLAY state.
     */
    public void pausePlay(){
        if (mCurrentState == TYPE_PLAY) {
            txVideoEditer.pausePlay();
            mCurrentState = TYPE_PAUSE;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touch x maps linearly to a time. At or left of half the cover width the time is 0.
        // Otherwise distance = x - coverWidth/2, capped at llWidth - coverWidth (the cover's
        // movable range), and startDuration = distance / (llWidth - coverWidth) * mVideoDuration.
        // Example: llWidth 1000, coverWidth 200, x 500 and a 10000 ms video give 400 / 800, so
        // 5000 ms. DOWN and MOVE share this logic; change both together.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (motionEvent.getX() <= coverWidth/2) {
                    distance = 0;
                    ivCoverChoose.setTranslationX(0);
                } else if (motionEvent.getX() > coverWidth/2 && motionEvent.getX() < llWidth - coverWidth/2){
                    distance = motionEvent.getX() - coverWidth/2;
                    ivCoverChoose.setTranslationX(motionEvent.getX() - coverWidth/2);
                } else {
                    distance = llWidth - coverWidth;
                    ivCoverChoose.setTranslationX(llWidth - coverWidth);
                }
                startDuration = (long) ((distance/(llWidth - coverWidth)) * mVideoDuration);
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionEvent.getX() <= coverWidth/2) {
                    distance = 0;
                    ivCoverChoose.setTranslationX(0);
                } else if (motionEvent.getX() > coverWidth/2 && motionEvent.getX() < llWidth - coverWidth/2){
                    distance = motionEvent.getX() - coverWidth/2;
                    ivCoverChoose.setTranslationX(motionEvent.getX() - coverWidth/2);
                } else {
                    distance = llWidth - coverWidth;
                    ivCoverChoose.setTranslationX(llWidth - coverWidth);
                }
                startDuration = (long) ((distance/(llWidth - coverWidth)) * mVideoDuration);
                break;
            // Sampling runs off the UI thread, and the result reaches the view through mHandler.
            // Playback restarts at once from the new time and does not wait for the sample. Other
            // actions, such as cancel, change nothing.
            case MotionEvent.ACTION_UP:
                //存图
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        //获取图片
                        mbitmap = TXVideoInfoReader.getInstance().getSampleImage(startDuration,path);
                        //将图片显示到控件
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }).start();
                mCurrentState = TYPE_PLAY;
                txVideoEditer.startPlayFromTime(startDuration, mVideoDuration);
                break;
        }
        // Returning true consumes the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing pending messages keeps a late message 1 from touching the views after the
        // screen stops.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        txVideoEditer.stopPlay();
        // After this the shared wrapper no longer calls back into this activity.
        TCVideoEditerWrapper.getInstance().removeTXVideoPreviewListenerWrapper(this);
    }

    /**
     * Writes the cover under TXUGC/ on the external storage, named by a timestamp to the millisecond
     * (yyyyMMdd_HHmmssSSS). On success it returns the path in "value_1" with result code 4004 and
     * leaves. On failure it shows a toast and stays open.
     */
    public void saveBitmap(Bitmap bm) {
        // The dialog is hidden on every path below: success, file-not-found and other write
        // errors.
        showProgressDialog(getString(R.string.wait));
        //指定我们想要存储文件的地址
        String fileName;
        File appDir = new File(Environment.getExternalStorageDirectory(), "TXUGC");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        long currentTimeMillis = System.currentTimeMillis();

        Date date = new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        fileName = dateFormat.format(date);
        File file = new File(appDir, fileName + ".jpg");
        // A file of the same name is deleted first, so the write starts from an empty file.
        if (file.exists()) {
            file.delete();
        }

        //保存图片
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            //存储完成后关闭进度框并返回结果
            hideProgress();
            Intent data = new Intent();
            data.putExtra("value_1", file.getPath());
            // The caller must check for 4004, not RESULT_OK, to detect a saved cover.
            setResult(4004,data);
            onBackPressed();
        } catch (FileNotFoundException e) {
            showToast("截取失败");
            hideProgress();
            e.printStackTrace();
        } catch (IOException e) {
            try {
                fos.close();
            } catch (IOException ignored) {
            }
            showToast("截取失败");
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Runs on the handler's thread after the sampling thread has stored the new frame in mbitmap.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ivCoverChoose.setImageBitmap(mbitmap);
        }
    }
}
