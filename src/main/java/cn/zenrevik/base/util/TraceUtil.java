package cn.zenrevik.base.util;

/**
 * Where a call came from, for the log.
 */
public final class TraceUtil {
    private TraceUtil() {
    }

    /** The class, method and line that called the method that calls this. */
    public static String getCallerTrace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 is this method, 1 the method that asks, 2 its caller
        if (stack.length < 3) {
            return "";
        }
        StackTraceElement caller = stack[2];
        return caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber();
    }
}
