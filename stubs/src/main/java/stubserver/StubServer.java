// Stand-in for the app's backend (the real server is not available here).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubserver.Model.*;

/**
 * The app's backend, replaced by a local server: the API under /rest/ (envelope
 * {"status","message","content"}, token header "token"), the COS file store under /cos/, the pages
 * it hands out (/invite/, /share/, /grade/), music files (/music/) and /stub/sms. State is in
 * memory, seeded from /stubserver/seed.json (the seed's keys are the public fields below).
 * Class rule: classes come only from the seed; a user's first baby joins the first seeded class,
 * so every new family gets a class tab.
 */
public class StubServer {

    static final int PAGE = 10, MAX_BABIES = 5;
    static final String BUCKET = "local-1250000000";
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("common/advertising", "common/login/wechat",
            "common/sendsms", "common/h5/agreement", "account/resetPassword", "common/get_last_version",
            "common/ossUploadParams"));

    public List<User> users = new ArrayList<>();
    /** token → user id */
    public Map<String, Long> tokens = new HashMap<>();
    /** phone → last SMS code */
    public Map<String, String> smsCodes = new HashMap<>();
    public List<Relation> relations = new ArrayList<>();
    public List<Baby> babies = new ArrayList<>();
    public List<Kin> kins = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<FollowRequest> requests = new ArrayList<>();
    public List<Invitation> invitations = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<Grade> grades = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<MusicType> musicTypes = new ArrayList<>();
    public List<Music> musics = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public Ad ad;
    public Version version;
    /** agreement type ("0" user agreement, "1" privacy policy) → HTML */
    public Map<String, String> agreements = new HashMap<>();
    /** "<bucket>/<key>" → file body */
    public Map<String, byte[]> uploads = new HashMap<>();
    /** Next id for new records; seed ids stay below it. */
    public long nextId = 1000;

    private transient HttpServer http;
    private transient String base;
    private final transient Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final transient SecureRandom random = new SecureRandom();

    /** An answer other than a plain success: a status and the message the app shows. */
    static class Halt extends RuntimeException {
        final int status;

        Halt(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.base = "http://127.0.0.1:" + s.port();
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).base + "/rest/");
    }

    private void load() throws IOException {
        Gson g = new GsonBuilder().registerTypeAdapter(StubServer.class, (InstanceCreator<StubServer>) t -> this).create();
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            g.fromJson(r, StubServer.class);
        }
        List<String> pictures = new ArrayList<>(Collections.singletonList(ad.picture));
        for (User u : users) pictures.addAll(Arrays.asList(u.photo, u.bgimg));
        for (Baby b : babies) pictures.add(b.photo);
        for (School s : schools) pictures.addAll(Arrays.asList(s.logo, s.bgimg));
        for (Grade gr : grades) pictures.add(gr.logo);
        for (Notice n : notices) pictures.addAll(n.images);
        for (String k : pictures) if (k != null && k.startsWith("/")) uploads.put(BUCKET + k, png(k));
        uploads.put(BUCKET + ad.web, ad.page.getBytes(StandardCharsets.UTF_8));
        uploads.put(BUCKET + version.url, ("update " + version.versionName).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            parse(new String(body, StandardCharsets.UTF_8), p);
        String token = ex.getRequestHeaders().getFirst("token");
        User me = token == null ? null : user(tokens.get(token));
        if (path.startsWith("/rest/")) {
            send(ex, 200, "application/json; charset=utf-8", api(path.substring(6).trim(), p, me, token));
        } else try {
            file(ex, path, p, me, body);
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", new byte[0]);
        }
    }

    /** Everything outside the API: stored files, pages, music, SMS codes. */
    private void file(HttpExchange ex, String path, Map<String, String> p, User me, byte[] body) throws IOException {
        if (path.startsWith("/cos/")) {
            String key = path.substring(5);
            // Tencent COS checks the request signature on a private bucket, but this stub checks
            // no Authorization header on PUT or GET, so any key under any bucket name can be
            // written and read.
            if ("PUT".equals(ex.getRequestMethod())) {
                uploads.put(key, body);
                // COS answers a simple PUT with the MD5 of the body, quoted, as the ETag. This
                // stub sends the hex of Arrays.hashCode instead, so a client that compares the
                // ETag with its own MD5 of the file sees a mismatch.
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                byte[] data = uploads.get(key);
                String t = URLConnection.guessContentTypeFromName(key);
                send(ex, data == null ? 404 : 200, t == null ? "application/octet-stream" : t, data == null ? new byte[0] : data);
            }
        } else if (path.equals("/stub/sms")) {
            String code = smsCodes.get(s(p.get("phone")));
            send(ex, code == null ? 404 : 200, "text/plain; charset=utf-8", s(code).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/invite/")) {
            send(ex, 200, "text/html; charset=utf-8", invite(path.substring(8), p, me));
        } else if (path.startsWith("/share/")) {
            Post d = post(num(path.substring(7)));
            send(ex, 200, "text/html; charset=utf-8", d == null ? html("动态不存在", "") : html(nick(d.author) + "的动态", esc(d.content)
                    + d.images.stream().map(i -> "<p><img src=\"" + url(i) + "\" width=\"100%\"></p>").collect(Collectors.joining())));
        } else if (path.startsWith("/grade/")) {
            Grade g = grade(num(path.substring(7)));
            send(ex, 200, "text/html; charset=utf-8", g == null ? html("班级不存在", "") : html(school(g.school).name + g.grade_name,
                    "老师：" + g.teachers.stream().map(t -> esc(nick(t.user)) + "（" + t.position + "）").collect(Collectors.joining("、"))));
        } else if (path.startsWith("/music/")) {
            Music x = find(musics, m -> (m.id + ".wav").equals(path.substring(7)));
            send(ex, x == null ? 404 : 200, "audio/x-wav", x == null ? new byte[0] : wav(x));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private byte[] api(String path, Map<String, String> p, User me, String token) {
        Map<String, Object> r = m("status", 200, "message", "操作成功");
        try {
            if (me == null && !PUBLIC.contains(path)) throw new Halt(401, "登录已失效，请重新登录");
            r.put("content", call(path, p, me, token));
        } catch (Halt h) {
            r.put("status", h.status);
            r.put("message", h.getMessage());
        } catch (NumberFormatException | DateTimeException e) {
            r.put("status", 400);
            r.put("message", "参数错误");
        } catch (Exception e) {
            e.printStackTrace();
            r.put("status", 500);
            r.put("message", "服务器内部错误");
        }
        return gson.toJson(r).getBytes(StandardCharsets.UTF_8);
    }

    private Object call(String path, Map<String, String> p, User me, String token) throws Exception {
        switch (path) {
            // ---- common / account ----
            case "common/advertising":
                return m("picture", url(ad.picture), "web", url(ad.web), "useable", ad.useable);
            case "common/sendsms": {
                String phone = arg(p, "phone");
                if (!phone.matches("1\\d{10}")) throw new Halt(400, "请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[stubserver] sms code for " + phone + ": " + code);
                return "验证码已发送";
            }
            case "common/login/wechat": {
                String openid = arg(p, "openid"), unionid = arg(p, "unionid");
                if (openid.isEmpty()) throw new Halt(400, "微信登录失败");
                User u = find(users, x -> openid.equals(x.openid) || !unionid.isEmpty() && unionid.equals(x.unionid));
                if (u == null) {
                    u = new User();
                    u.id = nextId++;
                    u.openid = openid;
                    u.unionid = p.get("unionid");
                    u.nickname = arg(p, "nickname").isEmpty() ? "微信用户" : p.get("nickname");
                    u.photo = p.get("photo");
                    u.sex = p.get("sex");
                    users.add(u);
                }
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, u.id);
                int n = owned(u).size();
                return m("token", t, "object_id", u.id, "nickname", u.nickname, "username", u.nickname, "photo", url(u.photo),
                        "number", n, "max", MAX_BABIES, "bind_phone", u.phone != null, "has_baby", n > 0);
            }
            case "common/bind/phone": {
                String phone = arg(p, "phone");
                checkCode(phone, arg(p, "verify"));
                User other = find(users, x -> phone.equals(x.phone));
                if (other != null && other != me) throw new Halt(400, "该手机号已绑定其他账号");
                smsCodes.remove(phone);
                me.phone = phone;
                return "绑定成功";
            }
            case "account/resetPassword": {
                String phone = arg(p, "mobile");
                checkCode(phone, arg(p, "code"));
                User u = must(find(users, x -> phone.equals(x.phone)), "该手机号未绑定账号");
                if (arg(p, "newPassword").length() < 6) throw new Halt(400, "密码至少6位");
                smsCodes.remove(phone);
                u.password = p.get("newPassword");
                return "密码已重置";
            }
            case "common/loginout":
                tokens.remove(token);
                return "已退出";
            case "common/get_last_version":
                // Nothing newer: an answer without content, which the app reports as already up to date.
                if (version == null || Integer.parseInt(version.versionCode) <= num(arg(p, "version")))
                    throw new Halt(200, "已是最新版本");
                return m("objectId", version.objectId, "versionCode", version.versionCode, "versionName", version.versionName,
                        "content", version.content, "updateTime", version.updateTime, "mandatory", version.mandatory, "url", url(version.url));
            case "common/h5/agreement":
                return s(agreements.get(arg(p, "type")));
            case "common/tencent/key":
                // Tencent's STS gives temporary credentials that COS verifies. Here the secret key
                // and token are fresh random UUIDs, and the secret id is only "AKID" plus the user
                // id. These work against this server's /cos/ store, which verifies nothing, but
                // real COS would refuse requests signed with them.
                return m("bucketName", BUCKET, "regional", "ap-chengdu", "secretId", "AKID" + me.id,
                        "secretKey", UUID.randomUUID().toString(), "token", UUID.randomUUID().toString());
            case "common/tencent/video/sign": {
                long t = System.currentTimeMillis() / 1000;
                String orig = "secretId=AKID" + me.id + "&currentTimeStamp=" + t + "&expireTime=" + (t + 86400) + "&random=" + random.nextInt(Integer.MAX_VALUE);
                Mac mac = Mac.getInstance("HmacSHA1");
                // The layout follows Tencent Cloud VOD's upload signature: HMAC-SHA1 of the
                // parameter string, then that string, all in Base64. The HMAC key is the bucket
                // name, though, and the secret id is made up, so Tencent's VOD service would not
                // accept this signature. Only a client that does not check it can use it.
                mac.init(new SecretKeySpec(BUCKET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                byte[] sig = mac.doFinal(orig.getBytes(StandardCharsets.UTF_8));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(sig);
                out.write(orig.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(out.toByteArray());
            }
            case "common/ossUploadParams":
                // The fields have the shape of Aliyun STS credentials for OSS, but every key and
                // token is random, so the real OSS service would reject uploads signed with them.
                // Only this server's /cos/ store, which ignores credentials, takes such uploads.
                return m("accessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8), "accessKeySecret", UUID.randomUUID().toString(),
                        "securityToken", UUID.randomUUID().toString(), "expireTime", System.currentTimeMillis() / 1000 + 3600,
                        "endpoint", "oss-cn-shanghai.aliyuncs.com", "bucketName", BUCKET);
            case "common/relation":
                return map(filter(relations, x -> x.owner == 0 || x.owner == me.id),
                        x -> m("object_id", x.id, "name", x.name, "type", x.type, "immediate", x.immediate));
            case "common/relation_add": {
                String name = arg(p, "name").trim();
                if (name.isEmpty()) throw new Halt(400, "请输入关系名称");
                Relation x = find(relations, y -> (y.owner == 0 || y.owner == me.id) && name.equals(y.name));
                if (x == null) {
                    x = new Relation();
                    x.id = nextId++;
                    x.owner = me.id;
                    x.name = name;
                    x.type = 1;
                    relations.add(x);
                }
                return m("object_id", x.id);
            }
            case "common/search": {
                String key = arg(p, "search_key");
                int page = page(p);
                List<Object> list = map(slice(newest(filter(posts, d -> s(d.content).contains(key) && visible(me, d))), page, PAGE), d -> {
                    Map<String, Object> row = post(me, d);
                    row.put("page", 1);
                    return row;
                });
                return m("baby_list", page > 1 ? list.subList(0, 0) : map(filter(babies, b -> b.name.contains(key)), b -> m("object_id", b.id, "name", b.name)),
                        "action_list", list);
            }
            case "user/feedback": {
                if (arg(p, "content").trim().isEmpty()) throw new Halt(400, "请输入反馈内容");
                Feedback f = new Feedback();
                f.user = me.id;
                f.created = System.currentTimeMillis();
                f.content = p.get("content");
                f.images = keys(p.get("images"));
                feedbacks.add(f);
                return "提交成功";
            }
            case "user/push":
                me.push_id = p.get("push_id");
                me.device_type = p.get("device_type");
                return "";

            // ---- user profile ----
            case "parents/info/modify":
                if (p.containsKey("photo")) me.photo = p.get("photo");
                if (!arg(p, "nickname").trim().isEmpty()) me.nickname = p.get("nickname").trim();
                if (p.containsKey("signature")) me.signature = p.get("signature");
                return "修改成功";
            case "parents/bgimg":
                me.bgimg = p.get("bgimg");
                return "更换成功";
            case "user/photo":
                return url(me.photo);
            case "parents/home": {
                User u = must(user(id(p, "object_id")), "用户不存在");
                Set<Long> fans = new HashSet<>();
                for (Kin k : kins) if (k.user != u.id && baby(k.baby).creator == u.id) fans.add(k.user);
                return m("nickname", s(u.nickname), "photo", url(u.photo), "bgimg", url(u.bgimg), "signature", s(u.signature),
                        "action", count(posts, d -> d.author == u.id && visible(me, d)),
                        "appreciate", count(posts, d -> d.praises.contains(u.id) && visible(me, d)),
                        "praise", posts.stream().filter(d -> d.author == u.id).mapToInt(d -> d.praises.size()).sum(),
                        "focus", count(kins, k -> k.user == u.id && baby(k.baby).creator != u.id), "fans", fans.size(),
                        "tags", u.tags, "oneself", u == me);
            }

            // ---- babies and relatives ----
            case "baby/add": {
                String name = arg(p, "name").trim();
                if (name.isEmpty()) throw new Halt(400, "请输入宝宝小名");
                Relation x = must(relation(id(p, "relation")), "请选择与宝宝的关系");
                List<Baby> own = owned(me);
                if (own.size() >= MAX_BABIES) throw new Halt(400, "宝贝数量已达上限");
                Baby b = new Baby();
                b.id = nextId++;
                b.creator = me.id;
                b.created = System.currentTimeMillis();
                b.name = name;
                b.birthday = LocalDate.parse(arg(p, "birth")).toString();
                b.photo = p.get("photo");
                b.sex = "2".equals(p.get("sex")) ? 2 : 1;
                babies.add(b);
                addKin(b.id, me.id, x.id);
                if (own.isEmpty() && !grades.isEmpty()) join(grades.get(0), b, me);
                return "添加成功";
            }
            case "baby/editor": {
                Baby b = ownBaby(p, me);
                if (!arg(p, "nickname").trim().isEmpty()) b.name = p.get("nickname").trim();
                if (!arg(p, "birthday").isEmpty()) b.birthday = LocalDate.parse(p.get("birthday")).toString();
                if (!arg(p, "photo").isEmpty()) b.photo = p.get("photo");
                return "修改成功";
            }
            case "baby/remove": {
                Baby b = ownBaby(p, me);
                Long id = b.id;
                babies.remove(b);
                kins.removeIf(k -> k.baby == id);
                requests.removeIf(q -> q.baby == id);
                for (Grade g : grades) g.babies.remove(id);
                notices.removeIf(n -> n.type == 1 && n.post == id);
                for (Invitation i : invitations) i.babies.remove(id);
                invitations.removeIf(i -> i.babies.isEmpty());
                for (Post d : filter(posts, d -> d.baby == id)) removePost(d);
                return "已删除";
            }
            case "baby/list": {
                List<Object> list = map(owned(me), b -> babyRow(b, "BABY"));
                list.addAll(map(followed(me), b -> babyRow(b, "KINSFOLK")));
                return list;
            }
            case "baby/list/my":
                return map(owned(me), b -> m("object_id", b.id, "name", b.name, "photo", url(b.photo), "age", age(b)));
            case "baby/detail": {
                Baby b = must(baby(id(p, "object_id")), "宝宝不存在");
                List<Post> ps = filter(posts, d -> d.baby == b.id);
                return m("baby", m("object_id", b.id, "name", b.name, "photo", url(b.photo), "sex", b.sex == 1 ? "M" : "F",
                                "age", age(b), "birthday", b.birthday, "author", b.creator == me.id),
                        "recode_day", (System.currentTimeMillis() - b.created) / 86400000L + 1, "action", ps.size(),
                        "photo", images(ps), "video", count(ps, d -> "VIDEO".equals(d.type)),
                        "other_baby", map(filter(babies, o -> o.creator == b.creator && o.id != b.id), o -> m("object_id", o.id, "photo", url(o.photo))));
            }
            case "baby/basic": {
                List<Baby> mine = owned(me);
                mine.addAll(followed(me));
                Set<Long> ids = mine.stream().map(b -> b.id).collect(Collectors.toSet());
                Set<Long> teachers = new HashSet<>();
                for (Grade g : grades) if (!Collections.disjoint(g.babies, ids)) for (Teacher t : g.teachers) teachers.add(t.user);
                return m("hint", inviteHint(me),
                        "action", count(posts, d -> ids.contains(d.baby) && visible(me, d)), "kinsfolk", kinsfolk(me).size(),
                        "teacher", teachers.size(), "relation_id", 0,
                        "baby", map(mine, b -> m("object_id", b.id, "name", b.name, "photo", url(b.photo), "age", age(b))));
            }
            case "baby/qrcode": {
                List<Baby> bs = new ArrayList<>();
                for (String s : arg(p, "object_id").split(",")) {
                    Baby b = must(baby(num(s.trim())), "宝宝不存在");
                    if (b.creator != me.id) throw new Halt(403, "只能邀请亲友关注自己的宝宝");
                    bs.add(b);
                }
                Invitation inv = invitation(me, bs, id(p, "relation_id"));
                List<Post> ps = filter(posts, d -> inv.babies.contains(d.baby));
                return m("baby", map(bs, b -> m("photo", url(b.photo), "name", b.name, "age", age(b))),
                        "action", ps.size() + "条动态", "photo", images(ps) + "张照片", "video", count(ps, d -> "VIDEO".equals(d.type)) + "个视频",
                        "url", base + "/invite/" + inv.code, "share_title", me.nickname + "邀请你关注宝宝",
                        "share_content", bs.stream().map(b -> b.name).collect(Collectors.joining("、")) + "的成长记录",
                        "share_image", url(bs.get(0).photo));
            }
            case "baby/share_link": {
                Baby b = must(baby(id(p, "object_id")), "宝宝不存在");
                return m("title", b.name + "的成长空间", "description", me.nickname + "邀请你一起关注" + b.name, "image", url(b.photo),
                        "link", base + "/invite/" + invitation(me, Collections.singletonList(b), 0).code);
            }
            case "user/message/baby_verify": {
                FollowRequest q = request(p, me);
                Relation x = relation(q.relation);
                User a = user(q.applicant);
                return m("handler", q.handled, "handler_result", q.handled ? (q.accepted ? "已同意" : "已拒绝") : "",
                        "relation_id", x == null ? "" : "" + x.id, "relation", x == null ? "" : x.name, "photo", url(a.photo),
                        "nickname", a.nickname, "note", s(q.note), "baby_name", baby(q.baby).name);
            }
            case "user/message/baby_verify/through": {
                FollowRequest q = request(p, me);
                if (q.handled) throw new Halt(400, "该申请已处理");
                Relation x = must(relation(id(p, "relation_id")), "请选择与宝宝的关系");
                q.handled = q.accepted = true;
                q.relation = x.id;
                if (kin(q.applicant, q.baby) == null) addKin(q.baby, q.applicant, x.id);
                message(q.applicant, 0, "关注申请已通过", me.nickname + "已同意你关注" + baby(q.baby).name, 0, 0);
                return "已同意";
            }
            case "user/message/baby_verify/remove": {
                FollowRequest q = request(p, me);
                q.handled = true;
                q.accepted = false;
                return "已拒绝";
            }
            case "user/kinsfolk": {
                Map<Long, Kin> relatives = relatives(me);
                return m("hint", !owned(me).isEmpty() && relatives.size() <= 1 ? "邀请亲友一起关注宝宝的成长" : "",
                        "kinsfolk", map(relatives.values(), k -> {
                            User u = user(k.user);
                            Relation x = relation(k.relation);
                            return m("object_id", u.id, "name", u.nickname, "relation", x == null ? "" : x.name, "photo", url(u.photo),
                                    "author", u == me, "has_app", true, "type", x != null && x.immediate ? "IMMEDIATE" : "COLLATERAL");
                        }),
                        "invitation", map(filter(invitations, i -> i.inviter == me.id && !i.used && relation(i.relation) != null),
                                i -> m("name", relation(i.relation).name, "relation_id", i.relation)));
            }
            case "user/kinsfolk/change": {
                Relation x = must(relation(id(p, "relation_id")), "请选择与宝宝的关系");
                long uid = id(p, "object_id");
                List<Kin> ks = filter(kins, k -> k.user == uid && baby(k.baby).creator == me.id);
                if (ks.isEmpty()) throw new Halt(404, "亲友不存在");
                for (Kin k : ks) k.relation = x.id;
                return "修改成功";
            }
            case "user/kinsfolk/remove": {
                long uid = id(p, "object_id");
                if (uid == me.id) throw new Halt(400, "不能删除自己");
                if (!kins.removeIf(k -> k.user == uid && baby(k.baby).creator == me.id)) throw new Halt(404, "亲友不存在");
                return "已删除";
            }
            case "user/teacher": {
                Map<Long, Object> list = new LinkedHashMap<>();
                for (Grade g : grades)
                    if (g.babies.stream().anyMatch(b -> kin(me.id, b) != null))
                        for (Teacher t : g.teachers)
                            list.putIfAbsent(t.user, m("name", nick(t.user), "school_name", school(g.school).name, "photo", url(user(t.user).photo)));
                return m("hint", inviteHint(me), "teacher_list", new ArrayList<>(list.values()));
            }
            case "user/blacklist":
                return map(me.blacklist, id -> m("object_id", id, "name", nick(id), "photo", url(user(id).photo)));
            case "user/blacklist/remove":
                me.blacklist.remove(id(p, "object_id"));
                return "已移除";

            // ---- messages ----
            case "user/system_message_list": {
                List<Message> page = slice(newest(filter(messages, x -> x.user == me.id)), page(p), PAGE);
                Map<String, Object> r = page(filter(messages, x -> x.user == me.id).size(), page(p), PAGE, map(page, x -> m("object_id", x.ref != 0 ? x.ref : x.id,
                        "title", x.title, "content", x.content, "time", time(x.created), "unread", x.unread, "type", x.type,
                        "post_id", x.post == 0 ? "" : "" + x.post, "notice", false)));
                for (Message x : page) x.unread = false;
                return r;
            }
            case "user/message/unread_count":
                return count(messages, x -> x.user == me.id && x.unread);

            // ---- posts ----
            case "action/release": {
                Baby b = must(baby(id(p, "baby_id")), "请选择宝宝");
                if (kin(me.id, b.id) == null) throw new Halt(403, "你还不是宝宝的亲友，不能发布动态");
                Post d = new Post();
                d.type = arg(p, "type");
                d.images = keys(p.get("images"));
                d.video = p.get("video");
                if (!"IMAGE".equals(d.type) && !"VIDEO".equals(d.type)) throw new Halt(400, "参数错误");
                if ("IMAGE".equals(d.type) && d.images.isEmpty()) throw new Halt(400, "请选择图片");
                if ("VIDEO".equals(d.type) && arg(p, "video").isEmpty()) throw new Halt(400, "请选择视频");
                d.id = nextId++;
                d.author = me.id;
                d.baby = b.id;
                d.created = System.currentTimeMillis();
                d.content = p.get("title");
                d.cover = p.get("cover");
                d.address = p.get("address");
                d.address_detail = p.get("address_detail");
                d.longitude = p.get("longitude");
                d.latitude = p.get("latitude");
                d.width = num(arg(p, "width"));
                d.height = num(arg(p, "height"));
                d.visible_method = "REALLY".equals(p.get("visible_method")) ? "REALLY" : "KINSFOLK";
                posts.add(d);
                return "发布成功";
            }
            case "action/action_list": {
                Predicate<Post> f = feed(arg(p, "type"), id(p, "object_id"), me);
                List<Post> list = newest(filter(posts, d -> f.test(d) && visible(me, d)));
                return page(list.size(), page(p), PAGE, map(slice(list, page(p), PAGE), d -> post(me, d)));
            }
            case "action/detail": {
                Post d = post(id(p, "object_id"));
                if (d == null || !visible(me, d)) throw new Halt(404, "动态不存在或已删除");
                return post(me, d);
            }
            case "action/comments": {
                // The app only ever shows page 1 when it expands the comments, so a page holds 100.
                List<Comment> list = commentsOf(mustPost(p));
                return page(list.size(), page(p), 100, map(slice(list, page(p), 100), c -> comment(me, c)));
            }
            case "action/reply": {
                Post d = mustPost(p);
                if (arg(p, "content").trim().isEmpty()) throw new Halt(400, "请输入评论内容");
                long rid = id(p, "reply");
                Comment to = rid == 0 ? null : must(find(comments, c -> c.id == rid), "评论不存在");
                Comment c = new Comment();
                c.id = nextId++;
                c.post = d.id;
                c.author = me.id;
                c.created = System.currentTimeMillis();
                c.content = p.get("content");
                c.reply = rid;
                c.at = to == null ? 0 : to.author;
                comments.add(c);
                if (d.author != me.id) message(d.author, 2, "新评论", me.nickname + "评论了你的动态：" + c.content, d.id, 0);
                return "" + c.id;
            }
            case "action/comment/remove": {
                long cid = id(p, "object_id");
                Comment c = must(find(comments, x -> x.id == cid), "评论不存在");
                Post d = post(c.post);
                if (c.author != me.id && (d == null || d.author != me.id)) throw new Halt(403, "只能删除自己的评论");
                comments.remove(c);
                return "已删除";
            }
            case "action/praise": {
                Post d = mustPost(p);
                if (!d.praises.remove(me.id)) d.praises.add(me.id);
                return d.praises.contains(me.id) ? "点赞成功" : "已取消点赞";
            }
            case "action/remove":
                removePost(ownPost(p, me));
                return "已删除";
            case "action/visible_method": {
                Post d = ownPost(p, me);
                String method = arg(p, "method");
                if (!method.equals("KINSFOLK") && !method.equals("REALLY")) throw new Halt(400, "参数错误");
                d.visible_method = method;
                return "操作成功";
            }
            case "action/blacklist": {
                Post d = mustPost(p);
                if (d.author == me.id) throw new Halt(400, "不能屏蔽自己的动态");
                if (d.official) throw new Halt(400, "官方动态不能屏蔽");
                me.blacklist.add(d.author);
                return "操作成功";
            }
            case "action/report": {
                Post d = mustPost(p);
                if (find(reports, x -> x.user == me.id && x.post == d.id) != null) throw new Halt(400, "你已举报过该动态");
                Report x = new Report();
                x.user = me.id;
                x.post = d.id;
                x.created = System.currentTimeMillis();
                reports.add(x);
                return "举报成功";
            }
            case "action/share_link": {
                Post d = mustPost(p);
                return m("title", nick(d.author) + "分享了" + baby(d.baby).name + "的动态", "description", s(d.content),
                        "image", url(d.images.isEmpty() ? d.cover : d.images.get(0)), "link", base + "/share/" + d.id);
            }

            // ---- music ----
            case "action/search/music/type":
                return map(musicTypes, x -> m("object_id", x.id, "name", x.name));
            case "action/search/music": {
                String type = arg(p, "type_id");
                boolean col = "true".equals(p.get("collection")), rec = "true".equals(p.get("recommend"));
                List<Music> list = filter(musics, x -> (type.isEmpty() || type.equals("0") || type.equals("" + x.type))
                        && (!col || me.musics.contains(x.id)) && (!rec || x.recommend));
                return page(list.size(), page(p), PAGE, map(slice(list, page(p), PAGE), x -> m("object_id", x.id, "name", x.name,
                        "url", base + "/music/" + x.id + ".wav", "time", String.format("%02d:%02d", x.seconds / 60, x.seconds % 60),
                        "collection", me.musics.contains(x.id))));
            }
            case "action/search/music/collection": {
                long mid = id(p, "object_id");
                must(find(musics, x -> x.id == mid), "音乐不存在");
                if (!me.musics.remove(mid)) me.musics.add(mid);
                return me.musics.contains(mid) ? "收藏成功" : "已取消收藏";
            }

            // ---- classes and school ----
            case "grade/list":
                return map(filter(grades, g -> member(me, g)), g -> "" + g.id);
            case "grade/detail": {
                Grade g = mustGrade(p);
                Teacher t = find(g.teachers, x -> x.user == me.id);
                return m("object_id", g.id, "grade_name", g.grade_name, "school_id", g.school, "school_name", school(g.school).name,
                        "logo", url(g.logo), "authentication", g.authentication, "author", t != null,
                        "position_id", t == null ? "" : "" + t.position_id, "position_name", t == null ? "" : t.position,
                        "statistical", m("action", count(posts, d -> g.babies.contains(d.baby) && visible(me, d)),
                                "notice", count(notices, n -> n.grade == g.id), "baby", g.babies.size(),
                                "parents", parents(g).size(), "teacher", g.teachers.size()));
            }
            case "grade/notice_list": {
                Grade g = mustGrade(p);
                List<Notice> list = newest(filter(notices, n -> n.grade == g.id));
                return page(list.size(), page(p), PAGE, map(slice(list, page(p), PAGE), n -> m("object_id", n.id, "post_id", n.post,
                        "type", n.type, "title", n.title, "time", n.time, "description", s(n.description), "unread", !me.read.contains(n.id))));
            }
            case "grade/notice/detail": {
                long nid = id(p, "object_id");
                Notice n = must(find(notices, x -> x.id == nid), "公告不存在");
                me.read.add(n.id);
                return m("title", n.title, "day", n.time.substring(0, 10), "time", n.time.substring(11), "content", s(n.content),
                        "images", map(n.images, this::url));
            }
            case "grade/notice/read":
                me.read.add(id(p, "object_id"));
                return "";
            case "grade/baby_list": {
                Grade g = mustGrade(p);
                List<Baby> list = filter(babies, b -> g.babies.contains(b.id));
                return page(list.size(), page(p), PAGE, map(slice(list, page(p), PAGE),
                        b -> m("baby_id", b.id, "nickname", b.name, "photo", url(b.photo), "age", age(b))));
            }
            case "grade/parent": {
                List<Kin> list = new ArrayList<>(parents(mustGrade(p)).values());
                return page(list.size(), page(p), PAGE, map(slice(list, page(p), PAGE), k -> {
                    Relation x = relation(k.relation);
                    return m("object_id", k.id, "parent_id", k.user, "nickname", nick(k.user), "photo", url(user(k.user).photo),
                            "relation", x == null ? "" : x.name, "unread", !me.read.contains(k.id));
                }));
            }
            case "grade/teacher": {
                List<Teacher> list = mustGrade(p).teachers;
                return page(list.size(), page(p), PAGE, map(slice(list, page(p), PAGE), t -> m("object_id", t.id, "teacher_id", t.user,
                        "nickname", nick(t.user), "photo", url(user(t.user).photo), "position", t.position, "unread", !me.read.contains(t.id))));
            }
            case "grade/invitation/parent": {
                Grade g = mustGrade(p);
                School sc = school(g.school);
                List<Post> ps = filter(posts, d -> g.babies.contains(d.baby));
                return m("grade", m("grade_name", g.grade_name, "school_name", sc.name, "logo", url(g.logo), "authentication", g.authentication),
                        "action", ps.size() + "条动态", "photo", images(ps) + "张照片", "video", count(ps, d -> "VIDEO".equals(d.type)) + "个视频",
                        "url", base + "/grade/" + g.id, "share_title", "邀请你关注" + g.grade_name,
                        "share_content", sc.name + g.grade_name + "的班级动态", "share_image", url(g.logo));
            }
            case "school/info": {
                School sc = must(school(id(p, "object_id")), "学校不存在");
                return m("school", m("name", sc.name, "logo", url(sc.logo), "bgimg", url(sc.bgimg), "address", s(sc.address),
                        "description", s(sc.description), "content", s(sc.content), "latitude", s(sc.latitude), "longitude", s(sc.longitude),
                        "authentication", sc.authentication, "author", sc.admin == me.id));
            }
            default:
                throw new Halt(404, "接口不存在");
        }
    }

    // ---- rules ----

    /** Who sees a post: its author, the baby's relatives (only immediate ones for REALLY) and the baby's teachers. */
    private boolean visible(User v, Post d) {
        if (v.blacklist.contains(d.author)) return false;
        if (d.official || d.author == v.id) return true;
        Baby b = baby(d.baby);
        Kin k = kin(v.id, d.baby);
        Relation x = k == null ? null : relation(k.relation);
        if (k != null && (b.creator == v.id || "KINSFOLK".equals(d.visible_method) || x != null && x.immediate)) return true;
        return grades.stream().anyMatch(g -> g.babies.contains(d.baby) && g.teachers.stream().anyMatch(t -> t.user == v.id));
    }

    private Predicate<Post> feed(String type, long id, User me) {
        switch (type) {
            case "ALL":
                return d -> true;
            case "BABY":
                return d -> kin(me.id, d.baby) != null;
            case "CHILD":
                return d -> d.baby == id;
            case "RELEASE":
                return d -> d.author == id;
            case "APPRECIATE":
                return d -> d.praises.contains(id);
            case "GRADE":
                Grade g = must(grade(id), "班级不存在");
                return d -> g.babies.contains(d.baby);
            default:
                throw new Halt(400, "参数错误");
        }
    }

    private boolean member(User u, Grade g) {
        return g.teachers.stream().anyMatch(t -> t.user == u.id) || g.babies.stream().anyMatch(b -> kin(u.id, b) != null);
    }

    /** A baby joins a class: the class stream gets "baby joined" and "parent joined" items. */
    private void join(Grade g, Baby b, User parent) {
        g.babies.add(b.id);
        notice(g, 1, b.id, b.name + "加入了" + g.grade_name);
        notice(g, 2, parent.id, parent.nickname + "加入了" + g.grade_name);
    }

    private void notice(Grade g, int type, long post, String title) {
        Notice n = new Notice();
        n.id = nextId++;
        n.grade = g.id;
        n.type = type;
        n.post = post;
        n.title = title;
        n.description = title;
        n.time = time(System.currentTimeMillis());
        notices.add(n);
    }

    /** The relatives of the user's own babies, one row per user (the user first). */
    private Map<Long, Kin> relatives(User me) {
        Map<Long, Kin> map = new LinkedHashMap<>();
        for (Kin k : kins) if (k.user == me.id && baby(k.baby).creator == me.id) map.putIfAbsent(k.user, k);
        for (Kin k : kins) if (baby(k.baby).creator == me.id) map.putIfAbsent(k.user, k);
        return map;
    }

    private Map<Long, Kin> parents(Grade g) {
        Map<Long, Kin> map = new LinkedHashMap<>();
        for (Kin k : kins) if (g.babies.contains(k.baby)) map.putIfAbsent(k.user, k);
        return map;
    }

    private Invitation invitation(User me, List<Baby> bs, long relation) {
        List<Long> ids = bs.stream().map(b -> b.id).collect(Collectors.toList());
        Invitation i = find(invitations, x -> x.inviter == me.id && x.relation == relation && !x.used && x.babies.equals(ids));
        if (i == null) {
            i = new Invitation();
            i.code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            i.inviter = me.id;
            i.relation = relation;
            i.babies = ids;
            invitations.add(i);
        }
        return i;
    }

    /** Opening an invitation link while logged in asks to follow its babies (one request and message per baby). */
    private byte[] invite(String code, Map<String, String> p, User me) {
        Invitation inv = find(invitations, i -> i.code.equals(code));
        if (inv == null) return html("邀请已失效", "");
        String title = "邀请你关注" + inv.babies.stream().map(b -> baby(b).name).collect(Collectors.joining("、"));
        if (me == null) return html(title, "请登录后打开此链接申请关注");
        int n = 0;
        for (long bid : inv.babies) {
            if (kin(me.id, bid) != null || find(requests, q -> q.baby == bid && q.applicant == me.id && !q.handled) != null) continue;
            FollowRequest q = new FollowRequest();
            q.id = nextId++;
            q.applicant = me.id;
            q.baby = bid;
            q.relation = inv.relation != 0 ? inv.relation : id(p, "relation_id");
            q.note = p.get("note");
            requests.add(q);
            message(baby(bid).creator, 1, "宝宝关注申请", me.nickname + "申请关注" + baby(bid).name, 0, q.id);
            n++;
        }
        if (n > 0) inv.used = true;
        return html(title, n > 0 ? "已发送关注申请，等待宝宝家长确认" : "你已关注或已申请关注");
    }

    private void message(long user, int type, String title, String content, long post, long ref) {
        Message x = new Message();
        x.id = nextId++;
        x.user = user;
        x.type = type;
        x.title = title;
        x.content = content;
        x.post = post;
        x.ref = ref;
        x.created = System.currentTimeMillis();
        messages.add(x);
    }

    private void addKin(long baby, long user, long relation) {
        Kin k = new Kin();
        k.id = nextId++;
        k.baby = baby;
        k.user = user;
        k.relation = relation;
        kins.add(k);
    }

    private void removePost(Post d) {
        posts.remove(d);
        comments.removeIf(c -> c.post == d.id);
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) throw new Halt(400, "验证码错误");
    }

    // ---- views ----

    private Map<String, Object> post(User v, Post d) {
        Kin k = kin(d.author, d.baby);
        Relation x = k == null ? null : relation(k.relation);
        List<Comment> cs = commentsOf(d);
        return m("object_id", d.id, "type", d.type, "content", s(d.content), "time", time(d.created), "address", s(d.address),
                "relation", x == null ? "" : x.name, "user", m("object_id", d.author, "nickname", nick(d.author), "photo", url(user(d.author).photo)),
                "images", map(d.images, i -> m("complete", url(i), "thumbnail", url(i))), "cover", url(d.cover), "video", url(d.video),
                "width", d.width, "height", d.height, "praise_is", d.praises.contains(v.id), "praise_num", d.praises.size(),
                "reply_num", cs.size(), "reply_more", cs.size() > 3, "reply_list", map(cs.subList(0, Math.min(3, cs.size())), c -> comment(v, c)),
                "official", d.official, "author", d.author == v.id, "visible_method", d.visible_method);
    }

    private Map<String, Object> comment(User v, Comment c) {
        return m("object_id", c.id, "nick", nick(c.author), "at_nick", c.at == 0 ? "" : nick(c.at), "content", c.content,
                "author", c.author == v.id);
    }

    private Map<String, Object> babyRow(Baby b, String type) {
        return m("object_id", b.id, "name", b.name, "photo", url(b.photo), "age", age(b), "type", type,
                "grade", map(filter(grades, g -> g.babies.contains(b.id)), g -> m("object_id", g.id, "grade_name", g.grade_name,
                        "school_name", school(g.school).name, "logo", url(g.logo), "is_action", posts.stream().anyMatch(d -> g.babies.contains(d.baby)))));
    }

    /** A stored key as an address: keys are files of the COS store, URLs stay as they are. */
    private String url(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return s(key);
        return base + "/cos/" + BUCKET + (key.startsWith("/") ? key : "/" + key);
    }

    private static String age(Baby b) {
        Period a = Period.between(LocalDate.parse(b.birthday), LocalDate.now());
        if (a.getYears() > 0) return a.getYears() + "岁" + (a.getMonths() > 0 ? a.getMonths() + "个月" : "");
        return a.getMonths() > 0 ? a.getMonths() + "个月" : a.getDays() + "天";
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static Map<String, Object> page(int total, int page, int size, List<Object> content) {
        return m("content", content, "totalPages", (total + size - 1) / size, "totalElements", total, "number", page, "size", size);
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3><div>" + body + "</div></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] png(String key) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(key.hashCode() | 0x404040));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A tone as long as the music's duration: 8 kHz, 8-bit mono PCM. */
    private static byte[] wav(Music x) {
        int rate = 8000, n = rate * x.seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * (220 + 20 * (x.id % 12)) * i / rate)));
        return b.array();
    }

    // ---- lookups ----

    private User user(Long id) {
        return id == null ? null : find(users, u -> u.id == id);
    }

    private Baby baby(long id) {
        return find(babies, b -> b.id == id);
    }

    private Post post(long id) {
        return find(posts, d -> d.id == id);
    }

    private Relation relation(long id) {
        return find(relations, x -> x.id == id);
    }

    private Grade grade(long id) {
        return find(grades, g -> g.id == id);
    }

    private School school(long id) {
        return find(schools, x -> x.id == id);
    }

    private Kin kin(long user, long baby) {
        return find(kins, k -> k.user == user && k.baby == baby);
    }

    private String nick(long user) {
        User u = user(user);
        return u == null ? "" : s(u.nickname);
    }

    /** Users other than me who follow my babies or the babies I follow. */
    private Set<Long> kinsfolk(User me) {
        Set<Long> ids = babies.stream().filter(b -> b.creator == me.id || kin(me.id, b.id) != null).map(b -> b.id).collect(Collectors.toSet());
        return kins.stream().filter(k -> ids.contains(k.baby) && k.user != me.id).map(k -> k.user).collect(Collectors.toSet());
    }

    /** Banner of baby/basic and user/teacher: the user owns babies that no relative follows yet. */
    private String inviteHint(User me) {
        return !owned(me).isEmpty() && kinsfolk(me).isEmpty() ? "邀请亲友一起记录宝宝的成长" : "";
    }

    private List<Baby> owned(User u) {
        return filter(babies, b -> b.creator == u.id);
    }

    private List<Baby> followed(User u) {
        return filter(babies, b -> b.creator != u.id && kin(u.id, b.id) != null);
    }

    private List<Comment> commentsOf(Post d) {
        return filter(comments, c -> c.post == d.id);
    }

    private Post mustPost(Map<String, String> p) {
        return must(post(id(p, "object_id")), "动态不存在或已删除");
    }

    private Post ownPost(Map<String, String> p, User me) {
        Post d = mustPost(p);
        if (d.author != me.id) throw new Halt(403, "只能操作自己的动态");
        return d;
    }

    private Baby ownBaby(Map<String, String> p, User me) {
        Baby b = must(baby(id(p, "object_id")), "宝宝不存在");
        if (b.creator != me.id) throw new Halt(403, "只有宝宝的创建者可以操作");
        return b;
    }

    private Grade mustGrade(Map<String, String> p) {
        return must(grade(id(p, "object_id")), "班级不存在");
    }

    private FollowRequest request(Map<String, String> p, User me) {
        long rid = id(p, "object_id");
        FollowRequest q = must(find(requests, x -> x.id == rid), "申请不存在");
        if (baby(q.baby).creator != me.id) throw new Halt(403, "无权处理该申请");
        return q;
    }

    private static int images(List<Post> ps) {
        return ps.stream().mapToInt(d -> d.images.size()).sum();
    }

    // ---- small helpers ----

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String s(String x) {
        return x == null ? "" : x;
    }

    private static String esc(String x) {
        return s(x).replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String arg(Map<String, String> p, String k) {
        return s(p.get(k));
    }

    /** A numeric parameter, 0 when absent or empty. */
    private static long id(Map<String, String> p, String k) {
        return arg(p, k).trim().isEmpty() ? 0 : Long.parseLong(p.get(k).trim());
    }

    private static int num(String x) {
        return x.isEmpty() ? 0 : (int) Double.parseDouble(x);
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, (int) id(p, "page"));
    }

    private static List<String> keys(String joined) {
        return filter(Arrays.asList(s(joined).split(",")), k -> !k.trim().isEmpty());
    }

    private static <T> T must(T x, String message) {
        if (x == null) throw new Halt(404, message);
        return x;
    }

    private static <T> T find(Collection<T> l, Predicate<T> f) {
        return l.stream().filter(f).findFirst().orElse(null);
    }

    private static <T> List<T> filter(Collection<T> l, Predicate<T> f) {
        return l.stream().filter(f).collect(Collectors.toList());
    }

    private static <T> int count(Collection<T> l, Predicate<T> f) {
        return (int) l.stream().filter(f).count();
    }

    private static <T> List<Object> map(Collection<T> l, Function<T, Object> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    private static <T> List<T> newest(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    private static <T> List<T> slice(List<T> l, int page, int size) {
        return l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size));
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
