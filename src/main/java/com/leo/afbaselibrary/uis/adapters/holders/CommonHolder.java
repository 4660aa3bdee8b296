/*
 * Wraps a row view, finds child views by id once and keeps them in a sparse array, and offers
 * setters that go through that cache; image loading is handed to GlideUtils with the context given
 * at construction.
 */
package com.leo.afbaselibrary.uis.adapters.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.afbaselibrary.utils.GlideUtils;

/**
 * Row holder with cached view lookups and setters by view id.
 */
public class CommonHolder extends RecyclerView.ViewHolder {
    private final Context context;
    /**
     * Maps a view id to the found child, so later lookups in the same row skip findViewById.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails where the result is used,
        // not here.
        return (V) view;
    }

    /** sets the text and shows the view; empty text hides it */
    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // Empty means null or zero length; either gives GONE, so the view takes no room.
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /** sets the text (null as empty) and leaves the visibility alone */
    public void setTextNotHide(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text == null ? "" : text);
    }

    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** hides the view but keeps its room */
    public void setVisibleFake(int viewId, boolean visible) {
        // INVISIBLE rather than GONE keeps the neighbouring views where they are.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    /**
     * Passes the holder's own context along with the found view to the image loader.
     */
    public void setAvatarImage(int viewId, String url) {
        GlideUtils.loadAvatarImage(context, url, getView(viewId));
    }

    public void setRoundImage(int viewId, String url, boolean centerCrop, int radius) {
        GlideUtils.loadRoundImage(context, url, centerCrop, getView(viewId), radius);
    }

    /**
     * Throws ClassCastException if the id names a view that is not an ImageView.
     */
    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
