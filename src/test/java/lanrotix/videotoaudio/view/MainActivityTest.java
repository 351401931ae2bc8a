/*
 * Robolectric tests of MainActivity. It opens the system video picker at once, turns a picked
 * media store row into a ViewVideo launch that carries the row's file path, and finishes whether
 * or not a video was picked.
 */
package lanrotix.videotoaudio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedVideoOpensCutScreen() {
        // Inserted first, so a query that ignored the picked id would return this path instead.
        Phone.addVideo("/sdcard/Movies/other.mp4");
        Uri picked = Phone.addVideo("/sdcard/Movies/holiday.mp4");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, picker.getData());

        // Delivers the picker's result as the system would after a choice.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        Intent cut = shadow.getNextStartedActivity();
        assertEquals(ViewVideo.class.getName(), cut.getComponent().getClassName());
        assertEquals("/sdcard/Movies/holiday.mp4", cut.getStringExtra("videofilename"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        // A cancelled pick carries no data.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
