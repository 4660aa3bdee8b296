/*
 * Shows pictures in a four-column grid and lets the user pick up to nine, numbered in the order
 * picked. loadPictureList queries the pictures on a background HandlerThread, and mMainHandler
 * adds the result to listvideofileinfo and refreshes the grid. Each tap selects or deselects an
 * item, renumbers the selected items from temporary, and posts the selection through EventBus.
 * dealLeakCanary stops the background thread.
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
 * 图片选择列表页，最多可选择9张，选择结果通过 EventBus 发送
 */

public class ChooseAudioFragment extends BaseStateLoadingFragment{
    /**
     * Every loaded picture. An item's num is 0 when unselected, or its 1-based place in temporary
     * when selected.
     */
    List<TCVideoFileInfo> listvideofileinfo = new ArrayList<>();
    protected MultiItemTypeAdapter<TCVideoFileInfo> adapter;
    RecyclerView preRecyclerView;

    private TCVideoEditerMgr mTCVideoEditerMgr;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Selected items in the order picked. Index plus one is the number shown, and the size is held
     * to nine.
     */
    private List<TCVideoFileInfo> temporary = new ArrayList<TCVideoFileInfo>();
    /**
     * Count of list entries matched in the last numbering pass, sent with each selection event.
     */
    private int photonum=0;

    public static ChooseAudioFragment newInstance() {
        return new ChooseAudioFragment();
    }

    /*
     *    接收子线程查询到的图片列表并刷新页面
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<TCVideoFileInfo> tempList = (ArrayList<TCVideoFileInfo>) msg.obj;
            // addAll appends, so each finished query adds its pictures after those already listed.
            listvideofileinfo.addAll(tempList);
            loadingComplete(0);
            adapter.notifyDataSetChanged();
        }
    };
    public void init(Bundle savedInstanceState){
        super.init(savedInstanceState);
        preRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter is set before loadPictureList so mMainHandler always has an adapter to notify.
        adapter=getAdapter();
        preRecyclerView.setAdapter(adapter);

        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(getContext());
        // mHandler posts to this thread's looper, so both must exist before loadPictureList runs.
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        loadPictureList();

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object entity, int position) {
                TCVideoFileInfo videoFileInfo = (TCVideoFileInfo) entity;
                if (videoFileInfo != null) {
                    //修改选择序号
                    if (videoFileInfo.getNum() != 0) {
                        // A non-zero num means the item is already selected, so the tap deselects
                        // it.
                        rechoosenum(videoFileInfo);
                    } else {
                        // With nine already picked, the tap shows a toast and returns, with no
                        // refresh and no event.
                        if (temporary.size() >= 9) {
                            showToast("最多只能选择9张照片");
                            return;
                        } else {
                            // The item goes to the end of temporary and gets the next number, so
                            // with two picked it becomes 3.
                            temporary.add(videoFileInfo);
                            addchoosenum();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new EventBusVideoEntity("palychoosenum", photonum, 2,temporary));
                }
            }
        });
    }

    /**为选择的图片添加序号*/
    private void addchoosenum() {
        // Each list entry whose path equals temporary entry i gets num i+1. For temporary [A, B]
        // and list [C, B, A], B gets 2, A gets 1, C is untouched, and photonum ends at 2.
        photonum = 0;
        if (listvideofileinfo != null && listvideofileinfo.size() != 0) {
            for (TCVideoFileInfo videoFileInfo : listvideofileinfo) {
                for (int i = 0; i < temporary.size(); i++) {
                    if (videoFileInfo.getFilePath().equals(temporary.get(i).getFilePath())) {
                        videoFileInfo.setNum(i + 1);
                        photonum++;
                    }
                }
            }
        }
    }

    /**刷新选择序号*/
    private void rechoosenum(TCVideoFileInfo videoFileInfo) {
        // All numbers are cleared first, because addchoosenum only sets matching entries and would
        // leave the deselected item's old number.
        for (TCVideoFileInfo fileInfo : listvideofileinfo) {
            fileInfo.setNum(0);
        }
        // Dropping the tapped path moves later picks up one place. Deselecting B from [A, B, C]
        // leaves A as 1 and C as 2.
        for (int i = 0; i < temporary.size(); i++) {
            if (videoFileInfo.getFilePath().equals(temporary.get(i).getFilePath())) {
                temporary.remove(i);
            }
        }
        addchoosenum();
    }

    /**
     * Pictures are queried only when read permission is already held. Otherwise the permission is
     * requested with request code 1 and nothing is loaded by this call; a grant calls it again.
     */
    private void loadPictureList() {
        //有读取权限时在子线程查询所有图片
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<TCVideoFileInfo> tempList = mTCVideoEditerMgr.getAllPictrue();
                    // The grid shows the pictures in the reverse of the order getAllPictrue
                    // returns.
                    Collections.reverse(tempList);
                    Message message = new Message();
                    message.obj = tempList;
                    mMainHandler.sendMessage(message);
                }
            });
        } else {
            // android 6.0 适配权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below Android 6.0 nothing is requested, so without the permission nothing loads.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PhotoandVideoActivity hands on the answer to the request made in loadPictureList.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant reruns the load, which now takes the query branch. A denial leaves the grid
            // empty.
            loadPictureList();
        }
    }

    protected MultiItemTypeAdapter<TCVideoFileInfo> getAdapter() {
        return new BaseAdapter<TCVideoFileInfo>(getContext(), R.layout.item_choose_video, listvideofileinfo) {
            @Override
            protected void convert(CommonHolder holder, TCVideoFileInfo videoFileInfo, int position) {
                ImageView imageView = holder.getView(R.id.iv_thumb);
                // A null path becomes empty, because new File(null) throws NullPointerException.
                GlideUtils.loadImage(ChooseAudioFragment.this.getContext(), new File(videoFileInfo.getFilePath() == null ? "" : videoFileInfo.getFilePath())
                        , false, imageView);
                // Selected items show their number in tv_choose in the selected state. Others show
                // a single space.
                if (videoFileInfo.getNum() != 0) {
                    holder.setSelected(R.id.tv_choose,true);
                    holder.setText(R.id.tv_choose, videoFileInfo.getNum() + "");
                } else {
                    holder.setSelected(R.id.tv_choose,false);
                    holder.setText(R.id.tv_choose, " ");
                }
            }
        };
    }
    @Override
    public void loadData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_choosevideo;
    }

    @Override
    protected void dealLeakCanary() {
        // Quitting the looper drops any query still waiting in its queue, so it never reaches
        // mMainHandler.
        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        LeakCanaryUtils.watchLeakCanary(this);
    }
}
