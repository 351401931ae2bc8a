/*
 * Robolectric tests of the convert button on ViewVideo. Each test opens a 4-second clip made with
 * the host's ffmpeg, reports it prepared at 4000 ms, and then taps trimbut. AsyncTask work runs on
 * a direct executor, so background work ends inside performClick, and idling the main looper
 * delivers the UI updates it posts. The tests check the MP3 in the public Music folder, the
 * progress dialog, the saved thumbnail, the media scan and the result screen, as well as the paths
 * for an empty slice and a failed conversion.
 */
package lanrotix.videotoaudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.common.util.concurrent.MoreExecutors;

import lanrotix.videotoaudio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    private ViewVideo screen;
    private VideoSliceSeekBar bar;
    private File mp3;

    @Before
    public void openPreparedClip() throws Exception {
        String clip = Phone.makeClip("holiday.mp4", 4);
        screen = Phone.openCutScreen(clip).get();
        Phone.prepare(screen, clip, 4000);
        bar = screen.findViewById(R.id.seek_bar);
        // The file getTargetFileName gives for holiday.mp4.
        mp3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "holiday.mp3");
        // Runs AsyncTask work on the calling thread, not on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    }

    @Test
    public void convertsTheSliceAndOpensTheResult() throws Exception {
        // A slice from 1000 to 3000 of the 4000 ms clip, so the MP3 should last 2000 ms.
        bar.setLeftProgress(1000);
        bar.setRightProgress(3000);

        screen.findViewById(R.id.trimbut).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Measured with the host's ffprobe, with a tolerance of 100 ms.
        assertEquals(2000, Phone.lengthMs(mp3.getPath()), 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        // ffmpeg's last time= line, 2 s of the 4 s video; its closing lines have none and keep it.
        assertEquals(50, ((AnimatedCircleLoadingView) dialog.findViewById(R.id.aclv_progress_bar)).getProgress());
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.native_ad_container)).getChildCount());
        // A thumbnail named after the video is written to the files directory.
        assertTrue(new File(screen.getFilesDir(), "holiday.jpg").length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mp3.getPath()));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(mp3.getPath(), result.getStringExtra("videourl"));
    }

    @Test
    public void emptySliceStartsNoConversion() {
        // Pulls the right thumb as far left as the bar allows.
        bar.setRightProgress(0);

        screen.findViewById(R.id.trimbut).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(mp3.exists());
    }

    @Test
    public void failedConversionOpensNoResult() {
        // Deleting the source makes the conversion fail; the screen must still dismiss its dialog
        // and show the failure toast.
        new File(screen.getIntent().getStringExtra("videofilename")).delete();

        screen.findViewById(R.id.trimbut).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Video To MP3 Converting Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultScreenPlaysTheFile() {
        VideoViewActivity result = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("videourl", mp3.getPath())).setup().get();
        // VideoViewActivity sets its VideoView as the content, so it is the content frame's first
        // child.
        VideoView videoView = (VideoView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(mp3.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
    }
}
