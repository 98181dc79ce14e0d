/*
 * Stand-in for com.bugtags.library.BugtagsOptions
 * (Bugtags crash-report SDK, not served on Maven Central). Written for this app from its callers
 * (AppConfig and the given biz b, c and d): no network; it keeps what it is told in memory and logs
 * it under the tag "Bugtags".
 */
package com.bugtags.library;

public class BugtagsOptions {

    private boolean mTrackingCrashLog;
    private boolean mTrackingConsoleLog;
    private boolean mTrackingUserSteps;
    private boolean mCrashWithScreenshot;

    public boolean isTrackingConsoleLog() {
        return mTrackingConsoleLog;
    }

    public static class Builder {

        private final BugtagsOptions mOptions = new BugtagsOptions();

        public Builder trackingCrashLog(boolean tracking) {
            mOptions.mTrackingCrashLog = tracking;
            return this;
        }

        public Builder trackingConsoleLog(boolean tracking) {
            mOptions.mTrackingConsoleLog = tracking;
            return this;
        }

        public Builder trackingUserSteps(boolean tracking) {
            mOptions.mTrackingUserSteps = tracking;
            return this;
        }

        public Builder crashWithScreenshot(boolean withScreenshot) {
            mOptions.mCrashWithScreenshot = withScreenshot;
            return this;
        }

        public BugtagsOptions build() {
            return mOptions;
        }
    }
}
