// Stand-in for the PAI SDK's native ad data; the stand-in never delivers one.
package com.pexin.family.client;

public class PxNativeInfo {
}
