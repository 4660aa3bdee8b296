package com.leo.afbaselibrary.listeners;

import android.view.View;

/**
 * Click listener that carries the objects it was made with (e.g. the row's item) to the click.
 */
public abstract class OnClickWithObjects implements View.OnClickListener {
    private final Object[] objects;

    public OnClickWithObjects(Object... objects) {
        this.objects = objects;
    }

    @Override
    public void onClick(View v) {
        onClick(v, objects);
    }

    public abstract void onClick(View v, Object[] objects);
}
