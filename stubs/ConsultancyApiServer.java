// Stand-in for the consultancy API server, which can't be had here: it answers the one call that the
// app makes, GET /abroad_section/{client_id}, from the rows of stubs/abroad_sections.csv.
// From the project's root: java stubs/ConsultancyApiServer.java [port, 8080 by default]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsultancyApiServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/abroad_section/", ConsultancyApiServer::answer);
        server.start();
        System.out.println("Consultancy API stand-in on http://localhost:" + port + "/");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String clientId = exchange.getRequestURI().getPath().substring("/abroad_section/".length());
        if (!clientId.matches("\\d+")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The client's universities by country, the countries in the order they first appear.
        Map<String, List<String>> countries = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/abroad_sections.csv"))) {
            String[] row = line.split(",", 3);
            if (row[0].equals(clientId)) {
                countries.computeIfAbsent(row[1], name -> new ArrayList<>()).add("{\"university_name\":" + quote(row[2]) + "}");
            }
        }
        List<String> data = new ArrayList<>();
        countries.forEach((name, universities) ->
                data.add("{\"country_name\":" + quote(name) + ",\"universities\":[" + String.join(",", universities) + "]}"));
        byte[] body = ("{\"data\":[" + String.join(",", data) + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
