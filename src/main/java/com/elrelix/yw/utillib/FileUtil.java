/*
 * File helpers built on java.io: recursive delete, single-file copy, and zipping of a file or a
 * directory tree. copyFile and zip first create any missing parent directories of the destination.
 * Both then use the private copy loop, which streams in 8 KB chunks and leaves closing to the
 * caller. zip descends into directories through zipEntry and names entries by their path relative
 * to the source.
 */
package com.elrelix.yw.utillib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    /**
     * 删除文件或目录（目录连同其中内容一起删除）
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * 删除文件或目录（目录连同其中内容一起删除）
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        // Children go first because File.delete removes only empty directories.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null on an I/O error; then only deleting the directory itself is
            // tried.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 复制文件
     *
     * @param from 源文件路径
     * @param to   目标文件路径
     */
    public static void copyFile(String from, String to) throws IOException {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        // The nested try blocks close the output before the input, and the input is still closed
        // if opening the output throws.
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 压缩目录（或单个文件）为 zip 文件
     *
     * @param src  要压缩的目录或文件
     * @param dest 生成的 zip 文件路径
     */
    public static void zip(String src, String dest) throws IOException {
        File srcFile = new File(src);
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destFile));
        try {
            // A directory's contents are stored at the archive root without its own name: zipping
            // a/ that holds b.txt yields the entry b.txt.
            if (srcFile.isDirectory()) {
                File[] children = srcFile.listFiles();
                if (children != null) {
                    for (File child : children) {
                        zipEntry(zos, child, child.getName());
                    }
                }
            } else {
                zipEntry(zos, srcFile, srcFile.getName());
            }
        } finally {
            zos.close();
        }
    }

    private static void zipEntry(ZipOutputStream zos, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks a directory entry, so empty directories still appear in the
            // archive.
            zos.putNextEntry(new ZipEntry(entryName + "/"));
            zos.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Entry names are joined with '/' whatever the platform separator is, for
                    // example c/d.txt for file d.txt in subdirectory c.
                    zipEntry(zos, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(entryName));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, zos);
        } finally {
            in.close();
        }
        zos.closeEntry();
    }

    /**
     * Closes neither stream; zipEntry relies on this so that zos stays open for the next entry.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
