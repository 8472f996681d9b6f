// Stand-in for Firebase Crash Reporting's FirebaseCrash (not served here): it writes to the
// device log instead of sending reports.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void logcat(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
