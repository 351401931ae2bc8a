/*
 * Runs the whole app on a real video named by the video system property. It picks the video
 * through MainActivity and opens the cut screen from the intent MainActivity started. It reports
 * the player prepared with the length ffprobe measures, then converts. When no result screen
 * starts, it prints the latest toast. Otherwise it opens the result screen and copies the MP3 next
 * to the source, replacing an older copy.
 */
package lanrotix.videotoaudio.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.common.util.concurrent.MoreExecutors;

import lanrotix.videotoaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Runs the app in Robolectric, its host here: mvn -B test -Dtest=Start -Dvideo=FILE. Does only the
 * phone's and the user's part: picks FILE, lets the player report it prepared, taps convert, and
 * copies the MP3 off the phone next to FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // A relative path resolves against the working directory; a missing property makes new
        // File throw NullPointerException.
        String video = new File(System.getProperty("video")).getAbsolutePath();
        Uri picked = Phone.addVideo(video);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity phone = shadowOf(main);
        phone.receiveResult(phone.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        // Built from the exact intent that MainActivity started, so its extra is exercised too.
        ViewVideo screen = Robolectric.buildActivity(ViewVideo.class, phone.getNextStartedActivity()).setup().get();
        Phone.prepare(screen, video, Phone.lengthMs(video));
        // Background work runs inline, so the conversion is done when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        screen.findViewById(R.id.trimbut).performClick();
        // Delivers the posted UI updates, including the start of the result screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = shadowOf(screen).getNextStartedActivity();
        if (result == null) {
            System.out.println("No MP3: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, result).setup().get();
        VideoView playing = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        Path mp3 = Path.of(result.getStringExtra("videourl"));
        // resolveSibling places the copy in the video's folder under the MP3's name.
        Path copy = Files.copy(mp3, Path.of(video).resolveSibling(mp3.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("MP3: " + mp3 + " (" + Phone.lengthMs(mp3.toString()) + " ms), copied to " + copy);
        System.out.println("Result screen plays: " + shadowOf(playing).getVideoPath());
    }
}
