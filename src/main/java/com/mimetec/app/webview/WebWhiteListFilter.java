package com.mimetec.app.webview;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bobo.base.web.WhiteListFilter;

/**
 * 网页域名白名单，规则如 "*.a.com"（a.com 及其子域名），带端口的规则还要端口一致
 */
public class WebWhiteListFilter implements WhiteListFilter {

    private final List<String> domains = new ArrayList<>();

    public WebWhiteListFilter(String domainsJson) {
        try {
            JSONArray array = new JSONArray(domainsJson);
            for (int i = 0; i < array.length(); i++) {
                String domain = array.getString(i);
                domains.add(domain.startsWith("*.") ? domain.substring(2) : domain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean accept(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        for (String domain : domains) {
            String target = domain.contains(":") ? host + ":" + uri.getPort() : host;
            if (target.equals(domain) || target.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
