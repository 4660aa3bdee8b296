package com.leo.afbaselibrary.utils;

public class JniProvider {
    static {
        // The library must be loaded before init, since any native call fails until it is.
        System.loadLibrary("JniProvider");
        init();
    }

    public static native void init();

    /**
     * 从本地库读取配置参数
     *
     * @param object 上下文对象
     * @param flag   参数序号，flag：4  cdn签名key
     * @return 参数值
     */
    public static native String getParam(Object object, int flag);


}
