/*
 * What users do, for the content-server stand-in (see ContentServer), kept in memory: accounts
 * (seeded from accounts.json) with verification codes, comments, likes and visits, subscriptions,
 * feedback, uploaded pictures; the JS SDK's key service and JPaaS gateway; the collectors of
 * analytics and reading-event posts.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.ContentServer.arr;
import static server.ContentServer.md5;
import static server.ContentServer.obj;
import static server.ContentServer.str;

final class Members {
    private final ContentServer s;
    Content content;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> visits = new HashMap<>();
    private final Map<String, Map<String, String>> subs = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> events = new ArrayList<>();
    private final Random random = new Random();
    private int serial;

    Members(ContentServer s) {
        this.s = s;
        JsonObject d = s.data("accounts");
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("password", md5(str(u, "password")));
            users.put(str(u, "loginid"), u);
        }
        d.getAsJsonObject("subscriptions").entrySet().forEach(e -> e.getValue().getAsJsonArray()
                .forEach(id -> subscriptions(e.getKey()).put(id.getAsString(), String.valueOf(s.data("site").get("time").getAsLong()))));
    }

    private static JsonObject result(boolean ok, String message) {
        return obj("result", String.valueOf(ok), "message", message);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // ---- accounts ----

    /** The account of a login id, or null. */
    JsonObject user(String loginid) {
        return users.get(loginid);
    }

    /** The user as login.do answers it (no password). */
    private static JsonObject profile(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("userid", str(u, "loginid"));
        o.addProperty("result", "true");
        o.addProperty("message", "登录成功");
        return o;
    }

    /** loginid + md5(password); a wrong password gets the server's message. */
    JsonObject login(ContentServer.Req r) {
        JsonObject u = users.get(r.get("loginid"));
        if (u == null) return result(false, "该账号不存在");
        if (!str(u, "password").equalsIgnoreCase(r.get("password"))) return result(false, "密码错误");
        return profile(u);
    }

    private boolean codeOk(String account, String code) {
        return !code.isEmpty() && code.equals(codes.get(account));
    }

    /** Phone accounts (type 1) need the code sendcode.do issued; social accounts (type 2-5) are updated if they exist. */
    JsonObject regist(ContentServer.Req r) {
        String id = r.get("loginid"), type = r.get("type");
        boolean social = type.matches("[2-5]");
        if (id.isEmpty()) return result(false, "账号不能为空");
        if (users.containsKey(id) && !social) return result(false, "该账号已注册");
        if ("1".equals(type) && !codeOk(id, r.get("phonecode"))) return result(false, "验证码错误");
        if (!social && r.get("password").isEmpty()) return result(false, "密码不能为空");
        codes.remove(id);
        JsonObject u = users.containsKey(id) ? users.get(id) : new JsonObject();
        u.addProperty("loginid", id);
        u.addProperty("type", type);
        u.addProperty("name", r.get("name").isEmpty() || "null".equals(r.get("name")) ? id : r.get("name"));
        u.addProperty("headurl", r.get("headurl"));
        u.addProperty("phone", "1".equals(type) ? id : r.get("phone"));
        u.addProperty("email", "0".equals(type) ? id : r.get("email"));
        if (!r.get("password").isEmpty()) u.addProperty("password", md5(r.get("password")));
        users.put(id, u);
        return result(true, "注册成功");
    }

    /** Password reset with the code sent to the account. */
    JsonObject updatepass(ContentServer.Req r) {
        String id = r.get("loginid");
        JsonObject u = users.get(id);
        if (u == null) return result(false, "该账号不存在");
        if (!codeOk(id, r.get("phonecode"))) return result(false, "验证码错误");
        if (r.get("password").isEmpty()) return result(false, "密码不能为空");
        codes.remove(id);
        u.addProperty("password", md5(r.get("password")));
        return result(true, "密码修改成功");
    }

    /** Issues a six-digit code for phone= (or loginid= for mail); ContentServer.code(account) reads it. */
    JsonObject sendcode(ContentServer.Req r) {
        String account = r.get("phone").isEmpty() ? r.get("loginid") : r.get("phone");
        if (account.isEmpty()) return result(false, "请输入手机号或邮箱");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("sendcode " + account + " " + code);
        return result(true, "验证码已发送");
    }

    /** Multipart loginid + headpic: stores the picture and answers its URL. */
    JsonObject uploadheadpic(ContentServer.Req r) {
        JsonObject u = users.get(r.get("loginid"));
        ContentServer.Part pic = r.files.get("headpic");
        if (u == null || pic == null || pic.bytes.length == 0) return obj("result", false, "message", "上传失败");
        String path = "/img/head/" + r.get("loginid").replaceAll("\\W", "_") + "_" + (++serial) + ".jpg";
        uploads.put(path, pic.bytes);
        u.addProperty("headurl", Content.HOST + path);
        return obj("result", true, "headurl", Content.HOST + path, "message", "上传成功");
    }

    // ---- comments, likes, visits ----

    void visit(String titleid) {
        visits.merge(titleid, 1, Integer::sum);
    }

    int visits(String titleid) {
        return visits.getOrDefault(titleid, 0);
    }

    private List<JsonObject> comments(String titleid) {
        return comments.computeIfAbsent(titleid, k -> new ArrayList<>());
    }

    int commentCount(String titleid) {
        int n = 0;
        for (JsonObject c : comments(titleid)) if (c.get("approved").getAsBoolean()) n++;
        return n;
    }

    private Set<String> likes(String key) {
        return likes.computeIfAbsent(key, k -> new HashSet<>());
    }

    /** Comments are held for review when site.json says autoaudit "false". */
    JsonObject commentadd(ContentServer.Req r) {
        if (r.get("context").trim().isEmpty()) return result(false, "评论内容不能为空");
        JsonObject u = users.get(r.get("lgname"));
        String autoaudit = str(s.data("site"), "autoaudit");
        comments(r.get("titleid")).add(0, obj("commentid", String.valueOf(++serial), "clienttype", r.get("clienttype"), "context", r.get("context"),
                "infotime", String.valueOf(now()), "address", r.get("address"), "nameimage", str(u, "headurl"), "name", str(u, "name"),
                "approved", !"false".equals(autoaudit)));
        JsonObject o = result(true, "评论成功");
        o.addProperty("autoaudit", autoaudit);
        return o;
    }

    /** Newest first; type 1 continues after commentid; page = page size. */
    JsonObject commentlist(ContentServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        boolean more = "1".equals(r.get("type"));
        long after = more ? Long.parseLong("0" + r.get("commentid").replaceAll("\\D", "")) : Long.MAX_VALUE;
        for (JsonObject c : comments(r.get("titleid"))) {
            if (!c.get("approved").getAsBoolean() || Long.parseLong(str(c, "commentid")) >= after || list.size() >= r.num("page", 10)) continue;
            JsonObject o = c.deepCopy();
            o.remove("approved");
            Set<String> liked = likes("3:" + str(c, "commentid"));
            o.addProperty("goodnum", String.valueOf(liked.size()));
            o.addProperty("isgood", String.valueOf(liked.contains(r.get("uuid"))));
            list.add(o);
        }
        return obj("infolist", arr(list));
    }

    /** A like of titleid (type 3: of a comment), once per device uuid. */
    JsonObject goodadd(ContentServer.Req r) {
        if (!likes(r.get("type") + ":" + r.get("titleid")).add(r.get("uuid"))) return result(false, "您已经赞过了");
        return result(true, "点赞成功");
    }

    JsonObject infocount(ContentServer.Req r) {
        String id = r.get("titleid");
        Set<String> liked = likes(r.get("type") + ":" + id);
        return obj("goodnum", String.valueOf(liked.size()), "visitnum", String.valueOf(visits(id)),
                "commentnum", String.valueOf(commentCount(id)), "isgood", liked.contains(r.get("uuid")) ? "1" : "0");
    }

    // ---- subscriptions (per login id) ----

    private Map<String, String> subscriptions(String loginid) {
        return subs.computeIfAbsent(loginid, k -> new LinkedHashMap<>());
    }

    JsonObject mybookcateslist(ContentServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        subscriptions(r.get("loginid")).forEach((id, time) -> list.add(obj("oprtime", time, "resourceid", id, "topid", 0)));
        return obj("result", "success", "message", "", "resource", arr(list));
    }

    /** type 1 subscribes, type 2 unsubscribes. */
    JsonObject mybookcates(ContentServer.Req r) {
        String id = r.get("resourceid");
        boolean known = false;
        for (JsonObject c : content.subscribable()) known |= id.equals(str(c, "resourceid"));
        if (!known) return obj("result", "fail", "message", "该栏目不可订阅");
        if ("1".equals(r.get("type"))) subscriptions(r.get("loginid")).put(id, String.valueOf(now()));
        else if ("2".equals(r.get("type"))) subscriptions(r.get("loginid")).remove(id);
        else return obj("result", "fail", "message", "操作类型错误");
        return obj("result", "success", "message", "操作成功");
    }

    // ---- feedback ----

    JsonObject uploadfeed(ContentServer.Req r) {
        if (r.get("content").trim().isEmpty()) return result(false, "请填写反馈内容");
        feedback.add(0, obj("iid", String.valueOf(++serial), "siteid", "1", "content", r.get("content"), "contact", r.get("contact"),
                "createtime", String.valueOf(now()), "loginname", r.get("loginname")));
        return result(true, "提交成功，感谢您的反馈");
    }

    /** The feedback of loginname, newest first; type 2 gives those older than sendtime. */
    JsonObject feedbacklist(ContentServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        boolean more = "2".equals(r.get("type"));
        for (JsonObject f : feedback) {
            if (!str(f, "loginname").equals(r.get("loginname")) || list.size() >= r.num("page", 10)) continue;
            if (more && Long.parseLong(str(f, "createtime")) >= Long.parseLong("0" + r.get("sendtime").replaceAll("\\D", ""))) continue;
            list.add(f);
        }
        return obj("infolist", arr(list));
    }

    // ---- JS SDK: key service, JPaaS gateway ----

    /**
     * A key for a page of a registered app (site.json jssdk.apps, by URL prefix), if tokenuuid =
     * md5(uniquecode + salt) (the web container screen) or md5(uniquecode + appid + udid) (its fragment).
     */
    JsonObject keysecret(ContentServer.Req r) {
        JsonObject js = s.data("site").getAsJsonObject("jssdk");
        Matcher m = Pattern.compile("appUrl=(.*?)&udid=").matcher(r.body);
        String url = m.find() ? m.group(1) : r.get("appUrl");
        String token = r.get("tokenuuid");
        if (md5(r.get("uniquecode") + str(js, "salt")).equalsIgnoreCase(token) || md5(r.get("uniquecode") + str(js, "appid") + r.get("udid")).equalsIgnoreCase(token)) {
            for (JsonElement e : js.getAsJsonArray("apps")) {
                JsonObject app = e.getAsJsonObject();
                if (!url.isEmpty() && url.startsWith(str(app, "url"))) {
                    return obj("key", str(app, "key"), "secret", str(app, "secret"), "modules", app.get("modules"));
                }
            }
        }
        return obj("key", "", "secret", "", "message", "应用未授权");
    }

    /** The signature of a JPaaS call: md5 of its sorted fields and the app's secret, upper case. */
    private String sign(Map<String, String> fields, String secret) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(fields).forEach((k, v) -> {
            if (!"sign".equals(k)) sb.append(k).append('=').append(v).append('&');
        });
        return md5(sb + secret).toUpperCase();
    }

    private String secret(ContentServer.Req r) {
        return str(s.data("site").getAsJsonObject("jpaas").getAsJsonObject("apps"), r.get("app_id"));
    }

    JsonObject createsign(ContentServer.Req r) {
        String secret = secret(r);
        if (secret.isEmpty()) return obj("success", false, "message", "应用不存在");
        return obj("success", true, "message", "", "data", obj("sign", sign(r.p, secret)));
    }

    /**
     * A signed JPaaS call. Form posts answer {success, data} with the interface's data from site.json;
     * multipart posts are uploads: the files are stored and {code "200", data} carries the upload
     * service's own {code, msg, data {result, picjsonArray, videojson}} as text.
     */
    JsonObject gateway(ContentServer.Req r) {
        String secret = secret(r);
        boolean upload = !r.files.isEmpty();
        if (secret.isEmpty() || !sign(r.p, secret).equals(r.get("sign"))) {
            return upload ? obj("code", "401", "msg", "签名错误") : obj("success", false, "msg", "签名错误");
        }
        if (upload) {
            List<String> pics = new ArrayList<>();
            String video = "";
            for (ContentServer.Part f : r.files.values()) {
                String name = f.filename.toLowerCase(), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                String path = (ext.matches("\\.(mp4|3gp)") ? "/media/upload/" : "/img/upload/") + (++serial) + ext;
                uploads.put(path, f.bytes);
                if (path.startsWith("/media/")) video = Content.HOST + path;
                else pics.add(Content.HOST + path);
            }
            JsonObject inner = obj("result", "true", "picjsonArray", String.join(",", pics), "videojson", video);
            return obj("code", "200", "msg", "", "data", obj("code", "200", "msg", "上传成功", "data", inner.toString()).toString());
        }
        JsonElement data = s.data("site").getAsJsonObject("jpaas").getAsJsonObject("interfaces").get(r.get("interface_id"));
        if (data == null) return obj("success", false, "msg", "接口不存在");
        return obj("success", true, "msg", "", "data", data.isJsonPrimitive() ? data.getAsString() : data.toString());
    }

    /** The JS SDK's voice/video upload: token = md5(timestamp + the app's secret); {result, videojson, voicejson}. */
    JsonObject fileupload(ContentServer.Req r) {
        String secret = str(s.data("site").getAsJsonObject("jssdk").getAsJsonObject("upload"), r.get("appid"));
        if (secret.isEmpty() || !md5(r.get("timestamp") + secret).equals(r.get("token"))) return obj("result", "false", "msg", "签名错误");
        JsonObject answer = obj("result", "true", "videojson", "", "voicejson", "");
        r.files.forEach((name, f) -> {
            String path = "/media/upload/" + (++serial) + "-" + f.filename;
            uploads.put(path, f.bytes);
            answer.addProperty("audiofile".equals(name) ? "voicejson" : "videojson", Content.HOST + path);
        });
        return answer;
    }

    /** A ticket for the user a page sends (its fields), token = md5(timestamp + the app's secret + appid). */
    JsonObject getticket(ContentServer.Req r) {
        String secret = str(s.data("site").getAsJsonObject("jssdk").getAsJsonObject("ticket"), r.get("appid"));
        if (secret.isEmpty() || !md5(r.get("timestamp") + secret + r.get("appid")).equals(r.get("token"))) return result(false, "签名错误");
        return obj("result", "true", "loginid", r.get("loginid"), "ticket", md5(r.get("loginid") + r.get("timestamp")));
    }

    /** What a page's request carried: its fields and headers. */
    JsonObject echo(ContentServer.Req r) {
        JsonObject headers = new JsonObject();
        r.headers.forEach((k, v) -> headers.addProperty(k, String.join(",", v)));
        return obj("method", r.method, "data", ContentServer.GSON.toJsonTree(r.p), "headers", headers);
    }

    // ---- collectors ----

    /** Any other post (analytics, reading events of BaseConfig.MdIp, statistics): recorded. */
    JsonObject event(ContentServer.Req r) {
        events.add(r.method + " " + r.path + " " + (r.body.length() > 2000 ? r.body.substring(0, 2000) : r.body));
        return obj("code", 200, "success", true, "result", "true");
    }
}
