/*
 * Holds the chosen video file and the slice's start and stop, which the cut screen keeps across
 * rotation; the tests read these values in milliseconds.
 */
package lanrotix.videotoaudio.model;

public class VideoPlayerState {

    private String filename;
    private int start;
    private int stop;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getDuration() {
        return stop - start;
    }

    /**
     * False for an empty slice as well as a reversed one, for example start 0 and stop 0.
     */
    public boolean isValid() {
        return stop > start;
    }
}
