package com.leo.afbaselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.leo.afbaselibrary.listeners.IWeakHandler;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that passes messages to its owner only while the owner is still alive.
 */
public class WeakHandler extends Handler {
    private final WeakReference<IWeakHandler> owner;

    public WeakHandler(IWeakHandler owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IWeakHandler o = owner.get();
        if (o != null) {
            o.handleMessage(msg);
        }
    }
}
