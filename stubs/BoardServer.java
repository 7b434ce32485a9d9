// Stand-in for the game server (LifeGameServer/updateGameBoard.jsp on board-host.example), which
// is not part of this project. It keeps the piece's location: each request with newLocation=X
// moves the piece to X, prints the move and answers the new location.
// Run: java stubs/BoardServer.java PORT
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BoardServer {
    public final HttpServer server;
    public volatile String location = "wait";

    public BoardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/LifeGameServer/updateGameBoard.jsp", this::move);
        server.start();
    }

    private void move(HttpExchange exchange) throws IOException {
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            if (pair.startsWith("newLocation=")) location = pair.substring("newLocation=".length());
        }
        System.out.println("piece moved to " + location);
        byte[] answer = location.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        new BoardServer(Integer.parseInt(args[0]));
    }
}
