// Stand-in for Firebase JobDispatcher's GooglePlayDriver (not served here): it starts the job's
// service at once with the ACTION_EXECUTE action instead of going through Google Play services.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE).setClass(context, job.getService());
        context.startService(intent.putExtra("tag", job.getTag()));
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}
