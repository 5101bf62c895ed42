/*
 * Keeps one shared map from string keys to BadgeView badges attached to views, so a badge made
 * once can later be found, shown, hidden or dropped by key. Callers get the instance through
 * getIns, which also allocates the map. They then either create badges directly or use the show
 * and init helpers, which reuse a stored badge and create one only when the key is missing. The
 * init helpers create a badge and hide it at once, leaving it registered for later showBadge
 * calls.
 */
package com.elrelix.yw.utillib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BadgeManager {

    private static BadgeManager _ins;

    /**
     * Static, so every caller sees the same key-to-badge entries; it is allocated only in getIns,
     * together with the instance.
     */
    private static Map<String, BadgeView> badges;

    /**
     * Lazily builds the instance and the map on the first call; later calls return the same
     * instance and keep the stored badges.
     */
    @SuppressLint("UseSparseArrays")
    public static BadgeManager getIns() {
        if (_ins == null) {
            _ins = new BadgeManager();
            badges = new HashMap<>();
        }
        return _ins;
    }

    public BadgeView createrBadge(String key, Context context, View targetView) {
        return createrBadge(key, context, targetView, 0, 0);
    }

    /**
     * Always builds a new badge and puts it under key, replacing any badge stored there. A null
     * key, context or target view yields null and leaves the map unchanged.
     */
    public BadgeView createrBadge(String key, Context context, View targetView, int x, int y) {
        if (key == null || context == null || targetView == null) {
            return null;
        }

        BadgeView badge = new BadgeView(context, targetView);
        badge.setBadgePosition(2);
        badge.setBadgeMargin(x, y);
        badge.setTextSize(10);
        badges.put(key, badge);
        return badge;
    }

    public BadgeView getBadge(String key) {
        return badges.get(key);
    }

    public void showBadge(BadgeView badge) {
        badge.show();
    }

    public void hideBadge(BadgeView badge) {
        badge.hide();
    }

    /**
     * Hides every stored badge before clearing the map, so no registered badge is left visible by
     * this call.
     */
    public void closeAllBadge() {
        for (BadgeView badge : badges.values()) {
            badge.hide();
        }
        badges.clear();
    }

    public void initBadge(Context context, View targetView, String key) {
        initBadge(context, targetView, key, 0, 0);
    }

    /**
     * If key is already stored, the existing badge is reused: its text is set empty, it is shown
     * and then hidden, and x and y have no effect.
     */
    public void initBadge(Context context, View targetView, String key, int x, int y) {
        if (key == null) {
            return;
        }
        //如果key不存在就生成
        showBadge(context, targetView, key, "", x, y);
        //以后全部做隐藏处理
        hideBadge(key);
    }

    public void showBadge(Context context, View targetView, String key, String content) {
        showBadge(context, targetView, key, content, 0, 0);
    }

    /**
     * Creation happens only when nothing is stored under key and targetView is non-null. So x and
     * y apply only the first time, and later calls just replace the text and show the badge.
     */
    public void showBadge(Context context, View targetView, String key, String content, int x, int y) {
        BadgeView badge = BadgeManager.getIns().getBadge(key);
        if (badge == null && targetView != null) {
            //动态生成指定角标
            badge = BadgeManager.getIns().createrBadge(key, context, targetView, x, y);
        }
        if (badge != null) {
            //赋值
            badge.setText(content);
            //显示
            BadgeManager.getIns().showBadge(badge);
        }
    }

    /**
     * With generate true and a target view, a fresh badge replaces any stored one under key.
     * Otherwise only a stored badge is used, and nothing is shown if none exists.
     */
    public void showBadge(Context context, View targetView, String key, String content, boolean generate) {
        BadgeView badge = null;
        if (generate && targetView != null) {
            //动态生成指定角标
            badge = BadgeManager.getIns().createrBadge(key, context, targetView);
        } else {
            badge = BadgeManager.getIns().getBadge(key);
        }
        if (badge != null) {
            //赋值
            badge.setText(content);
            //显示
            BadgeManager.getIns().showBadge(badge);
        }
    }

    public void hideBadge(String key) {
        BadgeView badge = BadgeManager.getIns().getBadge(key);
        if (badge != null) {
            BadgeManager.getIns().hideBadge(badge);
        }
    }

    /**
     * 创建空白角标（只有一个小圆圈）
     *
     * @param rightBottom 角标位置     false是在右上，true是在右下
     */
    public BadgeView getEmptyBadge(String key, Context context, View targetView, int padding, boolean rightBottom) {
        if (key == null || context == null || targetView == null) {
            return null;
        }
        BadgeView badge = new BadgeView(context, targetView, 3, 3, 8);
        if (rightBottom) {
            badge.setBadgePosition(1);
        } else {
            badge.setBadgePosition(2);
        }
        badge.setBadgeMargin(padding);
        badge.setTextSize(4);
        badges.put(key, badge);
        return badge;
    }

    /**
     * 创建空白角标(右上角)
     */
    public void showEmptyBadge(Context context, View targetView, String key, int padding) {
        showEmptyBadge(context, targetView, key, padding, false);
    }

    /**
     * 创建空白角标
     */
    public void showEmptyBadge(Context context, View targetView, String key, int padding, boolean rightBottom) {
        // Reuses whatever badge is stored under key, even one created as a text badge, so padding
        // and rightBottom apply only when the key is new.
        BadgeView badge = BadgeManager.getIns().getBadge(key);
        if (badge == null && targetView != null) {
            //动态生成指定角标
            badge = BadgeManager.getIns().getEmptyBadge(key, context, targetView, padding, rightBottom);
        }
        if (badge != null) {
            //赋值
            badge.setText("");

            //显示
            BadgeManager.getIns().showBadge(badge);
        }
    }

    /**
     * 初始化空角标(右上角)
     */
    public void initEmptyBadge(Context context, View targetView, String key, int padding) {
        initEmptyBadge(context, targetView, key, padding, false);
    }

    /**
     * 初始化空角标
     */
    public void initEmptyBadge(Context context, View targetView, String key, int padding, boolean rightBottom) {
        if (key == null) {
            return;
        }
        //如果key不存在就生成
        showEmptyBadge(context, targetView, key, padding, rightBottom);
        //以后全部做隐藏处理
        hideBadge(key);
    }

    /**
     * 关闭角标
     */
    public void closeBadge(String key) {
        // Only removes the entry from the map; unlike closeAllBadge, hide is not called on the
        // badge. The empty check also returns early before getIns has ever run.
        if (badges == null || badges.isEmpty()) {
            return;
        }
        badges.remove(key);
    }
}
