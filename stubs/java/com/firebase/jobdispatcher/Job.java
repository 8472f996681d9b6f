// Stand-in for Firebase JobDispatcher's Job (not served here): the service to run and its tag.
package com.firebase.jobdispatcher;

public class Job {

    private Class<? extends JobService> service;
    private String tag;

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {

        private final Job job = new Job();

        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        public Job build() {
            return job;
        }
    }
}
