// Stand-in for Google Play services' CurrentLocationRequest: the priority and the oldest fix accepted.
package com.google.android.gms.location;

public final class CurrentLocationRequest {
    public final int priority;
    public final long maxUpdateAgeMillis;

    CurrentLocationRequest(int priority, long maxUpdateAgeMillis) {
        this.priority = priority;
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
    }

    public static final class Builder {
        /**
         * Defaults to high accuracy here, unlike Play services, whose builder defaults to balanced
         * power accuracy.
         */
        private int priority = Priority.PRIORITY_HIGH_ACCURACY;
        private long maxUpdateAgeMillis = 60_000L;

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setMaxUpdateAgeMillis(long maxUpdateAgeMillis) {
            this.maxUpdateAgeMillis = maxUpdateAgeMillis;
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(priority, maxUpdateAgeMillis);
        }
    }
}
