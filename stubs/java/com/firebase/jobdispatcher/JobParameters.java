// Stand-in for Firebase JobDispatcher's JobParameters (not served here): the tag of the job run.
package com.firebase.jobdispatcher;

public class JobParameters {

    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
