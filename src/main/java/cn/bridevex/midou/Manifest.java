/*
 * Holds the custom push-message permission name as a string constant.
 */
package cn.bridevex.midou;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.bridevex.midou.permission.JPUSH_MESSAGE";
    }
}
