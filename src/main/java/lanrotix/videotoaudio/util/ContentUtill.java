/*
 * Reads a media store row's video id and returns it as text.
 */
package lanrotix.videotoaudio.util;

import android.database.Cursor;
import android.provider.MediaStore;

public class ContentUtill {

    // The current row's _ID, as the path segment that Uri.withAppendedPath takes.
    public static String getLong(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _ID column.
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
    }
}
