// The backend replacement's accounts, profiles, follows, addresses, messages, config, reports and uploads.
package com.cytetro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.cytetro.server.Db.o;
import static com.cytetro.server.Db.str;
import static com.cytetro.server.Db.where;
import static com.cytetro.server.Server.fail;

class Accounts {
    private final Db db;

    Accounts(Db db) { this.db = db; }

    private Db.User byPhone(String phone) {
        for (Db.User u : db.users.values()) if (u.phone.equals(phone) && u.status != 2) return u;
        return null;
    }

    /** A code is good when it is the one last sent to the phone, or the phone passed check_verifycode lately. */
    private void code(String phone, String code) {
        if (!code.isEmpty() && code.equals(db.smsCodes.get(phone))) return;
        if (db.smsChecked.getOrDefault(phone, 0L) > Db.now()) return;
        throw new Server.Fail("900002", "验证码错误");
    }

    private Map<String, Object> phoneBean(String phone, String code) {
        return o("phone", phone, "code", code, "re_send_duration", 60000, "duration", 300, "off_res", 0);
    }

    private Db.User register(String phone, String city) {
        Db.User u = new Db.User();
        u.id = db.id(); u.phone = phone; u.city = city; u.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        db.users.put(u.id, u);
        return u;
    }

    void routes(Map<String, Server.Handler> m) {
        // ---- accounts ----
        m.put("v1/users/send_verifycode", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            String code = String.format("%06d", db.rnd.nextInt(1000000));
            db.smsCodes.put(phone, code);
            // The code is only written to this server's log, not sent as an SMS, so a tester reads
            // it there. It stays valid until a later send for the same phone replaces it or a code
            // login removes it.
            Server.log("SMS code for " + phone + ": " + code);
            return phoneBean(phone, "");
        });
        m.put("v1/users/check_verifycode", r -> {
            String phone = r.s("phone");
            if (!r.s("verif_code").equals(db.smsCodes.get(phone))) throw new Server.Fail("900002", "验证码错误");
            db.smsChecked.put(phone, Db.now() + 600000);
            return phoneBean(phone, r.s("verif_code"));
        });
        m.put("v1/users/registry_login", r -> {
            String type = r.s("account_type"), phone = r.s("phone"), token = r.s("token");
            if (type.equals("one_key")) {
                if (token.isEmpty()) throw fail("一键登录失败");
                // No login service is asked for the number. The phone is built from the token's
                // hash, "19" plus nine digits, so the same token always reaches the same account.
                // For example, a hash of -5 gives 5, padded to 000000005, so the phone is
                // 19000000005.
                phone = "19" + String.format("%09d", Math.abs((long) token.hashCode()) % 1000000000L);
            } else if (!token.isEmpty()) {
                if (!token.equals(db.smsCodes.get(phone))) throw new Server.Fail("900002", "验证码错误");
                db.smsCodes.remove(phone);
            } else {
                Db.User found = byPhone(phone);
                if (found == null || found.pwd.isEmpty() || !found.pwd.equals(r.s("password"))) throw fail("手机号或密码错误");
            }
            Db.User found = byPhone(phone), u = found == null ? register(phone, r.s("city")) : found;
            if (u.status == 4) throw fail("账号已被封禁");
            return db.login(u, found == null, r.i("duration"));
        });
        // The token service's refresh; its interface is missing in the app, so the path is this server's choice.
        m.put("v1/users/refresh_token", r -> {
            String uid = db.refreshTokens.remove(r.s("refresh_token"));
            if (uid == null) throw new Server.Fail("900003", "登录已失效，请重新登录");
            Map<String, Object> l = db.login(db.users.get(uid), false, r.i("duration"));
            return o("access_token", l.get("access_token"), "refresh_token", l.get("refresh_token"), "expires_at", l.get("expires_at"));
        });
        m.put("v1/users/account/change_phone", r -> {
            Db.User u = db.must(r);
            String phone = r.s("new_phone");
            code(phone, r.s("verif_code"));
            if (byPhone(phone) != null) throw fail("该手机号已被绑定");
            u.phone = phone;
            return o("phone", phone, "new_phone", phone);
        });
        m.put("v1/users/account/close", r -> {
            Db.User u = db.must(r);
            code(u.phone, r.s("verif_code"));
            u.status = 2;
            db.tokens.values().removeIf(t -> t[0].equals(u.id));
            db.refreshTokens.values().removeIf(u.id::equals);
            return phoneBean(u.phone, "");
        });
        m.put("v1/users/change/password", r -> {
            String phone = r.s("phone");
            code(phone, r.s("verif_code"));
            Db.User found = byPhone(phone);
            if (found == null) throw fail("该手机号未注册");
            if (!r.s("pwd").matches(".{6,20}")) throw fail("密码格式不正确");
            found.pwd = r.s("pwd");
            return phoneBean(phone, "");
        });

        // ---- profiles and follows ----
        m.put("v1/users/personal/info", r -> {
            Db.User u = db.user(r.s("target_id"));
            int likes = 0;
            for (Db.Work w : db.works.values()) if (w.uid.equals(u.id)) likes += db.likers("0", w.id).size();
            for (Db.Post p : db.posts.values()) if (p.uid.equals(u.id)) likes += db.likers("1", p.id).size();
            return o("fans_num", where(db.follows, f -> f.endsWith(">" + u.id)).size(), "follow_num", where(db.follows, f -> f.startsWith(u.id + ">")).size(),
                    "likes_num", likes, "works_num", where(db.works.values(), w -> w.uid.equals(u.id) && w.type != 1 && w.status != 2).size(),
                    "group_buy_num", where(db.works.values(), w -> w.uid.equals(u.id) && w.type == 1 && w.status != 2).size(), "user_info", db.userInfo(u));
        });
        m.put("v1/users/personal/config", r -> {
            String me = db.me(r);
            Db.User u = me == null ? new Db.User() : db.users.get(me);
            return o("is_show_right", where(db.items.values(), i -> i.uid.equals(me)).isEmpty() ? 0 : 1,
                    "relation", db.relation(me, r.s("target_id")),
                    "wallet", o("balance", u.balance, "intro", "", "password", "", "status", 1, "total_amount", (double) u.totalIn, "total_in", (double) u.totalIn,
                            "total_out", (double) u.totalOut, "user_id", me == null ? "" : me));
        });
        m.put("v1/users/change/info", r -> {
            Db.User u = db.must(r);
            for (String f : new String[]{"nickname", "head_photo", "intro", "age", "gender"}) {
                String v = r.s(f);
                if (v.isEmpty()) continue;
                switch (f) {
                    case "nickname": if (v.length() > 10) throw fail("昵称最多10个字"); u.nick = v; break;
                    case "head_photo": u.head = v = Db.rel(v); break;
                    case "intro": if (v.length() > 30) throw fail("简介最多30个字"); u.intro = v; break;
                    case "age": u.age = Integer.parseInt(v); break;
                    default: u.gender = Integer.parseInt(v);
                }
                int times = where(u.changes, c -> c.get("field").equals(f)).size() + 1;
                u.changes.add(o("field", f, "status", 1, "content", v, "audit_result", "", "change_time", Db.now(), "modify_times", times,
                        "time_str", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "user_id", u.id));
            }
            return o("user_id", u.id);
        });
        m.put("v1/users/change/process", r -> o("list", Db.reversed(db.must(r).changes)));
        m.put("v1/users/search", r -> {
            String me = db.me(r), text = r.s("search_text");
            return Server.page(where(db.users.values(), u -> u.status != 2 && u.nick.contains(text)).stream().map(u -> db.userSearch(u, me)).collect(Collectors.toList()), r);
        });
        m.put("v1/users/follow/add", r -> {
            Db.User me = db.must(r), t = db.user(r.s("target_id"));
            if (me == t) throw new Server.Fail("12000001", "不能关注自己");
            if (t.status == 2) throw new Server.Fail("12100003", "该用户已注销");
            if (db.follows.add(me.id + ">" + t.id))
                db.notice(t.id, me.id, "follow", "关注了你", "", "", "cytetro://user/info?user_id=" + me.id, Server.GSON.toJson(o("relation", db.relation(t.id, me.id))));
            return o("user_id", me.id, "target_id", t.id, "relation", db.relation(me.id, t.id));
        });
        m.put("v1/users/follow/delete", r -> {
            Db.User me = db.must(r), t = db.user(r.s("target_id"));
            db.follows.remove(me.id + ">" + t.id);
            return o("user_id", me.id, "target_id", t.id, "relation", db.relation(me.id, t.id));
        });
        m.put("v1/users/follow/list", r -> follows(r, true));
        m.put("v1/users/fans/list", r -> follows(r, false));
        m.put("v1/users/multi/info", r -> {
            List<String> ids = r.list("user_ids");
            if (ids.isEmpty()) ids = r.list("userIdList");
            return o("list", ids.stream().filter(db.users::containsKey).map(id -> db.userInfo(db.users.get(id))).collect(Collectors.toList()));
        });
        m.put("v1/users/setting/recommend", r -> {
            Db.User u = db.must(r);
            u.onOff = r.i("on_off");
            return o("user_id", u.id, "on_off", u.onOff);
        });
        m.put("v1/users/realname/registry", r -> {
            Db.User u = db.must(r);
            String cert = r.s("cert_no").toUpperCase(), name = r.s("real_name");
            if (!cert.matches("\\d{17}[\\dX]")) throw fail("身份证格式不正确");
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw fail("姓名格式不正确");
            if (u.realType > 0) throw fail("您已经完成实名认证");
            Calendar birth = Calendar.getInstance(), today = Calendar.getInstance();
            // Only the formats are checked and no identity service is consulted. The age comes
            // from the birth date in characters 7 to 14 of the number and is one less while this
            // year's birthday is still ahead. For example, a birth date in March with today in
            // January takes a year off.
            birth.set(Integer.parseInt(cert.substring(6, 10)), Integer.parseInt(cert.substring(10, 12)) - 1, Integer.parseInt(cert.substring(12, 14)));
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
            u.realType = 1; u.certNo = cert; u.realName = name; u.age = age;
            int t = (int) (Db.now() / 1000);
            return o("cert_no", mask(cert), "finish_time", t, "image_cert", r.s("image_cert"), "name", name, "open_id", "", "phone", u.phone, "reason", "",
                    "start_time", t, "status", 1, "user_id", u.id, "age", age);
        });
        m.put("v1/users/realname/registry/info", r -> {
            Db.User u = db.must(r);
            return o("cert_no", mask(u.certNo), "finish_time", 0, "real_name", u.realName, "start_time", 0, "status", u.realType > 0 ? 1 : 0, "user_id", u.id, "age", u.age);
        });
        m.put("v1/users/address/list", r -> {
            Db.User u = db.must(r);
            return o("list", u.address == null ? List.of() : List.of(u.address));
        });
        m.put("v1/users/address/add", r -> address(r, false));
        m.put("v1/users/address/update", r -> address(r, true));

        // ---- messages ----
        m.put("v1/im/getchatmsgs", r -> {
            Db.User u = db.must(r);
            long after = r.s("last_id").matches("\\d+") ? Long.parseLong(r.s("last_id")) : 0, mark = u.mark.matches("\\d+") ? Long.parseLong(u.mark) : 0;
            List<Db.Msg> mine = where(db.msgs, x -> x.to.equals(u.id) && x.seq > after);
            List<Db.Msg> page = mine.subList(0, Math.min(mine.size(), r.size()));
            return o("has_more", mine.size() > page.size() ? 1 : 0, "last_id", page.isEmpty() ? "" : String.valueOf(page.get(page.size() - 1).seq),
                    "msg_list", page.stream().map(x -> o("content", x.content, "image", "", "jump_url", "", "last_id", String.valueOf(x.seq), "msg_id", String.valueOf(x.seq),
                            "msg_type", x.msgType, "sender_id", x.sender, "target_id", x.target, "timestamp", x.ts, "type", x.type)).collect(Collectors.toList()),
                    "target_id", u.id, "version", "1", "unread_num", where(db.msgs, x -> x.to.equals(u.id) && x.seq > mark).size());
        });
        m.put("v1/im/mark", r -> {
            db.must(r).mark = r.s("last_id");
            return o();
        });
        m.put("v1/im/sendmsg", r -> {
            Db.User u = db.must(r);
            String target = r.s("target_id"), text = r.s("payload");
            if (text.isEmpty()) throw fail("消息不能为空");
            Db.Msg sent;
            if (r.i("target_type") == 2) {
                Db.Group g = db.groups.get(target);
                if (g == null || g.status != 1) throw new Server.Fail("100001", "群聊已解散");
                if (!g.members.contains(u.id)) throw new Server.Fail("100000", "你已不在该群聊中");
                sent = null;
                for (String to : g.members) if (!to.equals(u.id)) sent = db.send(to, 2, r.s("payload_type"), u.id, g.id, text);
                if (sent == null) sent = db.send("", 2, r.s("payload_type"), u.id, g.id, text);
            } else {
                Db.User t = db.user(target);
                if (t.status == 2 || t.status == 4) throw new Server.Fail("100000", "对方账号状态异常，消息无法送达");
                sent = db.send(t.id, 1, r.s("payload_type"), u.id, t.id, text);
            }
            return o("c_msg_id", r.i("c_msg_id"), "last_id", String.valueOf(sent.seq));
        });
        m.put("v1/im/group/info", r -> {
            List<String> ids = r.list("group_ids");
            if (ids.isEmpty()) ids = r.list("groupIdList");
            return o("list", ids.stream().filter(db.groups::containsKey).map(db.groups::get).map(g -> o("group_id", g.id, "group_name", g.name, "biz_id", g.bizId,
                    "master_id", g.master, "avatar", g.avatar, "group_type", g.type, "biz_content", "", "status", g.status, "user_count", g.members.size())).collect(Collectors.toList()));
        });
        m.put("v1/im/bind", r -> {
            String me = db.me(r);
            if (me != null) db.users.get(me).clientId = r.s("client_id");
            return "ok";
        });

        // ---- config, pages, share, reports ----
        m.put("v1/config/android", r -> db.seed.get("android"));
        m.put("v1/config/agrees", r -> db.seed.get("agrees"));
        m.put("v1/index/navbar", r -> {
            if (!r.s("super_navid").equals("calendar")) return db.seed.get("nav");
            List<Object> days = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                days.add(o("icon", "", "id", day, "first_name", "calendar", "scheme_url", "", "title", day));
            }
            return o("default", ((Map<?, ?>) days.get(0)).get("id"), "list", days);
        });
        m.put("v1/share/channel", r -> {
            String id = r.s("obj_id");
            Db.Work w = db.works.get(id);
            Db.Post p = db.posts.get(id);
            Map<String, Object> info = o("title", w != null ? w.title : p != null ? db.users.get(p.uid).nick + " 的动态" : "", "desc", w != null ? w.intro : p != null ? p.text : "",
                    "pic_url", w != null ? Db.cover(w) : p != null && !p.pics.isEmpty() ? p.pics.get(0).url : "",
                    "jump_url", "/page/share?obj_type=" + r.s("obj_type") + "&obj_id=" + id, "obj_id", id, "obj_type", r.i("obj_type"), "status", w != null || p != null ? 1 : 0);
            return o("channel_list", db.seed.get("share_channels"), "share_info", info);
        });
        m.put("v1/report/reason/list", r -> db.seed.getAsJsonObject("report_reasons").get(r.s("obj_type")));
        m.put("v1/report/feedback/problem/list", r -> o("list", db.seed.get("feedback_types"), "service_contact", str(db.cfg(), "service_contact")));
        m.put("v1/report/add", r -> {
            Db.User u = db.must(r);
            if (r.s("report_reason").isEmpty()) throw fail("请选择举报原因");
            db.reports.add(o("kind", "report", "user_id", u.id, "obj_type", r.i("obj_type"), "obj_id", r.s("obj_id"), "report_obj", r.s("report_obj"),
                    "report_reason", r.s("report_reason"), "report_desc", r.s("report_desc"), "report_pics", r.s("report_pics"), "time", Db.now()));
            return o();
        });
        m.put("v1/report/feedback", r -> {
            Db.User u = db.must(r);
            if (r.s("desc").length() < 10) throw fail("请填写10字以上的描述");
            db.reports.add(o("kind", "feedback", "user_id", u.id, "phone", r.s("phone"), "feedback_type", r.s("feedback_type"), "desc", r.s("desc"), "pics", r.s("pics"), "time", Db.now()));
            return o();
        });
        m.put("v1/appeal/add", r -> {
            Db.User u = db.must(r);
            if (r.s("desc").length() < 10) throw fail("请填写10字以上的描述");
            db.reports.add(o("kind", "appeal", "user_id", u.id, "appeal_type", r.s("appeal_type"), "appeal_objectid", r.s("appeal_objectid"), "phone", r.s("phone"),
                    "original_notify", r.s("original_notify"), "desc", r.s("desc"), "pics", r.s("pics"), "time", Db.now()));
            db.notice(u.id, null, "appeal", "申诉已提交", "我们已收到您的申诉，会尽快反馈给您", "", "", "");
            return o();
        });

        // ---- uploads: STS for PutObject to this server's "files" bucket; a file already stored under its fingerprint is not sent again ----
        m.put("v1/oss/getSts", r -> sts(r, "pic_type"));
        m.put("v1/oss/getFileSts", r -> sts(r, "file_type"));
    }

    private static String mask(String cert) { return cert.length() < 18 ? cert : cert.substring(0, 3) + "***********" + cert.substring(14); }

    private Object follows(Server.Req r, boolean following) {
        String me = db.me(r), t = db.user(r.s("target_id")).id;
        List<Object> out = new ArrayList<>();
        for (String f : Db.reversed(new ArrayList<>(db.follows))) {
            String[] ab = f.split(">");
            if ((following ? ab[0] : ab[1]).equals(t)) out.add(db.userSearch(db.users.get(following ? ab[1] : ab[0]), me));
        }
        return Server.page(out, r);
    }

    private Object address(Server.Req r, boolean update) {
        Db.User u = db.must(r);
        String name = r.s("consignee_name"), phone = r.s("consignee_phone"), detail = r.s("address_detail");
        if (name.isEmpty() || name.length() > 20) throw fail("请输入收货人姓名");
        if (phone.isEmpty() || phone.length() > 11) throw fail("请输入收货手机号");
        if (detail.isEmpty() || detail.length() > 100) throw fail("请输入收货详细地址");
        if (update && (u.address == null || !u.address.get("address_id").equals(r.s("address_id")))) throw fail("地址不存在");
        String id = update ? r.s("address_id") : db.id();
        u.address = o("address_id", id, "user_id", u.id, "address_type", 1, "consignee_name", name, "consignee_phone", phone, "address_detail", detail,
                "create_time", String.valueOf(Db.now()));
        return o();
    }

    private Object sts(Server.Req r, String typeKey) {
        Db.User u = db.must(r);
        List<Object> out = new ArrayList<>();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String expiration = utc.format(new Date(Db.now() + 3600000));
        JsonElement files = r.json.get("files");
        if (files == null || !files.isJsonArray()) throw fail("没有要上传的文件");
        for (JsonElement e : files.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            String name = str(f, "file_name"), finger = str(f, "finger_print");
            String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}$") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            String key = (typeKey.equals("file_type") ? "idcard/" : "") + (finger.isEmpty() ? db.id() : finger) + ext;
            // These are not credentials issued by a cloud storage service. The key id is "STS."
            // plus the user id, the secret and token are MD5 digests built from the object key,
            // and the endpoint is this server at the request's host. file_status is "1" when the
            // key is already stored and "2" otherwise.
            out.add(o("access_key_id", "STS." + u.id, "access_key_secret", Db.md5(key.getBytes()), "bucket", "files", "callback_url", "",
                    "endpoint", "http://" + r.host, "expiration", expiration, "file_status", db.files.containsKey(key) ? "1" : "2", "file_uri", key,
                    "finger_print", finger, "security_token", Db.md5((u.id + key).getBytes()), "file_name", name));
        }
        return o("list", out);
    }
}
