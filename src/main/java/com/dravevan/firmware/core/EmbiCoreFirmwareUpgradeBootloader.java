package com.dravevan.firmware.core;

import com.dravevan.api.core.EmbiCoreAPI;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.utils.EmbiCoreAPITools;
import com.dravevan.api.core.utils.GenericLogger;
import com.dravevan.firmware.constants.EmbiCoreFirmwareUpgradeCommand;
import com.dravevan.firmware.constants.EmbiCoreFirmwareUpgradeConstants;
import com.dravevan.firmware.dto.EmbiFirmwareNotificationDTO;
import com.dravevan.firmware.utils.EmbiCoreFirmwareUpgradeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Application layer of the device bootloader used for firmware upgrades
 * 
 *
 */
public class EmbiCoreFirmwareUpgradeBootloader extends EmbiCoreAPI {

	private EmbiCoreCommandObservableImpl commandObservable;
	private static GenericLogger logger;
	private OutputStream outputStream;
	Thread thread;

	public EmbiCoreFirmwareUpgradeBootloader(OutputStream rktWriter, EmbiCoreCommandObservableImpl commandObservable,
			GenericLogger logger) {
		super(rktWriter, null, commandObservable, logger);
		EmbiCoreFirmwareUpgradeBootloader.logger = logger;
		outputStream = rktWriter;
		this.commandObservable = commandObservable;
	}

	/**
	 * Write the byte list with a CRC
	 * 
	 * @param bytesList : byte list to write.
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	private void writeCollectionWithCrc(Collection<Byte> bytesList) throws EmbiDeviceException {
		logger.i("EmbiCoreAPI.writeWithCRC(Collection<Byte> bytesList)<DEB>");
		byte[] b = EmbiCoreAPITools.convertBytesListToByteArray(bytesList);
		writeWithCrc(b);
		logger.i("EmbiCoreAPI.writeWithCRC(Collection<Byte> bytesList)<FIN>");
	}

	/**
	 * Frames the bytes between SOF and EOT, escaping control bytes with DLE, and
	 * writes the frame to the output stream.
	 * 
	 * @param bytes : bytes to write
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	private synchronized void writeFrame(byte[] bytes) throws EmbiDeviceException {
		ArrayList<Byte> frame = new ArrayList<>();
		frame.add(EmbiCoreFirmwareUpgradeConstants.SOF);
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == EmbiCoreFirmwareUpgradeConstants.SOF || bytes[i] == EmbiCoreFirmwareUpgradeConstants.EOT
					|| bytes[i] == EmbiCoreFirmwareUpgradeConstants.DLE) {
				frame.add(EmbiCoreFirmwareUpgradeConstants.DLE);
			}
			frame.add(bytes[i]);
		}
		frame.add(EmbiCoreFirmwareUpgradeConstants.EOT);
		sentCommands.add(bytes[0]);
		if (commandObservable == null) {
			commandObservable = new EmbiCoreCommandObservableImpl();
		}
		byte[] protoBuffer = EmbiCoreAPITools.convertBytesListToByteArray(frame);
		commandObservable.notifyObserversWrite(protoBuffer);
		logger.i("EmbiCoreFirmwareUpdateBootloader Command Request : " + EmbiCoreAPITools.byteToHexString(protoBuffer)
				+ " " + protoBuffer.length);
		try {
			outputStream.write(protoBuffer);
		} catch (IOException e) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "IOException during write", e);
		}
	}

	/**
	 * Appends a CRC to the given bytes and writes them.
	 * 
	 * @param out : input byte
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	private void writeWithCrc(byte[] out) throws EmbiDeviceException {
		logger.i("EmbiCoreFirmwareUpdateBootloader.writeWithCRC(byte[] out)<DEB>");
		byte[] bytesCRC = EmbiCoreFirmwareUpgradeUtils.buildCRC(out);
		writeFrame(bytesCRC);
		logger.i("EmbiCoreFirmwareUpdateBootloader.writeWithCRC(byte[] out)<FIN>");
	}

	/**
	 * Erase Flash API remote command
	 * 
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	public final void eraseFlash() throws EmbiDeviceException {
		logger.i("EmbiCoreFirmwareUpdateBootloader.eraseFlash started.");
		writeWithCrc(EmbiCoreFirmwareUpgradeConstants.getRktMsgEraseFlash());
		logger.i("EmbiCoreFirmwareUpdateBootloader.eraseFlash ended.");
	}

	@Override
	public EmbiNotificationDTO generateNotification(byte[] data) {
		EmbiNotificationDTO notification = new EmbiFirmwareNotificationDTO();
		// Only bootloader frames (SOF) are DLE-escaped; main-protocol answers (0xAA) are taken as read.
		byte[] frame = data[0] == EmbiCoreFirmwareUpgradeConstants.SOF ? EmbiCoreFirmwareUpgradeUtils.unescapeFrame(data) : data;
		((EmbiFirmwareNotificationDTO) notification).setCommand(frame[EmbiCoreFirmwareUpgradeConstants.INDEX_CMD_CODE]);

		if (((EmbiFirmwareNotificationDTO) notification).getCommand() == EmbiCoreFirmwareUpgradeCommand.READ_BOOT_INFO
				.getCommand()
				|| ((EmbiFirmwareNotificationDTO) notification).getCommand() == EmbiCoreFirmwareUpgradeCommand.ERASE_FLASH
						.getCommand()
				|| ((EmbiFirmwareNotificationDTO) notification).getCommand() == EmbiCoreFirmwareUpgradeCommand.READ_CRC
						.getCommand()
				|| ((EmbiFirmwareNotificationDTO) notification).getCommand() == EmbiCoreFirmwareUpgradeCommand.PROGRAM_FLASH
						.getCommand()) {
			if (((EmbiFirmwareNotificationDTO) notification).getCommand() == EmbiCoreFirmwareUpgradeCommand.READ_BOOT_INFO
					.getCommand()) {
				((EmbiFirmwareNotificationDTO) notification).setIntegerResultPair(
						frame[EmbiCoreFirmwareUpgradeConstants.INDEX_FIRST_RESULT],
						frame[EmbiCoreFirmwareUpgradeConstants.INDEX_SECOND_RESULT]);
			} else {
				if (((EmbiFirmwareNotificationDTO) notification).getCommand() == EmbiCoreFirmwareUpgradeCommand.READ_CRC
						.getCommand()) {
					((EmbiFirmwareNotificationDTO) notification).setIntegerResultPair(
							frame[EmbiCoreFirmwareUpgradeConstants.INDEX_FIRST_RESULT],
							frame[EmbiCoreFirmwareUpgradeConstants.INDEX_SECOND_RESULT]);
				}
			}
		} else {
			notification = super.generateNotification(frame);
		}
		return notification;
	}

	/**
	 * JMP_TO_APP If only BootLoader is performed forced to APP
	 * 
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	public final void jumpToApp() throws EmbiDeviceException {
		logger.i("EmbiCoreFirmwareUpdateBootloader.jumpToApp started.");
		writeWithCrc(EmbiCoreFirmwareUpgradeConstants.getRktMsgJumpToApp());
		logger.i("EmbiCoreFirmwareUpdateBootloader.jumpToApp ended.");
	}

	/**
	 * Program the flash by sending = PROGRAM_FLASH + data byte list.
	 * 
	 * @param data : byte array
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	public final void programFlash(byte[] data) throws EmbiDeviceException {
		logger.i("EmbiCoreFirmwareUpdateBootloader.programFlash started.");
		Collection<Byte> l = new ArrayList<>();
		for (int i = 0; i < EmbiCoreFirmwareUpgradeConstants.getRktMsgProgramFlash().length; i++) {
			l.add(EmbiCoreFirmwareUpgradeConstants.getRktMsgProgramFlash()[i]);
		}
		for (int i = 0; i < data.length; i++) {
			l.add(data[i]);
		}
		writeCollectionWithCrc(l);
		logger.i("EmbiCoreFirmwareUpdateBootloader.programFlash ended.");
	}

	/**
	 * Get READ BOOT INFO APP and BOOT version
	 * 
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	public final void readBootInfo() throws EmbiDeviceException {
		logger.i("EmbiCoreFirmwareUpdateBootloader.ReadBootInfo started.");
		writeWithCrc(EmbiCoreFirmwareUpgradeConstants.getRktMsgReadBootInfo());
		logger.i("EmbiCoreFirmwareUpdateBootloader.ReadBootInfo ended.");
	}

	/**
	 * Request the CRC of the flash between two addresses
	 * 
	 * @param AddrBegin, begin address value
	 * @param AddrEnd,   end address value
	 * @param crcLength, the crc Length
	 * @throws EmbiDeviceException : EmbiCoreException
	 */
	public final void readCRC(int AddrBegin, int AddrEnd, int crcLength) throws EmbiDeviceException {
		logger.i("EmbiCoreFirmwareUpdateBootloader.readCRC started.");
		Collection<Byte> l = new ArrayList<>();
		for (int i = 0; i < EmbiCoreFirmwareUpgradeConstants.getRktMsgReadCRC().length; i++) {
			l.add(EmbiCoreFirmwareUpgradeConstants.getRktMsgReadCRC()[i]);
		}
		List<Byte> bl = (List<Byte>) EmbiCoreAPITools.getBytesListFromIntParameter(AddrBegin, 4);
		for (int j = bl.size() - 1; j >= 0; j--) {
			l.add(bl.get(j));
		}
		bl = (List<Byte>) EmbiCoreAPITools.getBytesListFromIntParameter(AddrEnd, 4);
		for (int j = bl.size() - 1; j >= 0; j--) {
			l.add(bl.get(j));
		}
		bl = (List<Byte>) EmbiCoreAPITools.getBytesListFromIntParameter(crcLength, 2);
		for (int j = bl.size() - 1; j >= 0; j--) {
			l.add(bl.get(j));
		}
		writeWithCrc(EmbiCoreAPITools.convertBytesListToByteArray(l));
		logger.i("EmbiCoreFirmwareUpdateBootloader.readCRC ended.");
	}
}
