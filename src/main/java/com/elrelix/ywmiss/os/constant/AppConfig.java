/*
 * Builds local folder paths under a ywiot directory in external storage, computed once when the
 * class loads. zip_path ends with a slash and the other two do not, so callers must join file
 * names differently.
 */
package com.elrelix.ywmiss.os.constant;

import android.os.Environment;

/**
 * 本地文件目录
 */
public class AppConfig {

    public static String ywiot = Environment.getExternalStorageDirectory().getPath() + "/ywiot/";

    public static String Picture_path = ywiot + "picture";

    public static String download_path = ywiot + "download";

    public static String zip_path = ywiot + "zip/";
}
