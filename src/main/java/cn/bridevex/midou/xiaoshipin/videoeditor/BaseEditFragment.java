/*
 * Fragment base whose start, resume and pause play hooks do nothing unless a subclass overrides
 * them.
 */
package cn.bridevex.midou.xiaoshipin.videoeditor;

import android.support.v4.app.Fragment;

public class BaseEditFragment extends Fragment {

    public void notifyStartPlay(){ }

    public void notifyResumePlay(){ }

    public void notifyPausePlay(){ }


}
