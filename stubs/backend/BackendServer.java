/*
 * Stand-in for the app's own backend server (see the class comment below).
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own backend server, which can't be had here. It answers every endpoint
 * the app's Retrofit interface (network.ApiService) calls, on 127.0.0.1 only, with state kept in
 * memory and seeded from seed.json (class path resource /backend/seed.json). Logins hand out a
 * token that later calls send in the Authorization header (raw, or as "Bearer token"). Replies
 * are plain JSON; errors are a non-2xx status with {"message": ...}. No mail is sent: every
 * verification code is printed to stdout as "code for email: 123456".
 */
public final class BackendServer {

    /**
     * Answers one request with a JSON tree, a scalar (sent as bare JSON) or image bytes.
     */
    private interface Endpoint {
        Object handle(Request request);
    }

    /**
     * One endpoint: verb, path pattern (relative, no leading slash), whether a token is needed.
     */
    private static final class Route {
        final String method;
        final Pattern path;
        final boolean needsToken;
        final Endpoint endpoint;

        Route(String method, String path, boolean needsToken, Endpoint endpoint) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.needsToken = needsToken;
            this.endpoint = endpoint;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Backend backend;
    private boolean logRequests;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        backend = new Backend(mapper, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        addRoutes();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free port (see getPort).
     */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The latest verification code issued for the email, or null.
     */
    public String lastCode(String email) {
        synchronized (backend) {
            return backend.lastCode(email);
        }
    }

    /**
     * The push token the app last sent for the member, or null.
     */
    public String pushToken(int memberId) {
        synchronized (backend) {
            return backend.pushToken(memberId);
        }
    }

    /**
     * The payment provider's confirmation of the member's latest started payment; only this makes
     * a member Premium.
     */
    public void confirmPayment(int memberId) {
        synchronized (backend) {
            backend.confirmPayment(memberId);
        }
    }

    /**
     * Runs the server until the process ends. The port is the first argument, else the system
     * property backend.port, else 8080.
     */
    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        BackendServer server = start(port);
        server.logRequests = true;
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void addRoutes() {
        // Public: login, registration, codes and the data the registration screens need.
        route("POST", "api/auth/login", false, backend::login);
        route("POST", "api/auth/register", false, backend::register);
        route("GET", "api/auth/email-exists", false, backend::emailExists);
        route("GET", "api/auth/email-check", false, backend::emailCheck);
        route("POST", "api/auth/password/code", false, backend::sendPasswordCode);
        route("POST", "api/auth/code/verify", false, backend::verifyCode);
        route("POST", "api/auth/password", false, backend::setNewPassword);
        route("POST", "api/auth/code/resend", false, backend::resendCode);
        route("POST", "api/auth/code-login", false, backend::codeLogin);
        route("POST", "api/auth/registration/verify", false, backend::verifyRegistration);
        route("GET", "api/invite-codes/([^/]+)", false, backend::inviteCode);
        route("GET", "api/app/version", false, backend::appVersion);
        route("GET", "api/industries", false, backend::industries);
        route("GET", "api/membership/prices", false, backend::prices);
        route("GET", "images/([^/]+)", false, backend::image);
        // The member.
        route("GET", "api/members/me", true, backend::currentMember);
        route("DELETE", "api/members/me", true, backend::deleteMember);
        route("PUT", "api/members/me", true, backend::updateProfile);
        route("PUT", "api/members/me/push-token", true, backend::pushToken);
        route("POST", "api/members/me/image", true, backend::uploadImage);
        route("POST", "api/members/me/email", true, backend::changeEmail);
        route("PUT", "api/members/me/rated", true, backend::rated);
        route("POST", "api/members/(\\d+)/ping", true, backend::ping);
        route("GET", "api/members/me/invite-code", true, backend::myInviteCode);
        route("POST", "api/members/me/invite-codes", true, backend::createInviteCode);
        // Notifications and events.
        route("GET", "api/notifications", true, backend::notifications);
        route("GET", "api/notifications/unread-count", true, backend::unreadCount);
        route("PUT", "api/notifications/viewed", true, backend::markViewed);
        route("POST", "api/events/search", true, backend::searchEvents);
        route("POST", "api/events/reservations", true, backend::makeReservation);
        route("GET", "api/events/(\\d+)", true, backend::event);
        route("POST", "api/events/(\\d+)/cancel", true, backend::cancelAttendance);
        route("GET", "api/events/(\\d+)/reservation", true, backend::reservation);
        // Venues, offers and the card.
        route("POST", "api/offers/search", true, backend::searchOffers);
        route("POST", "api/offers/map", true, backend::mapOffers);
        route("GET", "api/venues/(\\d+)", true, backend::venue);
        route("GET", "api/card/venues", true, backend::cardVenues);
        route("POST", "api/card", true, backend::createCard);
        // Payments.
        route("POST", "api/payments/membership", true, backend::makePayment);
        route("PUT", "api/payments/payment-method", true, backend::paymentMethod);
        route("POST", "api/payments/membership/(\\d+)/cancel", true, backend::cancelMembership);
    }

    private void route(String method, String path, boolean needsToken, Endpoint endpoint) {
        routes.add(new Route(method, path, needsToken, endpoint));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Route route = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route candidate : routes) {
                Matcher candidateMatcher = candidate.path.matcher(path);
                if (candidateMatcher.matches()) {
                    pathKnown = true;
                    if (candidate.method.equals(method)) {
                        route = candidate;
                        matcher = candidateMatcher;
                        break;
                    }
                }
            }
            if (route == null) {
                throw new ApiException(pathKnown ? 405 : 404, "No endpoint " + method + " /" + path);
            }
            String[] groups = new String[matcher.groupCount()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = URLDecoder.decode(matcher.group(i + 1), StandardCharsets.UTF_8);
            }
            synchronized (backend) {
                ObjectNode member = backend.memberForToken(token(exchange));
                if (route.needsToken && member == null) {
                    throw new ApiException(401, "Your session has expired. Please log in again.");
                }
                result = route.endpoint.handle(new Request(groups, query(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders().getFirst("Content-Type"), body, member, mapper));
            }
        } catch (ApiException e) {
            status = e.status;
            result = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            result = message("Server error: " + e);
            e.printStackTrace();
        }
        if (logRequests) {
            System.out.println(method + " /" + path + " -> " + status);
        }
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        if (result instanceof byte[]) {
            bytes = (byte[]) result;
            contentType = path.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            bytes = mapper.writeValueAsBytes(result);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private ObjectNode message(String message) {
        return mapper.createObjectNode().put("message", message);
    }

    /**
     * The raw token from the Authorization header; a "Bearer " prefix is dropped.
     */
    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || header.trim().isEmpty()) {
            return null;
        }
        header = header.trim();
        return header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : header;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
