/*
 * Both thumbs hold values in [0, maxValue]. The owner sets the range and a minimum gap between the
 * thumbs, reads the thumbs back, and hears of every change through SeekBarChangeListener. A touch
 * maps its x linearly onto the range and goes through setLeftProgress or setRightProgress, which
 * clamp the value, redraw and notify. onDraw maps values back to x the same way.
 * videoPlayingProgress shows the red mark and also blocks dragging, and only
 * setSliceBlocked(false) lifts that block.
 */
package lanrotix.videotoaudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that select a slice of [0, max]. While the slice is blocked, touches
 * move nothing; a mark can show the playing position.
 */
public class VideoSliceSeekBar extends View {

    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    /**
     * The range in use until setMaxValue is called; both the touch mapping and toX scale by it.
     */
    private int maxValue = 100;
    /**
     * All three start at 0 and use the same units as maxValue.
     */
    private int leftProgress, rightProgress, progressMinDiff;
    /**
     * Chosen on ACTION_DOWN, read by ACTION_MOVE, and reset to NONE by any other action.
     */
    private int selectedThumb = SELECT_THUMB_NONE;
    /**
     * When true, onTouchEvent ignores all touches; set by setSliceBlocked and by
     * videoPlayingProgress.
     */
    private boolean blocked;
    private boolean isVideoStatusDisplay;
    private int videoPlayingProgress;
    /**
     * May be null, in which case changes only redraw.
     */
    private SeekBarChangeListener scl;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        // Takes effect only on the next setLeftProgress or setRightProgress; thumbs that are
        // already closer stay where they are.
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    // Keeps 0 <= left <= right - minDiff.
    public void setLeftProgress(int progress) {
        // The 0 floor is applied last, so it wins over the gap. With right 600 and gap 100, 900
        // becomes min(900, 500) = 500, and -20 becomes 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        notifySeekBarValueChanged();
    }

    // Keeps left + minDiff <= right <= max.
    public void setRightProgress(int progress) {
        // maxValue is applied last, so it wins over the gap. With max 1000, 2000 becomes 1000.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        notifySeekBarValueChanged();
    }

    /**
     * Notifies on every set, even when clamping left the value unchanged.
     */
    private void notifySeekBarValueChanged() {
        invalidate();
        if (scl != null) {
            scl.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Also blocks the slice; removeVideoStatusThumb hides the mark but leaves the slice blocked.
     */
    public void videoPlayingProgress(int position) {
        isVideoStatusDisplay = true;
        videoPlayingProgress = position;
        blocked = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        isVideoStatusDisplay = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blocked) {
            return true;
        }
        // Maps x in [0, width] onto [0, maxValue], so with width 400 and max 4000, x 100 gives
        // 1000. Touches past the edges give values outside the range, and the setters clamp them.
        int progress = (int) (event.getX() * maxValue / getWidth());
        switch (event.getAction()) {
            // With the thumbs at 1000 and 3000, a press at 2500 gives 5000 > 4000 and picks the
            // right thumb; a press at exactly 2000 picks the left.
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is the one on the pressed side of the slice's middle.
                selectedThumb = 2 * progress > leftProgress + rightProgress ? SELECT_THUMB_RIGHT : SELECT_THUMB_LEFT;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the thumb chosen on the press moves, and it stops at the other thumb's gap
                // limit.
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    setLeftProgress(progress);
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    setRightProgress(progress);
                }
                break;
            // UP and CANCEL release the thumb.
            default:
                selectedThumb = SELECT_THUMB_NONE;
        }
        // Consumes every event, even when blocked, so the view keeps getting the move and up
        // events that follow a press.
        return true;
    }

    /**
     * The inverse of the touch mapping: 1000 of 4000 on a 400 px view gives x 100.
     */
    private float toX(int progress) {
        return (float) progress * getWidth() / maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float left = toX(leftProgress);
        float right = toX(rightProgress);
        paint.setColor(Color.LTGRAY);
        // The track fills the middle third of the height, and the thumbs are circles of radius
        // height/2 centred on the slice ends.
        canvas.drawRect(0, height / 3, getWidth(), height * 2 / 3, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawRect(left, height / 3, right, height * 2 / 3, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(left, height / 2, height / 2, paint);
        canvas.drawCircle(right, height / 2, height / 2, paint);
        if (isVideoStatusDisplay) {
            float position = toX(videoPlayingProgress);
            paint.setColor(Color.RED);
            // A 4 px line over the full height, centred on the playing position.
            canvas.drawRect(position - 2, 0, position + 2, height, paint);
        }
    }
}
