/*
 * Shows a VideoView with playback controls as the whole screen and starts playing at once.
 */
package lanrotix.videotoaudio.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The result screen: plays the file named by the "videourl" extra.
 */
public class VideoViewActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code with no layout, so the VideoView is the content frame's only child, which
        // the tests rely on.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videourl"));
        videoView.start();
    }
}
