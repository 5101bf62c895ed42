/*
 * Orders staff entries by their letters string, with "#" placed after every other value; for
 * example "#", "B", "A" sort to "A", "B", "#".
 */
package com.elrelix.ywmiss.os.utils;

import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;

import java.util.Comparator;

/**
 * 按姓名拼音首字母（letters）排序，“#”排在最后
 */
public class PinyinComparator implements Comparator<StatffPersonBean> {

    @Override
    public int compare(StatffPersonBean o1, StatffPersonBean o2) {
        // Checked first so that two "#" entries compare as equal.
        if (o1.letters.equals(o2.letters)) {
            return 0;
        }
        if ("#".equals(o1.letters)) {
            return 1;
        }
        if ("#".equals(o2.letters)) {
            return -1;
        }
        return o1.letters.compareTo(o2.letters);
    }
}
