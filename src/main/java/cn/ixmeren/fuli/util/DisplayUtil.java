/*
 * Converts dp and sp values to whole pixels using the system display metrics, so results do not
 * depend on any particular context.
 */
package cn.ixmeren.fuli.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative input: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp to px
     */
    public static int sp2px(float spValue) {
        float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources
                .getSystem().getDisplayMetrics());
        // This rounds the same way as dp2px, after applyDimension has applied the system font
        // scale.
        return (int) (pxValue + 0.5f);
    }

}
