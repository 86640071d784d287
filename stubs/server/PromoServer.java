// Stand-in for the maker's server (update check and promoted apps), which can't be had here. A small
// program listening on this machine's loopback address only:
//   java stubs/server/PromoServer.java <port> <latest_version_code> [apps file, default stubs/server/apps.json]
// POST /check_version_code (form fields package_name, version_code) answers {"flag": true} when the posted
// version_code is below the latest one, else {"flag": false}. GET /promoted_apps answers the apps file with
// "{server}" replaced by this server's base URL; GET /icons/<name> answers that file of the icons folder beside it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PromoServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args);
        System.out.println("PromoServer at http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts the server with the arguments of main and returns it running; the caller stops it.
     */
    public static HttpServer start(String[] args) throws IOException {
        int latest = Integer.parseInt(args[1]);
        Path apps = Paths.get(args.length > 2 ? args[2] : "stubs/server/apps.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/check_version_code", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            boolean flag = Integer.parseInt(form.get("version_code")) < latest;
            send(exchange, "application/json", ("{\"flag\": " + flag + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/promoted_apps", exchange -> send(exchange, "application/json",
                Files.readString(apps).replace("{server}", base).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/icons/", exchange -> send(exchange, "image/png", Files.readAllBytes(
                apps.resolveSibling("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()))));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
