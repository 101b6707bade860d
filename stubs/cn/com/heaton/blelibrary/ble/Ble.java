// Stand-in for the heaton BLE library's Ble (not served; a device/service is not rebuilt): scans, links,
// reads, writes and notifications go to the StandInTag tags the run configures; callbacks arrive on the
// main looper. Each call the app makes is printed.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.BleFactory;
import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the library, which drives a real GATT link, every answer here comes at once from
 * StandInTag data. Reads succeed only for battery level 2A19 in service 180F. Notifications arrive
 * only on FFE1. A scan ignores scanFilter and reports each in-range tag with rssi 0 and an empty
 * scan record.
 */
public class Ble<T extends BleDevice> {
    private static final UUID BATTERY_SERVICE = UUID.fromString(UuidUtils.uuid16To128("180f"));
    private static final UUID BATTERY_LEVEL = UUID.fromString(UuidUtils.uuid16To128("2a19"));
    private static final UUID BUTTON = UUID.fromString(UuidUtils.uuid16To128("ffe1"));
    private static Ble<?> instance;

    private final Options options;
    private final Handler main = new Handler(Looper.getMainLooper());
    // Touched on the main looper only.
    private final Map<String, T> devices = new HashMap<>();
    private final Map<String, List<BleConnectCallback<T>>> links = new HashMap<>();
    private final Map<String, BleNotifyCallback<T>> notifies = new HashMap<>();
    private volatile BleScanCallback<T> scanning;
    private final Runnable scanEnd = this::stopScan;

    private Ble(Options options) {
        this.options = options;
    }

    public interface InitCallback {
        void success();

        void failed(int failedCode);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) instance;
    }

    public static Options options() {
        return new Options();
    }

    private static void log(String s) {
        System.out.println("Ble stand-in: " + s);
    }

    @SuppressWarnings("unchecked")
    private T device(String address) {
        String key = address.toUpperCase();
        T d = devices.get(key);
        if (d == null) {
            StandInTag tag = StandInTag.find(key);
            String name = tag == null ? null : tag.name;
            d = (T) (options.factory != null ? options.factory.create(key, name) : new BleDevice(key, name));
            devices.put(key, d);
        }
        return d;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, 0, 0);
        c.setValue(value);
        return c;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public void startScan(BleScanCallback<T> callback) {
        main.post(() -> {
            if (scanning != null) stopScan();
            log("scan for " + options.scanPeriod + " ms");
            scanning = callback;
            callback.onStart();
            for (StandInTag tag : StandInTag.all()) {
                if (!tag.inRange) continue;
                T d = device(tag.address);
                callback.onLeScan(d, 0, new byte[0]);
                if (options.wrapper != null) options.wrapper.onLeScan(d, 0, new byte[0]);
            }
            main.postDelayed(scanEnd, options.scanPeriod);
        });
    }

    public void stopScan() {
        BleScanCallback<T> cb = scanning;
        main.removeCallbacks(scanEnd);
        scanning = null;
        if (cb != null) main.post(cb::onStop);
    }

    public boolean isScanning() {
        return scanning != null;
    }

    public void connect(String address, BleConnectCallback<T> callback) {
        main.post(() -> connect(device(address), callback));
    }

    public void connect(T d, BleConnectCallback<T> callback) {
        main.post(() -> {
            String key = d.getBleAddress().toUpperCase();
            log("connect " + key);
            List<BleConnectCallback<T>> cbs = links.get(key);
            if (d.isConnected() && cbs != null) {
                cbs.add(callback);
                callback.onConnectionChanged(d);
                callback.onReady(d);
                return;
            }
            if (getConnectedDevices().size() >= options.maxConnectNum) {
                callback.onConnectException(d, BluetoothGatt.GATT_FAILURE);
                return;
            }
            d.setConnectionState(BluetoothProfile.STATE_CONNECTING);
            changed(d, callback);
            StandInTag tag = StandInTag.find(key);
            if (tag == null || !tag.inRange) {
                main.postDelayed(() -> {
                    d.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                    log("connect " + key + " timed out");
                    callback.onConnectTimeOut(d);
                }, options.connectTimeout);
                return;
            }
            cbs = new ArrayList<>();
            cbs.add(callback);
            links.put(key, cbs);
            d.setConnectionState(BluetoothProfile.STATE_CONNECTED);
            changed(d, callback);
            callback.onServicesDiscovered(d, null);
            callback.onReady(d);
            if (options.wrapper != null) options.wrapper.onReady(d);
        });
    }

    private void changed(T d, BleConnectCallback<T> callback) {
        callback.onConnectionChanged(d);
        if (options.wrapper != null) options.wrapper.onConnectionChanged(d);
    }

    public void disconnect(T d) {
        log("disconnect " + d.getBleAddress());
        linkLost(d.getBleAddress().toUpperCase());
    }

    void linkLost(String key) {
        main.post(() -> {
            List<BleConnectCallback<T>> cbs = links.remove(key);
            T d = devices.get(key);
            if (cbs == null || d == null) return;
            notifies.remove(key);
            d.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            for (BleConnectCallback<T> cb : cbs) cb.onConnectionChanged(d);
            if (options.wrapper != null) options.wrapper.onConnectionChanged(d);
        });
    }

    public List<T> getConnectedDevices() {
        List<T> list = new ArrayList<>();
        for (T d : devices.values()) if (d.isConnected()) list.add(d);
        return list;
    }

    public void readByUuid(T d, UUID service, UUID cha, BleReadCallback<T> callback) {
        main.post(() -> {
            StandInTag tag = StandInTag.find(d.getBleAddress());
            log("read " + d.getBleAddress() + " " + service + "/" + cha);
            if (tag == null || !d.isConnected() || !BATTERY_SERVICE.equals(service) || !BATTERY_LEVEL.equals(cha)) {
                callback.onReadFailed(d, BluetoothGatt.GATT_FAILURE);
            } else {
                callback.onReadSuccess(d, characteristic(cha, new byte[]{(byte) tag.battery}));
            }
        });
    }

    public void writeByUuid(T d, byte[] data, UUID service, UUID cha, BleWriteCallback<T> callback) {
        main.post(() -> {
            // A write never reaches a device: while linked, any service and characteristic UUID
            // succeeds, and the bytes are only recorded in StandInTag.WRITES.
            if (!d.isConnected()) {
                log("write to unlinked " + d.getBleAddress());
                callback.onWriteFailed(d, BluetoothGatt.GATT_FAILURE);
                return;
            }
            String entry = d.getBleAddress() + " " + service + "/" + cha + " " + hex(data);
            StandInTag.WRITES.add(entry);
            log("write " + entry);
            callback.onWriteSuccess(d, characteristic(cha, data));
        });
    }

    public void enableNotifyByUuid(T d, boolean enable, UUID service, UUID cha, BleNotifyCallback<T> callback) {
        main.post(() -> {
            String key = d.getBleAddress().toUpperCase();
            log((enable ? "enable" : "disable") + " notify " + key + " " + service + "/" + cha);
            if (!d.isConnected()) return;
            if (!enable) {
                notifies.remove(key + cha);
                return;
            }
            notifies.put(key + cha, callback);
            callback.onNotifySuccess(d);
        });
    }

    void fromTag(String key, byte[] value) {
        main.post(() -> {
            BleNotifyCallback<T> cb = notifies.get(key + BUTTON);
            T d = devices.get(key);
            if (cb == null || d == null || !d.isConnected()) {
                log("notify from " + key + " not delivered: no link or notify not enabled");
                return;
            }
            BluetoothGattCharacteristic c = characteristic(BUTTON, value);
            cb.onChanged(d, c);
            if (options.wrapper != null) options.wrapper.onChanged(d, c);
        });
    }

    @SuppressWarnings({"rawtypes"})
    public static class Options {
        // Of these options the stub reads only connectTimeout, scanPeriod, maxConnectNum, factory
        // and wrapper. The log, exception, auto-connect, repeat, filter and UUID settings are
        // stored but change nothing, unlike the library.
        boolean logBleEnable, throwBleException, autoConnect, ignoreRepeat;
        long connectTimeout = 10000L, scanPeriod = 10000L;
        int maxConnectNum = 7;
        ScanFilter scanFilter;
        UUID uuidService, uuidWriteCha, uuidReadCha, uuidNotifyCha;
        BleFactory factory;
        BleWrapperCallback wrapper;

        public Options setLogBleEnable(boolean b) { logBleEnable = b; return this; }

        public Options setThrowBleException(boolean b) { throwBleException = b; return this; }

        public Options setAutoConnect(boolean b) { autoConnect = b; return this; }

        public Options setIgnoreRepeat(boolean b) { ignoreRepeat = b; return this; }

        public Options setConnectTimeout(long ms) { connectTimeout = ms; return this; }

        public Options setMaxConnectNum(int n) { maxConnectNum = n; return this; }

        public Options setScanPeriod(long ms) { scanPeriod = ms; return this; }

        public Options setScanFilter(ScanFilter f) { scanFilter = f; return this; }

        public Options setUuidService(UUID u) { uuidService = u; return this; }

        public Options setUuidWriteCha(UUID u) { uuidWriteCha = u; return this; }

        public Options setUuidReadCha(UUID u) { uuidReadCha = u; return this; }

        public Options setUuidNotifyCha(UUID u) { uuidNotifyCha = u; return this; }

        public Options setFactory(BleFactory f) { factory = f; return this; }

        public Options setBleWrapperCallback(BleWrapperCallback cb) { wrapper = cb; return this; }

        @SuppressWarnings("unchecked")
        public <T extends BleDevice> Ble<T> create(Context context, InitCallback callback) {
            Ble<T> ble = new Ble<>(this);
            instance = ble;
            log("created: timeout " + connectTimeout + " ms, scan " + scanPeriod + " ms, max " + maxConnectNum + " links");
            callback.success();
            return ble;
        }
    }
}
