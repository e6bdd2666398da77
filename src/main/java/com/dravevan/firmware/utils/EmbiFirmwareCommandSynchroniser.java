package com.dravevan.firmware.utils;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.utils.EmbiCoreAPISynchronizer;
import com.dravevan.firmware.constants.EmbiCoreFirmwareUpgradeCommand;
import com.dravevan.firmware.core.EmbiCoreFirmwareUpgradeBootloader;

import java.util.Calendar;
import java.util.Date;

/**
 * This class is used to send a firmware-commands synchronously.
 */
public abstract class EmbiFirmwareCommandSynchroniser extends EmbiCoreAPISynchronizer {

	/**
	 * Static, so every synchroniser shares one last firmware command.
	 */
	private static EmbiCoreFirmwareUpgradeCommand lastCommand;


	/**
	 * Create an EmbiFirmwareCommandSynchroniser object
	 * 
	 * @param commandHandler
	 * @param command
	 */
	public EmbiFirmwareCommandSynchroniser(final EmbiCoreFirmwareUpgradeBootloader commandHandler, final EmbiCoreAPICommand command) {
		super(commandHandler, command);
	}
	/**
	 * Create an EmbiFirmwareCommandSynchroniser object
	 * @param commandHandler
	 * @param command
	 */
	public EmbiFirmwareCommandSynchroniser(final EmbiCoreFirmwareUpgradeBootloader commandHandler, final EmbiCoreFirmwareUpgradeCommand command) {
		// The firmware command is not passed to the parent. It is kept only in the shared static
		// field.
		super(commandHandler, null);
		setLastCommand(command);
	}

	/**
	 * return time in seconds elapsed since the given date
	 * 
	 * @param currentTimeOld
	 * @return the elapsed seconds
	 */
	private long elapsedSecondsSince(final Date currentTimeOld) {
		Calendar calendar = Calendar.getInstance();
		Date currentTimeNew = calendar.getTime();
		long differentielle = currentTimeNew.getTime() - currentTimeOld.getTime();
		// Integer division truncates, so 3999 ms counts as 3 seconds.
		return differentielle / 1000;
	}

	/**
	 * This method is used to pause a calling thread. It busy-waits until a
	 * notification is received from the distant EmbiDevice or 3 seconds
	 * have elapsed.
	 * 
	 * @return The notification sent by the EmbiDevice
	 */
	private EmbiNotificationDTO awaitNotification() {
		Calendar calendar = Calendar.getInstance();
		Date currentTimeOld = calendar.getTime();
		// Spins without sleeping. Because whole seconds are compared with <= 3, it gives up only
		// once 4 seconds have passed, and then returns null.
		while (synchronousNotification == null && elapsedSecondsSince(currentTimeOld) <= 3 ) {
		}
		return synchronousNotification;
	}

	private void setLastCommand(final EmbiCoreFirmwareUpgradeCommand command) {
		// Clears any earlier notification before the command is recorded, so awaitNotification
		// only ends on a notification that arrives afterwards.
		this.synchronousNotification = null;
		EmbiFirmwareCommandSynchroniser.lastCommand = command;

	}

	public static EmbiCoreFirmwareUpgradeCommand getLastSynchronousFirmwareCommand() {
		return EmbiFirmwareCommandSynchroniser.lastCommand;
	}

	@Override
	public abstract void commandToSynchronize() throws EmbiDeviceException;

}
