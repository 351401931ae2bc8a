/*
 * Gives the path where FFmpeg.loadBinary writes the ffmpeg executable, a file named ffmpeg in the
 * app's files directory.
 */
package lanrotix.videolib.libffmpeg;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static String getFFmpeg(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }
}
