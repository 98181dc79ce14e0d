package cn.ixmeren.fuli.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import cn.ixmeren.fuli.R;

/**
 * Reads a colour attribute from a fixed style resource.
 */
public class ThemeUtil {


    public static int getColorAccent(Context context) {
        Resources.Theme theme = context.getTheme();
        // The value is looked up in R.style.AppTheme itself, not in the context's current theme.
        TypedArray typedArray = theme.obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.colorAccent});
        // Returns 0 when the style does not define the attribute. The array is read before
        // recycle, because it must not be used afterwards.
        int color = typedArray.getInt(0, 0);
        typedArray.recycle();
        return color;
    }
}
