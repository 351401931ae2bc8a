/*
 * Lets the user choose a time range of a video with a two-thumb slice seek bar, preview it in a
 * VideoView, and then run an ffmpeg process that writes that range without its video stream to a
 * new file. onCreate loads the ads and the ffmpeg binary, takes the file from the retained state
 * or the intent, shows a thumbnail and prepares the player. Once the player is prepared, moving
 * the thumbs writes start and stop into the shared videoPlayerState, and a handler polls playback
 * so it pauses at the right thumb. Trimming runs in TrimTask, which parses ffmpeg's log lines into
 * a progress percentage. On success it asks the media scanner to index the output and opens
 * VideoViewActivity with it; the field path is reused, first as the input file and then as the
 * output file.
 */
package lanrotix.videotoaudio.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lanrotix.videolib.libffmpeg.FFmpeg;
import lanrotix.videolib.libffmpeg.FFmpegLoadBinaryResponseHandler;
import lanrotix.videolib.libffmpeg.Util;
import lanrotix.videolib.libffmpeg.exceptions.FFmpegNotSupportedException;
import lanrotix.videotoaudio.R;
import lanrotix.videotoaudio.model.VideoPlayerState;
import lanrotix.videotoaudio.service.VideoTrimmingService;
import lanrotix.videotoaudio.util.ContentUtill;
import lanrotix.videotoaudio.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewVideo extends Activity {

    ImageView btnBack;
    VideoSliceSeekBar videoSliceSeekBar;
    private TextView textViewLeft, textViewRight;
    /**
     * Formatted slice bounds; both are rewritten on every thumb move, and endTime is also set from
     * the player's duration.
     */
    String startTime = "00", endTime;
    VideoView videoView;
    ProgressDialog pd;
    /**
     * Percentage that durationToProgress returns for log lines that carry no time stamp, so the
     * progress circle keeps its last value instead of dropping to zero.
     */
    int last = 0;
    String videoPath;
    /**
     * Read by DialogOkClickListener: while false, pressing OK also finishes the activity.
     */
    boolean ok = false;
    ImageView videoControlBtn;
    /**
     * Starts as the input video file; TrimTask replaces it with the target file name, which
     * onPostExecute then scans and passes on.
     */
    String path = null;
    /**
     * Written only by the runnable that updateInMili posts to the main looper.
     */
    double percent = 0;
    File mFileTemp;
    ImageView ivScreen;
    /**
     * Mirrors the play/pause button icon and is flipped by the button, a touch on the video,
     * completion and the progress observer.
     */
    Boolean playing = false;


    /**
     * Video length in whole seconds, refreshed from the player on every parsed log line and used
     * as the divisor for progress.
     */
    private float totalVideoSeconds;
    private PowerManager pm;
    /**
     * Screen-dim wake lock acquired in onResume and released in onPause, so the two calls always
     * pair up while the screen is visible.
     */
    private PowerManager.WakeLock wl;

    /**
     * Formats milliseconds as m:ss with no hours part, so minutes can exceed 59; for example
     * 754000 ms gives 12 minutes and 34 seconds, so "12:34", and 125000 ms gives "02:05" when two
     * digits are requested.
     */
    public static String getTimeForTrackFormat1(int timeInMills, boolean display2DigitsInMinsSection) {
        String finalTimerString = "";
        int minutes = timeInMills / 60000;
        // Seconds are the remainder after whole minutes are taken off, truncated to whole seconds.
        int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
        if (display2DigitsInMinsSection && minutes < 10) {
            finalTimerString = "0";
        }

        finalTimerString += minutes + ":";

        if (seconds < 10) {
            finalTimerString += "0" + seconds;
        } else {
            finalTimerString += seconds;
        }

        return finalTimerString;
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Fills the dialog's native ad container when online and hides it otherwise; the ad views are
     * inflated and bound only after the ad has loaded.
     */
    private void loadFbNativeAd(final Dialog dialog) {

        final LinearLayout nativeAdContainer = (LinearLayout) dialog.findViewById(R.id.native_ad_container);
        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);

            NativeAd nativeAd = new NativeAd(this, getString(R.string.native_fb));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    LayoutInflater inflater = LayoutInflater.from(ViewVideo.this);
                    LinearLayout adViewLayout = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    // The inflated layout is added to the container before its views are looked up
                    // and bound.
                    nativeAdContainer.addView(adViewLayout);

                    ImageView nativeAdIcon = (ImageView) adViewLayout.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adViewLayout.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adViewLayout.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adViewLayout.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adViewLayout.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adViewLayout.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    nativeAdMedia.setNativeAd(nativeAd);

                    LinearLayout adChoicesContainer = (LinearLayout) dialog.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(ViewVideo.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Only the title and the call-to-action button are registered as clickable
                    // parts of the ad.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();

        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the ffmpeg singleton to load its binary; results reach FfmpegLoadBinaryListener, which
     * only logs the messages.
     */
    private void loadLib() throws FFmpegNotSupportedException {
        FFmpeg fFmpeg = FFmpeg.getInstance(this);
        fFmpeg.loadBinary(new FfmpegLoadBinaryListener());
    }

    private InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the ad is created before anything can call showAdmobInterstitial, and
        // views are looked up before initVideoView and the thumbnail use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cut_view);

        // Load Interstitial Ads
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        try {
            // If the device cannot run ffmpeg the exception is only printed, and the screen still
            // opens for previewing.
            loadLib();
        }  catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }

        textViewLeft = (TextView) findViewById(R.id.left_pointer);
        textViewRight = (TextView) findViewById(R.id.right_pointer);

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new BackButtonClickListener());

        videoControlBtn = (ImageView) findViewById(R.id.buttonply);
        ivScreen = (ImageView) findViewById(R.id.ivScreen);
        videoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        // After a configuration change the retained state is reused and its file feeds the playback
        // path and the thumbnail lookup. Otherwise the "videofilename" extra feeds all three.
        Object lastState = getLastNonConfigurationInstance();
        videoView = (VideoView) findViewById(R.id.videoView);

        if (lastState != null) {
            videoPlayerState = (VideoPlayerState) lastState;
            path = videoPlayerState.getFilename();
            videoPath = path;
        } else {

            Bundle bun = getIntent().getExtras();
            // videoPlayerState is already constructed by its field initializer when onCreate runs,
            // so a fresh state can be filled here.
            videoPlayerState.setFilename(bun.getString("videofilename"));

            path = bun.getString("videofilename");
            videoPath = bun.getString("videofilename");
        }

        try {
            // Thumbnail errors are swallowed so a file missing from MediaStore does not stop the
            // screen from opening.
            showVideoThumbnail(getApplicationContext(), videoPath);
        } catch (Exception e) {

        }

        // Must run after path is set, because the player is pointed at path.
        initVideoView();

        TextView trimbut = (TextView) findViewById(R.id.trimbut);
        trimbut.setOnClickListener(trimClickListener());
    }

    /**
     * Holds the filename and the start and stop of the slice in milliseconds; it is returned on
     * configuration change, read back in onCreate and read by TrimTask.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();

    private StateObserver videoStateObserver = new StateObserver();


    @Override
    public Object onRetainNonConfigurationInstance() {
        Log.i("VideoView", "In on retain");
        // The returned object is what getLastNonConfigurationInstance hands back to the next
        // instance in onCreate.
        return videoPlayerState;
    }

    private void initVideoView() {
        // Seeking to 200 ms shows an early frame before playback starts; failures of that seek are
        // ignored.
        videoView.setVideoPath(path);
        try {
            videoView.seekTo(200);
        } catch (Exception e) {

        }
        videoView.setOnErrorListener(new VideoErrorListener());
        videoView.setOnCompletionListener(new VideoCompletionListener());
        videoView.setOnTouchListener(new VideoTouchListener());

        videoView.setOnPreparedListener(new VideoPreparedListener());
        // This value is replaced in onPrepared once the real duration is known.
        endTime = getTimeForTrackFormat(videoView.getDuration(), true);

    }

    /**
     * Decides by the player's actual state, not by the playing flag: pausing unblocks the slice
     * and removes the status thumb, while starting seeks to the left thumb and starts the
     * observer, which stops at the right thumb.
     */
    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        } else {

            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            videoStateObserver.startVideoProgressObserving();

        }
    }

    /**
     * Formats milliseconds as h:mm:ss; for example 3725000 ms gives hours 1, minutes 62 and
     * seconds 5, and minutes % 60 is 2, so the result is "01:02:05", or "1:2:05" without padding.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        String finalTimerString = "";
        int hours = timeInMills / 3600000;
        int minutes = timeInMills / 60000;
        int seconds = (timeInMills - minutes * 60 * 1000) / 1000;
        if (display2DigitsInMinsSection && hours < 10) {
            finalTimerString = "0";
        }
        finalTimerString += hours + ":";
        if (display2DigitsInMinsSection && minutes % 60 < 10) {
            finalTimerString += "0";
        }
        finalTimerString += minutes % 60 + ":";
        if (seconds < 10) {
            finalTimerString += "0" + seconds;
        } else {
            finalTimerString += seconds;
        }
        return finalTimerString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        wl.acquire();
        Log.i("VideoView", "In on resume");
    }

    @Override
    protected void onPause() {
        wl.release();
        super.onPause();
        Log.i("VideoView", "In on pause");
    }

    private View.OnClickListener trimClickListener() {
        return new TrimClickListener();
    }

    /**
     * Polls playback on the looper of the thread that created it, moving the status thumb and
     * pausing at the right thumb.
     */
    private class StateObserver extends Handler {
        private Runnable observerWork;
        /**
         * True while a poll is already queued, so repeated start calls cannot create parallel
         * polling chains.
         */
        private boolean alreadyStarted = false;

        {
            observerWork = new VideoProgressObserverTask();
        }

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the delayed task can requeue through startVideoProgressObserving.
            alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            // Keeps polling every 50 ms while playing and before the right thumb; for example with
            // the right thumb at 10000 ms, a poll at 10020 ms pauses playback and resets the
            // button.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playing = false;
                    videoControlBtn.setImageResource(R.drawable.play);
                }
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }

        class VideoProgressObserverTask implements Runnable {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        }
    }

    class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            onBackPressed();
        }
    }

    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The seek bar listener and the play button listener are attached only here, so
            // neither does anything before the video is prepared.
            videoSliceSeekBar.setSeekBarChangeListener(new SliceSeekBarChangeListener());
            endTime = getTimeForTrackFormat(mp.getDuration(), true);
            videoSliceSeekBar.setMaxValue(mp.getDuration());
            videoSliceSeekBar.setLeftProgress(0);
            videoSliceSeekBar.setRightProgress(mp.getDuration());
            // A minimum difference of 0 lets both thumbs meet at the same time.
            videoSliceSeekBar.setProgressMinDiff(0);
            videoControlBtn.setOnClickListener(new PlayPauseClickListener());
        }

        class SliceSeekBarChangeListener implements VideoSliceSeekBar.SeekBarChangeListener {
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                // Only while the left thumb is selected does the preview seek, and it seeks to it.
                if (videoSliceSeekBar.getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT) {
                    videoView.seekTo(videoSliceSeekBar.getLeftProgress());

                }
                textViewLeft.setText(getTimeForTrackFormat1(leftThumb, true));
                textViewRight.setText(getTimeForTrackFormat1(rightThumb, true));

                // Thumb values are in milliseconds; TrimTask divides them by 1000 for ffmpeg.
                startTime = getTimeForTrackFormat(leftThumb, true);
                videoPlayerState.setStart(leftThumb);
                endTime = getTimeForTrackFormat(rightThumb, true);
                videoPlayerState.setStop(rightThumb);
            }
        }

        class PlayPauseClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The flag and icon flip first; performVideoViewClick then acts on the player's
                // real state, and an interstitial is shown only if one has loaded.
                if (playing) {
                    ivScreen.setVisibility(View.VISIBLE);
                    videoControlBtn.setImageResource(R.drawable.play);
                    playing = false;
                } else {
                    ivScreen.setVisibility(View.GONE);
                    videoControlBtn.setImageResource(R.drawable.pause);
                    playing = true;
                }
                performVideoViewClick();
                showAdmobInterstitial();
            }
        }
    }

    class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            // Returning true marks the error as handled, so the completion listener is not called
            // for it.
            return true;
        }
    }

    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.pause();
            playing = false;
            videoControlBtn.setImageResource(R.drawable.play);
        }
    }

    class VideoTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch only pauses and never starts playback; returning true consumes the event.
            if (playing) {
                videoView.pause();
                playing = false;
                videoControlBtn.setImageResource(R.drawable.play);
            }
            return true;
        }
    }

    // Turns an ffmpeg "time=hh:mm:ss.xx" log line into a percentage of the video's duration.
    private int durationToProgress(String time) {
        int pos = 0;

        // Each "time=" match in the line is parsed, and the last one sets the returned percentage.
        Matcher matcher = Pattern.compile(timeRe).matcher(time);
        int HOUR = 60 * 60;
        int MINUTE = 60;
        if (!TextUtils.isEmpty(time) && time.contains("time=")) {

            while (matcher.find()) {
                String str = matcher.group();
                String timeValue = str.substring(str.lastIndexOf('=') + 1);
                // For example "time=00:01:30.00" splits into 00, 01 and 30.00, giving 90 seconds.
                String[] split = timeValue.split(":");
                float totalSecond = Float.valueOf(split[0]) * HOUR + Float.valueOf(split[1])
                        * MINUTE + Float.valueOf(split[2]);
                Log.e("time", "totalSecond:" + totalSecond);

                // The duration is integer-divided before the float assignment, so 125400 ms
                // becomes 125 seconds.
                totalVideoSeconds = videoView.getDuration() / 1000;
                // For example 90 seconds of a 300-second video gives 30.
                pos = (int) ((totalSecond * 100) / totalVideoSeconds);
                updateInMili(totalSecond);
            }
            last = pos;
        } else {
            Log.e("time", "not contain time " + time);
            pos = last;
        }
        return pos;
    }

    /**
     * Posts the percent update to the main looper so it can be called from the ffmpeg output
     * runnable.
     */
    private void updateInMili(final float totalSecond) {
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {

                // The elapsed share is raised by 15 points and capped at 100. For example, 80
                // gives 95 and 90 gives 100. This runs on the main looper, so percent is written
                // only on the UI thread.
                percent = totalSecond * 100.0 / totalVideoSeconds;

                if (percent + 15 > 100) {
                    percent = 100;
                } else {
                    percent = percent + 15;
                }
            }
        });
    }

    private Intent videoTrimmingServiceIntent() {
        return new Intent(this, VideoTrimmingService.class);
    }

    class TrimClickListener implements View.OnClickListener {
        @Override

        public void onClick(View arg0) {
            // Playback is paused before trimming so preview and conversion do not run together.
            if (videoView.isPlaying()) {
                videoView.pause();
                videoControlBtn.setImageResource(R.drawable.play);
                playing = false;
            }
            // If the state is not valid, the click does nothing.
            if (videoPlayerState.isValid()) {
                new TrimTask().execute();
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and show and dismiss a progress dialog
     * that cannot be cancelled; doInBackground runs ffmpeg and reports whether it exited with 0.
     */
    class TrimTask extends AsyncTask<Void, Void, Boolean> {

        private Dialog dialog;
        private AnimatedCircleLoadingView aclv_progress_bar;

        @Override
        protected void onPreExecute() {
            dialog = new Dialog(ViewVideo.this);
            dialog.setContentView(R.layout.custom_progress_dialog);  //set content
            aclv_progress_bar = (AnimatedCircleLoadingView) dialog.findViewById(R.id.aclv_progress_bar);
            // The circle starts in determinate mode so the percentages from durationToProgress can
            // drive it.
            aclv_progress_bar.startDeterminate();

            dialog.setCancelable(false);
            dialog.show();
            loadFbNativeAd(dialog);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String startime, duration, inputFileName;
            // Start and duration are passed to ffmpeg as whole seconds built from the millisecond
            // values in videoPlayerState.
            startime = Math.round((videoPlayerState.getStart() / 1000)) + "";
            duration = Math.round((videoPlayerState.getDuration() / 1000)) + "";
            inputFileName = videoPlayerState.getFilename();

            String[] cmds;
            try {
                // path now names the output file; the thumbnail is saved under its base name, for
                // example "/dir/clip.ext" gives "clip".
                path = FileUtils.getTargetFileName(inputFileName);
                String filename = path.substring(path.lastIndexOf("/") + 1);
                String thumbnailName = filename.substring(0, filename.lastIndexOf("."));
                saveVideoThumbnail(getApplicationContext(), videoPath, thumbnailName);
            } catch (Exception e) {

            }
            // -y overwrites an existing output, -ss placed before -i seeks the input, -t limits
            // the length and -vn drops the video stream.
            cmds = new String[]{lanrotix.videolib.libffmpeg.FileUtils.getFFmpeg(ViewVideo.this), "-y", "-ss",
                    startime, "-i", inputFileName,
                    "-t", duration, "-vn", "-vcodec", "copy", "-preset", "ultrafast", path};

            System.gc();
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(cmds);

                // Polls until the process has completed; while it runs, each stderr line is logged
                // and posted to the UI thread as a progress percentage.
                while (true) {
                    boolean isFinished = Util.isProcessCompleted(process);
                    if (!isFinished) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                process.getErrorStream()));
                        String line2 = reader.readLine();
                        while (line2 != null) {
                            if (line2 != null) {
                                Log.e("process", line2);

                                final String finalLine = line2;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        aclv_progress_bar.setPercent(durationToProgress(finalLine));
                                    }
                                });
                                line2 = reader.readLine();
                            }
                        }
                    } else {
                        break;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // The process is destroyed even when reading throws. The task reports success only
                // when ffmpeg ran and exited with 0.
                Util.destroyProcess(process);
            }
            return process.exitValue() == 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The dialog is dismissed first so that, on failure, only the toast remains and the
            // user stays on this screen.
            dialog.dismiss();
            if (!result) {
                Toast.makeText(getApplicationContext(), "Video To MP3 Converting Failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // Asks the media scanner to index the output file so other apps can see it.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            localIntent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(localIntent);

            // From KitKat on, a scan-file broadcast for the file is sent again; older versions get
            // a media-mounted broadcast with the file's Uri instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(path);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

            } else {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(new File(path))));
            }

            // Also scans through MediaScannerConnection; the callback only logs the scanned path
            // and Uri.
            MediaScannerConnection.scanFile(ViewVideo.this,
                    new String[]{path}, null,
                    new MediaScanCompletedListener());

            // Opens VideoViewActivity with the output path in "videourl" and "isfrommain" set to
            // true, as a new task that clears activities above it.
            Intent intent = new Intent(ViewVideo.this, VideoViewActivity.class);
            intent.putExtra("videourl", path);
            intent.putExtra("isfrommain", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            showAdmobInterstitial();
        }

        class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);

            }
        }

    }

    /**
     * Only the callbacks that take a message do anything, and they only log it.
     */
    class FfmpegLoadBinaryListener implements FFmpegLoadBinaryResponseHandler {
        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(String message) {
            Log.e("ffmpeg", message);

        }

        @Override
        public void onFailure(String message) {
            Log.e("ffmpeg", message);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Log.i("VideoView", "In on create dialog");
        // Only id 1 builds a dialog, an indeterminate progress dialog that cannot be cancelled;
        // any other id returns null.
        switch (id) {
            case 1:
                dialog = ProgressDialog.show(this, "", "Video To MP3 Converting...", true, true);
                dialog.setCancelable(false);
                break;
        }
        return dialog;
    }

    class DialogOkClickListener implements DialogInterface.OnClickListener {
        @SuppressLint("NewApi")
        public void onClick(DialogInterface dialog, int id) {
            // Removes dialog 1, then finishes the activity unless ok is set.
            ViewVideo.this.removeDialog(1);
            if (!ok)

                finish();
        }
    }

    /**
     * Builds an alert with the given message whose OK button runs DialogOkClickListener.
     */
    private Dialog simpleAlertDialog(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(string)
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogOkClickListener());
        return builder.create();
    }

    /**
     * Queries MediaStore for videos whose path contains videoPath, newest _ID first, and saves a
     * mini thumbnail for each row under F_name; each row overwrites the same file, so the row with
     * the lowest _ID is the one that remains.
     */
    public void saveVideoThumbnail(Context c, String videoPath, String F_name) {
        Cursor managedCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "  like ?", new String[]{"%" + videoPath + "%"}, MediaStore.Video.Media._ID + " DESC");
        int cnt = managedCursor.getCount();
        Log.e("", "count" + cnt);
        if (cnt > 0) {
            managedCursor.moveToFirst();
            for (int i = 0; i < cnt; i++) {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(managedCursor));
                managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(this.getContentResolver(), managedCursor.getLong(managedCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), MediaStore.Video.Thumbnails.MINI_KIND, null);

                SaveImage(b, F_name);
                managedCursor.moveToNext();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the app's folder under external storage when
     * it is mounted, otherwise into internal files; an existing file with that name is deleted
     * first.
     */
    private void SaveImage(Bitmap finalBitmap, String F_name) {

        String state = Environment.getExternalStorageState();
        String fname = F_name + ".jpg";

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName(), fname);
        } else {
            mFileTemp = new File(getFilesDir(), fname);
        }
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        if (mFileTemp.exists()) mFileTemp.delete();
        try {

            Log.e("", ":::: File name ::::" + mFileTemp);
            FileOutputStream out = new FileOutputStream(mFileTemp);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same MediaStore query as saveVideoThumbnail but shows each thumbnail in ivScreen,
     * so the last matching row's image stays visible; with no match the image is left unchanged.
     */
    public void showVideoThumbnail(Context c, String videoPath) {
        Cursor managedCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "  like ?", new String[]{"%" + videoPath + "%"}, MediaStore.Video.Media._ID + " DESC");
        int cnt = managedCursor.getCount();
        Log.e("", "count" + cnt);
        if (cnt > 0) {
            managedCursor.moveToFirst();
            for (int i = 0; i < cnt; i++) {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(managedCursor));
                managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(this.getContentResolver(), managedCursor.getLong(managedCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), MediaStore.Video.Thumbnails.MINI_KIND, null);
                ivScreen.setImageBitmap(b);
                managedCursor.moveToNext();
            }
        }
    }

    /**
     * Creates the interstitial with its ad unit id; closing an ad loads the next one so another
     * can be ready for the next show.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAdMob = new InterstitialAd(this);
        interstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAdMob;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows the interstitial only when one has loaded; otherwise nothing happens, and exceptions
     * are swallowed.
     */
    private void showAdmobInterstitial() {

        try {
            if (mInterstitialAdMob != null) {
                if (mInterstitialAdMob.isLoaded()) {
                    mInterstitialAdMob.show();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches log fragments such as "time=00:01:30.00" for durationToProgress.
     */
    String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
}
