package cn.bridevex.midou.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose data rows are followed by getFooterCount() footer rows. Clicks on a
 * row or on one of its views reach the OnItemClickListener with that view, the adapter position
 * and the row's data (null for a footer).
 */
public abstract class BaseAdapterWithHF<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_ITEM = 0;
    protected static final int TYPE_FOOTER = 1;

    protected Context context;
    private List<T> datas = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapterWithHF(Context context) {
        this.context = context;
    }

    public abstract int getFooterCount();

    public List<T> getDatas() {
        return datas;
    }

    public int getItemRealCount() {
        return datas.size();
    }

    public void addData(T data) {
        datas.add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getItemRealCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getItemRealCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reports clicks on view with the holder's position at click time.
     */
    protected void setOnClick(View view, final RecyclerView.ViewHolder holder) {
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                T data = position < getItemRealCount() ? datas.get(position) : null;
                onItemClickListener.onItemClick(v, position, data, this);
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data, BaseAdapterWithHF<T> adapter);
    }
}
