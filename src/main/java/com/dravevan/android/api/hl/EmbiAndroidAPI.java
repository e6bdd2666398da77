package com.dravevan.android.api.hl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dravevan.android.api.constant.EmbiMessageType;
import com.dravevan.android.api.ll.EmbiAndroidBluetoothController;
import com.dravevan.android.api.ll.EmbiAndroidController;
import com.dravevan.android.api.ll.EmbiAndroidOtgController;
import com.dravevan.android.api.ll.EmbiAndroidTCPIPController;
import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.android.api.watchdog.Watchdog;
import com.dravevan.android.api.watchdog.listener.WatchdogListener;
import com.dravevan.api.core.EmbiCoreAPI;
import com.dravevan.api.core.EmbiGen2Api;
import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.dto.EmbiTagDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObserver;
import com.dravevan.api.core.utils.EmbiCoreAPITools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives every frame read or written by the core API through the command observable and posts it
 * to the caller's Handler. Posts use the EmbiMessageType codes, so all traffic reaches the app as
 * queued Messages.
 */
public class EmbiAndroidAPI implements EmbiCoreCommandObserver, WatchdogListener {

	/** Log support */
	private final static String TAG = EmbiAndroidAPI.class.getName();

	/** Log manager */
	private static EmbiAndroidLog logger;

	/** Controller interface */
	EmbiAndroidController controller;

	/** Android API version */
	private final static String ANDROID_API_VERSION = "4.20.0";

	/* Internal handler to send messages */
	private Handler mHighLevelHandler;

	/**
	 * Command codes whose successful reply switches the state to continuous RFID. Replies to these
	 * commands arrive repeatedly while the operation runs.
	 */
	private List<Integer> listContinuousRfidCommands;

	private List<Integer> listContinuousBarcodeCommands;

	/**
	 * Embi Gen2 API
	 */
	private EmbiGen2Api embiGen2Api;

	/**
	 * Embi Core API
	 */
	private EmbiCoreAPI embiCoreAPI;

	/**
	 * Observable to be notify when new message is coming
	 */
	private EmbiCoreCommandObservableImpl observableCmd;

	/** Watchdog management */
	private boolean isWatchdogEnabled;

	/**
	 * Lets updateStatus keep a continuous state while replies to unrelated commands arrive.
	 */
	private EmbiCoreAPIState lastEmbiCoreAPIState;

	private Watchdog watchdog;

	/**
	 * The handler receives every message this class posts, so it must not be null. The logger is
	 * static, so creating another instance replaces the logger used by all instances.
	 */
	public EmbiAndroidAPI(final Handler mHandler) {

		/* Logger init */
		logger = new EmbiAndroidLog(TAG);

		// Internal handler to send messages
		mHighLevelHandler = mHandler;

		/*
		 * Create a list of continuous commands RFID wich returns a list of tag
		 * When one of those commands are received, we can validate the ongoing
		 * operation.
		 */
		this.listContinuousRfidCommands = new ArrayList<Integer>();
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.START_SEARCH_TAG.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.START_SEARCH_TAG_LIST.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.START_SEARCH_TAG_WITH_MASK.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.SEARCH_SINGLE_TAG.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.SEARCH_SINGLE_TAG_WITH_MASK.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.SEARCH_MULTIPLE_TAG.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.START_INVENTORY.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.START_INVENTORY_v2.getCommand());

		/*
		 * Add continuous Gen2 commands (operations send multiple times per tag
		 * found)
		 */
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.GEN2_CONTINUOUS_READ_OPERATION.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.GEN2_CONTINUOUS_WRITE_OPERATION.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.GEN2_CONTINUOUS_LOCK_OPERATION.getCommand());
		this.listContinuousRfidCommands.add((int) EmbiCoreAPICommand.GEN2_CONTINUOUS_KILL_OPERATION.getCommand());

		/*
		 * Create list of continuous commands BARCODE that returns a list of barcodes
		 * When one of those commands are received, we can validate the ongoing
		 * operation.
		 */
		this.listContinuousBarcodeCommands = new ArrayList<Integer>();
		this.listContinuousBarcodeCommands.add((int) EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand());

		// Init the observable of the commands read and written
		observableCmd = new EmbiCoreCommandObservableImpl();

		/*
		 * Add this API as an observer to the Observable class
		 */
		observableCmd.addObserver(this);
	}

	/**
	 * <b>Description</b>
	 * <p>
	 * Open a Bluetooth session to communicate with the passed Bluetooth device
	 * </p>
	 * <p>
	 * <b>WARNING!!! </b> If the Watchdog is disabled by openSession() parameter,
	 * user must use {@link EmbiAndroidAPI#launchWatchdog()} to activate it
	 * </p>
	 *
	 * @param bluetoothDevice
	 *            to communicate with
	 * @param encrypted
	 *            true if bluetooth pairing is encrypted
	 * @param watchdogActive
	 *            to specify if watchdog is active or not
	 * @throws EmbiDeviceException
	 */
	public final synchronized void openSession(BluetoothDevice bluetoothDevice, boolean encrypted, boolean watchdogActive)
			throws EmbiDeviceException {
		logger.v("openSession: Bluetooth started");

		/**
		 * Bluetooth controller is used
		 */
		if (this.watchdog != null) {
			this.closeSession();
		}
		controller = new EmbiAndroidBluetoothController(this, bluetoothDevice, encrypted);

		// Each overload only builds its controller; opening, API creation and the watchdog are
		// shared in openSessionCommon.
		this.openSessionCommon(watchdogActive);
		logger.v("openSession:  Bluetooth ended");
	}

	/**
	 * <b>Description</b>
	 * <p>
	 * Open a TCP session to communicate with the specific Dravevan IP address and TCP
	 * port.
	 * </p><br><p>
	 * <b>WARNING!!! </b> If the Watchdog is disabled by openSession() parameter,
	 * user must use {@link EmbiAndroidAPI#launchWatchdog()} to activate it
	 * </p>
	 * @param serverSocketAdress
	 *            is the server address.
	 * @param serverSocketPort
	 *            is the port server to connect
	 * @param watchdogActive
	 *            active watchdog to check the connectivity with the hardware
	 * @throws EmbiDeviceException
	 */
	public final synchronized void openSession(String serverSocketAdress, int serverSocketPort, boolean watchdogActive)
			throws EmbiDeviceException {
		logger.v("openSession: TCP started");

		/**
		 * TCP controller is used
		 */
		if (this.watchdog != null) {
			this.closeSession();
		}
		controller = new EmbiAndroidTCPIPController(this, serverSocketAdress, serverSocketPort);
		this.openSessionCommon(watchdogActive);
		logger.v("openSession: TCP ended");
	}

	/**
	 * Open a session over an OTG connection using the USB device
	 *
	 * @param usbDevice     usbDevice on which to open a connection
	 * @param baudRate      the value of the baud rate
	 * @param context       Context for usb
	 * @param watchdogActive to specify if watchdog is active or not
	 * @throws EmbiDeviceException
	 */
	public final synchronized void openSession(UsbDevice usbDevice, int baudRate, Context context, boolean watchdogActive)
			throws EmbiDeviceException {
		logger.v("openSession: OTG started");

		/**
		 * OTG controller is used
		 */
		if (this.watchdog != null) {
			this.closeSession();
		}
		controller = new EmbiAndroidOtgController(usbDevice, baudRate, this, context);
		this.openSessionCommon(watchdogActive);
		logger.v("openSession: OTG ended");
	}

	/**
	 * Communication opening (common part)
	 *
	 * @throws EmbiDeviceException
	 */
	private void openSessionCommon(boolean watchdogActivation) throws EmbiDeviceException {
		logger.v("openSession: started");

		/** Open physical session */
		this.controller.openSession();

		/** Instantiate API core in order to create frames */
		logger.v("openSession: instanciating EmbiCoreAPI");
		// The core API writes frames to the controller's output stream, so the controller must be
		// opened first. Sharing observableCmd routes every frame written and read back to this
		// class.
		this.embiCoreAPI = new EmbiCoreAPI(this.controller.getOutputStream(), null, this.observableCmd, logger);

		/** Instantiate API Gen2 in order to create frames */
		logger.v("openSession: instanciating EmbiGen2Api");
		// Gen2 frames are built on top of the core API, so this must follow its creation.
		this.embiGen2Api = new EmbiGen2Api(this.embiCoreAPI);

		/** Instantiate & start watchdog */
		this.isWatchdogEnabled = watchdogActivation;
		if (watchdogActivation) {
			// The watchdog pings through the core API, so it can only start once that exists.
			this.watchdog = new Watchdog(this.embiCoreAPI, this);
			this.watchdog.start();
		}

		/** Change the current state to "Connected and Idle" */
		this.stateChange(EmbiCoreAPIState.CONNECTED_IDLE);
		logger.v("openSession: ended");
	}

	/**
	 * Launch the watchdog
	 */
	public final void launchWatchdog() {

		/** Enable watchdog */
		this.isWatchdogEnabled = true;

		/** Init and launch the watchdog */
		if (this.watchdog != null) {
			this.watchdog.stop();
		}
		this.watchdog = new Watchdog(this.embiCoreAPI, this);
		// Requires an open session; before one, embiCoreAPI is still null.
		this.watchdog.start();
	}

	/**
	 * Close current session
	 *
	 * @throws EmbiDeviceException
	 */

	public final synchronized void closeSession() throws EmbiDeviceException {
		logger.v("closeSession: starting");

		// The watchdog is stopped before the link closes, so it does not keep pinging a closed
		// connection.
		if (this.watchdog != null) {
			this.watchdog.stop();
			this.watchdog = null;
		}

		// Throws a NullPointerException if no session was ever opened, because controller is then
		// null.
		this.controller.closeSession();

		/** Change the current state to "Disconnected" */
		this.stateChange(EmbiCoreAPIState.DISCONNECTED);
		logger.v("closeSession: instanciating EmbiCoreAPI");
	}

	/**
	 * Returns Dravevan API Core
	 *
	 * @return embi Core API
	 */
	public EmbiCoreAPI getEmbiCoreAPI() {
		return this.embiCoreAPI;
	}

	/**
	 * Returns Dravevan Gen2 API
	 *
	 * @return embi Gen2 API
	 */
	public EmbiGen2Api getEmbiGen2API() {
		return this.embiGen2Api;
	}

	/**
	 * Both APIs are null until the first session opens, and then the fallback text is returned.
	 */
	public String getAPICoreVersion() {
		if (this.embiCoreAPI != null) {
			return this.embiCoreAPI.getApiCoreVersion();
		}
		if (this.embiGen2Api != null) {
			return this.embiGen2Api.getApiCoreVersion();
		}
		return "unknown version";
	}

	public String getAndroidApiVersion() {
		return ANDROID_API_VERSION;
	}

	/**
	 * <p>
	 * <b>Description</b>
	 * <p>
	 * This method is called when a new notification has been received from the
	 * hardware. The callback includes the byte array received from the hardware
	 * and can be translated into EmbiNotificationDTO.
	 * </p>
	 *
	 * @param notification
	 *            is the byte array received from the protocol layer
	 *
	 */
	@Override
	public void updateNewCommandRead(byte[] notification) {
		/** Log the raw response */
		logger.v("Command Response : " + EmbiCoreAPITools.byteToHexString(notification));

		// For each frame the order is: raw frame, watchdog ping, high-level notification, then
		// status. The handler therefore gets the data messages before the STATUS_MESSAGE for the
		// same frame.
		long startDateInMs = Calendar.getInstance().getTimeInMillis();

		/** Send the raw frame as a low-level message */
		Message msg = this.mHighLevelHandler.obtainMessage(EmbiMessageType.LOW_LEVEL_MESSAGE.getCode(), "READ: "
				+ EmbiCoreAPITools.convertByteArrayToHexString(notification));
		// The raw frame is queued before parsing, so it still reaches the handler if
		// generateNotification throws.
		msg.sendToTarget();

		// The read starts in openSessionCommon before the core API exists; a frame that early
		// cannot be decoded.
		if (this.getEmbiCoreAPI() == null) {
			return;
		}

		/** Generate a notification */
		EmbiNotificationDTO newNotification = this.getEmbiCoreAPI().generateNotification(notification);

		/** If watchdog activated, then ping it */
		this.checkWatchdog(newNotification);

		/** Send the notification */
		this.sendNotification(newNotification);

		/** Update the current status */
		this.updateStatus(newNotification);

		// Measures the time spent handling one received frame, and is logged only at verbose
		// level.
		long duration = Calendar.getInstance().getTimeInMillis() - startDateInMs;

		Log.v("Duration", "Duration : " + duration + " ms");
	}

	/**
	 * The watchdog is null when it was never launched or after closeSession.
	 */
	private void checkWatchdog(EmbiNotificationDTO notification) {
		/** Ping the Watchdog only if requested */
		Watchdog currentWatchdog = this.watchdog;
		if (currentWatchdog != null && this.isWatchdogEnabled) {
			currentWatchdog.pingNotificationReceived(notification);
		}
	}

	/**
	 * Send notification to the function listening
	 *
	 * @param newNotification
	 */
	private void sendNotification(EmbiNotificationDTO newNotification) {
		// A successful inventory v2 reply with tags is split into one HIGH_LEVEL_MESSAGE per tag.
		// For example, 3 tags give 3 messages, each holding an array of length 1. An empty array
		// sends the original once, and any other reply is sent unchanged.
		if (newNotification.getCommand() == EmbiCoreAPICommand.START_INVENTORY_v2.getCommand()
				&& newNotification.getTagDTOArray() != null && newNotification.isSuccess()) {
			if (newNotification.getTagDTOArray().length > 0) {
				// Inventory v2 list of tags received, send a message for each
				for (EmbiTagDTO embiTag : newNotification.getTagDTOArray()) {
					// Each tag gets its own DTO because the messages are queued. Reusing one
					// object would let later tags overwrite earlier ones before the handler reads
					// them.
					EmbiNotificationDTO envoiNotification = new EmbiNotificationDTO();
					envoiNotification.setAntennaConfigurations(newNotification.getAntennaConfigurations());
					envoiNotification.setCommand(newNotification.getCommand());
					envoiNotification.setGen2SelectFilterDTO(newNotification.getGen2SelectFilterDTO());
					envoiNotification.setResultIntegerArrayData(newNotification.getResultIntegerArrayData());
					envoiNotification.setResultStringArrayData(newNotification.getResultStringArrayData());
					envoiNotification.setSuccess(newNotification.isSuccess());
					envoiNotification.setTagDTOArray(new EmbiTagDTO[] { embiTag });

					Message msg2 = this.mHighLevelHandler.obtainMessage(EmbiMessageType.HIGH_LEVEL_MESSAGE.getCode(),
							envoiNotification);
					msg2.sendToTarget();
				}
			}
			else
			{
				Message msg2 = this.mHighLevelHandler.obtainMessage(EmbiMessageType.HIGH_LEVEL_MESSAGE.getCode(),
						newNotification);
				msg2.sendToTarget();
			}
		} else {
			// Case of the another commands
			Message msg2 = this.mHighLevelHandler.obtainMessage(EmbiMessageType.HIGH_LEVEL_MESSAGE.getCode(),
					newNotification);
			msg2.sendToTarget();
		}
	}

	/**
	 * Check operation in progress according to the last notification received
	 *
	 * @param newNotification
	 */
	private void updateStatus(EmbiNotificationDTO newNotification) {

		/**
		 * Manage internal state: update the continuous operations or default to
		 * connected & idle. A failed command leaves the state unchanged.
		 */
		if (newNotification.isSuccess()) {
			// A continuous command switches to its continuous state, and a stop command returns to
			// idle. Other successful replies during a continuous operation keep that state, for
			// example a ping reply during an inventory. Otherwise the state is idle.
			if (this.listContinuousRfidCommands.contains(newNotification.getCommand())) {
				this.stateChange(EmbiCoreAPIState.CONNECTED_CONTINUOUS_RFID_OPERATION_ON);
			} else if (this.listContinuousBarcodeCommands.contains(newNotification.getCommand())) {
				this.stateChange(EmbiCoreAPIState.CONNECTED_CONTINUOUS_BARCODE_OPERATION_ON);
			} else if (newNotification.getCommand() == EmbiCoreAPICommand.STOP_OPERATION.getCommand()
					|| newNotification.getCommand() == EmbiCoreAPICommand.STOP_BARCODE.getCommand()) {
				// Both stop commands return to idle, whichever kind of continuous operation was
				// running.
				this.stateChange(EmbiCoreAPIState.CONNECTED_IDLE);
			} else if (this.lastEmbiCoreAPIState == EmbiCoreAPIState.CONNECTED_CONTINUOUS_RFID_OPERATION_ON
					|| this.lastEmbiCoreAPIState == EmbiCoreAPIState.CONNECTED_CONTINUOUS_BARCODE_OPERATION_ON) {
				// No actions
			} else {
				this.stateChange(EmbiCoreAPIState.CONNECTED_IDLE);
			}
		}
	}

	/**
	 * <p>
	 * <b>Description</b>
	 * <p>
	 * This method is called when a new command has been sent to the hardware.
	 * The callback includes the byte array sent to the hardware.
	 * </p>
	 *
	 * @param sentFrame
	 *            is the byte array sent to the hardware
	 */
	@Override
	public void updateNewCommandWrite(byte[] sentFrame) {

		// Every outgoing frame is logged and posted with a "WRITE: " prefix, mirroring the "READ:
		// " messages.
		logger.v("Command Request : " + EmbiCoreAPITools.byteToHexString(sentFrame));

		/** Send the raw frame as a low-level message */
		Message msg = this.mHighLevelHandler.obtainMessage(EmbiMessageType.LOW_LEVEL_MESSAGE.getCode(), "WRITE: "
				+ EmbiCoreAPITools.convertByteArrayToHexString(sentFrame));
		msg.sendToTarget();
	}

	/**
	 * <p>
	 * <b>Description</b>
	 * <p>
	 * This method is called when a new state has been raised from this API
	 * </p>
	 *
	 * @param newState
	 *            is the current API state
	 */
	@Override
	public void stateChange(EmbiCoreAPIState newState) {
		/** Remember the state for the continuous operation tracking */
		this.lastEmbiCoreAPIState = newState;

		/** Send new state */
		Message msg = this.mHighLevelHandler.obtainMessage(EmbiMessageType.STATUS_MESSAGE.getCode(), newState);
		// A message is posted even when the state is unchanged. Each successful reply during a
		// continuous operation therefore repeats the same STATUS_MESSAGE.
		msg.sendToTarget();
	}

	/**
	 * Only posts DEVICE_DISCONNECTED with a null object. The state is not changed and the session
	 * stays open; closeSession is left to the caller.
	 */
	@Override
	public void watchdogHardwareNotRespond() {
		logger.v("Watchdog: Hardware not respond. Started.");

		Message msg = this.mHighLevelHandler.obtainMessage(EmbiMessageType.DEVICE_DISCONNECTED.getCode(), null);
		msg.sendToTarget();

		logger.v("Watchdog: Hardware not respond. Ended");
	}

	/**
	 * Reported with the same message as a missing response, so the handler cannot tell the two
	 * causes apart.
	 */
	@Override
	public void watchdogSendPingCommandError() {
		logger.v("Watchdog: Send ping command error. Started.");

		Message msg = this.mHighLevelHandler.obtainMessage(EmbiMessageType.DEVICE_DISCONNECTED.getCode(), null);
		msg.sendToTarget();

		logger.v("Watchdog: Send ping command error. Ended");
	}
}
