/*
 * Keeps one process-wide TXVideoEditer and passes its preview callbacks on to a list of listeners.
 * setEditer installs the single internal TXVideoPreviewListener on the editer, and each progress
 * or end event is forwarded to every listener added through addTXVideoPreviewListenerWrapper;
 * screens remove themselves when they are destroyed.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor;

import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the TXVideoEditer shared by the editing screens and passes its preview progress and end
 * on to every registered TXVideoPreviewListenerWrapper.
 */
public class TCVideoEditerWrapper {
    private static final TCVideoEditerWrapper sInstance = new TCVideoEditerWrapper();
    private final List<TXVideoPreviewListenerWrapper> mListeners = new ArrayList<>();
    private TXVideoEditer mEditer;

    private final TXVideoEditer.TXVideoPreviewListener mPreviewListener = new TXVideoEditer.TXVideoPreviewListener() {
        @Override
        public void onPreviewProgress(int timeMs) {
            // Looping over a copy lets a listener add or remove listeners inside the callback
            // without a ConcurrentModificationException.
            for (TXVideoPreviewListenerWrapper listener : new ArrayList<>(mListeners)) {
                listener.onPreviewProgressWrapper(timeMs);
            }
        }

        @Override
        public void onPreviewFinished() {
            for (TXVideoPreviewListenerWrapper listener : new ArrayList<>(mListeners)) {
                listener.onPreviewFinishedWrapper();
            }
        }
    };

    public static TCVideoEditerWrapper getInstance() {
        return sInstance;
    }

    public void setEditer(TXVideoEditer editer) {
        mEditer = editer;
        // Installing the shared listener here is what routes this editer's preview events to the
        // list.
        editer.setTXVideoPreviewListener(mPreviewListener);
    }

    public TXVideoEditer getEditer() {
        return mEditer;
    }

    public void addTXVideoPreviewListenerWrapper(TXVideoPreviewListenerWrapper listener) {
        // Duplicates are skipped, so a screen that registers twice still hears each event once.
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeTXVideoPreviewListenerWrapper(TXVideoPreviewListenerWrapper listener) {
        // Removing a listener that was never added changes nothing.
        mListeners.remove(listener);
    }

    public interface TXVideoPreviewListenerWrapper {
        void onPreviewProgressWrapper(int progress);

        void onPreviewFinishedWrapper();
    }
}
