// Stand-in for Tencent COS's TransferConfig (the COS SDK is not available here).
package com.tencent.cos.xml.transfer;

/**
 * Transfer settings. The stand-in always sends a file in one PUT, so it has none to set.
 */
public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
