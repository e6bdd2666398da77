/*
 * Stand-in for FTDI's D2xx Android driver (com.ftdi.j2xx.D2xxManager, d2xx.jar), which no
 * registry serves. Only the members EmbiAndroidOtgController calls.
 */
package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

public class D2xxManager {

    /** USB vendor id of FTDI. */
    private static final int FTDI_VENDOR_ID = 0x0403;

    private static D2xxManager instance;

    private final List<UsbDevice> devices = new ArrayList<UsbDevice>();

    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    public static class FtDeviceInfoListNode {
        public int id;
        public String description;
    }

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /** Lists the attached FTDI devices and returns their number. */
    public synchronized int createDeviceInfoList(Context context) {
        devices.clear();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == FTDI_VENDOR_ID) {
                devices.add(device);
            }
        }
        return devices.size();
    }

    /** Fills up to numDevs nodes from the last createDeviceInfoList and returns how many. */
    public synchronized int getDeviceInfoList(int numDevs, FtDeviceInfoListNode[] deviceList) {
        int count = Math.min(numDevs, Math.min(deviceList.length, devices.size()));
        for (int i = 0; i < count; i++) {
            FtDeviceInfoListNode node = new FtDeviceInfoListNode();
            node.id = devices.get(i).getDeviceId();
            node.description = devices.get(i).getDeviceName();
            deviceList[i] = node;
        }
        return count;
    }

    /**
     * Opens the device. The serial line is, for now, a loopback (TX wired to RX): what is written
     * is read back.
     */
    public FT_Device openByUsbDevice(Context context, UsbDevice device) {
        try {
            PipedOutputStream tx = new PipedOutputStream();
            return new FT_Device(new PipedInputStream(tx, 4096), tx);
        } catch (IOException e) {
            return null;
        }
    }
}
