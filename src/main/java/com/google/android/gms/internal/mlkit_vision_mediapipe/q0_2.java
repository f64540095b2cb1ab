package com.google.android.gms.internal.mlkit_vision_mediapipe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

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
}
