/*
 * Content half of the content-server stand-in (see ContentServer): splash, channels, columns,
 * the articles of a column (generated from the templates in articles.json), article pages, photo
 * sets, search, pushed messages, version, weather, the offline packages and the e-book shelf (its
 * categories, books and their PDFs).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static server.ContentServer.arr;
import static server.ContentServer.merge;
import static server.ContentServer.obj;
import static server.ContentServer.str;

final class Content {
    static final String HOST = "http://www.portal.example";

    private final ContentServer s;
    private final Members m;

    Content(ContentServer s, Members m) {
        this.s = s;
        this.m = m;
    }

    private JsonObject site() {
        return s.data("site");
    }

    /** The data version the app keeps per list and sends back as "flag". */
    private String flag() {
        return str(site(), "flag");
    }

    private long time0() {
        return site().get("time").getAsLong();
    }

    // ---- splash, channels, columns ----

    JsonObject splash(ContentServer.Req r) {
        JsonObject o = site().getAsJsonObject("splash").deepCopy();
        o.addProperty("flag", flag());
        o.addProperty("logintype", str(site(), "logintype"));
        return o;
    }

    JsonObject first(ContentServer.Req r) {
        JsonObject d = s.data("channels");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("channels")) {
            JsonObject c = merge(d.getAsJsonObject("defaults"), e.getAsJsonObject());
            c.addProperty("orderid", String.valueOf(list.size() + 1));
            if (!c.has("firstpic")) c.addProperty("firstpic", HOST + "/img/channel" + str(c, "id") + ".png");
            list.add(c);
        }
        return obj("logoicon", HOST + "/img/logo.png", "flag", flag(), "bgcolor", str(site(), "bgcolor"), "channels", arr(list));
    }

    private List<JsonObject> columns() {
        List<JsonObject> list = new ArrayList<>();
        s.data("columns").getAsJsonArray("columns").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject column(String id) {
        for (JsonObject c : columns()) if (id.equals(str(c, "resourceid"))) return c;
        return null;
    }

    /** The children of a channel or column as the app reads them, numbered in order. */
    private List<JsonObject> children(String parid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : columns()) {
            if (!parid.equals(str(c, "parid"))) continue;
            JsonObject o = view(c);
            o.addProperty("orderid", list.size() + 1);
            o.addProperty("time", String.valueOf(time0()));
            list.add(o);
        }
        return list;
    }

    /** A column record as answered: defaults filled in, the server's own fields (n, tpl, offline) left out. */
    private JsonObject view(JsonObject c) {
        JsonObject o = merge(s.data("columns").getAsJsonObject("defaults"), c);
        for (String k : new String[]{"n", "tpl", "offline"}) o.remove(k);
        if (!o.has("cateimgurl")) o.addProperty("cateimgurl", HOST + "/img/col" + str(c, "resourceid") + ".png");
        return o;
    }

    private void descendants(String id, List<JsonObject> out) {
        for (JsonObject c : children(id)) {
            out.add(c);
            descendants(str(c, "resourceid"), out);
        }
    }

    /** The columns of a channel; only the flag when the app's copy is current. */
    JsonObject chancates(ContentServer.Req r) {
        if (flag().equals(r.get("flag"))) return obj("flag", flag());
        return obj("flag", flag(), "resource", arr(children(r.get("channelid"))));
    }

    /** A column's whole subtree (each row names its parent in parid); always sent, the app uses it either way. */
    JsonObject cates(ContentServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        descendants(r.get("cateid"), list);
        return obj("flag", flag(), "resource", arr(list));
    }

    // ---- articles ----

    private String name(String id) {
        JsonObject c = column(id);
        if (c != null) return str(c, "resourcename");
        for (JsonElement e : s.data("channels").getAsJsonArray("channels")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return str(e.getAsJsonObject(), "name");
        }
        return null;
    }

    /** How many articles a column or channel holds (0 for an unknown id). */
    private int count(String id) {
        if (name(id) == null || !id.matches("\\d{1,9}")) return 0;
        JsonObject c = column(id);
        return c != null && c.has("n") ? c.get("n").getAsInt() : s.data("articles").get("n").getAsInt();
    }

    /** Article i of a column: titleid = column id * 100 + i + 1, kind from the column's templates. */
    JsonObject article(String resid, int i) {
        JsonObject d = s.data("articles"), c = column(resid);
        JsonArray tpl = d.getAsJsonArray("templates");
        int t = c != null && c.has("tpl") ? c.getAsJsonArray("tpl").get(i % c.getAsJsonArray("tpl").size()).getAsInt() : i % tpl.size();
        JsonObject a = merge(d.getAsJsonObject("defaults"), tpl.get(t).getAsJsonObject());
        long id = Long.parseLong(resid) * 100 + i + 1;
        int pics = a.has("pics") ? a.remove("pics").getAsInt() : 1;
        boolean video = a.remove("video") != null;
        String title = name(resid) + "·" + a.remove("title").getAsString() + (i + 1);
        List<String> img = new ArrayList<>();
        for (int k = 1; k <= pics; k++) img.add(HOST + "/img/" + id + "_" + k + "_middle.png");
        a.addProperty("titleid", String.valueOf(id));
        a.addProperty("resourceid", resid);
        a.addProperty("resname", name(resid));
        a.addProperty("titletext", title);
        a.addProperty("summary", title + "的摘要");
        a.addProperty("titlesubtext", "副标题" + (i + 1));
        a.addProperty("time", String.valueOf(time0() - i * 3600000L));
        a.addProperty("orderid", i + 1);
        a.addProperty("topid", i == 0 ? 1 : 0);
        a.addProperty("imageurl", String.join(",", img));
        if (!a.has("url")) a.addProperty("url", video ? HOST + "/media/" + id + ".mp4" : HOST + "/jmp/art/" + id + ".html");
        a.addProperty("commentcount", m.commentCount(String.valueOf(id)));
        return a;
    }

    private List<JsonObject> articles(String resid) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0, n = count(resid); i < n; i++) list.add(article(resid, i));
        return list;
    }

    /** The article with this titleid, or null. */
    JsonObject find(String titleid) {
        if (!titleid.matches("\\d{3,12}")) return null;
        long id = Long.parseLong(titleid);
        String resid = String.valueOf(id / 100);
        int i = (int) (id % 100) - 1;
        return i >= 0 && i < count(resid) ? article(resid, i) : null;
    }

    private static List<JsonObject> slice(List<JsonObject> list, int from, int size) {
        return list.subList(Math.min(from, list.size()), Math.min(from + Math.max(size, 0), list.size()));
    }

    private JsonObject group(String resid, String resname, int num, List<JsonObject> items) {
        return obj("resourceid", resid, "resname", resname, "createtime", String.valueOf(time0()), "infonum", String.valueOf(num), "resourcetitle", arr(items));
    }

    /** One group per requested id; type 2 ("more") continues after the row named by topid/orderid; page = page size. */
    JsonObject infolist(ContentServer.Req r) {
        List<JsonObject> groups = new ArrayList<>();
        for (String id : r.get("resourceid").split(",")) {
            List<JsonObject> all = articles(id);
            int from = 0;
            if ("2".equals(r.get("type"))) {
                from = all.size();
                for (int i = 0; i < all.size(); i++) {
                    JsonObject a = all.get(i);
                    if (str(a, "orderid").equals(r.get("orderid")) && str(a, "topid").equals(r.get("topid"))) from = i + 1;
                }
            }
            groups.add(group(id, name(id) == null ? "" : name(id), all.size(), slice(all, from, r.num("page", 10))));
        }
        return obj("flag", flag(), "resource", arr(groups));
    }

    private static JsonObject missing() {
        return obj("modecode", "404", "message", "信息不存在");
    }

    JsonObject infodetail(ContentServer.Req r) {
        JsonObject a = find(r.get("titleid"));
        if (a == null) return missing();
        a.addProperty("subtitle", "");
        return a;
    }

    /** An article page; without titleid the first article of the column (single-article columns). */
    JsonObject infocontent(ContentServer.Req r) {
        JsonObject a = r.get("titleid").isEmpty() ? (count(r.get("resourceid")) > 0 ? article(r.get("resourceid"), 0) : null) : find(r.get("titleid"));
        if (a == null) return missing();
        String id = str(a, "titleid");
        m.visit(id);
        String body = str(s.data("articles"), "content").replace("{title}", str(a, "titletext")).replace("{img}", HOST + "/img/" + id + "_c.png");
        if (!str(a, "downurl").isEmpty()) body += "<p><a href=\"" + str(a, "downurl") + "\">附件下载</a></p>";
        return obj("titleid", id, "titletext", str(a, "titletext"), "subtitle", "", "time", str(a, "time"), "source", str(a, "source"),
                "titlecontent", body, "titlesubtext", str(a, "titlesubtext"), "url", str(a, "url"), "downurl", str(a, "downurl"),
                "commentnum", String.valueOf(m.commentCount(id)), "readnum", String.valueOf(m.visits(id)), "poitype", str(a, "poitype"),
                "poilocation", str(a, "poilocation"), "address", str(a, "address"), "iscomment", "1");
    }

    /** A photo set: three pictures with captions. */
    JsonObject pic(ContentServer.Req r) {
        JsonObject a = find(r.get("titleid"));
        if (a == null) return missing();
        String id = str(a, "titleid");
        m.visit(id);
        List<JsonObject> pics = new ArrayList<>();
        for (int k = 1; k <= 3; k++) {
            pics.add(obj("picurl", HOST + "/img/" + id + "_p" + k + ".png", "titletext", str(a, "titletext"), "titlesubtext", "第" + k + "张图片的说明",
                    "time", str(a, "time"), "source", str(a, "source"), "titleid", id));
        }
        return obj("titleid", id, "titletext", str(a, "titletext"), "titlesubtext", str(a, "titlesubtext"), "time", str(a, "time"),
                "source", str(a, "source"), "downurl", "", "pics", arr(pics));
    }

    /** Articles whose title holds the keyword, in one column (resourceid) or in all; page is 1-based, num per page. */
    JsonObject searchinfolist(ContentServer.Req r) {
        String word = r.get("keyword").trim();
        List<JsonObject> hits = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (!r.get("resourceid").isEmpty()) ids.add(r.get("resourceid"));
        else for (JsonObject c : columns()) ids.add(str(c, "resourceid"));
        for (String id : ids) for (JsonObject a : articles(id)) if (!word.isEmpty() && str(a, "titletext").contains(word)) hits.add(a);
        if (hits.isEmpty()) return obj("modecode", "1", "message", "没有找到相关信息");
        int num = r.num("num", 10);
        return obj("resource", arr(java.util.Collections.singletonList(group(r.get("resourceid"), "搜索结果", hits.size(), slice(hits, (r.num("page", 1) - 1) * num, num)))));
    }

    /** Pushed messages, newest first; type 2 gives those older than sendtime. */
    JsonObject pushinfolist(ContentServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        JsonArray push = s.data("articles").getAsJsonArray("push");
        for (int k = 0; k < push.size(); k++) {
            JsonArray ref = push.get(k).getAsJsonArray();
            JsonObject a = article(ref.get(0).getAsString(), ref.get(1).getAsInt());
            a.addProperty("time", String.valueOf(time0() - k * 600000L));
            all.add(a);
        }
        int from = 0;
        if ("2".equals(r.get("type"))) {
            while (from < all.size() && all.get(from).get("time").getAsLong() >= parse(r.get("sendtime"))) from++;
        }
        return obj("flag", flag(), "resource", arr(java.util.Collections.singletonList(group("push", "推送", all.size(), slice(all, from, r.num("page", 10))))));
    }

    private static long parse(String n) {
        try {
            return Long.parseLong(n.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    // ---- version, weather ----

    /** hasnew 2 (forced) when the app's version is below minversion, 1 below newversion, else 0. */
    JsonObject version(ContentServer.Req r) {
        JsonObject v = site().getAsJsonObject("version");
        String sent = r.get("version");
        String hasnew = older(sent, str(v, "minversion")) ? "2" : older(sent, str(v, "newversion")) ? "1" : "0";
        return obj("hasnew", hasnew, "updatemsg", obj("newversion", str(v, "newversion"), "prompt", str(v, "prompt")),
                "downloadurl", str(v, "downloadurl"), "html", str(v, "html"));
    }

    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    /**
     * Today first in "future" (the service page's header reads it), then the city's next days; the
     * older weather pages also read the live report "sk", the air index and the living indexes.
     */
    JsonObject weather(ContentServer.Req r) {
        JsonObject w = site().getAsJsonObject("weather").getAsJsonObject(r.get("citycode"));
        if (w == null) return obj("modecode", "1", "message", "暂无该城市的天气信息");
        java.time.LocalDate day = java.time.LocalDate.now();
        String pic = HOST + "/img/weather_" + r.get("citycode") + ".png";
        List<JsonObject> future = new ArrayList<>();
        future.add(obj("weather", str(w, "weather"), "temperature", str(w, "temperature"), "wind", str(w, "wind")));
        w.getAsJsonArray("future").forEach(e -> future.add(e.getAsJsonObject().deepCopy()));
        for (int i = 0; i < future.size(); i++) {
            java.time.LocalDate d = day.plusDays(i);
            future.get(i).addProperty("date", d.toString());
            future.get(i).addProperty("week", WEEK[d.getDayOfWeek().getValue() - 1]);
            future.get(i).addProperty("daypicurl", pic);
            future.get(i).addProperty("nightpicurl", pic);
        }
        JsonObject sk = obj("city", str(w, "cityname"), "date", day.toString(), "week", WEEK[day.getDayOfWeek().getValue() - 1],
                "temp", str(w, "temp"), "weather", str(w, "weather"), "wind", str(w, "wind"), "time", "08:00", "pm25", str(w, "pm"),
                "daypicurl", pic, "nightpicurl", pic);
        JsonObject air = obj("PM2.5", str(w, "pm"), "advice", str(w, "advice"), "index", str(w, "pm"), "publishtime", day + " 08:00",
                "datafrom", "环境监测站", "PM10", str(w, "pm10"), "NO2", "20", "SO2", "6", "CO", "0.5", "O3", "60");
        return obj("resultcode", "200", "result", obj("sk", sk, "airindex", air, "index", site().get("weatherindex"), "future", arr(future)));
    }

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** The cities with their pinyin initials; only the flag when the app's list is current. */
    JsonObject area(ContentServer.Req r) {
        if (flag().equals(r.get("flag"))) return obj("flag", flag());
        List<JsonObject> list = new ArrayList<>();
        site().getAsJsonObject("weather").entrySet().forEach(e -> list.add(obj("cityname", str(e.getValue().getAsJsonObject(), "cityname"), "cityid", e.getKey(),
                "firstletter", str(e.getValue().getAsJsonObject(), "firstletter"), "acronym", str(e.getValue().getAsJsonObject(), "acronym"))));
        return obj("flag", flag(), "citys", arr(list));
    }

    // ---- e-book shelf ----

    private JsonObject ebooks() {
        return s.data("ebooks");
    }

    /** The whole shelf, categories and books, each naming its parent; only the flag when the app's copy is current. */
    JsonObject ebookcates(ContentServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ebooks().getAsJsonArray("items")) {
            JsonObject b = e.getAsJsonObject();
            list.add(obj("resourceid", str(b, "resourceid"), "resourcename", str(b, "resourcename"), "type", str(b, "type"), "parid", str(b, "parid"),
                    "parname", str(b, "parname"), "orderid", String.valueOf(list.size() + 1), "changetime", str(b, "changetime"),
                    "cateimgurl", HOST + "/img/ebook" + str(b, "resourceid") + ".png"));
        }
        return obj("flag", str(ebooks(), "flag"), "resource", arr(list));
    }

    JsonObject ebookdetail(ContentServer.Req r) {
        for (JsonElement e : ebooks().getAsJsonArray("items")) {
            JsonObject b = e.getAsJsonObject();
            if (r.get("resourceid").equals(str(b, "resourceid")) && "1".equals(str(b, "type"))) {
                String id = str(b, "resourceid");
                return obj("resource", arr(java.util.Collections.singletonList(obj("titleid", id, "titletext", str(b, "resourcename"),
                        "titlesubtext", str(b, "summary"), "source", str(b, "source"), "size", ebookpdf(id).length / 1024 + "K",
                        "time", String.valueOf(time0()), "url", HOST + "/img/ebook" + id + "_big.png", "imgurl", HOST + "/img/ebook" + id + ".png",
                        "downloadurl", HOST + "/ebook/book_source" + id + ".pdf"))));
            }
        }
        return obj("modecode", "1", "message", "没有该书籍");
    }

    /** A one-page PDF titled with the book's id, padded to some 20 KB so that a download shows its progress. */
    byte[] ebookpdf(String id) {
        String text = "BT /F1 24 Tf 72 720 Td (Book " + id + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < 200; i++) pdf.append("% ").append(String.join("", java.util.Collections.nCopies(96, "."))).append('\n');
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            at.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : at) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(UTF_8);
    }

    // ---- subscriptions (catalogue) ----

    JsonObject bookcatesdimension(ContentServer.Req r) {
        if (flag().equals(r.get("flag"))) return obj("flag", flag());
        return obj("flag", flag(), "classes", s.data("columns").getAsJsonArray("classes"));
    }

    /** The columns one can subscribe to (those with a classid). */
    List<JsonObject> subscribable() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : columns()) {
            if (!c.has("classid")) continue;
            JsonObject o = view(c);
            o.addProperty("orderid", String.valueOf(list.size() + 1));
            o.addProperty("ordertype", "");
            list.add(o);
        }
        return list;
    }

    JsonObject bookcateslist(ContentServer.Req r) {
        if (flag().equals(r.get("flag"))) return obj("flag", flag());
        return obj("flag", flag(), "resource", arr(subscribable()));
    }

    // ---- offline packages ----

    private List<JsonObject> offlineColumns() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : columns()) if (c.has("offline")) list.add(c);
        return list;
    }

    JsonObject offlinelist(ContentServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : offlineColumns()) {
            String id = str(c, "resourceid");
            list.add(obj("resourceid", id, "cateimgurl", HOST + "/img/col" + id + ".png", "resourcename", str(c, "resourcename"),
                    "resourcetype", "2", "ziptime", str(site(), "ziptime")));
        }
        return obj("resource", arr(list));
    }

    /** For each id the app sends with the package time it has: the current time and whether it changed. */
    JsonObject offlineupdate(ContentServer.Req r) {
        String[] ids = r.get("resid").split(","), times = r.get("ziptime").split(",");
        String now = str(site(), "ziptime");
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].isEmpty()) continue;
            list.add(obj("ziptime", now, "resourceid", ids[i], "isupdate", i < times.length && now.equals(times[i]) ? "0" : "1"));
        }
        return obj("resource", arr(list));
    }

    /**
     * A column's articles as the offline reader unpacks them: &lt;id&gt;/json.txt (the list, pictures
     * relative to &lt;id&gt;), &lt;id&gt;/img/*, and per article &lt;id&gt;/info&lt;titleid&gt;/json.txt with
     * its content (pictures as ./img/... inside that folder); an attachment (downurl) is linked as
     * ./&lt;file&gt; and lies in info&lt;titleid&gt;/ beside &lt;id&gt;/, where the reader's page base
     * (res&lt;id&gt;/info&lt;titleid&gt;/) resolves the link.
     */
    Object offlinedownload(ContentServer.Req r) throws IOException {
        String id = r.get("resourceid");
        boolean known = false;
        for (JsonObject c : offlineColumns()) known |= id.equals(str(c, "resourceid"));
        if (!known) return new ContentServer.Reply(404, "text/plain", "no offline package".getBytes(UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : articles(id)) {
                String tid = str(a, "titleid"), poitype = str(a, "poitype");
                List<String> img = new ArrayList<>();
                for (int k = 1; k <= str(a, "imageurl").split(",").length; k++) {
                    img.add("/img/" + tid + "_" + k + ".png");
                    put(zip, id + "/img/" + tid + "_" + k + ".png", s.placeholder);
                }
                items.add(obj("titleid", tid, "titletext", str(a, "titletext"), "titlesubtext", str(a, "titlesubtext"), "time", str(a, "time"),
                        "orderid", str(a, "orderid"), "imageurl", String.join(",", img), "url", str(a, "url"), "topid", str(a, "topid"),
                        "poilocation", str(a, "poilocation"), "poitype", poitype.isEmpty() ? 0 : Integer.parseInt(poitype),
                        "address", str(a, "address"), "listtype", str(a, "listtype")));
                String body = str(s.data("articles"), "content").replace("{title}", str(a, "titletext")).replace("{img}", "./img/1.png");
                String file = str(a, "downurl").substring(str(a, "downurl").lastIndexOf('/') + 1);
                if (!file.isEmpty()) {
                    body += "<p><a href=\"./" + file + "\">附件：" + file + "</a></p>";
                    put(zip, "info" + tid + "/" + file, "%PDF-1.4 placeholder attachment".getBytes(UTF_8));
                }
                JsonObject content = obj("address", str(a, "address"), "author", str(a, "source"), "downurl", str(a, "downurl"), "iscomment", "1",
                        "orderid", str(a, "orderid"), "poilocation", str(a, "poilocation"), "poitype", str(a, "poitype"), "source", str(a, "source"),
                        "subtitle", "", "time", str(a, "time"), "titlecontent", body, "titleid", tid, "titlesubtext", str(a, "titlesubtext"),
                        "titletext", str(a, "titletext"), "topid", str(a, "topid"), "url", str(a, "url"));
                put(zip, id + "/info" + tid + "/json.txt", content.toString().getBytes(UTF_8));
                put(zip, id + "/info" + tid + "/img/1.png", s.placeholder);
            }
            JsonObject list = obj("isnext", "0", "resource", arr(java.util.Collections.singletonList(
                    obj("resourceid", id, "resname", name(id), "flag", flag(), "resourcetitle", arr(items)))));
            put(zip, id + "/json.txt", list.toString().getBytes(UTF_8));
        }
        return new ContentServer.Reply(200, "application/zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, byte[] b) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(b);
        zip.closeEntry();
    }

    /** The map service's driving-route page (api.map.baidu.com/direction): where from, where to. */
    String direction(ContentServer.Req r) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>驾车路线</title></head><body><h3>驾车路线</h3><p>起点："
                + r.get("origin") + "</p><p>终点：" + r.get("destination") + "</p></body></html>";
    }
}
