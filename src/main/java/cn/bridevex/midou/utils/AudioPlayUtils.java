/*
 * Keeps a single lazily built MediaPlayer and relays its events to a static list of OnPlayListener
 * callbacks. getInstance creates the player and wires its prepared, completion, error, seek and
 * buffering callbacks to static fan-out methods that notify every non-null listener in order.
 * resUri records which path is currently loaded, and start, seekTo and pause compare against it to
 * decide whether to reload. After release, getInstance must be called again before anything else,
 * while registered listeners remain in the static list.
 */
package cn.bridevex.midou.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音播放工具 单例模式 全局持有 MediaPlayer
 * **/
public class AudioPlayUtils {

    /**
     * Created only by getInstance and cleared by release, so null means no player exists.
     */
    private static AudioPlayUtils voicePlayUtils;
    private MediaPlayer mediaPlayer;
    /**
     * Set only after setDataSource and a prepare call succeed; null or empty means nothing is
     * loaded.
     */
    private String resUri;

    /**
     * Static, so listeners outlive release and receive events from the next instance as well.
     */
    private static List<OnPlayListener> playListeners = new ArrayList<>();
    private AudioPlayUtils(){

    }

    public void clearUri() {
        // Acts on the shared instance rather than on this, so it is a no-op after release.
        if (voicePlayUtils == null) {
            return;
        }
        voicePlayUtils.resUri = null;
    }

    public interface OnPlayListener {
        void onPrepared(int duration);
        void onStartPlay();
        void onSeekToCompleted();
        void onBufferUpdate(int percent);
        void onError(String msg);
        void onCompletion();
        void onPausePlay();
    }

    private static void onSeekToCompleted() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onSeekToCompleted();
            }
        }
    }

    private static void onPlayBufferingUpdate(int percent) {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onBufferUpdate(percent);
            }
        }
    }

    public static AudioPlayUtils getInstance() {
        if(voicePlayUtils == null) {
            voicePlayUtils = new AudioPlayUtils();
            voicePlayUtils.mediaPlayer = new MediaPlayer();
            // Starting inside this callback is what makes a newly prepared path begin playing;
            // start and seekTo never call start after prepare themselves.
            voicePlayUtils.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onPreparePlay(mp.getDuration());
                    mp.start();
                    onStartPlay();
                }
            });
            voicePlayUtils.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlayCompletion();
                }
            });
            voicePlayUtils.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlayError("音频播放出错");
                    // Returning false tells MediaPlayer the error was not handled, so the
                    // completion callback fires as well.
                    return false;
                }
            });
            voicePlayUtils.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Playback resumes after every seek, even one issued while paused, and
                    // listeners hear onStartPlay before onSeekToCompleted.
                    mp.start();
                    onStartPlay();
                    onSeekToCompleted();
                }
            });
            voicePlayUtils.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    onPlayBufferingUpdate(percent);
                }
            });
        }
        return voicePlayUtils;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void addListener(OnPlayListener onPlayListener) {
        if (onPlayListener != null) {
            playListeners.add(onPlayListener);
        }
    }

    public void removeListener(OnPlayListener onPlayListener) {
        if (onPlayListener != null) {
            playListeners.remove(onPlayListener);
        }
    }

    /**
     * Only IOException is caught and reported through onError with a false return; other
     * exceptions from the player propagate to the caller.
     */
    public boolean prepare(String filePath, boolean async) {
        boolean result;
        try {
            // Reset returns the player to the idle state, which setDataSource requires; the old
            // path is no longer loaded.
            mediaPlayer.reset();
            this.resUri = null;
            mediaPlayer.setDataSource(filePath);
            if (async) {
                mediaPlayer.prepareAsync();
            }else {
                mediaPlayer.prepare();
            }
            // With async true this path is recorded before preparation has finished, so resUri can
            // name a player that is not yet ready.
            this.resUri = filePath;
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            onPlayError(e.getMessage());
            result = false;
        }
        return result;
    }

    public void pause() {
        // Skipped when nothing is loaded or the player is not playing, so listeners get
        // onPausePlay only for a real pause.
        if (!TextUtils.isEmpty(resUri)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                onPlayPause();
            }
        }
    }

    public void start(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            onPlayError("没有播放资源");
            return;
        }
        // A different path goes through a blocking prepare and is started by the prepared
        // callback; the same path just resumes.
        if (!TextUtils.equals(resUri, filePath)) {
            prepare(filePath, false);
        } else {
            mediaPlayer.start();
            onStartPlay();
        }
    }

    public void seekTo(String filePath, int msec) {
        if (TextUtils.isEmpty(filePath)) {
            onPlayError("没有播放资源");
            return;
        }
        if (!TextUtils.equals(resUri, filePath)) {
            prepare(filePath, false);
            // A seek forward lands one second early. For example, at 5000 ms a request for 8000
            // seeks to 7000, while a request for 3000 seeks to 3000.
            int position = msec >= mediaPlayer.getCurrentPosition() ? msec - 1000 : msec;
            mediaPlayer.seekTo(position);
        } else {
            int position = msec >= mediaPlayer.getCurrentPosition() ? msec - 1000 : msec;
            mediaPlayer.seekTo(position);
        }
    }

    public String getResUri() {
        return resUri;
    }

    private static void onPreparePlay(int duration) {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPrepared(duration);
            }
        }
    }

    private static void onStartPlay() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onStartPlay();
            }
        }
    }

    private static void onPlayError(String error) {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    private static void onPlayCompletion() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    }
    private void onPlayPause() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPausePlay();
            }
        }
    }

    /**
     * Forgets the path too, since a stopped player must be prepared again before it plays.
     */
    public void stop() {
        mediaPlayer.stop();
        resUri = null;
    }

    /**
     * After this call this instance's player cannot be used; the next getInstance builds a new
     * instance with a new player.
     */
    public void release() {
        mediaPlayer.release();
        voicePlayUtils = null;
    }
}
