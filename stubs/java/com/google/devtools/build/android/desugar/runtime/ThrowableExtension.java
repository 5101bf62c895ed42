/**
 * Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime), which the
 * decompiled code still references and no registry serves: only the member this app calls,
 * written from its callers (CommonUtil, the vendored AMap ei).
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** 打印异常堆栈（desugar 为 try-with-resources 的 suppressed 异常而加的入口） */
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
