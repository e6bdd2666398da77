/*
 * Stand-in for FTDI's D2xx Android driver (com.ftdi.j2xx.D2xxManager, d2xx.jar), which no
 * registry serves. Only the members EmbiAndroidOtgController calls.
 */
package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.net.Socket;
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
     * Opens the device. Its serial line is carried over loopback TCP to the address in the
     * ftdi.reader setting (host:port), where the phone's host serves the device at its other end.
     */
    public FT_Device openByUsbDevice(Context context, UsbDevice device) {
        String[] address = System.getProperty("ftdi.reader").split(":");
        try {
            Socket line = new Socket(address[0], Integer.parseInt(address[1]));
            line.setTcpNoDelay(true);
            return new FT_Device(line.getInputStream(), line.getOutputStream());
        } catch (IOException e) {
            return null;
        }
    }
}
