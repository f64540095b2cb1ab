package com.google.android.gms.internal.mlkit_vision_mediapipe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import ly.img.android.pesdk.backend.model.constant.ExportFormat;

/**
 * The app's own static helpers, which the build tool merged into a class of this package. It is
 * not part of Play services.
 */
public final class q0_2 {

    /**
     * The file path in the "_data" column of the first row that uri and the selection give. Null
     * when the provider has no such row or column, which callers take as "no file path".
     */
    public static String e(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_data");
                return column >= 0 ? cursor.getString(column) : null;
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // the provider refused the column or the access
        }
        return null;
    }

    /**
     * A new uri for an export named name (the format's extension is added) in folder, inside
     * Pictures for images and Movies for videos: from API 29 on an entry of the media store,
     * before that a file of the shared storage. Null when the media store refuses the entry.
     */
    public static Uri d(Context context, ExportFormat format, String folder, String name) {
        boolean video = format.mimeType != null && format.mimeType.startsWith("video/");
        String directory = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        String fileName = format.extension != null ? name + format.extension : name;
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            if (format.mimeType != null) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType);
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder.isEmpty() ? directory : directory + File.separator + folder);
            Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return context.getContentResolver().insert(collection, values);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(directory), folder);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, fileName));
    }
}
