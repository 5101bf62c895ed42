/*
 * Holds a fan terminal's code, size, plate thickness and working power, and carries them across a
 * Parcel. It extends the empty TerminalMoreData base. TerminalDetailFAN nests it, either by
 * creating an empty one or by reading it back from a parcel.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalDatailFANData extends TerminalMoreData implements Parcelable {

    public String terminalCode;
    public String size;//推流器长 * 宽 * 深
    public String thickness;//板厚
    public String workingPower;//工作功率

    /**
     * Leaves all four fields null; TerminalDetailFAN uses this to start with an empty detail
     * object.
     */
    public TerminalDatailFANData() {
    }

    public TerminalDatailFANData(String terminalCode, String size, String thickness, String workingPower) {
        this.terminalCode = terminalCode;
        this.size = size;
        this.thickness = thickness;
        this.workingPower = workingPower;
    }

    /**
     * Reads the four strings in write order; as with the other all-string types, a mismatch would
     * shift values without raising an error.
     */
    protected TerminalDatailFANData(Parcel in) {
        terminalCode = in.readString();
        size = in.readString();
        thickness = in.readString();
        workingPower = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(terminalCode);
        dest.writeString(size);
        dest.writeString(thickness);
        dest.writeString(workingPower);
    }

    public static final Creator<TerminalDatailFANData> CREATOR = new Creator<TerminalDatailFANData>() {
        @Override
        public TerminalDatailFANData createFromParcel(Parcel source) {
            return new TerminalDatailFANData(source);
        }

        @Override
        public TerminalDatailFANData[] newArray(int size) {
            return new TerminalDatailFANData[size];
        }
    };
}
