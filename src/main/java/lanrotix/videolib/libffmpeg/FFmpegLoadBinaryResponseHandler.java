/*
 * Callbacks that FFmpeg.loadBinary makes, in order: onStart, a success or failure pair, then
 * onFinish.
 */
package lanrotix.videolib.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onSuccess();

    void onSuccess(String message);

    void onFailure();

    void onFailure(String message);

    void onFinish();
}
