/*
 * Plain holder for one menu row: an id, icon and text ids, and a method name string, all set by
 * the constructor.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class MineMenuItem {
    public int id;
    public int iconId;
    public int textId;
    public String methodName;

    public MineMenuItem(int id, int iconId, int textId, String methodName) {
        this.id = id;
        this.iconId = iconId;
        this.textId = textId;
        this.methodName = methodName;
    }
}
