package cn.bridevex.midou.utils;

import android.app.Activity;
import android.content.Intent;

import cn.bridevex.midou.entities.MessageEntity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyFocusConfirmActivity;
import cn.bridevex.midou.uis.activities.user.DynamicDetailsActivity;
import cn.bridevex.midou.uis.activities.user.MessageDetailsActivity;

/**
 * Opens the screen a message points at.
 */
public class JumpUtils {
    private static final JumpUtils INSTANCE = new JumpUtils();

    private JumpUtils() {
    }

    public static JumpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Type 1 opens the follow confirmation with object_id, 0 the message details with the content,
     * 2 the post with post_id; other types open nothing.
     */
    public void onMessageClick(Activity activity, MessageEntity item) {
        Intent intent;
        if (item.getType() == 1) {
            intent = new Intent(activity, BabyFocusConfirmActivity.class).putExtra("value_1", item.getObject_id());
        } else if (item.getType() == 0) {
            intent = new Intent(activity, MessageDetailsActivity.class).putExtra("value_1", item.getContent());
        } else if (item.getType() == 2) {
            intent = new Intent(activity, DynamicDetailsActivity.class).putExtra("value_1", item.getPost_id());
        } else {
            return;
        }
        activity.startActivity(intent);
    }
}
