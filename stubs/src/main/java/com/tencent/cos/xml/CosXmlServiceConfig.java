// Stand-in for Tencent COS's CosXmlServiceConfig (the COS SDK is not available here).
package com.tencent.cos.xml;

/**
 * Service settings. The stand-in sends to the address in the system property cos.endpoint, so
 * region and scheme only name the real service; debuggable logs each upload.
 */
public class CosXmlServiceConfig {

    final boolean debuggable;

    CosXmlServiceConfig(Builder builder) {
        debuggable = builder.debuggable;
    }

    public static class Builder {
        private boolean debuggable;

        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
