/*
 * Static string helpers: regex checks, conversion between strings and zero-terminated or
 * two-byte-per-char buffers, MD5 hex digests, compact number formatting, word wrapping around
 * bracketed emotion codes, version comparison and full-width to half-width mapping. Number
 * formatting is layered: the getValueAuto variants choose between getValueWithComma and
 * getValueWithUnit, and getValueWithUnit calls clearEnd0 to trim decimals. No state is kept
 * between calls.
 */
package com.elrelix.yw.utillib;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 检查字符串是否仅由数字、字母和汉字组成
     */
    public static boolean limitString(String number) {
        // An empty string fails because of the +; spaces and punctuation also fail.
        String regex = "^[A-Za-z0-9\u4E00-\u9FA5]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();
    }
    public static String getTimeFormat(long time){
        // Millis are split into whole minutes and leftover seconds, each padded to two digits:
        // 125000 gives "02:05". Minutes are not capped, so 3600000 gives "60:00".
        int callMillis = (int) time;
        int min = callMillis / 60000;
        int second = callMillis % 60000 / 1000;
        return String.format("%1$,02d:%2$,02d", min,second);
    }


    /**
     * 检查邮箱的格式是否正确
     */
    public static boolean isValidEmail(String email) {
        // The local part allows letters, digits, underscore, hyphen and dot. The domain is
        // dot-terminated labels or a bracketed dotted-number prefix, ending in 2–4 letters or 1–3
        // digits plus an optional closing bracket.
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 检查密码是否符合要求
     */
    public static boolean isValidPassword(String password) {
        // Only the length is checked: any six or more chars pass, and null fails.
        if (password != null && password.length() >= 6)
            return true;
        return false;
    }

    /**
     * 将byte数组中\0之前的数据转换为字符串
     */
    public static String convertBytesToString(byte[] b) {
        int len = 0;
        // Stops at the first zero byte or the array end; bytes are decoded with the platform
        // default charset.
        for (; len < b.length && b[len] != 0; len++) {
        }
        return new String(b, 0, len);
    }

    /**
     * 将字符串转换成为byte数组，并制定byte数组的长度
     */
    public static int convertStringToBytes(byte[] b, String str) {
        // Encodes with the platform default charset and copies at most b.length bytes, which can
        // cut a multibyte char.
        byte[] t = str.getBytes();
        int i = 0;
        for (; i < b.length && i < t.length; i++) {
            b[i] = t[i];
        }
        // The terminator is written only if there is room, and the return value excludes it: b of
        // length 4 with "abcdef" holds "abcd", has no terminator and returns 4.
        if (i < b.length) {
            b[i] = 0; //以\0结尾
        }
        return i;
    }


    public static String convertUtf8BytesToString(byte[] b) {
        int len = 0;
        try {
            for (len = 0; len < b.length && b[len] != 0; len++) {
            }
            return new String(b, 0, len, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertUtf16BytesToString(byte[] b) {
        int len = 0;
        try {
            // Steps two bytes at a time until a pair is all zero or fewer than two bytes remain.
            // Java's "utf-16" decoder reads big-endian unless a byte order mark says otherwise.
            for (len = 0; len + 1 < b.length && (b[len] != 0 || b[len + 1] != 0); len += 2) {
            }
            return new String(b, 0, len, "utf-16").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertWideCharBytesToString(byte[] b) {
        if (b.length > 0 && b.length % 2 == 0) {
            String tmp = "";
            // The even length checked above lets every step read b[i + 1].
            for (int i = 0; i < b.length; i = i + 2) {
                char c = 0;
                // Each pair is little-endian, low byte first, so {0x41, 0x00} gives 'A'.
                c |= (b[i] & 0xff);
                c |= ((b[i + 1] & 0xff) << 8);
                tmp += c;
                // The zero char is appended before the break, and the final trim removes it
                // because trim strips chars up to the space char.
                if (c == 0)
                    break;
            }
            return tmp.trim();
        }
        return "";
    }

    public static int convertStringToWideCharBytes(byte[] b, String str) {
        char[] chars = str.toCharArray();
        // If the buffer is too small, nothing is written and 0 is returned.
        if (b.length < (chars.length * 2)) {
            return 0;
        }
        for (int i = 0; i < chars.length; i++) {
            // Writes low byte first, matching convertWideCharBytesToString, with no zero
            // terminator; the return value is 2 bytes per char.
            b[i * 2] = (byte) (chars[i] & 0xff);
            b[i * 2 + 1] = (byte) ((chars[i] >> 8) & 0xff);
        }
        return chars.length * 2;
    }

    public static String formatPersent(long totalUsed, long totalMemory) {
        // For example, 1500 and 4000 give "1.5K/4K".
        return String.format("%s/%s", getValueWithUnit(totalUsed), getValueWithUnit(totalMemory));
    }

    /**
     * MD5 摘要
     */
    public final static String MD5(String password) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // Uses the platform default charset; a null password throws inside the try, so the
            // method returns null.
            byte[] strTemp = password.getBytes();
            //使用MD5创建消息摘要
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two lowercase hex digits, high nibble first, for 32 chars in
                // all. The mask undoes sign extension: byte 0xAB (-85) >> 4 is -6, and -6 & 0xf is
                // 10, which gives 'a'.
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, including a missing MD5 algorithm, returns null.
            return null;
        }
    }

    public static String getValueWithComma(long value) {
        // Grouping follows the default locale, e.g. 1234567 gives "1,234,567" where the separator
        // is a comma.
        return String.format("%,d", value);
    }

    public static String getValueWithUnit(long value) {
        // The pattern is a format prefix without its conversion letter; "f" is added later, so
        // "%.1" means one decimal place.
        return getValueWithUnit(value, "%.1");
    }

    public static String getValueWithUnit(long value, String pattern) {
        // Units are tried largest first, so each value gets the biggest unit it reaches; exact
        // multiples print as integers, e.g. 2000 gives "2K".
        if (value >= 1000000000) {
            if (value % 1000000000 == 0) {
                return String.format("%dB", value / 1000000000);
            }
            return clearEnd0(String.format(pattern + "f", value / 1000000000f)) + "B";
        }
        if (value >= 1000000) {
            if (value % 1000000 == 0) {
                return String.format("%dM", value / 1000000);
            }
            return clearEnd0(String.format(pattern + "f", value / 1000000f)) + "M";
        }
        if (value >= 1000) {
            if (value % 1000 == 0) {
                return String.format("%dK", value / 1000);
            }
            // Other values are formatted as a float, then trailing zeros are trimmed: 1234 gives
            // "1.2K", and 1001 gives "1.0", then "1", so "1K".
            return clearEnd0(String.format(pattern + "f", value / 1000f)) + "K";
        }
        // Values under 1000, negatives included, print as plain integers.
        return String.format("%d", value);
    }

    /**
     * 数值小于1M时用逗号风格，否则用K,M,B
     */
    public static String getValueAuto1M(long value) {
        // For example, 999999 gives "999,999" but 1500000 gives "1.5M".
        if (value < 1000000) {
            return getValueWithComma(value);
        }
        return getValueWithUnit(value);
    }

    /**
     * 数值小于100M时用逗号风格，否则用K,M,B
     */
    public static String getValueAuto100M(long value) {
        if (value < 100000000) {
            return getValueWithComma(value);
        }
        return getValueWithUnit(value);
    }

    /**
     * 始终用K,M,B风格
     */
    public static String getValueAuto10K(long value) {
        // Unlike the overload below, this one never uses the comma style.
        return getValueWithUnit(value);
    }

    /**
     * 数值小于10K时用逗号风格，否则用K,M,B
     */
    public static String getValueAuto10K(long value, String pattern) {
        if (value < 10000) {
            return getValueWithComma(value);
        }
        return getValueWithUnit(value, pattern);
    }

    /**
     * 拆分成list，去掉[]包裹的表情
     */
    public static List<String> split(String source, int maxLine, int dispCount) {
        // dispCount is the most chars per line and maxLine the most lines; if either is zero the
        // result is an empty list.
        if (maxLine == 0 || dispCount == 0)
            return new ArrayList<String>();

        List<String> result = new ArrayList<String>();
        // Splits on runs of '[', ']', ',' and space; a leading separator gives an empty first
        // piece.
        Pattern pat = Pattern.compile("[\\[\\], ]+");
        List<String> sourceList = new ArrayList<String>();
        for (String s : pat.split(source)) {
            // indexOf finds the first occurrence, so a repeated piece is judged by where it first
            // appears.
            int start = source.indexOf(s);
            int end = start + s.length();
            // A piece that sits directly between '[' and ']' counts as an emotion code and is
            // dropped; the bounds checks keep subSequence inside the string.
            if (start > 0 && end < source.length() && "[".equals(source.subSequence(start - 1, start))
                    && "]".equals(source.subSequence(end, end + 1))) {
                // 跳过[]包裹的表情
            } else {
                sourceList.add(s);
            }
        }

        String[] sourceArray = new String[sourceList.size()];
        sourceList.toArray(sourceArray);
        // sourceList is reused as the output once the pieces are in the array.
        sourceList.clear();

        StringBuilder line = new StringBuilder();
        boolean isNewLine = true;
        // i counts lines that count toward maxLine; a line added just before a break is not
        // counted.
        int i = 0;

        for (int j = 0; j < sourceArray.length && i < maxLine; ) {
            //如果是单个英文超过一行长度 ,拆分
            String str = sourceArray[j];
            // A piece longer than a line, at the start of a line, is cut: its first dispCount
            // chars become a line and the rest stays at j for the next pass.
            if (str.length() > dispCount && isNewLine) {
                sourceList.add(str.substring(0, dispCount));
                sourceArray[j] = str.substring(dispCount, str.length());
                i++;
                continue;
            } else if (str.length() > dispCount) {
                if (line.length() > 0) {
                    sourceList.add(line.toString());
                    i++;
                }
                isNewLine = true;
            } else if (isNewLine) {
                line = line.append(str);
                isNewLine = false;
                j++;
                if (j == sourceArray.length) {
                    sourceList.add(line.toString());
                    break;
                }
            } else {
                // The joining space fits because the test is strict: with dispCount 10, "abcd"
                // plus "efghi" is 4 + 5 < 10, giving "abcd efghi", exactly 10 chars.
                if (line.length() + str.length() < dispCount) {
                    line = line.append(" ").append(str);
                    j++;
                    if (j == sourceArray.length) {
                        sourceList.add(line.toString());
                        break;
                    }
                } else {
                    // Here j does not advance, so the piece starts the next line.
                    sourceList.add(line.toString());
                    i++;
                    isNewLine = true;
                }

            }

            // line is replaced only when a new line starts, so a line being built carries across
            // passes.
            if (isNewLine) {
                line = new StringBuilder();
            }
        }

        //如果达到最大行数，截取字符串
        if (i == maxLine) {
            // Reached only after maxLine lines were added, so the list is not empty, and any
            // remaining pieces are dropped. The last line is cut to fit with the ellipsis:
            // dispCount 10 and "abcdefgh" give "abcdefg...".
            String lastLine = sourceList.get(sourceList.size() - 1);
            if (lastLine.length() + 3 >= dispCount) {
                lastLine = lastLine.substring(0, dispCount - 3);
            }
            sourceList.set(sourceList.size() - 1, lastLine + "...");
        }

        result.addAll(sourceList);
        return result;
    }

    /**
     * 拆分成list，保留[]包裹的表情
     */
    public static List<String> splitWithoutEnumion(String source, int maxLine, int dispCount) {
        if (maxLine == 0 || dispCount == 0)
            return new ArrayList<String>();

        List<String> result = new ArrayList<String>();
        Pattern pat = Pattern.compile("[\\[\\], ]+");
        List<String> sourceList = new ArrayList<String>();

        for (String s : pat.split(source)) {
            int start = source.indexOf(s);
            int end = start + s.length();
            if (start > 0 && "[".equals(source.subSequence(start - 1, start))
                    && "]".equals(source.subSequence(end, end + 1))) {
                // Unlike split, a bracketed piece is kept with its brackets restored, e.g. "[12]",
                // and counts toward line length like any word.
                sourceList.add("[" + s + "]");
            } else {
                sourceList.add(s);
            }
        }

        String[] sourceArray = new String[sourceList.size()];
        sourceList.toArray(sourceArray);
        sourceList.clear();

        StringBuilder line = new StringBuilder();
        boolean isNewLine = true;
        int i = 0;

        for (int j = 0; j < sourceArray.length && i < maxLine; ) {
            //如果是单个英文超过一行长度 ,拆分
            String str = sourceArray[j];
            if (str.length() > dispCount && isNewLine) {
                sourceList.add(str.substring(0, dispCount));
                sourceArray[j] = str.substring(dispCount, str.length());
                i++;
                continue;
            } else if (str.length() > dispCount) {
                if (line.length() > 0) {
                    sourceList.add(line.toString());
                    i++;
                }
                isNewLine = true;
            } else if (isNewLine) {
                line = line.append(str);
                isNewLine = false;
                j++;
                if (j == sourceArray.length) {
                    sourceList.add(line.toString());
                    break;
                }
            } else {
                if (line.length() + str.length() < dispCount) {
                    line = line.append(" ").append(str);
                    j++;
                    if (j == sourceArray.length) {
                        sourceList.add(line.toString());
                        break;
                    }
                } else {
                    sourceList.add(line.toString());
                    i++;
                    isNewLine = true;
                }

            }

            if (isNewLine) {
                line = new StringBuilder();
            }
        }

        //如果达到最大行数，截取字符串
        if (i == maxLine) {
            String lastLine = sourceList.get(sourceList.size() - 1);
            if (lastLine.length() + 3 >= dispCount) {
                lastLine = lastLine.substring(0, dispCount - 3);
            }
            sourceList.set(sourceList.size() - 1, lastLine + "...");
        }

        result.addAll(sourceList);
        return result;
    }

    /**
     * 提取字符串中[]包裹且在表情集合中的表情
     */
    public static List<String> splitEmotion(String source, Set<Integer> emotionSet) {
        // The pattern is a character class, so it splits at each single '[', '.', '*' or ']':
        // "hi[12]yo" gives "hi", "12" and "yo".
        Pattern pat = Pattern.compile("[\\[.*\\]]");
        String[] sSplit = pat.split(source);

        List<String> result = new ArrayList<String>();

        for (String s : sSplit) {
            int start = source.indexOf(s);
            int end = start + s.length();
            // Only a piece framed by '[' and ']' is checked; end > start skips empty pieces.
            if (start > 0 && end > start && "[".equals(source.subSequence(start - 1, start))
                    && "]".equals(source.subSequence(end, end + 1))) {
                try {
                    // Non-numeric pieces throw, and the error is ignored; for "hi[12]yo" the
                    // result is ["[12]"] only if 12 is in emotionSet.
                    int index = Integer.valueOf(s);
                    if (emotionSet.contains(index)) {
                        result.add("[" + s + "]");
                    }
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    public static int getSingleEmotion(String source, Set<Integer> emotionSet) {
        Pattern pat = Pattern.compile("[\\[.*\\]]");
        String[] sSplit = pat.split(source);

        ArrayList<String> flist = new ArrayList<>();
        for (String s : sSplit) {
            // Blank pieces are skipped, such as the empty one before a leading '['.
            if (s.trim().length() > 0) {
                flist.add(s);
            }
        }
        int emoIndex = -1;
        // Only text with exactly one non-blank piece can give an index: "[5]" gives 5 if 5 is in
        // the set, and so does plain "5"; anything else gives -1.
        if (flist.size() == 1) {
            try {
                emoIndex = Integer.valueOf(flist.get(0));
                if (!emotionSet.contains(emoIndex)) emoIndex = -1;
            } catch (Exception e) {
            }
        }
        return emoIndex;
    }

    /**
     * 拆分成list，去掉以[开头的片段
     */
    public static List<String> splitExpetEmotion(String source) {
        Pattern pat = Pattern.compile("[\\[.*\\]]");
        String[] sSplit = pat.split(source);

        List<String> result = new ArrayList<String>();

        for (String s : sSplit) {
            int start = source.indexOf(s);
            // Drops pieces that directly follow a '[', so emotion numbers go while the text around
            // them stays; empty pieces are kept.
            if (start > 0 && "[".equals(source.subSequence(start - 1, start))) {
                // 跳过表情片段
            } else {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * 去掉小数点后面的0
     */
    public static String clearEnd0(String ret) {
        // Null or empty input is returned as it is, and text with no '.' is left alone, so "100"
        // keeps its zeros.
        if (TextUtils.isEmpty(ret))
            return ret;
        int index = ret.indexOf('.');
        if (index == -1)
            return ret;
        // Removes all trailing zeros: "2.50" becomes "2.5", and "3.00" becomes "3." before the
        // next step drops the dot.
        ret = ret.replaceAll("0+?$", "");// 去掉后面无用的零
        ret = ret.replaceAll("[.]$", "");// 如小数点后面全是零则连小数点一起去掉
        return ret;
    }

    public static int string2Int(String macUpFirmwareSize) {
        // Throws NumberFormatException for null or non-integer text.
        return Integer.parseInt(macUpFirmwareSize);
    }

    /***
     * eg: version1比version2高
     */
    public static boolean isVersion1MoreThanVersion2(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) return false;

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int count = 0;
        for (String version1Value : version1Array) {
            // Segments are compared as numbers, so "1.10" beats "1.9". Only positions present in
            // both versions are compared, so "1.2.1" against "1.2" gives false. A non-numeric
            // segment throws NumberFormatException.
            if (count < version2Array.length) {
                String version2Value = version2Array[count];
                if (Integer.valueOf(version1Value) > Integer.valueOf(version2Value)) {
                    return true;
                } else if (Integer.valueOf(version1Value) < Integer.valueOf(version2Value)) {
                    return false;
                } else {
                    count++;
                }
            }
        }
        return false;
    }

    public static boolean isBlank(String str) {
        // True for null, "", or text made only of whitespace.
        return (str == null) || (Pattern.matches("\\s*", str));
    }

    /**
     * 判断字符串是否为空或null或int型数据为0
     */
    public static boolean isEmpty(String str) {
        // The literal text "null" counts as empty, and so does any text that parses to 0, such as
        // "0", "00" or "-0"; non-numeric text such as "abc" is not empty.
        if (str == null || "null".equals(str)) {
            return true;
        }

        if (str.length() <= 0) {
            return true;
        }

        int tmp;
        try {
            tmp = Integer.valueOf(str);
        } catch (Exception e) {
            return false;
        }

        if (tmp == 0) {
            return true;
        }
        return false;
    }

    public static String filter(String source, String[] target) {
        if (source == null || source.length() <= 0) {
            return "";
        }

        for (String s : target) {
            // Targets are removed one after another from the already filtered text, so one removal
            // can join pieces into a later target; a null target throws.
            source = source.replace(s, "");
        }

        return source;
    }

    /**
     * 验证手机号是否正确
     */
    public static boolean checkPhoneNum(String phone) {
        // Matches exactly 11 digits whose first two are 13, 14, 15, 17 or 18, with no country code
        // or separators.
        Pattern pattern = Pattern.compile("^((13[0-9]{1})|(15[0-9]{1})|(18[0-9]{1})|(14[0-9]{1})|(17[0-9]{1}))\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 字符串全角转半角
     */
    public static String toDBC(String input) {

        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01–U+FF5E shift down by 65248 to ASCII 33–126, so 65313 becomes
            // 65, which is 'A'.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    public static String setValue(String node) {
        // Goes through isEmpty, so "null" and "0" also become "".
        return isEmpty(node) ? "" : node;
    }
}
