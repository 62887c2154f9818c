/*
 * Stand-in for the User Messaging Platform's ConsentRequestParameters (not served here): an empty
 * set of parameters.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public Builder() {
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
