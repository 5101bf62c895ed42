/*
 * Describes one node of a tree of dictionary entries that can be shown in a wheel picker and
 * passed between Android components as a Parcelable. Each node keeps its own numeric attribute
 * value, the label from attributesName and a list of child nodes of the same type. Parceling is
 * recursive: writeToParcel writes the children as a typed list, and the Parcel constructor
 * rebuilds them through the same CREATOR.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class Dict implements Parcelable, IPickerViewData {

    public long id;
    public String typeName;
    public String typeNameCn;
    public String attributesName;
    public int parentId;
    public int attributesValue;
    public List<Dict> children;

    /**
     * Reads fields in exactly the order writeToParcel writes them (long, three strings, two ints,
     * list), so the two methods must change together or every later field is read from the wrong
     * offset.
     */
    protected Dict(Parcel in) {
        id = in.readLong();
        typeName = in.readString();
        typeNameCn = in.readString();
        attributesName = in.readString();
        parentId = in.readInt();
        attributesValue = in.readInt();
        // Recursion point: each child is rebuilt by this class's own CREATOR, so the whole subtree
        // comes back in one call.
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Dict> CREATOR = new Creator<Dict>() {
        @Override
        public Dict createFromParcel(Parcel in) {
            return new Dict(in);
        }

        @Override
        public Dict[] newArray(int size) {
            return new Dict[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(typeName);
        dest.writeString(typeNameCn);
        dest.writeString(attributesName);
        dest.writeInt(parentId);
        dest.writeInt(attributesValue);
        // writeTypedList records the list length first, so a null or empty children list still
        // parcels and is read back by createTypedArrayList.
        dest.writeTypedList(children);
    }

    @Override
    public String toString() {
        return "Dict{" +
                "id=" + id +
                ", typeName='" + typeName + '\'' +
                ", typeNameCn='" + typeNameCn + '\'' +
                ", attributesName='" + attributesName + '\'' +
                ", parentId=" + parentId +
                ", attributesValue=" + attributesValue +
                ", children=" + children +
                '}';
    }

    @Override
    public String getPickerViewText() {
        // The picker shows attributesName as the row text, so a null name gives a blank or "null"
        // row, depending on the picker.
        return this.attributesName;
    }
}
