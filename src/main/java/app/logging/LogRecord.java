/*
 * One row of the log table. LogRecordAdapter maps each field to a column with a leading underscore
 * and fills them from query results. The _id is assigned by SQLite on insert and written back
 * through setId. DbFlowLogStore raises retry on each reinsert pass and puts the value 100 in arg1
 * to flag a row for deletion.
 */
package app.logging;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LogRecord extends BaseModel {
    /**
     * 0 until the record is first saved; hasRecord treats 0 as not stored.
     */
    private int id;
    private String data;
    private int retry;
    private int type;
    /**
     * The value 100 here makes DbFlowLogStore skip the row when reading and delete it later.
     */
    private int arg1;
    private int arg2;
    private String arg3;
    private String arg4;

    public LogRecord() {
    }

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

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public String getArg4() {
        return arg4;
    }

    public void setArg4(String arg4) {
        this.arg4 = arg4;
    }
}
