/*
 * String helpers that take a URL or path and return its extension, its last segment, or that
 * segment without its extension.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.text.TextUtils;

public class FileUtil {

     private static FileUtil instance;

    public static FileUtil getInstance(){
        if(instance==null){
            synchronized (FileUtil.class){
                instance = new FileUtil();
            }
        }
        return instance;
    }

    public String parseFormat(String url){
        // Takes the text after the last dot. "a/b.jpg" gives "jpg"; with no dot, lastIndexOf
        // returns -1, so the whole string comes back.
        return url.substring(url.lastIndexOf(".") + 1);
    }

    public String fileName(String fileName){
        // Cuts at the first dot, so "x.tar.gz" gives "x".
        return fileName.indexOf(".") < 0 ? fileName : fileName.substring(0,fileName.indexOf("."));
    }

    public String getFileName(String url){
        String fileName = parseName(url);
        return fileName(fileName);
    }

    public  String parseName(String url) {
        String fileName = null;
        try {
            // The text after the last slash; a URL ending in "/" leaves this empty.
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                // An empty name is replaced by the current time in milliseconds.
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }
}
