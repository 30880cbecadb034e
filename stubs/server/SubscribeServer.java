// Stand-in for the subscription server behind HttpUrl.BASE_URL: the real one checks the posted purchase
// token with the store; this one answers every token unpaid (statusCode 200, paymentState 0).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class SubscribeServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/googleplay/subscribe", exchange -> {
            String token = "";
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("purchaseTokens=")) token = URLDecoder.decode(pair.substring(15), StandardCharsets.UTF_8);
            }
            byte[] body = ("{\"statusCode\":200,\"message\":\"success\",\"data\":{\"purchaseToken\":\""
                    + token.replace("\\", "\\\\").replace("\"", "\\\"")
                    + "\",\"paymentState\":0,\"acknowledgementState\":0,\"startTimeMillis\":0,\"expiryTimeMillis\":0}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 7778);
    }
}
