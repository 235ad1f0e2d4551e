/*
 * Gson wrapper that reads the "list" array of a JSON object into BbAdBean items. If the key is
 * absent, the list stays null.
 */
package com.mirovex.v1.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BbAdList {

    @Expose
    @SerializedName("list")
    private List<BbAdBean> adList;

    public List<BbAdBean> getAdList() {
        return adList;
    }

    public void setAdList(List<BbAdBean> adList) {
        this.adList = adList;
    }
}
