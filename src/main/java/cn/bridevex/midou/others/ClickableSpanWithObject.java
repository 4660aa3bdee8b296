/*
 * Holds a value given at construction and passes it, with the tapped view, to the subclass's
 * two-argument onClick whenever the span is clicked.
 */
package cn.bridevex.midou.others;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ClickableSpanWithObject<T> extends ClickableSpan {

    private T entity;

    /**
     * Private no-arg constructor, so every instance must be created through the constructor that
     * supplies the entity.
     */
    private ClickableSpanWithObject() {
        entity = null;
    }

    public ClickableSpanWithObject(T entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View widget) {
        onClick(widget, entity);
    }

    public abstract void onClick(View widget, T entity);

}
