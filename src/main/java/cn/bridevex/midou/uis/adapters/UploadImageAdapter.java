package cn.bridevex.midou.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoFileInfo;

import com.leo.afbaselibrary.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of the publish and feedback screens. Items are path or URL strings; an add tile
 * follows them while fewer than maxCount are present. A tap on img_src or img_delete is reported
 * with that view, a tap on the add tile with the tile itself.
 */
public class UploadImageAdapter extends BaseAdapterWithHF<Object> {
    private int maxCount;

    public UploadImageAdapter(Context context) {
        super(context);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int getFooterCount() {
        return getItemRealCount() < maxCount ? 1 : 0;
    }

    /**
     * Takes path strings or picked TCVideoFileInfo entries, which are stored as their file path.
     */
    public void addDatas(List<?> list) {
        for (Object item : list) {
            getDatas().add(item instanceof TCVideoFileInfo ? ((TCVideoFileInfo) item).getFilePath() : item);
        }
        notifyDataSetChanged();
    }

    public void deleteItemData(Object data) {
        getDatas().remove(data);
        notifyDataSetChanged();
    }

    public List<String> getAllDatas() {
        List<String> all = new ArrayList<>();
        for (Object item : getDatas()) {
            all.add(item.toString());
        }
        return all;
    }

    /**
     * Local files still to upload, in grid order. Empty entries and "http" URLs are already
     * uploaded and left out.
     */
    public List<File> getUploadDatas() {
        List<File> files = new ArrayList<>();
        for (String path : getAllDatas()) {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                files.add(new File(path));
            }
        }
        return files;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_ITEM) {
            setOnClick(view.findViewById(R.id.img_src), holder);
            setOnClick(view.findViewById(R.id.img_delete), holder);
        } else {
            setOnClick(view, holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imgSrc = holder.itemView.findViewById(R.id.img_src);
        View imgDelete = holder.itemView.findViewById(R.id.img_delete);
        if (getItemViewType(position) == TYPE_ITEM) {
            imgDelete.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, getDatas().get(position).toString(), true, imgSrc);
        } else {
            imgDelete.setVisibility(View.GONE);
            imgSrc.setImageResource(android.R.drawable.ic_input_add);
        }
    }
}
