package com.leo.afbaselibrary.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

/**
 * Adapter whose rows all use one layout; the given list is kept (not copied), so changes to it
 * show after a notify.
 */
public abstract class BaseAdapter<T> extends MultiItemTypeAdapter<T> {
    private final Context context;
    private final int layoutId;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        super(datas);
        this.context = context;
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected CommonHolder createItemHolder(ViewGroup parent) {
        return new CommonHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
