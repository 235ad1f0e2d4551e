// Stands in for rastermill's frame transformation (not served by Maven Central); only handed to c_2.
package android.support.rastermillv2;

public class e_2 {
}
