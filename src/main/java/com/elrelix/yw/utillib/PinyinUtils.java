/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j. One method spells out full
 * syllables and keeps every other character. The other keeps only first letters and strips
 * non-word characters. Each method builds its own output format on every call, so the two share no
 * state.
 */
package com.elrelix.yw.utillib;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     */
    public static String getPingYin(String inputString) {
        //创建输出格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置输出格式
//        不带声调输出汉语拼音
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
//        设置字符大小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
//        设置输出 V 字符
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Trimming happens before conversion, so leading and trailing whitespace never reaches the
        // result; a null input throws NullPointerException.
        char[] input = inputString.trim().toCharArray();
//        用于保存输出字符串
        String output = "";

        try {
//            遍历输入字符串记录中文字符串的拼音
            for (char curchar : input) {
//            正则表达式，验证是否是中文
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
//                设置输出拼音的格式并添加到输出字符串中
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // A char with several readings keeps only the first, and a char with none is
                    // copied unchanged; syllables are joined with no separator.
                    output += pinyins != null ? pinyins[0] : java.lang.Character.toString(curchar);
                } else {
//                对于非汉字字符直接输出
                    output += java.lang.Character.toString(curchar);
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return output;
    }

    public static String getFirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            // Every char above 128 is looked up, not just CJK ones; those with no reading are
            // dropped rather than copied.
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        // \W removes everything but ASCII letters, digits and underscore, so "a b-c" becomes
        // "abc".
        String result = pybf.toString().replaceAll("\\W", "").trim();
        return result;
    }
}
