// The backend replacement's orders and WeChat prepay, owned copies and their rights, wallet, withdrawals and transactions.
package com.cytetro.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.cytetro.server.Db.o;
import static com.cytetro.server.Db.str;
import static com.cytetro.server.Db.where;
import static com.cytetro.server.Server.fail;

class Trade {
    private final Db db;

    Trade(Db db) { this.db = db; }

    private Db.Order order(Server.Req r, String no) {
        Db.Order o = db.orders.get(no);
        if (o == null || !o.uid.equals(db.must(r).id)) throw fail("订单不存在");
        return o;
    }

    private Map<String, Object> chainInfo(Db.Item i) {
        return o("item_id", i.itemId, "item_no", i.itemNo, "record_id", i.recordId, "user_id", i.uid, "work_id", i.workId, "auth_hash", i.hash);
    }

    private Map<String, Object> orderInfo(Db.Order o) {
        // Once paid, trade_no is built from "42" plus the order number. In WeChat Pay, the
        // transaction id is assigned by WeChat and is not derived from out_trade_no.
        return o("app_id", str(db.cfg(), "appid"), "attach", o.attach, "bank_type", o.paid > 0 ? "OTHERS" : "", "body", o.subject, "buyer_id", o.uid, "buyer_logon_id", "",
                "close_time", 0, "create_time", o.created, "fee_type", "CNY", "id", Integer.parseInt(o.no.substring(o.no.length() - 6)), "out_trade_no", o.no,
                "pay_time", o.paid, "pay_total", o.total, "pay_type", "wx", "plattype", "aphone", "product_code", "", "realip", "", "seller_email", "",
                "seller_id", db.works.get(o.workIds.get(0)).uid, "subject", o.subject, "timeout_express", "15m", "total_amount", o.total, "trade_no", o.paid > 0 ? "42" + o.no : "",
                "trade_status", o.paid > 0 ? "SUCCESS" : "NOTPAY", "trade_type", "APP", "update_time", Math.max(o.paid, o.created), "user_id", o.uid, "work_ids", o.workIds);
    }

    private Map<String, Object> orderBean(Db.Order o, String me) {
        Db.Work w = db.works.get(o.workIds.get(0));
        Db.Item i = db.items.get(o.recordId);
        Map<String, Object> goods = db.goods(w.goodsId);
        String way = o.buyWay == 1 ? "定金" : o.buyWay == 2 ? "尾款" : "全款";
        return o("author", db.creator(w.uid), "buy_num", 1, "create_time", o.created, "order_no", o.no, "record_id", o.recordId, "pay_time", o.paid,
                "rights", db.rightList(w.rights, en -> i != null && i.exercised.contains(en)), "total_price", String.valueOf(o.total),
                "total_price_show", Db.money(o.total).substring(1), "unit", goods.get("unit"), "sale_num", String.valueOf(w.saleNum), "num_show", "x1", "work_id", w.id,
                "work_info", db.item(w, me), "pic_thumb", Db.cover(w), "content_title", w.title, "price_show", Db.money(o.total),
                "alert_show", o("msg", "已支付" + way, "color", "#8EF5EF"), "buy_way", o.buyWay, "real_payment", (double) o.total,
                "show_list", List.of(o("show_name", "订单编号", "show_val", o.no, "show_style", "copy"), o("show_name", "支付方式", "show_val", "微信支付", "show_style", ""),
                        o("show_name", "支付类型", "show_val", way, "show_style", "")));
    }

    private Map<String, Object> wallet(Db.User u) {
        int minimum = db.cfg().get("minimum").getAsInt();
        return o("account", List.of(
                        o("a_type", 1, "balance", (double) u.balance, "raw_balance", (double) u.balance, "total_amount", (double) u.totalIn, "total_in", (double) u.totalIn,
                                "total_out", (double) u.totalOut, "withdraw", (double) u.totalOut, "tips", "", "intro", "", "status", 1, "user_id", u.id,
                                "create_time", u.created, "update_time", Db.now(), "id", 1),
                        o("a_type", 2, "balance", (double) u.gbIn, "raw_balance", (double) u.gbIn, "total_amount", (double) u.gbIn, "total_in", (double) u.gbIn,
                                "total_out", 0.0, "withdraw", 0.0, "tips", "", "intro", "", "status", 1, "user_id", u.id, "create_time", u.created, "update_time", Db.now(), "id", 2)),
                "total_income", (double) u.totalIn, "can_withdraw", u.balance >= minimum ? 1 : 0, "is_set_pwd", 0, "tips", "", "wallet_desc", str(db.cfg(), "wallet_desc"), "minimum", minimum);
    }

    private void checkAmount(Db.User u, int amount) {
        if (u.account == null) throw fail("请先绑定微信");
        if (amount <= 0 || amount > u.balance) throw fail("当前账户余额 " + Db.money(u.balance) + " 元，不能超出余额提现~");
        if (amount > db.cfg().get("withdraw_limit").getAsInt()) throw fail("单次提现金额不能超过 " + Db.money(db.cfg().get("withdraw_limit").getAsInt()) + " 元");
    }

    private Db.Item ownedItem(Server.Req r) {
        String me = db.me(r);
        Db.Item i = db.items.get(r.s("record_id"));
        if (i == null) for (Db.Item x : db.items.values())
            if (x.workId.equals(r.s("work_id")) && (String.valueOf(x.itemId).equals(r.s("item_id")) || String.valueOf(x.itemNo).equals(r.s("item_no")))) i = x;
        if (i == null && me != null) i = db.owned(me, r.s("work_id"));
        return i;
    }

    void routes(Map<String, Server.Handler> m) {
        m.put("v1/market/pay/channels", r -> o("list", db.seed.get("pay_channels")));
        m.put("v1/paycenter/prepay/wx", r -> {
            Db.User u = db.must(r);
            List<String> ids = r.list("work_ids");
            if (ids.isEmpty()) throw fail("请选择作品");
            int way = r.i("buy_way"), expected = 0;
            Db.Order o = new Db.Order();
            for (String id : ids) {
                Db.Work w = db.work(id);
                if (w.uid.equals(u.id)) throw fail("不能购买自己的作品");
                if (w.status != 1) throw new Server.Fail("200003", "作品暂不可购买");
                if (way == 0) {
                    if (w.type == 1) throw fail("请参团购买");
                    if (w.type == 0 && Db.saleStatus(w) != 2) throw new Server.Fail("200003", Db.saleStatus(w) == 3 ? "作品已售罄" : "作品未开售");
                    if (w.type == 2 && db.owned(u.id, w.id) != null) throw fail("你已购买该漫画");
                    expected += w.price;
                } else if (way == 1) {
                    if (w.type != 1 || w.gbStatus != 1) throw new Server.Fail("200003", "拼团已结束");
                    if (db.owned(u.id, w.id) != null) throw fail("你已参团");
                    expected += w.deposit;
                } else {
                    Db.Item i = db.owned(u.id, w.id);
                    if (w.type != 1 || w.gbStatus != 3 || i == null || i.balancePaid) throw new Server.Fail("200003", "当前不能支付尾款");
                    if (u.address == null || !u.address.get("address_id").equals(r.s("address_id"))) throw fail("请先补充收货地址哦～");
                    o.recordId = i.recordId;
                    expected += w.price - w.deposit;
                }
            }
            if (r.i("total") != expected) throw new Server.Fail("200003", "支付金额有误，请刷新后重试");
            o.no = "WX" + Db.now() + String.format("%06d", db.rnd.nextInt(1000000));
            o.uid = u.id; o.workIds = ids; o.total = expected; o.buyWay = way; o.attach = r.s("attach"); o.subject = r.s("subject"); o.addressId = r.s("address_id");
            db.orders.put(o.no, o);
            // The prepay id and nonce are both MD5 hashes of the order number, so the same order
            // number always gives the same values. With WeChat Pay, the prepay id comes back from
            // its unified-order call and the nonce is a random string.
            String nonce = Db.md5(o.no.getBytes()).substring(0, 16), prepay = "wx" + Db.md5((o.no + "prepay").getBytes());
            long ts = Db.now() / 1000;
            // The sign is just an uppercased MD5 of the prepay id, nonce and timestamp, with no
            // key. WeChat Pay signs an app payment over the sorted appid, partnerid, prepayid,
            // package, noncestr and timestamp, using the merchant's key (or an RSA private key in
            // API v3). WeChat's own check would therefore reject this value.
            return o("appid", str(db.cfg(), "appid"), "noncestr", nonce, "notify_url", "", "out_trade_no", o.no, "package", "Sign=WXPay",
                    "partnerid", str(db.cfg(), "mchid"), "prepayid", prepay, "sign", Db.md5((prepay + nonce + ts).getBytes()).toUpperCase(),
                    "time_expire", Db.now() + 900000, "timestamp", ts);
        });
        m.put("v1/paycenter/order/wx", r -> {
            Db.Order o = order(r, r.s("out_trade_no"));
            return o("mchid", str(db.cfg(), "mchid"), "out_trade_no", o.no, "order_info", orderInfo(o));
        });
        m.put("v1/market/buy/info", r -> {
            Db.Order o = order(r, r.s("out_trade_no"));
            List<Object> list = new ArrayList<>();
            if (o.paid > 0) for (Db.Item i : db.items.values())
                if (i.orderNo.equals(o.no)) list.add(o("owner", db.creator(i.uid), "work_info", db.item(db.works.get(i.workId), o.uid), "record_id", i.recordId));
            return Server.with(orderInfo(o), "list", list);
        });
        m.put("v1/paycenter/order/list", r -> {
            String me = db.must(r).id;
            int f = r.i("select_type");
            return Server.page(Db.reversed(where(db.orders.values(), o -> o.uid.equals(me) && o.paid > 0 && (f == 0 || (f == 2) == (db.works.get(o.workIds.get(0)).type == 1))))
                    .stream().map(o -> orderBean(o, me)).collect(Collectors.toList()), r);
        });
        m.put("v1/paycenter/order/detail", r -> {
            String me = db.must(r).id;
            for (Db.Order o : db.orders.values()) if (o.uid.equals(me) && o.paid > 0 && (o.recordId.equals(r.s("record_id")) || o.no.equals(r.s("record_id")))) return orderBean(o, me);
            throw fail("订单不存在");
        });

        // ---- owned copies, certificates and rights ----
        m.put("v1/users/trade/purchased/works", r -> {
            String t = r.s("target_id").isEmpty() ? db.must(r).id : r.s("target_id"), me = db.me(r);
            int f = r.i("work_type");
            List<Object> list = new ArrayList<>();
            for (Db.Item i : Db.reversed(new ArrayList<>(db.items.values()))) {
                Db.Work w = db.works.get(i.workId);
                if (i.uid.equals(t) && w.status != 2 && (f == 0 || (f == 2) == (w.type == 1))) list.add(o("chain_info", chainInfo(i), "work_info", db.item(w, me)));
            }
            return Server.page(list, r);
        });
        m.put("v1/works/chaininfo/mylist", r -> {
            Db.Item i = ownedItem(r);
            Db.Work w = db.work(i == null ? r.s("work_id") : i.workId);
            return db.chainDetail(w, i, db.me(r));
        });
        m.put("v1/works/chaininfo/payorder", r -> {
            Db.Item i = ownedItem(r);
            if (i == null) throw fail("订单不存在");
            return db.chainDetail(db.works.get(i.workId), i, db.me(r));
        });
        m.put("v1/works/original/download", r -> {
            Db.User u = db.must(r);
            Db.Work w = db.work(r.s("work_id"));
            if (!w.uid.equals(u.id) && db.owned(u.id, w.id) == null) throw fail("购买后才能下载原图");
            List<Object> pics = w.pics.stream().map(p -> o("height", p.h, "org_url", p.url, "poster", p.url, "width", p.w)).collect(Collectors.toList());
            Db.Item i = db.owned(u.id, w.id);
            if (i != null) i.exercised.add("origin_url");
            Db.Pic first = w.pics.get(0);
            return o("work_id", w.id, "work_title", w.title, "org_url", w.orgUrl.isEmpty() ? first.url : w.orgUrl, "poster", first.url, "width", first.w, "height", first.h, "pics_list", pics);
        });
        m.put("v1/works/ai/detail", r -> {
            Db.Work w = db.work(r.s("work_id"));
            return o("keyword", w.aiKeyword, "platform", w.aiPlatform);
        });
        m.put("v1/users/rights/list", r -> {
            String me = db.must(r).id;
            List<Object> list = new ArrayList<>();
            for (Db.Item i : Db.reversed(where(db.items.values(), x -> x.uid.equals(me)))) {
                Db.Work w = db.works.get(i.workId);
                list.add(o("rights", db.rightList(w.rights, i.exercised::contains), "work_info", db.item(w, me), "chain_info", chainInfo(i)));
            }
            return Server.with(Server.page(list, r), "total", list.size());
        });
        m.put("v1/im/join", r -> {
            Db.User u = db.must(r);
            Db.Item i = db.owned(u.id, r.s("work_id"));
            Db.Group g = db.groups.get(r.s("right_en_name"));
            if (i == null || g == null || !g.bizId.equals(i.workId)) throw fail("你还没有该权益");
            db.join(g, u.id);
            i.exercised.add("bookfans_group");
            return o("right_en_name", "bookfans_group", "group_id", g.id);
        });

        // ---- wallet and withdrawals (the WeChat payout is not made: a withdrawal stays in progress) ----
        m.put("v1/users/personal/wallets", r -> wallet(db.must(r)));
        m.put("v1/paycenter/withdraw/check", r -> {
            Db.User u = db.must(r);
            boolean can = u.balance >= db.cfg().get("minimum").getAsInt();
            return o("can_withdraw", can ? 1 : 0, "verified", u.verified == 1 ? 1 : 0, "reason", can ? "" : "余额不足，暂不能提现", "proto", db.seed.get("withdraw_proto"));
        });
        m.put("v1/paycenter/withdraw/verified", r -> {
            Db.User u = db.must(r);
            if (u.realType == 0) throw fail("请先完成实名认证");
            String front = Db.rel(r.s("id_card_front")), back = Db.rel(r.s("id_card_back"));
            if (!db.files.containsKey(front.replaceFirst("^/files/", "")) || !db.files.containsKey(back.replaceFirst("^/files/", ""))) throw fail("请上传身份证正反面照片");
            u.idFront = front; u.idBack = back; u.verified = 1;
            return o("success", true);
        });
        m.put("v1/paycenter/withdraw/verified/check", r -> o("status", db.must(r).verified));
        m.put("v1/paycenter/withdraw/channel", r -> {
            Db.User u = db.must(r);
            return o("balance", (double) u.balance, "channels", List.of(o("channel_name", "WECHAT", "account_info", u.account, "limit", db.cfg().get("withdraw_limit").getAsInt())));
        });
        m.put("v1/paycenter/withdraw/bind", r -> {
            Db.User u = db.must(r);
            if (!r.s("channel").equals("WECHAT") || r.s("account_number").isEmpty()) throw fail("绑定失败");
            u.account = o("account_id", db.id(), "account_name", r.s("account_name"), "account_number", r.s("account_number"), "account_icon", r.s("icon"), "channel_name", "WECHAT");
            return u.account;
        });
        m.put("v1/paycenter/withdraw/unbind", r -> {
            Db.User u = db.must(r);
            if (u.account == null || !u.account.get("account_id").equals(r.s("account_id"))) throw fail("未绑定该账户");
            u.account = null;
            return o("success", true);
        });
        m.put("v1/paycenter/withdraw/amount/check", r -> {
            checkAmount(db.must(r), r.i("amount"));
            return o("success", true);
        });
        m.put("v1/paycenter/withdraw/apply", r -> {
            Db.User u = db.must(r);
            int amount = r.i("amount");
            checkAmount(u, amount);
            if (u.verified != 1) throw fail("请先完成身份验证");
            if (db.smsChecked.getOrDefault(u.phone, 0L) < Db.now()) throw fail("请先完成短信验证");
            db.smsChecked.remove(u.phone);
            u.balance -= amount;
            u.totalOut += amount;
            Db.Trans t = db.transaction(u.id, 4, -amount, "提现到微信", null);
            t.status = 2;
            return o("tans_id", t.id);
        });
        m.put("v1/paycenter/transaction/list", r -> {
            String me = db.must(r).id;
            return Server.page(Db.reversed(where(db.trans, t -> t.uid.equals(me))).stream().map(t -> o("content_id", t.contentId, "content_title", t.title,
                    "create_time", t.created, "pic_thumb", t.pic, "price_show", (t.amount >= 0 ? "+" : "-") + Db.money(Math.abs(t.amount)), "progress_name", stage(t),
                    "show_msg", stage(t), "status", t.status, "trans_id", t.id, "trans_type", t.type)).collect(Collectors.toList()), r);
        });
        m.put("v1/paycenter/transaction/detail", r -> {
            String me = db.must(r).id;
            for (Db.Trans t : db.trans) if (t.id.equals(r.s("trans_id")) && t.uid.equals(me)) {
                List<Object> steps = new ArrayList<>(List.of(o("progress_name", t.type == 4 ? "提交申请" : "交易创建", "occur_time", t.created, "alert_msg", "")));
                steps.add(o("progress_name", stage(t), "occur_time", t.status == 1 ? t.created : 0, "alert_msg", t.status == 2 ? "微信处理中，请耐心等待" : ""));
                return o("content_title", t.title, "price_show", (t.amount >= 0 ? "+" : "-") + Db.money(Math.abs(t.amount)), "pic_thumb", t.pic, "show_msg", stage(t), "trans_id", t.id,
                        "show_list", List.of(o("show_name", "交易单号", "show_val", t.id, "url", ""), o("show_name", "交易时间", "show_val", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(t.created), "url", "")),
                        "progress", o("progress_title", t.title, "current_stage", t.status == 1 ? 2 : 1, "list_show_type", 1, "list", steps));
            }
            throw fail("交易不存在");
        });
    }

    private static String stage(Db.Trans t) {
        return t.status == 2 ? "处理中" : t.type == 1 ? "已到账" : t.type == 2 ? "支付成功" : t.type == 3 ? "已退回" : "已完成";
    }
}
