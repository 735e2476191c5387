/*
 * STAND-IN: the switchboard and registry servers that the framework reaches over HTTP, which can
 * not be had here. A small HTTP server on 127.0.0.1 serving
 *   /registries            the URL of the registry adapter jar below, one a line
 *   /categories            the category names of stubs/data/categories.txt
 *   /adapter.jar           the registry adapter (stubs.registry), packed from this class path
 *   /bytecode/CLASSNAME    the bytecode of a class on this class path (the sample JavaConstructor)
 *   /data/FILE             a file of stubs/data/files
 *   /registry/NAME/...     each registry of stubs/data/registries/NAME (see Store)
 * "@SWITCHBOARD@" in a data document stands for this server's own base URL.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

public final class SwitchboardServer {

    /** the adapter's classes, and the providers its service file lists */
    private static final String[] ADAPTER_CLASSES = {"stubs.registry.StubRegistry", "stubs.registry.AlphaRegistry",
        "stubs.registry.BetaRegistry"};
    private static final String[] PROVIDERS = {"stubs.registry.AlphaRegistry", "stubs.registry.BetaRegistry"};

    private final HttpServer server;
    private final Path dataDir;
    private final String baseURL;
    private final Map<String, Store> registries = new TreeMap<>();
    private final Properties users = new Properties();

    /**
     * @param port the port to listen on, 0 for a free one
     * @param dataDir the stubs/data folder
     */
    public SwitchboardServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseURL = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = Files.newInputStream(dataDir.resolve("users.properties"))) {
            users.load(in);
        }
        try (Stream<Path> dirs = Files.list(dataDir.resolve("registries"))) {
            for (Path dir : (Iterable<Path>) dirs.sorted()::iterator) {
                Store store = new Store();
                try (Stream<Path> docs = Files.list(dir)) {
                    for (Path doc : (Iterable<Path>) docs.sorted()::iterator) {
                        store.add(Files.readString(doc).replace("@SWITCHBOARD@", baseURL));
                    }
                }
                registries.put(dir.getFileName().toString(), store);
            }
        }
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI());
            if (path.equals("/registries")) {
                send(exchange, 200, baseURL + "/adapter.jar\n");
            } else if (path.equals("/categories")) {
                send(exchange, 200, Files.readString(dataDir.resolve("categories.txt")));
            } else if (path.equals("/adapter.jar")) {
                send(exchange, 200, adapterJar());
            } else if (path.startsWith("/bytecode/")) {
                byte[] bytes = classBytes(path.substring("/bytecode/".length()));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
            } else if (path.startsWith("/data/") && !path.contains("..")) {
                Path file = dataDir.resolve("files").resolve(path.substring("/data/".length()));
                send(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
            } else if (path.startsWith("/registry/")) {
                handleRegistry(exchange, path.substring("/registry/".length()).split("/"), query);
            } else {
                send(exchange, 404, "");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private void handleRegistry(HttpExchange exchange, String[] parts, Map<String, String> query) throws IOException {
        Store store = parts.length == 2 ? registries.get(parts[0]) : null;
        if (store == null) {
            send(exchange, 404, "");
            return;
        }
        String registry = parts[0];
        Long version = query.containsKey("version") ? Long.valueOf(query.get("version")) : null;
        switch (parts[1]) {
            case "object": {
                Store.Doc doc = store.get(query.get("cpid"), version);
                if (doc == null) {
                    send(exchange, 404, "");
                } else {
                    exchange.getResponseHeaders().set("X-Data-Type", doc.ril ? "RIL" : "MANIFEST");
                    send(exchange, 200, doc.xml);
                }
                break;
            }
            case "has":
                send(exchange, store.get(query.get("cpid"), version) == null ? 404 : 200, "");
                break;
            case "search":
                send(exchange, 200, String.join("\n", store.search(query.get("type"), query.get("term"))));
                break;
            case "auth": {
                Boolean valid = credentialsValid(exchange, registry);
                boolean ok = valid == null ? !query.containsKey("write") : valid;
                send(exchange, ok ? 200 : 401, "");
                break;
            }
            case "store":
                if (!"POST".equals(exchange.getRequestMethod()) || !Boolean.TRUE.equals(credentialsValid(exchange, registry))) {
                    send(exchange, 401, "");
                } else {
                    try (InputStream in = exchange.getRequestBody()) {
                        store.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    send(exchange, 201, "");
                }
                break;
            default:
                send(exchange, 404, "");
        }
    }

    /** @return null without credentials, else whether the users file holds them for this registry */
    private Boolean credentialsValid(HttpExchange exchange, String registry) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String userPass = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = userPass.indexOf(':');
        return colon > 0 && userPass.substring(colon + 1).equals(users.getProperty(registry + "." + userPass.substring(0, colon)));
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), value);
            }
        }
        return query;
    }

    private byte[] adapterJar() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            for (String className : ADAPTER_CLASSES) {
                jar.putNextEntry(new JarEntry(className.replace('.', '/') + ".class"));
                jar.write(classBytes(className));
            }
            jar.putNextEntry(new JarEntry("META-INF/services/info.evvono.interfaces.Registry"));
            jar.write((String.join("\n", PROVIDERS) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static byte[] classBytes(String className) throws IOException {
        try (InputStream in = SwitchboardServer.class.getResourceAsStream("/" + className.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Starts the stand-in. Argument: the port; default the one failsafe.properties names.
     */
    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            Properties failsafe = new Properties();
            try (InputStream in = SwitchboardServer.class.getResourceAsStream("/failsafe.properties")) {
                failsafe.load(in);
            }
            port = URI.create(failsafe.getProperty("apa.switchboard")).getPort();
        }
        SwitchboardServer server = new SwitchboardServer(port, Paths.get("stubs", "data"));
        server.start();
        System.out.println("Switchboard stand-in serving " + server.getBaseURL());
    }
}
