/*
 * Plain holder for one statistics record, extending DBFlow's BaseModel;
 * StatisticsDeliverModelAdapter maps these fields one to one onto the `StatisticsDeliverModel`
 * table, using id as the auto-increment key and storing data and arg1 as text and every other
 * field as an integer.
 */
package com.mirovex.v1.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticsDeliverModel extends BaseModel {

    /**
     * Integer kind values; type is a plain int, so nothing here limits it to these constants.
     */
    public static final int KIND_A = 2;
    public static final int KIND_B = 1;
    public static final int KIND_C = 2;
    public static final int KIND_D = 3;
    public static final int KIND_E = 4;
    public static final int KIND_F = 5;
    public static final int KIND_G = 6;
    public static final int KIND_H = 7;
    public static final int KIND_I = 8;
    public static final int KIND_J = 9;

    /**
     * Stays 0 until a save assigns a key; the adapter treats an id of 0 or less as not yet stored.
     */
    private int id;

    private String data;

    private int type;

    private int retry;

    private String arg1;

    private int arg2;

    private int argStr1;

    private int argStr2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Writes the same field as setData, so getData returns whichever of the two was called last.
     */
    public void setUrl(String url) {
        this.data = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public int getArgStr1() {
        return argStr1;
    }

    public void setArgStr1(int argStr1) {
        this.argStr1 = argStr1;
    }

    public int getArgStr2() {
        return argStr2;
    }

    public void setArgStr2(int argStr2) {
        this.argStr2 = argStr2;
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and is absent at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KindValue {
    }
}
