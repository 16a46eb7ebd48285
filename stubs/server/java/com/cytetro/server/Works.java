// The backend replacement's works, feeds, search, labels, IPs, comics, group buys, posts, comments, likes and wishes.
package com.cytetro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.cytetro.server.Db.o;
import static com.cytetro.server.Db.str;
import static com.cytetro.server.Db.where;
import static com.cytetro.server.Server.fail;

class Works {
    private final Db db;

    Works(Db db) { this.db = db; }

    private List<Db.Work> listed(Predicate<Db.Work> p) { return Db.reversed(where(db.works.values(), w -> w.status == 1 && p.test(w))); }

    /** The work-list filter: 0 all, 1 works and comics, 2 group buys. */
    private static Predicate<Db.Work> filter(int f) { return w -> f == 0 || (f == 2) == (w.type == 1); }

    private Map<String, Object> works(List<Db.Work> ws, Server.Req r) { return Server.page(db.items(ws, db.me(r)), r); }

    private boolean matches(Db.Work w, String text) {
        if (w.title.contains(text) || w.intro.contains(text)) return true;
        for (String l : w.labels) if (db.label(l).get("label_name").toString().contains(text)) return true;
        for (String i : w.ips) if (db.ips.containsKey(i) && db.ips.get(i).name.contains(text)) return true;
        return false;
    }

    private Db.Work mine(Server.Req r, String workId) {
        Db.Work w = db.work(workId);
        if (!w.uid.equals(db.must(r).id)) throw fail("只能修改自己的作品");
        return w;
    }

    private List<String> labelsOf(Server.Req r, String key) {
        List<String> ids = where(r.list(key), db.labels::containsKey);
        if (ids.size() > 10) throw fail("最多选择10个标签");
        return ids;
    }

    private static List<Db.Pic> picList(JsonElement e) { return e == null || e.isJsonNull() ? new ArrayList<>() : Db.pics(e.isJsonArray() ? e.toString() : e.getAsString()); }

    /** The creator's words of a work or group buy: a post of type 2 linked to it. */
    private void say(Db.Work w, String text, List<Db.Pic> pics, List<String> labels) {
        Db.Post p = w.sayPost == null ? null : db.posts.get(w.sayPost);
        if (p == null && text.isEmpty() && pics.isEmpty()) return;
        if (p == null) {
            p = new Db.Post();
            p.id = db.id(); p.uid = w.uid; p.type = 2; p.workId = w.id; p.city = db.users.get(w.uid).city;
            db.posts.put(p.id, p);
            w.sayPost = p.id;
        }
        p.text = text; p.pics = pics; p.labels = labels;
        p.workIds = new ArrayList<>(List.of(w.id));
    }

    private void checkSale(Db.Work w, Server.Req r, JsonObject sale) {
        JsonObject trade = db.seed.getAsJsonObject("trade");
        if (w.isSale != 1) return;
        Db.User u = db.users.get(w.uid);
        if (u.realType == 0) throw fail("出售作品需要先完成实名认证");
        if (u.age < 18) throw fail("根据平台规则，未满18周岁不可以售卖作品");
        w.goodsId = sale == null ? r.s("goods_id") : str(sale, "goods_id");
        Map<String, Object> g = db.goods(w.goodsId);
        if (w.goodsId.isEmpty() || (int) g.get("price") == 0) throw fail("请选择销售价格和数量");
        w.price = (int) g.get("price");
        w.saleNum = sale == null ? r.i("sale_num") : (int) Db.num(sale, "sale_num");
        w.saleTime = sale == null ? r.l("sale_time") : Db.num(sale, "sale_time");
        if (w.saleNum <= 0) throw fail("请选择销售价格和数量");
        if ((long) w.price * w.saleNum > trade.get("limit_total_price").getAsLong()) throw fail("总价超出限制");
        List<String> rs = new ArrayList<>();
        if (sale == null) rs.addAll(r.list("rights_ids"));
        else if (sale.has("rights_ids")) sale.getAsJsonArray("rights_ids").forEach(x -> rs.add(x.getAsString()));
        w.rights = where(rs, db.rights::containsKey);
        if (w.rights.isEmpty()) throw fail("请选择购买权益");
    }

    /** IP rules: at most 5; can_combine 2 never with another IP, 4 with others only when the work is for sale. */
    private void checkIps(Db.Work w) {
        if (w.ips.size() > 5) throw fail("最多选择5个IP");
        if (w.ips.size() > 1) for (String i : w.ips) {
            Db.Ip ip = db.ips.get(i);
            if (ip.canCombine == 2 || (ip.canCombine == 4 && w.isSale != 1)) throw fail("IP " + ip.name + " 不允许组合创作~");
        }
    }

    void routes(Map<String, Server.Handler> m) {
        // ---- feeds and search ----
        m.put("v1/index/recommend", r -> {
            Map<String, Object> p = works(listed(w -> w.type != 2), r);
            return o("list", p.get("list"), "has_next", p.get("has_next"));
        });
        m.put("v1/index/onsale", r -> {
            List<Db.Work> ws = listed(w -> w.type != 1 && w.isSale == 1 && Db.saleStatus(w) == 2);
            boolean asc = r.s("order").equals("asc");
            Comparator<Db.Work> c = r.s("subnav_id").equals("23") ? Comparator.comparingInt(w -> w.price)
                    : r.s("subnav_id").equals("22") ? Comparator.comparingLong(w -> w.saleTime) : Comparator.comparingInt(w -> -db.likers("0", w.id).size());
            ws.sort(asc || !r.s("subnav_id").matches("22|23") ? c : c.reversed());
            return works(ws, r);
        });
        m.put("v1/index/cartoon", r -> works(listed(w -> w.type == 2), r));
        m.put("v1/index/product", r -> works(listed(w -> w.type == 1), r));
        m.put("v1/index/presale/index", r -> {
            Map<String, List<Db.Work>> hours = new TreeMap<>();
            for (Db.Work w : presale(r.s("subnav_id"), null)) hours.computeIfAbsent(new SimpleDateFormat("HH").format(w.saleTime), k -> new ArrayList<>()).add(w);
            List<Object> out = new ArrayList<>();
            hours.forEach((h, ws) -> out.add(o("hour", h, "works", db.items(ws.subList(0, Math.min(4, ws.size())), db.me(r)), "total", ws.size())));
            return o("list", out);
        });
        m.put("v1/index/presale/more", r -> works(presale(r.s("subnav_id"), r.s("hour")), r));
        m.put("v1/works/search", r -> {
            String text = r.s("search_text"), me = db.me(r);
            Map<String, Object> p = works(listed(w -> matches(w, text)), r);
            boolean first = r.page() == 1;
            List<Object> ipList = db.ips.values().stream().filter(i -> i.name.contains(text)).map(i -> db.ipInfo(i, me)).collect(Collectors.toList());
            List<Object> userList = where(db.users.values(), u -> u.status != 2 && u.nick.contains(text)).stream().map(u -> db.userSearch(u, me)).collect(Collectors.toList());
            return Server.with(p, "ip_list", first && !ipList.isEmpty() ? o("title", "相关IP", "list", ipList) : null,
                    "user_list", first && !userList.isEmpty() ? o("title", "相关用户", "list", userList) : null);
        });
        m.put("v1/groupBuy/search", r -> works(listed(w -> w.type == 1 && matches(w, r.s("search_text"))), r));
        m.put("v1/posts/search", r -> {
            String text = r.s("search_text");
            return posts(where(db.posts.values(), p -> p.text.contains(text) || p.labels.stream().anyMatch(l -> db.label(l).get("label_name").toString().contains(text))), r);
        });
        m.put("v1/search/recommend", r -> o("list", db.seed.get("hot_words")));
        m.put("v1/discovery/index", r -> {
            String me = db.me(r);
            List<Db.Ip> hot = new ArrayList<>(db.ips.values());
            hot.sort(Comparator.comparingInt(i -> -where(db.ipSubs, s -> s.endsWith("|" + i.id)).size()));
            List<Db.User> users = where(db.users.values(), u -> u.status == 1 && !u.id.equals(me));
            users.sort(Comparator.comparingInt(u -> -where(db.follows, f -> f.endsWith(">" + u.id)).size()));
            return o("activity_banner_list", db.seed.get("banners"), "ip_auth_list", ipHot(where(db.ips.values(), i -> i.authType == 1)), "ip_hot_list", ipHot(hot),
                    "label_hot_list", hotLabels().stream().map(l -> o("color", "#8EF5EF", "label_id", l, "label_name", db.label(l).get("label_name"), "pic_url", "/files/seed/label_" + l + ".png")).collect(Collectors.toList()),
                    "search_text", str(db.cfg(), "search_text"), "user_hot_list", users.stream().limit(10).map(u -> db.userHot(u, me)).collect(Collectors.toList()));
        });

        // ---- works ----
        m.put("v1/works/detail", r -> db.detail(db.work(r.s("work_id")), db.me(r)));
        m.put("v1/groupBuy/detail", r -> db.detail(db.work(r.s("work_id")), db.me(r)));
        m.put("v1/cartoon/detail", r -> db.detail(db.work(r.s("work_id")), db.me(r)));
        m.put("v1/works/otherlist", r -> {
            Db.Work w = db.work(r.s("work_id"));
            String me = db.me(r);
            Db.Ip ip = w.ips.isEmpty() ? null : db.ips.get(w.ips.get(0));
            return o("ip_works", ip == null ? null : o("name", ip.name, "list", ipWorks(listed(x -> x != w && x.ips.contains(ip.id)), me)),
                    "other_works", o("name", "创作者的其他作品", "list", ipWorks(listed(x -> x != w && x.uid.equals(w.uid)), me)));
        });
        m.put("v1/works/ip/list", r -> works(listed(w -> w.ips.contains(r.s("ip_id"))), r));
        m.put("v1/users/create/works", r -> {
            String t = r.s("target_id").isEmpty() ? db.must(r).id : r.s("target_id"), sit = r.s("situation");
            boolean own = t.equals(db.me(r)) && !sit.equals("post_works");
            return works(Db.reversed(where(db.works.values(), w -> w.uid.equals(t) && w.type != 2 && (own ? w.status != 2 : w.status == 1) && filter(r.i("work_type")).test(w))), r);
        });
        m.put("v1/users/like/works", r -> {
            String me = db.must(r).id;
            return works(listed(w -> db.liked(me, "0", w.id) == 1 && filter(r.i("work_type")).test(w)), r);
        });
        m.put("v1/works/time/list", r -> {
            List<Object> hours = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            try { c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(r.s("date"))); } catch (Exception e) { throw fail("日期格式不正确"); }
            int cap = db.cfg().get("hour_capacity").getAsInt();
            for (int h = 0; h < 24; h++, c.add(Calendar.HOUR_OF_DAY, 1)) {
                long start = c.getTimeInMillis();
                int taken = where(db.works.values(), w -> w.isSale == 1 && w.saleTime >= start && w.saleTime < start + 3600000).size();
                hours.add(start + 3600000 <= Db.now() ? 0 : taken >= cap ? 1 : 2);
            }
            return o("list", hours);
        });
        m.put("v1/works/check", r -> {
            String f = r.s("finger_print"), me = db.me(r);
            boolean taken = !where(db.works.values(), w -> !w.uid.equals(me) && w.status != 2 && w.finger.equals(f)).isEmpty();
            return o("status", taken ? 2 : 1, "reason", taken ? "该作品已被他人发布" : "");
        });
        m.put("v1/works/checkBatch", r -> {
            String me = db.must(r).id, self = r.s("work_id");
            List<Object> out = new ArrayList<>();
            for (String f : r.list("finger_print")) {
                boolean taken = !f.isEmpty() && !where(db.works.values(), w -> !w.uid.equals(me) && !w.id.equals(self) && w.status != 2 && w.pics.stream().anyMatch(p -> p.finger.equals(f))).isEmpty();
                out.add(o("finger_print", f, "status", taken ? 2 : 1, "reason_short", taken ? "图片重复" : "", "reason_long", taken ? "该图片已被他人发布，请更换图片" : "", "reason_type", taken ? 1 : 0));
            }
            return o("list", out);
        });
        m.put("v1/works/pub", r -> {
            Db.User u = db.must(r);
            Db.Work w = new Db.Work();
            w.id = db.id(); w.uid = u.id; w.hash = db.hash(w.id);
            w.title = r.s("work_title"); w.intro = r.s("intro"); w.createType = r.i("create_type"); w.aiType = r.i("ai_type");
            if (w.title.isEmpty()) throw fail("请输入标题");
            if (w.title.length() > 30) throw fail("标题最多30个字");
            w.labels = labelsOf(r, "label_ids");
            if (w.labels.isEmpty()) throw fail("请至少选择一个标签");
            w.ips = where(r.list("ip_ids"), db.ips::containsKey);
            if (w.createType == 2 && w.ips.isEmpty()) throw fail("请至少选择一个IP");
            aiContent(w, r.json.get("ai_content"));
            List<Db.Pic> all = Db.pics(r.s("pics"));
            w.pics = where(all, p -> p.type == 1);
            if (w.pics.isEmpty()) throw fail("请上传作品图片");
            w.finger = r.s("finger_print"); w.orgUrl = Db.rel(r.s("org_url"));
            w.isSale = r.i("is_sale") == 1 ? 1 : 2;
            checkIps(w);
            checkSale(w, r, null);
            db.works.put(w.id, w);
            say(w, r.s("text"), where(all, p -> p.type == 2), labelsOf(r, "labels_post"));
            return o("work_id", w.id);
        });
        m.put("v1/works/edit/show", r -> {
            Db.Work w = mine(r, r.s("work_id"));
            Db.Post say = w.sayPost == null ? null : db.posts.get(w.sayPost);
            boolean saleOpen = w.sellNum == 0;
            return o("work_id", w.id, "edit_range", o("title", part(w.title), "intro", part(w.intro),
                    "ip", part(w.ips.stream().filter(db.ips::containsKey).map(i -> db.ipTag(db.ips.get(i))).collect(Collectors.toList())),
                    "label", part(db.labelList(w.labels)), "pic", part(w.pics.isEmpty() ? null : Db.pic(w.pics.get(0))),
                    "pics", part(w.pics.stream().map(Db::pic).collect(Collectors.toList())),
                    "sale", Server.with(part(o("is_sale", w.isSale, "sale_info", o("ai_content", ai(w), "goods_info", db.goods(w.goodsId), "price", w.price, "price_show", Db.money(w.price),
                            "rights_info", db.rightList(w.rights, en -> false), "sale_num", w.saleNum, "sale_time", w.saleTime))), "can_edit", saleOpen),
                    "ai_type", part(w.aiType), "create_type", part(w.createType), "ai_content", part(ai(w)), "text", part(say == null ? "" : say.text),
                    "work_author_say", part(o("labels", say == null ? List.of() : db.labelList(say.labels), "pics", say == null ? List.of() : say.pics.stream().map(Db::pic).collect(Collectors.toList()),
                            "post_id", say == null ? "" : say.id, "post_type", 2, "text", say == null ? "" : say.text))));
        });
        m.put("v1/works/edit/submit", r -> {
            Db.Work w = mine(r, r.s("work_id"));
            if (w.editCount >= db.cfg().get("edit_limit").getAsInt()) throw fail("修改次数已用完");
            String title = r.s("title").isEmpty() ? r.s("work_title") : r.s("title");
            if (title.isEmpty()) throw fail("请输入标题");
            w.title = title; w.intro = r.s("intro");
            List<String> labels = labelsOf(r, "label_ids");
            if (labels.isEmpty()) throw fail("请至少选择一个标签");
            w.labels = labels;
            w.ips = where(r.list("ip_ids"), db.ips::containsKey);
            checkIps(w);
            if (r.i("create_type") > 0) w.createType = r.i("create_type");
            if (r.i("ai_type") > 0) w.aiType = r.i("ai_type");
            aiContent(w, r.json.get("ai_content"));
            List<Db.Pic> pics = picList(r.json.get("pics"));
            if (!pics.isEmpty()) w.pics = pics;
            JsonElement sale = r.json.get("sale");
            if (w.sellNum == 0 && sale != null && sale.isJsonObject()) {
                w.isSale = r.i("is_sale") == 1 ? 1 : 2;
                checkSale(w, r, sale.getAsJsonObject());
            }
            JsonElement s = r.json.get("work_author_say");
            if (s != null && s.isJsonObject()) {
                JsonObject j = s.getAsJsonObject();
                List<String> ls = new ArrayList<>();
                if (j.has("label_ids")) j.getAsJsonArray("label_ids").forEach(x -> { if (db.labels.containsKey(x.getAsString())) ls.add(x.getAsString()); });
                say(w, str(j, "text"), picList(j.get("pics")), ls);
            }
            w.editCount++;
            if (w.status >= 4) w.status = 3;
            return o("work_id", w.id);
        });
        m.put("v1/works/del", r -> {
            mine(r, r.s("work_id")).status = 2;
            return o();
        });
        m.put("v1/rights/config", r -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (JsonObject j : db.rights.values()) {
                if (!j.getAsJsonArray("work_types").toString().contains(r.s("work_type"))) continue;
                groups.computeIfAbsent(str(j, "right_type"), k -> new ArrayList<>()).add(unselected(db.rightList(List.of(str(j, "right_id")), en -> false).get(0)));
                names.put(str(j, "right_type"), str(j, "right_type_name"));
            }
            List<Object> list = new ArrayList<>();
            groups.forEach((t, rs) -> list.add(o("right_type", Integer.parseInt(t), "right_type_name", names.get(t), "rights", rs)));
            return o("list", list, "rights_desc", str(db.cfg(), "rights_desc"));
        });
        m.put("v1/market/trade/config", r -> {
            JsonObject t = db.seed.getAsJsonObject("trade");
            List<Object> tiers = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("tiers")) tiers.add(db.goods(str(e.getAsJsonObject(), "goods_id")));
            return o("trade_config", tiers, "limit_total_price", t.get("limit_total_price").getAsInt(), "limit_total_price_show", Db.money(t.get("limit_total_price").getAsInt()));
        });
        m.put("v1/works/config", r -> {
            JsonObject a = db.seed.getAsJsonObject("agrees");
            return o("ai", a.get("ai"), "open_sale_intro", a.get("open_sale_intro"), "original_statement", a.get("original_statement"), "sale_intro", a.get("sale_intro"), "settle", a.get("settle"));
        });

        // ---- labels and IPs ----
        m.put("v1/label/recommend", r -> o("list", db.labelList(hotLabels().subList(0, Math.min(20, hotLabels().size())))));
        m.put("v1/label/search", r -> o("list", Server.page(db.labelList(where(db.labels.keySet(), l -> db.label(l).get("label_name").toString().contains(r.s("words")))), r).get("list")));
        m.put("v1/label/add", r -> {
            db.must(r);
            String name = r.s("label_name").trim();
            if (name.isEmpty() || name.length() > 10) throw fail("标签名称为1～10个字");
            for (String l : db.labels.keySet()) if (db.label(l).get("label_name").equals(name)) return db.label(l);
            JsonObject l = new JsonObject();
            l.addProperty("label_id", db.id()); l.addProperty("label_name", name); l.addProperty("label_type", 2);
            db.labels.put(str(l, "label_id"), l);
            return db.label(str(l, "label_id"));
        });
        m.put("v1/ip/search", r -> o("list", Server.page(db.ips.values().stream().filter(i -> i.name.contains(r.s("words"))).map(db::ipTag).collect(Collectors.toList()), r).get("list")));
        m.put("v1/ip/recommend", r -> o("list", db.ips.values().stream().filter(i -> i.name.contains(r.s("search"))).limit(10).map(db::ipTag).collect(Collectors.toList())));
        m.put("v1/ip/add", r -> {
            Db.User u = db.must(r);
            String name = r.s("ip_name").trim();
            if (name.isEmpty() || name.length() > 20) throw fail("IP名称为1～20个字");
            for (Db.Ip i : db.ips.values()) if (i.name.equals(name)) return db.ipTag(i);
            Db.Ip ip = new Db.Ip();
            ip.id = db.id(); ip.name = name; ip.uid = u.id;
            db.ips.put(ip.id, ip);
            return db.ipTag(ip);
        });
        m.put("v1/ip/detail", r -> {
            Db.Ip ip = db.ips.get(r.s("ip_id"));
            if (ip == null) throw fail("IP不存在");
            return db.ipInfo(ip, db.me(r));
        });
        m.put("v1/ip/articlelist", r -> {
            Db.Ip ip = db.ips.get(r.s("ip_id"));
            List<Object> list = new ArrayList<>();
            if (ip != null) for (JsonElement e : ip.articles) list.add(Server.with(map(e), "ip_id", ip.id));
            return o("list", Server.page(list, r).get("list"));
        });
        m.put("v1/ip/follow", r -> {
            Db.User u = db.must(r);
            if (!db.ips.containsKey(r.s("ip_id"))) throw fail("IP不存在");
            if (r.i("sub_status") == 1) db.ipSubs.add(u.id + "|" + r.s("ip_id"));
            else db.ipSubs.remove(u.id + "|" + r.s("ip_id"));
            return o();
        });
        m.put("v1/ip/authlist", r -> o("list", Server.page(ipHot(where(db.ips.values(), i -> i.authType == 1)), r).get("list")));

        // ---- comics ----
        m.put("v1/cartoon/chapter/list", r -> {
            Db.Work w = db.work(r.s("work_id"));
            String me = db.me(r);
            Map<String, Object> last = db.lastChapter(w, me);
            return o("chapter_num", w.chapters.size(), "last_read", last == null ? 0 : last.get("chapter_order"),
                    "list", w.chapters.stream().map(c -> db.chapter(w, c, me)).collect(Collectors.toList()));
        });
        m.put("v1/cartoon/chapter/detail", r -> {
            Db.Work w = db.work(r.s("work_id"));
            if (w.type != 2) throw fail("漫画不存在");
            String me = db.me(r);
            int at = 0;
            Map<String, Object> last = r.s("chapter_id").isEmpty() ? db.lastChapter(w, me) : null;
            String cid = last == null ? r.s("chapter_id") : (String) last.get("chapter_id");
            for (int i = 0; i < w.chapters.size(); i++) if (w.chapters.get(i).id.equals(cid)) at = i;
            at = Math.max(0, Math.min(w.chapters.size() - 1, at + r.i("offset")));
            Db.Chapter c = w.chapters.get(at);
            boolean open = (int) db.chapter(w, c, me).get("pay_status") == 1;
            Map<String, Object> ip = db.ipInfo(db.ips.get(w.ips.get(0)), me);
            List<Object> pages = new ArrayList<>();
            for (int p = 1; open && p <= c.pages; p++) pages.add(o("pic_url", "/files/seed/" + w.id + "_" + c.order + "_" + p + ".png", "pic_scale", 0.75, "type", 0, "chapter_id", c.id, "ip_info", ip));
            return o("can_read", open, "work_id", w.id, "work_title", w.title, "chapter_id", c.id, "chapter_name", c.name, "chapter_order", c.order,
                    "has_prev", at > 0, "has_next", at < w.chapters.size() - 1, "chapter_price_show", Db.money(w.priceChapter), "chapter_price", w.priceChapter,
                    "book_price_show", Db.money(w.price), "book_price", w.price, "cover_img", c.cover, "pic_num", c.pages, "ip_info", ip, "pic_list", pages);
        });
        m.put("v1/cartoon/reading/progress/commit", r -> {
            Db.User u = db.must(r);
            Db.Work w = db.work(r.s("work_id"));
            if (w.chapters.stream().noneMatch(c -> c.id.equals(r.s("chapter_id")))) throw fail("章节不存在");
            Map<String, String> mine = db.reads.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            mine.remove(w.id);
            mine.put(w.id, r.s("chapter_id"));
            return o();
        });
        m.put("v1/cartoon/browse/history", r -> works(history(db.must(r).id), r));
        m.put("v1/cartoon/post/quote", r -> {
            String me = db.must(r).id;
            return works(r.i("quote_type") == 2 ? listed(w -> w.type == 2 && db.owned(me, w.id) != null) : history(me), r);
        });

        // ---- group buys ----
        m.put("v1/groupBuy/baseinfo", r -> db.item(db.work(r.s("work_id")), db.me(r)));
        m.put("v1/groupBuy/createList", r -> {
            String me = db.must(r).id;
            return groupList(Db.reversed(where(db.works.values(), w -> w.type == 1 && w.uid.equals(me) && w.status != 2)), r);
        });
        m.put("v1/groupBuy/joinedList", r -> {
            String me = db.must(r).id;
            List<Db.Work> ws = Db.reversed(where(db.works.values(), w -> w.type == 1 && db.owned(me, w.id) != null));
            return r.s("user_id").isEmpty() ? groupList(ws, r) : works(ws, r);
        });
        m.put("v1/groupBuy/otherList", r -> works(listed(w -> w.type == 1 && w.uid.equals(r.s("target_id"))), r));
        m.put("v1/groupBuy/show", r -> {
            Db.User u = db.must(r);
            Db.Work w = r.s("work_id").isEmpty() || r.s("work_id").equals("null") ? null : mine(r, r.s("work_id"));
            JsonObject cfg = db.cfg();
            List<String> gbRights = where(db.rights.keySet(), id -> db.rights.get(id).getAsJsonArray("work_types").toString().contains("3"));
            return o("config", o("limit", cfg.get("gb_limit"), "rights_info", db.rightList(gbRights, en -> false).stream().map(Works::unselected).collect(Collectors.toList()), "time_range", cfg.get("gb_time_range")),
                    "edit", w == null ? o("group_buy_info", o(), "reason_desc", "", "intro", "", "labels_info", List.of(), "pics", List.of(), "work_title", "")
                            : o("group_buy_info", db.groupBuy(w, u.id), "reason_desc", w.reason, "intro", w.intro, "labels_info", db.labelList(w.labels),
                            "pics", w.pics.stream().map(Db::pic).collect(Collectors.toList()), "work_title", w.title));
        });
        m.put("v1/groupBuy/pubOrEdit", r -> {
            Db.User u = db.must(r);
            boolean edit = !r.s("work_id").isEmpty();
            Db.Work w = edit ? mine(r, r.s("work_id")) : new Db.Work();
            if (edit && !db.joiners(w).isEmpty()) throw fail("已有人参团，不能修改");
            JsonObject limit = db.cfg().getAsJsonObject("gb_limit");
            String title = r.s("work_title");
            int price = r.i("price"), deposit = r.i("deposit"), num = r.i("gb_num");
            List<Db.Pic> all = Db.pics(r.s("pics"));
            if (where(all, p -> p.type != 2).isEmpty()) throw fail("请选择至少一张拼团图片");
            if (title.isEmpty()) throw fail("请输入拼团标题");
            List<String> labels = labelsOf(r, "label_ids");
            if (labels.isEmpty()) throw fail("请至少选择一个标签");
            if (price < limit.get("price_min").getAsInt() || price > limit.get("price_max").getAsInt() || deposit < 100 || deposit > price
                    || num < limit.get("gb_num_min").getAsInt() || num > limit.get("gb_num_max").getAsInt()) throw fail("请选择定价与成团人数");
            if (!db.cfg().getAsJsonArray("gb_time_range").toString().matches(".*\\b" + r.i("time_range_value") + "\\b.*") || r.i("time_range_value") == 0) throw fail("请选择拼团有效时间");
            if (!edit) {
                w.id = db.id(); w.uid = u.id; w.type = 1; w.hash = db.hash(w.id);
                db.works.put(w.id, w);
            }
            w.title = title; w.intro = r.s("intro"); w.labels = labels; w.pics = where(all, p -> p.type != 2); w.finger = r.s("finger_print");
            w.price = price; w.deposit = deposit; w.gbNum = num; w.timeRange = r.i("time_range_value"); w.isSale = 1; w.gbStatus = 1; w.created = Db.now();
            w.rights = where(r.list("rights_ids"), db.rights::containsKey);
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DAY_OF_MONTH, (int) w.timeRange + 1);
            w.deadline = c.getTimeInMillis();
            if (w.groupId == null) w.groupId = db.group(w, title, 1).id;
            else db.groups.get(w.groupId).name = title;
            say(w, r.s("text"), where(all, p -> p.type == 2), labelsOf(r, "labels_post"));
            if (edit) w.editCount++;
            if (edit && w.status >= 4) w.status = 3;
            return o("work_id", w.id);
        });
        // The platform's review staff turning a work down (status 4, 5 or 6) with a reason; its owner may then edit it.
        m.put("debug/review", r -> {
            Db.Work w = db.work(r.s("work_id"));
            w.status = r.i("status");
            w.reason = r.s("reason");
            return o();
        });
        // The group-buy creator's "制作进度" action (its H5 page calls it through the app's web bridge): the balance payment starts.
        m.put("v1/groupBuy/balance/start", r -> {
            Db.Work w = mine(r, r.s("work_id"));
            if (w.type != 1 || w.gbStatus != 2) throw fail("拼团未成功，不能开始收尾款");
            w.balanceDeadline = Db.now() + db.cfg().get("balance_days").getAsLong() * 86400000L;
            db.gbStatus(w, 3);
            return o();
        });

        // ---- posts and comments ----
        m.put("v1/posts/followlist", r -> {
            String me = db.must(r).id;
            Map<String, Object> p = posts(where(db.posts.values(), x -> db.follows.contains(me + ">" + x.uid)), r);
            List<Db.User> rec = where(db.users.values(), u -> u.status == 1 && !u.id.equals(me) && !db.follows.contains(me + ">" + u.id));
            rec.sort(Comparator.comparingInt(u -> -where(db.follows, f -> f.endsWith(">" + u.id)).size()));
            return feed(p, rec.stream().limit(10).map(u -> db.userHot(u, me)).collect(Collectors.toList()));
        });
        m.put("v1/posts/squarelist", r -> feed(posts(db.posts.values(), r), List.of()));
        m.put("v1/posts/detail", r -> db.post(post(r.s("post_id")), db.me(r)));
        m.put("v1/posts/mylist", r -> posts(where(db.posts.values(), p -> p.uid.equals(r.s("target_id"))), r));
        m.put("v1/posts/worklinklist", r -> posts(where(db.posts.values(), p -> p.workIds.contains(r.s("work_id"))), r));
        m.put("v1/posts/pub", r -> {
            Db.User u = db.must(r);
            Db.Post p = new Db.Post();
            p.id = db.id(); p.uid = u.id; p.city = u.city; p.text = r.s("text");
            p.pics = Db.pics(r.s("pics"));
            p.labels = labelsOf(r, "label_ids");
            p.workIds = where(r.list("work_ids"), id -> db.works.containsKey(id) && db.works.get(id).status == 1);
            if (p.workIds.size() > 10) throw fail("最多引用10个作品");
            if (p.workIds.stream().map(id -> db.works.get(id).type).distinct().count() > 1) throw fail("只允许同时引用一种类型的作品哦～");
            if (p.text.length() > 500) throw fail("内容最多500字");
            p.forwardId = r.s("forward_id");
            if (!p.forwardId.isEmpty()) post(p.forwardId).forwards++;
            else if (p.text.isEmpty() && p.pics.isEmpty() && p.workIds.isEmpty()) throw fail("请输入内容");
            db.posts.put(p.id, p);
            if (!p.forwardId.isEmpty()) db.notice(post(p.forwardId).uid, u.id, "forward", "转发了你的动态", p.text, "", "cytetro://post/detail?post_id=" + p.id, "");
            return o("post_id", p.id);
        });
        m.put("v1/posts/del", r -> {
            Db.Post p = post(r.s("post_id"));
            if (!p.uid.equals(db.must(r).id)) throw fail("只能删除自己的动态");
            db.posts.remove(p.id);
            db.comments.values().removeIf(c -> c.postId.equals(p.id));
            return o();
        });
        m.put("v1/posts/edit/show", r -> {
            Db.Post p = post(r.s("post_id"));
            if (!p.uid.equals(db.must(r).id)) throw fail("只能修改自己的动态");
            Db.Work w = db.works.get(p.workId);
            return o("post_id", p.id, "edit_range", o("label", part(db.labelList(p.labels)), "pic", part(p.pics.stream().map(Db::pic).collect(Collectors.toList())), "text", part(p.text)),
                    "work_info", w == null ? o() : o("is_sale", w.isSale, "pic_scale", Db.scale(w.pics.isEmpty() ? null : w.pics.get(0)), "pic_thumb", Db.cover(w), "price", w.price,
                            "price_show", Db.money(w.price), "work_id", w.id, "work_type", w.type, "work_title", w.title));
        });
        m.put("v1/posts/edit/submit", r -> {
            Db.Post p = post(r.s("post_id"));
            if (!p.uid.equals(db.must(r).id)) throw fail("只能修改自己的动态");
            p.text = r.s("text"); p.labels = labelsOf(r, "label_ids"); p.pics = picList(r.json.get("pics"));
            return o("post_id", p.id);
        });
        m.put("v1/posts/comment/list", r -> {
            String me = db.me(r);
            return Server.page(Db.reversed(where(db.comments.values(), c -> c.postId.equals(r.s("post_id")))).stream().map(c -> db.comment(c, me, 4)).collect(Collectors.toList()), r);
        });
        m.put("v1/posts/comment/add", r -> {
            Db.User u = db.must(r);
            Db.Post p = post(r.s("post_id"));
            Db.Comment c = new Db.Comment();
            c.id = db.id(); c.postId = p.id; c.uid = u.id; c.text = r.s("text");
            if (c.text.isEmpty() || c.text.length() > 500) throw fail("评论为1～500字");
            db.comments.put(c.id, c);
            db.notice(p.uid, u.id, "comment", "评论了你的动态", c.text, "", "cytetro://post/detail?post_id=" + p.id, "");
            return o("comment_id", c.id);
        });
        m.put("v1/posts/comment/reply", r -> {
            Db.User u = db.must(r);
            Db.Comment c = db.comments.get(r.s("comment_id"));
            if (c == null) throw new Server.Fail("12200002", "评论不存在");
            Db.Comment x = new Db.Comment();
            x.id = db.id(); x.postId = c.postId; x.commentId = c.id; x.uid = u.id; x.text = r.s("text");
            x.atUser = db.users.containsKey(r.s("at_user")) ? r.s("at_user") : c.uid;
            if (x.text.isEmpty() || x.text.length() > 250) throw fail("回复为1～250字");
            c.replies.add(x);
            db.notice(x.atUser, u.id, "comment", "回复了你的评论", x.text, "", "cytetro://post/detail?post_id=" + c.postId, "");
            return o("comment_reply_id", x.id);
        });
        m.put("v1/posts/comment/reply/list", r -> {
            Db.Comment c = db.comments.get(r.s("comment_id"));
            if (c == null) throw new Server.Fail("12200002", "评论不存在");
            String me = db.me(r);
            Map<String, Object> p = Server.page(c.replies.stream().map(x -> db.reply(x, me)).collect(Collectors.toList()), r);
            return o("comment_detail", db.comment(c, me, 0), "reply_list", p.get("list"), "total", c.replies.size(), "page_index", r.page());
        });
        m.put("v1/posts/comment/del", r -> {
            Db.User u = db.must(r);
            Db.Comment c = db.comments.get(r.s("comment_id"));
            if (c == null) throw new Server.Fail("12200002", "评论不存在");
            boolean postOwner = db.posts.containsKey(c.postId) && db.posts.get(c.postId).uid.equals(u.id);
            if (r.s("reply_id").isEmpty()) {
                if (!c.uid.equals(u.id) && !postOwner) throw fail("只能删除自己的评论");
                db.comments.remove(c.id);
            } else if (!c.replies.removeIf(x -> x.id.equals(r.s("reply_id")) && (x.uid.equals(u.id) || postOwner))) throw fail("只能删除自己的回复");
            return o();
        });

        // ---- likes and wishes ----
        m.put("v1/like/add", r -> like(r, true));
        m.put("v1/like/del", r -> like(r, false));
        m.put("v1/market/wish/list", r -> {
            String me = db.must(r).id;
            List<Object> list = new ArrayList<>();
            for (String k : Db.reversed(new ArrayList<>(db.wishes))) {
                Db.Work w = db.works.get(k.substring(k.indexOf('|') + 1));
                if (!k.startsWith(me + "|") || w == null || !filter(r.i("work_type")).test(w)) continue;
                if (r.s("situation").equals("post_works") && w.status != 1) continue;
                int st = Db.saleStatus(w);
                list.add(o("author", db.creator(w.uid), "left_num", Math.max(0, w.saleNum - w.sellNum), "rights", db.rightList(w.rights, en -> false), "sale_time", w.saleTime,
                        "show_msg", w.status != 1 ? "作品已失效" : st == 1 ? "即将开售" : st == 2 ? "正在出售" : st == 3 ? "已售罄" : "", "work", db.item(w, me)));
            }
            return Server.page(list, r);
        });
        m.put("v1/market/wish/add", r -> {
            Db.User u = db.must(r);
            db.wishes.add(u.id + "|" + db.work(r.s("work_id")).id);
            return o();
        });
        m.put("v1/market/wish/delete", r -> {
            db.wishes.remove(db.must(r).id + "|" + r.s("work_id"));
            return o();
        });
        m.put("v1/users/remind", r -> {
            Db.User u = db.must(r);
            Db.Work w = db.work(r.s("work_id"));
            if (Db.saleStatus(w) != 1) throw fail("作品已开售或不在售");
            db.reminds.add(u.id + "|" + w.id);
            return o();
        });
    }

    private static Map<String, Object> map(JsonElement e) {
        Map<String, Object> m = new LinkedHashMap<>();
        e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), x.getValue()));
        return m;
    }

    /** A right as the catalogue offers it, not yet chosen. */
    @SuppressWarnings("unchecked")
    private static Object unselected(Object right) { return Server.with((Map<String, Object>) right, "isSelected", false); }

    private static Map<String, Object> part(Object content) { return o("can_edit", true, "content", content, "reason", ""); }

    private static Map<String, Object> ai(Db.Work w) { return o("keyword", w.aiKeyword, "platform", w.aiPlatform); }

    private static void aiContent(Db.Work w, JsonElement e) {
        if (e != null && e.isJsonPrimitive()) e = e.getAsString().startsWith("{") ? com.google.gson.JsonParser.parseString(e.getAsString()) : null;
        if (e == null || !e.isJsonObject()) return;
        w.aiKeyword = str(e.getAsJsonObject(), "keyword");
        w.aiPlatform = str(e.getAsJsonObject(), "platform");
    }

    private List<Db.Work> presale(String day, String hour) {
        return listed(w -> w.type == 0 && w.isSale == 1 && Db.saleStatus(w) == 1 && new SimpleDateFormat("yyyy-MM-dd").format(w.saleTime).equals(day)
                && (hour == null || new SimpleDateFormat("HH").format(w.saleTime).equals(hour.length() == 1 ? "0" + hour : hour)));
    }

    private List<Object> ipWorks(List<Db.Work> ws, String me) {
        return ws.stream().limit(6).map(w -> o("is_like", db.liked(me, "0", w.id), "is_sale", w.isSale, "likes_num", db.likers("0", w.id).size(),
                "pic_scale", Db.scale(w.pics.isEmpty() ? null : w.pics.get(0)), "pic_thumb", Db.cover(w), "work_id", w.id, "work_title", w.title, "work_type", w.type)).collect(Collectors.toList());
    }

    private List<Object> ipHot(List<Db.Ip> ips) {
        return ips.stream().map(i -> o("intro", i.intro, "ip_id", i.id, "ip_name", i.name, "pic_thumb", i.thumb)).collect(Collectors.toList());
    }

    /** Labels, most used first. */
    private List<String> hotLabels() {
        List<String> ls = new ArrayList<>(db.labels.keySet());
        ls.sort(Comparator.comparingInt(l -> -(int) (db.works.values().stream().filter(w -> w.labels.contains(l)).count() + db.posts.values().stream().filter(p -> p.labels.contains(l)).count())));
        return ls;
    }

    private List<Db.Work> history(String me) {
        List<Db.Work> out = new ArrayList<>();
        for (String id : Db.reversed(new ArrayList<>(db.reads.getOrDefault(me, Map.of()).keySet()))) if (db.works.containsKey(id)) out.add(db.works.get(id));
        return out;
    }

    private Map<String, Object> groupList(List<Db.Work> ws, Server.Req r) {
        String me = db.me(r);
        return Server.page(ws.stream().map(w -> o("work_info", db.item(w, me))).collect(Collectors.toList()), r);
    }

    private Db.Post post(String id) {
        Db.Post p = db.posts.get(id);
        if (p == null) throw fail("动态不存在或已删除");
        return p;
    }

    private Map<String, Object> posts(Iterable<Db.Post> ps, Server.Req r) {
        return Server.page(db.postList(Db.reversed(where(ps, p -> db.users.get(p.uid).status != 2)), db.me(r)), r);
    }

    private Map<String, Object> feed(Map<String, Object> page, List<Object> recommend) {
        List<?> list = (List<?>) page.get("list");
        Object last = list.isEmpty() ? "" : ((Map<?, ?>) ((Map<?, ?>) list.get(list.size() - 1)).get("post_info")).get("post_id");
        return o("last_id", last, "list", list, "users_recommend_follow", list.isEmpty() ? recommend : List.of(), "has_next", page.get("has_next"));
    }

    private Object like(Server.Req r, boolean add) {
        Db.User u = db.must(r);
        String type = r.s("obj_type"), id = r.s("obj_id"), owner, what, url;
        if (!type.matches("[0-3]")) throw new Server.Fail("12200002", "不支持的点赞对象");
        if (type.equals("0")) { Db.Work w = db.work(id); owner = w.uid; what = "作品《" + w.title + "》"; url = "cytetro://work/detail?work_id=" + id; }
        else if (type.equals("1")) { Db.Post p = post(id); owner = p.uid; what = "动态"; url = "cytetro://post/detail?post_id=" + id; }
        else {
            Db.Comment c = db.comments.get(id);
            if (type.equals("3")) for (Db.Comment x : db.comments.values()) for (Db.Comment y : x.replies) if (y.id.equals(id)) c = y;
            if (c == null || (type.equals("2") != (c.commentId == null))) throw new Server.Fail("12200002", "评论不存在");
            owner = c.uid; what = type.equals("2") ? "评论" : "回复"; url = "cytetro://post/detail?post_id=" + c.postId;
        }
        if (add ? db.likers(type, id).add(u.id) : db.likers(type, id).remove(u.id))
            if (add) db.notice(owner, u.id, "like", "赞了你的" + what, "", "", url, "");
        return o("like_num", db.likers(type, id).size());
    }
}
