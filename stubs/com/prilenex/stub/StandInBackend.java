/*
 * Stand-in backend: a small working replacement of the app's real backend, which can't be had
 * here. Written from network/WebAPIService alone: its eleven POST endpoints under
 * /backend/api/v1/, their multipart parts as named there, and JSON replies in the shape the app's
 * model classes read ("success" "1" with "message" and "data"; "0" with a message on failure;
 * "-1" when a call that needs a session has no known access-token header). It works on the data
 * in backend-data.json beside it and listens on 127.0.0.1 only, on the port -Dstub.port gives.
 */
package com.prilenex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class StandInBackend {

    public static final String BASE_PATH = "/backend/api/v1/";
    private static final int PAGE_SIZE = 10;
    private static final int SUGGESTION_LIMIT = 10;
    private static final List<String> SESSION_ENDPOINTS = Arrays.asList("profile", "main-specialities",
            "firstnames", "lastnames", "resource-categories", "resources", "search", "physician-details",
            "getautocomplete");

    private final HttpServer server;
    private final JsonObject data;
    /**
     * The users logged in, by the access token login handed out.
     */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    /**
     * Starts the stand-in alone, on -Dstub.port (8080 when not given).
     */
    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stand-in backend listening at " + backend.getBaseUrl());
    }

    /**
     * Port 0 takes any free port.
     */
    public static StandInBackend start(int port) throws IOException {
        return new StandInBackend(port);
    }

    private StandInBackend(int port) throws IOException {
        try (Reader reader = new InputStreamReader(StandInBackend.class.getResourceAsStream("backend-data.json"),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, message("0", "Only POST is served."));
            return;
        }
        Map<String, String> parts = readParts(exchange);
        String token = exchange.getRequestHeaders().getFirst("access-token");
        JsonObject user = token == null ? null : sessions.get(token);
        if (endpoint.equals("login")) {
            send(exchange, 200, login(parts.get("username"), parts.get("password")));
        } else if (endpoint.equals("forgot-password")) {
            send(exchange, 200, forgotPassword(parts.get("email")));
        } else if (!SESSION_ENDPOINTS.contains(endpoint)) {
            send(exchange, 404, message("0", "No endpoint " + endpoint + "."));
        } else if (user == null) {
            send(exchange, 200, message("-1", "Your session has ended. Please log in again."));
        } else {
            send(exchange, 200, sessionReply(endpoint, parts, user, token));
        }
    }

    private JsonObject sessionReply(String endpoint, Map<String, String> parts, JsonObject user, String token) {
        switch (endpoint) {
            case "profile":
                return success(person(user, token));
            case "main-specialities":
                return success(specialities(parts.get("last_name"), parts.get("sort_type")));
            case "firstnames":
                return success(names("first_name", p -> isEmpty(parts.get("last_name"))
                        || text(p, "last_name").equalsIgnoreCase(parts.get("last_name"))));
            case "lastnames":
                return success(names("last_name", p -> isEmpty(parts.get("speciality"))
                        || hasSpeciality(p, parts.get("speciality"))));
            case "resource-categories":
                return success(categories(parts.get("page")));
            case "resources":
                return resources(parts.get("category_id"), parts.get("page"), parts.get("sort_city"));
            case "search":
                return search(parts);
            case "physician-details":
                JsonObject physician = find("physicians", p -> text(p, "id").equals(parts.get("id")));
                return physician == null ? message("0", "No physician has the id " + parts.get("id") + ".")
                        : success(physician);
            default:
                return success(autocomplete(parts.get("phrase")));
        }
    }

    private JsonObject login(String username, String password) {
        JsonObject user = find("users", u -> text(u, "username").equals(username)
                && text(u, "password").equals(password));
        if (user == null) {
            return message("0", "Invalid username or password.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return success(person(user, token));
    }

    private JsonObject forgotPassword(String email) {
        if (isEmpty(email)) {
            return message("0", "Please enter your email address.");
        }
        if (find("users", u -> text(u, "email").equalsIgnoreCase(email.trim())) == null) {
            return message("0", "No account uses the email " + email + ".");
        }
        return message("1", "Password reset instructions were sent to " + email + ".");
    }

    /**
     * The user's record as the app reads it: no login, and the session's access token.
     */
    private static JsonObject person(JsonObject user, String token) {
        JsonObject person = user.deepCopy();
        person.remove("username");
        person.remove("password");
        person.addProperty("access_token", token);
        return person;
    }

    private JsonObject specialities(String lastName, String sortType) {
        JsonArray categories = new JsonArray();
        for (String speciality : sorted(distinct("speciality_1",
                p -> isEmpty(lastName) || text(p, "last_name").equalsIgnoreCase(lastName)), sortType)) {
            JsonObject item = new JsonObject();
            item.addProperty("speciality", speciality);
            categories.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("categories", categories);
        return result;
    }

    private JsonArray names(String field, Predicate<JsonObject> filter) {
        JsonArray names = new JsonArray();
        for (String name : sorted(distinct(field, filter), "asc")) {
            names.add(name);
        }
        return names;
    }

    private JsonObject categories(String page) {
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject category : list("resource_categories")) {
            JsonObject item = new JsonObject();
            item.add("id", category.get("id"));
            item.add("name", category.get("name"));
            categories.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("categories", page(categories, page));
        return result;
    }

    private JsonObject resources(String categoryId, String page, String sortCity) {
        JsonObject category = find("resource_categories", c -> text(c, "id").equals(categoryId));
        if (category == null) {
            return message("0", "No resource category has the id " + categoryId + ".");
        }
        List<JsonObject> resources = new ArrayList<>();
        for (JsonElement element : category.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject().deepCopy();
            resource.add("category_name", category.get("name"));
            resources.add(resource);
        }
        sort(resources, StandInBackend::firstCity, sortCity);
        return success(page(resources, page));
    }

    /**
     * Filters the physicians by every part sent, sorts them by sort_field and sort_type and
     * answers the page asked for; when none match, it fails with a message.
     */
    private JsonObject search(Map<String, String> parts) {
        List<JsonObject> physicians = new ArrayList<>();
        for (JsonObject physician : list("physicians")) {
            if ((isEmpty(parts.get("search_text")) || matches(physician, parts.get("search_text")))
                    && (isEmpty(parts.get("speciality")) || hasSpeciality(physician, parts.get("speciality")))
                    && (isEmpty(parts.get("first_name")) || text(physician, "first_name").equalsIgnoreCase(parts.get("first_name")))
                    && (isEmpty(parts.get("last_name")) || text(physician, "last_name").equalsIgnoreCase(parts.get("last_name")))) {
                physicians.add(physician);
            }
        }
        if (physicians.isEmpty()) {
            return message("0", "No physicians match your search.");
        }
        String sortField = parts.get("sort_field");
        if ("city".equals(sortField)) {
            sort(physicians, StandInBackend::firstCity, parts.get("sort_type"));
        } else if (!isEmpty(sortField)) {
            sort(physicians, p -> text(p, sortField), parts.get("sort_type"));
        }
        JsonObject result = new JsonObject();
        result.add("physician", page(physicians, parts.get("page")));
        return success(result);
    }

    /**
     * Names, specialities and cities that hold the phrase, the same values search matches.
     */
    private JsonArray autocomplete(String phrase) {
        JsonArray suggestions = new JsonArray();
        if (isEmpty(phrase)) {
            return suggestions;
        }
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject physician : list("physicians")) {
            for (String value : searchable(physician)) {
                if (contains(value, phrase)) {
                    values.add(value);
                }
            }
        }
        for (String value : values) {
            if (suggestions.size() < SUGGESTION_LIMIT) {
                suggestions.add(value);
            }
        }
        return suggestions;
    }

    private static boolean matches(JsonObject physician, String text) {
        for (String value : searchable(physician)) {
            if (contains(value, text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> searchable(JsonObject physician) {
        List<String> values = new ArrayList<>(Arrays.asList(text(physician, "first_name") + " " + text(physician, "last_name"),
                text(physician, "speciality_1"), text(physician, "speciality_2")));
        for (JsonElement address : physician.getAsJsonArray("addresses")) {
            values.add(text(address.getAsJsonObject(), "city"));
        }
        values.removeIf(StandInBackend::isEmpty);
        return values;
    }

    private static boolean hasSpeciality(JsonObject physician, String speciality) {
        return text(physician, "speciality_1").equalsIgnoreCase(speciality)
                || text(physician, "speciality_2").equalsIgnoreCase(speciality);
    }

    private static String firstCity(JsonObject item) {
        JsonArray addresses = item.getAsJsonArray("addresses");
        return addresses.size() == 0 ? "" : text(addresses.get(0).getAsJsonObject(), "city");
    }

    /**
     * Sorts by the key, ascending for "asc", descending for "desc"; any other order leaves the
     * items as they are.
     */
    private static void sort(List<JsonObject> items, Function<JsonObject, String> key, String order) {
        Comparator<JsonObject> comparator = Comparator.comparing(key, String.CASE_INSENSITIVE_ORDER);
        if ("asc".equalsIgnoreCase(order)) {
            items.sort(comparator);
        } else if ("desc".equalsIgnoreCase(order)) {
            items.sort(comparator.reversed());
        }
    }

    private static List<String> sorted(TreeSet<String> values, String order) {
        List<String> list = new ArrayList<>(values);
        if ("desc".equalsIgnoreCase(order)) {
            Collections.reverse(list);
        }
        return list;
    }

    private TreeSet<String> distinct(String field, Predicate<JsonObject> filter) {
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject physician : list("physicians")) {
            if (filter.test(physician) && !isEmpty(text(physician, field))) {
                values.add(text(physician, field));
            }
        }
        return values;
    }

    /**
     * Page 1 is the first PAGE_SIZE items; a page past the end is empty.
     */
    private static JsonArray page(List<JsonObject> items, String page) {
        int number = isEmpty(page) ? 1 : Math.max(1, Integer.parseInt(page.trim()));
        JsonArray result = new JsonArray();
        for (int i = (number - 1) * PAGE_SIZE; i < Math.min(items.size(), number * PAGE_SIZE); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    private JsonObject find(String name, Predicate<JsonObject> filter) {
        for (JsonObject item : list(name)) {
            if (filter.test(item)) {
                return item;
            }
        }
        return null;
    }

    private static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean contains(String value, String text) {
        return value.toLowerCase().contains(text.trim().toLowerCase());
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = message("1", "Success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject message(String success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * Reads the multipart/form-data parts by name; a body of another type has none.
     */
    private static Map<String, String> readParts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : body.split(Pattern.quote(boundary))) {
            int valueStart = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (valueStart < 0 || nameStart < 0 || nameStart > valueStart) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(valueStart + 4, part.length() - 2);
            parts.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
