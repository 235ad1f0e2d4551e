// Stand-in for the XinGu SDK's init configuration.
package com.analytics.sdk.client;

public class SdkConfiguration {
    final String appName;

    SdkConfiguration(String appName) {
        this.appName = appName;
    }

    public static class Builder {
        private String appName;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(appName);
        }
    }
}
