/*
 * Checked exception that loadBinary throws when the app holds no ffmpeg asset to install.
 */
package lanrotix.videolib.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
