/*
 * Shows the device's local videos in a four-column grid and lets the user pick up to three of them
 * in order. A background HandlerThread fetches the list through TCVideoEditerMgr, reverses it and
 * passes it to a main-thread handler, which appends it to the adapter's backing list. Each tap
 * adds or removes an item in the temporary pick list, renumbers every video's order badge, redraws
 * the grid and posts the picks and their count on EventBus. The storage read permission is checked
 * first, and a granted result reloads the list.
 */
package cn.bridevex.midou.xiaoshipin.videorecord;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusVideoEntity;
import cn.bridevex.midou.utils.LeakCanaryUtils;
import cn.bridevex.midou.xiaoshipin.common.utils.TCUtils;
import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoEditerMgr;
import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoFileInfo;

import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateLoadingFragment;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择视频
 */
public class ChooseVideoFragment extends BaseStateLoadingFragment {

    /**
     * Assigned by ChooseVideoFragment_ViewBinding from R.id.pre_recycler_view.
     */
    RecyclerView preRecyclerView;

    protected MultiItemTypeAdapter<TCVideoFileInfo> adapter;

    /**
     * Passed by reference to the adapter in getAdapter, so rows appear by adding to this list and
     * then calling notifyDataSetChanged.
     */
    List<TCVideoFileInfo> listvideofileinfo = new ArrayList<>();//视频存放的list
    /**
     * Picked videos in pick order; an entry's index plus one is its badge number, and the click
     * handler caps the size at three.
     */
    private List<TCVideoFileInfo> temporary=new ArrayList<>();//临时list
    /**
     * Recomputed by addchoosenum as the number of listed videos whose path matches a pick, and
     * sent in each EventBus post.
     */
    private int videonum = 0;//主页面已选的视频

    public static ChooseVideoFragment newInstance() {
        return new ChooseVideoFragment();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_choosevideo;
    }

    @Override
    public void loadData() {

    }

    private TCVideoEditerMgr mTCVideoEditerMgr;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        preRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //RecyclerView数据适配
        adapter=getAdapter();
        preRecyclerView.setAdapter(adapter);

        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(getContext());

        // The thread must be started and mHandler created before loadVideoList posts to it; the
        // adapter is already set, so the loaded result can be shown.
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        loadVideoList();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                TCVideoFileInfo videoFileInfo=(TCVideoFileInfo)item;
                // A nonzero number means the video is already picked, so this tap unpicks it; when
                // three are picked, a tap on an unpicked video returns with no redraw or event.
                if(videoFileInfo.getNum() != 0){
                    rechoosenum(videoFileInfo);
                }else{
                    if (temporary.size() >= 3) {
                        return;
                    }
                    temporary.add(videoFileInfo);
                    addchoosenum();
                }
                adapter.notifyDataSetChanged();
                // Sent after every accepted tap, carrying the current count and the temporary list
                // itself.
                EventBus.getDefault().post(new EventBusVideoEntity("palychoosenum",videonum,1,temporary));
            }
        });
    }

    //添加选择视频后的顺序号
    private void addchoosenum(){
        // Reset because the loop counts from scratch. Example: picks [A, C] give A the number 1
        // and C the number 2, with videonum 2; videos that are not picked keep their old number,
        // which is why rechoosenum zeroes them first.
        videonum = 0;
        if (listvideofileinfo == null || listvideofileinfo.size() == 0) {
            return;
        }
        for (TCVideoFileInfo videoFileInfo : listvideofileinfo) {
            for (int i = 0; i < temporary.size(); i++) {
                if(videoFileInfo.getFilePath().equals(temporary.get(i).getFilePath())){
                    videoFileInfo.setNum(i+1);
                    videonum++;
                }
            }
        }
    }

    //重新设置选择视频后的顺序号
    private void rechoosenum(TCVideoFileInfo videoFileInfo){
        // Example: with picks [A, B, C], a tap on B zeroes all badges, drops B, and renumbers to A
        // 1, C 2.
        for (TCVideoFileInfo fileInfo : listvideofileinfo) {
            fileInfo.setNum(0);
        }
        for (int i = 0; i < temporary.size(); i++) {
            if(videoFileInfo.getFilePath().equals(temporary.get(i).getFilePath())){
                temporary.remove(i);
            }
        }
        addchoosenum();
    }

    /**
     * Created without a looper argument, so it runs on the thread that constructs the fragment;
     * the list and adapter are changed here, not on the loader thread.
     */
    private Handler mMainHandler = new Handler() {
        public void handleMessage(Message msg) {
            ArrayList<TCVideoFileInfo> result = (ArrayList<TCVideoFileInfo>) msg.obj;
            listvideofileinfo.addAll(result);
            loadingComplete(0);
            adapter.notifyDataSetChanged();
        }
    };

    private void loadVideoList() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the LoadList thread; the list is reversed before it is handed over
                    // in msg.obj.
                    ArrayList<TCVideoFileInfo> localVideoList = mTCVideoEditerMgr.getAllVideo();
                    Collections.reverse(localVideoList);
                    Message msg = new Message();
                    msg.obj = localVideoList;
                    mMainHandler.sendMessage(msg);
                }
            });
        } else {
            // Without the permission nothing is loaded here; the request is only made on API 23
            // and up, and a grant calls this again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PhotoandVideoActivity hands on the answer to the request made in loadVideoList.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoList();
        }
    }

    protected MultiItemTypeAdapter<TCVideoFileInfo> getAdapter() {
        return new BaseAdapter<TCVideoFileInfo>(getContext(), R.layout.item_choose_video,
                listvideofileinfo) {

            @Override
            protected void convert(CommonHolder holder, TCVideoFileInfo item, int position) {
                ImageView imageView = holder.getView(R.id.iv_thumb);

                // A null path becomes an empty-path File, so loadImage still receives a File.
                GlideUtils.loadImage(ChooseVideoFragment.this.getContext(), new File(item.getFilePath()==null?"":item.getFilePath()), false, imageView);

                holder.setVisible(R.id.tv_video_time, true);
                // The duration is divided by 1000 before formatting.
                holder.setText(R.id.tv_video_time, TCUtils.formattedTime(item.getDuration() / 1000));

                // Picked videos show their order number in the selected state; others show a
                // single space, which clears a recycled holder's old number.
                if(item.getNum() != 0){
                    holder.setSelected(R.id.tv_choose, true);
                    holder.setText(R.id.tv_choose,item.getNum()+"");
                }else{
                    holder.setSelected(R.id.tv_choose, false);
                    holder.setText(R.id.tv_choose," ");
                }
            }
        };
    }

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    @Override
    protected void dealLeakCanary() {
        // Stops the LoadList looper so the thread ends; mHandlerThread is created in init, so this
        // relies on init having run.
        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        LeakCanaryUtils.watchLeakCanary(this);
    }

}
