/*
 * Decides per URL whether a page may receive extra request headers.
 */
package tv.yixia.bobo.base.web;

public interface WhiteListFilter {
    boolean accept(String url);
}
