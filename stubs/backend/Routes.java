/*
 * Routes of the backend stand-in (see BackendServer): each answer is computed from the in-memory state and the
 * request, in the JSON shape that the app's request class parses. Paths are those the request classes build.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import backend.BackendServer.Call;

final class Routes {
    private static final String P = "/platform/v1/";
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final int NO_MONEY = 104;
    private static final int CP_NO_MONEY = 129;
    /** Fields of a user that others may see. */
    private static final String[] PUBLIC = {"uid", "nickname", "avatar", "gender", "age", "location", "online_status",
            "name_verified", "people_verified", "signature", "height", "marriage", "hometown", "intent", "level_plate",
            "not_disturb", "chat_type", "photos", "video", "live_id", "live_type", "is_accompany", "is_matchmaker", "education", "work", "income"};
    /** Fields the signed-in user may change through user/update. */
    private static final String[] EDITABLE = {"nickname", "avatar", "age", "location", "signature", "height",
            "marriage", "hometown", "intent", "not_disturb", "education", "work", "income"};

    private Routes() {
    }

    static void register(BackendServer s) {
        // ---- configuration
        s.route(P + "config/global", c -> {
            JsonObject g = sub(c.state, "config").deepCopy();
            g.addProperty("timestamp", now());
            return g;
        });
        s.route(P + "config/property", c -> sub(c.state, "property"));
        s.route(P + "config/page", c -> {
            JsonElement page = sub(c.state, "pages").get(c.param("en_name", ""));
            return page instanceof JsonObject ? page : BackendServer.error(404, "没有相关配置");
        });
        s.route(P + "user/permission", c -> {
            JsonObject all = sub(c.state, "permissions"), value = new JsonObject();
            JsonElement keys = c.json("keys");
            for (JsonElement k : keys != null && keys.isJsonArray() ? keys.getAsJsonArray() : keysOf(all)) {
                if (all.has(k.getAsString())) value.add(k.getAsString(), all.get(k.getAsString()));
            }
            return obj("value", value);
        });
        s.route(P + "app/upgrade", c -> {
            JsonObject up = sub(c.state, "upgrade");
            return num(up, "version_code") > c.intParam("version_code", 0) ? up : new JsonObject();
        });

        // ---- sign-in (plain stand-in: the seeded account signs in with a fresh token)
        s.route(P + "login/onekey", c -> {
            JsonObject me = me(c);
            me.addProperty("logged_off", false);
            c.state.addProperty("token", "tk-" + nextId(c.state));
            JsonObject answer = pub(me);
            answer.addProperty("token", c.state.get("token").getAsString());
            return answer;
        });
        s.route(P + "login/logout", c -> {
            c.state.remove("token");
            return obj("uid", str(me(c), "uid"));
        });

        // ---- users
        s.route(P + "user/detail", c -> withUser(c, "uid", u -> detail(c, u)));
        s.route(P + "user/simple", c -> withUser(c, "uid",
                u -> obj("uid", str(u, "uid"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"), "status", flag(u, "logged_off") ? 5 : flag(u, "banned") ? 2 : num(u, "online_status"))));
        s.route(P + "user/update", c -> {
            JsonObject me = me(c);
            for (String key : EDITABLE) {
                if (c.body != null && c.body.has(key)) me.add(key, c.body.get(key));
            }
            return detail(c, me);
        });
        s.route(P + "user/search", c -> {
            String keyword = c.param("keyword", "");
            return obj("users", users(c, u -> str(u, "uid").equals(keyword) || String.valueOf(str(u, "nickname")).contains(keyword), Routes::pub));
        });
        s.route(P + "user/account/states", c -> {
            JsonArray states = new JsonArray();
            for (String uid : c.param("uids", "").split(",")) {
                JsonObject u = user(c.state, uid);
                if (u != null) states.add(obj("uid", uid, "is_blocked", flag(u, "blocked"), "is_blocked_passive", flag(u, "blocks_me"),
                        "live_id", str(u, "live_id"), "live_type", u.get("live_type"),
                        "relation_status", flag(u, "follow") ? (flag(u, "fans") ? 2 : 1) : (flag(u, "fans") ? 3 : 0)));
            }
            return obj("states", states);
        });
        s.route(P + "user/profile/list", c -> {
            JsonArray uids = new JsonArray();
            for (JsonObject u : feed(c, c.intParam("type", 0), null)) uids.add(str(u, "uid"));
            return obj("uids", uids);
        });
        s.route(P + "user/remind", c -> {
            long start = c.intParam("start", 0);
            return obj("online", users(c, u -> num(u, "online_status") == 1 && (flag(u, "follow") || flag(u, "fans")),
                            u -> obj("operate_by", pub(u), "timestamp", now(), "sub_type", 0)),
                    "visitors", since(c, "visits", start, 1), "dashan", since(c, "hellos", start, null));
        });
        s.route(P + "user/verify/face", c -> {
            String order = "face-" + nextId(c.state), nonce = Long.toHexString(RANDOM.nextLong());
            JsonObject face = obj("face_id", "fid-" + order, "order_no", order, "nonce", nonce,
                    "sign", sha1(str(me(c), "uid") + order + nonce));
            arr(c.state, "faceOrders").add(face);
            return face;
        });
        s.route(P + "user/verify/realname", c -> {
            String id = c.param("id_number", "");
            if (!id.matches("\\d{17}[\\dXx]") || c.param("name", "").isEmpty()) return BackendServer.error(400, "姓名或身份证号不正确");
            me(c).addProperty("name_verified", true);
            return detail(c, me(c));
        });
        s.route(P + "user/tags", c -> {
            JsonArray mine = arr(me(c), "tags");
            return obj("tags", map(arr(c.state, "tags"), t -> obj("key", str(t, "key"), "text", str(t, "text"),
                    "selected", mine.contains(t.get("key")))));
        });
        s.route(P + "user/tags/update", c -> {
            JsonElement tags = c.json("tags");
            me(c).add("tags", tags != null && tags.isJsonArray() ? tags : new JsonArray());
            return obj("tags", me(c).get("tags"));
        });
        s.route(P + "user/privacy", c -> sub(me(c), "privacy"));
        s.route(P + "user/privacy/update", c -> {
            JsonObject privacy = sub(me(c), "privacy");
            for (String key : new String[]{"free_gift_confirm", "message_notice"}) {
                if (c.body != null && c.body.has(key)) privacy.add(key, c.body.get(key));
            }
            return privacy;
        });
        s.route(P + "user/cp/state", c -> withUser(c, "uid", u -> obj("cp", cpCard(c.state, u))));
        s.route(P + "user/profile/extra", c -> {
            int count = count(arr(c.state, "dynamics"), d -> c.param("uid", "").equals(str(d, "uid")));
            return obj("dynamic_count", count, "switch_tab", count > 0);
        });
        s.route(P + "user/block/state", c -> withUser(c, "uid", u -> obj("blocked", flag(u, "blocked"), "reportable", !flag(u, "reported"))));
        s.route(P + "user/block", c -> relation(c, "uid", "blocked", true));
        s.route(P + "user/unblock", c -> relation(c, "uid", "blocked", false));
        s.route(P + "user/report", c -> {
            JsonObject u = user(c.state, c.param("uid", ""));
            if (u == null) return BackendServer.error(404, "用户不存在");
            if (flag(u, "reported")) return BackendServer.error(400, "已经举报过了");
            u.addProperty("reported", true);
            return record(c, "reports");
        });
        s.route(P + "user/violation", c -> record(c, "reports"));
        s.route(P + "user/feedback", c -> c.param("content", "").trim().isEmpty()
                ? BackendServer.error(400, "内容不能为空") : record(c, "feedbacks"));
        s.route(P + "user/logoff/code", c -> {
            if (!c.param("phone", "").equals(str(me(c), "phone"))) return BackendServer.error(400, "手机号与账号不符");
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            sub(c.state, "logoffCodes").addProperty(c.param("phone", ""), code);
            return obj("phone", c.param("phone", ""));
        });
        s.route(P + "user/logoff/verify", c -> logoffCodeOk(c) ? obj("phone", c.param("phone", "")) : BackendServer.error(400, "验证码错误"));
        s.route(P + "user/logoff", c -> {
            if (!logoffCodeOk(c)) return BackendServer.error(400, "验证码错误");
            me(c).addProperty("logged_off", true);
            c.state.remove("token");
            return obj("uid", str(me(c), "uid"));
        });
        s.route(P + "dynamic/list", c -> obj("items", map(arr(c.state, "dynamics"), d -> c.param("uid", "").equals(str(d, "uid"))
                ? obj("id", str(d, "id"), "content", str(d, "content"), "time", date(num(d, "timestamp"))) : null)));
        s.route(P + "dynamic/publish", c -> {
            if (c.param("content", "").trim().isEmpty()) return BackendServer.error(400, "内容不能为空");
            JsonObject d = obj("id", "d" + nextId(c.state), "uid", str(me(c), "uid"), "content", c.param("content", ""), "timestamp", now());
            arr(c.state, "dynamics").add(d);
            return obj("type", 0, "id", str(d, "id"), "content", str(d, "content"));
        });
        s.route(P + "link/price/config", c -> {
            JsonObject prices = sub(c.state, "linkPrices"), mine = sub(me(c), "link_price");
            String[] keys = {"video_cfg", "audio_cfg", "text_cfg"};
            JsonObject answer = new JsonObject();
            for (int type = 0; type < keys.length; type++) {
                String t = String.valueOf(type);
                answer.add(keys[type], map(arr(prices, t), l -> obj("level", num(l, "level"), "content", num(l, "price") + "金币/分钟",
                        "checked", num(l, "level") == num(mine, t), "unlocked", num(l, "level") <= num(me(c), "level"))));
            }
            return answer;
        });
        s.route(P + "link/price/update", c -> {
            String type = c.param("type", "");
            JsonObject level = find(arr(sub(c.state, "linkPrices"), type), "level", c.param("level", ""));
            if (level == null) return BackendServer.error(400, "没有这个价格");
            if (num(level, "level") > num(me(c), "level")) return BackendServer.error(400, "等级不足，暂未解锁");
            sub(me(c), "link_price").addProperty(type, num(level, "level"));
            return sub(me(c), "link_price");
        });
        s.route(P + "upload/picture", c -> {
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(c.param("data", ""));
            } catch (IllegalArgumentException e) {
                return BackendServer.error(400, "图片数据无效");
            }
            if (bytes.length == 0) return BackendServer.error(400, "图片数据无效");
            String dir = c.param("dir", ""), name = c.param("file_name", "");
            String path = "upload/" + c.param("sts_type", "0") + "/" + (dir.isEmpty() ? "" : dir + "/")
                    + (name.isEmpty() ? nextId(c.state) + ".jpg" : name);
            arr(c.state, "uploads").add(obj("path", path, "size", bytes.length));
            return obj("path", path);
        });

        // ---- greetings of the signed-in user
        s.route(P + "greet/list", c -> obj("items", arr(c.state, "greetings")));
        s.route(P + "greet/update", c -> {
            if (c.param("content", "").trim().isEmpty()) return BackendServer.error(400, "内容不能为空");
            JsonObject g = find(arr(c.state, "greetings"), "greet_id", c.param("greet_id", ""));
            if (g == null) {
                g = obj("greet_id", "" + nextId(c.state));
                arr(c.state, "greetings").add(g);
            }
            g.addProperty("type", c.intParam("type", 0));
            g.addProperty("content", c.param("content", ""));
            return g;
        });
        s.route(P + "greet/audio", c -> {
            if (c.param("audio", "").isEmpty()) return BackendServer.error(400, "录音为空");
            String id = "" + nextId(c.state);
            JsonObject g = obj("greet_id", id, "type", 1, "video", obj("url", "greet/" + id + ".aac", "duration", c.intParam("duration", 0)));
            arr(c.state, "greetings").add(g);
            return g;
        });
        s.route(P + "greet/delete", c -> {
            JsonObject g = find(arr(c.state, "greetings"), "greet_id", c.param("identity", ""));
            if (g == null) return BackendServer.error(404, "招呼不存在");
            arr(c.state, "greetings").remove(g);
            return obj("greet_id", str(g, "greet_id"));
        });

        // ---- home
        s.route(P + "home/recommend", c -> {
            JsonElement filter = c.json("filter");
            JsonObject f = filter != null && filter.isJsonObject() ? filter.getAsJsonObject() : null;
            List<JsonObject> all = feed(c, c.intParam("tab", 0), f);
            int from = c.intParam("cursor", 0), size = c.intParam("size", 20);
            JsonArray feeds = new JsonArray();
            for (int i = from; i < all.size() && feeds.size() < size; i++) {
                feeds.add(obj("type", c.intParam("tab", 0) == 2 ? 2 : 1, "user", feedUser(all.get(i))));
            }
            JsonArray page = from == 0 && feeds.size() > 0 ? feedRows(c, c.intParam("tab", 0), f) : new JsonArray();
            page.addAll(feeds);
            return obj("next", String.valueOf(from + feeds.size()), "feeds", page);
        });
        s.route(P + "activity/banner", c -> obj("list", arr(sub(c.state, "banners"), c.param("source", ""))));
        s.route(P + "main/banner", c -> obj("list", arr(sub(c.state, "banners"), "main")));
        s.route(P + "main/recommend_float", c -> obj("list", arr(sub(c.state, "banners"), "float")));
        s.route(P + "daily/sign", c -> {
            JsonObject sign = sub(c.state, "sign");
            return obj("signed_in", flag(sign, "today"), "signed_count", num(sign, "count"), "list", map(arr(sign, "days"),
                    d -> obj("day", num(d, "day"), "award_num", num(d, "award_num"), "award_icon", str(d, "award_icon"),
                            "signed_in", num(d, "day") <= num(sign, "count"))));
        });
        for (String dot : new String[]{"active", "active_oaid", "first_login", "sign", "plugins"}) {
            s.route(P + "dot/" + dot, c -> {
                record(c, "dots").addProperty("name", dot);
                List<String> bad = new ArrayList<>();
                JsonElement plugins = c.json("plugins");
                if (plugins != null && plugins.isJsonArray()) {
                    for (JsonElement p : plugins.getAsJsonArray()) {
                        if (arr(sub(c.state, "config"), "bad_plugins").contains(p)) bad.add(p.getAsString());
                    }
                }
                return bad.isEmpty() ? new JsonObject() : obj("msg", "检测到风险插件：" + String.join("、", bad));
            });
        }
        s.route(P + "dot/report", c -> {
            JsonElement items = c.json("items");
            if (items != null && items.isJsonObject()) {
                for (String key : items.getAsJsonObject().keySet()) sub(me(c), "status").add(key, items.getAsJsonObject().get(key));
            }
            return obj("success", true);
        });

        // ---- wallet and recharge (orders stay unpaid until the pay channel's notice, BackendServer.markPaid)
        s.route(P + "wallet/balance", c -> {
            JsonObject w = sub(c.state, "wallet");
            return obj("balance", num(w, "balance"), "frozen", num(w, "frozen"), "balance_p", num(w, "balance_p"));
        });
        s.route(P + "wallet/discount_card", c -> obj("im_voucher", num(sub(c.state, "wallet"), "im_voucher"),
                "video_card", num(sub(c.state, "wallet"), "video_card")));
        s.route(P + "cp/video_card/count", c -> obj("count", num(sub(c.state, "wallet"), "video_card")));
        s.route(P + "charge/packets", c -> {
            JsonArray packets = arr(c.state, "packets");
            JsonObject chosen = find(packets, "pack_id", c.param("pack_id", ""));
            if (chosen == null) chosen = find(packets, "default", "true");
            JsonObject config = sub(c.state, "config");
            return obj("packets", map(packets, p -> obj("pack_id", str(p, "pack_id"), "rmb", num(p, "rmb"), "amount", "" + num(p, "coins"),
                            "award", num(p, "award") > 0 ? "+" + num(p, "award") : null, "pic", str(p, "pic"))),
                    "banner", arr(sub(c.state, "banners"), "charge"), "default_packet", chosen == null ? null : str(chosen, "pack_id"),
                    "activity_alipay", str(config, "activity_alipay"), "activity_wechat", str(config, "activity_wechat"));
        });
        s.route(P + "charge/order/create", c -> {
            JsonObject pack = find(arr(c.state, "packets"), "pack_id", c.param("pack_id", ""));
            long rmb = pack != null ? num(pack, "rmb") : c.intParam("rmb", 0);
            if (rmb <= 0) return BackendServer.error(400, "充值金额无效");
            long coins = pack != null ? num(pack, "coins") + num(pack, "award") : rmb * 10;
            String id = "o" + nextId(c.state);
            arr(c.state, "orders").add(obj("order_id", id, "pack_id", c.param("pack_id", null), "rmb", rmb, "coins", coins,
                    "type", c.intParam("type", 0), "scene", c.param("scene", null), "paid", false));
            String cdo = c.intParam("type", 0) == 44 ? GSON.toJson(obj("appid", "wx-app", "partnerid", "partner", "prepayid", "wx" + id,
                    "package", "Sign=WXPay", "noncestr", Long.toHexString(RANDOM.nextLong()), "timestamp", String.valueOf(now()), "sign", sha1(id)))
                    : "order_id=" + id + "&total_amount=" + rmb + "&pay_type=" + c.intParam("type", 0);
            return obj("charge_order", obj("order_id", id, "cdo", cdo));
        });
        s.route(P + "charge/order/confirm", c -> {
            JsonObject order = find(arr(c.state, "orders"), "order_id", c.param("order_id", ""));
            if (order == null) return BackendServer.error(404, "订单不存在");
            return flag(order, "paid") ? obj("order_id", str(order, "order_id"), "paid", true, "balance", num(sub(c.state, "wallet"), "balance"))
                    : BackendServer.error(402, "订单未支付");
        });
        s.route(P + "charge/first_charge/check", c -> obj("first_charge",
                count(arr(c.state, "orders"), o -> flag(o, "paid")) == 0));

        // ---- contact
        s.route(P + "contact/pay", c -> withUser(c, "target_uid", u -> {
            JsonArray paid = arr(me(c), "paid_contacts");
            if (!paid.contains(u.get("uid"))) {
                if (!spend(c, num(sub(c.state, "config"), "contact_price"))) return BackendServer.error(NO_MONEY, "余额不足");
                paid.add(u.get("uid"));
            }
            return obj("phone", str(u, "phone"), "qq", str(u, "qq"), "wechat", str(u, "wechat"));
        }));

        // ---- gifts
        s.route(P + "gift/send", c -> withUser(c, "target", u -> {
            JsonObject gift = find(arr(c.state, "gifts"), "giftid", c.param("gift_id", ""));
            if (gift == null) return BackendServer.error(404, "礼物不存在");
            long cost = num(gift, "amount");
            if (!spend(c, cost)) return BackendServer.error(NO_MONEY, "余额不足");
            u.addProperty("sweet_oc", num(u, "sweet_oc") + cost);
            record(c, "giftsSent");
            if (c.boolParam("is_im")) relay(c, u, 102, obj("gift", gift));
            return obj("amount", cost);
        }));
        s.route(P + "gift/backpack/send", c -> withUser(c, "target", u -> {
            JsonObject item = find(arr(c.state, "backpack"), "config_id", c.param("config_id", ""));
            int n = c.intParam("amount", 1);
            if (item == null || num(item, "count") < n) return BackendServer.error(400, "背包数量不足");
            item.addProperty("count", num(item, "count") - n);
            JsonObject gift = find(arr(c.state, "gifts"), "giftid", str(item, "relate_id"));
            u.addProperty("sweet_oc", num(u, "sweet_oc") + (gift == null ? 0 : num(gift, "amount") * n));
            record(c, "giftsSent");
            return obj("amount", 0);
        }));
        BackendServer.Route bindCheck = c -> withUser(c, "target", u -> {
            JsonObject gift = find(arr(c.state, "gifts"), "giftid", c.param("gift_id", ""));
            if (gift == null) return BackendServer.error(404, "礼物不存在");
            boolean replace = flag(gift, "bind_check") && num(u, "sweet_oc") < num(gift, "min_sweet");
            return replace ? obj("type", 2, "content", str(gift, "bind_tip"), "re_gift_id", str(gift, "re_gift_id"))
                    : obj("type", 0, "re_gift_id", str(gift, "giftid"));
        });
        s.route(P + "gift/bind/check", bindCheck);
        s.route(P + "message/gift/bind/check", bindCheck);
        s.route(P + "gift/category", c -> {
            JsonArray gifts = arr(c.state, "gifts");
            return obj("items", map(arr(c.state, "giftCategories"), cat -> {
                JsonArray list = new JsonArray();
                for (JsonElement id : arr(cat, "gifts")) {
                    JsonObject gift = find(gifts, "giftid", id.getAsString());
                    if (gift != null) list.add(gift);
                }
                return obj("name", str(cat, "name"), "gifts", list);
            }));
        });
        s.route(P + "gift/backpack", c -> obj("items", map(arr(c.state, "backpack"), b -> num(b, "count") > 0 ? b : null)));

        // ---- emotions in a call
        s.route(P + "emotion/list", c -> obj("list", arr(c.state, "emotions")));
        s.route(P + "emotion/send", c -> {
            JsonObject link = find(arr(c.state, "links"), "link_id", c.param("link_id", ""));
            if (link == null || !"linked".equals(str(link, "state"))) return BackendServer.error(404, "通话已结束");
            if (find(arr(c.state, "emotions"), "id", c.param("emotion_id", "")) == null) return BackendServer.error(404, "表情不存在");
            return message(c, "emotion", c.param("target_uid", str(link, "uid")), null);
        });

        // ---- messages
        s.route(P + "message/im", c -> withUser(c, "target", u -> {
            if (flag(u, "blocks_me")) return BackendServer.error(460, "对方已将你拉黑");
            JsonObject greet = find(arr(c.state, "greetings"), "greet_id", c.param("greet_id", ""));
            if (greet == null && c.json("image") == null && c.param("text", "").isEmpty()) return BackendServer.error(400, "消息为空");
            JsonObject wallet = sub(c.state, "wallet");
            if (num(wallet, "im_voucher") > 0) {
                wallet.addProperty("im_voucher", num(wallet, "im_voucher") - 1);
            } else if (!spend(c, num(sub(c.state, "config"), c.json("image") != null ? "im_pic_price" : "im_price"))) {
                return BackendServer.error(NO_MONEY, "余额不足");
            }
            String text = greet == null ? c.param("text", null) : str(greet, "content");
            if (text != null) relayText(c, u, text);
            if (c.json("image") instanceof JsonObject) {
                JsonObject image = (JsonObject) c.json("image");
                relay(c, u, 103, obj("image", str(image, "origin"), "width", num(image, "width"), "height", num(image, "height")));
            }
            return message(c, "im", str(u, "uid"), text);
        }));
        s.route(P + "message/barrage", c -> withUser(c, "target", u -> message(c, "barrage", str(u, "uid"), c.param("text", null))));
        s.route(P + "message/pay/guide", c -> withUser(c, "target", u -> record(c, "guides")));
        s.route(P + "message/user/track", c -> withUser(c, "target", u -> record(c, "tracks")));
        s.route(P + "message/alias", c -> withUser(c, "target", u -> {
            if ("POST".equals(c.method)) u.addProperty("alias", c.param("alias", ""));
            return obj("nickname", str(u, "nickname"), "alias", str(u, "alias"));
        }));
        s.route(P + "message/user/card", c -> withUser(c, "identity", u -> {
            List<String> topics = new ArrayList<>();
            for (JsonElement t : arr(u, "tags")) {
                JsonObject tag = find(arr(c.state, "tags"), "key", t.getAsString());
                if (tag != null) topics.add(str(tag, "text"));
            }
            return obj("info", pub(u), "photos", arr(u, "photos"), "topics", String.join("、", topics));
        }));
        s.route(P + "message/user/recommend", c -> obj("user", users(c, u -> candidate(c, u) && !greeted(c, u), Routes::pub),
                "text", str(sub(c.state, "config"), "recommend_text")));
        s.route(P + "message/guide/accompanies", c -> obj("title", str(sub(c.state, "config"), "accompany_title"),
                "list", users(c, u -> candidate(c, u) && !str(u, "uid").equals(c.param("target", "")), Routes::pub)));
        s.route(P + "message/link/record", c -> {
            JsonArray records = arr(c.state, "callRecords");
            int offset = c.intParam("offset", 0);
            int count = c.intParam("count", 20);
            JsonArray page = new JsonArray();
            for (int i = offset; i < records.size() && page.size() < count; i++) {
                JsonObject record = records.get(i).getAsJsonObject().deepCopy();
                JsonObject user = user(c.state, record.get("uid").getAsString());
                if (user != null) {
                    for (String key : new String[]{"nickname", "avatar", "gender"}) record.add(key, user.get(key));
                    record.addProperty("online", num(user, "online_status") == 1);
                }
                page.add(record);
            }
            int next = offset + page.size();
            return obj("more", next < records.size(), "next", String.valueOf(next), "history", page);
        });
        s.route(P + "message/sweet/list", c -> {
            List<JsonObject> sweets = new ArrayList<>();
            for (JsonElement e : arr(c.state, "users")) {
                JsonObject u = e.getAsJsonObject();
                if (num(u, "sweet_oc") > 0 && c.param("target", str(u, "uid")).equals(str(u, "uid"))) sweets.add(u);
            }
            sweets.sort((a, b) -> Long.compare(num(b, "sweet_oc"), num(a, "sweet_oc")));
            int offset = c.intParam("offset", 0), count = c.intParam("count", 20);
            JsonArray list = new JsonArray();
            for (int i = offset; i < sweets.size() && list.size() < count; i++) {
                JsonObject item = pub(sweets.get(i));
                item.addProperty("sweet_oc", num(sweets.get(i), "sweet_oc"));
                list.add(item);
            }
            return obj("list", list, "next", String.valueOf(offset + list.size()), "more", offset + list.size() < sweets.size());
        });
        // the chat screen (ChatViewModel): /platform/v1/message/<path>, the other user in "target"
        s.route(P + "message/user/mini_card", c -> withUser(c, "target", u -> {
            JsonObject card = pub(u);
            card.addProperty("status", num(u, "online_status"));
            card.addProperty("first_relation", !greeted(c, u) && !flag(u, "follow") && !flag(u, "fans"));
            return card;
        }));
        s.route(P + "message/recommend", c -> withUser(c, "target", u -> {
            JsonArray greetings = arr(c.state, "greetings");
            JsonArray items = map(greetings, g -> num(g, "type") == 0 ? obj("content", str(g, "content"), "type", 0, "greet_id", str(g, "greet_id")) : null);
            // the chips for a greeting not sent yet (2) and a contact not paid for yet (3)
            if (!greeted(c, u)) items.add(obj("content", "打招呼", "type", 2));
            if (!arr(me(c), "paid_contacts").contains(u.get("uid"))) items.add(obj("content", "要联系方式", "type", 3));
            return obj("items", items,
                    "audio_items", map(greetings, g -> num(g, "type") == 1 ? obj("content", str(g.getAsJsonObject("video"), "url"), "type", 1,
                            "greet_id", str(g, "greet_id")) : null),
                    "first_items", texts(arr(c.state, "quickReplies")));
        }));
        s.route(P + "message/chat/setting", c -> withUser(c, "target", u -> {
            boolean paid = arr(me(c), "paid_contacts").contains(u.get("uid"));
            return obj("pay_contact", paid, "phone", paid ? str(u, "phone") : null);
        }));
        s.route(P + "message/sweet", c -> withUser(c, "target", u -> sweet(c.state, u)));
        s.route(P + "message/quota", c -> withUser(c, "target", u -> {
            long last = 0;
            for (JsonElement m : arr(c.state, "messages")) {
                if (str(u, "uid").equals(str(m.getAsJsonObject(), "target"))) last = num(m.getAsJsonObject(), "timestamp");
            }
            long wait = last + num(sub(c.state, "config"), "im_interval") - now();
            return obj("voucher", num(sub(c.state, "wallet"), "im_voucher"), "countdown", last > 0 && wait > 0 ? wait : 0);
        }));
        s.route(P + "message/greet", c -> withUser(c, "target", u -> hello(c, u)));
        s.route(P + "message/greet/check", c -> withUser(c, "target", u -> obj("type", 0, "states", greeted(c, u) ? 1 : 0,
                "uid", str(u, "uid"), "blocked", flag(u, "blocked") || flag(u, "blocks_me"))));
        s.route(P + "message/follow", c -> relation(c, "target", "follow", true));
        s.route(P + "message/unfollow", c -> relation(c, "target", "follow", false));
        s.route(P + "message/block", c -> relation(c, "target", "blocked", true));
        s.route(P + "message/unblock", c -> relation(c, "target", "blocked", false));
        s.route(P + "message/friend/agree", c -> {
            JsonObject u = user(c.state, c.param("target", ""));
            if (u == null || !flag(u, "fans")) return BackendServer.error(400, "对方没有关注你");
            return relation(c, "target", "follow", true);
        });

        // ---- calls and matching (CPApiRequest: POST /platform/v1/<path>)
        s.route(P + "cp/match/status", c -> obj("video_match", flag(me(c), "video_match"), "voice_match", flag(me(c), "voice_match")));
        s.route(P + "cp/link/apply", c -> withUser(c, "uid", u -> {
            if (flag(u, "blocks_me") || flag(u, "blocked")) return BackendServer.error(460, "对方已将你拉黑");
            if (flag(u, "not_disturb")) return BackendServer.error(461, "对方开启了勿扰模式");
            boolean voice = c.boolParam("is_voice");
            JsonObject config = sub(c.state, "config");
            long voicePrice = num(config, "cp_voice_price"), videoPrice = num(config, "cp_video_price"), rate = num(config, "income_percent");
            if (!affords(c, voice ? voicePrice : videoPrice)) return BackendServer.error(NO_MONEY, "余额不足");
            String id = "link-" + nextId(c.state);
            arr(c.state, "links").add(obj("ticket_id", id, "link_id", id, "uid", str(u, "uid"), "is_voice", voice,
                    "price", voice ? voicePrice : videoPrice, "state", "applying", "source", c.param("source", null)));
            return obj("ticket_id", id, "voice_price", voicePrice, "video_price", videoPrice,
                    "voice_income", voicePrice * rate / 100, "video_income", videoPrice * rate / 100);
        }));
        s.route(P + "cp/link/accept", c -> link(c, "ticket_id", "applying", "linked"));
        s.route(P + "cp/link/reject", c -> link(c, "ticket_id", "applying", "rejected"));
        s.route(P + "cp/link/cancel", c -> link(c, "ticket_id", "applying", "canceled"));
        s.route(P + "cp/link/disconnect", c -> {
            Object answer = link(c, "link_id", "linked", "ended");
            JsonObject link = find(arr(c.state, "links"), "link_id", c.param("link_id", ""));
            if (link != null && "ended".equals(str(link, "state"))) {
                long dur = now() - num(link, "start");
                JsonArray records = new JsonArray();
                records.add(obj("uid", str(link, "uid"), "price", num(link, "paid"), "dur", dur, "timestamp", now(),
                        "subtype", flag(link, "is_voice") ? 1 : 0, "comment", "", "income", ""));
                records.addAll(arr(c.state, "callRecords"));
                c.state.add("callRecords", records);
                c.state.add("pendingFeedback", obj("uid", str(link, "uid"), "link_id", str(link, "link_id"), "is_voice", flag(link, "is_voice")));
            }
            return answer;
        });
        s.route(P + "cp/link/heartbeat", c -> {
            JsonObject link = find(arr(c.state, "links"), "link_id", c.param("link_id", ""));
            if (link == null || !"linked".equals(str(link, "state"))) return BackendServer.error(404, "通话已结束");
            link.addProperty("heartbeat", c.param("status", ""));
            link.addProperty("beat_at", now());
            return obj("success", true);
        });
        s.route(P + "cp/link/deduct", c -> {
            JsonObject link = find(arr(c.state, "links"), "link_id", c.param("link_id", ""));
            if (link == null || !"linked".equals(str(link, "state"))) return BackendServer.error(404, "通话已结束");
            long price = num(link, "price");
            if (!spend(c, price)) return BackendServer.error(CP_NO_MONEY, "余额不足");
            link.addProperty("paid", num(link, "paid") + price);
            return obj("tip", price > 0 ? num(sub(c.state, "wallet"), "balance") * 60 / price : 0);
        });
        s.route(P + "cp/user/card", c -> withUser(c, "uid", u -> obj("uid", str(u, "uid"),
                "chat_setting", obj("pay_contact", arr(me(c), "paid_contacts").contains(u.get("uid"))))));
        s.route(P + "cp/user/mini_card", c -> withUser(c, "uid", u -> obj("uid", str(u, "uid"), "nickname", str(u, "nickname"),
                "avatar", str(u, "avatar"), "isMale", num(u, "gender") == 1, "video", str(u, "video"))));
        s.route(P + "cp/match/start", c -> {
            JsonElement f = c.json("filter");
            List<JsonObject> found = matchable(c, f != null && f.isJsonObject() ? f.getAsJsonObject() : null);
            if (found.isEmpty()) return BackendServer.error(404, "暂时没有匹配到合适的人");
            JsonObject u = found.get(0);
            JsonObject match = obj("ticket_id", "match-" + nextId(c.state), "uid", str(u, "uid"), "is_voice", c.boolParam("is_voice"));
            c.state.add("match", match);
            me(c).addProperty(c.boolParam("is_voice") ? "voice_match" : "video_match", true);
            return obj("ticket_id", str(match, "ticket_id"), "user", pub(u));
        });
        s.route(P + "cp/match/check", c -> {
            JsonObject match = c.state.has("match") ? c.state.getAsJsonObject("match") : null;
            if (match == null || flag(match, "is_voice") != c.boolParam("is_voice")) return new JsonObject();
            // a man pays for the matched call: too little balance for its price ends the match
            long price = num(sub(c.state, "config"), flag(match, "is_voice") ? "cp_voice_price" : "cp_video_price");
            if (num(me(c), "gender") == 1 && !affords(c, price)) return BackendServer.error(CP_NO_MONEY, "余额不足");
            return obj("ticket_id", str(match, "ticket_id"), "user", pub(user(c.state, str(match, "uid"))));
        });
        s.route(P + "cp/match/cancel", c -> {
            JsonObject match = c.state.has("match") ? c.state.getAsJsonObject("match") : null;
            if (match != null && flag(match, "is_voice") == c.boolParam("is_voice")) c.state.remove("match");
            me(c).addProperty(c.boolParam("is_voice") ? "voice_match" : "video_match", false);
            return obj("success", true);
        });
        s.route(P + "cp/match/fake_users", c -> {
            JsonArray users = new JsonArray();
            for (JsonObject u : matchable(c, null)) users.add(pub(u));
            return obj("users", users);
        });
        s.route(P + "cp/feedback/pending", c -> c.state.has("pendingFeedback") ? c.state.get("pendingFeedback") : new JsonObject());
        s.route(P + "cp/feedback/items", c -> sub(c.state, "feedbackItems"));
        s.route(P + "cp/feedback/submit", c -> {
            JsonObject pending = c.state.has("pendingFeedback") ? c.state.getAsJsonObject("pendingFeedback") : null;
            if (pending != null && c.param("link_id", "").equals(str(pending, "link_id"))) c.state.remove("pendingFeedback");
            record(c, "feedbacks");
            return obj("success", true);
        });
        s.route(P + "cp/say_hello", c -> withUser(c, "uid", u -> {
            JsonObject answer = hello(c, u);
            answer.addProperty("success", true);
            return answer;
        }));
        s.route(P + "free_card/request", c -> {
            JsonObject me = me(c), wallet = sub(c.state, "wallet");
            if (flag(me, "free_card_given")) return obj("count", 0);
            me.addProperty("free_card_given", true);
            wallet.addProperty("video_card", num(wallet, "video_card") + 1);
            return obj("count", 1);
        });
        s.route(P + "live/enter", c -> {
            String live = c.param("live_id", ""), group = c.param("group_id", "");
            boolean found = !users(c, u -> !live.isEmpty() && live.equals(str(u, "live_id")), Routes::pub).isEmpty()
                    || (!group.isEmpty() && find(arr(c.state, "parties"), "group_id", group) != null);
            if (!found) return BackendServer.error(404, "直播已结束");
            me(c).addProperty("in_live", live.isEmpty() ? group : live);
            return obj("success", true);
        });
        s.route(P + "live/online", c -> {
            me(c).addProperty("live_online", true);
            return obj("success", true);
        });
        s.route(P + "party/list", c -> obj("groups", map(arr(c.state, "parties"), p -> !c.boolParam("joined_only")
                || arr(p, "members").contains(me(c).get("uid")) ? obj("group_id", str(p, "group_id"), "name", str(p, "name"),
                "avatar", str(p, "avatar"), "unread", num(p, "unread")) : null)));
        s.route(P + "party/newbie_config", c -> obj("show", count(arr(c.state, "parties"), p -> arr(p, "members").contains(me(c).get("uid"))) == 0,
                "text", str(sub(c.state, "config"), "party_newbie_text")));
    }

    /** Credits an unpaid order (the pay channel's notice). */
    static void pay(JsonObject state, String orderId) {
        JsonObject order = find(arr(state, "orders"), "order_id", orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (flag(order, "paid")) return;
        order.addProperty("paid", true);
        JsonObject wallet = sub(state, "wallet");
        wallet.addProperty("balance", num(wallet, "balance") + num(order, "coins"));
    }

    // ---- answers built from the state

    interface Answer {
        Object answer(JsonObject user);
    }

    private static Object withUser(Call c, String key, Answer answer) {
        JsonObject u = user(c.state, c.param(key, ""));
        return u == null ? BackendServer.error(404, "用户不存在") : answer.answer(u);
    }

    static JsonObject pub(JsonObject u) {
        JsonObject p = new JsonObject();
        if (u == null) return p;
        for (String key : PUBLIC) {
            if (u.has(key)) p.add(key, u.get(key));
        }
        p.addProperty("isMale", num(u, "gender") == 1);
        return p;
    }

    /** A user's profile as the signed-in user sees it: relation, paid contact, CP card. */
    private static JsonObject detail(Call c, JsonObject u) {
        JsonObject d = pub(u);
        boolean paid = u == me(c) || arr(me(c), "paid_contacts").contains(u.get("uid"));
        d.addProperty("is_liked", flag(u, "follow"));
        d.addProperty("is_friend", flag(u, "follow") && flag(u, "fans"));
        if (u == me(c) && u.has("flags")) d.add("flags", u.get("flags"));
        d.add("chat_setting", obj("pay_contact", paid, "wechat", paid ? str(u, "wechat") : null, "phone", paid ? str(u, "phone") : null));
        d.add("cp", cpCard(c.state, u));
        JsonArray wall = new JsonArray();
        if (u.get("photos") instanceof JsonArray) for (JsonElement p : u.getAsJsonArray("photos")) wall.add(obj("content", p.getAsString()));
        d.add("show_wall", wall);
        if (str(u, "video") != null) d.add("show_video", obj("pass", true, "video", obj("url", str(u, "video"), "thumbnail", str(u, "video") + ".jpg")));
        return d;
    }

    private static JsonObject feedUser(JsonObject u) {
        JsonObject f = pub(u);
        f.addProperty("isNameVerified", flag(u, "name_verified"));
        f.addProperty("isZhenrenVerified", flag(u, "people_verified"));
        f.addProperty("is_liked", flag(u, "follow"));
        f.addProperty("isLinking", false);
        return f;
    }

    private static JsonObject cpCard(JsonObject state, JsonObject u) {
        JsonObject partner = u.has("cp") ? user(state, str(u, "cp")) : null;
        if (partner == null) return null;
        return obj("target", str(partner, "uid"), "target_avatar", str(partner, "avatar"), "target_name", str(partner, "nickname"),
                "cp_name", str(u, "cp_name"));
    }

    private static JsonObject sweet(JsonObject state, JsonObject u) {
        long oc = num(u, "sweet_oc");
        JsonArray levels = arr(sub(state, "config"), "sweet_levels");
        int level = 0;
        while (level < levels.size() && oc >= levels.get(level).getAsLong()) level++;
        long from = level == 0 ? 0 : levels.get(level - 1).getAsLong();
        long to = level < levels.size() ? levels.get(level).getAsLong() : from;
        return obj("sweet_oc", oc, "sweet_level", level, "percent_next", to > from ? (oc - from) * 100 / (to - from) : 100,
                "sweet_plate", level > 0 ? "Lv" + level : null);
    }

    /**
     * The rows a feed's first page opens with, the kinds its adapter shows: the feed banners (3) and mini banners (4)
     * on every tab; on the home tabs (0 recommend, 1 city) the quick-match banner (5), from the signed-in user's cp and
     * parties; and in a man's city feed (CityAdapter) the city as title (6).
     */
    private static JsonArray feedRows(Call c, int tab, JsonObject filter) {
        JsonObject me = me(c), banners = sub(c.state, "banners");
        JsonArray rows = new JsonArray();
        if (!arr(banners, "feed").isEmpty()) rows.add(obj("type", 3, "banner", elements(arr(banners, "feed"))));
        if (!arr(banners, "feed_mini").isEmpty()) rows.add(obj("type", 4, "banner", elements(arr(banners, "feed_mini"))));
        if (tab < 2) rows.add(obj("type", 5, "hasCp", cpCard(c.state, me) != null,
                "hasGroup", count(arr(c.state, "parties"), p -> arr(p, "members").contains(me.get("uid"))) > 0));
        if (tab == 1 && num(me, "gender") == 1) rows.add(obj("type", 6, "title", city(me, filter)));
        return rows;
    }

    private static JsonObject elements(JsonArray banners) {
        return obj("elements", map(banners, b -> obj("image", str(b, "image"), "target", str(b, "schema"), "title", str(b, "title"))));
    }

    private static String city(JsonObject me, JsonObject filter) {
        return filter != null && filter.has("location") ? str(filter, "location") : str(me, "location");
    }

    /** The users of a recommend feed: others of the other gender, filtered by tab (1 city, 2 online) and age. */
    private static List<JsonObject> feed(Call c, int tab, JsonObject filter) {
        JsonObject me = me(c);
        long min = filter != null && filter.has("min_age") ? num(filter, "min_age") : 0;
        long max = filter != null && filter.has("max_age") ? num(filter, "max_age") : 999;
        String city = city(me, filter);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(c.state, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (u == me || num(u, "gender") == num(me, "gender") || flag(u, "blocked") || flag(u, "blocks_me")) continue;
            if (num(u, "age") < min || num(u, "age") > max) continue;
            if ((tab == 1 && !String.valueOf(city).equals(str(u, "location"))) || (tab == 2 && num(u, "online_status") != 1)) continue;
            out.add(u);
        }
        return out;
    }

    private static boolean candidate(Call c, JsonObject u) {
        return u != me(c) && num(u, "gender") != num(me(c), "gender") && num(u, "online_status") == 1
                && !flag(u, "blocked") && !flag(u, "blocks_me");
    }

    private static List<JsonObject> matchable(Call c, JsonObject filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : feed(c, 2, filter)) {
            if (candidate(c, u) && !flag(u, "not_disturb")) out.add(u);
        }
        return out;
    }

    private static boolean greeted(Call c, JsonObject u) {
        return arr(me(c), "greeted").contains(u.get("uid"));
    }

    /** A greeting to u: remembered, and it carries the easy gift of the config. */
    private static JsonObject hello(Call c, JsonObject u) {
        if (!greeted(c, u)) arr(me(c), "greeted").add(u.get("uid"));
        JsonObject gift = find(arr(c.state, "gifts"), "giftid", str(sub(c.state, "config"), "easy_gift_id"));
        return obj("gift_icon", gift == null ? null : str(gift, "icon"));
    }

    private static Object relation(Call c, String key, String field, boolean value) {
        JsonObject u = user(c.state, c.param(key, ""));
        if (u == null) return BackendServer.error(404, "用户不存在");
        u.addProperty(field, value);
        return obj("uid", str(u, "uid"), field, value);
    }

    private static Object link(Call c, String key, String from, String to) {
        JsonObject link = find(arr(c.state, "links"), key, c.param(key, ""));
        if (link == null || !from.equals(str(link, "state"))) return BackendServer.error(404, "通话已结束");
        link.addProperty("state", to);
        if (to.equals("linked")) link.addProperty("start", now());
        if (c.param("reason", null) != null) link.addProperty("reason", c.param("reason", ""));
        return obj("success", true);
    }

    /** Like the IM server, hands a sent text to the IM stand-in: a 101 custom message from the signed-in user to u. */
    private static void relayText(Call c, JsonObject u, String text) {
        relay(c, u, 101, obj("text", text));
    }

    /** The same for a custom message of another type: data, from the signed-in user to u. */
    private static void relay(Call c, JsonObject u, int type, JsonObject data) {
        data.add("operate_by", pub(me(c)));
        data.add("receiver", pub(u));
        JsonObject msg = obj("type", type, "timestamp", now(), "data", data);
        com.tencent.imsdk.v2.V2TIMMessageManager im = com.tencent.imsdk.v2.V2TIMManager.getMessageManager();
        im.sendMessage(im.createCustomMessage(GSON.toJson(msg).getBytes(StandardCharsets.UTF_8)), str(u, "uid"), null, 0, false, null, null);
    }

    /** Keeps a sent message (its text, for a greeting the greeting's) and answers its id. */
    private static JsonObject message(Call c, String type, String target, String text) {
        JsonObject m = record(c, "messages");
        m.addProperty("msg_id", "m" + nextId(c.state));
        m.addProperty("type", type);
        m.addProperty("target", target);
        if (text != null) m.addProperty("text", text);
        return obj("msg_id", str(m, "msg_id"));
    }

    /** Keeps the request's parameters in state[list] and answers them back. */
    private static JsonObject record(Call c, String list) {
        JsonObject r = new JsonObject();
        for (String k : c.query.keySet()) r.addProperty(k, c.query.get(k));
        if (c.body != null) for (String k : c.body.keySet()) r.add(k, c.body.get(k));
        r.addProperty("timestamp", now());
        arr(c.state, list).add(r);
        return r;
    }

    private static JsonArray since(Call c, String list, long start, Integer subType) {
        return map(arr(c.state, list), r -> num(r, "timestamp") >= start && user(c.state, str(r, "uid")) != null
                ? obj("operate_by", pub(user(c.state, str(r, "uid"))), "timestamp", num(r, "timestamp"), "sub_type", subType) : null);
    }

    private static boolean logoffCodeOk(Call c) {
        String code = str(sub(c.state, "logoffCodes"), c.param("phone", ""));
        return code != null && code.equals(c.param("code", ""));
    }

    private static boolean affords(Call c, long coins) {
        return num(sub(c.state, "wallet"), "balance") >= coins;
    }

    private static boolean spend(Call c, long coins) {
        if (!affords(c, coins)) return false;
        JsonObject wallet = sub(c.state, "wallet");
        wallet.addProperty("balance", num(wallet, "balance") - coins);
        return true;
    }

    // ---- small JSON helpers

    interface Fn {
        JsonElement apply(JsonObject o);
    }

    private static JsonArray users(Call c, Predicate<JsonObject> keep, Fn fn) {
        return map(arr(c.state, "users"), u -> u != me(c) && keep.test(u) ? fn.apply(u) : null);
    }

    /** fn over the objects of a; null results are left out. */
    private static JsonArray map(JsonArray a, Fn fn) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonElement r = e.isJsonObject() ? fn.apply(e.getAsJsonObject()) : null;
            if (r != null) out.add(r);
        }
        return out;
    }

    /** Plain texts as quick-reply items; greet_id "0" names no saved greeting, so the chat sends the text itself. */
    private static JsonArray texts(JsonArray values) {
        JsonArray out = new JsonArray();
        for (JsonElement v : values) out.add(obj("content", v.getAsString(), "type", 0, "greet_id", "0"));
        return out;
    }

    private static int count(JsonArray a, Predicate<JsonObject> p) {
        int n = 0;
        for (JsonElement e : a) if (e.isJsonObject() && p.test(e.getAsJsonObject())) n++;
        return n;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject user(JsonObject state, String uid) {
        return find(arr(state, "users"), "uid", uid);
    }

    private static JsonObject me(Call c) {
        return user(c.state, c.state.get("me").getAsString());
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonObject sub(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static JsonArray keysOf(JsonObject o) {
        JsonArray keys = new JsonArray();
        for (String k : o.keySet()) keys.add(k);
        return keys;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e instanceof JsonNull ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean flag(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static String nextId(JsonObject state) {
        long next = num(state, "seq") + 1;
        state.addProperty("seq", next);
        return String.valueOf(next);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
