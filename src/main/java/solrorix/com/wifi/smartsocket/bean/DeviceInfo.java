/*
 * An immutable did and name pair that Android can flatten into a Parcel and rebuild, so lists of
 * found sockets can travel between activities.
 */
package solrorix.com.wifi.smartsocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配网后找到的一个插座（checkdid 的结果），通过 Intent 的 ParcelableArrayList 交给 BindingActivity
 */
public class DeviceInfo implements Parcelable {

    private final String did;
    private final String name;

    public DeviceInfo(String did, String name) {
        this.did = did;
        this.name = name;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, did then name; changing one
     * order without the other swaps or corrupts the fields.
     */
    private DeviceInfo(Parcel in) {
        did = in.readString();
        name = in.readString();
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(name);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
