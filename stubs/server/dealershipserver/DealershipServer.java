// Stand-in for the dealership server, which can't be had here: each account's offers from
// accounts.json, guarded by its session token, and the placeholder images of dealership.json.
package dealershipserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class DealershipServer {

    private static final Path DATA = Paths.get("stubs", "server");

    private final HttpServer mServer;
    private final JsonObject mAccounts;

    public DealershipServer(String host, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA.resolve("accounts.json"))) {
            mAccounts = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress(host, port), 0);
        mServer.createContext("/accounts/", this::serveOffers);
        mServer.createContext("/images/", this::serveImage);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serveOffers(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject account = path.length == 4 && path[3].equals("offers") ? mAccounts.getAsJsonObject(path[2]) : null;
        if (account == null) {
            answer(exchange, 404, new byte[0]);
        } else if (!account.get("token").getAsString().equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer(exchange, 401, new byte[0]);
        } else {
            answer(exchange, 200, account.get("offers").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        Path image = DATA.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        boolean found = Files.isRegularFile(image);
        answer(exchange, found ? 200 : 404, found ? Files.readAllBytes(image) : new byte[0]);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
