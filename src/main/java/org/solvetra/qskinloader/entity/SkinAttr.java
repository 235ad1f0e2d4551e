package org.solvetra.qskinloader.entity;

import android.support.annotation.Keep;

/**
 * One skin attribute of a view: the view's own resource (default skin), or a plain value used by
 * the night skin (attrValueRefId is 0 then).
 */
@Keep
public class SkinAttr {

    public String attrName;

    public int attrValueRefId;

    public String attrValue;

    public SkinAttr(String attrName, int attrValueRefId) {
        this.attrName = attrName;
        this.attrValueRefId = attrValueRefId;
    }

    public SkinAttr(String attrName, String attrValue) {
        this.attrName = attrName;
        this.attrValue = attrValue;
    }
}
