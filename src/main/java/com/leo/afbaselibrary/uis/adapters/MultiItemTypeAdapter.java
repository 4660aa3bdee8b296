/*
 * Serves header views first and list items after them. getItemCount adds both, getItemViewType
 * gives each header its own type above TYPE_HEADER, and onCreateViewHolder wraps that header view
 * or asks the subclass for an item holder. Binding and the click and touch listeners subtract the
 * header count to reach items, and every change to items or headers calls notifyDataSetChanged.
 */
package com.leo.afbaselibrary.uis.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a live item list, with header rows in front of the items. Positions
 * handed to convert and to the listeners are adapter positions, headers included.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonHolder> {
    private static final int TYPE_ITEM = 0;
    /**
     * Header types are TYPE_HEADER plus the header's index, so each header has a type of its own
     * and onCreateViewHolder can find its view.
     */
    private static final int TYPE_HEADER = 100000;

    /**
     * The caller's list itself; the item methods change it in place.
     */
    private final List<T> items;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private OnOnTouchListener<T> onTouchListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }

    public interface OnOnTouchListener<T> {
        boolean onItemTouchClick(View view, RecyclerView.ViewHolder holder, T t, int position, MotionEvent event);
    }

    public MultiItemTypeAdapter(List<T> items) {
        this.items = items;
    }

    /** the holder of one item row */
    protected abstract CommonHolder createItemHolder(ViewGroup parent);

    protected abstract void convert(CommonHolder holder, T t, int position);

    public List<T> getItems() {
        return items;
    }

    /** replaces the items with a copy of list (null: none) */
    public void setmItems(List<T> list) {
        // Copying first keeps setmItems(getItems()) working: otherwise clearing items would empty
        // the source before addAll.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addlastItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addOneItem(T item) {
        addlastItem(item);
    }

    public void remveItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /** adds a full-width header row after the present ones; a view already added is ignored */
    public void addHeader(View header) {
        if (headers.contains(header)) {
            return;
        }
        // Gives a header with no layout params full width and its own height.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeHeader(View header) {
        if (headers.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnTouchListener(OnOnTouchListener<T> listener) {
        onTouchListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with two headers: positions 0 and 1 get types 100000 and 100001, and position 2
        // gets TYPE_ITEM and binds items.get(0).
        return position < headers.size() ? TYPE_HEADER + position : TYPE_ITEM;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER) {
            return new CommonHolder(parent.getContext(), headers.get(viewType - TYPE_HEADER));
        }
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        // Header rows are plain views and need no binding.
        if (position < headers.size()) {
            return;
        }
        convert(holder, items.get(position - headers.size()), position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, since the bound one goes stale when rows
                // move; a holder no longer in the adapter gives -1, which the check turns away
                // along with headers.
                int p = holder.getAdapterPosition();
                if (p >= headers.size()) {
                    onItemClickListener.onItemClick(v, holder, items.get(p - headers.size()), p);
                }
            });
        }
        if (onTouchListener != null) {
            holder.itemView.setOnTouchListener((v, event) -> {
                int p = holder.getAdapterPosition();
                // Headers and detached holders return false, leaving the touch unconsumed.
                return p >= headers.size() && onTouchListener.onItemTouchClick(v, holder, items.get(p - headers.size()), p, event);
            });
        }
    }
}
