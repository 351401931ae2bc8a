/*
 * Opens the system video picker as soon as it is created. When a pick succeeds, it reads that
 * row's file path from the media store and starts ViewVideo with the path in the "videofilename"
 * extra. It finishes after any result, so returning from the picker always closes this screen.
 */
package lanrotix.videotoaudio.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The start: asks the system for a video and opens the cut screen on the chosen one's file.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is sent, but onActivityResult does not check it.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The picked uri names a single row, so only its first row's DATA column, the file
            // path, is read.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor.moveToFirst()) {
                Intent intent = new Intent(this, ViewVideo.class);
                intent.putExtra("videofilename", cursor.getString(0));
                startActivity(intent);
            }
            cursor.close();
        }
        // Also runs for a cancelled pick, which MainActivityTest expects.
        finish();
    }
}
