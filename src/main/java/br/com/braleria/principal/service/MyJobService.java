package br.com.braleria.principal.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * {@link JobService} implementation to be used by the Firebase JobDispatcher.
 */
public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // false tells the dispatcher that no work is still running, so the job finishes at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false means the job is not retried if it is stopped.
        return false;
    }

}
