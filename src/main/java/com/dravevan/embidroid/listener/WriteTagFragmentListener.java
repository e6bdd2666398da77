package com.dravevan.embidroid.listener;

/**
 * Interface to communicate with the write tag fragment
 */
public interface WriteTagFragmentListener {
    /**
     * Set the target where the data needs to be write with the data to write
     *
     * @param target where to write data on the tag
     * @param data which needs to be write
     */
    void setTarget(String target, String data);

    /**
     * Write data on the target given in the setTarget parameters
     *
     * @param workingTagToWrite corresponding to the tag where data needs to be write
     */
    void writeData(String workingTagToWrite);

    /**
     * Read data on the tag corresponding to the epc number given in parameters
     *
     * @param epcNumber corresponding to the epc number of the tag to find
     */
    void readData(int epcNumber);
}
