package com.dravevan.embidroid.listener;

/**
 * Listener for the connection process in another thread
 *
 */
public interface BluetoothTabListener {
  /**
   * To display or hide the spinner
   * @param display spinner visibility state
   */
  void setDisplaySpinnerVisibility(int display);

  /**
   * To launch the Bluetooth request
   */
  void launchBluetoothRequest();

  /**
   * To launch the discovery process
   */
  void startDiscovery();

  /**
   * To stop the discovery process (after a successful connection for example)
   */
  void stopDiscovery();

  /**
   * To display the device is already on
   */
  void bluetoothAlreadyOn();

  /**
   * To display that the Bluetooth is not supported on the Android device in use
   */
  void bluetoothNotSupported();

  /**
   * To notify the connection process started and was successful
   */
  void connectionProcessStarted();

  /**
   * To notify that an user tried to connect manually to a Bluetooth address which
   * doesn't exist
   */
  void tryToConnectWithInvalidDevice(String macAddress);

  /**
   * To notify that the connection succeded but the scanner is in HID mode which is
   * not supported by the SDK
   */
  void connectionInHIDModeFail();

  /**
   * To notify that the connection has failed with an exception
   */
  void connectionProcessFailed(Exception e);
}
