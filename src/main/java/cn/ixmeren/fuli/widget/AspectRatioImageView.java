/*
 * Holds a ratio and a switch that onMeasure reads; the setters only store them, so a change shows
 * on the next measure pass.
 */
package cn.ixmeren.fuli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its measured width: height = width * ratio, once enabled.
 */
public class AspectRatioImageView extends ImageView {
    private float mAspectRatio = 1.0f;
    private boolean mAspectRatioEnabled;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setAspectRatioEnabled(boolean enabled) {
        mAspectRatioEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from super.onMeasure is kept and only the height is replaced: width 300 with
        // ratio 1.5 gives 450, and Math.round takes 0.5 up.
        if (mAspectRatioEnabled) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * mAspectRatio));
        }
    }
}
