/*
 * Pairs an index with an error message, both kept as strings, for one failed entry of a task
 * import. It travels inside the errorList of TaskImportResult when that result is parcelled.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskImportErrorBean implements Parcelable {
    public String index;
    public String errMsg;

    public TaskImportErrorBean(String index, String errMsg) {
        this.index = index;
        this.errMsg = errMsg;
    }

    /**
     * Reads index and then errMsg, the same order writeToParcel writes them.
     */
    protected TaskImportErrorBean(Parcel in) {
        index = in.readString();
        errMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeString(errMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by createTypedArrayList in TaskImportResult to rebuild each error entry.
     */
    public static final Creator<TaskImportErrorBean> CREATOR = new Creator<TaskImportErrorBean>() {
        @Override
        public TaskImportErrorBean createFromParcel(Parcel in) {
            return new TaskImportErrorBean(in);
        }

        @Override
        public TaskImportErrorBean[] newArray(int size) {
            return new TaskImportErrorBean[size];
        }
    };
}
