/*
 * Loads xsdprotect at class initialization and exposes two static native init methods taking a
 * mode.
 */
package tan.manager;

/**
 * 组件加固
 */
public class Protect {

    static {
        System.loadLibrary("xsdprotect");
    }

    public static native void classesInit0(int mode);
    public static native void classes2Init0(int mode);
}
