/*
 * Shows one notice fetched by id. onRefresh requests the notice, fills the title, time and content
 * views, and replaces the shared image URL list, which a three-column grid adapter draws. Tapping
 * a grid cell turns that same list into preview entries and opens PictureViewActivity at the
 * tapped position. The id comes from the launching intent's "value_1" extra, and
 * NoticeDetailsActivity_ViewBinding fills the view fields.
 */
package cn.bridevex.midou.uis.fragments.classinfo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.NoticeDetailEntity;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailsActivity extends BaseStateRefreshingActivity {

    TextView tvTitle, tvTime, tvContent;
    RecyclerView rvBlacklist;

    /**
     * The notice id sent to noticedetail. It is null if the intent carried no "value_1" extra.
     */
    private String id;
    /**
     * Image URLs shared by the grid adapter and the click handler, so a grid position is also an
     * index into the preview list.
     */
    private List<String> list = new ArrayList<>();
    protected MultiItemTypeAdapter<String> adapter;

    @Override
    protected String getTitleText() {
        return "详情";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read before super.init so the id is already set if the base init starts a refresh.
        id = getIntent().getStringExtra("value_1");
        super.init(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvBlacklist.setLayoutManager(gridLayoutManager);
        adapter = getAdapter();
        rvBlacklist.setAdapter(adapter);
        rvBlacklist.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Rebuilt on each tap from the current list, so the preview always matches the
                // last loaded images. With three URLs, tapping the second cell opens the viewer at
                // index 1 of a three-entry list.
                List<PreviewInfoEntity> infos = new ArrayList<>();
                for (String str : list) {
                    infos.add(new PreviewInfoEntity(str));
                }

                GPreviewBuilder.from(NoticeDetailsActivity.this)
                        .to(PictureViewActivity.class)
                        .setData(infos)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setFullscreen(true)
                        .start();
            }
        });
    }

    public int getContentViewId() {
        return R.layout.activity_notice_details;
    }

    protected MultiItemTypeAdapter<String> getAdapter() {
        return new BaseAdapter<String>(this, R.layout.fragment_dynamic_icon_item, list) {
            @Override
            protected void convert(CommonHolder holder, String str, int position) {
                holder.setRoundImage(R.id.iv_image, str, true, 6);
            }
        };
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().noticedetail(id)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<NoticeDetailEntity>() {
                    // Each outcome passes its own code to loadingComplete: 3 on an API error, 0
                    // when a notice arrives and 1 when the body is null. The error path also shows
                    // the exception's display message.
                    @Override
                    protected void onResultError(ApiException ex) {
                        loadingComplete(3);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(NoticeDetailEntity entity) {
                        if (entity != null) {
                            tvTitle.setText(entity.getTitle());
                            // Day and time are joined by two spaces, so day "D" and time "T" show
                            // as "D  T".
                            tvTime.setText(entity.getDay() + "  " + entity.getTime());
                            tvContent.setText(entity.getContent());
                            // The image list is replaced only when the response has at least one
                            // image. Otherwise the previous list and grid stay as they were.
                            if (entity.getImages() != null && entity.getImages().size() != 0) {
                                // Cleared and refilled in place rather than reassigned, because
                                // the adapter and the click handler both hold this same list
                                // object.
                                list.clear();
                                list.addAll(entity.getImages());
                                adapter.notifyDataSetChanged();
                            }
                            loadingComplete(0);
                        } else {
                            loadingComplete(1);
                        }
                    }
                });
    }
}
