package com.dravevan.api.core;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.constants.EmbiCoreAPIConstants;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.dto.AntennaConfigurationDTO;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.dto.EmbiTagDTO;
import com.dravevan.api.core.dto.GEN2SelectFilterDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.EmbiCoreAPIObservable;
import com.dravevan.api.core.observer.EmbiCoreAPIObservableImpl;
import com.dravevan.api.core.observer.EmbiCoreAPIObserver;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.utils.EmbiCoreAPITools;
import com.dravevan.api.core.utils.GenericLogger;
import com.dravevan.api.core.utils.Slf4jLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Builds command frames for the device, writes them to the OutputStream after
 * EmbiCoreAPITools.buildCRC has processed them, and decodes answer frames in generateNotification.
 * Command methods only send, and their results come back later as frames passed to
 * generateNotification.
 */
public class EmbiCoreAPI {

	Thread thread;

	/**
	 * Set by getDeviceType. While it is true, a successful serial answer only updates deviceType
	 * and is not passed on as a serial string.
	 */
	private boolean serialRequested;
	/**
	 * This flag and productNameFailed are set when the matching identity request is answered with
	 * flag 0x03. updateDeviceType reads them.
	 */
	private boolean serialNumberFailed;
	private boolean productNameFailed;
	
	/**
	 * Together with productNameReceived, gates updateDeviceType. Set by either a successful or a
	 * 0x03 answer.
	 */
	private boolean serialNumberReceived;
	private boolean productNameReceived = false;
	
	private OutputStream outputStream;
	private EmbiCoreAPIObservable observable;
	/**
	 * The command byte (frame index 1) of every frame passed to sendCommand, in send order.
	 */
	protected List<Byte> sentCommands;
	
	/**
	 * Static, so every constructor call replaces it, and all instances log through the logger
	 * given to the most recent constructor.
	 */
	private static GenericLogger logger;
	
	/**
	 * deviceType : modele de tablette
	 */
	private String deviceType;	
    
    /**
     * Null when built by the first two constructors; sendCommand then creates one on first use.
     */
    private EmbiCoreCommandObservableImpl commandObservable;
    
    
	
	/**
	 * Uses an Slf4jLogger and no command observable.
	 */
	public EmbiCoreAPI(OutputStream outputStream, EmbiCoreAPIObserver observer) {
		serialRequested = false;
		serialNumberFailed = false;
		productNameFailed = false;
		observable = new EmbiCoreAPIObservableImpl();
		this.outputStream = outputStream;
		observable.addObserver(observer);
		sentCommands = new ArrayList<Byte>();
		logger = new Slf4jLogger(EmbiCoreAPI.class);
		deviceType = null;
	}
	
	/**
	 * The given logger becomes the static logger shared by all instances. deviceType is not
	 * assigned here and keeps its default of null.
	 */
	public EmbiCoreAPI(OutputStream outputStream, EmbiCoreAPIObserver observer, GenericLogger logger) {
		serialRequested = false;
		serialNumberFailed = false;
		productNameFailed = false;
		observable = new EmbiCoreAPIObservableImpl();
		this.outputStream = outputStream;
		observable.addObserver(observer);
		sentCommands = new ArrayList<Byte>();
		EmbiCoreAPI.logger = logger;
	}
	
	public EmbiCoreAPI(OutputStream outputStream, EmbiCoreAPIObserver observer, EmbiCoreCommandObservableImpl commandObservable) {
		serialRequested = false;
		serialNumberFailed = false;
		productNameFailed = false;
		observable = new EmbiCoreAPIObservableImpl();
		this.commandObservable = commandObservable;
		this.outputStream = outputStream;
		observable.addObserver(observer);
		sentCommands = new ArrayList<Byte>();
		logger = new Slf4jLogger(EmbiCoreAPI.class);
		deviceType = null;
	}

	/**
	 * The given logger replaces the static logger for all instances.
	 */
	public EmbiCoreAPI(OutputStream outputStream, EmbiCoreAPIObserver observer, EmbiCoreCommandObservableImpl commandObservable,
                GenericLogger logger) {
		serialRequested = false;
		serialNumberFailed = false;
		productNameFailed = false;
		observable = new EmbiCoreAPIObservableImpl();
		this.commandObservable = commandObservable;
		this.outputStream = outputStream;
		observable.addObserver(observer);
		sentCommands = new ArrayList<Byte>();
                EmbiCoreAPI.logger = logger;
		deviceType = null;
	}
	

	
	/**
	 * Derives the device type from which identity requests were answered with flag 0x03. If both
	 * failed, the type is embiPos; if only the serial failed, it is embiWayOpen. When the serial
	 * succeeded, deviceType was already set from the serial and is left unchanged.
	 */
	private void updateDeviceType() {
		logger.d("EmbiCoreAPI.extractDeviceTypeFromInvalidSerialNumberAndProductName started.");	
		if (serialNumberFailed){
			if (productNameFailed){
				deviceType = "embiPos";
			} else {
				deviceType = "embiWayOpen";
			}
		}		
		logger.d("EmbiCoreAPI.extractDeviceTypeFromInvalidSerialNumberAndProductName ended.");		
	}	
	
	// helper methods

	/**
	 * Send byte list message with crc to device.
	 * 
	 * @param bytesList
	 *            to be sent to device
	 * @throws EmbiDeviceException
	 *             if sending message to device failed
	 */
	private void writeCollectionWithCrc(Collection<Byte> bytesList) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.writeWithCRC(Collection<Byte> bytesList)<DEB>");
		// Collections built by the command methods are converted to an array and go through the
		// same checksum path as the fixed frames.
		writeBytesWithCrc(EmbiCoreAPITools.convertBytesListToByteArray(bytesList));
		logger.d("EmbiCoreAPI.writeWithCRC(Collection<Byte> bytesList)<FIN>");
	}

	/**
	 * Copy a field of a device message, limited to the bytes actually received.
	 * 
	 * @param bytes
	 *            device Message
	 * @param offset
	 *            start of the field
	 * @param length
	 *            announced length of the field
	 * @return the field bytes
	 */
	private static byte[] copyField(byte[] bytes, int offset, int length) {
		// An offset outside the array or a non-positive length gives an empty array instead of an
		// exception. Callers can therefore pass lengths read straight from the frame, including
		// negative ones from signed bytes.
		if (offset < 0 || offset >= bytes.length || length <= 0) {
			return new byte[0];
		}
		// The copy stops at the frame end. In a 20-byte frame, offset 13 with an announced length
		// of 10 copies only the 7 bytes from 13 to 19. extractGen2TagDTOArrayFromContinuous
		// advances its cursor by the returned length, not the announced one.
		return Arrays.copyOfRange(bytes, offset, offset + Math.min(length, bytes.length - offset));
	}

	/**
	 * Extract device type from SerialNumber
	 * 
	 * @param bytes
	 *            device Message
	 */
	private void extractDeviceTypeFromSerialNumber(byte[] bytes) {
		logger.d("EmbiCoreAPI.extractDeviceTypeFromSerialNumber started.");

		String serialNumber = "";
		// The serial text runs from byte 5 to the frame end, leaving out the two trailing bytes.
		// The frame needs at least 7 bytes, or copyOfRange throws.
		byte[] serialBuffer = java.util.Arrays.copyOfRange(bytes, 5, bytes.length - 2);
		try {
			serialNumber = new String(serialBuffer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			deviceType = "UNKNOWN";
			logger.e("UnsupportedEncodingException for get serial number" + serialBuffer, e);
		}

		deviceType = EmbiCoreAPITools.convertSerialToDeviceType(serialNumber, logger);
				
		logger.d("EmbiCoreAPI.extractDeviceTypeFromSerialNumber ended.");
	}

	/**
	 * Extract device actions from Device Actions Response
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractDeviceActionsFromCommand(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractDeviceActionsFromCommand started.");

		
		int[] integerArray = new int[2];
		// Layout for this and the other id/value answers: the id at byte 5 and a 4-byte value at 6
		// to 9, so the frame needs at least 10 bytes.
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);

		// 6 After dataLength we take 4 bytes
		byte[] action = new byte[4];
		action[0] = bytes[6];
		action[1] = bytes[7];
		action[2] = bytes[8];
		action[3] = bytes[9];

		integerArray[1] = EmbiCoreAPITools.toInt(action);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractDeviceActionsFromCommand ended.");
	}

	/**
	 * Extract GEN2SelectFilterDTO from the get select filter response
	 * 
	 * @param bytes
	 *            TCP Message
	 * @return the TagsDTO who contains filter information
	 */
	private GEN2SelectFilterDTO extractGen2SelectFilter(byte[] bytes) {

		logger.d("EmbiCoreAPI.extractGen2SelectFilterDTOFromCommand started.");

		GEN2SelectFilterDTO gEN2SelectFilterDTO;

		// Big-endian 16-bit length from bytes 3 and 4. Masking keeps a byte such as 0x80 from
		// sign-extending. Bytes 0x01 and 0x2C give 300.
		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;

		if (dataLength > 0) {
			boolean enabled = false;
			int status = EmbiCoreAPITools.byteToInt(bytes[5]);
			if (status == 1) {
				enabled = true;
			}

			int target = EmbiCoreAPITools.byteToInt(bytes[6]);

			// The pointer is a big-endian 32-bit value at bytes 7 to 10. A top byte of 0x80 or
			// more gives a negative int.
			int pointer = (bytes[7] << 24) & 0xFF000000;
			pointer |= (bytes[8] << 16) & 0x00FF0000;
			pointer |= (bytes[9] << 8) & 0x0000FF00;
			pointer |= bytes[10] & 0x000000FF;

			// The mask copied below is sized by what remains of the data, not by maskLength. The
			// data holds status (1), target (1), pointer (4) and mask length (2) before the mask,
			// so dataLength 12 gives 4 mask bytes. A dataLength of 8 or less gives an empty mask.
			// gen2SetSelectFilter announces the same 8 plus the mask bytes.
			int maskLength = (bytes[11] << 8) & 0x0000FF00;
			maskLength |= bytes[12] & 0x000000FF;

			// mask fills the rest of the data after status, target, pointer and mask length
			// bytes can be "0"
			byte[] tab = copyField(bytes, 13, dataLength - 1 - 1 - 4 - 2);

			String mask = EmbiCoreAPITools.byteToHexString(tab);

			gEN2SelectFilterDTO = new GEN2SelectFilterDTO(enabled, target, pointer, maskLength, mask);
		} else {
			// With no data, the notification carries a null filter.
			gEN2SelectFilterDTO = null;
			logger.d("EmbiCoreAPI.extractGen2SelectFilterDTOFromCommand ended.");
		}

		return gEN2SelectFilterDTO;
	}

	/**
	 * Extract performance settings
	 * 
	 * @param bytes
	 *            of the TCP Message
	 * @param eventAPIDTO
	 */
	private void extractPerformanceSettings(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractPerformanceSettingsFromCommand started.");
		// integerArray contains performance setting ID and value

		int[] integerArray = new int[2];
		// Same layout as the device actions answer. setPerformanceSettings sends the matching
		// 1-byte id and 4-byte value.
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);

		// 6 After dataLength we take 4 bytes
		byte[] value = new byte[4];
		value[0] = bytes[6];
		value[1] = bytes[7];
		value[2] = bytes[8];
		value[3] = bytes[9];

		integerArray[1] = EmbiCoreAPITools.toInt(value);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractPerformanceSettingsFromCommand ended.");
	}

	/**
	 * Extract antenna group
	 * 
	 * @param bytes
	 *            of the TCP Message
	 * @param eventAPIDTO
	 */
	private void extractAntennaSwitchGroup(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractAntennaSwitchGroupFromCommand started.");
		// integerArray contains groupID, switchValue and the antenna IDs

		int groupID = EmbiCoreAPITools.byteToInt(bytes[5]);

		byte[] switchValue = new byte[2];
		switchValue[0] = bytes[6];
		switchValue[1] = bytes[7];
		int switchValueInt = EmbiCoreAPITools.toInt(switchValue);

		// The antenna count at byte 8 is capped by the bytes after it, so a count of 4 with only 2
		// bytes left gives 2 ids. The result holds the group id, the 16-bit switch value, then the
		// antenna ids.
		int numberOfAntenna = Math.max(0, Math.min(EmbiCoreAPITools.byteToInt(bytes[8]), bytes.length - 9));

		int[] integerArray = new int[numberOfAntenna + 2];
		integerArray[0] = groupID;
		integerArray[1] = switchValueInt;

		int j = 9;
		for (int i = 0; i < numberOfAntenna; i++) {
			integerArray[i + 2] = EmbiCoreAPITools.byteToInt(bytes[j]);
			j++;
		}

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractAntennaSwitchGroupFromCommand ended.");
	}

	/**
	 * Decodes the tag list of inventory, barcode, search and buffer answers. The layout depends on
	 * the command byte. Inventory and barcode answers have a count byte at 5 and records from 6.
	 * Search answers have records from 5, with the count taken as dataLength / 16. Buffer contents
	 * have a two-byte count at 5 and 6 and records from 7. Any other command is read as one record
	 * from the frame start. Returns an empty array when dataLength is 0.
	 */
	private EmbiTagDTO[] extractTagDTOArray(byte[] bytes) {

		logger.d("EmbiCoreAPI.extractTagDTOArrayFromCommand started.");
		int j = 5;
		byte command = bytes[1];

		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;

		List<EmbiTagDTO> tagDTOList = new ArrayList<EmbiTagDTO>();

		if (dataLength > 0) {
			int nbTag;

			String rssi = "";

			if (command == EmbiCoreAPICommand.START_INVENTORY.getCommand()
					|| command == EmbiCoreAPICommand.START_INVENTORY_v2.getCommand()
					|| command == EmbiCoreAPICommand.START_SINGLE_BARCODE.getCommand()
					|| command == EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand()
					|| command == EmbiCoreAPICommand.GEN2_IDS_SL900A_START_INVENTORY.getCommand()) {
				// Masked so that counts from 128 to 255 stay positive.
				nbTag = bytes[5] & 0xFF;
				j = 6;
			} else if (command == EmbiCoreAPICommand.START_SEARCH_TAG_LIST.getCommand()
					|| command == EmbiCoreAPICommand.START_SEARCH_TAG_WITH_MASK.getCommand()
					|| command == EmbiCoreAPICommand.START_SEARCH_TAG.getCommand()) {
				// Each search record is 16 bytes, so a dataLength of 48 gives 3 tags. A remainder
				// under 16 bytes is ignored.
				nbTag = dataLength / 16;
			} else if (command == EmbiCoreAPICommand.GET_BUFFER_CONTENTS.getCommand()) {
				nbTag = (bytes[5] << 8) + bytes[6];
				j = 7;
			} else {
				nbTag = 1;
				j = 0;
			}
			try {
				for (int i = 0; i < nbTag; i++) {

					// Records stop once the cursor reaches the frame end. A count larger than the
					// frame therefore yields fewer tags, not an exception.
					if (j < bytes.length) {

						EmbiTagDTO tagDTO = new EmbiTagDTO();
						if (command != EmbiCoreAPICommand.START_SINGLE_BARCODE.getCommand()
								&& command != EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand()) {

							// Fixed 16-byte records: 12 EPC bytes followed by a 4-byte RSSI.
							if (command == EmbiCoreAPICommand.START_INVENTORY.getCommand()
									|| command == EmbiCoreAPICommand.START_SEARCH_TAG.getCommand()
									|| command == EmbiCoreAPICommand.START_SEARCH_TAG_WITH_MASK.getCommand()
									|| command == EmbiCoreAPICommand.START_SEARCH_TAG_LIST.getCommand()) {

								// Put every epc and rssi(x 16 bytes) in a byte array
								byte[] tab = new byte[16];

								// A short final record is padded with zero bytes instead of
								// reading past the frame.
								for (int z = 0; z < tab.length; z++) {
									if (j < bytes.length)
										tab[z] = bytes[j++];
								}

								String resu = EmbiCoreAPITools.byteToHexString(tab);

								// With two hex digits per byte, characters 0 to 23 are the 12 EPC
								// bytes and 24 to 31 the RSSI. The RSSI is read as an unsigned
								// 32-bit value and narrowed by intValue, so FFFFFFFF becomes -1
								// and 00000050 becomes 80.
								rssi = resu.substring(24, 32);
								BigInteger rssiValue = new BigInteger(rssi, 16);

								tagDTO.setEpc(resu.substring(0, 24));
								tagDTO.setRssi(rssiValue.intValue());
								tagDTO.setType("SGTIN");
							} else if (command == EmbiCoreAPICommand.START_INVENTORY_v2.getCommand()
									|| command == EmbiCoreAPICommand.GET_BUFFER_CONTENTS.getCommand()) {

								// Size of the epc
								int sLenght = bytes[j++];
								// The EPC length is the signed byte just read, so 0x80 or more
								// gives a negative size. The NegativeArraySizeException caught
								// below then ends the loop. EPC bytes missing past the frame end
								// stay zero.
								byte[] tab = new byte[sLenght];
								// get epc bytes
								for (int k = 0; k < sLenght; k++) {
									if (j < bytes.length)
										tab[k] = bytes[j++];
								}
								tagDTO.setEpc(EmbiCoreAPITools.byteToHexString(tab));
								tagDTO.setType("SGTIN");
							}
						} else {
							// The barcode length byte is read as a signed value.
							int length = bytes[j++];
							String tab = EmbiCoreAPITools.byteToHexString(bytes);
							// Indices are in hex characters of the whole frame, starting at j*2.
							// The clamp keeps the end between that start and the string end. A
							// negative length gives an empty code, and an overlong one stops at
							// the frame end. With j = 7 and length 10, the code is characters 14
							// to 23.
							int end = Math.max(j * 2, Math.min(j * 2 + length, tab.length()));
							String epc = tab.substring(j * 2, end);
							tagDTO.setEpc(epc);
							tagDTO.setType("barCode");
						}

						tagDTOList.add(tagDTO);
					}

				}
			} catch (NegativeArraySizeException e) {
				// Tags decoded before the exception are kept and returned.
				logger.e("NegativeArraySizeException", e);
			}
		}

		EmbiTagDTO[] tagDTOArray = new EmbiTagDTO[tagDTOList.size()];
		tagDTOArray = tagDTOList.toArray(tagDTOArray);

		logger.d("EmbiCoreAPI.extractTagDTOArrayFromCommand ended.");
		return tagDTOArray;
	}

	/**
	 * Extract antenna switch sequence
	 * 
	 * @param bytes
	 *            of the TCP Message
	 * @param eventAPIDTO
	 */
	private void extractAntennaSwitchSequence(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractAntennaSwitchSequenceFromCommand started.");
		// integerArray contains switchSequenceId and antenna ID's

		int switchSequenceId = EmbiCoreAPITools.byteToInt(bytes[5]);

		// The count at byte 6 is capped by the bytes after it. The result is the sequence id
		// followed by the antenna ids.
		int totalNumberOfAntenna = Math.max(0, Math.min(EmbiCoreAPITools.byteToInt(bytes[6]), bytes.length - 7));

		int[] integerArray = new int[totalNumberOfAntenna + 1];
		integerArray[0] = switchSequenceId;

		int j = 7;
		for (int i = 0; i < totalNumberOfAntenna; i++) {

			// after the total number of antennas we take n bytes (n = total number of
			// antennas)
			integerArray[i + 1] = EmbiCoreAPITools.byteToInt(bytes[j]);
			j++;
		}

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractAntennaSwitchSequenceFromCommand ended.");
	}

	/**
	 * Extract Gen2TagDTO from a continuous GEN2 operation response
	 * 
	 * @param bytes
	 * @return an array of Gen2TagDTO
	 */
	private EmbiTagDTO[] extractGen2TagDTOArrayFromContinuous(byte[] bytes) {

		// Decodes continuous read, write, lock and kill answers. Read and write answers carry a
		// memory bank position at byte 5, which moves the tag count to byte 6. Lock and kill
		// answers have the count at byte 5. Returns null when dataLength is 0 and an empty array
		// when the count is 0.
		logger.d("EmbiCoreAPI.extractGen2TagDTOArrayFromContinuousGEN2Command started.");

		EmbiTagDTO[] tagDTOArray = null;

		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;
		int j;
		int position = -1;

		if (dataLength > 0) {

			if (bytes[1] == EmbiCoreAPICommand.GEN2_CONTINUOUS_READ_OPERATION.getCommand()
					|| bytes[1] == EmbiCoreAPICommand.GEN2_CONTINUOUS_WRITE_OPERATION.getCommand()) {
				// Signed byte. Only 0 to 3 select a bank below; any other value leaves the bank
				// data unset.
				position = bytes[5];
				j = 6;
			} else {
				j = 5;
			}

			// Signed count, so 0x80 or more reads as negative and gives no tags.
			int numberOfRFIDTag = bytes[j++];
			List<EmbiTagDTO> tagDTOList = new ArrayList<EmbiTagDTO>();

			if (numberOfRFIDTag > 0) {
				// The loop also stops at the frame end, so a count larger than the data cannot
				// overrun.
				for (int i = 0; i < numberOfRFIDTag && j < bytes.length; i++) {

					EmbiTagDTO tagDTO = new EmbiTagDTO();
					tagDTO.setType("SGTIN");

					// Each record holds a signed EPC length byte and the EPC. Read answers then
					// add a 16-bit big-endian length and that much bank data.
					int rfidDataLength = bytes[j++];

					// bytes can be "0"
					byte[] tab = copyField(bytes, j, rfidDataLength);
					// The cursor moves by the bytes actually copied. A zero or negative length
					// copies nothing, and the next field starts right after the length byte.
					j += tab.length;

					tagDTO.setEpc(EmbiCoreAPITools.byteToHexString(tab));

					if (bytes[1] == EmbiCoreAPICommand.GEN2_CONTINUOUS_READ_OPERATION.getCommand()) {

						int rfidAdditionalDataLength = 0;
						// The two-byte length is read only when both bytes are present. Otherwise
						// it stays 0 and no bank data is taken.
						if (j + 1 < bytes.length) {
							rfidAdditionalDataLength = (bytes[j++] << 8) & 0x0000FF00;
							rfidAdditionalDataLength |= bytes[j++] & 0x000000FF;
						}

						// bytes can be "0"
						tab = copyField(bytes, j, rfidAdditionalDataLength);
						j += tab.length;

						// Positions 0, 1, 2 and 3 fill the reserved, EPC, TID and user memory
						// fields.
						if (position == 0) {
							tagDTO.setReservedBankData(EmbiCoreAPITools.byteToHexString(tab));
						} else if (position == 1) {
							tagDTO.setEpcBankData(EmbiCoreAPITools.byteToHexString(tab));
						} else if (position == 2) {
							tagDTO.setTidBankData(EmbiCoreAPITools.byteToHexString(tab));
						} else if (position == 3) {
							tagDTO.setUserMemoryBankData(EmbiCoreAPITools.byteToHexString(tab));
						}
					}

					// if tag is empty
					if (tagDTO.getEpc() != null && tagDTO.getType() != null) {
						tagDTOList.add(tagDTO);
					}
				}

			}

			tagDTOArray = new EmbiTagDTO[tagDTOList.size()];
			tagDTOArray = tagDTOList.toArray(tagDTOArray);

			logger.d("EmbiCoreAPI.extractGen2TagDTOArrayFromContinuousGEN2Command ended.");
		}

		return tagDTOArray;
	}

	/**
	 * Extract read behaviour
	 * 
	 * @param bytes TCP Message
	 * @param eventAPIDTO
	 */
	private void extractReadBehaviour(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractReadBehaviuorFromCommand started.");
		// integerArray contains behaviour ID and the value

		int[] integerArray = new int[2];
		// Same id/value layout. setReadBehaviour sends the matching 1-byte id and 4-byte value.
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);

		// 6 After dataLength we take 4 bytes
		byte[] value = new byte[4];
		value[0] = bytes[6];
		value[1] = bytes[7];
		value[2] = bytes[8];
		value[3] = bytes[9];

		integerArray[1] = EmbiCoreAPITools.toInt(value);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractReadBehaviuorFromCommand ended.");
	}

	/**
	 * Extract Gen2TagDTO from a unitary GEN2 read response
	 * 
	 * @param bytes
	 * @return an array who contains one Gen2TagDTO
	 */
	private EmbiTagDTO[] extractGen2TagDTOArrayFromUnitary(byte[] bytes) {

		logger.d("EmbiCoreAPI.extractGen2TagDTOArrayFromUnitaryGEN2Command started.");

		EmbiTagDTO[] tagDTOArray = null;

		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;

		if (dataLength > 0) {

			// Unitary read layout: bank at byte 5, a 16-bit big-endian data length at 6 and 7, and
			// data from byte 8. This answer is parsed with no EPC field, so the tag gets the fixed
			// text N/A.
			int bank = bytes[5];
			List<EmbiTagDTO> tagDTOList = new ArrayList<EmbiTagDTO>();

			EmbiTagDTO tagDTO = new EmbiTagDTO();
			tagDTO.setType("SGTIN");
			tagDTO.setEpc("N/A");

			int j = 6;
			int rfidAdditionalDataLength = (bytes[j++] << 8) & 0x0000FF00;
			rfidAdditionalDataLength |= bytes[j++] & 0x000000FF;

			// bytes can be "0"
			byte[] tab = copyField(bytes, j, rfidAdditionalDataLength);

			if (bank == 0) {
				tagDTO.setReservedBankData(EmbiCoreAPITools.byteToHexString(tab));
			} else if (bank == 1) {
				tagDTO.setEpcBankData(EmbiCoreAPITools.byteToHexString(tab));
			} else if (bank == 2) {
				tagDTO.setTidBankData(EmbiCoreAPITools.byteToHexString(tab));
			} else if (bank == 3) {
				tagDTO.setUserMemoryBankData(EmbiCoreAPITools.byteToHexString(tab));
			}

			// if tag is empty
			if (tagDTO.getEpc() != null && tagDTO.getType() != null) {
				tagDTOList.add(tagDTO);
			}

			tagDTOArray = new EmbiTagDTO[tagDTOList.size()];
			tagDTOArray = tagDTOList.toArray(tagDTOArray);

			logger.d("EmbiCoreAPI.extractGen2TagDTOArrayFromUnitaryGEN2Command ended.");
		}

		return tagDTOArray;
	}

	/**
	 * Extract GEN2IDSData
	 * @param bytes TCP Message
	 * @return the GEN2 IDS Data
	 */
	private String extractGen2IdsData(byte[] bytes) {
		logger.d("EmbiCoreAPI.extractGEN2IDSDataFromCommand started.");

		String gen2IdsData = null;
		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;
		
		// The whole data field is returned as hex, cut to the bytes present. A zero dataLength
		// returns null, and the caller then sets no result.
		if (dataLength > 0){
			
			//bytes can be "0"
			byte[] tab = copyField(bytes, 5, dataLength);
			
			gen2IdsData = EmbiCoreAPITools.byteToHexString(tab);			
		}
		
		logger.d("EmbiCoreAPI.extractGEN2IDSDataFromCommand ended.");
		
		return gen2IdsData;
	}
	
	/**
	 * Extract TCP Port Number
	 * 
	 * @param bytes
	 *            tcp message
	 * @param eventAPIDTO
	 */
	private void extractTcpPortNumber(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractTcpPortNumberFromCommand started.");
		// integerArray contains the TCP Port Number

		int[] integerArray = new int[1];

		byte[] tcpPortArray = new byte[2];
		// Port from bytes 5 and 6, matching the 2-byte port that setTcpPortNumber sends.
		tcpPortArray[0] = bytes[5];
		tcpPortArray[1] = bytes[6];

		integerArray[0] = EmbiCoreAPITools.toInt(tcpPortArray);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractTcpPortNumberFromCommand ended.");
	}


	/**
	 * Extract integer from TCP message
	 * 
	 * @param bytes
	 *            tcp message
	 * @param eventAPIDTO
	 */
	private void extractSingleIntResult(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractSingleIntResultFromCommand started.");
		// integerArray contains a single int

		int[] integerArray = new int[1];
		// Only byte 5 is read, unsigned, so every command routed here reports a value from 0 to
		// 255.
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);
		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractSingleIntResultFromCommand ended.");
	}

	/**
	 * Extract Gen2TagDTO from a start search tag response
	 * 
	 * @param bytes
	 * @return and array who contain one element TagDTO
	 */
	private EmbiTagDTO[] extractStartSearchTagInformations(byte[] bytes) {

		logger.d("EmbiCoreAPI.extractStartSearchTagInformationsFromCommand started.");

		List<EmbiTagDTO> tagDTOList = new ArrayList<EmbiTagDTO>();

		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;

		// Needs 21 bytes: 5 header bytes, the 12-byte EPC and the 4-byte RSSI. Shorter frames give
		// an empty array instead of an exception.
		if (dataLength > 0 && bytes.length >= 5 + 12 + 4) {
			int j = 5;

			// Put the epc (12 bytes) in a byte array
			byte[] tab = new byte[12];
			String epc;

			for (int k = 0; k < tab.length; k++) {
				tab[k] = bytes[j++];
			}

			epc = EmbiCoreAPITools.byteToHexString(tab);

			tab = new byte[4];
			tab[0] = bytes[j++];
			tab[1] = bytes[j++];
			tab[2] = bytes[j++];
			tab[3] = bytes[j++];

			String rssiString = EmbiCoreAPITools.byteToHexString(tab);

			// Unsigned 32-bit hex narrowed to int, so FFFFFFFF gives -1.
			BigInteger rssiValue = new BigInteger(rssiString, 16);
			int rssi = rssiValue.intValue();

			EmbiTagDTO tagDTO = new EmbiTagDTO();
			tagDTO.setType("SGTIN");
			tagDTO.setEpc(epc);
			tagDTO.setRssi(rssi);

			// if the proximity byte exists
			if (dataLength >= 17 && j < bytes.length) {

				// The proximity byte is read only when dataLength is at least 17 (EPC, RSSI and
				// proximity) and the frame still holds a byte. Otherwise proximity is left unset.
				tab = new byte[1];
				tab[0] = bytes[j++];

				String proximityString = EmbiCoreAPITools.byteToHexString(tab);

				BigInteger proximityValue = new BigInteger(proximityString, 16);
				int proximity = proximityValue.intValue();

				tagDTO.setProximity(proximity);
			}

			tagDTOList.add(tagDTO);
		}

		EmbiTagDTO[] tagDTOArray = new EmbiTagDTO[tagDTOList.size()];
		tagDTOArray = tagDTOList.toArray(tagDTOArray);

		logger.d("EmbiCoreAPI.extractStartSearchTagInformationsFromCommand ended.");

		return tagDTOArray;
	}

	/**
	 * Extract Led configuration from TCP message
	 * 
	 * @param bytes
	 *            of the TCP Message
	 * @param eventAPIDTO
	 */
	private void extractLedControl(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractLedControlCommand started.");
		// integerArray contains LEDId and LEDState

		if (bytes.length <= 6) {
			// Needs bytes 5 and 6. generateNotification does not catch this exception, so a short
			// LED answer reaches whoever called generateNotification.
			throw new NegativeArraySizeException();
		}
		int[] integerArray = new int[2];
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);
		integerArray[1] = EmbiCoreAPITools.byteToInt(bytes[6]);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractLedControlCommand ended.");
	}

	/**
	 * Extract Gen2TagDTO from a search tag response
	 * 
	 * @param bytes
	 * @return an Array of Gen2TagDTO
	 */
	private EmbiTagDTO[] extractTagSearchInformations(byte[] bytes) {

		logger.d("EmbiCoreAPI.extractTagSearchInformationsFromCommand started.");

		List<EmbiTagDTO> tagDTOList = new ArrayList<EmbiTagDTO>();

		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;

		// The guard covers the whole record. Byte 5 is the EPC length n, followed by n EPC bytes,
		// 4 RSSI bytes and 1 proximity byte, so a 12-byte EPC needs a frame of at least 23 bytes.
		// The EPC length is read unsigned here and below, so 0x80 means 128 bytes.
		if (dataLength > 0 && bytes.length > 5 && bytes.length >= 6 + (bytes[5] & 0xFF) + 5) {
			int j = 5;

			String tab = EmbiCoreAPITools.byteToHexString(new byte[] { bytes[j++] });
			Integer epcSize = (new BigInteger(tab, 16)).intValue();

			// Put the epc in a byte array
			byte[] array = new byte[epcSize];
			String epc;

			for (int k = 0; k < array.length; k++) {
				array[k] = bytes[j++];
			}

			epc = EmbiCoreAPITools.byteToHexString(array);

			array = new byte[4];
			array[0] = bytes[j++];
			array[1] = bytes[j++];
			array[2] = bytes[j++];
			array[3] = bytes[j++];

			String rssiString = EmbiCoreAPITools.byteToHexString(array);

			BigInteger rssiValue = new BigInteger(rssiString, 16);
			int rssi = rssiValue.intValue();

			EmbiTagDTO tagDTO = new EmbiTagDTO();
			tagDTO.setType("SGTIN");
			tagDTO.setEpc(epc);
			tagDTO.setRssi(rssi);

			array = new byte[1];
			array[0] = bytes[j++];

			String proximityString = EmbiCoreAPITools.byteToHexString(array);

			BigInteger proximityValue = new BigInteger(proximityString, 16);
			int proximity = proximityValue.intValue();

			tagDTO.setProximity(proximity);

			tagDTOList.add(tagDTO);
		}

		EmbiTagDTO[] tagDTOArray = new EmbiTagDTO[tagDTOList.size()];
		tagDTOArray = tagDTOList.toArray(tagDTOArray);

		logger.d("EmbiCoreAPI.extractTagSearchInformationsFromCommand ended.");

		return tagDTOArray;
	}

	/**
	 * SendCommand : from the API to the device.
	 * 
	 * @param bytes
	 *            = Full command frame to send to device.
	 * @throws EmbiDeviceException
	 *             if sending message to device failed
	 */
	private synchronized void sendCommand(byte[] bytes) throws EmbiDeviceException {

		// Synchronized, so two threads calling here cannot interleave their frames on the stream
		// or add to sentCommands at the same time. The command byte is recorded before the
		// observers run and before the write, so it is listed even when the write throws.
		sentCommands.add(bytes[1]);

		// Instances built without a command observable get one on their first send.
		if (commandObservable == null) {
			commandObservable = new EmbiCoreCommandObservableImpl();
		}
		
		// Observers get the same bytes that are then written. They are notified before the write,
		// and so even if it fails.
		commandObservable.notifyObserversWrite(bytes);
		
		logger.i(new Timestamp(new Date().getTime()) + " Command Request : " + EmbiCoreAPITools.byteToHexString(bytes));
		
		try {
			// An IOException is rethrown as EmbiDeviceException with state ERROR.
			outputStream.write(bytes);

		} catch (IOException e) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "IOException during write", e);

		}

	}

	/**
	 * Extract communication baudrate parameter
	 * 
	 * @param bytes
	 * @param eventAPIDTO
	 */
	private void extractCommunicationBaudrate(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractCommunicationBaudrateCommand started.");
		// integerArray contains baudrate value and parity value

		int[] integerArray = new int[2];
		// Bytes 5 and 6 mirror the two 1-byte fields of setCommunicationBaudrate.
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);
		integerArray[1] = EmbiCoreAPITools.byteToInt(bytes[6]);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractCommunicationBaudrateCommand ended.");
	}

	/**
	 * Send byte array message with crc to device.
	 * 
	 * @param bytes
	 *            to be sent to device
	 * @throws EmbiDeviceException
	 *             if sending message to device failed
	 */
	private void writeBytesWithCrc(byte[] bytes) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.writeWithCRC(byte[] out)<DEB>");
		// The frame passed to sendCommand is whatever buildCRC returns. Its byte 1 is the command
		// code recorded in sentCommands.
		sendCommand(EmbiCoreAPITools.buildCRC(bytes));
		logger.d("EmbiCoreAPI.writeWithCRC(byte[] out)<FIN>");
	}

	/**
	 * Extract Write Power value
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractWritePower(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractWritePowerFromCommand started.");
		// integerArray contains the write power value

		int[] integerArray = new int[1];

		byte[] writePowerBytes = new byte[2];
		writePowerBytes[0] = bytes[5];
		writePowerBytes[1] = bytes[6];

		// Unsigned 16-bit big-endian, so 0x0B and 0xB8 give 3000.
		int j = (writePowerBytes[0] << 8) & 0x0000FF00;
		int k = writePowerBytes[1] & 0x000000FF;

		integerArray[0] = j | k;

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractWritePowerFromCommand ended.");
	}

	/**
	 * Extract EPC size and inventory buffer size
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractEpcAndBufferSize(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractEpcAndBufferSizeFromCommand started.");
		// integerArray contains either epc size or buffer size
		int[] integerArray = new int[1];

		byte[] epcAndBufferSizeBytes = new byte[2];
		epcAndBufferSizeBytes[0] = bytes[5];
		epcAndBufferSizeBytes[1] = bytes[6];

		// Unsigned 16-bit big-endian, so 0x01 and 0x00 give 256.
		int j = (epcAndBufferSizeBytes[0] << 8) & 0x0000FF00;
		int k = epcAndBufferSizeBytes[1] & 0x000000FF;

		integerArray[0] = j | k;

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractEpcAndBufferSizeFromCommand ended.");
	}

	/**
	 * Extract frequency list
	 * 
	 * @param bytes
	 *            device Message
	 * @param eventAPIDTO
	 */
	private void extractFrequencyList(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractIntegerArrayFromGetFrequencyListCommand started.");
		// integerArray contains the complete frequency list

		int numberOfFrequencyElement = Math.max(0, Math.min(bytes[5], (bytes.length - 6) / 4));

		// The signed count at byte 5 is capped by the number of 4-byte entries the frame can hold.
		// Count 3 in a 20-byte frame gives min(3, 14 / 4 = 3) = 3. A count of 0x80 or more gives
		// an empty list.
		int[] integerArray = new int[numberOfFrequencyElement];

		int j = 6;
		int k = 0;
		while (j < (4 * numberOfFrequencyElement) + 6) {

			byte[] frequencyBytes = new byte[4];
			frequencyBytes[0] = bytes[j++];
			frequencyBytes[1] = bytes[j++];
			frequencyBytes[2] = bytes[j++];
			frequencyBytes[3] = bytes[j++];

			String hexa = EmbiCoreAPITools.byteToHexString(frequencyBytes);
			// Each entry is a big-endian 32-bit value. intValue keeps the low 32 bits, so values
			// up to 2147483647 come out unchanged.
			BigInteger big = new BigInteger(hexa, 16);

			int dec = big.intValue();

			integerArray[k++] = dec;
		}

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractIntegerArrayFromGetFrequencyListCommand ended.");
	}

	/**
	 * Extract RFID configuration
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractRfidConfiguration(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractIntegerArrayFromGetRfidConfigurationCommand started.");
		// integerArray contains all the RFID Configuration parameters

		byte readerMode = bytes[5];
		byte searchMode = bytes[6];
		byte session = bytes[7];

		byte[] tagPopulationBytes = new byte[2];
		tagPopulationBytes[0] = bytes[8];
		tagPopulationBytes[1] = bytes[9];

		int j = (tagPopulationBytes[0] << 8) & 0x0000FF00;
		int k = tagPopulationBytes[1] & 0x000000FF;
		int tagPopulation = j | k;

		int[] integerArray = new int[4];
		// readerMode, searchMode and session are stored as signed bytes, so 0xFF becomes -1, unlike
		// the byteToInt fields elsewhere. The fourth value is an unsigned 16-bit field from bytes 8
		// and 9.
		integerArray[0] = readerMode;
		integerArray[1] = searchMode;
		integerArray[2] = session;
		integerArray[3] = tagPopulation;

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractIntegerArrayFromGetRfidConfigurationCommand ended.");
	}

	/**
	 * Extract antenna configurations
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractAntennaConfigurations(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractIntegerArrayForGetAntennaConfigurationCommand started.");
		// integerArray contains all the parameters of one antenna

		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;

		// each antenna takes 6 bytes
		int numberOfAntenna = Math.max(0, Math.min(dataLength, bytes.length - 5)) / 6;
		// The antenna count is min(dataLength, bytes after the header) / 6. dataLength 12 gives
		// two records, and a partial trailing record is ignored. Each record holds an antenna
		// number, RF operation, a 16-bit transmit power and a 16-bit receive sensitivity, the same
		// widths setAntennaConfiguration sends.
		int j = 5;

		AntennaConfigurationDTO[] tab = new AntennaConfigurationDTO[numberOfAntenna];

		// if device has two antennas, this loop will executed two times
		for (int i = 0; i < tab.length; i++) {

			byte antennaNumber = bytes[j];
			byte rfOperation = bytes[j + 1];

			byte[] transmitPowerBytes = new byte[2];
			transmitPowerBytes[0] = bytes[j + 2];
			transmitPowerBytes[1] = bytes[j + 3];
			int k = (transmitPowerBytes[0] << 8) & 0x0000FF00;
			int l = transmitPowerBytes[1] & 0x000000FF;
			int transmitPower = k | l;

			byte[] rxSensitivityBytes = new byte[2];
			rxSensitivityBytes[0] = bytes[j + 4];
			rxSensitivityBytes[1] = bytes[j + 5];
			k = (rxSensitivityBytes[0] << 8) & 0x0000FF00;
			l = rxSensitivityBytes[1] & 0x000000FF;
			int rxSensitivity = k | l;

			AntennaConfigurationDTO antennaDTO = new AntennaConfigurationDTO(antennaNumber, rfOperation, transmitPower, rxSensitivity);
			tab[i] = antennaDTO;

			j += 6;
		}

		eventAPIDTO.setAntennaConfigurations(tab);

		logger.d("EmbiCoreAPI.extractIntegerArrayForGetAntennaConfigurationCommand ended.");
	}

	/**
	 * Extract RFID profile parameters
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractRfidProfileParameters(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractIntegerArrayFromGetRfidProfileParametersCommand started.");

		// integerArray contains all the parameters of RFID profile

		int[] integerArray = new int[17];

		// The frame needs at least 34 bytes. Byte 5 and bytes 30 to 33 are stored as signed
		// values. The twelve fields in between are unsigned 16-bit big-endian pairs at bytes 6 to
		// 29.
		integerArray[0] = bytes[5];

		byte[] tab = new byte[2];

		// Data tari
		tab[0] = bytes[6];
		tab[1] = bytes[7];
		int h = (tab[0] << 8) & 0x0000FF00;
		int l = tab[1] & 0x000000FF;
		integerArray[1] = h | l;

		// RTcal
		tab[0] = bytes[8];
		tab[1] = bytes[9];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[2] = h | l;

		// TRcal
		tab[0] = bytes[10];
		tab[1] = bytes[11];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[3] = h | l;

		// T1 query timing
		tab[0] = bytes[12];
		tab[1] = bytes[13];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;

		integerArray[4] = h | l;

		// T1 ack timing
		tab[0] = bytes[14];
		tab[1] = bytes[15];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[5] = h | l;

		// T1 OFF ACKS
		tab[0] = bytes[16];
		tab[1] = bytes[17];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[6] = h | l;

		// T4 min
		tab[0] = bytes[18];
		tab[1] = bytes[19];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[7] = h | l;

		// T4 max
		tab[0] = bytes[20];
		tab[1] = bytes[21];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[8] = h | l;

		// T3 timing
		tab[0] = bytes[22];
		tab[1] = bytes[23];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[9] = h | l;

		// delay_0
		tab[0] = bytes[24];
		tab[1] = bytes[25];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[10] = h | l;

		// delay_2
		tab[0] = bytes[26];
		tab[1] = bytes[27];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[11] = h | l;

		// delay_1
		tab[0] = bytes[28];
		tab[1] = bytes[29];
		h = (tab[0] << 8) & 0x0000FF00;
		l = tab[1] & 0x000000FF;
		integerArray[12] = h | l;

		integerArray[13] = bytes[30];
		integerArray[14] = bytes[31];
		integerArray[15] = bytes[32];
		integerArray[16] = bytes[33];

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractIntegerArrayFromGetRfidProfileParametersCommand ended.");
	}

	/**
	 * Extract SerialNumber
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractSerialNumber(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractSerialNumberFromCommand started.");

		// stringArray contains the serial number
		String[] stringArray = new String[1];

		String serialNumber = "";

		// Same span as the device-type extraction: byte 5 up to the two trailing bytes, so the
		// frame needs at least 7 bytes.
		byte[] serialBuffer = java.util.Arrays.copyOfRange(bytes, 5, bytes.length - 2);

		try {
			// UTF-8 is a charset every Java runtime must provide, so this catch is not expected to
			// run; serialNumber would then stay empty.
			serialNumber = new String(serialBuffer, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			logger.e("UnsupportedEncodingException for get serial number" + serialBuffer, e);
		}

		stringArray[0] = serialNumber;

		eventAPIDTO.setResultStringArrayData(stringArray);

		logger.d("EmbiCoreAPI.extractSerialNumberFromCommand ended.");
	}

	/**
	 * Extract Bluetooth name
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractBluetoothName(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractBluetoothNameFromCommand started.");

		// stringArray contains the Bluetooth Name
		String[] stringArray = new String[1];

		String bluetoothName = "";

		// The name spans byte 5 up to the two trailing bytes of the frame, which must hold at
		// least 7 bytes.
		byte[] bluetoothNameBuffer = java.util.Arrays.copyOfRange(bytes, 5, bytes.length - 2);

		try {
			bluetoothName = new String(bluetoothNameBuffer, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			logger.e("UnsupportedEncodingException for get Bluetooth Name 0x2B=>" + bluetoothNameBuffer, e);
		}

		stringArray[0] = bluetoothName;

		eventAPIDTO.setResultStringArrayData(stringArray);

		logger.d("EmbiCoreAPI.extractBluetoothNameFromCommand ended.");
	}

	private void extractConfigurationParameters(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractParametersFromCommand started.");
		// integerArray contains all configuration parameters
		int[] integerArray = new int[5];
		byte commandResult = bytes[2];

		// Always true when reached from generateNotification, which decodes only successful
		// frames.
		if (commandResult == 0) {
			int h = EmbiCoreAPITools.byteToInt(bytes[5]);
			// The same big-endian 16-bit value, built by arithmetic: bytes 0x01 and 0x2C give 256
			// + 44 = 300. The field widths 2, 1, 1, 1 and 2 mirror setConfiguration.
			int k = h * 256;
			h = EmbiCoreAPITools.byteToInt(bytes[6]);
			int l = h;

			integerArray[0] = k + l;

			integerArray[1] = EmbiCoreAPITools.byteToInt(bytes[7]);

			integerArray[2] = EmbiCoreAPITools.byteToInt(bytes[8]);

			integerArray[3] = EmbiCoreAPITools.byteToInt(bytes[9]);

			h = EmbiCoreAPITools.byteToInt(bytes[10]);
			k = h * 256;
			h = EmbiCoreAPITools.byteToInt(bytes[11]);
			l = h;

			integerArray[4] = k + l;

			eventAPIDTO.setResultIntegerArrayData(integerArray);
		}

		logger.d("EmbiCoreAPI.extractParametersFromCommand ended.");
	}

	/**
	 * Extract information
	 * 
	 * @param bytes
	 * @param eventAPIDTO
	 */
	private void extractInformation(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractInformationFromCommand started.");

		// Two hex digits per frame byte, so byte n sits at characters 2n and 2n+1. Characters 10
		// to 13 are bytes 5 and 6.
		String hex = EmbiCoreAPITools.byteToHexString(bytes);

		int dataLenght = (bytes[3] << 8) & 0x0000FF00;
		dataLenght |= bytes[4] & 0x000000FF;

		String[] information;
		// The result grows with the data length: up to 26 bytes gives 4 entries, up to 38 gives 5,
		// and longer gives 6. Entries 4 and 5 stay null when the frame is too short to hold them.
		if (dataLenght <= 26) {
			information = new String[4];
		} else if (dataLenght <= 38) {
			information = new String[5];
		} else {
			information = new String[6];
		}

		try {
			// Bytes 5 and 6 printed in decimal, so 0x02 and 0x0A give 2.10.
			information[0] = Integer.parseInt(hex.substring(10, 12), 16) + "."
					+ Integer.parseInt(hex.substring(12, 14), 16);
		} catch (NumberFormatException e) {
			information[0] = hex.substring(10, 12) + "." + hex.substring(12, 14);
		}

		// Bytes 7 and 8 together, then byte 9, then byte 10, each as hex digits and joined with
		// dots.
		information[1] = hex.substring(14, 18) + "." + hex.substring(18, 20) + "." + hex.substring(20, 22);
		// Bytes 11 to 14 as eight hex digits.
		information[2] = hex.substring(22, 30);

		String macAddress = "";

		// s = bytes[15 => 26]
		for (int i = 0; i < 12; i++) {

			// Bytes 15 to 26 are taken as characters, with a colon after every second one. Twelve
			// characters become a 17-character string of six pairs. The frame must hold at least
			// 27 bytes here, or indexing throws.
			macAddress = macAddress + (char) bytes[15 + i];
			
			//add ":" after two characters except for the last iteration
			if (i % 2 == 1 && i != 11) {
				macAddress = macAddress + ":";
			}
		}

		if (macAddress != null) {
			information[3] = macAddress.toUpperCase();
		}

		// Bytes 27 to 42 as 16 characters, read only when both the announced length and the frame
		// cover them.
		if (dataLenght > 26 && bytes.length >= 27 + 16) {

			String serialNumber = "";

			for (int i = 0; i < 16; i++) {
				serialNumber = serialNumber + (char) bytes[27 + i];
			}
			if (!"".equals(serialNumber)) {
				information[4] = serialNumber;
			}
		}

		// Bytes 43 to 54 as 12 characters, under the same two conditions.
		if (dataLenght > 38 && bytes.length >= 43 + 12) {

			String bluetoothFirmwareVersion = "";

			for (int i = 0; i < 12; i++) {
				bluetoothFirmwareVersion = bluetoothFirmwareVersion + (char) bytes[43 + i];
			}
			if (!"".equals(bluetoothFirmwareVersion)) {
				information[5] = bluetoothFirmwareVersion;
			}
		}

		eventAPIDTO.setResultStringArrayData(information);

		logger.d("EmbiCoreAPI.extractInformationFromCommand ended.");
	}

	/**
	 * Extract Firmware version
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractFirmwareVersion(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		int major;
		logger.d("EmbiCoreAPI.extractFirmwareVersionFromCommand started.");

		// stringArray contains the firmware version
		String[] stringArray = new String[1];

		int dataLength = (bytes[3] << 8) & 0x0000FF00;
		dataLength |= bytes[4] & 0x000000FF;

		String version = "N/A";

		// A length of 0 or 1 reports N/A. Two or more bytes give major and minor from bytes 5 and
		// 6, followed by a dot. Only a length of exactly 4 appends the 16-bit value from bytes 7
		// and 8, so 2, 5, 0x01, 0x02 gives 2.5.258. Other lengths end with the dot, as in 2.5.
		if (dataLength > 1) {

			major = EmbiCoreAPITools.byteToInt(bytes[5]);
			int minor = EmbiCoreAPITools.byteToInt(bytes[6]);

			int build = 0;

			StringBuffer sb = new StringBuffer();
			sb.append(major);
			sb.append(".");
			sb.append(minor);
			sb.append(".");

			if (dataLength == 4) {
				build = (bytes[7] << 8) & 0x0000FF00;
				build |= bytes[8] & 0x000000FF;
				sb.append(build);
			}
			version = sb.toString();
		}

		stringArray[0] = version;

		eventAPIDTO.setResultStringArrayData(stringArray);

		logger.d("EmbiCoreAPI.extractFirmwareVersionFromCommand ended.");
	}

	/**
	 * Extract integer array for GetHidSingleModeOutputCommand Use for HID Single
	 * Mode Output
	 * 
	 * @param bytes
	 *            Device Message
	 * @param eventAPIDTO
	 */
	private void extractHidSingleModeOutput(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractIntegerArrayForGetHidSingleModeOutputCommand started.");
		// integerArray contains home, end, left, right, and enter values

		int[] integerArray = new int[5];

		// Five single bytes at 5 to 9, so the frame needs 10 bytes.
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);
		integerArray[1] = EmbiCoreAPITools.byteToInt(bytes[6]);
		integerArray[2] = EmbiCoreAPITools.byteToInt(bytes[7]);
		integerArray[3] = EmbiCoreAPITools.byteToInt(bytes[8]);
		integerArray[4] = EmbiCoreAPITools.byteToInt(bytes[9]);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractIntegerArrayForGetHidSingleModeOutputCommand ended.");
	}

	/**
	 * Return gpio basic configuration
	 */
	private void extractGpioConfiguration(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractIntegerArrayForGetGpioConfiguration started.");
		// integerArray contains GPIO configuration id, mask, and state values

		int[] integerArray = new int[3];

		// Bytes 5 to 7, so the frame needs 8 bytes.
		integerArray[0] = EmbiCoreAPITools.byteToInt(bytes[5]);
		integerArray[1] = EmbiCoreAPITools.byteToInt(bytes[6]);
		integerArray[2] = EmbiCoreAPITools.byteToInt(bytes[7]);

		eventAPIDTO.setResultIntegerArrayData(integerArray);

		logger.d("EmbiCoreAPI.extractIntegerArrayForGetGpioConfiguration ended.");
	}

	/**
	 * Extract event report
	 *
	 * @param bytes Device Message
	 * @param eventAPIDTO
	 */
	private void extractEventReport(byte[] bytes, EmbiNotificationDTO eventAPIDTO) {

		logger.d("EmbiCoreAPI.extractEventReportFromCommand started.");

		int dataSize = (bytes[3] << 8) & 0x0000FF00;
		dataSize |= bytes[4] & 0x000000FF;
		
		// stringArray contains the event code and the event data
		String[] stringArray = new String[2];

		// Bytes 5 to 8 are read before the length check, so even an empty report needs a 9-byte
		// frame. The event code and the event data size are both 16-bit big-endian.
		int eventCode = (bytes[5] << 8) & 0x0000FF00;
		eventCode |= bytes[6] & 0x000000FF;

		int eventDataSize = (bytes[7] << 8) & 0x0000FF00;
		eventDataSize |= bytes[8] & 0x000000FF;

		String eventData = "";
		// Event data starts at byte 9 and is cut to the bytes present.
		byte[] eventDataBuffer = copyField(bytes, 9, eventDataSize);

		// With a zero data length, the event data stays an empty string.
		if (dataSize > 0) {
			try {
				eventData = new String(eventDataBuffer, "UTF-8");

			} catch (UnsupportedEncodingException e) {
				logger.e("UnsupportedEncodingException for get event report information" + eventDataBuffer, e);
			}
		}

		stringArray[0] = Integer.toString(eventCode);
		stringArray[1] = eventData;

		eventAPIDTO.setResultStringArrayData(stringArray);

		logger.d("EmbiCoreAPI.extractEventReportFromCommand ended.");
	}

	/**
	 * Beep Request
	 * 
	 * @throws EmbiDeviceException
	 *             if beep request failed
	 */
	public final void beepRequest() throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.beepRequest started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgBeepRequest());
		logger.d("EmbiCoreAPI.beepRequest ended.");
	}

	/**
	 * Custom Operation
	 * 
	 * @param apiParameter
	 * @throws EmbiDeviceException
	 */
	public final void customOperation(String apiParameter) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.customOperation started.");
		// The caller's hex string becomes the whole frame body, and no header is added here,
		// unlike the other commands.
		writeCollectionWithCrc(EmbiCoreAPITools.getBytesListFromHexStringParameter(apiParameter));
		logger.d("EmbiCoreAPI.customOperation ended.");
	}

	/**
	 * Erase Tag list
	 * 
	 * @throws EmbiDeviceException
	 *             if erase tag list failed
	 */
	public final void eraseTagList() throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.eraseTagList started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgEraseTagList());
		logger.d("EmbiCoreAPI.eraseTagList ended.");
	}

	/**
	 * Erase Tag Selection
	 * 
	 * @param tagsList
	 *            to be deleted from list of tag results
	 * @throws EmbiDeviceException
	 *             if sending message to device failed
	 */
	public final void eraseTagSelection(List<String> tagsList) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.eraseTagSelection started.");

		List<Byte> byteHeader;

		List<byte[]> tagsByteArrays = new ArrayList<byte[]>();

		// Pour chaque tag on transforme la chaine en byte[]
		if (tagsList != null) {
			// A null list sends a selection with zero tags instead of throwing.
			for (String tagId : tagsList) {
				tagsByteArrays.add(EmbiCoreAPITools.getByteArray(tagId));
			}
		}

		// HEADER
		byteHeader = new ArrayList<Byte>();
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgEraseTagSelection().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgEraseTagSelection()[i]);
		}

		// TAGS
		List<Byte> tagValue = new ArrayList<Byte>();

		int tagsCumulatedLengths = 0;

		for (byte[] tag : tagsByteArrays) {

			// Each tag costs one length byte plus its own bytes, so two 12-byte tags give 26. Only
			// the second byte of the two-byte length encoding is sent as the per-tag length.
			tagsCumulatedLengths = tagsCumulatedLengths + 1 + tag.length;

			// ajoute un Byte composé par la taille du tableau.
			tagValue.add((EmbiCoreAPITools.intToByteArray(tag.length, 2))[1]);

			for (int j = 0; j < tag.length; j++) {
				tagValue.add(tag[j]);
			}
		}

		// TAILLE des commandes
		byte[] taille = EmbiCoreAPITools.intToByteArray((tagsCumulatedLengths + 2), 2);
		// The size counts the tag data plus the two-byte tag count, so two 12-byte tags give 26 +
		// 2 = 28.
		byteHeader.add(taille[0]);
		byteHeader.add(taille[1]);

		// nombre de tags
		byte[] nbTags = EmbiCoreAPITools.intToByteArray(tagsByteArrays.size(), 2);
		// The count is two bytes here, whereas searchMultipleTag sends a one-byte count.
		byteHeader.add(nbTags[0]);
		byteHeader.add(nbTags[1]);

		// ajout de la data(tags) après (Header + taille + nb Tags)
		byteHeader.addAll(tagValue);

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.eraseTagSelection ended.");

	}

	/**
	 * Event Report
	 * 
	 */
	public final void eventReport() {
		// intentionally empty
	}

	/**
	 * GEN2 Get Select Filter Command
	 * 
	 * @throws EmbiDeviceException
	 *             if get select filter failed
	 */
	public final void gen2GetSelectFilter() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.gen2GetSelectFilter started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGEN2GetSelectFilter());
		logger.d("EmbiCoreAPI.gen2GetSelectFilter ended.");
	}

	/**
	 * GEN2 IDS SL900A Access FIFO read operaton
	 * 
	 * @param readMode
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param dataSize
	 * @throws EmbiDeviceException
	 *             if reading content of fifo failed
	 */
	public final void gen2IDSSL900AAccessFifoRead(int readMode, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString, int dataSize) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AAccessFifoRead started.");

		// SL900A body fields are appended in this order, each at the width passed to
		// getBytesListFromIntParameter. No data length field is added for this command.
		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aAccessFifoRead().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aAccessFifoRead()[i]);
		}

		// Read Mode
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readMode, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Data Size
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataSize, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AAccessFifoRead ended.");
	}

	/**
	 * GEN2 IDS SL900A Access FIFO status operaton
	 * 
	 * @param writeFifoAction
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @throws EmbiDeviceException
	 *             if reading fifo status failed
	 */
	public final void gen2IDSSL900AAccessFifoStatus(int writeFifoAction, String accessPassword, String tagMask,
			int wordAddress, String wordAddressString) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AAccessFifoStatus started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aAccessFifoStatus().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aAccessFifoStatus()[i]);
		}

		// Write Action
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(writeFifoAction, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AAccessFifoStatus ended.");
	}

	/**
	 * GEN2 IDS SL900A write FIFO operaton
	 * 
	 * @param memoryBank
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param contextData
	 * @param dataSize
	 * @throws EmbiDeviceException
	 *             if writing in fifo failed
	 */
	public final void gen2IDSSL900AAccessFifoWrite(int memoryBank, String accessPassword, String tagMask,
			int wordAddress, String wordAddressString, String contextData, int dataSize) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AAccessFifoWrite started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aAccessFifoWrite().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aAccessFifoWrite()[i]);
		}

		// Data Length
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(11 + dataSize + 17, 2));

		// Memory Bank
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(memoryBank, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Context data
		array = EmbiCoreAPITools.getByteArray(contextData);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Data Size
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataSize, 2));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AAccessFifoWrite ended.");
	}

	/**
	 * GEN2 IDS SL900A End Log Operation
	 * 
	 * @param enableEnd
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @throws EmbiDeviceException
	 *             if ending logging failed
	 */
	public final void gen2IDSSL900AEndLog(int enableEnd, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AEndLog started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aEndLog().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aEndLog()[i]);
		}

		// Enable End
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(enableEnd, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AEndLog ended.");
	}

	/**
	 * GEN2 IDS SL900A Get Battery Level Operation
	 * 
	 * @param selectTag
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param dataSize
	 * @throws EmbiDeviceException
	 *             if reading battery level failed
	 */
	public final void gen2IDSSL900AGetBatteryLevel(int selectTag, String accessPassword, String tagMask,
			int wordAddress, String wordAddressString, int dataSize) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetBatteryLevel started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetBatteryLevel().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetBatteryLevel()[i]);
		}

		// Select Tag
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(selectTag, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Data Size
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataSize, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetBatteryLevel ended.");
	}

	/**
	 * GEN2 IDS SL900A Get Calibration Data Operation
	 * 
	 * @param dataType
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @throws EmbiDeviceException
	 *             if reading calibration data failed
	 */
	public final void gen2IDSSL900AGetCalibrationData(int dataType, String accessPassword, String tagMask,
			int wordAddress, String wordAddressString) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetCalibrationData started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetCalibrationData().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetCalibrationData()[i]);
		}

		// Data Type
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataType, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetCalibrationData ended.");
	}

	/**
	 * GEN2 IDS SL900A Get Log State Operation
	 * 
	 * @param dataType
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @throws EmbiDeviceException
	 *             if reading logger state failed
	 */
	public final void gen2IDSSL900AGetLogState(int dataType, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetLogState started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetLogState().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetLogState()[i]);
		}

		// Data Type
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataType, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetLogState ended.");
	}

	/**
	 * GEN2 IDS SL900A Get Measurement Setup Operation
	 * 
	 * @param dataType
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @throws EmbiDeviceException
	 *             if reading measurement setup failed
	 */
	public final void gen2IDSSL900AGetMeasurementSetup(int dataType, String accessPassword, String tagMask,
			int wordAddress, String wordAddressString) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetMeasurementSetup started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetMeasurementSetup().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetMeasurementSetup()[i]);
		}

		// Data Type
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataType, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetMeasurementSetup started.");
	}

	/**
	 * GEN2 IDS SL900A Get Sensor Value Operation
	 * 
	 * @param selectTag
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param durationOfMeasurement
	 * @throws EmbiDeviceException
	 *             if reading sensor value failed
	 */
	public final void gen2IDSSL900AGetSensorValue(int selectTag, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString, int durationOfMeasurement) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetSensorValue started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetSensorValue().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aGetSensorValue()[i]);
		}

		// Select Tag
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(selectTag, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Duration of Measurement
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(durationOfMeasurement, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AGetSensorValue ended.");
	}

	/**
	 * GEN2 IDS SL900A Initialize Operation
	 * 
	 * @param initFlag
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param fastMeasurement
	 * @param measurementInterval
	 * @param sensor
	 * @param alarm
	 * @param batteryAlarm
	 * @throws EmbiDeviceException
	 *             if initialization failed
	 */
	public final void gen2IDSSL900AInitialize(int initFlag, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString, int fastMeasurement, int measurementInterval, int sensor, int alarm,
			int batteryAlarm) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AInitialize started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aInitialize().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aInitialize()[i]);
		}

		// Init Flag
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(initFlag, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(fastMeasurement, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(measurementInterval, 2));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(sensor, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alarm, 2));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(batteryAlarm, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AInitialize ended.");
	}

	/**
	 * GEN2 IDS SL900A Set Calibration Data Operation
	 * 
	 * @param dataType
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param RefT
	 * @param RefCTstart
	 * @param A
	 * @param B
	 * @param C
	 * @param D
	 * @param D2
	 * @param E
	 * @param F
	 * @param RefThstart
	 * @param RhA
	 * @param RhB
	 * @param RhC
	 * @param RhD
	 * @param RhD2
	 * @param RhE
	 * @param RhF
	 * @throws EmbiDeviceException
	 *             if calibration data persisting failed
	 */
	public final void gen2IDSSL900ASetCalibrationData(int dataType, String accessPassword, String tagMask,
			int wordAddress, String wordAddressString, int RefT, int RefCTstart, int A, int B, int C, int D, int D2,
			int E, int F, int RefThstart, int RhA, int RhB, int RhC, int RhD, int RhD2, int RhE, int RhF)
			throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetCalibrationData started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetCalibrationData().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetCalibrationData()[i]);
		}

		// Data Type
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataType, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RefT, 8));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RefCTstart, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(A, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(B, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(C, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(D, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(D2, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(E, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(F, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RefThstart, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RhA, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RhB, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RhC, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RhD, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RhD2, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RhE, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(RhF, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetCalibrationData ended.");
	}

	/**
	 * GEN2 IDS SL900A Set Log Limit Operation
	 * 
	 * @param logId
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param alarmLow
	 * @param alarmHigh
	 * @param alarmLowExt
	 * @param alarmHighExt
	 */
	public final void gen2IDSSL900ASetLogLimit(int logId, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString, int alarmLow, int alarmHigh, int alarmLowExt, int alarmHighExt)
			throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetLogLimit started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetLogLimit().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetLogLimit()[i]);
		}

		// Log Id
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(logId, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alarmLow, 2));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alarmHigh, 2));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alarmLowExt, 2));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alarmHighExt, 2));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetLogLimit ended.");
	}

	/**
	 * GEN2 IDS SL900A Set Log Mode Operation
	 * 
	 * @param logId
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param logMode
	 * @param filingMode
	 * @param menu
	 * @param startDetection
	 * @param alarmDriven
	 * @param timeDriven
	 * @param clock
	 */
	public final void gen2IDSSL900ASetLogMode(int logId, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString, int logMode, int filingMode, int menu, int startDetection, int alarmDriven,
			int timeDriven, int clock) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetLogMode started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetLogMode().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetLogMode()[i]);
		}

		// Log Id
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(logId, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(logMode, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(filingMode, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(menu, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(startDetection, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alarmDriven, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(timeDriven, 1));

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(clock, 2));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetLogMode ended.");
	}

	/**
	 * GEN2 IDS SL900A Set Password Operation
	 * 
	 * @param pwField
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param dataSize
	 * @param data
	 */
	public final void gen2IDSSL900ASetPassword(int pwField, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString, int dataSize, String data) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetPassword started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetPassword().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetPassword()[i]);
		}

		// PW Field
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(pwField, 1));

		// Access Password
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Tag Mask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// Word Address
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// Word Address
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataSize, 1));

		array = EmbiCoreAPITools.getByteArray(data);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetPassword started.");
	}

	/**
	 * GEN2 IDS SL900A Set SFE Parameter Operation
	 * 
	 * @param sfeId
	 * @param tData
	 * @param alpha
	 * @param xLimit
	 * @param jaa
	 * @param jaaOverQ
	 * @param dRecom
	 * @param reportPolicy
	 * @param minStepSize
	 * @param overQTime
	 * @param jaofTime
	 * @param senseMode
	 * @param enableLivingLab
	 */
	public final void gen2IDSSL900ASetSFEParameters(int sfeId, String tData, int alpha, int xLimit, int jaa,
			int jaaOverQ, int dRecom, int reportPolicy, int minStepSize, int overQTime, int jaofTime, int senseMode,
			int enableLivingLab) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetSFEParameters started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetSfeParameters().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetSfeParameters()[i]);
		}

		// sfeId
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(sfeId, 1));

		// tData
		byte[] array = EmbiCoreAPITools.getByteArray(tData);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alpha, 4));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(xLimit, 1));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(jaa, 4));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(jaaOverQ, 2));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dRecom, 2));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(reportPolicy, 1));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(minStepSize, 1));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(overQTime, 1));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(jaofTime, 1));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(senseMode, 1));
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(enableLivingLab, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetSFEParameters ended.");
	}

	/**
	 * GEN2 IDS SL900A Set Shelf Life Operation
	 * 
	 * @param dataType
	 * @param accessPassword
	 * @param tagMask
	 * @param wordAddress
	 * @param wordAddressString
	 * @param SLStart
	 * @param SLStartAdj
	 * @param SLLog1
	 * @param SLLog2
	 * @param SLLog3
	 * @param D1SL1
	 * @param D2ESL1
	 * @param D3TSL1
	 * @param factorT1SL1
	 * @param factorT2SL1
	 * @param D4RhSL1
	 */
	public final void gen2IDSSL900ASetShelfLife(int dataType, String accessPassword, String tagMask, int wordAddress,
			String wordAddressString, int SLStart, int SLStartAdj, int SLLog1, int SLLog2, int SLLog3, int D1SL1,
			int D2ESL1, int D3TSL1, int factorT1SL1, int factorT2SL1, int D4RhSL1) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetShelfLife started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetShelfLife().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aSetShelfLife()[i]);
		}

		// dataType
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataType, 1));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// tagMask
		array = EmbiCoreAPITools.getByteArray(tagMask);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// wordAddress
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 1));

		// wordAddressString
		array = EmbiCoreAPITools.getByteArray(wordAddressString);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// SLStart
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(SLStart, 4));

		// SLStartAdj
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(SLStartAdj, 1));

		// SLLog1
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(SLLog1, 1));

		// SLLog2
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(SLLog2, 1));

		// SLLog3
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(SLLog3, 1));

		// D1SL1
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(D1SL1, 4));

		// D2ESL1
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(D2ESL1, 2));

		// D3TSL1
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(D3TSL1, 2));

		// factorT1SL1
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(factorT1SL1, 1));

		// factorT2SL1
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(factorT2SL1, 1));

		// D4RhSL1
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(D4RhSL1, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900ASetShelfLife ended.");
	}

	/**
	 * GEN2 IDS SL900A Start Inventory Operation
	 * 
	 * @throws EmbiDeviceException
	 */
	public final void gen2IDSSL900AStartInventory() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.gen2IDSSL900AStartInventory started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aStartInventory());
		logger.d("EmbiCoreAPI.gen2IDSSL900AStartInventory ended.");
	}

	/**
	 * GEN2 IDS SL900A Start Logging Operation
	 * 
	 * @param logId
	 * @param accessPassword
	 * @param wordAddress
	 * @param alarmEnable
	 * @param logEnable
	 */
	public final void gen2IDSSL900AStartLog(int logId, String accessPassword, int wordAddress, int alarmEnable,
			int logEnable) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2IDSSL900AStartLog started.");

		// wordAddress and logEnable are sent as four bytes each here, unlike the 1-byte word
		// address of the other SL900A commands, and there is no tag mask field.
		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aStartLog().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aStartLog()[i]);
		}

		// logId
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(logId, 1));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// wordAddress
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(wordAddress, 4));

		// alarmEnable
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(alarmEnable, 1));

		// logEnable
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(logEnable, 4));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2IDSSL900AStartLog ended.");
	}

	/**
	 * GEN2 IDS SL900A Stop Inventory Operation
	 * 
	 * @throws EmbiDeviceException
	 */
	public final void gen2IDSSL900AStopInventory() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.gen2IDSSL900AStopInventory started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGen2IdsSl900aStopInventory());
		logger.d("EmbiCoreAPI.gen2IDSSL900AStopInventory ended.");
	}

	/**
	 * GEN2 Set Select Filter Command
	 * 
	 * @param enabled
	 * @param target
	 * @param pointer
	 * @param maskLength
	 * @param mask
	 * @throws EmbiDeviceException
	 *             if setting select filter failed
	 */
	public final void gen2SetSelectFilter(boolean enabled, int target, int pointer, int maskLength, String mask)
			throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2SetSelectFilter started.");

		// The data length is 8 fixed bytes (status 1, target 1, pointer 4, mask length 2) plus the
		// mask, at two hex characters per byte. Mask A1B2C3D4 gives 8 + 4 = 12.
		// extractGen2SelectFilter reads the same layout back. mask must not be null.
		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2SetSelectFilter().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2SetSelectFilter()[i]);
		}

		// data Length
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(8 + (mask.length() / 2), 2));

		// status
		int status = 0;
		if (enabled) {
			status = 1;
		}
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(status, 1));

		// target
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(target, 1));

		// pointer
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(pointer, 4));

		// Mask Length
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(maskLength, 2));

		// mask
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(mask));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2SetSelectFilter ended.");
	}

	/**
	 * GEN2 Start Continuous Kill Command
	 * 
	 * @param accessPassword
	 * @throws EmbiDeviceException
	 *             if starting continuous kill operation failed
	 */
	public final void gen2StartContinuousKill(String accessPassword) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2StartContinuousKill started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2ContinuousKill().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2ContinuousKill()[i]);
		}

		// accessPassword Length
		int accessPasswordLength = 4;
		// The announced length is fixed at 4, so accessPassword must encode exactly four bytes
		// (eight hex characters). Nothing checks this here.
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(accessPasswordLength, 2));

		// accessPassword
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(accessPassword));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2StartContinuousKill ended.");
	}

	/**
	 * GEN2 Start Continuous Lock Operation
	 * 
	 * @param accessPassword
	 * @param mask
	 * @param action
	 * @throws EmbiDeviceException
	 *             if starting continuous lock operation failed
	 */
	public final void gen2StartContinuousLock(String accessPassword, String mask, String action)
			throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2StartContinuousLock started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2ContinuousLock().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2ContinuousLock()[i]);
		}

		// data Length
		int accessPasswordLength = 4 + 2 + 2;
		// 8 = password 4 + mask 2 + action 2, so mask and action must each encode two bytes.
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(accessPasswordLength, 2));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// mask
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(mask));

		// action
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(action));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2StartContinuousLock ended.");
	}

	/**
	 * GEN2 Start Continuous Read Operation
	 * 
	 * @param accessPassword
	 * @param memoryBank
	 * @param wordAddress
	 * @param dataWordCount
	 */
	public final void gen2StartContinuousRead(String accessPassword, int memoryBank, String wordAddress,
			int dataWordCount) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2StartContinuousRead started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2ContinuousRead().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2ContinuousRead()[i]);
		}

		// data Lenght
		int accessPasswordLength = 4 + 1 + 4 + 1;
		// 10 = password 4 + memory bank 1 + word address 4 + word count 1. wordAddress must encode
		// four bytes.
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(accessPasswordLength, 2));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// memoryBank
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(memoryBank, 1));

		// wordAddress
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(wordAddress));

		// dataWordCount
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataWordCount, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2StartContinuousRead ended.");
	}

	/**
	 * GEN2 Start Continuous Write Operation
	 * 
	 * @param accessPassword
	 * @param memoryBank
	 * @param wordAddress
	 * @param dataToWrite
	 * @throws EmbiDeviceException
	 *             if starting continuous write operation failed
	 */
	public final void gen2StartContinuousWrite(String accessPassword, int memoryBank, String wordAddress,
			String dataToWrite) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2StartContinuousWrite started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2ContinuousWrite().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2ContinuousWrite()[i]);
		}

		int dataToWriteLength = dataToWrite.length() / 2;
		// 4 + 1 + 4 + 2 covers the password, bank, word address and 2-byte data length. Data bytes
		// count as two hex characters each, so 11223344 gives 11 + 4 = 15.
		int dataLength = 4 + 1 + 4 + 2 + dataToWriteLength;

		// data Lenght
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataLength, 2));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// memoryBank
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(memoryBank, 1));

		// wordAddress
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(wordAddress));

		// dataToWriteLength
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataToWriteLength, 2));

		// dataToWrite
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(dataToWrite));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2StartContinuousWrite ended.");
	}

	/**
	 * GEN2 Unitary Kill Operation
	 * 
	 * @param accessPassword
	 * @throws EmbiDeviceException
	 *             if unitary kill operation failed
	 */
	public final void gen2UnitaryKillOperation(String accessPassword) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2UnitaryKillOperation started.");

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2UnitaryKill().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2UnitaryKill()[i]);
		}

		// accessPassword Length
		int accessPasswordLength = 4;
		// Fixed length of 4, so accessPassword must encode exactly four bytes.
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(accessPasswordLength, 2));

		// accessPassword
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(accessPassword));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2UnitaryKillOperation ended.");
	}

	/**
	 * GEN2 Unitary Lock Operation
	 * 
	 * @param accessPassword
	 * @param mask
	 * @param action
	 * @throws EmbiDeviceException
	 *             if unitary lock operation failed
	 */
	public final void gen2UnitaryLockOperation(String accessPassword, String mask, String action)
			throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2UnitaryLockOperation started.");

		Collection<Byte> bytes = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2UnitaryLock().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2UnitaryLock()[i]);
		}

		// data Length
		int accessPasswordLength = 4 + 2 + 2;
		// 8 = password 4 + mask 2 + action 2.
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(accessPasswordLength, 2));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// mask
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(mask));

		// action
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(action));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2UnitaryLockOperation ended.");
	}

	/**
	 * GEN2 Unitary Read Operation
	 * 
	 * @param accessPassword
	 * @param memoryBank
	 * @param wordAddress
	 * @param dataWordCount
	 * @throws EmbiDeviceException
	 *             if unitary read operation failed
	 */
	public final void gen2UnitaryReadOperation(String accessPassword, int memoryBank, String wordAddress,
			int dataWordCount) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2UnitaryReadOperation started.");

		Collection<Byte> bytes = new ArrayList<Byte>();

		// Eight hex characters means four bytes, as the fixed data length below assumes. The
		// length checks come first and skip nulls. The null check follows, so a null argument
		// always ends with the null message.
		if ((accessPassword != null) && (accessPassword.length() != 8)) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "accessPassword is incorrect", null);
		}

		if ((wordAddress != null) && (wordAddress.length() != 8)) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "wordAddress is incorrect", null);
		}

		if (accessPassword == null || wordAddress == null) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "at least one parameter is null", null);
		}

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2UnitaryRead().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2UnitaryRead()[i]);
		}

		// data Length
		int accessPasswordLength = 4 + 1 + 4 + 1;
		// 10 = password 4 + memory bank 1 + word address 4 + word count 1.
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(accessPasswordLength, 2));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// memoryBank
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(memoryBank, 1));

		// wordAddress
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(wordAddress));

		// dataWordCount
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataWordCount, 1));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2UnitaryReadOperation ended.");
	}

	/**
	 * GEN2 Unitary Write Operation
	 * 
	 * @param accessPassword
	 * @param memoryBank
	 * @param wordAddress
	 * @param dataToWrite
	 * @throws EmbiDeviceException
	 *             if unitary write operation failed
	 */
	public final void gen2UnitaryWriteOperation(String accessPassword, int memoryBank, String wordAddress,
			String dataToWrite) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.gen2UnitaryWriteOperation started.");

		if ((accessPassword != null) && (accessPassword.length() != 8)) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "accessPassword is incorrect", null);
		}

		if ((wordAddress != null) && (wordAddress.length() != 8)) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "wordAddress is incorrect", null);
		}

		// The data must be whole 16-bit words, so its length is a multiple of four hex characters.
		// 8 characters are 2 words, or 4 bytes.
		if ((dataToWrite != null) && (dataToWrite.length() % 4 != 0)) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "datatoWrite length is incorrect", null);
		}

		if (accessPassword == null || wordAddress == null || dataToWrite == null) {
			throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "at least one parameter is null", null);
		}

		Collection<Byte> bytes = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGEN2UnitaryWrite().length; i++) {
			bytes.add(EmbiCoreAPIConstants.getRktMsgGEN2UnitaryWrite()[i]);
		}

		int dataToWriteLength = dataToWrite.length() / 2;
		// 8 hex characters of data give a data length of 11 + 4 = 15.
		int dataLength = 4 + 1 + 4 + 2 + dataToWriteLength;

		// data Lenght
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataLength, 2));

		// accessPassword
		byte[] array = EmbiCoreAPITools.getByteArray(accessPassword);
		for (int i = 0; i < array.length; i++) {
			bytes.add(array[i]);
		}

		// memoryBank
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(memoryBank, 1));

		// wordAddress
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(wordAddress));

		// dataToWriteLength
		bytes.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataToWriteLength, 2));

		// dataToWrite
		bytes.addAll(EmbiCoreAPITools.getBytesListFromHexStringParameter(dataToWrite));

		writeCollectionWithCrc(bytes);

		logger.d("EmbiCoreAPI.gen2UnitaryWriteOperation ended.");
	}

	/**
	 * Generates an type API CORE Event depending on the EmbiNotificationType
	 * @param commandBytes, the device's bytes
	 * @return eventAPIDTO
	 */
	public EmbiNotificationDTO generateNotification(byte[] commandBytes) {

		// Decodes one response frame into a notification. Every extractor reads the same layout:
		// byte 1 is the command code, byte 2 the result flag, bytes 3 and 4 the big-endian data
		// length, and the data starts at byte 5. The frame needs at least three bytes, or these
		// first reads throw.
		EmbiNotificationDTO eventAPIDTO = new EmbiNotificationDTO();
		EmbiTagDTO[] tagDTOArray = null;

		// A flag of 0x00 means success and is the only value that leads to decoding. 0x03 is
		// handled below only for the product name and serial number answers. Any other non-zero
		// value gives an unsuccessful notification with no data.
		byte flagAnswer = commandBytes[2];
		eventAPIDTO.setCommand(commandBytes[1]);

		if (flagAnswer == (byte) 0x00) {
			eventAPIDTO.setSuccess(true);
		} else {
			logger.d("Flag answer error !");
			eventAPIDTO.setSuccess(false);
		}

		byte command = commandBytes[1];

		if (eventAPIDTO.isSuccess()) {
			// Each command code is compared in turn. A successful answer to a command not listed
			// here gives a notification with only the command and the success flag set.
			if (command == EmbiCoreAPICommand.GET_FIRMWARE_VERSION.getCommand()) {
				extractFirmwareVersion(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_INFORMATION.getCommand()) {
				extractInformation(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_CONFIGURATION.getCommand()) {
				extractConfigurationParameters(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GEN2_IDS_SL900A_ACCESS_FIFO_READ.getCommand()
					|| command == EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_BATTERY_LEVEL.getCommand()
					|| (commandBytes[1] == EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_CALIBRATION_DATA.getCommand())
					|| (commandBytes[1] == EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_LOG_STATE.getCommand())
					|| (commandBytes[1] == EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_MEASUREMENT_SETUP.getCommand())
					|| (commandBytes[1] == EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_SENSOR_VALUE.getCommand())
					|| (commandBytes[1] == EmbiCoreAPICommand.GEN2_IDS_SL900A_ACCESS_FIFO_STATUS.getCommand())) {
				// Null when the answer has no data, in which case no result array is set.
				String gen2IdsData = extractGen2IdsData(commandBytes);
				if (gen2IdsData != null) {
					eventAPIDTO.setResultStringArrayData(new String[] { gen2IdsData });
				}
			} else if (command == EmbiCoreAPICommand.GET_PRODUCT_NAME.getCommand()) {
				// Marking the answer as received lets updateDeviceType run once both identity
				// answers have arrived, whether they succeeded or failed.
				productNameReceived = true;
				extractBluetoothName(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_SERIAL_NUMBER.getCommand()) {
				// Counted as received for updateDeviceType whether or not getDeviceType asked for
				// it.
				serialNumberReceived = true;
				// When getDeviceType asked for the serial, the answer is used only to set
				// deviceType, and the notification carries no serial string. The flag is then
				// cleared, so a later serial request of the caller's own is reported normally.
				if (!serialRequested) {
					extractSerialNumber(commandBytes, eventAPIDTO);
					extractDeviceTypeFromSerialNumber(commandBytes);
				} else {
					serialRequested = false;
					extractDeviceTypeFromSerialNumber(commandBytes);
				}

			} else if (command == EmbiCoreAPICommand.GET_BATTERY_LEVEL.getCommand()
					|| command == EmbiCoreAPICommand.GET_BUTTON_STATUS.getCommand()
					|| command == EmbiCoreAPICommand.GET_CONFIG_SOUND.getCommand()
					|| command == EmbiCoreAPICommand.GET_CONFIG_SENSOR.getCommand()
					|| command == EmbiCoreAPICommand.GET_TEMPERATURE.getCommand()
					|| command == EmbiCoreAPICommand.GET_BUTTON_CONFIG.getCommand()
					|| command == EmbiCoreAPICommand.GET_REGION_UHF.getCommand()
					|| command == EmbiCoreAPICommand.GET_COMMUNICATION_MODE.getCommand()
					|| command == EmbiCoreAPICommand.GET_SENSOR_SENSITIVITY.getCommand()
					|| command == EmbiCoreAPICommand.GET_INVENTORY_BUFFER.getCommand()
					|| command == EmbiCoreAPICommand.GET_KEYBOARD_TYPE.getCommand()
					|| command == EmbiCoreAPICommand.GET_CHANGE_ANTENNA.getCommand()
					|| command == EmbiCoreAPICommand.GET_HID_MODE.getCommand()
					|| command == EmbiCoreAPICommand.GET_ZONE_UHF.getCommand()
					|| command == EmbiCoreAPICommand.GET_CHANNEL.getCommand()
					|| command == EmbiCoreAPICommand.GET_RFID_PROFILE.getCommand()
					|| command == EmbiCoreAPICommand.GET_HID_CARRIER_RETURN.getCommand()
					|| command == EmbiCoreAPICommand.SET_PERFORMANCE_SETTINGS.getCommand()
					|| command == EmbiCoreAPICommand.SET_DEVICE_ACTIONS.getCommand()
					|| command == EmbiCoreAPICommand.GET_HID_SINGLE_MODE_SEPARATOR.getCommand()
					|| command == EmbiCoreAPICommand.GET_HID_MULTIPLE_MODE_SEPARATOR.getCommand()
					|| command == EmbiCoreAPICommand.GET_SENSOR_READ_TIME.getCommand()) {
				// Every command here answers with a single unsigned byte at position 5.
				extractSingleIntResult(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.START_INVENTORY.getCommand()
					|| command == EmbiCoreAPICommand.START_INVENTORY_v2.getCommand()
					|| command == EmbiCoreAPICommand.START_SINGLE_BARCODE.getCommand()
					|| command == EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand()
					|| command == EmbiCoreAPICommand.GEN2_IDS_SL900A_START_INVENTORY.getCommand()
					|| command == EmbiCoreAPICommand.GET_BUFFER_CONTENTS.getCommand()) {
				tagDTOArray = extractTagDTOArray(commandBytes);
			} else if (command == EmbiCoreAPICommand.GEN2_GET_SELECT_FILTER.getCommand()) {
				GEN2SelectFilterDTO gEN2SelectFilterDTO = extractGen2SelectFilter(commandBytes);
				eventAPIDTO.setGen2SelectFilterDTO(gEN2SelectFilterDTO);
			} else if (command == EmbiCoreAPICommand.GEN2_CONTINUOUS_READ_OPERATION.getCommand()
					|| command == EmbiCoreAPICommand.GEN2_CONTINUOUS_WRITE_OPERATION.getCommand()
					|| command == EmbiCoreAPICommand.GEN2_CONTINUOUS_LOCK_OPERATION.getCommand()
					|| command == EmbiCoreAPICommand.GEN2_CONTINUOUS_KILL_OPERATION.getCommand()) {
				tagDTOArray = extractGen2TagDTOArrayFromContinuous(commandBytes);
			} else if (command == EmbiCoreAPICommand.GEN2_UNITARY_READ_OPERATION.getCommand()) {
				tagDTOArray = extractGen2TagDTOArrayFromUnitary(commandBytes);
			} else if (command == EmbiCoreAPICommand.GET_LED_CONTROL.getCommand()) {
				extractLedControl(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_COMMUNICATION_BAUDRATE.getCommand()) {
				extractCommunicationBaudrate(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_EPC_SIZE_AND_BUFFER_SIZE.getCommand()) {
				extractEpcAndBufferSize(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_WRITE_POWER.getCommand()) {
				extractWritePower(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.START_SEARCH_TAG_LIST.getCommand()
					|| command == EmbiCoreAPICommand.START_SEARCH_TAG.getCommand()
					|| command == EmbiCoreAPICommand.START_SEARCH_TAG_WITH_MASK.getCommand()) {
				tagDTOArray = extractStartSearchTagInformations(commandBytes);
			} else if (command == EmbiCoreAPICommand.SEARCH_SINGLE_TAG_WITH_MASK.getCommand()
					|| command == EmbiCoreAPICommand.SEARCH_MULTIPLE_TAG.getCommand()
					|| command == EmbiCoreAPICommand.SEARCH_SINGLE_TAG.getCommand()) {
				tagDTOArray = extractTagSearchInformations(commandBytes);
			} else if (command == EmbiCoreAPICommand.GET_FREQUENCY_LIST.getCommand()) {
				extractFrequencyList(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_RFID_CONFIGURATION.getCommand()) {
				extractRfidConfiguration(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_ANTENNA_CONFIGURATION.getCommand()) {
				extractAntennaConfigurations(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_HID_SINGLE_MODE_OUTPUT.getCommand()) {
				extractHidSingleModeOutput(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_GPIO_CONFIGURATION.getCommand()) {
				extractGpioConfiguration(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_RFID_PROFILE_PARAMETERS.getCommand()) {
				extractRfidProfileParameters(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_TCP_PORT_NUMBER.getCommand()) {
				extractTcpPortNumber(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_READ_BEHAVIOUR.getCommand()) {
				extractReadBehaviour(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_ANTENNA_SWITCH_SEQUENCE.getCommand()) {
				extractAntennaSwitchSequence(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_ANTENNA_SWITCH_GROUP.getCommand()) {
				extractAntennaSwitchGroup(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_PERFORMANCE_SETTINGS.getCommand()) {
				extractPerformanceSettings(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.GET_DEVICE_ACTIONS.getCommand()) {
				extractDeviceActionsFromCommand(commandBytes, eventAPIDTO);
			} else if (command == EmbiCoreAPICommand.EVENT_REPORT.getCommand()) {
				extractEventReport(commandBytes, eventAPIDTO);
			}

			// Set on every successful notification. It stays null for commands that carry no tags.
			eventAPIDTO.setTagDTOArray(tagDTOArray);

		} else if (flagAnswer == (byte) 0x03) {
			// A 0x03 answer to either identity request still counts as received. Because of this,
			// a device that refuses both requests still ends up with a device type instead of
			// leaving getDeviceType to time out.
			if (command == EmbiCoreAPICommand.GET_PRODUCT_NAME.getCommand()) {
				productNameReceived = true;
				productNameFailed = true;
			}
			if (command == EmbiCoreAPICommand.GET_SERIAL_NUMBER.getCommand()) {
				serialNumberReceived = true;
				serialNumberFailed = true;
			}

		}

		// Both received flags stay true once set, so this runs on every later notification as
		// well. updateDeviceType changes deviceType only when the serial request failed.
		if (productNameReceived && serialNumberReceived) {
			updateDeviceType();
		}

		return eventAPIDTO;

	}

	/**
	 * GET ANTENNA CONFIGURATION
	 * @param antennaID
	 * @param rfOperation
	 * @throws EmbiDeviceException if sending message to device failed 
	 */
	public final void getAntennaConfiguration(int antennaID, int rfOperation) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.getAntennaConfiguration started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetAntennaConfiguration().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetAntennaConfiguration()[i]);
		}

		// antennaId
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(antennaID, 1));

		// rfOperation
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(rfOperation, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getAntennaConfiguration ended.");
	}

	/**
	 * GET ANTENNA SWITCH GROUP
	 * @param groupID
	 * @throws EmbiDeviceException if get antenna switch group operation failed 
	 */
	public final void getAntennaSwitchGroup(int groupID) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.getAntennaSwitchGroup started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetAntennaSwitchGroup().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetAntennaSwitchGroup()[i]);
		}

		// Group ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(groupID, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getAntennaSwitchGroup ended.");
	}
	
	/** 
	 * GET ANTENNA SWITCH SEQUENCE
	 * @throws EmbiDeviceException if get antenna switch sequence operation failed 
	 */
	public final void getAntennaSwitchSequence() throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setTcpPortNumber started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetAntennaSwitchSequence());
		logger.d("EmbiCoreAPI.setTcpPortNumber ended.");
	}
	
	/**
	 * Get Api_Core library version
	 * @return apiCoreVersion
	 */
	public String getApiCoreVersion() {
		return EmbiCoreAPITools.getAPICoreVersion();
	}

	/** 
	 * GET BATTERY LEVEL
	 * @throws EmbiDeviceException if reading battery level failed 
	 */
	public final void getBatteryLevel() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getBatteryLevel started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetBatteryLevel());
		logger.d("EmbiCoreAPI.getBatteryLevel ended.");
	}

	/** 
	 * GET BUFFER CONTENT
	 * @throws EmbiDeviceException if getting buffer content failed 
	 */
	public final void getBufferContent() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getBufferContent started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetBufferContents());
		logger.d("EmbiCoreAPI.getBufferContent ended.");
	}

	/**
	 * GET BUTTON CONFIG
	 * @throws EmbiDeviceException if getting button config failed 
	 */
	public final void getButtonConfig() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getButtonConfig started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetButtonConfig());
		logger.d("EmbiCoreAPI.getButtonConfig ended.");
	}

	/** 
	 * GET BUTTON STATUS
	 * @throws EmbiDeviceException if getting button status failed 
	 */
	public final void getButtonStatus() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getButtonStatus started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetButtonStatus());
		logger.d("EmbiCoreAPI.getButtonStatus ended.");
	}

	/**
	 * GET CHANGE ANTENNA
	 * @throws EmbiDeviceException if getting change antenna status failed 
	 */
	public final void getChangeAntenna() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getChangeAntenna started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetChangeAntenna());
		logger.d("EmbiCoreAPI.getChangeAntenna ended.");
	}

	/**
	 * GET CHANNEL
	 * @throws EmbiDeviceException if getting change channel status failed 
	 */
	public final void getChannel() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getChannel started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetChannel());
		logger.d("EmbiCoreAPI.getChannel ended.");
	}

	/** 
	 * GET COMMUNICATION BAUDRATE
	 * @param comPort
	 * @throws EmbiDeviceException if getting communication baudrate failed 
	 */
	public final void getCommunicationBaudrate(int comPort) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getCommunicationBaudrate started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetCommunicationBaudrate().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetCommunicationBaudrate()[i]);
		}

		// COM Port
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(comPort, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getCommunicationBaudrate ended.");
	}

	/**
	 * GET COMMUNICATION MODE
	 * @throws EmbiDeviceException if getting communication mode failed 
	 */
	public final void getCommunicationMode() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getCommunicationMode started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetCommunicationMode());
		logger.d("EmbiCoreAPI.getCommunicationMode ended.");
	}

	/**
	 * GET CONFIG SENSOR
	 * @throws EmbiDeviceException if getting sensor configuration failed 
	 */
	public final void getConfigSensor() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getConfigSensor started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetSensorConfig());
		logger.d("EmbiCoreAPI.getConfigSensor ended.");
	}

	/** 
	 * GET CONFIG SOUND
	 * @throws EmbiDeviceException if getting configuration sound failed 
	 */
	public final void getConfigSound() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getConfigSound started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetConfigSound());
		logger.d("EmbiCoreAPI.getConfigSound ended.");
	}

	/**
	 * GET Configuration
	 * @throws EmbiDeviceException if getting device configuration failed 
	 */
	public final void getConfiguration() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getConfiguration started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetConfiguration());
		logger.d("EmbiCoreAPI.getConfiguration ended.");
	}

	/**
	 * GET DEVICE ACTION
	 * @param actionID
	 * @throws EmbiDeviceException if getting device action failed 
	 */
	public final void getDeviceAction(int actionID) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getDeviceAction started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetDeviceActions().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetDeviceActions()[i]);
		}

		// Action
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(actionID, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getDeviceAction ended.");
	}

	/**
	 * Get Device Type : call this function if you not know if you are connected on embiPos or embiWayOpen
	 * @return device
	 * @throws EmbiDeviceException if getting serial or product name failed
	 */
	public final String getDeviceType() throws EmbiDeviceException {
		// The first call with no known type sends the serial request and marks it as ours.
		// serialRequested is cleared only by a successful serial answer. So if the type is still
		// unknown on a later call, that call asks for the product name instead. After a 0x03
		// serial answer, this lets updateDeviceType decide the type.
		if (deviceType == null) {
			if (!serialRequested) {
				serialRequested = true;
				getSerialNumber();
			} else {
				getProductName();
			}
		}
		int i = 0;
		// Polls up to 100 times with a 10 ms sleep, about one second in all. The answer is decoded
		// by generateNotification on whatever thread reads the device, while this thread only
		// sleeps. If no answer arrives in time, the method returns null.
		while (deviceType == null && i < 100) {
			logger.d("Device Type : wait for serial");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interruption ends the wait with UNKNOWN. It restores the interrupt flag so
				// that callers further up still see it.
				deviceType = "UNKNOWN";
				Thread.currentThread().interrupt();
			}
			i++;
		}		
		// Returns at once when the type is already known, because the loop condition is then
		// false.
		return deviceType;
	}

	/**
	 * GET EPC AND BUFFER PARAMETERS
	 * @throws EmbiDeviceException if getting EPC and Buffer size failed 
	 */
	public final void getEpcAndBufferSize() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getEpcAndBufferSize started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetEpcAndBufferSize());
		logger.d("EmbiCoreAPI.getEpcAndBufferSize ended.");
	}

	/**
	 * GET FIRMWARE VERSION
	 * @throws EmbiDeviceException if getting firmware version failed 
	 */
	public final void getFirmwareVersion() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getFirmwareVersion started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetFirmwareVersion());
		logger.d("EmbiCoreAPI.getFirmwareVersion started.");
	}

	/**
	 * GET FREQUENCY LIST
	 * @throws EmbiDeviceException if getting frequency list failed 
	 */
	public final void getFrequencyList() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getFrequencyList started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetFrequencyList());
		logger.d("EmbiCoreAPI.getFrequencyList ended.");
	}
	
	/** 
	 * GET GPIO CONFIGURATION
	 * @param GPIOID
	 * @throws EmbiDeviceException if getting GPIO configuration failed 
	 */
	public final void getGpioConfiguration(int GPIOID) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getGpioConfiguration started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetGpioConfiguration().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetGpioConfiguration()[i]);
		}

		// GPIO ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(GPIOID, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getGpioConfiguration ended.");
	}
	/**
	 * GET HID MODE
	 * @throws EmbiDeviceException if getting HID mode failed 
	 */
	public final void getHIDMode() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getHIDMode started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetHIDMode());
		logger.d("EmbiCoreAPI.setHIDMode ended.");
	}

	/**
	 * GET HID MULTIPLE MODE
	 * @throws EmbiDeviceException if getting HID multiple mode failed 
	 */
	public final void getHIDMultipleModeSeparator() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getHIDMultipleModeSeparator started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetHidMultipleModeSeparator());
		logger.d("EmbiCoreAPI.getHIDMultipleModeSeparator ended.");
	}

	/**
	 * GET HID SINGLE MODE OUTPUT
	 * @throws EmbiDeviceException if getting HID single mode failed 
	 */
	public final void getHIDSingleModeOutput() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getHIDSingleModeOutput started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetHidSingleModeOutput());
		logger.d("EmbiCoreAPI.getHIDSingleModeOutput ended.");
	}
	
	/**
	 * GET HID Single Mode Separator
	 * @throws EmbiDeviceException if getting HID separator failed 
	 */
	public final void getHIDSingleModeSeparator() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getHIDSingleModeSeparator started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetHidSingleModeSeparator());
		logger.d("EmbiCoreAPI.getHIDSingleModeSeparator ended.");
	}
	
	/** 
	 * GET HID CARRIER RETURN
	 * @throws EmbiDeviceException if getting HID carrier return failed 
	 */
	public final void getHidCarrierReturn() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setHidCarrierReturn started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetHidCarrierReturn());
		logger.d("EmbiCoreAPI.setHidCarrierReturn ended.");
	}

	/**
	 * GET INFORMATION
	 * @throws EmbiDeviceException if getting device information failed 
	 */
	public final void getInformation() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getInformation started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetInformation());
		logger.d("EmbiCoreAPI.getInformation ended.");
	}

	/**
	 * GET INVENTORY BUFFER
	 * @throws EmbiDeviceException if getting inventory buffer failed 
	 */
	public final void getInventoryBuffer() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getInventoryBuffer started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetInventoryBuffer());
		logger.d("EmbiCoreAPI.getInventoryBuffer ended.");
	}

	/**
	 * GET KEYBOARD TYPE
	 * @throws EmbiDeviceException if getting keyboard type failed 
	 */
	public final void getKeyboardType() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getKeyboardType started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetKeyboardType());
		logger.d("EmbiCoreAPI.getKeyboardType ended.");
	}

	/**
	 * GET LED CONTROL
	 * @param LEDID
	 * @throws EmbiDeviceException if getting LED control failed 
	 */
	public final void getLedControl(int LEDID) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.getLedControl started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetLedControl().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetLedControl()[i]);
		}

		// LED ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(LEDID, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getLedControl ended.");
	}

	/**
	 * GET PERFORMANCE SETTINGS
	 * @param performanceSettingID
	 * @throws EmbiDeviceException if getting performance setting failed 
	 */
	public final void getPerformanceSettings(int performanceSettingID) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getPerformanceSettings started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetPerformanceSettings().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetPerformanceSettings()[i]);
		}

		// Performance Setting
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(performanceSettingID, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getPerformanceSettings ended.");
	}

	/**
	 * GET PRODUCT NAME
	 * @throws EmbiDeviceException if getting product name failed 
	 */
	public final void getProductName() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getProductName started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetProductName());
		logger.d("EmbiCoreAPI.getProductName ended.");
	}

	/** 
	 * GET READ BEHAVIOUR
	 * @throws EmbiDeviceException if getting read behaviour failed 
	 */
	public final void getReadBehaviour(int readId) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getButtonConfig started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetReadBehaviour().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetReadBehaviour()[i]);
		}
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readId, 1));
		writeCollectionWithCrc(byteHeader);
		logger.d("EmbiCoreAPI.getButtonConfig ended.");
	}

	/**
	 * GET REGION UHF
	 * @throws EmbiDeviceException if getting region failed 
	 */
	public final void getRegionUHF() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getRegionUHF started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetRegionUhf());
		logger.d("EmbiCoreAPI.getRegionUHF ended.");

	}

	/**
	 * GET RFID CONFIGURATION
	 * @throws EmbiDeviceException if getting RFID configuration failed 
	 */
	public final void getRfidConfiguration() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getRfidConfiguration started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetRfidConfiguration());
		logger.d("EmbiCoreAPI.getRfidConfiguration ended.");
	}

	/**
	 * GET RFID PROFILE
	 * @throws EmbiDeviceException if getting RFID profile failed 
	 */
	public final void getRfidProfile() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getRfidProfile started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetRfidProfile());
		logger.d("EmbiCoreAPI.getRfidProfile ended.");
	}

	/**
	 * GET RFID PROFILE PARAMETERS
	 * @param profileId
	 * @throws EmbiDeviceException if getting RFID profile parameters failed 
	 */
	public final void getRfidProfileParameters(int profileId) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getRfidProfileParameters started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgGetRfidProfileParameters().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgGetRfidProfileParameters()[i]);
		}

		// Profile ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(profileId, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.getRfidProfileParameters ended.");
	}

	/**
	 * GET SENSOR READ TIME
	 * @throws EmbiDeviceException if getting sensor read time failed 
	 */
	public final void getSensorReadTime() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getSensorReadTime started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetSensorReadTime());
		logger.d("EmbiCoreAPI.getSensorReadTime ended.");
	}

	/**
	 * GET SENSOR SENSITIVITY
	 * @throws EmbiDeviceException if getting sensor sensitivity failed 
	 */
	public final void getSensorSensitivity() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getSensorSensitivity started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetSensorSensitivity());
		logger.d("EmbiCoreAPI.getSensorSensitivity ended.");
	}

	/**
	 * GET SERIAL NUMBER
	 * @throws EmbiDeviceException if getting serial number failed 
	 */
	public final void getSerialNumber() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getSerialNumber started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetSerialNumber());
		logger.d("EmbiCoreAPI.getSerialNumber ended.");
	}
	
	/**
	 * GET TCP PORT NUMBER
	 * 
	 * @throws EmbiDeviceException if getting TCP port number failed 
	 */
	public final void getTcpPortNumber() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getTcpPortNumber started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetTcpPortNumber());
		logger.d("EmbiCoreAPI.getTcpPortNumber ended.");
	}

	/** 
	 * GET TEMPERATURE
	 * 
	 * @throws EmbiDeviceException if getting temperature failed 
	 */
	public final void getTemperature() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getTemperature started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetTemperature());
		logger.d("EmbiCoreAPI.getTemperature ended.");
	}

	/** 
	 * GET WRITE POWER
	 * 
	 * @throws EmbiDeviceException if getting write power failed 
	 */
	public final void getWritePower() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getWritePower started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetWritePower());
		logger.d("EmbiCoreAPI.getWritePower ended.");
	}

	/** 
	 * GET ZONE UHF
	 * 
	 * @throws EmbiDeviceException if getting zone failed 
	 */
	public final void getZoneUHF() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.getZoneUHF started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgGetZoneUHF());
		logger.d("EmbiCoreAPI.getZoneUHF ended.");
	}

	/**
	 * PING
	 * 
	 * @throws EmbiDeviceException if ping command failed 
	 */
	public final void ping() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.ping started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgPing());
		logger.d("EmbiCoreAPI.ping ended.");
	}

	/**
	 * SEARCH MULTIPLE TAG
	 * 
	 * @param tagsList
	 * @throws EmbiDeviceException if searching for multiple tags failed 
	 */
	public final void searchMultipleTag(List<String> tagsList) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.searchMultipleTag started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		Collection<Byte> tagValue = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSearchMutipleTag().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSearchMutipleTag()[i]);
		}

		// data Lenght
		for (String tag : tagsList) {
			// tagsList must not be null. Each tag is sent as one length byte followed by its
			// bytes.
			byte[] tagArray = EmbiCoreAPITools.getByteArray(tag);

			tagValue.add((EmbiCoreAPITools.intToByteArray(tagArray.length, 2))[1]);

			// TAG VALUE
			for (int i = 0; i < tagArray.length; i++) {
				tagValue.add(tagArray[i]);
			}
		}

		// The size is the tag data plus one byte for the count, so two 12-byte tags give 26 + 1 =
		// 27.
		byte[] taille = EmbiCoreAPITools.intToByteArray((tagValue.size() + 1), 2);
		byteHeader.add(taille[0]);
		byteHeader.add(taille[1]);

		// nombre de tags
		byte[] nbTags = EmbiCoreAPITools.intToByteArray(tagsList.size(), 2);
		// Only the second byte of the two-byte count encoding is sent, so the count field is a
		// single byte.
		byteHeader.add(nbTags[1]);

		byteHeader.addAll(tagValue);

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.searchMultipleTag ended.");
	}

	/**
	 * SEARCH SINGLE TAG
	 * 
	 * @param tag
	 * @throws EmbiDeviceException if searching for a single tag failed 
	 */
	public final void searchSingleTag(String tag) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.searchSingleTag started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();

		byte[] tagArray = EmbiCoreAPITools.getByteArray(tag);

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSearchSingleTag().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSearchSingleTag()[i]);
		}

		// data Length
		byte[] tailleTag = EmbiCoreAPITools.intToByteArray(tagArray.length, 2);
		// The size covers the length byte and the tag, so a 12-byte tag gives 13. Only the second
		// byte of the tag length encoding is sent.
		byte[] taille = EmbiCoreAPITools.intToByteArray((tagArray.length + 1), 2);
		byteHeader.add(taille[0]);
		byteHeader.add(taille[1]);

		// Tag's length
		byteHeader.add(tailleTag[1]);

		// TAG
		for (int i = 0; i < tagArray.length; i++) {
			byteHeader.add(tagArray[i]);
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.searchSingleTag ended.");
	}

	/**
	 * SEARCH SINGLE TAG WITH MASK
	 * 
	 * @param tag
	 * @param mask
	 * @throws EmbiDeviceException if searching for a single tag with a mask failed 
	 */
	public final void searchSingleTagWithMask(String tag, String mask) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.searchSingleTagwWithMask started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();

		byte[] tagArray = EmbiCoreAPITools.getByteArray(tag);
		byte[] maskArray = EmbiCoreAPITools.getByteArray(mask);

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSearchSingleTagWithMask().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSearchSingleTagWithMask()[i]);
		}

		// data Lenght
		byte[] taille = EmbiCoreAPITools.intToByteArray(tagArray.length + maskArray.length + 1, 2);
		// The size is tag + mask + 1 length byte. Only the tag length is sent, so the mask length
		// is implied by the total. A 12-byte tag with a 12-byte mask gives 25.
		byte[] tailleTag = EmbiCoreAPITools.intToByteArray(tagArray.length, 2);
		byteHeader.add(taille[0]);
		byteHeader.add(taille[1]);

		// Tag Length
		byteHeader.add(tailleTag[1]);

		// TAG
		for (int i = 0; i < tagArray.length; i++) {
			byteHeader.add(tagArray[i]);
		}

		// MASK
		for (int i = 0; i < maskArray.length; i++) {
			byteHeader.add(maskArray[i]);
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.searchSingleTagwWithMask ended.");
	}

	/**
	 * SET ANTENNA CONFIGURATION
	 * 
	 * @param antennaID
	 * @param rfOperation
	 * @param transmitPower
	 * @param rxSensitivity
	 * @throws EmbiDeviceException if setting antenna configuration failed 
	 */
	public final void setAntennaConfiguration(int antennaID, int rfOperation, int transmitPower, int rxSensitivity)
			throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setAntennaConfiguration started.");

		// The widths 1, 1, 2 and 2 form the 6-byte record that extractAntennaConfigurations reads
		// back.
		Collection<Byte> byteHeader = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetAntennaConfiguration().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetAntennaConfiguration()[i]);
		}

		// antennaId
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(antennaID, 1));

		// rfOperation
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(rfOperation, 1));

		// transmitPower
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(transmitPower, 2));

		// rxSensitivity
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(rxSensitivity, 2));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setAntennaConfiguration ended.");
	}

	/**
	 * SET ANTENNA SWITCH GROUP
	 * @param groupID
	 * @param weight
	 * @param antennaList
	 * @throws EmbiDeviceException if setting antenna switch group failed 
	 */
	public final void setAntennaSwitchGroup(int groupID, int weight, List<Integer> antennaList) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setAntennaSwitchGroup started.");

		// Three antennas give a data length of 3 + 4 = 7. antennaList must not be null.
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetAntennaSwitchGroup().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetAntennaSwitchGroup()[i]);
		}
		
		// Get the total number of antennas
		int totalAntennas = antennaList.size();

		// Data Length (number of antennas + group id (1) + weight (2) + antenna count (1))
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(totalAntennas + 4, 2));
		
		// Group ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(groupID, 1));
		
		// weight 
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(weight, 2));
		
		// Total Antennas count
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(totalAntennas, 1));

		// Antenna-List
		for (int i = 0; i < antennaList.size(); i++) {
			byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(antennaList.get(i), 1));
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setAntennaSwitchGroup ended.");
	}

	/**
	 * SET ANTENNA SWITCH SEQUENCE
	 * @param startingAntenna
	 * @param antennaList
	 * @throws EmbiDeviceException if setting antenna switch sequence failed 
	 */	
	public final void setAntennaSwitchSequence(int startingAntenna, List<Integer> antennaList) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setAntennaSwitchSequence started.");

		// Three antennas give a data length of 3 + 2 = 5.
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetAntennaSwitchSequence().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetAntennaSwitchSequence()[i]);
		}

		// Get the total number of antennas
		int totalAntennas = antennaList.size();

		// Data Length (number of antennas + starting antenna (1) + antenna count (1))
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(totalAntennas + 2, 2));

		// First Antenna
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(startingAntenna, 1));

		// Total Antennas count
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(totalAntennas, 1));

		// Antenna-List
		for (int i = 0; i < antennaList.size(); i++) {
			byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(antennaList.get(i), 1));
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setAntennaSwitchSequence ended.");
	}

	/**
	 * SET BLUETOOTH PIN CODE
	 * 
	 * @param pairingPin
	 * @param passkey
	 * @throws EmbiDeviceException if setting bluetooth pin code failed 
	 */
	public final void setBluetoothPinCode(String pairingPin, String passkey) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setBluetoothPinCode started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetBluetoothPinCode().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetBluetoothPinCode()[i]);

		}
		// The length fields count String characters, while the bytes sent are UTF-8, so the two
		// agree only for ASCII text. PIN 1234 and passkey 000000 give 4 + 6 + 2 = 12. Neither
		// argument may be null.
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(pairingPin.length() + passkey.length() + 2, 2));

		// Pairing PIN
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(pairingPin.length(), 1));
		byteHeader.addAll(Arrays.asList(EmbiCoreAPITools.byteToByte(pairingPin.getBytes(Charset.forName("UTF-8")))));

		// User PIN
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(passkey.length(), 1));
		byteHeader.addAll(Arrays.asList(EmbiCoreAPITools.byteToByte(passkey.getBytes(Charset.forName("UTF-8")))));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setBluetoothPinCode ended.");
	}

	/**
	 * SET BUTTON CONFIG
	 * @param buttonConfiguration
	 * @throws EmbiDeviceException if setting button configuration failed 
	 */
	public final void setButtonConfig(String buttonConfiguration) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setButtonConfig started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// An empty configuration sends nothing, and a null one throws NullPointerException.
		if (!buttonConfiguration.isEmpty()) {
			// HEADER
			for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetButtonConfig().length; i++) {
				byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetButtonConfig()[i]);
			}

			byte[] tmp = EmbiCoreAPITools.getByteArray(buttonConfiguration);
			for (int i = 0; i < tmp.length; i++) {
				byteHeader.add(tmp[i]);
			}
			writeCollectionWithCrc(byteHeader);
		}
		logger.d("EmbiCoreAPI.setButtonConfig ended.");
	}

	/**
	 * SET CHANGE ANTENNA
	 * 
	 * @param antennaID
	 * @throws EmbiDeviceException if setting antenna failed 
	 */
	public final void setChangeAntenna(int antennaID) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setChangeAntenna started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetChangeAntenna().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetChangeAntenna()[i]);
		}

		// Antenna ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(antennaID, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setChangeAntenna ended.");
	}

	/**
	 * SET CHANNEL
	 * 
	 * @param channel
	 * @throws EmbiDeviceException if setting channel failed 
	 */
	public final void setChannel(int channel) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setChannel started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetChannel().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetChannel()[i]);
		}

		// Channel
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(channel, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setChannel ended.");
	}

	/**
	 * SET COMMUNICATION BAUDRATE
	 * 
	 * @param baudrateCode
	 * @param parity
	 * @throws EmbiDeviceException if setting communication baudrate failed 
	 */
	public final void setCommunicationBaudrate(int baudrateCode, int parity) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setCommunicationBaudrate started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetCommunicationBaudrate().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetCommunicationBaudrate()[i]);
		}

		// BaudRate
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(baudrateCode, 1));

		// Parity
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(parity, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setCommunicationBaudrate ended.");
	}

	/**
	 * SET COMMUNICATION MODE
	 * 
	 * @param mode
	 * @throws EmbiDeviceException if setting communication mode failed 
	 */
	public final void setCommunicationMode(int mode) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setCommunicationMode started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetCommunicationMode().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetCommunicationMode()[i]);
		}

		// mode
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(mode, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setCommunicationMode ended.");

	}

	/**
	 * SET CONFIG SENSOR
	 * 
	 * @param sensorConfig
	 * @throws EmbiDeviceException if setting sensor configuration failed 
	 */
	public final void setConfigSensor(int sensorConfig) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setConfigSensor started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetSensorConfig().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetSensorConfig()[i]);
		}

		// Sensor Config
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(sensorConfig, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setConfigSensor ended.");
	}

	/**
	 * SET CONFIG SOUND
	 * 
	 * @param soundConfig
	 * @throws EmbiDeviceException if setting config sound failed 
	 */
	public final void setConfigSound(int soundConfig) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setConfigSound started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetConfigSound().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetConfigSound()[i]);
		}

		// Sound Config
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(soundConfig, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setConfigSound ended.");
	}

	/**
	 * SET CONFIGURATION
	 * 
	 * @param readPower
	 * @param qFactor
	 * @param session
	 * @param millerCode
	 * @param readingCycle
	 * @throws EmbiDeviceException if setting configuration failed 
	 */
	public final void setConfiguration(int readPower, int qFactor, int session,
			int millerCode, int readingCycle) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.SetConfiguration started.");
		// The widths 2, 1, 1, 1 and 2 match what extractConfigurationParameters reads back.
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetConfiguration().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetConfiguration()[i]);
		}

		// Read power
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readPower, 2));

		// Q factor
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(qFactor, 1));

		// Session
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(session, 1));

		// Miller code
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(millerCode, 1));

		// Reading cycle
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readingCycle, 2));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.SetConfiguration ended.");
	}

	/**
	 * SET DEVICE ACTIONS
	 * 
	 * @param actionID
	 * @param actionValue
	 * @throws EmbiDeviceException if setting device action failed 
	 */
	public final void setDeviceActions(int actionID, int actionValue) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setDeviceActions started.");
		// A 1-byte id and a 4-byte value, the layout extractDeviceActionsFromCommand reads.
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetDeviceActions().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetDeviceActions()[i]);
		}

		// Action ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(actionID, 1));
		// Action Value
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(actionValue, 4));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setDeviceActions ended.");
	}

	/** 
	 * SET DEVICE RESET
	 * @throws EmbiDeviceException if resetting device failed 
	 */
	public final void setDeviceReset() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setDeviceReset started.");

		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgSetDeviceReset());

		logger.d("EmbiCoreAPI.setDeviceReset ended.");
	}

	/** 
	 * SET EPC AND INVENTORY BUFFER PARAMETERS
	 * @throws EmbiDeviceException if setting EPC and inventory buffer parameters failed 
	 */
	public final void setEpcAndBufferSize(int EPCAndInventoryBuffer) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setEpcAndBufferSize started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetHIDMode().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetEpcAndBufferSize()[i]);
		}

		// EPC and Inventory buffer param
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(EPCAndInventoryBuffer, 2));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setEpcAndBufferSize ended.");
	}

	/** SET FREQUENCY LIST
	 * @param frequencyArrayValue
	 * @throws EmbiDeviceException if setting frequency list failed 
	 */
	public final void setFrequencyList(List<Integer> frequencyArrayValue) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setFrequencyList started.");

		// Three frequencies give a data length of 3 * 4 + 1 = 13. Each frequency is sent as four
		// bytes, the width extractFrequencyList reads back.
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetFrequencyList().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetFrequencyList()[i]);
		}

		// Total frequency count
		int totalFrequency = frequencyArrayValue.size();
		// Data Length (4 bytes per frequency + 1 for the frequency count)
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter((totalFrequency * 4) + 1, 2));

		// Total frequency count
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(totalFrequency, 1));

		// Frequency List
		for (int i = 0; i < frequencyArrayValue.size(); i++) {
			byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(frequencyArrayValue.get(i), 4));
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setFrequencyList ended.");
	}

	/**
	 * SET GPIO CONFIGURATION
	 * 
	 * @param GPIOID
	 * @param GPIOMask
	 * @param GPIOAction
	 * @throws EmbiDeviceException if setting GPIO configuration failed 
	 */
	public final void setGpioConfiguration(int GPIOID, int GPIOMask, int GPIOAction) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setGpioConfiguration started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetGpioConfiguration().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetGpioConfiguration()[i]);
		}

		// GPIOID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(GPIOID, 1));

		// GPIOMask
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(GPIOMask, 1));

		// GPIOAction
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(GPIOAction, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setGpioConfiguration ended.");

	}

	/**
	 * SET HID MODE
	 * 
	 * @param mode
	 * @throws EmbiDeviceException if setting HID mode failed 
	 */
	public final void setHIDMode(int mode) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setHIDMode started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetHIDMode().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetHIDMode()[i]);
		}
		// Mode
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(mode, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setHIDMode ended.");
	}

	/**
	 * SET HID MULTIPLE MODE SEPARATOR
	 * 
	 * @param separator
	 * @throws EmbiDeviceException if setting HID multiple mode failed 
	 */
	public final void setHIDMultipleModeSeparator(int separator) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setHIDMultipleModeSeparator started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetHidMultipleModeSeparator().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetHidMultipleModeSeparator()[i]);
		}

		// Separator
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(separator, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setHIDMultipleModeSeparator ended.");
	}

	/**
	 * SET HID SINGLE MODE OUTPUT
	 * 
	 * @param epcEnable
	 * @param eanEnable
	 * @param serialNumberEnable
	 * @param tidEnable
	 * @param dataUserEnable
	 * @throws EmbiDeviceException if setting HID single mode output failed 
	 */
	public final void setHIDSingleModeOutput(int epcEnable, int eanEnable, int serialNumberEnable, int tidEnable, int dataUserEnable)
			throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setHIDSingleModeOutput started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetHidSingleModeOutput().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetHidSingleModeOutput()[i]);
		}

		// epcEnable
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(epcEnable, 1));

		// eanEnable
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(eanEnable, 1));

		// serialNumberEnable
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(serialNumberEnable, 1));

		// tidEnable
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(tidEnable, 1));

		// dataUserEnable
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(dataUserEnable, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setHIDSingleModeOutput ended.");
	}

	/**
	 * SET HID SINGLE MODE SEPARATOR
	 * 
	 * @param separatorValue
	 * @throws EmbiDeviceException if setting HID single mode failed 
	 */
	public final void setHIDSingleModeSeparator(int separatorValue) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setHIDSingleModeSeparator started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetHidSingleModeSeparator().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetHidSingleModeSeparator()[i]);
		}

		// Separator
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(separatorValue, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setHIDSingleModeSeparator ended.");
	}

	/**
	 * SET HID CARRIER RETURN
	 * 
	 * @param carrierReturn
	 * @throws EmbiDeviceException if setting HID carrier return field failed 
	 */
	public final void setHidCarrierReturn(int carrierReturn) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setHidCarrierReturn started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetHidCarrierReturn().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetHidCarrierReturn()[i]);
		}

		// carrier return
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(carrierReturn, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setHidCarrierReturn ended.");
	}

	/**
	 * SET INVENTORY BUFFER
	 * 
	 * @param bufferValue
	 * @throws EmbiDeviceException if setting inventory buffer failed 
	 */
	public final void setInventoryBuffer(int bufferValue) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setInventoryBuffer started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetInventoryBuffer().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetInventoryBuffer()[i]);
		}

		// Buffer value
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(bufferValue, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setInventoryBuffer ended.");
	}

	/**
	 * SET INVENTORY MODE
	 * 
	 * @param tid
	 * @throws EmbiDeviceException if setting inventory mode failed 
	 */
	public final void setInventoryMode(int tid) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setInventoryMode started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetInventoryMode().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetInventoryMode()[i]);
		}

		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(tid, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setInventoryMode ended.");
	}

	/**
	 * SET KEYBOARD TYPE
	 * 
	 * @param keyboardCountryCode
	 * @throws EmbiDeviceException if setting keyboard type failed 
	 */
	public final void setKeyboardType(Integer keyboardCountryCode) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setKeyboardType started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetKeyboardType().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetKeyboardType()[i]);
		}

		// Unboxing a null keyboardCountryCode throws NullPointerException before anything is sent.
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(keyboardCountryCode, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setKeyboardType ended.");
	}

	/**
	 * SET LED CONTROL
	 * 
	 * @param LEDID
	 * @param LEDSTATE
	 * @throws EmbiDeviceException if setting LED control failed 
	 */
	public final void setLedControl(int LEDID, int LEDSTATE) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setLedControl started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetLedControl().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetLedControl()[i]);
		}

		// LED ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(LEDID, 1));

		// LED STATE
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(LEDSTATE, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setLedControl ended.");
	}

	/**
	 * SET PERFORMANCE SETTINGS
	 * 
	 * @param performanceSettingID
	 * @param performanceSettingValue
	 * @throws EmbiDeviceException if setting performance settings failed 
	 */
	public final void setPerformanceSettings(int performanceSettingID, int performanceSettingValue)
			throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setPerformanceSettings started.");

		// A 1-byte id and a 4-byte value, read back by extractPerformanceSettings.
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetPerformanceSettings().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetPerformanceSettings()[i]);
		}

		// Performance Setting ID
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(performanceSettingID, 1));

		// Performance Setting Value
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(performanceSettingValue, 4));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setPerformanceSettings ended.");
	}

	/**
	 * SET PRODUCT NAME
	 * 
	 * @param productName : the name of the device
	 * @throws EmbiDeviceException if setting product name failed 
	 */
	public final void setProductName(String productName) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setProductName started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetProductName().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetProductName()[i]);
		}

		// product name
		if (productName != null) {
			// The length is the UTF-8 byte count in two bytes, so multi-byte characters are
			// counted correctly. A null name sends the header with no length field.
			List<Byte> productNameByteList = Arrays.asList(
					EmbiCoreAPITools.byteToByte(productName.getBytes(Charset.forName("UTF-8"))));

			// string length
			byteHeader.addAll(Arrays.asList(
					EmbiCoreAPITools.byteToByte(EmbiCoreAPITools.intToByteArray(productNameByteList.size(), 2))));

			// bytes
			byteHeader.addAll(productNameByteList);
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setProductName ended.");
	}

	/**
	 * SET READ BEHAVIOUR
	 * 
	 * @param readBehaviourID
	 * @param readBehaviourValue
	 * @throws EmbiDeviceException if setting read behaviour failed 
	 */
	public final void setReadBehaviour(int readBehaviourID, int readBehaviourValue) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.setReadBehavior started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetReadBehaviour().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetReadBehaviour()[i]);
		}
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readBehaviourID, 1));
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readBehaviourValue, 4));
		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setReadBehaviour ended.");
	}

	/**
	 * SET REGION UHF
	 * 
	 * @param region
	 * @throws EmbiDeviceException if setting region failed 
	 */
	public final void setRegion(int region) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setRegion started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetRegionUhf().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetRegionUhf()[i]);
		}

		byte regionArray[] = EmbiCoreAPITools.intToByteArray(region, 1);
		for (int i = 0; i < regionArray.length; i++) {
			byteHeader.add(regionArray[i]);
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setRegion ended.");
	}

	/**
	 * SET RFID CONFIGURATION
	 * 
	 * @param readerMode
	 * @param searchMode
	 * @param session
	 * @param tagPopulation
	 * @throws EmbiDeviceException if setting RFID configuration failed 
	 */
	public final void setRfidConfiguration(int readerMode, int searchMode, int session, int tagPopulation) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setRfidConfiguration started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetRfidConfiguration().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetRfidConfiguration()[i]);
		}

		// readerMode
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readerMode, 1));

		// searchMode
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(searchMode, 1));

		// session
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(session, 1));

		// tagPopulation
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(tagPopulation, 2));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setRfidConfiguration ended.");
	}

	/**
	 * SET RFID PROFILE
	 * 
	 * @param profileId
	 * @throws EmbiDeviceException if setting RFID profile failed 
	 */
	public final void setRfidProfile(int profileId) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setRfidProfile started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetRfidProfile().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetRfidProfile()[i]);
		}

		// Profile Id
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(profileId, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setRfidProfile ended.");

	}

	/**
	 * SET SENSOR READ TIME
	 * 
	 * @param readTime
	 * @throws EmbiDeviceException if setting the duration of sensor reading failed 
	 */
	public final void setSensorReadTime(int readTime) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setSensorReadTime started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetSensorReadTime().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetSensorReadTime()[i]);
		}

		// Read Time
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(readTime, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setSensorReadTime ended.");
	}

	/**
	 * SET SENSOR SENSITIVITY
	 * 
	 * @param sensitivityValue
	 * @throws EmbiDeviceException if setting sensitivity value failed 
	 */
	public final void setSensorSensitivity(int sensitivityValue) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setSensorSensitivity started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetSensorSensitivity().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetSensorSensitivity()[i]);
		}

		// Sensitivity Value
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(sensitivityValue, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setSensorSensitivity ended.");
	}

	/**
	 * SET SLAVE OR MASTER MODE
	 * 
	 * @param value
	 * @throws EmbiDeviceException if setting slave or master mode failed 
	 */
	public final void setSlaveOrMasterMode(int value) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setSlaveOrMasterMode started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetSlaveOrMasterMode().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetSlaveOrMasterMode()[i]);
		}

		// value
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(value, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setSlaveOrMasterMode ended.");
	}

	/**
	 * SET SPECIAL MODE
	 * 
	 * @param specialModeValue
	 * @throws EmbiDeviceException if setting special mode failed 
	 */
	public final void setSpecialMode(int specialModeValue) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setSpecialMode started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetSpecialMode().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetSpecialMode()[i]);
		}

		// Special Mode Value
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(specialModeValue, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setSpecialMode ended.");
	}
	
	/**
	 * SET TCP PORT NUMBER
	 * 
	 * @param tcpPort
	 * @throws EmbiDeviceException if setting TCP port number failed 
	 */
	public final void setTcpPortNumber(int tcpPort) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setTcpPortNumber started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetTcpPortNumber().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetTcpPortNumber()[i]);
		}
		// TCP port number
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(tcpPort, 2));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setTcpPortNumber ended.");
	}

	/** 
	 * SET WRITE POWER
	 * 
	 * @param writePower
	 * @throws EmbiDeviceException if setting write power failed 
	 */
	public final void setWritePower(int writePower) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setWritePower started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetWritePower().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetWritePower()[i]);
		}

		// Two bytes, which extractWritePower reads back as unsigned 16-bit.
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(writePower, 2));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setWritePower ended.");
	}

	/**
	 * SET ZONE UHF
	 * 
	 * @param zoneValue
	 */
	public final void setZoneUHF(int zoneValue) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.setZoneUHF started.");
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgSetZoneUHF().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgSetZoneUHF()[i]);
		}

		// zone Value
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(zoneValue, 1));

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.setZoneUHF ended.");
	}

	/** START INVENTORY
	 * @throws EmbiDeviceException if starting inventory failed 
	 */
	public final void startInventory() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.startInventory started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgStartInventory());
		logger.d("EmbiCoreAPI.startInventory ended.");
	}

    /** START INVENTORY 2
     * @throws EmbiDeviceException if starting inventory 2 failed 
     */
    public final void startInventory2() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.startInventory2 started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgStartInventoryV2());
		logger.d("EmbiCoreAPI.startInventory2 ended.");
	}

	/** START MULTIPLE BARCODE OPERATION
	 * @throws EmbiDeviceException if starting multiple barcode operation failed 
	 */
	public final void startMultipleBarcode() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.startMultipleBarcode started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgStartMultipleBarcode());
		logger.d("EmbiCoreAPI.startMultipleBarcode ended.");
	}

	/**
	 * START SEARCH TAG LIST
	 * 
	 * @param tagsList
	 * @throws EmbiDeviceException if starting to search for a list of tags failed 
	 */
	public final void startSearchTagList(List<String> tagsList) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.startSearchTagList started.");

		List<byte[]> tagsArrayList = new ArrayList<byte[]>();
		// The data length assumes 12 bytes per tag, so two tags give 12 * 2 + 1 = 25. Each tag is
		// sent at whatever length its string encodes, so the length field stays in step only with
		// 12-byte tags. tagsList must not be null.
		for (String tag : tagsList) {
			tagsArrayList.add(EmbiCoreAPITools.getByteArray(tag));
		}

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgStartSearchTagList().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgStartSearchTagList()[i]);
		}

		// data Lenght
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(12 * tagsList.size() + 1, 2));

		// data byte : number of tags
		byteHeader.addAll(EmbiCoreAPITools.getBytesListFromIntParameter(tagsList.size(), 1));

		for (int i = 0; i < tagsArrayList.size(); i++) {

			for (int j = 0; j < tagsArrayList.get(i).length; j++) {
				byteHeader.add(tagsArrayList.get(i)[j]);
			}

		}
		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.startSearchTagList ended.");
	}
	
	/** 
	 * START SINGLE BARCODE
	 * 
	 * @throws EmbiDeviceException if starting single barcode operation failed 
	 */
	public final void startSingleBarcode() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.startSingleBarcode started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgStartSingleBarcode());
		logger.d("EmbiCoreAPI.startSingleBarcode started.");
	}

	/**
	 * START TO SEARCH DATA INSIDE RFID TAG
	 * 
	 * @param tag
	 * @param mask
	 * @throws EmbiDeviceException if searching for data inside RFID tag failed 
	 */
	public final void startToSearchDataInsideRFIDtag(String tag, String mask) throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.startToSearchDataInsideRFIDtag started.");

		// No length or count is added for this command; the tag bytes are followed directly by the
		// mask bytes.
		Collection<Byte> byteHeader = new ArrayList<Byte>();
		byte[] tagArray = EmbiCoreAPITools.getByteArray(tag);
		byte[] maskArray = EmbiCoreAPITools.getByteArray(mask);

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgStartSearchTagWithMask().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgStartSearchTagWithMask()[i]);
		}

		// TAG
		for (int i = 0; i < tagArray.length; i++) {
			byteHeader.add(tagArray[i]);
		}

		// MASK
		for (int i = 0; i < maskArray.length; i++) {
			byteHeader.add(maskArray[i]);
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.startToSearchDataInsideRFIDtag ended.");
	}

	/**
	 * START TO SEARCH ONE RFID TAG
	 * 
	 * @param tag
	 * @throws EmbiDeviceException if searching for one RFID tag failed 
	 */
	public final void startToSearchOneRFIDTag(String tag) throws EmbiDeviceException {

		logger.d("EmbiCoreAPI.startToSearchOneRFIDTag started.");

		Collection<Byte> byteHeader = new ArrayList<Byte>();
		byte[] tagArray = EmbiCoreAPITools.getByteArray(tag);

		// HEADER
		for (int i = 0; i < EmbiCoreAPIConstants.getRktMsgStartSearchTag().length; i++) {
			byteHeader.add(EmbiCoreAPIConstants.getRktMsgStartSearchTag()[i]);
		}

		// TAG
		for (int i = 0; i < tagArray.length; i++) {
			byteHeader.add(tagArray[i]);
		}

		writeCollectionWithCrc(byteHeader);

		logger.d("EmbiCoreAPI.startToSearchOneRFIDTag ended.");
	}

	/**
	 * STOP BARCODE
	 * 
	 * @throws EmbiDeviceException if stopping barcode operation failed 
	 */
	public final void stopBarcode() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.stopBarcode started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgStopBarcode());
		logger.d("EmbiCoreAPI.stopBarcode ended.");
	}

	/** 
	 * STOP OPERATION
	 * 
	 * @throws EmbiDeviceException if stopping operation failed 
	 */
	public final void stopOperation() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.stopOperation started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgStopOperation());
		logger.d("EmbiCoreAPI.stopOperation ended.");
	}

	/**
	 * TRIGGER BOOTLOADER
	 * 
	 * @throws EmbiDeviceException if triggering bootloader failed 
	 */
	public final void triggerBootloader() throws EmbiDeviceException {
		logger.d("EmbiCoreAPI.triggerBootloader started.");
		writeBytesWithCrc(EmbiCoreAPIConstants.getRktMsgTriggerBootloader());
		logger.d("EmbiCoreAPI.triggerBootloader ended.");
	}

}
