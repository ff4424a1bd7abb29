// Stand-in for the TapSDK's TapConfig: the app's TapTap settings (client id and secret, region).
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    public final Context context;
    public final String clientId;
    public final String clientSecret;
    public final int regionType;

    private TapConfig(Builder builder) {
        this.context = builder.context;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.regionType = builder.regionType;
    }

    public static class Builder {
        private Context context;
        private String clientId;
        private String clientSecret;
        private int regionType;

        public Builder withAppContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder withRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}
