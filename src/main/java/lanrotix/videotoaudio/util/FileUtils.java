/*
 * Maps a video path to the MP3 path that the conversion writes in the shared Music folder.
 */
package lanrotix.videotoaudio.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    // The MP3 goes to the public Music folder under the video's base name, e.g. holiday.mp4 gives holiday.mp3.
    public static String getTargetFileName(String inputFileName) {
        File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // Creates the folder when it is missing; the result of mkdirs is ignored.
        musicDir.mkdirs();
        String name = new File(inputFileName).getName();
        // dot > 0 keeps a name that starts with a dot whole, so .clip gives .clip.mp3; a name with
        // no dot just gets .mp3 added.
        int dot = name.lastIndexOf('.');
        return new File(musicDir, (dot > 0 ? name.substring(0, dot) : name) + ".mp3").getAbsolutePath();
    }
}
