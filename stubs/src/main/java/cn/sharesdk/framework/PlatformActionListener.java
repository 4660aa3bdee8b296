// Stand-in for ShareSDK's PlatformActionListener (ShareSDK is not available here).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of a platform action, e.g. the user's profile after a sign-in.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
