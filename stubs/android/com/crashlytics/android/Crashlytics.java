/*
 * Stand-in for Crashlytics (crash reporting through Fabric): not served on Maven Central and it
 * reports to a remote service. A kit that does nothing; only the members the app calls.
 */
package com.crashlytics.android;

public class Crashlytics {

    public static class Builder {

        public Builder disabled(boolean disabled) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
