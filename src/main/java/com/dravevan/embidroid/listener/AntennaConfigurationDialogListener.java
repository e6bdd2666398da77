package com.dravevan.embidroid.listener;

/**
 * Callbacks from the antenna configuration dialog: one applies new settings, one cancels.
 */
public interface AntennaConfigurationDialogListener {

    /**
     * User changes configuration
     */
    public void changeConfiguration(boolean[] selectedAntennas, int rfOperation, int transmitPower, int rxSensitivity);

    /**
     * When user close the configuration dialog
     */
    public void cancelConfiguration(int[][][] preAntennaConfig);
}
