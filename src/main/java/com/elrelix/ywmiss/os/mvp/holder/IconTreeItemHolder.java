/*
 * The outer class only groups IconTreeItem, which carries a tree node's icon, display text and
 * code; it has no members of its own.
 */
package com.elrelix.ywmiss.os.mvp.holder;

/**
 * 树节点数据的载体，节点视图由 SelectableHeaderHolder 创建
 */
public class IconTreeItemHolder {

    public static class IconTreeItem {
        public int icon;
        public String text;
        public String value;    //节点编码

        public IconTreeItem(int icon, String text, String value) {
            this.icon = icon;
            this.text = text;
            this.value = value;
        }
    }
}
