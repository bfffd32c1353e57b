/*
 * The older version's modules, for the content-server stand-in (see ContentServer), from
 * older.json: the microblog timelines (Sina and Tencent shapes), reports ("facts") with their
 * categories, details and posting with a picture, video or audio, online surveys and opinion
 * solicitation. Posted reports, survey answers (counted into the results) and opinions are kept in
 * memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.ContentServer.arr;
import static server.ContentServer.obj;
import static server.ContentServer.str;

final class Older {
    private final ContentServer s;
    private final Members m;
    private final List<JsonObject> facts = new ArrayList<>();

    Older(ContentServer s, Members m) {
        this.s = s;
        this.m = m;
        data().getAsJsonArray("facts").forEach(e -> facts.add(e.getAsJsonObject().deepCopy()));
    }

    private JsonObject data() {
        return s.data("older");
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        data().getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    // ---- microblog ----

    /** Sina shape, newest first, "count" a page. */
    JsonObject sinablog(ContentServer.Req r) {
        List<JsonObject> posts = list("blog"), out = new ArrayList<>();
        int count = r.num("count", 10), from = (r.num("page", 1) - 1) * count;
        SimpleDateFormat sina = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        for (int i = from; i >= 0 && i < posts.size() && i < from + count; i++) {
            JsonObject p = posts.get(i), repost = p.getAsJsonObject("repost");
            JsonObject o = obj("id", str(p, "id"), "text", str(p, "text"), "source", str(p, "source"),
                    "created_at", sina.format(new Date(p.get("time").getAsLong())),
                    "user", obj("name", str(p, "user"), "profile_image_url", str(p, "head")));
            if (p.has("pic")) o.add("bmiddle_pic", p.get("pic"));
            if (p.has("pic")) o.add("original_pic", p.get("pic"));
            if (repost != null) o.add("retweeted_status", obj("text", str(repost, "text"), "bmiddle_pic", str(repost, "pic"), "original_pic", str(repost, "pic")));
            out.add(o);
        }
        return obj("statuses", arr(out));
    }

    /** Tencent shape: pageflag 0 the newest "reqnum", 1 those after lastid. */
    JsonObject qqblog(ContentServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        boolean after = !"1".equals(r.get("pageflag"));
        for (JsonObject p : list("blog")) {
            if (after && out.size() < r.num("reqnum", 10)) {
                JsonObject repost = p.getAsJsonObject("repost");
                JsonArray images = new JsonArray();
                if (p.has("pic")) images.add(str(p, "pic"));
                out.add(obj("id", str(p, "id"), "origtext", str(p, "text"), "text", repost == null ? str(p, "text") : str(repost, "text"),
                        "from", str(p, "source"), "nick", str(p, "user"), "head", str(p, "head"), "image", images,
                        "timestamp", p.get("time").getAsLong() / 1000));
            }
            after |= str(p, "id").equals(r.get("lastid"));
        }
        return obj("data", obj("info", arr(out)));
    }

    // ---- reports ----

    JsonArray factclassify(ContentServer.Req r) {
        return data().getAsJsonArray("factclasses");
    }

    private String classname(String classid) {
        for (JsonObject c : list("factclasses")) if (classid.equals(str(c, "classid"))) return str(c, "classname");
        return "";
    }

    /** List rows, newest first: maxid 0 the first page, else the ids below maxid; public ones, or one user's. */
    private JsonArray facts(ContentServer.Req r, String loginid) {
        List<JsonObject> out = new ArrayList<>();
        int maxid = r.num("maxid", 0);
        for (JsonObject f : facts) {
            int id = Integer.parseInt(str(f, "id"));
            boolean mine = loginid == null ? !"0".equals(str(f, "isopen")) : loginid.equals(str(f, "loginid"));
            if (!mine || (maxid > 0 && id >= maxid) || out.size() >= r.num("pagesize", 10)) continue;
            out.add(obj("id", str(f, "id"), "title", str(f, "title"), "name", str(f, "name"), "headurl", str(f, "headurl"),
                    "picpath", str(f, "picpath"), "videopath", str(f, "videopath"), "audiopath", str(f, "audiopath"),
                    "time", str(f, "time"), "classify", classname(str(f, "classid")), "isreply", str(f, "isreply")));
        }
        return arr(out);
    }

    JsonArray factlist(ContentServer.Req r) {
        return facts(r, null);
    }

    JsonArray myfactlist(ContentServer.Req r) {
        return facts(r, r.get("loginid"));
    }

    Object factdetail(ContentServer.Req r) {
        for (JsonObject f : facts) {
            if (str(f, "id").equals(r.get("id"))) {
                JsonObject o = obj("title", str(f, "title"), "content", str(f, "content"), "createtime", str(f, "createtime"));
                if (f.has("replycontent")) o.add("replycontent", f.get("replycontent"));
                if (f.has("replytime")) o.add("replytime", f.get("replytime"));
                return o;
            }
        }
        return "";
    }

    /** A new report (multipart): text, category, public or not, contact, and a picfile/videofile/audiofile part. */
    JsonObject factpost(ContentServer.Req r) {
        if (r.get("content").trim().isEmpty()) return obj("result", "false", "message", "报料内容不能为空");
        String id = String.valueOf(Integer.parseInt(str(facts.get(0), "id")) + 1);
        JsonObject user = m.user(r.get("loginid"));
        long now = System.currentTimeMillis();
        JsonObject f = obj("id", id, "loginid", r.get("loginid"), "name", str(user, "name"), "headurl", str(user, "headurl"),
                "classid", r.get("classid"), "title", r.get("content"), "content", r.get("content"), "contact", r.get("contact"),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)),
                "createtime", String.valueOf(now), "isreply", "false", "isopen", r.get("isopen"));
        String[][] media = {{"picfile", "picpath", "png"}, {"videofile", "videopath", "mp4"}, {"audiofile", "audiopath", "mp3"}};
        for (String[] kind : media) {
            ContentServer.Part part = r.files.get(kind[0]);
            if (part != null) {
                String path = "/img/fact/" + id + "." + kind[2];
                m.uploads.put(path, part.bytes);
                f.addProperty(kind[1], Content.HOST + path);
            }
        }
        facts.add(0, f);
        return obj("result", "true", "autoaudit", str(s.data("site"), "autoaudit"));
    }

    // ---- online surveys ----

    JsonObject researchlist(ContentServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list("surveys")) {
            JsonObject o = v.deepCopy();
            o.remove("questions");
            out.add(o);
        }
        return obj("key", str(s.data("site"), "flag"), "info", arr(out));
    }

    private JsonObject survey(String id) {
        for (JsonObject v : list("surveys")) if (id.equals(str(v, "surveyID"))) return v;
        return null;
    }

    /** The questions with the number of answers so far and the question's total. */
    JsonElement researchresult(ContentServer.Req r) {
        JsonObject v = survey(r.get("surveyid"));
        JsonArray out = new JsonArray();
        for (JsonElement e : v == null ? new JsonArray() : v.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            int total = 0;
            for (JsonElement a : q.getAsJsonArray("answerArray")) total += a.getAsJsonObject().get("answerNum").getAsInt();
            q.addProperty("total", String.valueOf(total));
            out.add(q);
        }
        return out;
    }

    JsonElement researchdetail(ContentServer.Req r) {
        return researchresult(r);
    }

    /** result: {"surveyID":..., "answers":[{"titleId":..., "answerId":"id[,id...]"}]}, as the survey page collects it; counted. */
    JsonObject researchsubmit(ContentServer.Req r) {
        JsonObject result = r.get("result").isEmpty() ? new JsonObject() : JsonParser.parseString(r.get("result")).getAsJsonObject();
        JsonObject v = survey(str(result, "surveyID"));
        if (v == null || !result.has("answers") || result.getAsJsonArray("answers").size() == 0) return obj("result", "fail", "message", "请选择");
        if (!"1".equals(str(v, "surveyState"))) return obj("result", "fail", "message", "调查已结束");
        for (JsonElement e : result.getAsJsonArray("answers")) {
            JsonObject given = e.getAsJsonObject();
            for (JsonElement q : v.getAsJsonArray("questions")) {
                if (!str(q.getAsJsonObject(), "titieId").equals(str(given, "titleId"))) continue;
                for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answerArray")) {
                    JsonObject answer = a.getAsJsonObject();
                    if (Arrays.asList(str(given, "answerId").split(",")).contains(str(answer, "answerId"))) {
                        answer.addProperty("answerNum", answer.get("answerNum").getAsInt() + 1);
                    }
                }
            }
        }
        return obj("result", "success", "message", "提交成功");
    }

    // ---- opinion solicitation ----

    JsonObject idealevylist(ContentServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list("suggestions")) {
            JsonObject o = v.deepCopy();
            for (String k : new String[]{"opinions", "title", "content"}) o.remove(k);
            out.add(o);
        }
        return obj("key", str(s.data("site"), "flag"), "info", arr(out));
    }

    JsonObject idealevycontent(ContentServer.Req r) {
        for (JsonObject v : list("suggestions")) {
            if (str(v, "solicitationID").equals(r.get("solicitationid"))) return obj("title", str(v, "title"), "content", str(v, "content"));
        }
        return new JsonObject();
    }

    JsonObject idealist(ContentServer.Req r) {
        for (JsonObject v : list("suggestions")) {
            if (str(v, "solicitationID").equals(r.get("solicitationid"))) return obj("key", "0", "info", v.get("opinions"));
        }
        return obj("key", "0", "info", new JsonArray());
    }

    /** A new opinion (form post): checked, then listed last among its topic's opinions. */
    JsonObject ideacommit(ContentServer.Req r) {
        JsonObject v = null;
        for (JsonObject t : list("suggestions")) if (str(t, "solicitationID").equals(r.get("solicitationId"))) v = t;
        if (v == null) return obj("result", "false", "message", "意见征集不存在");
        if (!"1".equals(str(v, "state"))) return obj("result", "false", "message", "意见征集已结束");
        for (String k : new String[]{"titleName", "personName", "email", "content"}) {
            if (r.get(k).trim().isEmpty()) return obj("result", "false", "message", "请填写完整");
        }
        if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("result", "false", "message", "邮箱格式不正确");
        JsonArray opinions = v.getAsJsonArray("opinions");
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        opinions.add(obj("titleName", r.get("titleName"), "opinionTime", day, "personName", r.get("personName"),
                "content", r.get("content"), "orderid", String.valueOf(opinions.size() + 1), "topid", "0", "time", day));
        return obj("result", "true", "message", "提交成功");
    }
}
