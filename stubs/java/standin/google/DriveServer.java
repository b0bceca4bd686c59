/*
 * Stand-in for the Google Drive v3 REST server, which can't be had here. A small HTTP server on 127.0.0.1 answers
 * the calls that the real Drive client (google-api-services-drive) makes from DriveBackupManager: files.list with the
 * q queries it sends (by name, folders by mimeType, the files in a folder that are not trashed), files.create of a
 * folder and of a file with its content (the client's resumable upload), files.get?alt=media (under download/) and
 * files.delete.
 * It keeps the files it is given, per signed-in account (the bearer token of the stand-in GoogleAuthUtil), and
 * filters them for real. start() sets the setting drive.rootUrl that points DriveBackupManager's client at it.
 */
package standin.google;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {
    public static final String ROOT_URL_SETTING = "drive.rootUrl";
    private static final Pattern IN_PARENTS = Pattern.compile("'(.*)' in parents");
    private static final Pattern COMPARE = Pattern.compile("(\\w+)\\s*(!?=)\\s*'?([^']*)'?");

    private final JsonFactory json = JacksonFactory.getDefaultInstance();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    private final Map<String, File> uploads = new HashMap<>();
    private final HttpServer server;
    private int nextId;

    private DriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in with no files and points the Drive client at it. */
    public static DriveServer start() throws IOException {
        DriveServer s = new DriveServer();
        System.setProperty(ROOT_URL_SETTING, s.url());
        return s;
    }

    public void stop() {
        System.clearProperty(ROOT_URL_SETTING);
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The files an account has, as the server keeps them. */
    public synchronized List<File> files(String account) {
        List<File> list = new ArrayList<>();
        for (File f : files.values()) if (account.equals(owners.get(f.getId()))) list.add(f);
        return list;
    }

    public synchronized String content(String id) {
        byte[] b = contents.get(id);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer " + SignInStandIn.TOKEN_PREFIX)) {
                reply(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
                return;
            }
            String owner = auth.substring(("Bearer " + SignInStandIn.TOKEN_PREFIX).length());
            // the client fetches content (alt=media) under the download/ root
            String path = ex.getRequestURI().getPath().replaceFirst("^/download/", "/");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            byte[] body = body(ex);
            if (path.equals("/upload/drive/v3/files") && query.containsKey("upload_id")) {
                // The whole body of the first request on a session becomes the file's content, and
                // the session ends; Drive accepts chunks with Content-Range and answers 308 until
                // the last one arrives.
                File meta = uploads.remove(query.get("upload_id"));
                if (meta == null) { reply(ex, 404, "{}"); return; }
                reply(ex, 200, json.toString(create(meta, owner, body)));
            } else if (path.equals("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
                String session = "u" + (++nextId);
                uploads.put(session, body.length == 0 ? new File() : json.fromString(utf8(body), File.class));
                ex.getResponseHeaders().set("Location", url() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + session);
                reply(ex, 200, "");
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                reply(ex, 200, json.toString(create(json.fromString(utf8(body), File.class), owner, null)));
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                List<File> found = new ArrayList<>();
                for (File f : files(owner)) if (matches(f, query.get("q"))) found.add(f);
                // Every match comes back in one response with all of its stored fields, whatever
                // fields or pageSize ask for; Drive pages results and returns only a few fields
                // unless asked for more.
                reply(ex, 200, json.toString(new FileList().setFiles(found)));
            } else if (path.startsWith("/drive/v3/files/")) {
                String id = path.substring("/drive/v3/files/".length());
                File f = files.get(id);
                if (f == null || !owner.equals(owners.get(id))) {
                    reply(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
                } else if (method.equals("DELETE")) {
                    // Only this entry is removed, and files that name it as a parent stay listed;
                    // Drive also deletes a folder's descendants.
                    files.remove(id);
                    contents.remove(id);
                    ex.sendResponseHeaders(204, -1);
                } else if ("media".equals(query.get("alt"))) {
                    byte[] b = contents.containsKey(id) ? contents.get(id) : new byte[0];
                    ex.getResponseHeaders().set("Content-Type", f.getMimeType() == null ? "application/octet-stream" : f.getMimeType());
                    ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                    if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
                } else {
                    reply(ex, 200, json.toString(f));
                }
            } else {
                reply(ex, 404, "{}");
            }
        } catch (IllegalArgumentException e) {
            reply(ex, 400, "{\"error\":{\"code\":400,\"message\":\"" + e.getMessage() + "\"}}");
        } finally {
            ex.close();
        }
    }

    private File create(File meta, String owner, byte[] content) {
        String id = "f" + (++nextId);
        File f = new File().setId(id).setName(meta.getName()).setMimeType(meta.getMimeType())
                .setParents(meta.getParents() == null ? Collections.emptyList() : meta.getParents()).setTrashed(false);
        files.put(id, f);
        owners.put(id, owner);
        if (content != null) contents.put(id, content);
        return f;
    }

    /** The q terms the client sends, joined by "and": name / mimeType / trashed compared with = or !=, and 'id' in parents. */
    private static boolean matches(File f, String q) {
        if (q == null || q.isEmpty()) return true;
        // Only and-joined terms of the forms above are read; operators such as contains or not,
        // which Drive accepts, end in a 400 here.
        for (String term : q.split(" and ")) {
            Matcher in = IN_PARENTS.matcher(term.trim());
            Matcher cmp = COMPARE.matcher(term.trim());
            if (in.matches()) {
                if (!f.getParents().contains(in.group(1))) return false;
            } else if (cmp.matches()) {
                String field = cmp.group(1);
                String actual = field.equals("name") ? f.getName() : field.equals("mimeType") ? f.getMimeType()
                        : field.equals("trashed") ? String.valueOf(f.getTrashed()) : null;
                if (actual == null) throw new IllegalArgumentException("Invalid Value: " + term);
                if (cmp.group(2).equals("=") != cmp.group(3).equals(actual)) return false;
            } else {
                throw new IllegalArgumentException("Invalid Value: " + term);
            }
        }
        return true;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}
