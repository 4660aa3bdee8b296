package cn.bridevex.midou;

import cn.bridevex.midou.uis.activities.LoadingActivity;
import cn.bridevex.midou.uis.activities.password.MLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1/J3: the splash with no stored token routes to the login screen. */
public class LoadingActivityTest extends ServerTestCase {

    @Test
    public void withoutTokenRoutesToLogin() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        next(MLoginActivity.class);
    }
}
