/*
 * Robolectric tests of ViewVideo, opened the way MainActivity opens it, on a 4-second clip made
 * with the host's ffmpeg. They check what launch sets up: the video path, the thumbnail, the
 * installed ffmpeg and the wake lock. They check how dragging the slice bar changes the time
 * labels, the retained VideoPlayerState and the player position. They check that preview playback
 * stays inside the slice and ends at its right edge, that the state survives recreation, and they
 * test the time formatters and thumb clamping.
 */
package lanrotix.videotoaudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import lanrotix.videotoaudio.R;
import lanrotix.videotoaudio.model.VideoPlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CutScreenTest {

    private String clip;

    @Before
    public void makeClip() throws Exception {
        clip = Phone.makeClip("holiday.mp4", 4);
    }

    @Test
    public void opensOnTheVideo() {
        ActivityController<ViewVideo> controller = Phone.openCutScreen(clip);
        ViewVideo screen = controller.get();
        assertEquals(clip, shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath());
        ImageView ivScreen = screen.findViewById(R.id.ivScreen);
        // Compared by identity with the bitmap Phone registered for media store thumbnails.
        assertSame(Phone.thumbnail, ((BitmapDrawable) ivScreen.getDrawable()).getBitmap());
        // Opening the screen installs ffmpeg through FFmpeg.loadBinary.
        assertTrue(new File(screen.getFilesDir(), "ffmpeg").canExecute());

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The lock is held while the screen is shown and released on pause.
        assertTrue(wakeLock.isHeld());
        controller.pause();
        assertFalse(wakeLock.isHeld());

        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thumbsSetTheSlice() throws Exception {
        ViewVideo screen = Phone.openCutScreen(clip).get();
        Phone.prepare(screen, clip, 4000);
        TextView left = screen.findViewById(R.id.left_pointer);
        TextView right = screen.findViewById(R.id.right_pointer);
        // After prepare, the slice covers the whole 4000 ms, shown as mm:ss.
        assertEquals("00:00", left.getText().toString());
        assertEquals("00:04", right.getText().toString());

        VideoSliceSeekBar bar = screen.findViewById(R.id.seek_bar);
        // The press at x = width picks the right thumb, and width/2 maps to 2000 ms.
        Phone.drag(bar, bar.getWidth(), bar.getWidth() / 2f);
        assertEquals("00:02", right.getText().toString());
        VideoPlayerState state = (VideoPlayerState) screen.onRetainNonConfigurationInstance();
        // stop minus start, 2000 - 0.
        assertEquals(2000, state.getDuration());

        // The press at 0 picks the left thumb, and width/4 maps to 1000 ms; the screen also seeks
        // the player there.
        Phone.drag(bar, 0, bar.getWidth() / 4f);
        assertEquals("00:01", left.getText().toString());
        assertEquals(1000, state.getStart());
        assertEquals(1000, ((VideoView) screen.findViewById(R.id.videoView)).getCurrentPosition());
    }

    @Test
    public void previewPlaysTheSliceOnly() throws Exception {
        ViewVideo screen = Phone.openCutScreen(clip).get();
        Phone.prepare(screen, clip, 4000);
        VideoSliceSeekBar bar = screen.findViewById(R.id.seek_bar);
        bar.setLeftProgress(1000);
        bar.setRightProgress(3000);
        VideoView videoView = screen.findViewById(R.id.videoView);
        ImageView play = screen.findViewById(R.id.buttonply);

        // Playback starts at the left thumb.
        play.performClick();
        assertTrue(videoView.isPlaying());
        assertEquals(1000, videoView.getCurrentPosition());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // While the video plays, dragging moves no thumb.
        Phone.drag(bar, 0, bar.getWidth());
        assertEquals(1000, bar.getLeftProgress());

        // Playback reaches the right thumb.
        videoView.seekTo(3000);
        // Lets pending main-looper work run, and that work pauses playback at the right thumb.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        long now = SystemClock.uptimeMillis();
        // Touching the video while it plays pauses it and brings back the play icon.
        videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Playback runs to the video's end; the next tap plays again.
        play.performClick();
        // Acts as if the player reached the end of the file.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(videoView.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rotationKeepsThePlayerState() throws Exception {
        ActivityController<ViewVideo> controller = Phone.openCutScreen(clip);
        Phone.prepare(controller.get(), clip, 4000);
        Object state = controller.get().onRetainNonConfigurationInstance();

        // Simulates a configuration change such as rotation.
        controller.recreate();

        ViewVideo screen = controller.get();
        // The new instance holds the very same object, not a copy.
        assertSame(state, screen.onRetainNonConfigurationInstance());
        assertEquals(clip, shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void formatsTimesAndKeepsTheThumbsApart() {
        // 125000 ms is 2 min 5 s, shown as mm:ss.
        assertEquals("02:05", ViewVideo.getTimeForTrackFormat1(125000, true));
        // 3725000 ms is 1 h 2 min 5 s, shown as hh:mm:ss.
        assertEquals("01:02:05", ViewVideo.getTimeForTrackFormat(3725000, true));

        VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setMaxValue(1000);
        // Set before the gap exists, so right becomes 600.
        bar.setRightProgress(600);
        bar.setProgressMinDiff(100);
        // 900 is clamped to 600 - 100 = 500.
        bar.setLeftProgress(900);
        assertEquals(500, bar.getLeftProgress());
        // 2000 is clamped to maxValue, 1000.
        bar.setRightProgress(2000);
        assertEquals(1000, bar.getRightProgress());
    }
}
