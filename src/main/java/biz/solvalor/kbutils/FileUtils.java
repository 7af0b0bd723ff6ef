package biz.solvalor.kbutils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    /**
     * The file path behind an image Uri: the path of a "file" Uri, or the data column of a media
     * content Uri. Null when the content resolver knows no such image.
     */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Reads the whole file. Returns null if it can't be read.
     */
    public static byte[] readFileToByteArray(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            try {
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                return bytes;
            } finally {
                file.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
