/*
 * Copies the app's ffmpeg asset into the files directory as an executable and reports the outcome
 * to a FFmpegLoadBinaryResponseHandler. One shared instance holds the application context, and
 * getInstance sets that context, so it must be called before loadBinary. When the asset opens, the
 * handler gets onStart, then both onSuccess calls or both onFailure calls, then onFinish. When the
 * asset does not open, the handler gets no call and the exception goes to the caller.
 */
package lanrotix.videolib.libffmpeg;

import android.content.Context;

import lanrotix.videolib.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpeg {

    private static FFmpeg instance;
    private Context context;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        // Set on every call, so loadBinary uses the context from the latest getInstance caller.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Installs the asset "ffmpeg", the build for this device, as an executable in the files dir.
     * Throws when the app holds no such asset.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        InputStream in;
        try {
            in = context.getAssets().open("ffmpeg");
        } catch (IOException e) {
            throw new FFmpegNotSupportedException("No ffmpeg for this device");
        }
        handler.onStart();
        File binary = new File(FileUtils.getFFmpeg(context));
        try (in) {
            // A file already there is kept and not overwritten, so only the executable bit is set
            // again on later loads.
            if (!binary.exists()) {
                try (OutputStream out = new FileOutputStream(binary)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (!binary.setExecutable(true)) {
                throw new IOException("Cannot make " + binary + " executable");
            }
            handler.onSuccess();
            handler.onSuccess(binary.getAbsolutePath());
        } catch (IOException e) {
            handler.onFailure();
            handler.onFailure(e.toString());
        }
        handler.onFinish();
    }
}
