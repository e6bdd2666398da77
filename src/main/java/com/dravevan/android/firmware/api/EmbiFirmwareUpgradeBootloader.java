/*
 * Drives a device's firmware bootloader over USB OTG or Bluetooth and turns its asynchronous
 * replies into return values. An open method builds a controller, opens it, and then builds an
 * EmbiCoreFirmwareUpgradeBootloader on the controller's output stream and the shared
 * observableCmd; a session must be open before any command. Each command method wraps its send in
 * an EmbiFirmwareCommandSynchroniser keyed by a command code and returns getSynchronizedResult.
 * Meanwhile updateNewCommandRead decodes incoming bytes and hands the notification to the
 * synchroniser when its code matches the pending command. programFlash and readCRC also need
 * setHexFile first, and readCRC passes the expected CRC from its callback to its check through the
 * crc field.
 */
package com.dravevan.android.firmware.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.dravevan.android.api.ll.EmbiAndroidBluetoothController;
import com.dravevan.android.api.ll.EmbiAndroidController;
import com.dravevan.android.api.ll.EmbiAndroidOtgController;
import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObserver;
import com.dravevan.api.core.utils.EmbiCoreAPITools;
import com.dravevan.firmware.constants.EmbiCoreFirmwareUpgradeCommand;
import com.dravevan.firmware.core.EmbiCoreFirmwareUpgradeBootloader;
import com.dravevan.firmware.dto.EmbiFirmwareNotificationDTO;
import com.dravevan.firmware.utils.EmbiFirmwareCommandSynchroniser;
import com.dravevan.firmware.utils.EmbiFirmwareDataManager;

import java.util.Calendar;

/**
 * EmbiFirmwareUpgradeBootloader is allowing to access the bootloader
 * in order to update the firmware
 * 
 * 
 */
public class EmbiFirmwareUpgradeBootloader implements EmbiCoreCommandObserver {

	/**
     * Logger.
     */
    private static final EmbiAndroidLog logger = new EmbiAndroidLog(EmbiFirmwareUpgradeBootloader.class.toString());
	
	private static final String TAG = EmbiFirmwareUpgradeBootloader.class.getName();
	
	/**
     * Command observable.
     */
	private EmbiCoreCommandObservableImpl observableCmd;

    /**
     * Bootloader.
     */
    private EmbiCoreFirmwareUpgradeBootloader bootloader;
	
    /**
     * Operating system call handler.
     */
    private Handler mHighLevelHandler;
    
    /**
     * Set when a reply arrives and used only to log how long decoding took.
     */
    private long startTimeInMs;

    /**
     * Replaced by every open call; closeSession acts on whichever controller was built last.
     */
    EmbiAndroidController controller;
    
    /**
     * Hex records manager
     */
    private EmbiFirmwareDataManager hexRecords; 
    
    private EmbiNotificationDTO currentNotification;
    
    private int timeout;
    
    /**
     * Expected CRC, written inside readCRC's send callback and read after the reply; if
     * verifyFlash returns null it keeps the value from an earlier call.
     */
    private int crc;
    
    /********************************************** Methods for opening/closing a session **********************************************/
    
    /**
     * Constructor.
     * 
     * @param handler: OS handler for calling high level
     * @throws EmbiDeviceException
     */
    public EmbiFirmwareUpgradeBootloader(Handler handler) throws EmbiDeviceException {
        logger.i("EmbiFirmwareUpgradeBootloader : Started");

        this.mHighLevelHandler = handler;
        // Built before any session, with this object already registered, so each bootloader made
        // at open time gets the same observable.
        observableCmd=new EmbiCoreCommandObservableImpl();
        observableCmd.addObserver(this);
        currentNotification = null;
        
        logger.i("EmbiFirmwareUpgradeBootloader : Ended");
        
    }
    
    /**
     * @param usbDevice USB device to use for communication.
     * @throws EmbiDeviceException 
     */
	synchronized public final void openAPISession(UsbDevice usbDevice, int baudRate, Context context) throws EmbiDeviceException {
    	logger.v("openSession: OTG started");
        // The controller is given this object along with the device settings.
        controller = new EmbiAndroidOtgController(usbDevice, baudRate, this, context);
        openAPISessionCommon();
        logger.v("openSession: OTG ended");
    }

    /**
     * @param remoteDevice Bluetooth remote device to connect to
     * @throws EmbiDeviceException
     */
	synchronized public final void openAPISession(BluetoothDevice remoteDevice, boolean secureMode) throws EmbiDeviceException {
		logger.v("openSession: Bluetooth started");
        controller = new EmbiAndroidBluetoothController(this, remoteDevice, secureMode);
        openAPISessionCommon();
        logger.v("openSession:  Bluetooth ended");
    }

    /**
     * @throws EmbiDeviceException
     */
    synchronized private final void openAPISessionCommon() throws EmbiDeviceException {
    	logger.i("EmbiFirmwareUpgradeBootloader : opening session start");
    	// The API and firmware paths differ only here: this one calls openSession, the other
    	// openFirmwareSession.
    	controller.openSession();
        // Created after the controller is open so it writes to the live output stream; reopening
        // binds commands to the new link.
        bootloader = new EmbiCoreFirmwareUpgradeBootloader(controller.getOutputStream(), observableCmd, logger);
        // stateChange has an empty body in this class, so this call does nothing here.
        stateChange(EmbiCoreAPIState.CONNECTED_IDLE);
    	logger.i("EmbiFirmwareUpgradeBootloader : opening session end");
    }
    
    /**
     * @param usbDevice USB device to use for communication.
     * @throws EmbiDeviceException 
     */
	synchronized public final void openFirmwareSession(UsbDevice usbDevice, int baudRate, Context context) throws EmbiDeviceException {
    	logger.v("openSession: OTG started");
        controller = new EmbiAndroidOtgController(usbDevice, baudRate, this, context);
        openFirmwareSessionCommon();
        logger.v("openSession: OTG ended");
    }

    /**
     * @param remoteDevice Bluetooth remote device to connect to
     * @throws EmbiDeviceException
     */
	synchronized public final void openFirmwareSession(BluetoothDevice remoteDevice, boolean secureMode) throws EmbiDeviceException {
		logger.v("openSession: Bluetooth started");
        controller = new EmbiAndroidBluetoothController(this, remoteDevice, secureMode);
        openFirmwareSessionCommon();
        logger.v("openSession:  Bluetooth ended");
    }

    /**
     * @throws EmbiDeviceException
     */
    synchronized public final void openFirmwareSessionCommon() throws EmbiDeviceException {
    	logger.i("EmbiFirmwareUpgradeBootloader : opening session start");
        controller.openFirmwareSession();
        bootloader = new EmbiCoreFirmwareUpgradeBootloader(controller.getOutputStream(), observableCmd, logger);
        stateChange(EmbiCoreAPIState.CONNECTED_IDLE);
    	logger.i("EmbiFirmwareUpgradeBootloader : opening session end");
    }

    /**
     * @throws EmbiDeviceException
     */
    synchronized public final void closeSession() throws EmbiDeviceException {
    	logger.i("EmbiFirmwareUpgradeBootloader : closing session start");
        controller.closeSession();
        stateChange(EmbiCoreAPIState.DISCONNECTED);
    	logger.i("EmbiFirmwareUpgradeBootloader : closing session start");
    }
    
    /********************************************** Commands for bootloader **********************************************/
    
    public EmbiNotificationDTO readBootInfo() throws EmbiDeviceException
    {
    	// The command code given here is what updateNewCommandRead compares against to decide
    	// which reply completes this call.
    	EmbiFirmwareCommandSynchroniser commandSync = new EmbiFirmwareCommandSynchroniser(bootloader, EmbiCoreFirmwareUpgradeCommand.READ_BOOT_INFO) {
            @Override
            public void commandToSynchronize() throws EmbiDeviceException {
                bootloader.readBootInfo();
            }
        };

        EmbiNotificationDTO notification = commandSync.getSynchronizedResult();
        return notification;
    }
    
    public EmbiNotificationDTO eraseFlash() throws EmbiDeviceException
    {    
    	EmbiFirmwareCommandSynchroniser commandSync = new EmbiFirmwareCommandSynchroniser(bootloader, EmbiCoreFirmwareUpgradeCommand.ERASE_FLASH) {
            @Override
            public void commandToSynchronize() throws EmbiDeviceException {
                bootloader.eraseFlash();
            }
        };

        EmbiNotificationDTO notification = commandSync.getSynchronizedResult();
        return notification;
    }
    
    public EmbiNotificationDTO programFlash() throws EmbiDeviceException
    {
    	byte[] hexBlock = null;
    	boolean success = true;
    	int blockCount = 0;

    	// The left side runs first, so after a failed block one more block is taken from
    	// hexRecords but not sent before the loop exits.
    	while ((hexBlock = hexRecords.getNextHexRecordBlock()) != null && success == true) {
    		blockCount++;
    		// A final copy is needed because the anonymous class can only capture effectively
    		// final locals, and hexBlock is reassigned each pass.
    		final byte[] cpHexRecord = hexBlock;
    		EmbiFirmwareCommandSynchroniser commandSync = new EmbiFirmwareCommandSynchroniser(bootloader, EmbiCoreFirmwareUpgradeCommand.PROGRAM_FLASH) {
                @Override
                public void commandToSynchronize() throws EmbiDeviceException {
                    bootloader.programFlash(cpHexRecord);
                }
            };

            EmbiNotificationDTO notification = commandSync.getSynchronizedResult();
            
            // A missing reply counts the same as a failed one and stops any further block from
            // being programmed.
            if (notification == null || notification.isSuccess() == false) {
            	success = false;
            }
    	}
    	
    	// The caller gets a new notification carrying only the command and overall success, not
    	// the device's reply. Even an empty HEX file gives one (empty) block, so no block at all
    	// means the file could not be opened, which fails.
    	EmbiNotificationDTO notification;
    	
    	if (!success || blockCount == 0) {
    		notification = new EmbiNotificationDTO();
    		notification.setCommand(EmbiCoreFirmwareUpgradeCommand.PROGRAM_FLASH.getCommand());
    		notification.setSuccess(false);
    	}
    	else {
    		notification = new EmbiNotificationDTO();
    		notification.setCommand(EmbiCoreFirmwareUpgradeCommand.PROGRAM_FLASH.getCommand());
    		notification.setSuccess(true);
    	}
    	    
        return notification;
    }
    
    public EmbiNotificationDTO readCRC() throws EmbiDeviceException
    {
    	EmbiFirmwareCommandSynchroniser commandSync = new EmbiFirmwareCommandSynchroniser(bootloader, EmbiCoreFirmwareUpgradeCommand.READ_CRC) {
            @Override
            public void commandToSynchronize() throws EmbiDeviceException {
            	// The third value from verifyFlash, a sign-extended 16-bit CRC, is kept unsigned as the
            	// expected CRC for the comparison after the reply, and all three values are sent. A HEX
            	// file that cannot be opened sends nothing, so no reply comes.
            	int[] dataToSend = hexRecords.verifyFlash();
            	if (dataToSend != null) {
            		// For example, a third value of -2 gives crc 65534 (0xFFFE).
            		crc = dataToSend[2] & 0xFFFF;
            		bootloader.readCRC(dataToSend[0], dataToSend[1], dataToSend[2]);
            	}
            }
        };

        // When no reply came, a bare notification is made below so that the result always carries
        // the READ_CRC code and a success flag.
        EmbiNotificationDTO notification = commandSync.getSynchronizedResult();
    	// Only a two-element result is checked; any other shape, or none (no reply in time), marks
    	// the CRC as failed.
    	if (notification == null) {
    		notification = new EmbiNotificationDTO();
    		notification.setCommand(EmbiCoreFirmwareUpgradeCommand.READ_CRC.getCommand());
    	}
    	if(notification.getResultIntegerArrayData() != null && notification.getResultIntegerArrayData().length == 2) {
    		
    		// Reply element 1 goes before element 0 in the bytes, behind two zero bytes; replies
    		// 0x34 and 0x12 give bytes {0x00, 0x00, 0x12, 0x34}.
    		int crcReceived = EmbiFirmwareDataManager.toInt(new byte[] { 0x00, 0x00, (byte)notification.getResultIntegerArrayData()[1], (byte)notification.getResultIntegerArrayData()[0] });
    		// Any difference from the expected CRC marks the notification as failed; the device's
    		// values stay in the result array.
    		if (crc != crcReceived) {
    			notification.setSuccess(false);
    		}
    		else {
    			notification.setSuccess(true);
    		}
    	}
    	else {
    		notification.setSuccess(false);
    	}
        return notification;
    }
    
    public void jumpToApp() {
    	try {
			// Sent without a synchroniser, so no reply is awaited; a send error is only printed
			// and the caller cannot see it.
			bootloader.jumpToApp();
		} catch (EmbiDeviceException e) {
			e.printStackTrace();
		}
    }
    
    public EmbiNotificationDTO triggerBootloader() throws EmbiDeviceException
    {
    	// The reply awaited here is the one carrying the TRIGGER_BOOTLOADER command code.
    	EmbiFirmwareCommandSynchroniser commandSync = new EmbiFirmwareCommandSynchroniser(bootloader, EmbiCoreAPICommand.TRIGGER_BOOTLOADER) {
            @Override
            public void commandToSynchronize() throws EmbiDeviceException {
                bootloader.triggerBootloader();
            }
        };

        EmbiNotificationDTO notification = commandSync.getSynchronizedResult();
        return notification;
    }
    
    public EmbiNotificationDTO getInformations () throws EmbiDeviceException
    {
    	// Like triggerBootloader, this uses a core API command code rather than a firmware one.
    	EmbiFirmwareCommandSynchroniser commandSync = new EmbiFirmwareCommandSynchroniser(bootloader, EmbiCoreAPICommand.GET_INFORMATION) {
            @Override
            public void commandToSynchronize() throws EmbiDeviceException {
                bootloader.getInformation();
            }
        };

        EmbiNotificationDTO notification = commandSync.getSynchronizedResult();
        return notification;
    }
    
    /********************************************** Useful methods for firmware upgrade **********************************************/
    
    public void setHexFile(String path) {
    	// Each call builds a new manager for the path; programFlash and readCRC read hexRecords,
    	// so this must come first.
    	hexRecords = new EmbiFirmwareDataManager(path, logger);
    }
    
    /********************************************** Method for notifications handling **********************************************/
    
    private EmbiNotificationDTO generateNotification(byte[] data) {
        // Decoding is left to the bootloader object, which exists only after a session has been
        // opened.
        return bootloader.generateNotification(data);
    }

    
    @Override
    public void updateNewCommandRead(byte[] command) {
        logger.i("Firmware Command Response : "+EmbiCoreAPITools.byteToHexString(command));
        startTimeInMs = Calendar.getInstance().getTimeInMillis();

        EmbiNotificationDTO notification = null;
        try
        {
            // A decoding error is printed and swallowed; notification stays null, so nothing is
            // handed on and the pending command gets no reply from these bytes.
            notification = generateNotification(command);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        if(notification != null)
        {
        	// Firmware notifications
        	if (notification instanceof EmbiFirmwareNotificationDTO)
        	{
	        	// Firmware replies are matched by code against the pending firmware command. For
	        	// example, with READ_CRC pending, an ERASE_FLASH reply has a different code and is
	        	// dropped.
	        	if (EmbiFirmwareCommandSynchroniser.getLastSynchronousFirmwareCommand() != null 
	        			&& EmbiFirmwareCommandSynchroniser.getLastSynchronousFirmwareCommand().getCommand() == notification.getCommand())
	        	{
	        		EmbiFirmwareCommandSynchroniser.setSynchronousNotification(notification);
	        	}
        	}
        	// Generic notifications
        	else
        	{
	        	// Other notifications are matched against the pending core API command in the same
	        	// way.
	        	if (EmbiFirmwareCommandSynchroniser.getLastSynchronousCommand() != null 
	        			&& EmbiFirmwareCommandSynchroniser.getLastSynchronousCommand().getCommand() == notification.getCommand())
	        	{
	        		EmbiFirmwareCommandSynchroniser.setSynchronousNotification(notification);
	        	}
        	}
        }

        // The elapsed time covers decoding and handing the notification on, measured from when the
        // bytes arrived.
        long notificationGenerationTime = Calendar.getInstance().getTimeInMillis() - startTimeInMs;
        logger.i("Notification generation duration : " + notificationGenerationTime + " ms");
    }

    /**
     * Written commands are ignored; only reads drive the synchronisation.
     */
    @Override
    public void updateNewCommandWrite(byte[] command) {

    }

    @Override
    public void stateChange(EmbiCoreAPIState state) {

    }

	

}
