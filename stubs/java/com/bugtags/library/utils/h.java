/*
 * Stand-in for com.bugtags.library.utils.h
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.utils;

import org.json.JSONObject;

/**
 * A JSON object as the server answers it. A missing child reads as an empty object, a missing
 * string as "".
 */
public class h {

    private final JSONObject mObject;

    public h(JSONObject object) {
        mObject = object;
    }

    public h b(String key) {
        JSONObject child = mObject.optJSONObject(key);
        return new h(child != null ? child : new JSONObject());
    }

    public String c(String key) {
        return mObject.optString(key);
    }

    /**
     * The number of keys.
     */
    public int d() {
        return mObject.length();
    }

    public int d(String key) {
        return mObject.optInt(key);
    }

    public boolean h(String key) {
        return mObject.has(key);
    }
}
