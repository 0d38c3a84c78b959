/*
 * Host stand-in: one small HTTP server on 127.0.0.1 for the apps' outside servers. It serves the
 * station list (stations.xml beside this class), a PNG for each station image, an ICY radio
 * stream per station whose titles come from that data file, and Last.fm's track.getinfo answer,
 * computed from the artist and track asked for (an error object for a track the data file gives
 * no album).
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int META_INTERVAL = 8192;
    private static final Pattern STATION = Pattern.compile("<station [^>]*>");
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpServer server;
    private final String stationsXml;
    /** Station id to its stream title, in the data file's order. */
    final Map<String, String> titles = new LinkedHashMap<>();
    private final Map<String, String> names = new HashMap<>();
    /** Track ("artist - track") to its album, for the tracks Last.fm knows. */
    private final Map<String, String> albums = new HashMap<>();

    public StubServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (InputStream in = StubServer.class.getResourceAsStream("stations.xml")) {
            stationsXml = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("HOST", "127.0.0.1:" + port());
        }
        Matcher m = STATION.matcher(stationsXml);
        while (m.find()) {
            Map<String, String> station = new HashMap<>();
            Matcher a = ATTRIBUTE.matcher(m.group());
            while (a.find()) {
                station.put(a.group(1), a.group(2));
            }
            String id = station.get("link").substring(station.get("link").lastIndexOf('/') + 1);
            String title = station.get("title");
            names.put(id, station.get("name"));
            titles.put(id, title);
            if (station.containsKey("album")) {
                albums.put(title.replaceAll("https?://\\S+\\s?", ""), station.get("album"));
            }
        }
        server.createContext("/stations.xml", e -> send(e, 200, "text/xml", stationsXml.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/image/", e -> send(e, 200, "image/png", png(e.getRequestURI().getPath())));
        server.createContext("/stream/", this::stream);
        server.createContext("/2.0/", this::lastFm);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    private void stream(HttpExchange e) throws IOException {
        String id = e.getRequestURI().getPath().substring("/stream/".length());
        String title = titles.get(id);
        if (title == null) {
            send(e, 404, "text/plain", new byte[0]);
            return;
        }
        boolean icy = "1".equals(e.getRequestHeaders().getFirst("Icy-MetaData"));
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Only three audio blocks (each followed by one title block when metadata was asked for)
        // are sent before the response ends, unlike a real ICY radio server, which keeps streaming
        // audio and metadata until the listener disconnects.
        for (int i = 0; i < 3; i++) {
            body.write(new byte[META_INTERVAL]);
            if (icy) {
                body.write(blocks);
                body.write(text);
                body.write(new byte[blocks * 16 - text.length]);
            }
        }
        e.getResponseHeaders().add("icy-name", names.get(id));
        e.getResponseHeaders().add("icy-description", "Stand-in stream of " + names.get(id));
        e.getResponseHeaders().add("icy-genre", "Radio");
        e.getResponseHeaders().add("icy-br", "128");
        e.getResponseHeaders().add("icy-url", url("/stream/" + id));
        if (icy) {
            e.getResponseHeaders().add("icy-metaint", String.valueOf(META_INTERVAL));
        }
        send(e, 200, "audio/mpeg", body.toByteArray());
    }

    private void lastFm(HttpExchange e) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = e.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String artist = query.getOrDefault("artist", "");
        String track = query.getOrDefault("track", "");
        String album = albums.get(artist + " - " + track);
        String json;
        // Any method other than track.getinfo also gets the track-not-found error object here,
        // unlike Last.fm, whose API serves many other methods.
        if (!"track.getinfo".equals(query.get("method")) || album == null) {
            json = "{\"error\":6,\"message\":\"Track not found\"}";
        } else {
            String art = "/image/" + Integer.toHexString((artist + "|" + track).hashCode());
            json = "{\"track\":{\"name\":\"" + track + "\",\"artist\":{\"name\":\"" + artist + "\"},\"album\":{\"artist\":\""
                    + artist + "\",\"title\":\"" + album + "\",\"image\":["
                    + "{\"#text\":\"" + url(art + "-small.png") + "\",\"size\":\"small\"},"
                    + "{\"#text\":\"" + url(art + "-medium.png") + "\",\"size\":\"medium\"},"
                    + "{\"#text\":\"" + url(art + "-large.png") + "\",\"size\":\"large\"},"
                    + "{\"#text\":\"" + url(art + "-extralarge.png") + "\",\"size\":\"extralarge\"}]}}}";
        }
        send(e, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A solid 64x64 square whose colour follows the image's path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange e, int status, String type, byte[] body) throws IOException {
        e.getResponseHeaders().add("Content-Type", type);
        e.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(body);
        }
    }
}
