// Stands in for Tencent Sonic's SonicSessionConfig (Sonic is not served by Maven Central).
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    public static class Builder {
    }
}
