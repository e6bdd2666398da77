/*
 * Stand-in for the store's EAS (electronic article surveillance) server, which these machines lack.
 * The app's EmbiEasRequest connects to the "EAS server" address set in Parameters (host:port), writes
 * one frame and closes: TKC,<store>,<till>,<transaction>,<dd/MM/yyyy HH:mm:ss>,<N>, then N times
 * <EPC>,<S|R>,<GTIN-13>,<serial>, . This receiver listens on a loopback port, reads each frame to its
 * end, prints its fields and keeps them.
 * Start: java -cp <classes> standin.eas.EasReceiver [port]
 */
package standin.eas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasReceiver {

    /** One received frame. */
    public static class Transaction {
        public String store, till, number, date;
        public final List<Item> items = new ArrayList<>();
    }

    /** One tag of a transaction. */
    public static class Item {
        public String epc, gtin, serial;
        public boolean sale;
    }

    /** The frames received so far, oldest first. */
    public final List<Transaction> received = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;

    /** Starts accepting on 127.0.0.1 (port 0: any free one); returns the port. */
    public int listen(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    Transaction tr = parse(readAll(s.getInputStream()));
                    if (tr != null) {
                        received.add(tr);
                    }
                } catch (IOException e) {
                    // connection dropped or server closed
                }
            }
        }, "EAS stand-in");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return new String(b.toByteArray(), "ISO-8859-1");
    }

    /** Splits a frame into its fields and prints them; null (and a message) when it is no TKC frame. */
    private static Transaction parse(String frame) {
        String[] f = frame.split(",", -1);
        int n;
        try {
            n = f[0].equals("TKC") && f.length >= 6 ? Integer.parseInt(f[5]) : -1;
        } catch (NumberFormatException e) {
            n = -1;
        }
        if (n < 0 || f.length < 6 + 4 * n) {
            System.out.println("EAS: not a TKC frame: " + frame);
            return null;
        }
        Transaction t = new Transaction();
        t.store = f[1];
        t.till = f[2];
        t.number = f[3];
        t.date = f[4];
        System.out.println("EAS transaction " + t.number + ": store " + t.store + ", till " + t.till + ", " + t.date
                + ", " + n + " tag(s)");
        for (int i = 0; i < n; i++) {
            Item item = new Item();
            item.epc = f[6 + 4 * i];
            item.sale = f[7 + 4 * i].equals("S");
            item.gtin = f[8 + 4 * i];
            item.serial = f[9 + 4 * i];
            t.items.add(item);
            System.out.println("  " + item.epc + " " + (item.sale ? "sale" : "return") + " GTIN-13 " + item.gtin
                    + " serial " + item.serial);
        }
        return t;
    }

    public static void main(String[] args) throws Exception {
        EasReceiver r = new EasReceiver();
        System.out.println("EAS stand-in on 127.0.0.1:" + r.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}
