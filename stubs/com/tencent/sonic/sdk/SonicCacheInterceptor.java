// Stands in for Tencent Sonic's SonicCacheInterceptor (Sonic is not served by Maven Central).
package com.tencent.sonic.sdk;

public abstract class SonicCacheInterceptor {
}
