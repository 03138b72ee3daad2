/*
 * Small value holder for a string, an int and an optional view. Only the string and the int can be
 * written to and read from a Parcel.
 */
package cc.inches.fl.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SelectData implements Parcelable {

    public int intParam;
    public String strParam;
    public View view1;

    public SelectData() {
    }

    public SelectData(String strParam, int intParam, View view) {
        this.strParam = strParam;
        this.intParam = intParam;
        this.view1 = view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only intParam and strParam are written, with the int first. view1 is never parcelled, so
        // a copy rebuilt from a Parcel has a null view1.
        dest.writeInt(this.intParam);
        dest.writeString(this.strParam);
    }

    public static final Parcelable.Creator<SelectData> CREATOR = new Parcelable.Creator<SelectData>() {
        @Override
        public SelectData createFromParcel(Parcel source) {
            SelectData ob = new SelectData();
            // Fields must be read in the same order writeToParcel wrote them.
            ob.intParam = source.readInt();
            ob.strParam = source.readString();
            return ob;
        }

        @Override
        public SelectData[] newArray(int size) {
            return new SelectData[size];
        }
    };

}
