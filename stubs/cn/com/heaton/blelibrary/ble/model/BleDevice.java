// Stand-in for the heaton BLE library's BleDevice (not served; a device/service is not rebuilt): a tag's
// address, name and link state (0 disconnected, 1 connecting, 2 connected, as BluetoothProfile counts them).
package cn.com.heaton.blelibrary.ble.model;

import android.bluetooth.BluetoothProfile;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps a tag's address, name and link state, which is checked against BluetoothProfile's STATE_*
 * values, and writes them to a Parcel in that order; createFromParcel reads them back in the same
 * order.
 */
public class BleDevice implements Parcelable {
    private final String address;
    private final String name;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    public BleDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getBleAddress() { return address; }

    public String getBleName() { return name; }

    public int getConnectionState() { return connectionState; }

    public void setConnectionState(int state) { connectionState = state; }

    public boolean isConnected() { return connectionState == BluetoothProfile.STATE_CONNECTED; }

    public boolean isConnecting() { return connectionState == BluetoothProfile.STATE_CONNECTING; }

    public boolean isDisconnected() { return connectionState == BluetoothProfile.STATE_DISCONNECTED; }

    @Override
    public String toString() { return name + "(" + address + ") state " + connectionState; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeString(name);
        out.writeInt(connectionState);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            BleDevice d = new BleDevice(in.readString(), in.readString());
            d.connectionState = in.readInt();
            return d;
        }

        @Override
        public BleDevice[] newArray(int size) { return new BleDevice[size]; }
    };
}
