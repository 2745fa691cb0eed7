/*
 * Thin static wrappers over android.util.Log, plus logMethodCalled, which finds its caller by
 * walking a fresh stack trace.
 */
package com.norderia;

/**
 * android.util.Log under the helpers' tags, with a line that names the calling method.
 */
public final class Log {

    /**
     * Logs "name called" for the method that calls this one. A host that instruments classes runs
     * a method's body as "prefix$name", so the name is what follows the last '$'.
     */
    public static final void logMethodCalled(String tag) {
        // Frame 0 is logMethodCalled itself, so skipping frames of class Log leaves the caller
        // first. For "prefix$handleCreate" the substring after the last '$' is "handleCreate"; a
        // name without '$' gives -1 + 1 = 0 and stays whole.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(Log.class.getName())) {
                String name = frame.getMethodName();
                android.util.Log.d(tag, name.substring(name.lastIndexOf('$') + 1) + " called");
                return;
            }
        }
    }

    public static final void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static final void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
