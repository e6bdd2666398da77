/*
 * Stand-in for the hand-held RFID reader device (outside code: its firmware and bootloader). It speaks
 * the reader's side of the wire protocol the library in com.dravevan.api/.firmware speaks to it:
 * answers every request, streams inventories, searches and barcodes until stopped, keeps tag memory
 * and settings, and switches to the bootloader protocol on TRIGGER_BOOTLOADER. Its identity, tags
 * and barcodes come from a data file (stubs/reader-data.txt); plain Java, reachable over loopback
 * TCP or through serve() from any stream pair (Bluetooth socket shadow, FTDI stub).
 * Start: java -cp <classes> standin.reader.StandInReader [port] [data file]; type press/release.
 */
package standin.reader;

import com.dravevan.api.core.utils.EmbiCoreAPITools;
import com.dravevan.firmware.utils.EmbiCoreFirmwareUpgradeUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class StandInReader {

    private static final byte[] NONE = new byte[0];
    private static final int FLAG_BAD_CRC = 0x01, FLAG_BAD_PARAMETER = 0x02;
    private static final long PERIOD_MS = 200;
    private static final int TAGS_PER_FRAME = 3;

    /** SET code:GET code whose answer is the SET payload; "/1" = record named by the first payload byte. */
    private static final String SET_TO_GET = "3E:3F 2E:2F 25:26 19:20 11:12 21:23 22:24 27:28 34:33 36:35 43:44"
            + " 47:46 4A:49 54:58 55:4F 59:5A 63:66 6C:69 6E:64 83:84 6F:65 81:82 C2:C1 C6:C5 CB:37 2A:2B B0:B1"
            + " 17:18/1 5B:5C/1 5D:5E/1 C4:C3/1 CA:C9/1 CD:CC/1 C8:C7/1";
    /** Factory settings (GET code=answer); keyed records start with their key, replaced by the one asked for. */
    private static final String DEFAULTS = "3F=08FCFF010400FA 2F=08FC 39=000008FC0046 26=0000010000 20=0000000000"
            + " 18=000000 5C=0000 5E=0000 C3=0000000000 C9=0000000000 CC=0000000000 C7=00000000 C5=000401020304"
            + " 37=04000D35A4000D37FC000D3A54000D3CAC 82=000C C1=1388 B1=0001000000000000"
            + " 40=0003E80A8C08FC03E80A8C08FC00540028004600540028004600010000 12=00 23=00 24=00 28=00 33=01"
            + " 35=00 44=00 45=19 46=01 49=00 58=00 5A=01 64=00 65=00 66=00 67=00 69=00 84=00 2C=04 4F=00";

    private final Map<Integer, Integer> setToGet = new HashMap<>();
    private final Map<Integer, Integer> keyLength = new HashMap<>();
    private final Map<String, byte[]> defaults = new HashMap<>();
    /** What SET commands stored, by GET code + key. */
    private final Map<String, byte[]> settings = new HashMap<>();
    private final List<Tag> tags = new ArrayList<>();
    private final List<byte[]> barcodes = new ArrayList<>();
    private byte[] bootVersion = {1, 0};
    /** The name it shows in Bluetooth range. */
    private String name = "EMRK12345";
    private final Map<Long, Byte> flash = new HashMap<>();
    private long hexBase;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in reader stream");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> stream;
    /** The tag the last select filter marked (a Gen2 Select's SL flag), kept while its EPC is rewritten. */
    private Tag marked;
    private int streamId;
    private int nextBarcode;
    private volatile boolean boot;
    private volatile boolean spoken;
    private volatile OutputStream out;
    private ServerSocket server;
    private PrintStream log;

    public StandInReader(Path dataFile) throws IOException {
        for (String e : SET_TO_GET.split(" ")) {
            setToGet.put(Integer.parseInt(e.substring(0, 2), 16), Integer.parseInt(e.substring(3, 5), 16));
            keyLength.put(Integer.parseInt(e.substring(3, 5), 16), e.endsWith("/1") ? 1 : 0);
        }
        keyLength.put(0x40, 1);
        keyLength.put(0x39, 2);
        for (String e : DEFAULTS.split(" ")) {
            defaults.put(e.substring(0, 2), hex(e.substring(3)));
        }
        Map<String, String> info = new HashMap<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
            if (key.equals("tag")) {
                String[] w = value.split("\\s+");
                tags.add(new Tag(hex(w[0]), Integer.parseInt(w[1])));
            } else if (key.equals("barcode")) {
                // As EmbiCoreAPI reads a barcode: its length in hex characters, then its digits packed two to a byte.
                barcodes.add(cat(num(value.length(), 1), hex(value.length() % 2 == 0 ? value : value + "0")));
            } else if (key.equals("name")) {
                name = value;
            } else if (key.equals("firmware")) {
                String[] v = value.split("\\.");
                defaults.put("30", cat(num(Integer.parseInt(v[0]), 1), num(Integer.parseInt(v[1]), 1), num(Integer.parseInt(v[2]), 2)));
            } else if (key.equals("serial")) {
                defaults.put("3B", value.getBytes(StandardCharsets.UTF_8));
            } else if (key.equals("product")) {
                defaults.put("2B", value.getBytes(StandardCharsets.UTF_8));
            } else if (key.equals("battery") || key.equals("zone")) {
                defaults.put(key.equals("battery") ? "2C" : "4F", num(Integer.parseInt(value), 1));
            } else if (key.equals("bootloader")) {
                String[] v = value.split("\\.");
                bootVersion = cat(num(Integer.parseInt(v[0]), 1), num(Integer.parseInt(v[1]), 1));
            } else if (key.startsWith("param.")) {
                defaults.put(key.substring(6).toUpperCase(), hex(value));
            } else if (key.startsWith("info.")) {
                info.put(key.substring(5), value);
            }
        }
        String[] v = info.getOrDefault("version", "0.0").split("\\.");
        defaults.put("3D", cat(num(Integer.parseInt(v[0]), 1), num(Integer.parseInt(v[1]), 1),
                hex(info.getOrDefault("date", "00000000")), hex(info.getOrDefault("field", "00000000")),
                text(info.get("mac"), 12), text(info.get("serial"), 16), text(info.get("bluetooth"), 12)));
    }

    /** Starts accepting app connections on 127.0.0.1 (port 0: any free one), one at a time; returns the port. */
    public int listen(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    s.setTcpNoDelay(true);
                    serve(s.getInputStream(), s.getOutputStream());
                } catch (IOException e) {
                    // connection dropped or server closed
                }
            }
        }, "stand-in reader");
        t.setDaemon(true);
        t.start();
        return getPort();
    }

    /** Prints each frame received and sent (hex, "<- " / "-> ") to log; null = none. */
    public void setLog(PrintStream log) {
        this.log = log;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
        timer.shutdownNow();
    }

    /** Serves one connection until its input ends. */
    public void serve(InputStream input, OutputStream output) throws IOException {
        DataInputStream in = new DataInputStream(input);
        out = output;
        spoken = false;
        try {
            while (true) {
                if (boot) {
                    handleBoot(readBootFrame(in));
                    continue;
                }
                int b;
                while ((b = in.read()) != 0xAA) {
                    if (b < 0) {
                        return;
                    }
                }
                byte[] frame = new byte[4];
                frame[0] = (byte) 0xAA;
                in.readFully(frame, 1, 3);
                frame = Arrays.copyOf(frame, 6 + u(frame, 2, 2));
                in.readFully(frame, 4, frame.length - 4);
                trace("<- ", frame);
                spoken = true;
                int cmd = frame[1] & 0xFF;
                if (!Arrays.equals(frame, EmbiCoreAPITools.buildCRC(Arrays.copyOf(frame, frame.length - 2)))) {
                    reply(cmd, FLAG_BAD_CRC, NONE);
                } else {
                    handle(cmd, Arrays.copyOfRange(frame, 4, frame.length - 2));
                }
            }
        } finally {
            stopStream();
            out = null;
        }
    }

    /** The trigger: an unsolicited GET_BUTTON_STATUS frame, 1 = pressed, 2 = released. */
    public void pressTrigger(int status) {
        synchronized (this) {
            settings.put("67", num(status, 1));
        }
        if (spoken) {
            send(frame(0x67, 0, num(status, 1)));
        }
    }

    private synchronized void handle(int cmd, byte[] p) {
        switch (cmd) {
            case 0x29: // TRIGGER_BOOTLOADER
                reply(cmd, 0, NONE);
                boot = true;
                return;
            case 0x41: case 0x68: case 0x6B: // inventories, barcodes
                reply(cmd, 0, NONE);
                startStream(cmd, null);
                return;
            case 0x4C: case 0x4D: case 0x4B: case 0xB6: case 0xB7: case 0xB8: // searches
                reply(cmd, 0, NONE);
                startStream(cmd, searched(cmd, p));
                return;
            case 0x42: case 0x6D: // STOP_OPERATION, STOP_BARCODE
                stopStream();
                reply(cmd, 0, NONE);
                return;
            case 0x72: case 0x73:
                access(cmd, p);
                return;
            case 0xB0: // GEN2_SET_SELECT_FILTER
                settings.put(key(0xB1, p), p);
                marked = firstSelected();
                reply(cmd, 0, NONE);
                return;
            case 0x56: // SET_DEVICE_RESET: back to the data file's settings
                settings.clear();
                marked = null;
                reply(cmd, 0, NONE);
                return;
            case 0x38: // SET_ANTENNA_CONFIGURATION [antenna][rfOperation][tx u16][rx u16]
                settings.put(key(0x39, p), p);
                reply(cmd, 0, NONE);
                return;
            case 0x39: // GET_ANTENNA_CONFIGURATION [antenna][rfOperation], antenna 0 = antennas 1..4
                ByteArrayOutputStream records = new ByteArrayOutputStream();
                for (int a = p[0] == 0 ? 1 : p[0]; a <= (p[0] == 0 ? 4 : p[0]); a++) {
                    records.write(get(0x39, new byte[] {(byte) a, p[1]}), 0, 6);
                }
                reply(cmd, 0, records.toByteArray());
                return;
            default:
                Integer getCode = setToGet.get(cmd);
                if (getCode != null) {
                    settings.put(key(getCode, p), p);
                }
                byte[] answer = getCode == null ? get(cmd, p) : null;
                reply(cmd, 0, answer == null ? NONE : answer);
        }
    }

    private String key(int getCode, byte[] p) {
        return String.format("%02X", getCode) + EmbiCoreAPITools.byteToHexString(Arrays.copyOf(p, keyLength.getOrDefault(getCode, 0)));
    }

    /** A GET's answer: what was set, else the default with the requested key at its start; null = no data. */
    private byte[] get(int getCode, byte[] requestKey) {
        byte[] stored = settings.get(key(getCode, requestKey));
        byte[] d = defaults.get(String.format("%02X", getCode));
        if (stored != null || d == null) {
            return stored;
        }
        d = d.clone();
        System.arraycopy(requestKey, 0, d, 0, Math.min(requestKey.length, keyLength.getOrDefault(getCode, 0)));
        return d;
    }

    /**
     * GEN2 unitary read 0x72 [pwd 4][bank][word u32][words] / write 0x73 [pwd 4][bank][word u32][n u16][data],
     * on the marked tag, else the first selected one; the password must be the tag's access password.
     */
    private void access(int cmd, byte[] p) {
        Tag tag = marked != null ? marked : firstSelected();
        int bank = p[4] & 0xFF, from = 2 * u(p, 5, 4);
        byte[] memory = tag == null || bank > 3 ? NONE : tag.banks[bank];
        int n = cmd == 0x72 ? 2 * (p[9] & 0xFF) : u(p, 9, 2);
        if (cmd == 0x72 && n == 0) {
            n = memory.length - from;
        }
        if (tag == null || !Arrays.equals(Arrays.copyOf(p, 4), Arrays.copyOfRange(tag.banks[0], 4, 8))
                || from < 0 || n < 0 || from + n > memory.length) {
            reply(cmd, FLAG_BAD_PARAMETER, NONE);
        } else if (cmd == 0x72) {
            reply(cmd, 0, cat(num(bank, 1), num(n, 2), Arrays.copyOfRange(memory, from, from + n)));
        } else {
            System.arraycopy(p, 11, memory, from, n);
            tag.storeCrc();
            reply(cmd, 0, NONE);
        }
    }

    private Tag firstSelected() {
        for (Tag t : tags) {
            if (selected(t)) {
                return t;
            }
        }
        return null;
    }

    /** The select filter (0xB0 [invert][bank][bit pointer u32][mask bits u16][mask]); no mask bits = every tag. */
    private boolean selected(Tag tag) {
        byte[] f = get(0xB1, NONE);
        boolean match = true;
        for (int i = 0; i < u(f, 6, 2) && match; i++) {
            int bit = bit(tag.banks[f[1] & 3], u(f, 2, 4) + i);
            match = bit >= 0 && bit == bit(f, 64 + i);
        }
        return match != (f[0] == 1);
    }

    private static int bit(byte[] a, long pos) {
        return pos / 8 < a.length ? (a[(int) (pos / 8)] >> (7 - pos % 8)) & 1 : -1;
    }

    /** Searched EPCs as {epc, mask} pairs (mask null = whole EPC). */
    private static List<byte[][]> searched(int cmd, byte[] p) {
        List<byte[][]> list = new ArrayList<>();
        if (cmd == 0x4C || cmd == 0x4D) {
            list.add(new byte[][] {Arrays.copyOf(p, 12), cmd == 0x4D ? Arrays.copyOfRange(p, 12, 24) : null});
        } else if (cmd == 0x4B) {
            for (int i = 0; i < (p[0] & 0xFF); i++) {
                list.add(new byte[][] {Arrays.copyOfRange(p, 1 + 12 * i, 13 + 12 * i), null});
            }
        } else if (cmd == 0xB8) {
            for (int i = 0, j = 1; i < (p[0] & 0xFF); i++, j += 1 + (p[j] & 0xFF)) {
                list.add(new byte[][] {Arrays.copyOfRange(p, j + 1, j + 1 + (p[j] & 0xFF)), null});
            }
        } else {
            int n = 1 + (p[0] & 0xFF);
            list.add(new byte[][] {Arrays.copyOfRange(p, 1, n), cmd == 0xB7 ? Arrays.copyOfRange(p, n, p.length) : null});
        }
        return list;
    }

    private static boolean found(byte[] epc, List<byte[][]> searched) {
        for (byte[][] s : searched) {
            boolean match = s[1] != null || epc.length == s[0].length;
            for (int i = 0; i < s[0].length && match; i++) {
                int mask = s[1] == null ? 0xFF : i < s[1].length ? s[1][i] : 0;
                match = (((i < epc.length ? epc[i] : 0) ^ s[0][i]) & mask) == 0;
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    private synchronized void startStream(int cmd, List<byte[][]> searched) {
        stopStream();
        int id = streamId;
        stream = timer.scheduleAtFixedRate(() -> tick(id, cmd, searched), PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopStream() {
        streamId++;
        if (stream != null) {
            stream.cancel(false);
        }
    }

    /** One period of a running operation: the tags read (or found), or the next barcode. */
    private synchronized void tick(int id, int cmd, List<byte[][]> searched) {
        if (id != streamId) {
            return;
        }
        List<byte[]> records = new ArrayList<>();
        if (cmd == 0x6B && !barcodes.isEmpty()) {
            byte[] code = barcodes.get(nextBarcode++ % barcodes.size());
            records.add(cat(num(1, 1), code));
        }
        for (Tag tag : tags) {
            byte[] epc = tag.epc();
            if (cmd == 0x6B || (searched == null ? !selected(tag) : !found(epc, searched))) {
                continue;
            }
            byte[] rssi = num(tag.rssi, 4), proximity = num(Math.max(1, Math.min(7, (tag.rssi + 100) / 10)), 1);
            if (cmd == 0x41) {
                records.add(cat(EmbiCoreAPITools.checkArraySize(epc), rssi));
            } else if (cmd == 0x68) {
                records.add(cat(num(epc.length, 1), epc));
            } else if ((cmd & 0xF0) == 0xB0) {
                records.add(cat(num(epc.length, 1), epc, rssi, proximity));
            } else {
                records.add(cat(EmbiCoreAPITools.checkArraySize(epc), rssi, proximity));
            }
        }
        if (cmd == 0x41 || cmd == 0x68) {
            for (int i = 0; i < records.size(); i += TAGS_PER_FRAME) {
                List<byte[]> some = new ArrayList<>(records.subList(i, Math.min(records.size(), i + TAGS_PER_FRAME)));
                some.add(0, num(some.size(), 1));
                reply(cmd, 0, cat(some.toArray(new byte[0][])));
            }
        } else {
            for (byte[] r : records) {
                reply(cmd, 0, r);
            }
            if (records.isEmpty() && searched != null) {
                reply(cmd, 0, NONE); // a search answers each period, also when it finds nothing
            }
        }
    }

    /** Bootloader frame: SOF 01, DLE 10 escapes, EOT 04; unescaped = cmd + data + CRC (low byte first). */
    private static byte[] readBootFrame(DataInputStream in) throws IOException {
        while (in.readUnsignedByte() != 0x01) {
            // skip to SOF
        }
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        for (int b; (b = in.readUnsignedByte()) != 0x04; ) {
            f.write(b == 0x10 ? in.readUnsignedByte() : b);
        }
        return f.toByteArray();
    }

    private synchronized void handleBoot(byte[] f) {
        int n = f.length;
        trace("<- boot ", f);
        if (n < 3 || (EmbiCoreFirmwareUpgradeUtils.buildCRC(f, 0, n - 2) & 0xFFFF) != u(new byte[] {f[n - 1], f[n - 2]}, 0, 2)) {
            return; // a bootloader ignores a damaged frame
        }
        byte[] d = Arrays.copyOfRange(f, 1, n - 2);
        switch (f[0]) {
            case 0x01: // READ_BOOT_INFO
                sendBoot(cat(num(1, 1), bootVersion));
                break;
            case 0x02: // ERASE_FLASH
                flash.clear();
                hexBase = 0;
                sendBoot(num(2, 1));
                break;
            case 0x03: // PROGRAM_FLASH: Intel HEX records [count][offset u16][type][data][checksum]
                for (int i = 0; i + 4 < d.length; i += 5 + (d[i] & 0xFF)) {
                    int sum = 0;
                    for (int k = i; k < Math.min(d.length, i + 5 + (d[i] & 0xFF)); k++) {
                        sum += d[k];
                    }
                    if ((sum & 0xFF) != 0) {
                        return; // a record failed its checksum: the block is refused, unanswered
                    }
                }
                for (int i = 0; i + 4 < d.length; i += 5 + (d[i] & 0xFF)) {
                    int type = d[i + 3];
                    if (type == 0) {
                        for (int k = 0; k < (d[i] & 0xFF); k++) {
                            flash.put((hexBase + u(d, i + 1, 2) + k | 0x80000000L) & 0xFFFFFFFFL, d[i + 4 + k]);
                        }
                    } else if (type == 2 || type == 4) {
                        hexBase = (long) u(d, i + 4, 2) << (type == 4 ? 16 : 4);
                    }
                }
                sendBoot(num(3, 1));
                break;
            case 0x04: // READ_CRC [address u32 LE][length u32 LE]...
                long address = u(new byte[] {d[3], d[2], d[1], d[0]}, 0, 4) & 0xFFFFFFFFL;
                byte[] image = new byte[u(new byte[] {d[7], d[6], d[5], d[4]}, 0, 4)];
                for (int i = 0; i < image.length; i++) {
                    image[i] = flash.getOrDefault(address + i, (byte) 0xFF);
                }
                int crc = EmbiCoreFirmwareUpgradeUtils.buildCRC(image, 0, image.length);
                sendBoot(cat(num(4, 1), num(crc & 0xFF, 1), num(crc >> 8 & 0xFF, 1)));
                break;
            case 0x05: // JMP_TO_APP: no answer, the application runs again
                boot = false;
                break;
            default:
        }
    }

    private void sendBoot(byte[] body) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x01);
        for (byte b : EmbiCoreFirmwareUpgradeUtils.buildCRC(body)) {
            if (b == 0x01 || b == 0x04 || b == 0x10) {
                f.write(0x10);
            }
            f.write(b);
        }
        f.write(0x04);
        send(f.toByteArray());
    }

    private void reply(int cmd, int flag, byte[] data) {
        send(frame(cmd, flag, data));
    }

    /** Answer frame: AA cmd flag len(u16) data crc(u16), the CRC as the app computes it. */
    private static byte[] frame(int cmd, int flag, byte[] data) {
        return EmbiCoreAPITools.buildCRC(cat(new byte[] {(byte) 0xAA, (byte) cmd, (byte) flag}, num(data.length, 2), data));
    }

    private void send(byte[] frame) {
        OutputStream o = out;
        if (o == null) {
            return;
        }
        trace("-> ", frame);
        synchronized (o) {
            try {
                o.write(frame);
                o.flush();
            } catch (IOException e) {
                // the app went away; serve() ends with its input
            }
        }
    }

    private void trace(String direction, byte[] bytes) {
        if (log != null) {
            log.println(direction + EmbiCoreAPITools.byteToHexString(bytes));
        }
    }

    private static byte[] hex(String s) {
        return EmbiCoreAPITools.convertHexaStringToByteArray(s.replace(" ", ""));
    }

    private static byte[] text(String s, int width) {
        return String.format("%-" + width + "." + width + "s", s == null ? "" : s).getBytes(StandardCharsets.US_ASCII);
    }

    /** Big-endian, width bytes. */
    private static byte[] num(int v, int width) {
        return EmbiCoreAPITools.intToByteArray(v, width);
    }

    /** Big-endian value of a[at .. at+width). */
    private static int u(byte[] a, int at, int width) {
        return EmbiCoreAPITools.toInt(Arrays.copyOfRange(a, at, at + width));
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.write(p, 0, p.length);
        }
        return b.toByteArray();
    }

    /** A tag in the field: reserved, EPC (CRC, PC, EPC), TID and user banks, and the RSSI it is read with. */
    private static final class Tag {
        final byte[][] banks;
        final int rssi;

        Tag(byte[] epc, int rssi) {
            byte[] epcBank = new byte[4 + Math.max(16, epc.length)];
            epcBank[2] = (byte) (epc.length / 2 << 3); // PC word: EPC length in words, bits 15-11
            System.arraycopy(epc, 0, epcBank, 4, epc.length);
            banks = new byte[][] {new byte[8], epcBank, new byte[12], new byte[256]};
            this.rssi = rssi;
            storeCrc();
        }

        byte[] epc() {
            return Arrays.copyOfRange(banks[1], 4, 4 + 2 * ((banks[1][2] & 0xFF) >> 3));
        }

        /** StoredCRC of EPC Gen2: CRC-16 (0x1021, preset FFFF, inverted) over PC and EPC. */
        void storeCrc() {
            int crc = 0xFFFF;
            for (byte b : cat(Arrays.copyOfRange(banks[1], 2, 4), epc())) {
                crc ^= (b & 0xFF) << 8;
                for (int k = 0; k < 8; k++) {
                    crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
                }
            }
            System.arraycopy(num(~crc, 2), 0, banks[1], 0, 2);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInReader reader = new StandInReader(Paths.get(args.length > 1 ? args[1] : "stubs/reader-data.txt"));
        reader.log = System.out;
        reader.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in reader on 127.0.0.1:" + reader.getPort() + " (type press / release)");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            if (line.trim().equals("press") || line.trim().equals("release")) {
                reader.pressTrigger(line.trim().equals("press") ? 1 : 2);
            }
        }
        Thread.currentThread().join(); // keep serving without a console
    }
}
