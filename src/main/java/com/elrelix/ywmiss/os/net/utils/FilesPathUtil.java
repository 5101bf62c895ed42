/*
 * Turns a Uri from an image or file picker into a readable local file path. A null Uri gives null;
 * a Uri with no scheme or the file scheme gives its own path; a content Uri gives the MediaStore
 * DATA path when that file can be read. Everything else is copied into the app cache directory and
 * that copy's path is returned, or null if the copy fails. The two public methods differ only in
 * the suffix used when the copy has no display name.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由选择图片/文件返回的 Uri 得到本地文件路径
 */
public class FilesPathUtil {

    /**
     * 图片 Uri 转本地路径
     */
    public static String getRealFilePathFromUriImgs(Context context, Uri uri) {
        // Unnamed copies get ".jpg".
        return getRealFilePath(context, uri, ".jpg");
    }

    /**
     * 文件 Uri 转本地路径（保留原文件名，以便按后缀判断文件类型）
     */
    public static String getRealFilePathFromUriFs(Context context, Uri uri) {
        // Empty suffix: the original display name, with its extension, is kept when the provider
        // supplies one.
        return getRealFilePath(context, uri, "");
    }

    /**
     * file:// 直接取路径；content:// 先查媒体库的 DATA 列，查不到时把内容复制到应用缓存目录并返回该文件路径
     *
     * @param defaultSuffix 取不到原文件名时缓存文件使用的后缀
     */
    private static String getRealFilePath(Context context, Uri uri, String defaultSuffix) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = queryData(context, uri);
            // The DATA column can point to a file the app cannot read, so such a path falls
            // through to the copy.
            if (path != null && new File(path).canRead()) {
                return path;
            }
        }
        // Reached for content Uris without a usable DATA path and for any scheme other than file
        // or content.
        return copyToCache(context, uri, defaultSuffix);
    }

    /**
     * Returns null when there is no cursor, no row, no DATA column or the query throws; the cursor
     * is always closed.
     */
    private static String queryData(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // 部分 Provider（如文档选择器）不提供 DATA 列
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same pattern as queryData, for the provider's display name.
     */
    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri, String defaultSuffix) {
        String fileName = queryDisplayName(context, uri);
        if (fileName != null) {
            // getName strips any directory part so the copy stays in the cache directory; for
            // example "a/b/report.pdf" becomes "report.pdf".
            fileName = new File(fileName).getName();
        }
        // "." and ".." would name a directory rather than a file, so they, like a missing name,
        // fall back to the current time in milliseconds plus the suffix.
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = System.currentTimeMillis() + defaultSuffix;
        }
        // A cached file with the same name is overwritten.
        File target = new File(context.getCacheDir(), fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, in which case no file is created.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports end of stream with -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
