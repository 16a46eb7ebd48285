// The backend replacement's state: everything in memory, seeded from server-seed.json; the beans the app reads are built here.
package com.cytetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.cytetro.server.Server.GSON;
import static com.cytetro.server.Server.fail;

class Db {
    static class User {
        String id, phone, pwd = "", nick, head = "", intro = "", city = "", certNo = "", realName = "", idFront = "", idBack = "", mark = "", clientId = "";
        int gender, age, status = 1, realType, onOff = 1, verified;
        long created = now(), balance, totalIn, totalOut, gbIn;
        Map<String, Object> account, address;
        final List<Map<String, Object>> changes = new ArrayList<>();
    }

    static class Pic {
        String url, finger;
        int w, h, type;
        Pic(String url, int w, int h, int type, String finger) { this.url = url; this.w = w; this.h = h; this.type = type; this.finger = finger; }
    }

    static class Chapter {
        String id, name, cover;
        int order, pages;
        long created = now();
    }

    static class Work {
        String id, uid, title = "", intro = "", goodsId = "", sayPost, orgUrl = "", finger = "", aiKeyword = "", aiPlatform = "", tag = "", groupId, hash, reason = "";
        int type, status = 1, createType = 1, aiType = 3, isSale = 2, price, saleNum, sellNum, editCount, editStatus;
        int deposit, gbNum, gbStatus = 1, priceChapter, preview;
        long created = now(), saleTime, timeRange, deadline, balanceDeadline;
        List<Pic> pics = new ArrayList<>();
        List<String> labels = new ArrayList<>(), ips = new ArrayList<>(), rights = new ArrayList<>();
        final List<Chapter> chapters = new ArrayList<>();
    }

    static class Post {
        String id, uid, text = "", forwardId = "", workId = "", city = "";
        int type = 1, forwards;
        long created = now();
        List<Pic> pics = new ArrayList<>();
        List<String> labels = new ArrayList<>(), workIds = new ArrayList<>();
    }

    static class Comment {
        String id, postId, uid, text, atUser = "", commentId;
        long created = now();
        final List<Comment> replies = new ArrayList<>();
    }

    static class Ip {
        String id, name, intro = "", thumb = "", detail = "", uid;
        int authType = 2, canCombine = 4;
        JsonArray menu = new JsonArray(), articles = new JsonArray();
    }

    /** An owned copy of a work (or a place in a group buy), with its certificate. */
    static class Item {
        String recordId, workId, uid, hash, orderNo;
        int itemId, itemNo;
        long created = now();
        boolean balancePaid;
        final Set<String> exercised = new LinkedHashSet<>();
    }

    static class Order {
        String no, recordId = "", uid, attach, subject, addressId;
        List<String> workIds;
        int total, buyWay;
        long created = now(), paid;
    }

    static class Trans {
        String id, uid, title, pic = "", contentId = "";
        int type, amount, status = 1;
        long created = now();
    }

    static class Msg {
        long seq, ts = now();
        String to, msgType, sender, target, content;
        int type;
    }

    static class Group {
        String id, name, bizId, master, avatar;
        int type, status = 1;
        final Set<String> members = new LinkedHashSet<>();
    }

    final Server server;
    final JsonObject seed;
    final Random rnd = new Random();
    private long seq = 100000;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsChecked = new HashMap<>();
    final Map<String, Object[]> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Set<String> follows = new LinkedHashSet<>(), wishes = new LinkedHashSet<>(), reminds = new LinkedHashSet<>(), ipSubs = new LinkedHashSet<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, Work> works = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Ip> ips = new LinkedHashMap<>();
    final Map<String, JsonObject> labels = new LinkedHashMap<>(), rights = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Trans> trans = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Map<String, String>> reads = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Object> reports = new ArrayList<>();

    Db(Server server) {
        this.server = server;
        seed = JsonParser.parseReader(new InputStreamReader(Db.class.getResourceAsStream("/server-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = str(j, "user_id"); u.phone = str(j, "phone"); u.nick = str(j, "nickname"); u.intro = str(j, "intro"); u.head = str(j, "head_photo");
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("labels")) labels.put(str(e.getAsJsonObject(), "label_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("rights")) rights.put(str(e.getAsJsonObject(), "right_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("ips")) {
            JsonObject j = e.getAsJsonObject();
            Ip ip = new Ip();
            ip.id = str(j, "ip_id"); ip.name = str(j, "ip_name"); ip.intro = str(j, "intro"); ip.thumb = str(j, "pic_thumb"); ip.detail = str(j, "pic_detail");
            ip.uid = str(j, "user_id"); ip.authType = j.get("auth_type").getAsInt(); ip.canCombine = j.get("can_combine").getAsInt();
            ip.menu = j.getAsJsonArray("extend_menu"); ip.articles = j.getAsJsonArray("articles");
            ips.put(ip.id, ip);
        }
        for (JsonElement e : seed.getAsJsonArray("comics")) {
            JsonObject j = e.getAsJsonObject();
            Work w = new Work();
            w.id = str(j, "work_id"); w.uid = str(j, "user_id"); w.type = 2; w.title = str(j, "title"); w.intro = str(j, "intro"); w.tag = str(j, "tag");
            w.price = j.get("price").getAsInt(); w.priceChapter = j.get("price_chapter").getAsInt(); w.preview = j.get("preview_chapter").getAsInt();
            w.ips.add(str(j, "ip_id")); w.isSale = 1; w.hash = hash(w.id);
            w.pics.add(new Pic(str(j, "cover"), 600, 800, 1, ""));
            j.getAsJsonArray("rights").forEach(x -> w.rights.add(x.getAsString()));
            for (JsonElement c : j.getAsJsonArray("chapters")) {
                Chapter ch = new Chapter();
                ch.id = id(); ch.order = w.chapters.size() + 1; ch.name = str(c.getAsJsonObject(), "name"); ch.pages = c.getAsJsonObject().get("pages").getAsInt();
                ch.cover = "/files/seed/" + w.id + "_" + ch.order + "_cover.png";
                w.chapters.add(ch);
            }
            w.groupId = group(w, str(j, "group_name"), 2).id;
            works.put(w.id, w);
        }
    }

    static long now() { return System.currentTimeMillis(); }

    String id() { return String.valueOf(++seq); }

    static long num(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || !e.isJsonPrimitive() ? 0 : e.getAsLong(); }

    static String str(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    JsonObject cfg() { return seed.getAsJsonObject("config"); }

    static LinkedHashMap<String, Object> o(Object... kv) {
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    String hash(String s) { return "0x" + md5((s + rnd.nextLong()).getBytes()) + md5(s.getBytes()).substring(0, 8); }

    static String money(long fen) { return String.format("¥%d.%02d", fen / 100, fen % 100); }

    /** A URL as stored: an uploaded object key or a URL of this server becomes "/files/..."; others stay. */
    static String rel(String u) {
        if (u == null || u.isEmpty()) return "";
        int i = u.indexOf("/files/");
        if (u.startsWith("http") && i > 0) return u.substring(i);
        return u.startsWith("/") || u.startsWith("http") ? u : "/files/" + u;
    }

    static <T> List<T> where(Iterable<T> all, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (p.test(t)) out.add(t);
        return out;
    }

    static <T> List<T> reversed(List<T> l) { List<T> r = new ArrayList<>(l); java.util.Collections.reverse(r); return r; }

    // ---- the caller ----

    /** The caller, from the access token; "000002" when the token has expired or is unknown. */
    String me(Server.Req r) {
        if (r.uid != null) return r.uid;
        if (r.token == null || r.token.isEmpty()) return null;
        Object[] t = tokens.get(r.token);
        if (t == null || (long) t[1] * 1000 < now()) throw new Server.Fail("000002", "登录已过期，请重新登录");
        return r.uid = (String) t[0];
    }

    User must(Server.Req r) {
        String me = me(r);
        if (me == null) throw fail("请先登录");
        return users.get(me);
    }

    User user(String id) {
        User u = users.get(id);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    Work work(String id) {
        Work w = works.get(id);
        if (w == null || w.status == 2) throw new Server.Fail("600000", "作品不存在或已删除");
        return w;
    }

    Map<String, Object> login(User u, boolean reg, long duration) {
        String access = md5((u.id + rnd.nextLong()).getBytes()), refresh = md5((u.id + rnd.nextLong()).getBytes());
        long expires = now() / 1000 + (duration > 0 ? duration : 3600);
        tokens.put(access, new Object[]{u.id, expires});
        refreshTokens.put(refresh, u.id);
        return o("access_token", access, "refresh_token", refresh, "expires_at", expires, "token", access, "user_id", u.id, "id", Integer.parseInt(u.id),
                "age", u.age, "channel_src", "", "city", u.city, "create_time", u.created, "email", "", "gender", String.valueOf(u.gender),
                "head_photo", u.head, "nickname", u.nick, "nick_name", u.nick, "phone", u.phone, "plattype", "aphone", "status", u.status,
                "intro", u.intro, "is_password", !u.pwd.isEmpty(), "is_reg", reg, "real_type", u.realType);
    }

    // ---- notices and messages ----

    Msg send(String to, int type, String msgType, String sender, String target, String content) {
        Msg m = new Msg();
        m.seq = ++seq; m.to = to; m.type = type; m.msgType = msgType; m.sender = sender; m.target = target; m.content = content;
        msgs.add(m);
        return m;
    }

    /** A system notice (type 0) for a user: behaviour notices carry the sender, system notices do not. */
    void notice(String to, String sender, String type, String title, String content, String image, String url, String extend) {
        if (to.equals(sender)) return;
        send(to, 0, sender == null ? "system_msg" : "behavior_msg", sender, to,
                GSON.toJson(o("title", title, "content", content, "image", image, "url", url, "type", type, "extend", extend)));
    }

    void groupSystem(Group g, String type, String text, Map<String, Object> extend) {
        for (String m : g.members) send(m, 2, "system", "", g.id, GSON.toJson(o("content", text, "type", type, "extend", extend)));
    }

    Group group(Work w, String name, int type) {
        Group g = new Group();
        g.id = id(); g.name = name; g.bizId = w.id; g.master = w.uid; g.avatar = w.pics.isEmpty() ? "" : w.pics.get(0).url; g.type = type;
        g.members.add(w.uid);
        groups.put(g.id, g);
        return g;
    }

    void join(Group g, String uid) {
        if (g.members.add(uid)) groupSystem(g, "add_group", users.get(uid).nick + " 加入了群聊", o("user_count", g.members.size()));
    }

    // ---- time and payments ----

    /** Runs before every request: sale reminders fire, group buys reach their deadlines, and prepaid orders settle once WeChat Pay says paid. */
    void tick() {
        reminds.removeIf(k -> {
            Work w = works.get(k.substring(k.indexOf('|') + 1));
            if (w.saleTime > now()) return false;
            notice(k.substring(0, k.indexOf('|')), null, "remind", "开售提醒", "你关注的《" + w.title + "》已开售", cover(w), "cytetro://work/detail?work_id=" + w.id, "");
            return true;
        });
        for (Work w : works.values()) if (w.type == 1 && w.gbStatus == 1 && w.deadline < now()) gbStatus(w, joiners(w).size() >= w.gbNum ? 2 : 99);
        for (Order o : new ArrayList<>(orders.values())) if (o.paid == 0 && server.wxPay.paid(o.no, o.total)) fulfil(o);
    }

    void gbStatus(Work w, int status) {
        w.gbStatus = status;
        Group g = groups.get(w.groupId);
        String text = status == 2 ? "拼团成功" : status == 3 ? "开始支付尾款" : status == 99 ? "拼团失败，定金将原路退回" : "拼团中";
        if (g != null) groupSystem(g, "status_change", text, o("gb_status", status, "work_id", w.id));
        if (status == 99) for (Item i : joiners(w)) {
            User u = users.get(i.uid);
            u.balance += w.deposit;
            transaction(u.id, 3, w.deposit, "定金退回：" + w.title, w);
        }
    }

    List<Item> joiners(Work w) { return where(items.values(), i -> i.workId.equals(w.id)); }

    Item owned(String uid, String workId) {
        for (Item i : items.values()) if (i.uid.equals(uid) && i.workId.equals(workId)) return i;
        return null;
    }

    Item newItem(Work w, String uid, Order o) {
        Item i = new Item();
        i.recordId = id(); i.workId = w.id; i.uid = uid; i.orderNo = o.no; i.hash = hash(i.recordId);
        i.itemNo = ++w.sellNum; i.itemId = Integer.parseInt(i.recordId);
        items.put(i.recordId, i);
        return i;
    }

    void fulfil(Order o) {
        o.paid = now();
        User buyer = users.get(o.uid);
        for (String wid : o.workIds) {
            Work w = works.get(wid);
            User seller = users.get(w.uid);
            int amount = o.total / o.workIds.size();
            if (o.buyWay == 0) {
                o.recordId = newItem(w, buyer.id, o).recordId;
                notice(buyer.id, null, "order", "购买成功", "你已购买《" + w.title + "》", cover(w), "cytetro://user/order/detail?record_id=" + o.recordId, "");
                notice(seller.id, null, "sale", "作品售出", "《" + w.title + "》售出 1 份", cover(w), "cytetro://user/earningmanagement", "");
            } else if (o.buyWay == 1) {
                Item i = newItem(w, buyer.id, o);
                i.itemNo = joiners(w).size();
                o.recordId = i.recordId;
                join(groups.get(w.groupId), buyer.id);
                if (joiners(w).size() >= w.gbNum) gbStatus(w, 2);
            } else {
                items.get(o.recordId).balancePaid = true;
            }
            seller.balance += amount;
            seller.totalIn += amount;
            if (w.type == 1) seller.gbIn += amount;
            transaction(seller.id, 1, amount, "收入：" + w.title, w);
        }
        transaction(buyer.id, 2, -o.total, "支付：" + o.subject, works.get(o.workIds.get(0)));
    }

    Trans transaction(String uid, int type, int amount, String title, Work w) {
        Trans t = new Trans();
        t.id = id(); t.uid = uid; t.type = type; t.amount = amount; t.title = title;
        if (w != null) { t.pic = cover(w); t.contentId = w.id; }
        trans.add(t);
        return t;
    }

    // ---- the beans ----

    Map<String, Object> creator(String uid) {
        User u = users.get(uid);
        if (u == null) return o("city", "", "intro", "", "head_photo", "", "nickname", "", "user_id", uid, "status", 2);
        return o("city", u.city, "intro", u.intro, "head_photo", u.head, "nickname", u.nick, "user_id", u.id, "status", u.status);
    }

    Map<String, Object> userInfo(User u) {
        return o("age", u.age, "channel_src", "", "city", u.city, "create_time", u.created, "email", "", "gender", u.gender, "head_photo", u.head,
                "id", Integer.parseInt(u.id), "intro", u.intro, "nickname", u.nick, "phone", u.phone, "plattype", "aphone", "status", u.status, "user_id", u.id, "updateTime", now());
    }

    int relation(String me, String other) {
        if (me == null || other == null) return 0;
        boolean a = follows.contains(me + ">" + other), b = follows.contains(other + ">" + me);
        return a && b ? 3 : a ? 1 : b ? 2 : 0;
    }

    Set<String> likers(String type, String id) { return likes.computeIfAbsent(type + "|" + id, k -> new LinkedHashSet<>()); }

    int liked(String me, String type, String id) { return me != null && likers(type, id).contains(me) ? 1 : 0; }

    Map<String, Object> userSearch(User u, String me) {
        return o("fans_num", where(follows, f -> f.endsWith(">" + u.id)).size(), "relation", relation(me, u.id), "user_info", creator(u.id),
                "works_num", where(works.values(), w -> w.uid.equals(u.id) && w.status == 1).size());
    }

    Map<String, Object> userHot(User u, String me) {
        return o("relation", relation(me, u.id), "user_info", o("head_photo", u.head, "nickname", u.nick, "user_id", u.id));
    }

    static String cover(Work w) { return w.pics.isEmpty() ? w.tag : w.pics.get(0).url; }

    static double scale(Pic p) { return p == null || p.h <= 0 || p.w <= 0 ? 0.75 : (double) p.w / p.h; }

    static Map<String, Object> thumb(Pic p) { return o("pic_scale", scale(p), "pic_url", p.url); }

    static List<Object> thumbs(List<Pic> pics) { return pics.stream().map(Db::thumb).collect(Collectors.toList()); }

    static Map<String, Object> pic(Pic p) {
        return o("finger_print", p.finger, "height", p.h, "pic_scale", scale(p), "pic_type", p.type, "pic_url", p.url, "width", p.w);
    }

    static List<Pic> pics(String json) {
        List<Pic> out = new ArrayList<>();
        JsonElement e = json == null || json.isEmpty() ? null : JsonParser.parseString(json);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) {
            JsonObject j = x.getAsJsonObject();
            out.add(new Pic(rel(str(j, "pic_url")), j.has("width") ? j.get("width").getAsInt() : 0, j.has("height") ? j.get("height").getAsInt() : 0,
                    j.has("pic_type") ? j.get("pic_type").getAsInt() : 1, str(j, "finger_print")));
        }
        return out;
    }

    Map<String, Object> label(String id) {
        JsonObject l = labels.get(id);
        return l == null ? o("label_id", id, "label_name", "", "label_type", 0) : o("label_id", id, "label_name", str(l, "label_name"), "label_type", l.get("label_type").getAsInt());
    }

    List<Object> labelList(List<String> ids) { return ids.stream().map(this::label).collect(Collectors.toList()); }

    Map<String, Object> ipTag(Ip ip) { return o("ip_id", ip.id, "ip_name", ip.name, "auth_type", ip.authType, "can_combine", ip.canCombine); }

    Work comicOf(Ip ip) {
        for (Work w : works.values()) if (w.type == 2 && w.ips.contains(ip.id)) return w;
        return null;
    }

    Map<String, Object> ipInfo(Ip ip, String me) {
        Work comic = comicOf(ip);
        return o("auth_type", ip.authType, "intro", ip.intro, "ip_id", ip.id, "ip_name", ip.name, "pic_detail", ip.detail, "pic_thumb", ip.thumb,
                "activity_num", ip.articles.size(), "convention", "/page/ip_convention", "extend_menu", ip.menu,
                "last_chapter", comic == null || comic.chapters.isEmpty() ? "" : comic.chapters.get(comic.chapters.size() - 1).name, "work_id", comic == null ? "" : comic.id, "work_type", 2,
                "followed", me != null && ipSubs.contains(me + "|" + ip.id) ? 1 : 2, "author_info", creator(ip.uid), "has_cartoon", comic != null);
    }

    List<Object> rightList(List<String> ids, Predicate<String> exercised) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject r = rights.get(id);
            if (r == null) continue;
            String en = str(r, "right_en_name"), icon = "/files/seed/right_" + en + ".png";
            out.add(o("right_desc", str(r, "right_desc"), "right_en_name", en, "right_id", id, "right_name", str(r, "right_name"), "selected_icon", icon,
                    "unselected_icon", icon, "circled_icon", icon, "isSelected", true, "has_exercised", exercised.test(en) ? 2 : 1,
                    "button_show_style", str(r, "button_show_style"), "button_show_color", str(r, "button_show_color"), "icon", icon));
        }
        return out;
    }

    /** Sale status: 1 pre-sale, 2 on sale, 3 sold out (0 when not for sale). */
    static int saleStatus(Work w) {
        if (w.isSale != 1) return 0;
        if (w.type == 0 && w.sellNum >= w.saleNum) return 3;
        return w.saleTime > now() ? 1 : 2;
    }

    Map<String, Object> goods(String goodsId) {
        for (JsonElement e : seed.getAsJsonObject("trade").getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "goods_id").equals(goodsId)) return o("goods_id", goodsId, "platform", str(t, "platform"), "price", t.get("price").getAsInt(),
                    "price_show", money(t.get("price").getAsInt()), "unit", str(t, "unit"), "ver", str(t, "ver"));
        }
        return o("goods_id", goodsId, "platform", "", "price", 0, "price_show", "", "unit", "", "ver", "");
    }

    Map<String, Object> saleInfo(Work w, String me) {
        int st = saleStatus(w);
        String tips = st == 1 ? new SimpleDateFormat("M月d日 HH:mm").format(new Date(w.saleTime)) + " 开售" : st == 3 ? "已售罄" : "限量" + w.saleNum + "份";
        return o("goods_info", goods(w.goodsId), "price", w.price, "price_show", money(w.price), "remain_num", Math.max(0, w.saleNum - w.sellNum),
                "remind_status", me != null && reminds.contains(me + "|" + w.id) ? 1 : 0, "rights_info", rightList(w.rights, en -> false),
                "sale_num", w.saleNum, "sale_status", st, "sale_time", w.saleTime, "sell_num", w.sellNum, "sale_tips", tips);
    }

    Map<String, Object> item(Work w, String me) {
        Pic first = w.pics.isEmpty() ? null : w.pics.get(0);
        int price = w.price;
        return o("author", creator(w.uid), "is_like", liked(me, "0", w.id), "likes_num", likers("0", w.id).size(), "pic_scale", scale(first),
                "pic_thumb", cover(w), "is_sale", w.isSale, "is_remind", me != null && reminds.contains(me + "|" + w.id) ? 1 : 0, "price", price,
                "sale_type", "", "work_id", w.id, "work_title", w.title, "price_show", money(price), "tag", w.tag, "auth_no", w.hash,
                "sale_num", w.type == 1 ? w.gbNum : w.saleNum, "sell_num", w.sellNum, "sale_time", w.saleTime, "status", w.status, "selected", 0, "intro", w.intro,
                "poster", cover(w), "ai_type", w.aiType, "create_time", w.created, "create_type", w.createType, "is_multi_pic", w.pics.size() > 1 ? 1 : 0,
                "pic_thumb_list", thumbs(w.pics), "work_type", w.type,
                "content", w.type == 1 ? GSON.toJson(groupBuy(w, me)) : w.type == 2 ? GSON.toJson(comic(w, me)) : "", "left_bottom", "");
    }

    List<Object> items(List<Work> ws, String me) { return ws.stream().map(w -> item(w, me)).collect(Collectors.toList()); }

    Map<String, Object> groupBuy(Work w, String me) {
        List<Item> js = joiners(w);
        Item mine = null;
        for (Item i : js) if (i.uid.equals(me)) mine = i;
        List<Object> buyers = new ArrayList<>();
        for (Item i : js) buyers.add(o("author", creator(i.uid), "chain_info", o("trade_hash", i.hash, "create_time", i.created)));
        return o("time_base", w.created, "gb_num", w.gbNum, "gb_time_deadline", w.deadline, "time_range_value", w.timeRange, "gb_num_success", js.size(),
                "price", w.price, "price_show", money(w.price), "deposit", w.deposit, "deposit_show", money(w.deposit), "rights_info", rightList(w.rights, en -> false),
                "buyer_list", buyers, "gb_status", w.gbStatus, "user_gb_status", mine == null ? 1 : mine.balancePaid ? 3 : 2,
                "gb_balance_deadline", w.balanceDeadline, "gb_balance_pay_num", where(js, i -> i.balancePaid).size(),
                "user_rank", mine == null ? 0 : mine.itemNo, "deposit_time", mine == null ? 0 : mine.created, "group_id", w.groupId, "record_id", mine == null ? "" : mine.recordId);
    }

    Map<String, Object> chapter(Work w, Chapter c, String me) {
        boolean open = c.order <= w.preview || (me != null && owned(me, w.id) != null);
        return o("chapter_id", c.id, "chapter_name", c.name, "chapter_order", c.order, "cover_img", c.cover, "create_time", c.created,
                "download_status", 0, "pay_status", open ? 1 : 2);
    }

    Map<String, Object> lastChapter(Work w, String me) {
        String cid = me == null ? null : reads.getOrDefault(me, Map.of()).get(w.id);
        for (Chapter c : w.chapters) if (c.id.equals(cid)) return chapter(w, c, me);
        return null;
    }

    Map<String, Object> comic(Work w, String me) {
        boolean paid = me != null && owned(me, w.id) != null;
        boolean paying = me != null && !where(orders.values(), x -> x.paid == 0 && x.uid.equals(me) && x.workIds.contains(w.id)).isEmpty();
        Map<String, Object> last = lastChapter(w, me);
        return o("chapter_list", w.chapters.stream().map(c -> chapter(w, c, me)).collect(Collectors.toList()), "ip_id", w.ips.get(0),
                "is_pay", paid ? 1 : 0, "is_sub_ip", me != null && ipSubs.contains(me + "|" + w.ips.get(0)) ? 1 : 2,
                "last_read_chapter", last == null ? chapter(w, w.chapters.get(0), me) : last, "preview_chapter", w.preview, "price", w.price,
                "price_chapter", w.priceChapter, "price_chapter_show", money(w.priceChapter), "price_show", money(w.price),
                "purchase_status", paying ? 1 : 0, "rights_info", rightList(w.rights, en -> false), "group_id", w.groupId, "chapters_num", w.chapters.size());
    }

    Map<String, Object> detail(Work w, String me) {
        List<String> wishers = reversed(where(new ArrayList<>(wishes), k -> k.endsWith("|" + w.id)));
        Post say = w.sayPost == null ? null : posts.get(w.sayPost);
        List<Object> talks = new ArrayList<>();
        for (Post p : reversed(new ArrayList<>(posts.values()))) if (p.workIds.contains(w.id) && talks.size() < 3) talks.add(inner(p, me));
        return o("author", creator(w.uid), "chain_info", o("trade_hash", w.hash, "create_time", w.created),
                "ips_info", w.ips.stream().filter(ips::containsKey).map(i -> ipInfo(ips.get(i), me)).collect(Collectors.toList()),
                "is_like", liked(me, "0", w.id), "labels_info", labelList(w.labels), "relation", relation(me, w.uid), "sale_info", saleInfo(w, me),
                "wish_info", o("is_wish", me != null && wishes.contains(me + "|" + w.id) ? 1 : 0, "wish_num", wishers.size(),
                        "list", wishers.stream().limit(10).map(k -> creator(k.substring(0, k.indexOf('|')))).collect(Collectors.toList())),
                "work_info", item(w, me), "work_posts", talks,
                "works_author_say", say == null ? null : o("pic_org", thumbs(say.pics), "pic_thumb", thumbs(say.pics), "post_id", say.id, "post_type", say.type,
                        "status", 1, "text", say.text, "video", video()),
                "edit_limit", cfg().get("edit_limit").getAsInt(), "edit_current_count", w.editCount, "edit_last_status", w.editStatus);
    }

    static Map<String, Object> video() { return o("cover_url", "", "duration", 0, "height", 0, "size", "", "video_url", "", "width", 0); }

    Map<String, Object> postInfo(Post p, String me) {
        Work w = p.workId.isEmpty() ? null : works.get(p.workId);
        int st = w == null ? 0 : saleStatus(w);
        return o("comments_num", where(comments.values(), c -> c.postId.equals(p.id)).size(), "create_time", p.created, "forwards_num", p.forwards,
                "labels", labelList(p.labels), "likes_num", likers("1", p.id).size(), "pic_thumb", thumbs(p.pics), "pic_org", thumbs(p.pics),
                "post_id", p.id, "post_type", p.type, "text", p.text, "city", p.city, "status", 1, "video", video(),
                "works", items(where(p.workIds.stream().map(works::get).collect(Collectors.toList()), x -> x != null && x.status != 2), me),
                "works_author_say", o("toast_text", st == 1 ? "作品即将开售" : st == 2 ? "作品正在出售" : "", "toast_type", st == 1 ? 1 : st == 2 ? 3 : 0, "work_id", p.workId),
                "user_id", p.uid);
    }

    Map<String, Object> inner(Post p, String me) {
        return o("author", creator(p.uid), "is_like", liked(me, "1", p.id), "post_info", postInfo(p, me), "relation", relation(me, p.uid));
    }

    Map<String, Object> post(Post p, String me) {
        List<Object> chain = new ArrayList<>();
        Post ori = p;
        while (!ori.forwardId.isEmpty() && posts.containsKey(ori.forwardId)) {
            ori = posts.get(ori.forwardId);
            if (!ori.forwardId.isEmpty()) chain.add(o("author", creator(ori.uid), "post_id", ori.id, "text", ori.text));
        }
        return Server.with(inner(p, me), "forward_list", ori == p ? null : chain, "forward_ori_info", ori == p ? null : inner(ori, me));
    }

    List<Object> postList(List<Post> ps, String me) { return ps.stream().map(p -> post(p, me)).collect(Collectors.toList()); }

    Map<String, Object> reply(Comment c, String me) {
        return o("at_user", c.atUser.isEmpty() ? null : creator(c.atUser), "creator", creator(c.uid), "reply_id", c.id, "text", c.text,
                "create_time", c.created, "is_like", liked(me, "3", c.id), "like_num", likers("3", c.id).size());
    }

    Map<String, Object> comment(Comment c, String me, int replies) {
        return o("comment_id", c.id, "create_time", c.created, "creator", creator(c.uid), "is_like", liked(me, "2", c.id), "like_num", likers("2", c.id).size(),
                "reply_list", c.replies.stream().limit(replies).map(x -> reply(x, me)).collect(Collectors.toList()), "reply_num", c.replies.size(), "text", c.text);
    }

    Map<String, Object> chainDetail(Work w, Item i, String me) {
        JsonObject chain = cfg().getAsJsonObject("chain");
        return o("chain_info", o("chain_name", str(chain, "chain_name"), "chain_num", i == null ? "" : "#" + i.itemNo + "/" + Math.max(w.saleNum, i.itemNo),
                        "contract_address", str(chain, "contract_address"), "create_time", i == null ? w.created : i.created, "icon", str(chain, "icon"),
                        "platform", str(chain, "platform"), "auth_hash", i == null ? w.hash : i.hash),
                "owner", creator(i == null ? w.uid : i.uid), "rights_info", rightList(w.rights, en -> i != null && i.exercised.contains(en)), "work_info", item(w, me));
    }

    // ---- web pages ----

    String page(String key, Server.Req r) {
        String title, body;
        if (key.equals("share")) {
            Work w = works.get(r.s("obj_id"));
            Post p = posts.get(r.s("obj_id"));
            title = w != null ? w.title : p != null ? users.get(p.uid).nick + " 的动态" : "分享";
            body = w != null ? w.intro : p != null ? p.text : "";
        } else {
            JsonObject pg = seed.getAsJsonObject("pages").getAsJsonObject(key);
            title = pg == null ? "页面不存在" : str(pg, "title");
            body = pg == null ? "" : str(pg, "body");
        }
        String esc = (title + "\n" + body).replace("&", "&amp;").replace("<", "&lt;");
        int nl = esc.indexOf('\n');
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc.substring(0, nl) + "</title></head><body><h1>" + esc.substring(0, nl)
                + "</h1><p>" + esc.substring(nl + 1).replace("\n", "</p><p>") + "</p></body></html>";
    }
}
