/*
 * A test first makes a clip with the host's ffmpeg. It then opens the cut screen, which puts the
 * clip into the in-memory MediaProvider, and reports the player prepared. Last, it drives the
 * screen with touches and measures the output with ffprobe. The state is static: thumbnail is
 * replaced on each addVideo, and the provider is registered only when the resolver does not
 * already hold a MediaProvider.
 */
package lanrotix.videotoaudio.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The phone's and the user's part in tests and in Start: the media store holding the video, the
 * player reporting it prepared, touches, and clips made with Debian's ffmpeg.
 */
class Phone {

    /**
     * Replaced on every addVideo; tests compare the screen's preview with it by identity.
     */
    static Bitmap thumbnail;

    // Registers the media store stand-in once and inserts the video as the device's scanner would.
    static Uri addVideo(String path) {
        // Later calls within a test reuse the same provider, so rows from earlier addVideo calls
        // stay.
        if (!(ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) instanceof MediaProvider)) {
            Robolectric.setupContentProvider(MediaProvider.class, "media");
        }
        // Every thumbnail request returns this 16x12 bitmap.
        thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, path);
        // Returns the new row's uri with its id appended, the form a picker result carries.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    // Opens the cut screen on the video as the start does, with the video in the media store.
    static ActivityController<ViewVideo> openCutScreen(String path) {
        addVideo(path);
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(ViewVideo.class, new Intent().putExtra("videofilename", path)).setup();
    }

    // Reports the video prepared with the given length, as the device's player would.
    static void prepare(ViewVideo screen, String path, int durationMs) throws Exception {
        // Gives the shadow player the clip's length in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        VideoView videoView = screen.findViewById(lanrotix.videotoaudio.R.id.videoView);
        // Makes the VideoView report the same length as the player.
        shadowOf(videoView).setDuration(durationMs);
        // Calls the listener that the screen installed on the VideoView, as a real player would
        // once it had prepared.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
    }

    /**
     * All three events share one timestamp and y = 1: the press at fromX picks the thumb, the move
     * to toX sets it, and the release lets it go.
     */
    static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 1, 0));
    }

    // A clip with a test picture and a sine tone, seconds long.
    static String makeClip(String name, int seconds) throws Exception {
        File clip = new File(System.getProperty("java.io.tmpdir"), name);
        // A 10 fps 160x120 test pattern with a sine tone; -y overwrites any earlier clip of the
        // same name, and -v error limits the output to errors.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", clip.getPath());
        return clip.getPath();
    }

    static int lengthMs(String file) throws Exception {
        // ffprobe prints the duration in seconds, so 2.002 gives 2002 ms.
        return Math.round(1000 * Float.parseFloat(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file)));
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Only the first line of stdout and stderr merged is read, and it serves as both the
        // result and the error text.
        String output = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // A non-zero exit throws with the command and that line.
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
        return output;
    }
}
