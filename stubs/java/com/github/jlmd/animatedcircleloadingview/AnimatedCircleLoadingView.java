// Stand-in for the AnimatedCircleLoadingView library, not served here: a determinate horizontal
// progress bar from 0 to 100 percent.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimatedCircleLoadingView extends ProgressBar {

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Only sets the range; the library starts its circle animation.
     */
    public void startDeterminate() {
        setIndeterminate(false);
        setMax(100);
    }

    public void setPercent(int percent) {
        setProgress(percent);
    }
}
