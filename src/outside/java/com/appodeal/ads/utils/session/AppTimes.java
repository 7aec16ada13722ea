/*
 * Immutable value holding a session count, two uptime readings and a first launch time. It has
 * data-class style copy, equality, hashing and text form.
 */
package com.appodeal.ads.utils.session;

import app.coroutines.c1_2;

public final class AppTimes {
    public final long appUptimeMonoMs;
    public final long appUptimeMs;
    public final int sessionsAmount;
    public final long firstLaunchTime;

    /**
     * The argument order differs from the field order: sessionsAmount comes last.
     */
    public AppTimes(long appUptimeMs, long appUptimeMonoMs, long firstLaunchTime, int sessionsAmount) {
        this.sessionsAmount = sessionsAmount;
        this.appUptimeMs = appUptimeMs;
        this.appUptimeMonoMs = appUptimeMonoMs;
        this.firstLaunchTime = firstLaunchTime;
    }

    /**
     * Bit 1 of i3 keeps sessionsAmount, bit 2 keeps appUptimeMs and bit 4 keeps appUptimeMonoMs; a
     * clear bit takes i2, appUptimeMs or j6 instead. firstLaunchTime is always copied. Example:
     * mask 6 with i2 = 5 gives sessionsAmount 5 and both uptimes from appTimes.
     */
    public static AppTimes copy$default(AppTimes appTimes, int i2, long appUptimeMs, long j6, int i3) {
        if ((i3 & 1) != 0) {
            i2 = appTimes.sessionsAmount;
        }
        int i4 = i2;
        if ((i3 & 2) != 0) {
            appUptimeMs = appTimes.appUptimeMs;
        }
        long j7 = appUptimeMs;
        if ((i3 & 4) != 0) {
            j6 = appTimes.appUptimeMonoMs;
        }
        return new AppTimes(j7, j6, appTimes.firstLaunchTime, i4);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppTimes)) {
            return false;
        }
        AppTimes appTimes = (AppTimes) obj;
        // All four fields must match, which stays consistent with hashCode using all four.
        if (this.sessionsAmount != appTimes.sessionsAmount || this.appUptimeMs != appTimes.appUptimeMs || this.appUptimeMonoMs != appTimes.appUptimeMonoMs || this.firstLaunchTime != appTimes.firstLaunchTime) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = ss.b_2.g(ss.b_2.g(this.sessionsAmount * 31, this.appUptimeMs), this.appUptimeMonoMs);
        long firstLaunchTime = this.firstLaunchTime;
        // Folds the long into an int by XORing its two halves, so 0x100000002 gives 1 ^ 2 = 3. The
        // result is then added to the hash of the other fields.
        return (int) (firstLaunchTime ^ (firstLaunchTime >>> 32)) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AppTimes(sessionsAmount=");
        sb.append(this.sessionsAmount);
        sb.append(", appUptimeMs=");
        sb.append(this.appUptimeMs);
        l1.a_2.M(sb, ", appUptimeMonoMs=", this.appUptimeMonoMs, ", firstLaunchTime=");
        return c1_2.r(sb, this.firstLaunchTime, ")");
    }
}
