/*
 * Builds a file name from the current local time, to the second, plus the given extension.
 */
package cn.ixmeren.fuli.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    public static String createRandomFileName(String appendix) {
        String format = "yyyyMMdd_HHmmss";
        String timeStamp = new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
        // Two calls within the same second return the same name.
        return timeStamp + "." + appendix;
    }

}
