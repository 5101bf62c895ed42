/*
 * Holds a terminal's specification strings, such as maker, model, size, power, current and
 * mounting type, and carries them across a Parcel. It is rebuilt only from a parcel, and its
 * thirteen strings are written and read back in one shared order. TerminalDetail relies on that
 * order when it nests this object.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalDatailData implements Parcelable {


    public String factory;
    public String model;//型号
    public String size;//长 x 宽 x 高
    public String material;//材质
    public String power;//功率
    public String workingPower;//工作功率
    /**
     * Kept as text, so a value such as 380V/2.5A is stored whole rather than split into voltage
     * and current.
     */
    public String capa;//电流(规格为:380V/2.5A)
    public String mainModel;//主表型号
    public String sensorModel;//传感器型号
    public String fanModel;//推流器型号
    public String warningLightModel;//告警灯型号
    public String installType;//安装方式
    public String thickness;//板厚
    /**
     * Every value is a string read in write order; because all thirteen share one type, a
     * reordering would not fail but would silently put values into the wrong fields.
     */
    protected TerminalDatailData(Parcel in) {
        factory = in.readString();
        model = in.readString();
        size = in.readString();
        material = in.readString();
        power = in.readString();
        workingPower = in.readString();
        capa = in.readString();
        mainModel = in.readString();
        sensorModel = in.readString();
        fanModel = in.readString();
        warningLightModel = in.readString();
        installType = in.readString();
        thickness = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(factory);
        dest.writeString(model);
        dest.writeString(size);
        dest.writeString(material);
        dest.writeString(power);
        dest.writeString(workingPower);
        dest.writeString(capa);
        dest.writeString(mainModel);
        dest.writeString(sensorModel);
        dest.writeString(fanModel);
        dest.writeString(warningLightModel);
        dest.writeString(installType);
        dest.writeString(thickness);
    }

    public static final Creator<TerminalDatailData> CREATOR = new Creator<TerminalDatailData>() {
        @Override
        public TerminalDatailData createFromParcel(Parcel source) {
            return new TerminalDatailData(source);
        }

        @Override
        public TerminalDatailData[] newArray(int size) {
            return new TerminalDatailData[size];
        }
    };
}
