/**
 * Stand-in for Luban 1.1.x (top.zibin.luban), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package top.zibin.luban;

/** 返回 false 的路径不压缩，原文件直接交回。 */
public interface CompressionPredicate {
    boolean apply(String path);
}
