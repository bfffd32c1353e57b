/*
 * Stands in for the content server the app talks to, which cannot be reached here: the portal's
 * /jmp/interfaces/*.do API, the JS SDK's JPaaS gateway (createsign.do, gateway.do) and key service
 * (keysecret.do), the privacy/agreement pages, every picture URL (one placeholder PNG), every video and
 * sound under /media/ (one sample of each), the articles' attachment (a PDF), the files users
 * uploaded, and the collectors of analytics and reading-event posts. Plain HTTP on the JDK's
 * com.sun.net.httpserver.
 *
 * Requests are routed by path whatever the host (the app's fixed host names reach this server
 * through stubs/hosts): the part after "/interfaces/", else the last path segment. Content comes
 * from the JSON files in the data directory (stubs/server/data, or -Dserver.data=...): site.json,
 * channels.json, columns.json, articles.json (article templates; the articles of a column are
 * generated from them), accounts.json, older.json (the older version's modules, see Older),
 * ebooks.json (the e-book shelf); pages/*.html; placeholder.png; media/sample.mp4 and sample.mp3.
 * What users do (accounts, codes, comments, likes, visits, subscriptions, feedback, uploads,
 * reports) is kept in memory.
 *
 * In a test: ContentServer s = ContentServer.start(80); ... s.stop();
 * From a shell: java -cp target/classes:<gson jar> server.ContentServer [port] [data dir]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ContentServer {

    /** A handler: answers with a JsonElement, an HTML String or a Reply. */
    interface Route {
        Object answer(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> PICTURES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");

    final File dir;
    final byte[] placeholder;
    private final Map<String, JsonObject> data = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Members members;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private ServerSocket front;
    private HttpServer http;

    public static ContentServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("server.data", "stubs/server/data")));
    }

    public static ContentServer start(int port, File dataDir) throws IOException {
        ContentServer s = new ContentServer(dataDir);
        s.front = new ServerSocket();
        s.front.setReuseAddress(true);
        s.front.bind(new InetSocketAddress(port));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        s.pool.execute(s::accept);
        return s;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return front.getLocalPort();
    }

    /*
     * The public port is a relay to the HttpServer: the JVM's URL client (xUtils under Robolectric)
     * sends non-ASCII query text (and '|') raw where Android's client percent-encodes it, and
     * HttpServer refuses such a request line. The relay percent-encodes those bytes in the request
     * line and passes everything else through (one request per connection).
     */
    private void accept() {
        try {
            while (true) {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket b = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            pool.execute(() -> {
                try {
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    int x;
                    while ((x = in.read()) >= 0) {
                        if (x < 0x80 && x != '|') line.write(x);
                        else line.write(String.format("%%%02X", x).getBytes(ISO_8859_1));
                        if (x == '\n') break;
                    }
                    b.getOutputStream().write(line.toByteArray());
                    if (x == '\n') copy(in, b.getOutputStream());
                    b.shutdownOutput();
                } catch (IOException ignored) {
                    // either side closed
                }
            });
            copy(b.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
            // either side closed
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
            out.flush();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        ContentServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("content server on port " + s.port() + ", data in " + s.dir.getAbsolutePath());
    }

    /** A data file (name without ".json"); changes to it show in the next answers. */
    public JsonObject data(String name) {
        return data.get(name);
    }

    /** The last verification code sendcode.do issued for a phone number or login id (what the SMS/mail would carry). */
    public synchronized String code(String account) {
        return members.codes.get(account);
    }

    /** Posts taken by the collectors (analytics, reading events, statistics): "METHOD path body". */
    public synchronized List<String> events() {
        return new java.util.ArrayList<>(members.events);
    }

    ContentServer(File dir) throws IOException {
        this.dir = dir;
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new FileNotFoundException(dir.getAbsolutePath());
        for (File f : files) {
            data.put(f.getName().replace(".json", ""), JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), UTF_8)).getAsJsonObject());
        }
        placeholder = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
        members = new Members(this);
        Content c = members.content = new Content(this, members);
        route("splash.do", c::splash);
        route("first.do", c::first);
        route("chancates.do", c::chancates);
        route("cates.do", c::cates);
        route("infolist.do", c::infolist);
        route("infodetail.do", c::infodetail);
        route("infocontent.do", c::infocontent);
        route("pic.do", c::pic);
        route("infocount.do", members::infocount);
        route("goodadd.do", members::goodadd);
        route("commentadd.do", members::commentadd);
        route("commentlist.do", members::commentlist);
        route("version.do", c::version);
        route("pushinfolist.do", c::pushinfolist);
        route("searchinfolist.do", c::searchinfolist);
        route("uploadheadpic.do", members::uploadheadpic);
        route("login.do", members::login);
        route("regist.do", members::regist);
        route("updatepass.do", members::updatepass);
        route("sendcode.do", members::sendcode);
        route("bookcatesdimension.do", c::bookcatesdimension);
        route("bookcateslist.do", c::bookcateslist);
        route("mybookcateslist.do", members::mybookcateslist);
        route("mybookcates.do", members::mybookcates);
        route("weather_new.do", c::weather);
        route("area_new.do", c::area);
        route("ebookcates.do", c::ebookcates);
        route("ebookdetail.do", c::ebookdetail);
        route("offlinelist.do", c::offlinelist);
        route("offlineupdate.do", c::offlineupdate);
        route("offlinedownload.do", c::offlinedownload);
        route("feedback/uploadfeed.do", members::uploadfeed);
        route("feedback/list.do", members::feedbacklist);
        route("createsign.do", members::createsign);
        route("gateway.do", members::gateway);
        route("keysecret.do", members::keysecret);
        route("fileupload.do", members::fileupload);
        route("getticket.do", members::getticket);
        route("echo.do", members::echo);
        route("direction", c::direction);
        Older o = new Older(this, members);
        route("blog_c.do", o::sinablog);
        route("blog_t.do", o::qqblog);
        route("factclassify.do", o::factclassify);
        route("factlist.do", o::factlist);
        route("myfactlist.do", o::myfactlist);
        route("factdetail.do", o::factdetail);
        route("factpost.do", o::factpost);
        route("researchlist.do", o::researchlist);
        route("researchdetail.do", o::researchdetail);
        route("researchsubmit.do", o::researchsubmit);
        route("researchresult.do", o::researchresult);
        route("idealevylist.do", o::idealevylist);
        route("idealevycontent.do", o::idealevycontent);
        route("idealist.do", o::idealist);
        route("ideacommit.do", o::ideacommit);
    }

    private void route(String key, Route r) {
        routes.put(key, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(new Req(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Connection", "close"); // one request per connection, so the relay sees every request line
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(reply.body);
        }
    }

    private synchronized Reply dispatch(Req r) throws Exception {
        String p = r.path;
        int at = p.indexOf("/interfaces/");
        String key = at >= 0 ? p.substring(at + 12) : p.substring(p.lastIndexOf('/') + 1);
        Route route = routes.get(key);
        if (route != null) return reply(route.answer(r));
        String ext = key.contains(".") ? key.substring(key.lastIndexOf('.') + 1).toLowerCase() : "";
        byte[] up = members.uploads.get(p);
        if (up != null) return new Reply(200, type(key), up);
        if (PICTURES.contains(ext)) return new Reply(200, "image/png", placeholder);
        if (key.isEmpty() || ext.startsWith("htm")) return reply(page(key.isEmpty() ? "index.html" : key));
        File media = new File(new File(dir, "media"), "sample." + ext);
        if (p.matches("/media/[^/]+") && media.isFile()) return new Reply(200, type(key), Files.readAllBytes(media.toPath()));
        if ("pdf".equals(ext) && p.matches("/(ebook|files)/.*")) return new Reply(200, "application/pdf", members.content.ebookpdf(key.replaceAll("\\D", "")));
        if ("apk".equals(ext)) return new Reply(200, "application/vnd.android.package-archive", "placeholder apk".getBytes(UTF_8));
        if ("POST".equals(r.method)) return reply(members.event(r));
        return new Reply(404, "text/plain", ("no such page: " + p).getBytes(UTF_8));
    }

    /** The content type of an uploaded file, by its name. */
    private static String type(String name) {
        String t = java.net.URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    /** A page from data/pages, or a plain page titled with its name. */
    private String page(String name) throws IOException {
        File f = new File(new File(dir, "pages"), name);
        if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), UTF_8);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name + "</h3></body></html>";
    }

    private static Reply reply(Object o) {
        if (o instanceof Reply) return (Reply) o;
        if (o instanceof JsonElement) return new Reply(200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) o).getBytes(UTF_8));
        return new Reply(200, "text/html;charset=UTF-8", String.valueOf(o).getBytes(UTF_8));
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A request: query and form/multipart fields in one map, file parts apart, the body as text. */
    static final class Req {
        final String method, path, body;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        final Map<String, List<String>> headers;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            form(q == null ? null : new String(q.getBytes(ISO_8859_1), UTF_8)); // the request line is read as Latin-1
            byte[] raw = readAll(ex.getRequestBody());
            body = new String(raw, UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(raw, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            else form(body);
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(kv.substring(0, i), decode(kv.substring(i + 1)));
            }
        }

        private static String decode(String v) {
            try {
                return URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                return v;
            }
        }

        private void multipart(byte[] raw, String boundary) {
            for (String part : new String(raw, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), value = part.substring(h + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name == null) continue;
                if (file == null) p.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
                else files.put(name, new Part(file, value.getBytes(ISO_8859_1)));
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    // ---- small helpers shared by the handlers ----

    /** A JSON object from key/value pairs (values: String, Number, Boolean or JsonElement). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy of defaults overlaid with the record's fields. */
    static JsonObject merge(JsonObject defaults, JsonObject record) {
        JsonObject o = defaults.deepCopy();
        record.entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        return o;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
