/*
 * Stand-in for the vendor's web API (view-data.php), which grants machines lease time and run credits:
 * a licence server, so this one always refuses. An HTTP server on 127.0.0.1 that answers every request
 * with 403 and {"error":"refused"}. start() points the app's requests at it through VolleyHelper's
 * mmscontroller.api.server property; stop() ends it.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.ixrenor.mmscontroller.VolleyHelper;

public class ApiStandIn {

    /** The path and query of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ApiStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = "{\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public ApiStandIn start() {
        server.start();
        System.setProperty(VolleyHelper.API_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return this;
    }

    public void stop() {
        System.clearProperty(VolleyHelper.API_SERVER_PROPERTY);
        server.stop(0);
    }
}
