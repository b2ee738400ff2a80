package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quiz server the app posts to (QuizPostTask), which can't be reached here: a
 * small HTTP server on 127.0.0.1. It reads the form body; a registration (idQuiz 532) gets a new
 * unique random code, under which the profile is kept, answered as {@code <random>CODE</random>};
 * a result (idQuiz 533 or 564) is kept under its input_userIdentifier and answered {@code true};
 * a body without idQuiz or with another quiz gets HTTP 400. Each kept entry is printed as one line
 * and can be read by a caller in the same JVM. Run alone: {@code java quizserver.QuizServer PORT}.
 */
public final class QuizServer {
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, String>>> entriesByUser = new LinkedHashMap<>();

    private QuizServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on this port of 127.0.0.1 (0 picks a free one). */
    public static QuizServer start(int port) throws IOException {
        QuizServer quizServer = new QuizServer(port);
        quizServer.server.start();
        return quizServer;
    }

    /** The address to give the app's quiz.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/quiz/pilot";
    }

    public void stop() {
        server.stop(0);
    }

    /** The entries kept under this code or user identifier, oldest first. */
    public synchronized List<Map<String, String>> entries(String userIdentifier) {
        List<Map<String, String>> entries = entriesByUser.get(userIdentifier);
        return entries == null ? Collections.emptyList() : new ArrayList<>(entries);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form;
        try (InputStream body = exchange.getRequestBody()) {
            form = parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8));
        }
        String quiz = form.get("idQuiz");
        String answer;
        if ("532".equals(quiz)) {
            String code = keep(null, form);
            answer = "<random>" + code + "</random>\n";
        } else if (("533".equals(quiz) || "564".equals(quiz)) && form.containsKey("input_userIdentifier")) {
            keep(form.get("input_userIdentifier"), form);
            answer = "true\n";
        } else {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps the entry under the user identifier, or under a new code when there is none. */
    private synchronized String keep(String userIdentifier, Map<String, String> form) {
        String key = userIdentifier != null ? userIdentifier : newCode();
        entriesByUser.computeIfAbsent(key, unused -> new ArrayList<>()).add(form);
        System.out.println("quiz-server: kept quiz " + form.get("idQuiz") + " for " + key + " " + form);
        return key;
    }

    private String newCode() {
        String code;
        do {
            StringBuilder letters = new StringBuilder();
            for (int index = 0; index < 8; index++) {
                letters.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            }
            code = letters.toString();
        } while (entriesByUser.containsKey(code));
        return code;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        QuizServer quizServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("quiz-server: listening on " + quizServer.url());
    }
}
