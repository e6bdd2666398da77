/*
 * Keeps all app-side state for one reader in static fields and wraps each reader command sent
 * through a single lazily built EmbiAndroidAPI. init must run first: it creates the Handler whose
 * messages reach handleEmbiMessage. handleEmbiMessage records the latest notification and turns
 * disconnection messages into listener callbacks. On a firmware-version reply it derives a numeric
 * version, which defineMenuAuthorizations combines with getDeviceModel to set the buffer, write,
 * new-search, filter and ping flags; those flags then choose which command variant the inventory
 * and search methods send. The transport is chosen by whichever setter ran last (setDevice for
 * Bluetooth or USB, setSeverAddress or setServerPort for TCP), and it drives getDeviceName and
 * getDeviceModel.
 */
package com.dravevan.embidroid;

import android.app.Fragment;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dravevan.android.api.constant.EmbiMessageType;
import com.dravevan.android.api.hl.EmbiAndroidAPI;
import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.embidroid.dto.AboutInformationsDTO;
import com.dravevan.embidroid.dto.EanRead;
import com.dravevan.embidroid.dto.TagRead;
import com.dravevan.embidroid.dto.TrackingDTO;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.services.EmbiLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has no instance state: every field and method is static, so all screens share one reader state
 * for the life of the process.
 */
public class ConfigurationManager {


    public static int THIRTY_SECONDS = 30000;
    public static int FIVE_SECONDS = 5000;
    /**
     * Public and mutable. defineMenuAuthorizations clears it for EMRK below its buffer version and
     * for EMRK2, and both disconnection branches of handleEmbiMessage set it back to true. While
     * it is false, the firmware reply skips launchWatchdog and getBatteryLevel sends nothing.
     */
    public static boolean canPing = true;
    /**
     * Written by defineMenuAuthorizations on each firmware reply; the public field and the
     * canFilter() accessor return the same value.
     */
    public static boolean canFilter = false;
    /**
     * Set to each high-level notification just before it is dispatched, and cleared in
     * onMessageReceived once a listener has taken it. While it stays non-null, getPing,
     * getInventoryBuffer, setInventoryBuffer, getConfigSensor and setConfigSensor send nothing.
     */
    public static EmbiNotificationDTO eNotification;

    private static final String TAG = ConfigurationManager.class.getSimpleName();
    /**
     * Built on the first getEmbiAPI call and reused afterwards; onMessageReceived reads this field
     * directly instead of going through getEmbiAPI.
     */
    private static EmbiAndroidAPI embiAndroidAPI;
    private static boolean beepOnRead = false;
    public static int[] storeParam;
    private static String typeDevice;
    /**
     * The address defaults to an empty string and the port to -1 until the TCP setters run;
     * getDeviceName joins them with a colon.
     */
    private static String mServerAddress = "";
    private static int mServerPort = -1;
    /**
     * Holds either a BluetoothDevice or a UsbDevice, typed Object so one field serves both
     * transports; each connect method casts it back to the type its transport needs.
     */
    private static Object mDevice;
    private static EmbiNotificationListener notificationListener;
    private static boolean deviceConnected;
    /**
     * Both maps are created lazily as LinkedHashMap by their getters, so iteration follows
     * insertion order.
     */
    private static Map<String, TagRead> tags;
    private static Map<String, EanRead> tagsByEan;
    private static TrackingDTO trackingDTO;
    private static boolean isStopedBarCode = false;
    private static boolean isStopedRfid = false;
    private static boolean isLaunched = false;
    private static boolean isTrackingAlreadySent = false;
    private static String sgtinFromReader;
    private static String eanFromReader;
    private static boolean isOpen = false;
    private static View itemRead;
    private static AboutInformationsDTO aboutInformationsDTO;
    private static String deviceFirmwareVersion;
    /**
     * Numeric form of deviceFirmwareVersion built in onMessageReceived. It is null until a
     * firmware reply has been parsed, and while it is null every version-gated branch in
     * defineMenuAuthorizations falls through to its else case.
     */
    private static Float fFirmwareVersion;
    /**
     * These capability flags keep their defaults until the first firmware reply runs
     * defineMenuAuthorizations. Until then startReaderForInventory sends startInventory2 and both
     * search methods send the older search commands.
     */
    private static boolean isDeviceWithoutBuffer = false;
    private static boolean isTCPConnection = false;
    private static boolean isOtgConnection = false;
    private static boolean canWrite = false;
    private static boolean isNewSearch = false;

    /**
     * Only handleEmbiMessage sets this to true, on a PING reply; in this class only setSuccessPing
     * can set it back to false.
     */
    public static boolean successPing = false; // si la reponse du ping est ok
    /**
     * Set to true after a gated request is sent and reset to false when any high-level
     * notification arrives, so it is true only while a reply is outstanding.
     */
    public static boolean pingSent = false; // si le ping a été envoyé
    /**
     * Created in init. getEmbiAPI passes it to the API only when building it, so init has to run
     * before the first getEmbiAPI call.
     */
    private static Handler handler;
    /**
     * Separate from deviceConnected; this class only ever clears it, in setNotConnected.
     */
    private static boolean isConnected = false;
    private static Context context;
    private static boolean displayEpc = true;
    private static int beepCount = 0;
    private static Object keyboardType;


    /**
     * Creates the API on first use with the handler current at that moment, then returns that same
     * instance. A later init call makes a new Handler that this instance was not built with.
     */
    public static EmbiAndroidAPI getEmbiAPI() throws Fragment.InstantiationException {
        if (embiAndroidAPI == null) {
            embiAndroidAPI = new EmbiAndroidAPI(handler);
        }
        return embiAndroidAPI;
    }

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so init must be called on
     * a thread that has one, such as the main thread; every reader message is then handled on that
     * thread. init also resets beepOnRead and displayEpc to their defaults and keeps ctx for the
     * string-resource lookup in startReaderForInventory.
     */
    public static void init(Context ctx) {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                ConfigurationManager.handleEmbiMessage(msg);
            }
        };
        beepOnRead = false;
        displayEpc = true;
        context = ctx;
    }

    public static int[] getStoreParam() {
        return storeParam;
    }

    public static void setStoreParam(int[] storeParam1) {
        storeParam = storeParam1;
    }

    public static void setBeepOnRead(boolean beep) {
        beepOnRead = beep;
    }

    public static boolean getBeepOnRead() {
        return beepOnRead;
    }

    public static Object getDevice() {
        return mDevice;
    }

    /**
     * TCP takes precedence over any stored device, and the result is address and port joined by a
     * colon. If only setSeverAddress was called, the port is still -1, so the name ends in ":-1".
     * Otherwise a Bluetooth device gives its name, a USB device gives UsbDevice.getDeviceName, and
     * no device gives null.
     */
    public static String getDeviceName() {
        return isTCPConnection ? (mServerAddress + ":" + mServerPort) : (mDevice instanceof BluetoothDevice ? (((BluetoothDevice) mDevice).getName())
                : (mDevice instanceof UsbDevice ? (((UsbDevice) mDevice).getDeviceName()) : null));
    }

    /**
     * Choosing Bluetooth clears both the TCP and OTG flags, so getDeviceName and getDeviceModel
     * take their Bluetooth branches. The log call reads the name, so the device passed in must not
     * be null.
     */
    public static void setDevice(BluetoothDevice mDevice) {
        Log.i(TAG, "setDevice " + mDevice.getName());
        ConfigurationManager.mDevice = mDevice;
        isTCPConnection = false;
        isOtgConnection = false;
    }

    /**
     * Setting the OTG flag makes getDeviceModel ask the reader for its type instead of parsing a
     * Bluetooth name.
     */
    public static void setDevice(UsbDevice device) {

        ConfigurationManager.mDevice = device;
        isTCPConnection = false;
        isOtgConnection = true;
    }

    /**
     * Each TCP setter on its own switches to TCP mode. Both should be called before
     * connectTCPIPReader, which sends whatever address and port are stored at that moment.
     */
    public static void setSeverAddress(String serverAddress) {
        ConfigurationManager.mServerAddress = serverAddress;
        isTCPConnection = true;
        isOtgConnection = false;
    }

    public static void setServerPort(int serverPort) {
        ConfigurationManager.mServerPort = serverPort;
        isTCPConnection = true;
        isOtgConnection = false;
    }

    public static String getTypeDevice() {
        return typeDevice;
    }

    public static void setTypeDevice(String typeDevice) {
        ConfigurationManager.typeDevice = typeDevice;
    }

    public static void setListener(EmbiNotificationListener listener) {
        notificationListener = listener;
    }

    public static EmbiNotificationListener getListener() {
        return notificationListener;
    }


    //Méthodes utilitaires

    private static void handleEmbiMessage(Message msg) {

        // For a high-level notification the order matters: pingSent is cleared and eNotification
        // is set before dispatch, and successPing is set only afterwards. Both disconnection paths
        // act only when a listener is set; they then restore canPing, so the next device starts
        // with pinging allowed.
        if (EmbiMessageType.HIGH_LEVEL_MESSAGE.getCode() == msg.what) {

            // For this message type msg.obj must be an EmbiNotificationDTO; any other object
            // throws ClassCastException at this cast.
            EmbiNotificationDTO embiNotification = (EmbiNotificationDTO) msg.obj;
            // Any high-level notification, not only a ping reply, marks the outstanding request as
            // answered.
            setPingSent(false);
            eNotification = embiNotification;
            onMessageReceived(embiNotification);

            // Checked after dispatch, so a listener handling a PING reply still sees successPing
            // at its previous value.
            if (embiNotification.getCommand() == EmbiCoreAPICommand.PING.getCommand()) {
                setSuccessPing(true);
            }

        } else if (EmbiMessageType.DEVICE_DISCONNECTED.getCode() == msg.what) {

            // Without a listener this message is ignored completely, and deviceConnected stays
            // true.
            if (notificationListener != null) {
                Log.v(TAG, "disconnection");
                setDeviceConnected(false);
                // After a disconnection the getters for the last SGTIN and EAN return null instead
                // of values read from the disconnected reader.
                sgtinFromReader = null;
                eanFromReader = null;
                notificationListener.onDeviceDisconnected();
                canPing = true;

            }

        } else if (EmbiMessageType.STATUS_MESSAGE.getCode() == msg.what) {

            // Enum constants compare correctly by reference. Unlike the DEVICE_DISCONNECTED
            // branch, this path leaves sgtinFromReader and eanFromReader unchanged.
            if (EmbiCoreAPIState.DISCONNECTED == msg.obj) {

                if (notificationListener != null) {
                    setDeviceConnected(false);
                    notificationListener.onDeviceDisconnected();

                    canPing = true;
                }
            }
        }
    }

    private static void onMessageReceived(EmbiNotificationDTO notification) {

        // Only a successful firmware reply with at least one string entry is parsed. A failed or
        // empty reply skips parsing, capability setup, the watchdog and the zone request, but is
        // still passed to the listener below.
        if (notification.isSuccess() && notification.getCommand() == EmbiCoreAPICommand.GET_FIRMWARE_VERSION.getCommand()
                && notification.getResultStringArrayData() != null && notification.getResultStringArrayData().length > 0) {

            deviceFirmwareVersion = notification.getResultStringArrayData()[0];
            Log.d(TAG, "Firmware version for device: " + deviceFirmwareVersion);

            String[] numFirmwareVersion = deviceFirmwareVersion.split("[.]");//on split sur le . , si pas de . on regarde la premier valeur seulement
            // Reset before parsing, so a version made only of dots (which splits into no parts)
            // leaves the value null instead of keeping the previous device's number.
            fFirmwareVersion = null;
            if (numFirmwareVersion.length > 0) {

                String versionWithoutStringChar;
                if (numFirmwareVersion.length > 1) {
                    if (numFirmwareVersion.length > 2) {
                        versionWithoutStringChar = numFirmwareVersion[0] + "." + numFirmwareVersion[1] + numFirmwareVersion[2];
                    } else {
                        versionWithoutStringChar = numFirmwareVersion[0] + "." + numFirmwareVersion[1];
                    }
                } else {
                    versionWithoutStringChar = numFirmwareVersion[0] + ".0";
                }
                // A part that is not numeric makes Float.valueOf throw NumberFormatException,
                // which is not caught in this method.
                fFirmwareVersion = Float.valueOf(versionWithoutStringChar);
            }

            // Must run after fFirmwareVersion is set and before the canPing test below, because it
            // can clear canPing; for those models launchWatchdog is then not started.
            defineMenuAuthorizations();

            Log.v(TAG, "Can Ping : " + canPing);
            if (ConfigurationManager.canPing)
                embiAndroidAPI.launchWatchdog();

            // The zone reply comes back through this same method and is checked in the
            // GET_ZONE_UHF branch, so each firmware reply triggers one zone request.
            getZoneUHF();
        } else if (notification.isSuccess() && notification.getCommand() == EmbiCoreAPICommand.GET_ZONE_UHF.getCommand()) {
            // A first integer of 255 calls zoneUndefined, which runs before the listener's general
            // onMessageReceived call below.
            if (notification.getResultIntegerArrayData()[0] == 255 && notificationListener != null) {
                notificationListener.zoneUndefined();
            }
        }

        // Every notification reaches the listener, including the firmware and zone replies handled
        // above. eNotification is cleared only on this path, so with no listener it keeps the
        // notification and the gated request methods stop sending.
        if (notificationListener != null) {
            eNotification = null;
            notificationListener.onMessageReceived(notification);
        } else {
            Log.e("ConfigMan:onMesReceived", "Current activity has not been set.");
        }
    }


    /**
     * Sets four flags in independent if-chains from getDeviceModel and fFirmwareVersion; in each
     * chain only the first matching branch applies. EMRK2 is decided by model alone. Any unlisted
     * model, and a null version for the version-gated models, falls to the else branches, with
     * these results: a buffered device, writing allowed, no new search and filtering allowed. A
     * TCP station reports "embiStation" and so always gets these defaults.
     */
    public static void defineMenuAuthorizations() {
        // For a USB reader this calls the core API's getDeviceType, so each call can reach the
        // reader; the result is compared with the model literals returned by getDeviceModel and
        // getDeviceModelWithDeviceName.
        String device = getDeviceModel();
        Log.d(TAG, "device: " + device + " - Firmware version: " + fFirmwareVersion);
        // Buffer chain: a device below its model's minimum buffer version is marked as having no
        // buffer, which makes startReaderForInventory send startInventory instead of
        // startInventory2.
        if (device == "EMCT" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMCT_MIN_BUFFER_VERSION) {
            isDeviceWithoutBuffer = true;
        } else if (device == "EMRK" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMRK_MIN_BUFFER_VERSION) {
            isDeviceWithoutBuffer = true;
            // EMRK below its buffer version, and EMRK2 always, also turn pinging off; nothing in
            // this method turns it back on.
            canPing = false;
        } else if (device == "EMRKP" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMRKP_MIN_BUFFER_VERSION) {
            isDeviceWithoutBuffer = true;
        } else if (device == "EMPOSAIR" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMPA_MIN_BUFFER_VERSION) {
            isDeviceWithoutBuffer = true;
        } else if (device == "EMPOS" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMPOS_MIN_BUFFER_VERSION) {
            isDeviceWithoutBuffer = true;
        } else if (device == "EMRK2") {
            isDeviceWithoutBuffer = true;
            canPing = false;
        } else {
            isDeviceWithoutBuffer = false;
        }

        // Write chain: writing is refused only for the listed models below their write version and
        // for EMRK2; every other case, including a null version, allows it.
        if (device == "EMCT" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMCT_MIN_WRITE_VERSION) {
            canWrite = false;
        } else if (device == "EMRK" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMRK_MIN_WRITE_VERSION) {
            canWrite = false;
        } else if (device == "EMRKP" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMRKP_MIN_WRITE_VERSION) {
            canWrite = false;
        } else if (device == "EMPOSAIR" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMPA_MIN_WRITE_VERSION) {
            canWrite = false;
        } else if (device == "EMPOS" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMPOS_MIN_WRITE_VERSION) {
            canWrite = false;
        } else if (device == "EMRK2") {
            canWrite = false;
        } else {
            canWrite = true;
        }

        //Ici on active le new search
        if (device == "EMCT" && fFirmwareVersion != null && !(fFirmwareVersion < Constant.EMCT_MIN_NEW_SEARCH_VERSION)) {
            isNewSearch = true;
        } else if (device == "EMRK" && fFirmwareVersion != null && !(fFirmwareVersion < Constant.EMRK_MIN_NEW_SEARCH_VERSION)) {
            isNewSearch = true;
        } else if (device == "EMRKP" && fFirmwareVersion != null && !(fFirmwareVersion < Constant.EMRKP_MIN_NEW_SEARCH_VERSION)) {
            isNewSearch = true;
        } else if (device == "EMPOSAIR" && fFirmwareVersion != null && !(fFirmwareVersion < Constant.EMPA_MIN_NEW_SEARCH_VERSION)) {
            isNewSearch = true;
        } else if (device == "EMRK2") {
            isNewSearch = true;
        } else {
            isNewSearch = false;
        }

        // Filter chain: same shape as the write chain. Filtering is refused below each model's
        // filter version and for EMRK2, and allowed otherwise.
        if (device == "EMCT" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMCT_MIN_FILTER_VERSION) {
            canFilter = false;
        } else if (device == "EMRK" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMRK_MIN_FILTER_VERSION) {
            canFilter = false;
        } else if (device == "EMRKP" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMRKP_MIN_FILTER_VERSION) {
            canFilter = false;
        } else if (device == "EMPOSAIR" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMPA_MIN_FILTER_VERSION) {
            canFilter = false;
        } else if (device == "EMPOS" && fFirmwareVersion != null && fFirmwareVersion < Constant.EMPOS_MIN_FILTER_VERSION) {
            canFilter = false;
        } else if (device == "EMRK2") {
            canFilter = false;
        } else {
            canFilter = true;
        }

    }

    public static boolean canFilter() {
        return canFilter;
    }

    /**
     * beepCount is raised before the request and lowered after it, so the guard skips a beep only
     * when 15 or more calls are inside this method at once. A failed request is still decremented,
     * because the catch ends normally. Only EmbiDeviceException is caught; it is logged and
     * reported to the listener as a disconnection.
     */
    public static void beep() {
        beepCount++;
        if (beepCount < 15) {
            try {
                getEmbiAPI().getEmbiCoreAPI().beepRequest();
            } catch (EmbiDeviceException e) {
                EmbiLogger.log(Log.ERROR, TAG, "beepRequest / EmbiDeviceException:"+e.toString());
                e.printStackTrace();
                notificationListener.onDeviceDisconnected();
            }
            beepCount--;
        }
    }

    /**
     * Drops the cached about information, so getAboutInformationsDTO builds a fresh object for
     * this connection. Any exception, including ClassCastException when the stored device is a
     * UsbDevice, is logged and turned into false. A true result means only that openSession
     * returned without throwing.
     */
    public static boolean connectBluetoothReader() {
        boolean success;
        aboutInformationsDTO = null;
        try {
            getEmbiAPI().openSession((BluetoothDevice) mDevice, false, false);
            success = true;
        } catch (Exception e) {
            EmbiLogger.log(Log.ERROR, TAG, "openSession / EmbiDeviceException:"+e.toString());
            success = false;
        }
        return success;
    }

    /**
     * Uses the stored address and port, and also drops the cached about information; failures
     * propagate to the caller instead of being logged here.
     */
    public static void connectTCPIPReader() throws EmbiDeviceException, InstantiationException {

        aboutInformationsDTO = null;
        getEmbiAPI().openSession(mServerAddress, mServerPort, false);
    }

    /**
     * Casts the stored device to UsbDevice and forwards the baud rate and context unchanged;
     * exceptions propagate to the caller.
     */
    public static void connectOTGReader(int baudRate, Context context) throws EmbiDeviceException, InstantiationException {
        getEmbiAPI().openSession((UsbDevice) mDevice, baudRate, context, false);
    }

    /**
     * Errors while closing are only logged, not reported to the listener.
     */
    public static void disconnectReader() {
        try {
            getEmbiAPI().closeSession();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "closeSession / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "closeSession / EmbiDeviceException:"+e.toString());
            Log.i(TAG, "EmbiDeviceException :" + e.toString());
        } finally {
            // The finally block always runs, so the about fields and the TCP flag are cleared even
            // when closing fails. Afterwards getDeviceName and getDeviceModel no longer take the
            // TCP branch, though the server address and port stay stored.
            eraseAboutInformations();
            if (isTCPConnection)
                isTCPConnection = false;
        }
    }

    /**
     * A null mask becomes an empty one. The length sent is the character count times 4, at offset
     * 32: mask "3034" gives length 16, and an empty mask gives length 0.
     */
    public static void setSelectFilter(String mask) {
        if (mask == null)
            mask = "";
        try {
            getEmbiAPI().getEmbiCoreAPI().gen2SetSelectFilter(false, 1, 32, mask.length() * 4, mask);
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2SetSelectFilter / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2SetSelectFilter / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Keeps the characters whose index is at least start and below end, so end is exclusive. The
     * offset moves 4 per skipped leading character. For example, mask "ABCDEF" with start 1 and
     * end 4 gives "BCD", offset 36 and length 12. An end past the mask length keeps the rest of
     * the mask.
     */
    public static void setSelectFilter(String mask, Integer start, Integer end) {
        if (mask == null)
            mask = "";

        String maskToSend = "";
        for (int i = 0; i < mask.length(); i++) {

            if (i >= start && i < end) {
                maskToSend += mask.charAt(i);
            }
        }
        Log.v("mask", maskToSend);

        // The offset depends only on start, so when start is not below end, an empty mask is sent
        // at the shifted offset.
        int offset = 32 + start * 4;

        Log.v("Set Select Filter", "false 1 " + offset + " " + maskToSend.length() * 4 + " " + maskToSend);
        try {
            getEmbiAPI().getEmbiCoreAPI().gen2SetSelectFilter(false, 1, offset, maskToSend.length() * 4, maskToSend);
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2SetSelectFilter / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2SetSelectFilter / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Takes no input and sends offset 0, length 0 and data "00". Failures are handled like the
     * other overloads: logged and reported as a disconnection.
     */
    public static void setSelectFilter() {

        try {
            getEmbiAPI().getEmbiCoreAPI().gen2SetSelectFilter(false, 1, 0, 0, "00");
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2SetSelectFilter / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2SetSelectFilter / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * For bank 1 the data is prefixed with the value from Tools.getProtocolControlForWrite for the
     * data length and written at "00000001". Every other bank writes the data unchanged at
     * "00000000". Failures are logged and reported as a disconnection.
     */
    public static void unitaryWriteOperation(String password, String data, int bank) {

        try {
            String address = "00000000";
            String dataToSend = data;
            if (bank == 1) {

                String pc = Tools.getProtocolControlForWrite(data.length());
                Log.v(data, data.length() + " " + pc);
                dataToSend = pc + data;
                address = "00000001";
            }
            getEmbiAPI().getEmbiCoreAPI().gen2UnitaryWriteOperation(password, bank, address, dataToSend);
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2UnitaryWriteOperation / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2UnitaryWriteOperation / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Same bank 1 prefixing as the other overload, but the caller chooses the address, and
     * failures are only logged; the listener is not told.
     */
    public static void unitaryWriteOperation(String password, String data, int bank, String address) {

        try {
            String dataToSend = data;
            if (bank == 1) {

                String pc = Tools.getProtocolControlForWrite(data.length());
                dataToSend = pc + data;
            }
            getEmbiAPI().getEmbiCoreAPI().gen2UnitaryWriteOperation(password, bank, address, dataToSend);
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2UnitaryWriteOperation / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2UnitaryWriteOperation / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * size / 4 uses integer division, so size 24 requests 6, size 10 requests 2 with the remainder
     * dropped, and any size below 4 requests 0. Failures are only logged.
     */
    public static void unitaryReadOperation(String password, int bank, String address, int size) {
        try {
            int wordSize = size / 4;
            getEmbiAPI().getEmbiCoreAPI().gen2UnitaryReadOperation(password, bank, address, wordSize);
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2UnitaryReadOperation / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "gen2UnitaryReadOperation / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The command depends on isNewSearch, which stays false until a firmware reply has run
     * defineMenuAuthorizations, so before that the older startToSearchOneRFIDTag is sent.
     */
    public static void startReaderForSearch(String epcSearched) {

        try {
            if (ConfigurationManager.getIsNewSearch())
                getEmbiAPI().getEmbiCoreAPI().searchSingleTag(epcSearched);
            else
                getEmbiAPI().getEmbiCoreAPI().startToSearchOneRFIDTag(epcSearched);


        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startToSearchOneRFIDTag / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startToSearchOneRFIDTag / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Builds two strings the same length as epc. Positions from start through end inclusive keep
     * the EPC character and get mask "F"; every other position becomes "0" in both. Unlike
     * setSelectFilter, end is inclusive here. For example, epc "ABCDEF" with start 1 and end 3
     * gives "0BCD00" and mask "0FFF00".
     */
    public static void startReaderForSearchFromEPCPart(String epc, Integer start, Integer end) {


        String maskToSend = "";
        String epcToSend = "";

        for (int i = 0; i < epc.length(); i++) {

            if (i < start) {
                maskToSend += "0";
                epcToSend += "0";
            } else if (i <= end) {
                maskToSend += "F";
                epcToSend += epc.charAt(i);
            } else {
                maskToSend += "0";
                epcToSend += "0";
            }
        }


        Log.v("complete EPC", epcToSend);
        Log.v("mask", maskToSend);

        try {
            // The same isNewSearch flag chooses between the masked new search and the older
            // data-inside-tag search.
            if (ConfigurationManager.getIsNewSearch())
                getEmbiAPI().getEmbiCoreAPI().searchSingleTagWithMask(epcToSend, maskToSend);
            else
                getEmbiAPI().getEmbiCoreAPI().startToSearchDataInsideRFIDtag(epcToSend, maskToSend);

        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startToSearchDataInsideRFIDtag / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startToSearchDataInsideRFIDtag / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Sends stopOperation, which stops whichever operation the reader is running; failures are
     * reported as a disconnection.
     */
    public static void stopReader() {

        Log.v(TAG, "Stop reader");

        try {
            getEmbiAPI().getEmbiCoreAPI().stopOperation();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "stopOperation / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "stopOperation / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Sends the same stopOperation as stopReader; only the log text differs.
     */
    public static void stopBarCodeReader() {

        try {
            getEmbiAPI().getEmbiCoreAPI().stopOperation();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "stopBarcode / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "stopBarcode / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Drops only the stored device. The transport flags, the connection flags and any open session
     * are left unchanged.
     */
    public static void resetDevice() {
        mDevice = null;
    }

    public static boolean isDeviceConnected() {
        return deviceConnected;
    }

    public static void setDeviceConnected(boolean deviceConnected1) {
        deviceConnected = deviceConnected1;
    }

    /**
     * Creates an empty LinkedHashMap on the first call, so this never returns null. A map set to
     * null through setTags is replaced by a new empty one on the next call.
     */
    public static Map<String, TagRead> getTags() {
        if (tags == null)
            tags = new LinkedHashMap<String, TagRead>();

        return tags;
    }

    public static void setTags(Map<String, TagRead> tagss) {
        tags = tagss;
    }

    public static Map<String, EanRead> getEanTags() {
        if (tagsByEan == null)
            tagsByEan = new LinkedHashMap<String, EanRead>();

        return tagsByEan;
    }

    public static void setEanTags(Map<String, EanRead> tagss) {
        tagsByEan = tagss;
    }

    /**
     * Erases only the reader-side tag list; the local tags and tagsByEan maps are untouched.
     */
    public static void clearTags() {

        try {
            getEmbiAPI().getEmbiCoreAPI().eraseTagList();

        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "eraseTagList / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "eraseTagList / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * getTags and getEanTags create the maps if they are missing. The local maps are cleared only
     * when one holds entries, and the reader list is erased in every case.
     */
    public static void clearTagsAndLocalBuffer() {

        if ((getTags() != null && !getTags().isEmpty()) || !getEanTags().isEmpty())
            clearApplicativeTags();

        clearTags();
    }

    /**
     * Needs init (for context) and setTypeDevice to have run first. typeDevice is compared with
     * the text_embiventory2 string resource, and a null typeDevice throws NullPointerException,
     * which is not among the caught exceptions.
     */
    public static void startReaderForInventory() {
        try {
            Log.v(TAG, "startReaderForInventory: Launch method");
            if (typeDevice.equals(context.getString(R.string.text_embiventory2))) {
                Log.d(TAG, "startReaderForInventory: Launch Start inventory v2.");
                getEmbiAPI().getEmbiCoreAPI().startInventory2();
            } else {
                // For other device types the buffer flag from defineMenuAuthorizations decides: no
                // buffer sends startInventory, otherwise startInventory2.
                if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
                    Log.d(TAG, "startReaderForInventory: Launch Start inventory v1.");
                    getEmbiAPI().getEmbiCoreAPI().startInventory();
                } else {
                    Log.d(TAG, "startReaderForInventory: Launch Start inventory v2.");
                    getEmbiAPI().getEmbiCoreAPI().startInventory2();
                }
            }
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startInventory / startInventory2 / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startInventory / startInventory2 / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void startBarCodeReader() {


        try {
            getEmbiAPI().getEmbiCoreAPI().startMultipleBarcode();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startMultipleBarcode / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "startMultipleBarcode / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Like the other reader getters this returns nothing itself; a failure is logged and reported
     * to the listener as a disconnection.
     */
    public static void getSerialNumber() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getSerialNumber();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSerialNumber / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSerialNumber / EmbiDeviceException :"+e.toString());
            Log.e(TAG, "EmbiDeviceException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        }
    }

    public static TrackingDTO getTrackingDTO() {
        return trackingDTO;
    }

    public static void setTrackingDTO(TrackingDTO trackK2) {
        ConfigurationManager.trackingDTO = trackK2;
    }

    public static boolean isTrackingAlreadySent() {
        return isTrackingAlreadySent;
    }

    public static void setTrackingAlreadySent(boolean isTrackingAlreadySended) {
        ConfigurationManager.isTrackingAlreadySent = isTrackingAlreadySended;
    }

    public static void getInformations() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getInformation();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getInformation / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getInformation / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void getSound() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getConfigSound();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getConfigSound / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getConfigSound / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * The volume is forwarded to setConfigSensor-style configuration unchanged, as
     * setConfigSound's argument, with no conversion here.
     */
    public static void setSound(int volume) {

        try {
            getEmbiAPI().getEmbiCoreAPI().setConfigSound(volume);
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setConfigSound / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setConfigSound / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * clearTagsAndLocalBuffer runs first, while the session is still open, so the eraseTagList
     * request goes out before closeSession; deviceConnected is cleared last.
     */
    public static void reset() {

        clearTagsAndLocalBuffer();
        disconnectReader();
        setDeviceConnected(false);
    }

    public static View getItemRead() {
        return itemRead;
    }

    public static void setItemRead(View item) {
        ConfigurationManager.itemRead = item;
    }

    public static String getSgtinFromReader() {
        return sgtinFromReader;
    }

    public static String getEanFromReader() {
        return eanFromReader;
    }

    public static void setSgtinFromReader(String sgtin) {
        sgtinFromReader = sgtin;
    }

    public static void setEanFromReader(String ean) {
        eanFromReader = ean;
    }

    /**
     * The reply is handled in onMessageReceived, which parses it, sets the capability flags, may
     * start the watchdog and then requests the UHF zone, so this call starts the whole
     * post-connection setup chain.
     */
    public static void getFirmwareVersion() {

        try {
            getEmbiAPI().getEmbiCoreAPI().getFirmwareVersion();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getFirmwareVersion / InstantiationException :"+e.toString());
            Log.i(TAG, "InstantiationException :" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getFirmwareVersion / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * param must hold at least five values, sent to setConfiguration in index order 0 to 4; a
     * shorter array throws ArrayIndexOutOfBoundsException before anything is sent.
     */
    public static void setParameters(int[] param) {

        try {
            getEmbiAPI().getEmbiCoreAPI().setConfiguration(param[0], param[1], param[2], param[3], param[4]);
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setConfiguration / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setConfiguration / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void getParameters() {

        try {
            getEmbiAPI().getEmbiCoreAPI().getConfiguration();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getConfiguration / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getConfiguration / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Sends nothing, and reports nothing, while canPing is false; for example, after an EMRK2
     * firmware reply.
     */
    public static void getBatteryLevel() {

        try {
            if (ConfigurationManager.canPing) {
                getEmbiAPI().getEmbiCoreAPI().getBatteryLevel();
            }
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getBatteryLevel / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getBatteryLevel / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Sends only while eNotification is null, then marks pingSent. handleEmbiMessage clears
     * pingSent on the next high-level notification, and sets successPing if that notification is
     * the PING reply.
     */
    public static void getPing() {

        try {
            if (eNotification == null) {
                getEmbiAPI().getEmbiCoreAPI().ping();
                setPingSent(true);
            }
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "ping / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "ping / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Shares the eNotification gate and the pingSent flag with getPing, so code that checks
     * pingSent cannot tell a buffer request from a ping.
     */
    public static void getInventoryBuffer() {

        Log.v(TAG, "inventory get");

        try {
            if (eNotification == null) {
                Log.v(TAG, "inventory get");
                getEmbiAPI().getEmbiCoreAPI().getInventoryBuffer();
                Log.v(TAG, "inventory get");
                setPingSent(true);
            }
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getInventoryBuffer / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getInventoryBuffer / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Same gate as getPing: skipped while eNotification is set, with pingSent marking the request
     * as outstanding. getConfigSensor and setConfigSensor below follow the same pattern.
     */
    public static void setInventoryBuffer(int mode) {

        try {
            if (eNotification == null) {
                getEmbiAPI().getEmbiCoreAPI().setInventoryBuffer(mode);
                setPingSent(true);
            }
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setInventoryBuffer / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setInventoryBuffer / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void getConfigSensor() {

        try {
            if (eNotification == null) {
                getEmbiAPI().getEmbiCoreAPI().getConfigSensor();
                setPingSent(true);
            }
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getConfigSensor / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getConfigSensor / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void setConfigSensor(int config) {

        try {
            if (eNotification == null) {
                getEmbiAPI().getEmbiCoreAPI().setConfigSensor(config);
                setPingSent(true);
            }
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setConfigSensor / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "setConfigSensor / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static boolean isSuccessPing() {
        return successPing;
    }

    public static void setSuccessPing(boolean successPing) {
        ConfigurationManager.successPing = successPing;
    }

    public static void setPingSent(boolean pingSent) {
        ConfigurationManager.pingSent = pingSent;
    }

    public static boolean isOpen() {
        return isOpen;
    }

    public static void setOpen(boolean isOpen) {
        ConfigurationManager.isOpen = isOpen;
    }

    public static boolean isStopedBarCode() {
        return isStopedBarCode;
    }

    public static void setStopedBarCode(boolean isStoped) {
        ConfigurationManager.isStopedBarCode = isStoped;
    }

    public static boolean isStopedRfid() {
        return isStopedRfid;
    }

    public static void setStopedRfid(boolean isStoped) {
        ConfigurationManager.isStopedRfid = isStoped;
    }

    public static boolean isLaunched() {
        return isLaunched;
    }

    public static void setLaunched(boolean isLaunched) {
        ConfigurationManager.isLaunched = isLaunched;
    }

    /**
     * Clears the maps in place rather than replacing them, so references handed out earlier by
     * getTags and getEanTags see the empty maps; maps not yet created stay null.
     */
    public static void clearApplicativeTags() {

        if (tags != null)
            tags.clear();

        if (tagsByEan != null)
            tagsByEan.clear();
    }

    /**
     * Creates an object when none exists. connectBluetoothReader and connectTCPIPReader null the
     * field, so the next call after them returns a fresh object, while eraseAboutInformations
     * keeps the object and nulls its fields.
     */
    public static AboutInformationsDTO getAboutInformationsDTO() {

        if (aboutInformationsDTO == null) {

            aboutInformationsDTO = new AboutInformationsDTO();
        }
        return aboutInformationsDTO;
    }

    public static void setAboutInformationsDTO(AboutInformationsDTO aboutInformationsDTO1) {
        ConfigurationManager.aboutInformationsDTO = aboutInformationsDTO1;
    }

    /**
     * Keeps the same object, so anyone holding it sees the cleared values; does nothing when no
     * object exists yet.
     */
    public static void eraseAboutInformations() {

        if (aboutInformationsDTO != null) {

            aboutInformationsDTO.setEmbiDeviceSerial(null);
            aboutInformationsDTO.setEmbiDeviceBatteryLevel(null);
            aboutInformationsDTO.setEmbiDeviceBuffer(null);
            aboutInformationsDTO.setEmbiDeviceCollisionControl(null);
            aboutInformationsDTO.setEmbiDeviceReadingCycle(null);
            aboutInformationsDTO.setEmbiDeviceReadingPower(null);
            aboutInformationsDTO.setEmbiDeviceSensor(null);
            aboutInformationsDTO.setEmbiDeviceSerial(null);
            aboutInformationsDTO.setEmbiDeviceSession(null);
            aboutInformationsDTO.setEmbiDeviceSound(null);
        }
    }

    /**
     * Longer names are tested before their prefixes (embiVentoryPower before embiVentory). A name
     * that matches no branch is returned unchanged.
     */
    public static String getDeviceModelWithDeviceName(String deviceModel) {
        // Matching is case-sensitive: "embiVentoryPower 12" becomes "EMRKP" and "embiPosAir"
        // becomes "EMPOSAIR", but "EmbiConnect" matches no branch.
        if (deviceModel.startsWith("embiConnect")) {
            deviceModel = "EMCT";
        } else if (deviceModel.startsWith("embiVentoryPower")) {
            deviceModel = "EMRKP";
        } else if (deviceModel.startsWith("embiVentory2")) {
            deviceModel = "EMRK2";
        } else if (deviceModel.startsWith("embiVentory")) {
            deviceModel = "EMRK";
        } else if (deviceModel.startsWith("embiPosAir")) {
            deviceModel = "EMPOSAIR";
        } else if (deviceModel.startsWith("embiPos")) {
            deviceModel = "EMPOS";
        }
        return deviceModel;
    }

    /**
     * The transport flags choose the source: TCP always reports "embiStation", USB asks the reader
     * and maps its answer through getDeviceModelWithDeviceName, and Bluetooth parses the device
     * name directly.
     */
    public static String getDeviceModel() {
        String toReturn = null;
        if (isTCPConnection) {
            //on est en embistation
            toReturn = "embiStation";
        } else if (isOtgConnection) {
            String deviceModel;
            try {
                // An EmbiDeviceException is treated as an "UNKNOWN" answer. Null, "UNKNOWN" and an
                // empty answer all fall back to the stored device's name.
                deviceModel = getEmbiAPI().getEmbiCoreAPI().getDeviceType();
            } catch (EmbiDeviceException e) {
                Log.v(TAG, "UNKNOWN");
                deviceModel = "UNKNOWN";
            }
            if (deviceModel == null || deviceModel.equals("UNKNOWN") || deviceModel.equals("")) {

                if (getDevice() instanceof BluetoothDevice)
                    deviceModel = ((BluetoothDevice) getDevice()).getName();
                else if (getDevice() instanceof UsbDevice)
                    deviceModel = ((UsbDevice) getDevice()).getDeviceName();
            }

            toReturn = getDeviceModelWithDeviceName(deviceModel);
        } else {

            // getDeviceName is called twice. A missing name matches no branch, so the Bluetooth
            // path then returns null.
            String deviceName = getDeviceName() == null ? "" : getDeviceName();
            // EMCT matches anywhere in the name, the others only as a prefix. EMRK2 and EMRKP are
            // tested before EMRK, and EMPOSAIR before EMPOS, so "EMRKP-01" yields EMRKP, not EMRK.
            if (deviceName.contains("EMCT")) {
                toReturn = "EMCT";
            } else if (deviceName.startsWith("EMRK2")) {
                toReturn = "EMRK2";
            } else if (deviceName.startsWith("EMRKP")) {
                toReturn = "EMRKP";
            } else if (deviceName.startsWith("EMRK")) {
                toReturn = "EMRK";
            } else if (deviceName.startsWith("EMPOSAIR")) {
                toReturn = "EMPOSAIR";
            } else if (deviceName.startsWith("EMPOS")) {
                toReturn = "EMPOS";
            }
        }
        return toReturn;
    }

    public static boolean getIsDeviceWithoutBuffer() {
        return isDeviceWithoutBuffer;
    }

    public static boolean getIsNewSearch() {
        return isNewSearch;
    }

    public static boolean getCanWrite() {
        return canWrite;
    }

    public static String getDeviceFirmwareVersion() {
        return deviceFirmwareVersion;
    }

    public static boolean isEpcDisplay() {
        return displayEpc;
    }

    public static void setDiplayEpc(boolean diplayEpc) {
        ConfigurationManager.displayEpc = diplayEpc;
    }

    /**
     * Called automatically after each successful firmware reply; the first integer of its reply is
     * checked in onMessageReceived.
     */
    public static void getZoneUHF() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getZoneUHF();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getZoneUHF / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getZoneUHF / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Sends one configuration query and returns nothing; as in the other wrappers, a failure is
     * logged and reported to the listener as a disconnection.
     */
    public static void getCommunicationMode() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getCommunicationMode();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getCommunicationMode / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getCommunicationMode / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Sends the core getHIDMode call; the log text uses this wrapper's name.
     */
    public static void getHIDDisplayMode() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getHIDMode();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getHIDDisplayMode / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getHIDDisplayMode / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void getSingleModeSeparator() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getHIDSingleModeSeparator();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSingleModeSeparator / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSingleModeSeparator / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void getSingleModeOutput() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getHIDSingleModeOutput();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSingleModeOutput / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSingleModeOutput / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    public static void getMultipleModeSeparator() {
        try {
            getEmbiAPI().getEmbiCoreAPI().getHIDMultipleModeSeparator();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getMultipleModeSeparator / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getMultipleModeSeparator / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * The verbose log line is written before the request, so it appears even when the request then
     * fails.
     */
    public static void getSensorSensitivity() {
        Log.v(TAG, "sensor sensitivity ask");
        try {
            getEmbiAPI().getEmbiCoreAPI().getSensorSensitivity();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSensorSensitivity / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getSensorSensitivity / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * Sends the keyboard-type query only; the keyboardType field is not written here.
     */
    public static void getKeyboardType(){
        Log.v(TAG, "keyboard type ask");
        try {
            getEmbiAPI().getEmbiCoreAPI().getKeyboardType();
        } catch (Fragment.InstantiationException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getKeyboardType / InstantiationException :"+e.toString());
            Log.e(TAG, "InstantiationException:" + e.toString());
            notificationListener.onDeviceDisconnected();
        } catch (EmbiDeviceException e) {
            EmbiLogger.log(Log.ERROR, TAG, "getKeyboardType / EmbiDeviceException :"+e.toString());
            e.printStackTrace();
            notificationListener.onDeviceDisconnected();
        }
    }

    /**
     * These two flags are never both true, because every setter that sets one clears the other.
     * Both false means the Bluetooth path.
     */
    public static boolean isTCPConnection() {
        return isTCPConnection;
    }

    public static boolean isOtgConnection() {
        return isOtgConnection;
    }

    public static boolean isConnected() {
        return isConnected;
    }

    /**
     * Clears only isConnected; deviceConnected is a separate flag, changed through
     * setDeviceConnected and the disconnection handling.
     */
    public static void setNotConnected() {
        ConfigurationManager.isConnected = false;
    }
}
