package com.leo.afbaselibrary.listeners;

import android.os.Message;

/**
 * Receiver of the messages of a WeakHandler.
 */
public interface IWeakHandler {
    void handleMessage(Message msg);
}
