/*
 * Generic envelope for a JSON server response read by Gson, where @SerializedName maps the keys
 * phone, code, msg, time, data and _ut to fields and data takes whatever type T the caller names.
 * @Expose only affects parsing when Gson is built to exclude fields without that annotation.
 */
package com.mirovex.v1.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerDataResult< T> {

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("time")
    @Expose
    private int time;


    @SerializedName("data")
    @Expose
    private T data;

    /**
     * The JSON key "_ut" is read into the field ut as a double.
     */
    @SerializedName("_ut")
    @Expose
    private double ut;



    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getUt() {
        return ut;
    }

    @Override
    public String toString() {
        // Every field except phone appears in the text.
        return "ServerDataResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", time=" + time +
                ", ut=" + ut +
                '}';
    }

    public void setUt(double ut) {
        this.ut = ut;
    }
}
