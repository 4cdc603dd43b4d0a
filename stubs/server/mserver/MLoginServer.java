// Stand-in for the M login server. Run: java stubs/server/mserver/MLoginServer.java
package mserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLoginServer {

    /** The port of login_server in the app's settings, src/main/assets/m_config.properties. */
    public static final int PORT = 18081;

    public static void main(String[] args) throws IOException {
        start(PORT);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // the account is made from the channel's uid, token and channel code
        server.createContext("/login", exchange -> {
            String body = read(exchange);
            String uid = field(body, "uid"), token = field(body, "token"), channel = field(body, "channel_code");
            if (uid.isEmpty() || token.isEmpty()) {
                answer(exchange, "{\"code\":1,\"msg\":\"登录失败,uid或token为空\"}");
                return;
            }
            String mToken = UUID.nameUUIDFromBytes((uid + ":" + token).getBytes(StandardCharsets.UTF_8)).toString();
            answer(exchange, String.format("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"m%s_%s\","
                    + "\"channel_uid\":\"%s\",\"channel_code\":\"%s\",\"token\":\"%s\"}}", channel, uid, uid, channel, mToken));
        });
        server.createContext("/event", exchange -> {
            read(exchange);
            answer(exchange, "{\"code\":0,\"msg\":\"ok\"}");
        });
        server.start();
        System.out.println("[m-login-server] listening on 127.0.0.1:" + port);
        return server;
    }

    private static String read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[m-login-server] " + exchange.getRequestURI() + " " + body);
        return body;
    }

    // a string field of the request's flat JSON object, or "" where it is missing
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
