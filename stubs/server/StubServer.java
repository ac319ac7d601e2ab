/*
 * Stand-in for the two outside servers that the app calls and that can't be had here:
 *  - the weather server, GET http://www.google.com/ig/api?weather=PLACE&hl=COUNTRY, answered in the
 *    old Google weather API's XML, computed from a data file of places (format in places.txt);
 *    hl=US gets US units, every other country SI; an unknown place gets a problem_cause;
 *  - the video download server, GET http://www.videodownloads.example/vrt/FILE, answered with the
 *    file from a folder, or 404.
 * The app keeps its URLs and reaches this server through Java's http.proxyHost/http.proxyPort, so
 * requests arrive with absolute URLs, which are matched by their path.
 *
 * Run: java stubs/server/StubServer.java PORT PLACES_FILE FILES_FOLDER
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** Starts the server on loopback; port 0 takes a free one, see getAddress(). */
    public static HttpServer start(int port, String places, String folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ig/api", exchange -> weather(exchange, Paths.get(places)));
        server.createContext("/vrt/", exchange -> file(exchange, Paths.get(folder)));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("stub server on " + server.getAddress());
    }

    private static void weather(HttpExchange exchange, Path places) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String place = query.getOrDefault("weather", "");
        boolean us = "US".equals(query.get("hl"));
        String weather = "<problem_cause data=\"\"/>";
        for (String line : Files.readAllLines(places, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || !f[0].equalsIgnoreCase(place)) {
                continue;
            }
            int tempC = Integer.parseInt(f[3]);
            int windKmh = Integer.parseInt(f[7]);
            StringBuilder sb = new StringBuilder("<forecast_information>");
            data(sb, "city", f[1]);
            data(sb, "postal_code", place);
            data(sb, "forecast_date", LocalDate.now().toString());
            data(sb, "unit_system", us ? "US" : "SI");
            sb.append("</forecast_information><current_conditions>");
            data(sb, "condition", f[2]);
            data(sb, "temp_f", String.valueOf(fahrenheit(tempC)));
            data(sb, "temp_c", String.valueOf(tempC));
            data(sb, "humidity", "Humidity: " + f[4] + "%");
            data(sb, "icon", "/ig/images/weather/" + f[5] + ".gif");
            data(sb, "wind_condition", "Wind: " + f[6] + " at "
                    + (us ? Math.round(windKmh / 1.609) + " mph" : windKmh + " km/h"));
            sb.append("</current_conditions>");
            for (String day : f[8].split(";")) {
                String[] d = day.split(",");
                sb.append("<forecast_conditions>");
                data(sb, "day_of_week", d[0]);
                data(sb, "low", String.valueOf(us ? fahrenheit(Integer.parseInt(d[1])) : Integer.parseInt(d[1])));
                data(sb, "high", String.valueOf(us ? fahrenheit(Integer.parseInt(d[2])) : Integer.parseInt(d[2])));
                data(sb, "icon", "/ig/images/weather/" + d[3] + ".gif");
                data(sb, "condition", d[4]);
                sb.append("</forecast_conditions>");
            }
            weather = sb.toString();
        }
        send(exchange, 200, ("<xml_api_reply version=\"1\"><weather>" + weather + "</weather></xml_api_reply>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static long fahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5.0 + 32);
    }

    private static void data(StringBuilder sb, String element, String value) {
        sb.append('<').append(element).append(" data=\"")
                .append(value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\"/>");
    }

    private static void file(HttpExchange exchange, Path folder) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring("/vrt/".length()));
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
