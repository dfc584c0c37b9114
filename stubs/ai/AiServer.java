/*
 * Plain stand-in for the language-model service (an Ollama chat endpoint), which can't be had here: a small HTTP server
 * on 127.0.0.1 (any free port) serving the app's AI path (UrlManager.APP_AI_ADDRESS_OLLAMA). It makes no text of its
 * own: the answer is the last user message of the request, streamed back in a few pieces in Ollama's chat format (one
 * JSON object a line, message.content pieces, then a line with done true and done_reason "stop").
 * The app reaches it through its own service-platform setting (SetServicePlatformActivity), with url() as the address.
 */
package ai;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sd.quantum.email.manager.UrlManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

public class AiServer {

    private static final int PIECES = 5;
    private static final long PIECE_DELAY_MS = 400;

    private final HttpServer server;
    private volatile String lastPrompt;

    private AiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(UrlManager.APP_AI_ADDRESS_OLLAMA, this::chat);
    }

    public static AiServer start() throws IOException {
        AiServer ai = new AiServer();
        ai.server.start();
        return ai;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last user message of the last request, as the model would have read it. */
    public String lastPrompt() {
        return lastPrompt;
    }

    private void chat(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String model = request.has("model") ? request.get("model").getAsString() : "";
        String prompt = "";
        JsonArray messages = request.has("messages") ? request.getAsJsonArray("messages") : new JsonArray();
        for (JsonElement message : messages) {
            JsonObject m = message.getAsJsonObject();
            if ("user".equals(m.get("role").getAsString()) && m.has("content")) {
                prompt = m.get("content").getAsString();
            }
        }
        lastPrompt = prompt;

        exchange.getResponseHeaders().set("Content-Type", "application/x-ndjson; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            int[] points = prompt.codePoints().toArray();
            int size = (points.length + PIECES - 1) / PIECES;
            for (int start = 0; start < points.length; start += size) {
                String piece = new String(points, start, Math.min(size, points.length - start));
                write(out, line(model, piece, false));
                Thread.sleep(PIECE_DELAY_MS);
            }
            write(out, line(model, "", true));
        } catch (IOException | InterruptedException e) {
            // the app stopped reading (stop generation)
        }
    }

    private static JsonObject line(String model, String content, boolean done) {
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", content);
        JsonObject json = new JsonObject();
        json.addProperty("model", model);
        json.addProperty("created_at", Instant.now().toString());
        json.add("message", message);
        json.addProperty("done", done);
        if (done) {
            json.addProperty("done_reason", "stop");
        }
        return json;
    }

    private static void write(OutputStream out, JsonObject json) throws IOException {
        out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
