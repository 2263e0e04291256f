// Stand-in for the news server, which can't be had. A small HTTP server on 127.0.0.1 (port from the
// setting PORT_SETTING, a free port when unset) serving the channels, news and article pages of a small
// data file (news_server_data.json on the class path), each answer encoded as the app expects: JSON,
// AES/CBC with a random IV (key from the setting AESUtils.KEY_SETTING, made when unset), Base64,
// URL-encoded. It puts its address in the setting NewsLoader.SERVER_SETTING.
package com.valteto.news.stub;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valteto.news.request.utils.AESUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import unnamed.NewsLoader;

public final class NewsServer {
    public static final String PORT_SETTING = "news.server.port";
    private static final String DATA_FILE = "/news_server_data.json";

    private static NewsServer running;

    private final ServerSocket serverSocket;
    private final JsonObject data;
    private final String address;

    private NewsServer(int port) throws IOException {
        try (InputStream in = NewsServer.class.getResourceAsStream(DATA_FILE)) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        serverSocket = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
        address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "news-server");
        thread.setDaemon(true);
        thread.start();
    }

    // Starts the server once per process and publishes its address (and the key, when none is set).
    public static synchronized NewsServer start() throws IOException {
        if (running == null) {
            if (System.getProperty(AESUtils.KEY_SETTING) == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                System.setProperty(AESUtils.KEY_SETTING, Base64.encodeToString(key, Base64.NO_WRAP));
            }
            running = new NewsServer(Integer.getInteger(PORT_SETTING, 0));
            System.setProperty(NewsLoader.SERVER_SETTING, running.address);
        }
        return running;
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String requestLine = reader.readLine();
                for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                    // headers are not needed
                }
                respond(socket.getOutputStream(), requestLine == null ? "" : requestLine.split(" ")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void respond(OutputStream out, String path) throws Exception {
        String type = "text/plain";
        String body;
        if (path.equals(NewsLoader.CHANNELS_PATH)) {
            JsonObject answer = answer();
            answer.add("cates", data.get("cates"));
            answer.add("video_cates", data.get("video_cates"));
            body = encode(answer.toString());
        } else if (path.startsWith("/news?channel=")) {
            int channel = Integer.parseInt(path.substring("/news?channel=".length()));
            JsonObject answer = answer();
            answer.add("list", ofChannel(data.getAsJsonArray("list"), channel));
            answer.add("video_list", ofChannel(data.getAsJsonArray("video_list"), channel));
            body = encode(answer.toString());
        } else if (path.startsWith("/article/")) {
            JsonObject article = find(path);
            if (article == null) {
                send(out, "404 Not Found", type, "");
                return;
            }
            type = "text/html; charset=utf-8";
            body = "<html><body><h1>" + article.get("title").getAsString() + "</h1><p>"
                    + article.get("text").getAsString() + "</p></body></html>";
        } else {
            send(out, "404 Not Found", type, "");
            return;
        }
        send(out, "200 OK", type, body);
    }

    private static JsonObject answer() {
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", UUID.randomUUID().toString());
        return answer;
    }

    // The items of one channel as the app reads them: sub_list as a JSON string, page paths as URLs.
    private JsonArray ofChannel(JsonArray items, int channel) {
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (item.get("channel").getAsInt() != channel) {
                continue;
            }
            if (item.has("sub_list")) {
                item.addProperty("sub_list", item.get("sub_list").toString());
            }
            if (item.has("origin_source_url")) {
                item.addProperty("origin_source_url", address + item.get("origin_source_url").getAsString());
            }
            result.add(item);
        }
        return result;
    }

    private JsonObject find(String path) {
        for (JsonElement element : data.getAsJsonArray("list")) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("origin_source_url") && item.get("origin_source_url").getAsString().equals(path)) {
                return item;
            }
        }
        return null;
    }

    private static String encode(String json) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, AESUtils.key(), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(encrypted, 0, all, 16, encrypted.length);
        return URLEncoder.encode(Base64.encodeToString(all, Base64.NO_WRAP), "UTF-8");
    }

    private static void send(OutputStream out, String status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
