/*
 * Stand-in for com.bugtags.library.issue.f
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library.issue;

/**
 * The issue being collected in this run; b() gives where the device was.
 */
public class f {

    private final a mLocation = new a();

    public a b() {
        return mLocation;
    }

    public static class a {

        private double mLatitude;
        private double mLongitude;

        public double a() {
            return mLatitude;
        }

        public void a(double latitude) {
            mLatitude = latitude;
        }

        public double b() {
            return mLongitude;
        }

        public void b(double longitude) {
            mLongitude = longitude;
        }
    }
}
