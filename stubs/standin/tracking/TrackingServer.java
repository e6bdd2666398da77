/*
 * Stand-in for the device tracking web service (a server these machines lack) that the app's
 * InfoTrackingDevice reports to through RequestTask and RestClient: a form-encoded POST to
 * R.string.url_server_base_path + R.string.url_set_tracking_service ("tracking/device").
 * It listens on loopback, prints the fields of each report, keeps them for tests and answers with
 * the report's number.
 * Start: java -cp <classes> standin.tracking.TrackingServer <port> (8080 for the app)
 */
package standin.tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TrackingServer {

    private final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();
    private HttpServer server;
    private int count;

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tracking/device", this::report);
        server.start();
    }

    private void report(HttpExchange exchange) throws IOException {
        int status = 405;
        String answer = "POST only";
        if ("POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
            System.out.println("tracking report " + ++count + ":");
            for (Map.Entry<String, String> field : fields.entrySet()) {
                System.out.println("  " + field.getKey() + " = " + field.getValue());
            }
            reports.add(fields);
            status = 200;
            answer = "report " + count + " saved";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The next report taken, or null when none comes within the time. */
    public Map<String, String> nextReport(long millis) throws InterruptedException {
        return reports.poll(millis, TimeUnit.MILLISECONDS);
    }

    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new TrackingServer().listen(port);
        System.out.println("stand-in tracking service on http://127.0.0.1:" + port + "/tracking/device");
    }
}
