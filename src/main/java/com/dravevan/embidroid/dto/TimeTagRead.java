/*
 * Holds one read of an EPC with a time, an RSSI and a proximity; there are no setters, so the
 * values are fixed at construction.
 */
package com.dravevan.embidroid.dto;

public class TimeTagRead {
    private String epc;
    private long timeRead;
    private int rssi;
    private int proximity;

    public TimeTagRead(String epc, long time, int rssi, int proximity) {
        this.epc = epc;
        this.timeRead = time;
        this.rssi = rssi;
        this.proximity = proximity;
    }

    /**
     * Proximity defaults to 0.
     */
    public TimeTagRead(String epc, long time, int rssi) {
        this.epc = epc;
        this.timeRead = time;
        this.rssi = rssi;
        this.proximity = 0;
    }

    public String getEpc() {
        return epc;
    }

    public long getTimeRead() {
        return timeRead;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Placeholder for the given time, with an empty EPC string, RSSI 0 and proximity 0.
     */
    public static TimeTagRead getEmptyTag(long time) {
        return new TimeTagRead("", time, 0);
    }

    public int getProximity() {
        return proximity;
    }
}
