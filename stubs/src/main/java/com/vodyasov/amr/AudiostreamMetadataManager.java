/*
 * Replacement for the stream metadata library (served by no registry): a small ICY client. It
 * asks the stream for metadata (Icy-MetaData: 1), reports the icy-name, icy-description,
 * icy-genre, icy-br and icy-url headers, then reads the length byte (times 16) of metadata that
 * follows every icy-metaint bytes of audio and reports each new StreamTitle='...' on the main
 * thread.
 * One stream is read at a time: start() ends the previous reader.
 */
package com.vodyasov.amr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads one stream on a daemon thread, using a plain HTTP/1.0 request over a socket. start()
 * copies the uri, listener and agent when it is called, so setter calls made afterwards apply only
 * to the next start(). Header names are lower-cased, repeated headers keep their values in order,
 * and a header that is absent reaches the listener as an empty list. Without icy-metaint only the
 * headers are reported. A title equal to the previous one is not reported again. An IOException,
 * including a read that blocks for 15 seconds, ends the reader quietly.
 */
public class AudiostreamMetadataManager {

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
    private static AudiostreamMetadataManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private OnNewMetadataListener listener;
    private UserAgent userAgent = UserAgent.WINDOWS_MEDIA_PLAYER;
    private Thread reader;

    public static synchronized AudiostreamMetadataManager getInstance() {
        if (instance == null) {
            instance = new AudiostreamMetadataManager();
        }
        return instance;
    }

    public AudiostreamMetadataManager setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public AudiostreamMetadataManager setOnNewMetadataListener(OnNewMetadataListener listener) {
        this.listener = listener;
        return this;
    }

    public AudiostreamMetadataManager setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public synchronized void start() {
        if (reader != null) {
            reader.interrupt();
        }
        final Uri streamUri = uri;
        final OnNewMetadataListener streamListener = listener;
        final String agent = userAgent.getValue();
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    read(streamUri, streamListener, agent);
                } catch (IOException e) {
                    // The stream ended or could not be reached: no more titles.
                }
            }
        }, "icy-metadata");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(final Uri streamUri, final OnNewMetadataListener l, String agent) throws IOException {
        int port = streamUri.getPort() == -1 ? 80 : streamUri.getPort();
        String path = streamUri.getEncodedPath() == null || streamUri.getEncodedPath().isEmpty() ? "/" : streamUri.getEncodedPath();
        if (streamUri.getEncodedQuery() != null) {
            path += "?" + streamUri.getEncodedQuery();
        }
        try (Socket socket = new Socket(streamUri.getHost(), port)) {
            socket.setSoTimeout(15000);
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.0\r\nHost: " + streamUri.getHost() + "\r\nIcy-MetaData: 1\r\nUser-Agent: "
                    + agent + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            final Map<String, List<String>> headers = new HashMap<>();
            String line = readLine(in);
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String key = line.substring(0, colon).trim().toLowerCase(Locale.US);
                    if (!headers.containsKey(key)) {
                        headers.put(key, new ArrayList<String>());
                    }
                    headers.get(key).add(line.substring(colon + 1).trim());
                }
            }
            final String stringUri = streamUri.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    l.onNewHeaders(stringUri, values(headers, "icy-name"), values(headers, "icy-description"),
                            values(headers, "icy-genre"), values(headers, "icy-br"), values(headers, "icy-url"));
                }
            });
            List<String> metaint = headers.get("icy-metaint");
            if (metaint == null) {
                return;
            }
            int interval = Integer.parseInt(metaint.get(0));
            byte[] audio = new byte[interval];
            String last = "";
            while (!Thread.currentThread().isInterrupted()) {
                in.readFully(audio);
                int length = in.read() * 16;
                if (length < 0) {
                    return;
                }
                byte[] metadata = new byte[length];
                in.readFully(metadata);
                Matcher matcher = STREAM_TITLE.matcher(new String(metadata, "UTF-8"));
                if (matcher.find() && !matcher.group(1).equals(last) && !Thread.currentThread().isInterrupted()) {
                    final String title = matcher.group(1);
                    last = title;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            l.onNewStreamTitle(stringUri, title);
                        }
                    });
                }
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static List<String> values(Map<String, List<String>> headers, String key) {
        List<String> list = headers.get(key);
        return list == null ? new ArrayList<String>() : list;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }
}
