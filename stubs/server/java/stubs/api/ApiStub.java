package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the site's backend API, which can't be had here: a small HTTP server on the loopback
 * address that answers the app's JSON API ({@code /api/<group>/<name>}, GET parameters in the query,
 * POST/PUT/DELETE parameters as one JSON object body) from {@code data.json} beside this class and
 * from in-memory state (accounts, login tokens, watches, alerts, inquiries). Any other GET is a site
 * page (plain HTML naming the page), {@code /img/...} is a small generated PNG, and
 * {@code /admin/init} switches the init answer (maintenance, forced update, data reset).
 * <p>
 * In-process: {@code ApiStub s = ApiStub.start(0); ... s.port() ... s.stop();}
 * Standalone: {@code mvn -q -B test-compile exec:java -Dexec.mainClass=stubs.api.ApiStub -Dexec.classpathScope=test -Dexec.args=8080}.
 * The app is pointed here with {@code -Dapp.server=http://127.0.0.1:<port>}.
 */
public final class ApiStub {

    static final String MD5_PREFIX = "SIGN_SALT_PREFIX", MD5_SUFFIX = "SIGN_SALT_SUFFIX";
    static final String WEEK = "日月火水木金土";
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, Integer> UNIT_NARROW = Map.of("7", 1, "6", 2, "13", 3, "14", 4);
    static final String NARROW_NOT_SOLD = "5";

    /** data.json records; field names are the file's keys. */
    static class Perf { int day; String start_time, pref_id, kaijo_txt; }
    static class Kouen { String id, name, read = "", category_id, subcategory_id, image = "", official_partner_img = "",
            official_partner_tag = "", show_request = "false", accept_start_date = ""; List<String> tag_ids = new ArrayList<>();
            List<Perf> dates = new ArrayList<>(); }
    static class Tag { String id, name, read = "", category_id, show_request = "false", accept_start_date = ""; }
    static class Ticket { String ticket_id, kouen_id, barach_id, zaseki_txt, seattype, icon_id, sicon_id, express_id, type_id,
            trade_txt, seller_identification, cancel_time_text, forcused_id, entry; int date, price_i, sellunit_i; }
    static class Member { String uid, mail, pass, user_name, deal_push = "1"; List<String> watches = new ArrayList<>();
            List<Map<String, String>> social = new ArrayList<>(), trades = new ArrayList<>(); JsonObject info = new JsonObject(); }

    /** A device-only (type "2") or member (type "1") account and what the app stores on it. */
    static class Account {
        final String uid, type; final Member member; String dealPush;
        final Set<String> watches = new LinkedHashSet<>();
        final List<Map<String, String>> newAlerts = new ArrayList<>(), startAlerts = new ArrayList<>(), closeAlerts = new ArrayList<>();
        Account(String uid, String type, Member member) { this.uid = uid; this.type = type; this.member = member;
            dealPush = member == null ? "1" : member.deal_push; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final LocalDate today = LocalDate.now();
    private final JsonObject data, config;
    private final List<Kouen> kouens;
    private final List<Tag> tags;
    private final List<Ticket> tickets;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // login token -> uid
    private final Map<String, String> webSessions = new HashMap<>();     // si cookie -> uid
    private final Map<String, String> socialLinks = new HashMap<>();     // provider:outside_uid -> uid
    private final Map<String, String> registrations = new HashMap<>();   // mail confirmation ui -> mail ("" once used)
    private final Set<String> signCodes = new HashSet<>(), resetUids = new HashSet<>();
    private final List<Map<String, String>> opinions = new ArrayList<>(), inquiries = new ArrayList<>(), crashes = new ArrayList<>();
    private final Map<String, Map<String, String>> lastCalls = new HashMap<>(); // endpoint -> parameters of its latest call
    private boolean maintenance, forceUpdate;
    private int nextId = 1;
    private String base = "";
    private HttpServer server;

    private ApiStub() {
        data = gson.fromJson(new InputStreamReader(ApiStub.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject init = data.getAsJsonObject("init");
        config = init.getAsJsonObject("config");
        maintenance = init.get("maintenance").getAsBoolean();
        forceUpdate = init.get("force_update").getAsBoolean();
        init.getAsJsonArray("reset_uids").forEach(e -> resetUids.add(e.getAsString()));
        JsonObject iconDefaults = config.remove("icon_defaults").getAsJsonObject();
        for (JsonElement e : config.getAsJsonArray("icon_array")) {
            JsonObject icon = e.getAsJsonObject();
            withDefaults(icon, iconDefaults);
            for (String size : new String[] {"", "_1920_1080", "_1280_720", "_960_540", "_800_480"}) {
                if (!icon.has("path_txt" + size)) icon.addProperty("path_txt" + size, icon.get("path_txt").getAsString());
                if (!icon.has("explain_path_txt" + size)) icon.addProperty("explain_path_txt" + size, icon.get("path_txt").getAsString());
            }
        }
        kouens = gson.fromJson(data.get("kouens"), new TypeToken<List<Kouen>>() {}.getType());
        for (JsonElement e : config.getAsJsonObject("officialticket_array").getAsJsonArray("artist_array")) {
            e.getAsJsonObject().addProperty("kouen_txt", kouen(str(e, "kouen_id")).name);
        }
        tags = gson.fromJson(data.get("tags"), new TypeToken<List<Tag>>() {}.getType());
        tickets = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tickets")) {
            tickets.add(gson.fromJson(withDefaults(e.getAsJsonObject(), data.getAsJsonObject("ticket_defaults")), Ticket.class));
        }
        for (JsonElement e : data.getAsJsonArray("ticket_series")) { // count tickets from one template; %d in its texts is the number
            for (int i = 1; i <= e.getAsJsonObject().get("count").getAsInt(); i++) {
                JsonObject t = withDefaults(e.getAsJsonObject().getAsJsonObject("ticket").deepCopy(), data.getAsJsonObject("ticket_defaults"));
                t.addProperty("ticket_id", String.valueOf(Integer.parseInt(str(e, "first_id")) + i - 1));
                t.addProperty("price_i", t.get("price_i").getAsInt() + (i - 1) * e.getAsJsonObject().get("price_step").getAsInt());
                for (String key : new String[] {"zaseki_txt", "entry"}) t.addProperty(key, String.format(str(t, key), i));
                tickets.add(gson.fromJson(t, Ticket.class));
            }
        }
        List<Member> members = gson.fromJson(data.get("members"), new TypeToken<List<Member>>() {}.getType());
        for (Member m : members) {
            Account a = new Account(m.uid, "1", m);
            a.watches.addAll(m.watches);
            accounts.put(m.uid, a);
            for (Map<String, String> s : m.social) socialLinks.put(s.get("provider_txt") + ":" + s.get("outside_uid"), m.uid);
        }
        for (JsonElement e : data.getAsJsonArray("pending_registrations")) {
            registrations.put(str(e, "ui"), str(e, "mail"));
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static ApiStub start(int port) throws IOException {
        ApiStub stub = new ApiStub();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    private static ApiStub shared;

    /**
     * The one stand-in of this JVM (port from the system property "port", default a free one); points
     * the app at it through the system property "app.server" that Const reads.
     */
    public static synchronized ApiStub shared() throws IOException {
        if (shared == null) {
            shared = start(Integer.getInteger("port", 0));
            System.setProperty("app.server", "http://127.0.0.1:" + shared.port());
        }
        return shared;
    }

    /** The day that the shared stand-in's dates count from: the day it started, which the clock may have left at midnight. */
    public static LocalDate today() {
        try { return shared().today; } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static void main(String[] args) throws IOException {
        ApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiStub on http://127.0.0.1:" + stub.port() + "  (member " + stub.memberLogin() + ")");
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** apps/init answers 99 while on. */
    public synchronized void setMaintenance(boolean on) { maintenance = on; }

    /** apps/init answers 98 (forced store update) while on. */
    public synchronized void setForceUpdate(boolean on) { forceUpdate = on; }

    /** apps/init answers 7 (offer a data reset) to this uid until it sends the reset opinion. */
    public synchronized void requireDataReset(String uid) { resetUids.add(uid); }

    /** Ends every login of a uid, so its next call gets code 2. */
    public synchronized void expireTokens(String uid) { tokens.values().removeIf(uid::equals); }

    public synchronized List<Map<String, String>> opinions() { return new ArrayList<>(opinions); }

    public synchronized List<Map<String, String>> inquiries() { return new ArrayList<>(inquiries); }

    public synchronized List<Map<String, String>> crashes() { return new ArrayList<>(crashes); }

    /** The parameters of the latest call to an API endpoint ("tickets/search"), or null before any. */
    public synchronized Map<String, String> lastCall(String endpoint) { return lastCalls.get(endpoint); }

    /** "mail / password" of the first member of data.json. */
    public String memberLogin() {
        JsonElement m = data.getAsJsonArray("members").get(0);
        return str(m, "mail") + " / " + str(m, "pass");
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                gson.fromJson(body, JsonObject.class).entrySet().forEach(e -> p.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
            if (path.equals("/api/auths/sign") && ex.getRequestMethod().equals("GET")) {
                signedRedirect(ex, p);
            } else if (path.startsWith("/api/")) {
                lastCalls.put(path.substring(5), new LinkedHashMap<>(p));
                Object answer = api(path.substring(5), p, ex);
                if (answer == null) send(ex, 404, "application/json", "{\"return_code\":\"404\",\"return_message\":\"not found\"}");
                else send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("/admin/init")) {
                if (p.containsKey("maintenance")) maintenance = p.get("maintenance").equals("1");
                if (p.containsKey("force_update")) forceUpdate = p.get("force_update").equals("1");
                if (p.containsKey("reset_uid")) resetUids.add(p.get("reset_uid"));
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(m("maintenance", maintenance, "force_update", forceUpdate,
                        "reset_uids", resetUids, "opinions", opinions, "inquiries", inquiries, "crashes", crashes)));
            } else {
                page(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---------------------------------------------------------------- API

    private Object api(String endpoint, Map<String, String> p, HttpExchange ex) {
        switch (endpoint) {
            case "apps/init": return init(p);
            case "apps/home": return home();
            case "apps/faq": return faq(p);
            case "apps/opinion": return keep(opinions, p, "msg_txt");
            case "apps/inquiry": // a member (usertype 1) sends no mail: the server knows it
                return keep(inquiries, p, "subject_txt", "msg_txt", p(p, "usertype_id").equals("1") ? "msg_txt" : "usermail_txt");
            case "apps/crash": return keep(crashes, p, "log");
            case "auths/sign": return sign(p, ex);
            case "auths/noaccount": return noAccount(p);
            case "auths/login": return login(p);
            case "auths/logout": return logout(p);
            case "auths/migration": return migration(p);
            case "auths/mailconf": return mailconf(p);
            case "authorization/exists": return socialExists(p);
            case "authorization/login": return socialLogin(p);
            case "authorization/regconnect": return socialConnect(p);
            case "authorization/regcheck": return with(ok(), "registed", socialLinks.containsKey(p(p, "provider_txt") + ":" + p(p, "outside_uid")) ? "1" : "0");
            case "tickets/search": case "tickets/tagsearch": return ticketSearch(p);
            case "tickets/idsearch": return ticketById(p);
            case "tickets/seattype": return seatTypes(p);
            case "tickets/searchinfo": return searchInfo(p);
            case "events/search": return eventSearch(p);
            case "events/tagsearch": return with(ok(), "tag_array", page(tagItems(p(p, "keyword")), p));
            case "newalert/wordsearch": return with(ok(), "tag_array", page(wordItems(p(p, "keyword")), p));
            case "events/special": return special(p);
            case "events/baseball": return baseball();
            case "events/schedule": return schedule(p);
            case "events/category": return category(p);
            case "events/subcategory": return with(ok(), "kouentxt_array", orNull(page(kouenItems(k -> inCategory(k, p(p, "subcategory")), p(p, "mode"), false), p)));
            case "events/date": return eventDates(p);
            case "events/datesearch": return dateSearch(p);
            case "events/tagtotalsearch": return tagTotal(p);
            case "events/tageventsearch": return with(ok(), "kouentxt_array", page(kouenItems(k -> k.tag_ids.contains(p(p, "tag_id")), p(p, "mode"), false), p));
            case "events/genremore": return genreMore(p);
            default: break;
        }
        // everything below needs a valid uid/token pair
        Account a = session(p);
        if (!endpoint.startsWith("users/") && !endpoint.startsWith("watches/") && !endpoint.startsWith("newalert/")
                && !endpoint.startsWith("startalert/") && !endpoint.startsWith("closealert/")) return null;
        if (a == null || (a.member == null && Set.of("users/myinfo", "users/myedit", "users/mytrade", "users/regist").contains(endpoint))) return lost();
        switch (endpoint) {
            case "users/myinfo": return myInfo(a);
            case "users/myedit": return m("return_code", "0", "return_message", "", "user_name", a.member.user_name, "mail_txt", a.member.mail,
                    "editlist_array", data.get("editlist"));
            case "users/mytrade": return myTrade(a, p);
            case "users/regist": return register(a, p);
            case "users/pushsetting": return pushSetting(a, p);
            case "users/mynotice": return notices(p);
            case "watches/regist": return watchRegist(a, p);
            case "watches/delete": return watchDelete(a, p);
            case "watches/count": return with(ok(), "watch_count", csv(p(p, "ids")).stream().map(id -> m("ticket_id", id, "watch_count", watchers(id))).collect(Collectors.toList()));
            case "watches/list": return watchList(a, p);
            case "newalert/list": return with(ok(), "pushalert_array", page(newAlertRows(a), p));
            case "newalert/hit": return newAlertHit(p);
            case "newalert/regist": return newAlertRegist(a, p);
            case "newalert/delete": return remove(a.newAlerts, p, "id_i", null) ? with(ok(), "pushalert_array", newAlertRows(a)) : err("1", "削除する新着速報を選択してください");
            case "startalert/list": return startAlerts(a, p, true);
            case "startalert/regist": return startAlertRegist(a, p);
            case "startalert/delete": return remove(a.startAlerts, p, null, "tag_id") ? startAlerts(a, p, false) : err("1", "削除する掲載開始通知を選択してください");
            case "closealert/list": return with(ok(), "closealert_array", page(closeAlertRows(a), p));
            case "closealert/regist": return closeAlertRegist(a, p);
            case "closealert/delete": return remove(a.closeAlerts, p, null, null) ? with(ok(), "closedata_array", closeData(a)) : err("1", "削除する掲載終了通知を選択してください");
            default: return null;
        }
    }

    // apps

    private Map<String, Object> init(Map<String, String> p) {
        Map<String, Object> r = ok();
        config.entrySet().forEach(e -> r.put(e.getKey(), e.getValue()));
        List<Object> faqIndex = new ArrayList<>();
        for (JsonElement c1 : data.getAsJsonArray("faq")) {
            List<Object> c2s = new ArrayList<>();
            for (JsonElement c2 : c1.getAsJsonObject().getAsJsonArray("cats")) {
                c2s.add(m("faqcat2_id", str(c2, "id"), "faqcat2_name", str(c2, "name"), "count_i", c2.getAsJsonObject().getAsJsonArray("items").size()));
            }
            faqIndex.add(m("faqcat1_id", str(c1, "id"), "faqcat1_name", str(c1, "name"), "faqcat2_array", c2s));
        }
        r.put("faqindex_array", faqIndex);
        Account a = session(p);
        String code = maintenance ? "99" : forceUpdate ? "98" : a == null && !p(p, "uid").isEmpty() && !p(p, "token").isEmpty() ? "2"
                : a != null && resetUids.contains(a.uid) ? "7" : "0";
        if (!code.equals("0")) {
            r.put("return_code", code);
            r.put("return_message", str(data.getAsJsonObject("init").get("messages"), code));
        }
        if (a != null) r.put("userdata_array", userData(a));
        return r;
    }

    private Map<String, Object> home() {
        JsonObject home = data.getAsJsonObject("home");
        List<Object> banners = new ArrayList<>(), categories = new ArrayList<>(), contents = new ArrayList<>();
        for (JsonElement b : home.getAsJsonArray("banners")) {
            String img = str(b, "image"), link = str(b, "link_url");
            banners.add(m("image_url", img, "image_url_hd", img, "image_url_hvga", img, "image_url_wqhd", img, "title", str(b, "title"),
                    "menu", str(b, "menu"), "link_url", link.startsWith("/") ? base + link : link));
        }
        for (JsonElement c : data.getAsJsonArray("categories")) categories.add(m("category_id", str(c, "id"), "category_name", str(c, "name"), "category_url", ""));
        home.getAsJsonArray("category_menu_extra").forEach(categories::add);
        for (JsonElement c : home.getAsJsonArray("contents")) contents.add(content(c.getAsJsonObject(), null));
        long count = tickets.stream().filter(ApiStub::available).count();
        List<JsonElement> notices = list(data.getAsJsonArray("notices"));
        return with(ok(), "homedata_ret_array", m("update_t", LocalDateTime.now().format(STAMP), "count_i", String.valueOf(count),
                "notification_android_id", home.get("notification_android_id").getAsInt(),
                "notification_android_update", notices.isEmpty() ? "" : day(str(notices.get(0), "notice_date")),
                "banner_array", banners, "category_array", categories, "data_array", contents));
    }

    /** A home content tab; its items come from kouen_ids or (search_target 1) tag_ids, in data order or (genremore) by order. */
    private Map<String, Object> content(JsonObject c, String order) {
        List<Map<String, Object>> items = new ArrayList<>();
        String target = str(c, "search_target");
        if (c.has("tag_ids")) {
            for (JsonElement id : c.getAsJsonArray("tag_ids")) items.add(tagItem(tag(id.getAsString())));
        } else {
            List<Kouen> ks = c.getAsJsonArray("kouen_ids").asList().stream().map(id -> kouen(id.getAsString())).collect(Collectors.toList());
            if ("kana".equals(order)) ks.sort(Comparator.comparing(k -> k.read));
            if ("date".equals(order)) ks.sort(Comparator.comparing(k -> date(k, 0)));
            for (Kouen k : ks) items.add(with(kouenItem(k, count(t -> t.kouen_id.equals(k.id)), target.equals("3")), "image", k.image));
            if ("".equals(order)) items.sort(Comparator.comparing(i -> -(int) i.get("count_i")));
        }
        for (Map<String, Object> i : items) { i.putIfAbsent("image", ""); i.put("partition", "0"); i.put("url", ""); i.put("app_in_webview", "0"); }
        return m("title", str(c, "title"), "num_display", str(c, "num_display"), "search_target", target, "more_info", str(c, "more_info"), "datas", items);
    }

    private Map<String, Object> faq(Map<String, String> p) {
        for (JsonElement c1 : data.getAsJsonArray("faq")) {
            for (JsonElement c2 : c1.getAsJsonObject().getAsJsonArray("cats")) {
                if (!str(c2, "id").equals(p(p, "faqcat2_id"))) continue;
                List<Object> items = new ArrayList<>();
                int n = 0;
                for (JsonElement i : c2.getAsJsonObject().getAsJsonArray("items")) {
                    items.add(m("faqlist_id", str(c2, "id") + "-" + ++n, "faqlist_name", str(i, "q"), "faqcontent_text", str(i, "a"),
                            "addlink_type", i.getAsJsonObject().has("addlink_type") ? str(i, "addlink_type") : "1",
                            "addlink_ref", str(i, "addlink_ref"), "addlink_text", str(i, "addlink_text")));
                }
                return with(ok(), "faqcate2_array", m("faqcat2_id", str(c2, "id"), "faqcat2_name", str(c2, "name"), "faqlist_array", items));
            }
        }
        return err("1", "該当するよくある質問がありません");
    }

    /** opinion, inquiry and crash: required fields must be filled; the record is kept in the list. */
    private Map<String, Object> keep(List<Map<String, String>> list, Map<String, String> p, String... required) {
        for (String key : required) if (p(p, key).isBlank()) return err("1", "未入力の項目があります（" + key + "）");
        if (list == inquiries && !p(p, "usermail_txt").isEmpty() && !p(p, "usermail_txt").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("1", "メールアドレスが正しくありません");
        list.add(new LinkedHashMap<>(p));
        if (list == opinions && p(p, "msg_txt").equals("init_rerturn_code_7")) resetUids.remove(p(p, "uid"));
        return ok();
    }

    // auths and authorization

    private Map<String, Object> sign(Map<String, String> p, HttpExchange ex) {
        if (!p.containsKey("uid") && !p.containsKey("token")) {
            String code = UUID.randomUUID().toString().replace("-", "");
            signCodes.add(code);
            return with(ok(), "code", code);
        }
        Account a = session(p);
        if (a == null) return lost();
        String si = UUID.randomUUID().toString(), ssck = UUID.randomUUID().toString();
        webSessions.put(si, a.uid);
        ex.getResponseHeaders().add("Set-Cookie", "si=" + si + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "_ssck_=" + ssck + "; Path=/");
        return m("return_code", "0", "return_message", "", "expire_t", LocalDateTime.now().plusMinutes(20).format(STAMP),
                "si", m("name", "si", "value", si), "_ssck_", m("name", "_ssck_", "value", ssck));
    }

    /** GET /api/auths/sign?...&uid&token&url&code=MD5(prefix + code + suffix): log the browser in, then go to url. */
    private void signedRedirect(HttpExchange ex, Map<String, String> p) throws IOException {
        String code = signCodes.stream().filter(c -> md5(MD5_PREFIX + c + MD5_SUFFIX).equalsIgnoreCase(p(p, "code"))).findFirst().orElse(null);
        Account a = session(p);
        if (code == null || a == null) {
            send(ex, 403, "text/html; charset=UTF-8", html("署名エラー", "<p>署名またはログイン情報が正しくありません。</p>"));
            return;
        }
        signCodes.remove(code);
        String si = UUID.randomUUID().toString(), url = p(p, "url").isEmpty() ? base + "/" : p(p, "url");
        webSessions.put(si, a.uid);
        ex.getResponseHeaders().add("Set-Cookie", "si=" + si + "; Path=/");
        ex.getResponseHeaders().set("Location", url);
        send(ex, 302, "text/html; charset=UTF-8", html("移動中", "<p><a href=\"" + url + "\">" + url + "</a></p>"));
    }

    private Map<String, Object> noAccount(Map<String, String> p) {
        String token = p(p, "token");
        String uid = tokens.get(token);
        if (uid == null || !accounts.get(uid).type.equals("2")) {
            uid = String.valueOf(9000000 + nextId++);
            accounts.put(uid, new Account(uid, "2", null));
            if (token.isEmpty() || tokens.containsKey(token)) token = UUID.randomUUID().toString();
            tokens.put(token, uid);
        }
        return with(with(ok(), "user_id", uid), "token", token);
    }

    private Map<String, Object> login(Map<String, String> p) {
        Account a = member(p(p, "mail"), p(p, "pass"));
        if (a == null) return err("1", "メールアドレスまたはパスワードが正しくありません");
        return m("return_code", "0", "return_message", "", "user_id", a.uid, "login_token", newToken(a), "userdata_array", userData(a));
    }

    /** Ends a member's login; a device-only account's token stays, as noaccount and migration take it back later. */
    private Map<String, Object> logout(Map<String, String> p) {
        Account a = session(p);
        if (a == null) return lost();
        if (a.member != null) tokens.remove(p(p, "token"));
        return ok();
    }

    /** Moves the device account's watches and alerts (app_uid/app_token) to the member (uid/token). */
    private Map<String, Object> migration(Map<String, String> p) {
        Account to = session(p), from = session(Map.of("uid", p(p, "app_uid"), "token", p(p, "app_token")));
        if (to == null || from == null) return lost();
        if (from != to) {
            to.watches.addAll(from.watches);
            to.newAlerts.addAll(from.newAlerts);
            from.startAlerts.stream().filter(s -> to.startAlerts.stream().noneMatch(t -> t.get("tag_id").equals(s.get("tag_id")))).forEach(to.startAlerts::add);
            from.closeAlerts.stream().filter(s -> to.closeAlerts.stream().noneMatch(t -> t.get("kouen_id").equals(s.get("kouen_id"))
                    && t.get("start_t").equals(s.get("start_t")))).forEach(to.closeAlerts::add);
            from.watches.clear(); from.newAlerts.clear(); from.startAlerts.clear(); from.closeAlerts.clear();
        }
        return m("return_code", "0", "return_message", "", "expiry_t", str(config, "expiry_t"), "expired_i", str(config, "expired_i"),
                "userdata_array", userData(to));
    }

    /** Sets the password of a pending sign-up (ui from the confirmation mail) and makes it a member. */
    private Map<String, Object> mailconf(Map<String, String> p) {
        String mail = registrations.get(p(p, "ui")), pass = p(p, "pass");
        if (mail == null) return err("2", "このURLは無効です。もう一度会員登録してください");
        if (mail.isEmpty()) return with(err("8", "この会員登録はすでに完了しています"), "repost_flag", "1");
        if (pass.length() < 6 || pass.length() > 20) return with(err("1", "パスワードは６文字以上、２０文字以下で指定してください。"), "remain_flag", "true");
        Member m = new Member();
        m.uid = String.valueOf(200000 + nextId++);
        m.mail = mail; m.pass = pass; m.user_name = mail.substring(0, mail.indexOf('@'));
        accounts.put(m.uid, new Account(m.uid, "1", m));
        registrations.put(p(p, "ui"), "");
        return with(ok(), "user_mail", mail);
    }

    private Map<String, Object> socialExists(Map<String, String> p) {
        String uid = socialLinks.get(p(p, "provider_txt") + ":" + p(p, "outside_uid"));
        if (uid == null) return m("return_code", "0", "return_message", "", "relogin_flag", "1");
        Account a = accounts.get(uid);
        return m("return_code", "0", "return_message", "", "relogin_flag", "0", "user_id", uid, "login_token", newToken(a),
                "mail_txt", a.member.mail, "userdata_array", userData(a));
    }

    private Map<String, Object> socialLogin(Map<String, String> p) {
        Account a = member(p(p, "mail"), p(p, "pass"));
        if (a == null) return err("1", "メールアドレスまたはパスワードが正しくありません");
        String linked = socialLinks.get(p(p, "provider_txt") + ":" + p(p, "outside_uid"));
        return m("return_code", "0", "return_message", "", "user_id", a.uid, "login_token", newToken(a),
                "reconnect_flag", a.uid.equals(linked) ? "0" : "1", "userdata_array", userData(a));
    }

    private Map<String, Object> socialConnect(Map<String, String> p) {
        Account a = accounts.get(p(p, "uid"));
        if (a == null || a.member == null || p(p, "outside_uid").isEmpty()) return err("1", "連携できませんでした");
        socialLinks.put(p(p, "provider_txt") + ":" + p(p, "outside_uid"), a.uid);
        return ok();
    }

    // tickets

    private Map<String, Object> ticketSearch(Map<String, String> p) {
        Kouen k = kouen(p(p, "kouen_id"));
        Tag tag = tag(p(p, "tag_id"));
        if (k == null && tag == null) return err("1", "公演が見つかりません");
        List<Ticket> found = filter(p);
        sortTickets(found, p(p, "order"), Map.of("0", "date", "1", "price", "2", "-price", "3", "-entry"), "date");
        Set<String> dates = csv(p(p, "start_t")).stream().map(ApiStub::digits).collect(Collectors.toSet());
        String one = dates.size() == 1 ? dates.iterator().next() : "";
        LocalDate day = one.length() == 8 ? LocalDate.parse(one, DateTimeFormatter.BASIC_ISO_DATE) : null;
        Map<String, String> noTime = new HashMap<>(p);
        noTime.remove("start_time");
        List<Object> times = filter(noTime).stream().map(t -> perf(t).start_time).distinct().sorted()
                .map(s -> m("start_time", s)).collect(Collectors.toList());
        Tag shown = tag != null ? tag : k.tag_ids.isEmpty() ? null : tag(k.tag_ids.get(0));
        return m("return_code", "0", "return_message", "", "kouen_id", k == null ? "" : k.id, "kouen_txt", k == null ? "" : k.name,
                "count_i", String.valueOf(found.size()), "start_t", day == null ? "" : day.format(YMD), "week", day == null ? "" : week(day),
                "pref_id", p(p, "pref_id"), "start_time", p(p, "start_time"), "tag_id", shown == null ? "" : shown.id, "tag_txt", shown == null ? "" : shown.name,
                "official_partner_img", k == null ? "" : k.official_partner_img, "official_partner_tag", k == null ? "" : k.official_partner_tag,
                "starttime_array", times, "ticket_array", page(rows(found), p));
    }

    private Map<String, Object> ticketById(Map<String, String> p) {
        Ticket t = ticket(p(p, "ticket_id"));
        return t == null ? err("1", "チケットが見つかりません") : with(ok(), "ticket_array", List.of(row(t)));
    }

    private Map<String, Object> seatTypes(Map<String, String> p) {
        JsonObject names = data.getAsJsonObject("seattypes");
        return with(ok(), "seat_type_data", filter(Map.of("kouen_id", p(p, "kouen_id"), "tag_id", p(p, "tag_id"))).stream()
                .map(t -> t.seattype).distinct().sorted().map(s -> m("seattype_key", s, "seattype_name", str(names, s))).collect(Collectors.toList()));
    }

    private Map<String, Object> searchInfo(Map<String, String> p) {
        List<Ticket> prefs = filter(without(p, "pref_id")), dates = filter(without(p, "start_t")), times = filter(without(p, "start_time"));
        return m("return_code", "0", "return_message", "", "pref_array", prefs.stream().map(t -> perf(t).pref_id).distinct()
                        .sorted(Comparator.comparing(Integer::valueOf)).collect(Collectors.toList()),
                "start_date_array", dates.stream().map(this::date).distinct().sorted().map(d -> m("start_t", d.format(YMD), "week", week(d))).collect(Collectors.toList()),
                "start_time_array", times.stream().map(t -> perf(t).start_time).distinct().sorted().collect(Collectors.toList()));
    }

    /** Tickets of kouen_id or tag_id narrowed by start_t, pref_id, start_time, seattype (comma lists) and narrow ids. */
    private List<Ticket> filter(Map<String, String> p) {
        String kouenId = p(p, "kouen_id"), tagId = p(p, "tag_id");
        Set<String> dates = csv(p(p, "start_t")).stream().map(ApiStub::digits).collect(Collectors.toSet());
        Set<String> prefs = csv(p(p, "pref_id")).stream().filter(s -> !s.equals("0")).collect(Collectors.toSet());
        Set<String> times = csv(p(p, "start_time")).stream().map(ApiStub::digits).collect(Collectors.toSet());
        Set<String> seats = new HashSet<>(csv(p(p, "seattype")));
        List<String> narrow = csv(p(p, "narrow"));
        Set<Integer> units = narrow.stream().filter(UNIT_NARROW::containsKey).map(UNIT_NARROW::get).collect(Collectors.toSet());
        Set<String> methods = ids(config.getAsJsonArray("tike_type_narrow_icons_array"), "id_i", narrow);
        JsonObject narrowIcons = data.getAsJsonObject("narrow_icons");
        List<String> icons = narrow.stream().filter(narrowIcons::has).map(id -> str(narrowIcons, id)).collect(Collectors.toList());
        boolean notSold = narrow.contains(NARROW_NOT_SOLD);
        return tickets.stream().filter(t -> {
            Kouen k = kouen(t.kouen_id);
            Perf f = perf(t);
            List<String> own = csv(t.icon_id);
            return (kouenId.isEmpty() || t.kouen_id.equals(kouenId)) && (tagId.isEmpty() || k.tag_ids.contains(tagId))
                    && (dates.isEmpty() || dates.contains(digits(date(t).format(YMD)))) && (prefs.isEmpty() || prefs.contains(f.pref_id))
                    && (times.isEmpty() || times.contains(digits(f.start_time))) && (seats.isEmpty() || seats.contains(t.seattype))
                    && (units.isEmpty() || units.contains(t.sellunit_i)) && (methods.isEmpty() || methods.contains(t.type_id))
                    && own.containsAll(icons) && (!notSold || available(t));
        }).collect(Collectors.toList());
    }

    private void sortTickets(List<Ticket> list, String order, Map<String, String> codes, String byDefault) {
        String by = codes.getOrDefault(order, byDefault);
        Comparator<Ticket> c = by.endsWith("price") ? Comparator.comparingInt(t -> t.price_i)
                : by.endsWith("entry") ? Comparator.comparing(t -> stamp(t.entry)) : Comparator.comparing(t -> date(t) + perf(t).start_time);
        if (by.startsWith("-")) c = c.reversed();
        if (!by.equals("none")) list.sort(c.thenComparing(t -> t.ticket_id));
    }

    private List<Object> rows(List<Ticket> list) { return list.stream().map(this::row).collect(Collectors.toList()); }

    /** A ticket as BeanTicketDetail reads it. */
    private Map<String, Object> row(Ticket t) {
        Kouen k = kouen(t.kouen_id);
        Perf f = perf(t);
        LocalDate d = date(t), close = d.minusDays(2);
        String method = "";
        for (JsonElement e : config.getAsJsonArray("tike_type_narrow_icons_array")) if (str(e, "id_i").equals(t.type_id)) method = str(e, "name_txt");
        return m("ticket_id", t.ticket_id, "kouen_id", k.id, "kouen_txt", k.name, "icon_id", t.icon_id, "sicon_id", t.sicon_id,
                "start_t", d.format(YMD), "week", week(d), "start_txt", f.start_time + "開演", "pref_id", f.pref_id, "kaijo_txt", f.kaijo_txt,
                "zaseki_txt", t.zaseki_txt, "trade_ap", method, "trade_txt", t.trade_txt, "watch_count", watchers(t.ticket_id),
                "sellunit_i", String.valueOf(t.sellunit_i), "barach_id", t.barach_id, "type_id", t.type_id, "price_i", String.valueOf(t.price_i),
                "entry_t", stamp(t.entry), "express_id", t.express_id, "forcused_id", t.forcused_id, "close_t", close + " 23:59:00",
                "close_week", week(close), "seller_identification", t.seller_identification, "cancel_time_text", t.cancel_time_text,
                "category_id", Integer.parseInt(k.category_id), "official_partner_img", k.official_partner_img);
    }

    // events

    private Map<String, Object> eventSearch(Map<String, String> p) {
        String word = p(p, "keyword");
        List<Map<String, Object>> items = new ArrayList<>();
        if (!word.isBlank()) {
            for (Tag t : tags) if (matches(word, t.name, t.read)) items.add(tagItem(t));
            items.addAll(kouenItems(k -> matches(word, k.name, k.read), p(p, "mode"), false));
        }
        return m("return_code", "0", "return_message", "", "narrow", "", "order", "", "kouen_id", "", "kouen_txt", "", "tag_id", "", "tag_txt", "",
                "count_i", String.valueOf(items.size()), "kouentxt_array", page(items, p));
    }

    private List<Map<String, Object>> tagItems(String word) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (word.isBlank()) return items;
        for (Tag t : tags) {
            if (matches(word, t.name, t.read)) items.add(m("tag_id", t.id, "tag_txt", t.name, "category_id", t.category_id, "category_txt", categoryName(t.category_id)));
        }
        return items;
    }

    /** The alert keyword search: the matching tags, then the matching categories and subcategories (category_id and category_txt only). */
    private List<Map<String, Object>> wordItems(String word) {
        List<Map<String, Object>> items = tagItems(word);
        if (word.isBlank()) return items;
        for (JsonElement c : data.getAsJsonArray("categories")) {
            List<JsonElement> cats = new ArrayList<>(List.of(c));
            c.getAsJsonObject().getAsJsonArray("subcategories").forEach(cats::add);
            for (JsonElement e : cats) {
                if (matches(word, str(e, "name"))) items.add(m("tag_id", "", "tag_txt", "", "category_id", str(e, "id"), "category_txt", str(e, "name")));
            }
        }
        return items;
    }

    private Map<String, Object> special(Map<String, String> p) {
        JsonArray cats = data.getAsJsonObject("specials").getAsJsonArray(p(p, "menu"));
        if (cats == null) return err("1", "特集が見つかりません");
        List<Object> list = new ArrayList<>();
        for (JsonElement c : cats) {
            Set<String> ids = new HashSet<>(strings(c.getAsJsonObject().getAsJsonArray("kouen_ids")));
            List<Map<String, Object>> items = kouenItems(k -> ids.contains(k.id), "all", false);
            if (str(c, "order").equals("1")) items.sort(Comparator.comparing(i -> (String) i.get("read_txt"))); // 1: by reading (the index list)
            list.add(m("specialcate_id", str(c, "specialcate_id"), "specialcate_txt", str(c, "specialcate_txt"), "header_display", str(c, "header_display"),
                    "narrow", str(c, "narrow"), "order", str(c, "order"), "kouentxt_array", items));
        }
        return with(ok(), "specialcate_array", page(list, p));
    }

    private Map<String, Object> baseball() {
        JsonObject b = data.getAsJsonObject("baseball");
        return m("return_code", "0", "return_message", "", "title", str(b, "title"), "num_display", str(b, "num_display"), "image", str(b, "image"),
                "datas", strings(b.getAsJsonArray("tag_ids")).stream().map(id -> tagItem(tag(id))).collect(Collectors.toList()));
    }

    private Map<String, Object> schedule(Map<String, String> p) {
        Kouen k = kouen(p(p, "kouen_id"));
        if (k == null) return err("1", "公演が見つかりません");
        List<Map<String, Object>> dates = page(dateItems(t -> t.kouen_id.equals(k.id)), p);
        return m("return_code", "0", "return_message", "", "narrow", "", "order", "", "kouencount_i", String.valueOf(count(t -> t.kouen_id.equals(k.id))),
                "show_request", k.show_request, "accept_start_date", k.accept_start_date, "startt_array", dates.isEmpty() ? null : dates);
    }

    /** One entry per kouen, date and prefecture that has tickets on sale, by date. */
    private List<Map<String, Object>> dateItems(Predicate<Ticket> which) {
        Map<String, Map<String, Object>> items = new LinkedHashMap<>();
        tickets.stream().filter(which.and(ApiStub::available)).sorted(Comparator.comparing(t -> date(t) + perf(t).pref_id)).forEach(t -> {
            Kouen k = kouen(t.kouen_id);
            LocalDate d = date(t);
            items.computeIfAbsent(k.id + d + perf(t).pref_id, key -> m("kouen_id", k.id, "start_t", d.format(YMD), "week", week(d),
                    "pref_id", perf(t).pref_id, "count_i", "0", "official_partner_tag", k.official_partner_tag))
                    .merge("count_i", "1", (a, b) -> String.valueOf(Integer.parseInt((String) a) + 1));
        });
        return new ArrayList<>(items.values());
    }

    private Map<String, Object> category(Map<String, String> p) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (!str(c, "id").equals(p(p, "category"))) continue;
            List<Object> subs = new ArrayList<>();
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategories")) {
                List<Object> children = new ArrayList<>();
                for (JsonElement ch : s.getAsJsonObject().getAsJsonArray("children")) children.add(m("child_name", str(ch, "name"), "child_id", str(ch, "id")));
                subs.add(m("subcategory_root", str(s, "name"), "subcategory_id", str(s, "id"), "subcategory_child_array", children));
            }
            List<Map<String, Object>> ranking = kouenItems(k -> k.category_id.equals(str(c, "id")), "ticket", false);
            ranking.sort(Comparator.comparing(i -> -(int) i.get("count_i")));
            return m("return_code", "0", "return_message", "", "subcategory_names_array", subs, "kouentxt_array", page(ranking, p));
        }
        return err("1", "カテゴリが見つかりません");
    }

    private Map<String, Object> eventDates(Map<String, String> p) {
        Set<String> prefs = new HashSet<>(csv(p(p, "pref_id")));
        return with(ok(), "schedule_array", tickets.stream().filter(t -> available(t) && (prefs.isEmpty() || prefs.contains(perf(t).pref_id)))
                .map(t -> date(t).format(YMD)).collect(Collectors.toCollection(TreeSet::new)));
    }

    private Map<String, Object> dateSearch(Map<String, String> p) {
        Set<String> prefs = new HashSet<>(csv(p(p, "pref_id")));
        Predicate<Ticket> onDay = t -> digits(date(t).format(YMD)).equals(digits(p(p, "date"))) && (prefs.isEmpty() || prefs.contains(perf(t).pref_id));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Kouen k : kouens) {
            int n = count(onDay.and(t -> t.kouen_id.equals(k.id)));
            if (n > 0) items.add(kouenItem(k, n, false));
        }
        return m("return_code", "0", "return_message", "", "kouen_id", "", "kouen_txt", "", "count_i", String.valueOf(count(onDay)), "kouentxt_array", page(items, p));
    }

    private Map<String, Object> tagTotal(Map<String, String> p) {
        Tag tag = tag(p(p, "tag_id"));
        if (tag == null) return err("1", "キーワードが見つかりません");
        int n = count(t -> kouen(t.kouen_id).tag_ids.contains(tag.id));
        Map<String, Object> r = n == 0 ? err("2", tag.name + "のチケットは現在掲載されていません") : ok();
        r.put("show_request", tag.show_request);
        r.put("accept_start_date", tag.accept_start_date);
        r.put("count_i", String.valueOf(n));
        r.put("kouentxt_array", page(kouenItems(k -> k.tag_ids.contains(tag.id), p(p, "mode"), false), p));
        r.put("startt_array", dateItems(t -> kouen(t.kouen_id).tag_ids.contains(tag.id)));
        return r;
    }

    private Map<String, Object> genreMore(Map<String, String> p) {
        for (JsonElement c : data.getAsJsonObject("home").getAsJsonArray("contents")) {
            if (str(c, "more_info").isEmpty() || !str(c, "more_info").equals(p(p, "menu"))) continue;
            Map<String, Object> content = content(c.getAsJsonObject(), p(p, "order"));
            return m("return_code", "0", "return_message", "", "title", content.get("title"), "kouentxt_array", page((List<?>) content.get("datas"), p));
        }
        return err("1", "該当する特集がありません");
    }

    // users

    private Map<String, Object> myInfo(Account a) {
        Map<String, Object> r = ok();
        a.member.info.entrySet().forEach(e -> r.put(e.getKey(), e.getValue()));
        r.put("user_name", a.member.user_name);
        for (String[] side : new String[][] {{"1", "bought"}, {"2", "sold"}}) {
            List<Map<String, String>> done = trades(a, side[0], null);
            r.put("total_transactions_" + side[1], done.size());
            r.put("total_amount_transactions_" + side[1], done.stream().mapToInt(t -> ticket(t.get("ticket_id")).price_i).sum());
            Map<String, String> last = done.stream().max(Comparator.comparing(t -> stamp(t.getOrDefault("order", "")))).orElse(null);
            r.put("last_date_" + side[1], last == null ? "" : stamp(last.getOrDefault("order", "")));
            r.put("last_transaction_category_" + side[1], last == null ? 0 : Integer.parseInt(kouen(ticket(last.get("ticket_id")).kouen_id).category_id));
        }
        r.put("buy_trade_i", String.valueOf(trades(a, "1", "2").size()));
        r.put("buy_postend_i", String.valueOf(trades(a, "1", "3").size()));
        r.put("sell_post_i", String.valueOf(trades(a, "2", "1").size()));
        r.put("sell_trade_i", String.valueOf(trades(a, "2", "2").size()));
        r.put("sell_postend_i", String.valueOf(trades(a, "2", "3").size()));
        return r;
    }

    /** Trades of one side; status null = every trade that reached an order. */
    private List<Map<String, String>> trades(Account a, String side, String status) {
        return a.member.trades.stream().filter(t -> t.get("trade").equals(side) && (status == null ? !t.get("trade_status").equals("1")
                : t.get("trade_status").equals(status))).collect(Collectors.toList());
    }

    private Map<String, Object> myTrade(Account a, Map<String, String> p) {
        List<Map<String, String>> list = trades(a, p(p, "trade"), p(p, "trade_status"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> tr : list) {
            Ticket t = ticket(tr.get("ticket_id"));
            Map<String, Object> r = row(t);
            r.keySet().retainAll(List.of("kouen_id", "ticket_id", "kouen_txt", "start_t", "week", "pref_id", "kaijo_txt", "sellunit_i", "barach_id",
                    "price_i", "entry_t", "express_id", "zaseki_txt", "watch_count"));
            String order = stamp(tr.getOrDefault("order", "")), paid = stamp(tr.getOrDefault("nyukin", ""));
            r.putAll(m("start_time", perf(t).start_time, "entry_week", week(LocalDate.parse(stamp(t.entry).substring(0, 10))),
                    "status_id", tr.get("status_id"), "statusorder_t", order, "statusorder_week", order.isEmpty() ? "" : week(LocalDate.parse(order.substring(0, 10))),
                    "statusnyukin_t", paid, "statusnyukin_week", paid.isEmpty() ? "" : week(LocalDate.parse(paid.substring(0, 10))),
                    "link_url", "/member/sys/trade.php?tid=" + t.ticket_id, "anonymous_send", csv(t.icon_id).contains("anony1") ? "1" : "0",
                    "active_id", tr.getOrDefault("active_id", "1")));
            rows.add(r);
        }
        return m("return_code", "0", "return_message", "", "count_i", String.valueOf(list.size()), "ticket_array", page(rows, p));
    }

    private Map<String, Object> register(Account a, Map<String, String> p) {
        JsonObject item = gson.fromJson(p(p, "user_array").isEmpty() ? "{}" : p(p, "user_array"), JsonObject.class);
        if (item.has("user_name") && !str(item, "user_name").isBlank()) a.member.user_name = str(item, "user_name");
        return ok();
    }

    private Map<String, Object> pushSetting(Account a, Map<String, String> p) {
        if (!p(p, "check_only").equals("1")) {
            if (!p(p, "deal_push").matches("[01]")) return err("1", "設定値が正しくありません");
            a.dealPush = p(p, "deal_push");
        }
        return with(ok(), "deal_push", a.dealPush);
    }

    private Map<String, Object> notices(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (JsonElement n : data.getAsJsonArray("notices")) {
            list.add(m("notice_name", str(n, "notice_name"), "notice_url", str(n, "notice_url"), "notice_date", day(str(n, "notice_date"))));
        }
        return with(ok(), "notice_array", page(list, p));
    }

    // watches

    private Map<String, Object> watchRegist(Account a, Map<String, String> p) {
        if (ticket(p(p, "ticket_id")) == null) return err("1", "チケットが見つかりません");
        a.watches.add(p(p, "ticket_id"));
        return with(ok(), "watchdata_array", watchData(a));
    }

    private Map<String, Object> watchDelete(Account a, Map<String, String> p) {
        List<String> ids = new ArrayList<>(csv(p(p, "ids")));
        ids.addAll(csv(p(p, "ticket_id")));
        if (ids.isEmpty()) return err("1", "削除するチケットを選択してください");
        a.watches.removeAll(ids);
        return with(ok(), "watchdata_array", watchData(a));
    }

    private Map<String, Object> watchList(Account a, Map<String, String> p) {
        List<Ticket> list = a.watches.stream().map(this::ticket).collect(Collectors.toList());
        sortTickets(list, p(p, "order"), Map.of("1", "date", "2", "price", "3", "-price"), "none");
        return m("return_code", "0", "return_message", "", "ticket_array", page(rows(list), p), "watchdata_array", watchData(a));
    }

    private List<Object> watchData(Account a) { return a.watches.stream().map(id -> m("ticket_id", id)).collect(Collectors.toList()); }

    private String watchers(String ticketId) { return String.valueOf(accounts.values().stream().filter(a -> a.watches.contains(ticketId)).count()); }

    // alerts

    private static final List<String> ALERT_KEYS = List.of("kouen_id", "tag_id", "category_id", "start_t", "pref_id", "price_i_min", "price_i_max",
            "owner", "unit", "express", "anony");

    private Map<String, Object> newAlertRegist(Account a, Map<String, String> p) {
        if (p(p, "kouen_id").isEmpty() && p(p, "tag_id").isEmpty() && p(p, "category_id").isEmpty()) return err("1", "公演・キーワード・カテゴリのいずれかを指定してください");
        int min = num(p(p, "price_i_min"), 0), max = num(p(p, "price_i_max"), Integer.MAX_VALUE);
        if (min > max) return err("1", "価格の範囲が正しくありません");
        Map<String, String> alert = a.newAlerts.stream().filter(x -> x.get("id_i").equals(p(p, "id_i"))).findFirst().orElse(null);
        if (alert == null) a.newAlerts.add(alert = new LinkedHashMap<>(Map.of("id_i", String.valueOf(nextId++))));
        for (String key : ALERT_KEYS) alert.put(key, key.equals("start_t") ? digits(p(p, key)) : p(p, key));
        return with(with(ok(), "id_i", alert.get("id_i")), "pushalert_array", newAlertRows(a));
    }

    private List<Object> newAlertRows(Account a) {
        return a.newAlerts.stream().map(x -> {
            Map<String, Object> r = new LinkedHashMap<>(x);
            Kouen k = kouen(x.get("kouen_id"));
            Tag t = tag(x.get("tag_id"));
            LocalDate d = x.get("start_t").isEmpty() ? null : LocalDate.parse(x.get("start_t"), DateTimeFormatter.BASIC_ISO_DATE);
            r.putAll(m("kouen_txt", k == null ? "" : k.name, "tag_txt", t == null ? "" : t.name, "category_txt", categoryName(x.get("category_id")),
                    "start_t", d == null ? "" : d.format(YMD), "week", d == null ? "" : week(d)));
            return r;
        }).collect(Collectors.toList());
    }

    /** Tickets on sale that the alert conditions of p match. */
    private Map<String, Object> newAlertHit(Map<String, String> p) {
        Kouen k = kouen(p(p, "kouen_id"));
        int min = num(p(p, "price_i_min"), 0), max = num(p(p, "price_i_max"), Integer.MAX_VALUE);
        List<Ticket> hits = tickets.stream().filter(t -> {
            Kouen tk = kouen(t.kouen_id);
            return available(t) && (k == null || tk == k) && (p(p, "tag_id").isEmpty() || tk.tag_ids.contains(p(p, "tag_id")))
                    && (p(p, "category_id").isEmpty() || inCategory(tk, p(p, "category_id")))
                    && (p(p, "start_t").isEmpty() || digits(date(t).format(YMD)).equals(digits(p(p, "start_t"))))
                    && (p(p, "pref_id").isEmpty() || perf(t).pref_id.equals(p(p, "pref_id"))) && t.price_i >= min && t.price_i <= max
                    && pushNarrow("push_narrow_meigi_array", p(p, "owner"), t) && pushNarrow("push_narrow_unit_array", p(p, "unit"), t)
                    && pushNarrow("push_narrow_exp_array", p(p, "express"), t) && pushNarrow("push_narrow_anony_array", p(p, "anony"), t);
        }).collect(Collectors.toList());
        sortTickets(hits, "3", Map.of("3", "-entry"), "-entry");
        LocalDate d = p(p, "start_t").isEmpty() ? null : LocalDate.parse(digits(p(p, "start_t")), DateTimeFormatter.BASIC_ISO_DATE);
        return m("return_code", "0", "return_message", "", "kouen_id", k == null ? "" : k.id, "kouen_txt", k == null ? "" : k.name,
                "count_i", String.valueOf(hits.size()), "start_t", d == null ? "" : d.format(YMD), "week", d == null ? "" : week(d),
                "pref_id", p(p, "pref_id"), "response_t", LocalDateTime.now().format(STAMP), "ticket_array", page(rows(hits), p));
    }

    /** A push_narrow_* choice: the ticket must carry status_id, lack ng_status_id, and not have ng_sellunit_i / ng_barach_id. */
    private boolean pushNarrow(String array, String id, Ticket t) {
        for (JsonElement e : config.getAsJsonArray(array)) {
            if (!str(e, "id_i").equals(id)) continue;
            List<String> icons = csv(t.icon_id);
            return (str(e, "status_id").isEmpty() || icons.contains(str(e, "status_id"))) && (str(e, "ng_status_id").isEmpty() || !icons.contains(str(e, "ng_status_id")))
                    && !String.valueOf(t.sellunit_i).equals(str(e, "ng_sellunit_i"))
                    && !(t.sellunit_i > 1 && t.barach_id.equals(str(e, "ng_barach_id")));
        }
        return true;
    }

    private Map<String, Object> startAlertRegist(Account a, Map<String, String> p) {
        Tag t = tag(p(p, "tag_id"));
        if (t == null) return err("1", "キーワードが見つかりません");
        if (a.startAlerts.stream().noneMatch(x -> x.get("tag_id").equals(t.id))) a.startAlerts.add(Map.of("id_i", String.valueOf(nextId++), "tag_id", t.id));
        return ok();
    }

    private Map<String, Object> startAlerts(Account a, Map<String, String> p, boolean withData) {
        Map<String, Object> r = ok();
        if (withData) r.put("startdata_array", a.startAlerts.stream().map(x -> m("kouen_id", x.get("tag_id"))).collect(Collectors.toList()));
        r.put("startalert_array", page(a.startAlerts.stream().map(x -> m("id_i", x.get("id_i"), "tag_id", x.get("tag_id"), "tag_txt", tag(x.get("tag_id")).name))
                .collect(Collectors.toList()), p));
        return r;
    }

    private Map<String, Object> closeAlertRegist(Account a, Map<String, String> p) {
        Kouen k = kouen(p(p, "kouen_id"));
        String day = p(p, "start_t");
        if (!day.matches("\\d{8}")) return err("1", "公演日の形式が正しくありません（YYYYMMDD）");
        if (k == null || k.dates.stream().noneMatch(f -> digits(today.plusDays(f.day).format(YMD)).equals(day))) return err("1", "公演日が見つかりません");
        if (a.closeAlerts.stream().noneMatch(x -> x.get("kouen_id").equals(k.id) && x.get("start_t").equals(day))) {
            a.closeAlerts.add(Map.of("id_i", String.valueOf(nextId++), "kouen_id", k.id, "start_t", day));
        }
        return with(ok(), "closedata_array", closeData(a));
    }

    private List<Object> closeData(Account a) {
        return a.closeAlerts.stream().map(x -> m("kouen_id", x.get("kouen_id"), "start_t", ymd(x.get("start_t")))).collect(Collectors.toList());
    }

    private List<Object> closeAlertRows(Account a) {
        return a.closeAlerts.stream().map(x -> {
            Kouen k = kouen(x.get("kouen_id"));
            Perf f = k.dates.stream().filter(d -> digits(today.plusDays(d.day).format(YMD)).equals(x.get("start_t"))).findFirst().get();
            LocalDate d = today.plusDays(f.day);
            int n = count(t -> t.kouen_id.equals(k.id) && date(t).equals(d));
            return m("id_i", x.get("id_i"), "kouen_id", k.id, "kouen_txt", k.name, "start_t", d.format(YMD), "week", week(d), "pref_id", f.pref_id,
                    "status", n > 0 ? "0" : "1");
        }).collect(Collectors.toList());
    }

    /** Removes the alerts named by ids / idKey (id_i) or whose tagKey matches; false when nothing was named. */
    private static boolean remove(List<Map<String, String>> alerts, Map<String, String> p, String idKey, String tagKey) {
        Set<String> ids = new HashSet<>(csv(p(p, "ids")));
        if (idKey != null) ids.addAll(csv(p(p, idKey)));
        String tag = tagKey == null ? "" : p(p, tagKey);
        if (ids.isEmpty() && tag.isEmpty()) return false;
        alerts.removeIf(x -> ids.contains(x.get("id_i")) || (!tag.isEmpty() && tag.equals(x.get("tag_id"))));
        return true;
    }

    private Map<String, Object> userData(Account a) {
        List<Object> push = a.newAlerts.stream().map(x -> {
            Map<String, Object> r = new LinkedHashMap<>(x);
            r.remove("tag_id");
            r.remove("category_id");
            r.put("start_t", ymd(x.get("start_t")));
            r.put("kouen_txt", kouen(x.get("kouen_id")) == null ? "" : kouen(x.get("kouen_id")).name);
            return r;
        }).collect(Collectors.toList());
        return m("watchdata_array", watchData(a), "closedata_array", closeData(a),
                "startdata_array", a.startAlerts.stream().map(x -> m("kouen_id", x.get("tag_id"))).collect(Collectors.toList()), "pushalert_array", push);
    }

    // ---------------------------------------------------------------- site pages and images

    private void page(HttpExchange ex, String path) throws IOException {
        if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("POST")) { send(ex, 405, "text/plain", ""); return; }
        String query = ex.getRequestURI().getRawQuery();
        JsonObject pages = data.getAsJsonObject("pages");
        String title = query != null && pages.has(path + "?" + query) ? str(pages, path + "?" + query)
                : query != null && pages.has(path + "?" + query.split("&")[0]) ? str(pages, path + "?" + query.split("&")[0])
                : pages.has(path) ? str(pages, path) : null;
        String extra = "";
        java.util.regex.Matcher k = java.util.regex.Pattern.compile("/sys/([kd])/(\\w+)\\.htm").matcher(path);
        if (k.matches() && k.group(1).equals("k") && kouen(k.group(2)) != null) {
            Kouen kk = kouen(k.group(2));
            title = kk.name;
            extra = kk.dates.stream().map(f -> "<li>" + today.plusDays(f.day).format(YMD) + " " + f.start_time + " " + prefName(f.pref_id) + " " + f.kaijo_txt + "</li>")
                    .collect(Collectors.joining("", "<ul>", "</ul>"));
        } else if (k.matches() && tag(k.group(2)) != null) {
            title = tag(k.group(2)).name;
        }
        if (title == null) title = "サイトのページ";
        String cookies = String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of()));
        String uid = Arrays.stream(cookies.split(";")).map(String::trim).filter(c -> c.startsWith("si=")).map(c -> webSessions.get(c.substring(3)))
                .filter(u -> u != null).findFirst().orElse(null);
        Account a = uid == null ? null : accounts.get(uid);
        String who = a == null ? "未ログイン" : "ログイン中: " + (a.member == null ? "アプリ利用者 " + a.uid : a.member.user_name);
        send(ex, 200, "text/html; charset=UTF-8", html(title, "<p>path " + path + (query == null ? "" : "?" + decode(query)) + "</p>" + extra + "<p>" + who + "</p>"));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "<p>stand-in site</p></body></html>";
    }

    /** A solid 40x16 PNG whose colour comes from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 40, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private Account session(Map<String, String> p) {
        String uid = tokens.get(p(p, "token"));
        return uid != null && uid.equals(p(p, "uid")) ? accounts.get(uid) : null;
    }

    private Account member(String mail, String pass) {
        return accounts.values().stream().filter(a -> a.member != null && a.member.mail.equalsIgnoreCase(mail.trim()) && a.member.pass.equals(pass))
                .findFirst().orElse(null);
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.uid);
        return token;
    }

    private Kouen kouen(String id) { return kouens.stream().filter(k -> k.id.equals(id)).findFirst().orElse(null); }

    private Tag tag(String id) { return tags.stream().filter(t -> t.id.equals(id)).findFirst().orElse(null); }

    private Ticket ticket(String id) { return tickets.stream().filter(t -> t.ticket_id.equals(id)).findFirst().orElse(null); }

    private Perf perf(Ticket t) { return kouen(t.kouen_id).dates.get(t.date); }

    private LocalDate date(Ticket t) { return today.plusDays(perf(t).day); }

    private LocalDate date(Kouen k, int i) { return today.plusDays(k.dates.get(i).day); }

    /** Tickets still on sale (no sold / withdrawn mark). */
    private static boolean available(Ticket t) { return t.sicon_id.isEmpty(); }

    private int count(Predicate<Ticket> which) { return (int) tickets.stream().filter(which.and(ApiStub::available)).count(); }

    /** The kouen is in this category, subcategory or child subcategory, directly or below it. */
    private boolean inCategory(Kouen k, String id) {
        if (id.equals(k.category_id) || id.equals(k.subcategory_id)) return true;
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategories")) {
                if (str(s, "id").equals(id)) return ids(s.getAsJsonObject().getAsJsonArray("children"), "id", List.of(k.subcategory_id)).size() > 0;
            }
        }
        return false;
    }

    private String categoryName(String id) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (str(c, "id").equals(id)) return str(c, "name");
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategories")) {
                if (str(s, "id").equals(id)) return str(s, "name");
                for (JsonElement ch : s.getAsJsonObject().getAsJsonArray("children")) if (str(ch, "id").equals(id)) return str(ch, "name");
            }
        }
        return "";
    }

    private String prefName(String id) { return data.getAsJsonArray("prefs").get(Integer.parseInt(id) - 1).getAsString(); }

    /** Kouens that pass which, as BeanKouenItem; mode "ticket" / "webticket" keeps only those with tickets on sale. */
    private List<Map<String, Object>> kouenItems(Predicate<Kouen> which, String mode, boolean withTag) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Kouen k : kouens) {
            int n = count(t -> t.kouen_id.equals(k.id));
            if (which.test(k) && (n > 0 || !mode.endsWith("ticket"))) items.add(kouenItem(k, n, withTag));
        }
        return items;
    }

    private Map<String, Object> kouenItem(Kouen k, int count, boolean withTag) {
        Tag t = withTag && !k.tag_ids.isEmpty() ? tag(k.tag_ids.get(0)) : null;
        return m("kouen_id", k.id, "kouen_txt", k.name, "count_i", count, "read_txt", k.read, "tag_id", t == null ? "" : t.id,
                "tag_txt", t == null ? "" : t.name);
    }

    /** A tag as a list item (kouen_id/kouen_txt carry the tag too, as the home tab and baseball list read them). */
    private Map<String, Object> tagItem(Tag t) {
        return m("kouen_id", t.id, "kouen_txt", t.name, "count_i", count(x -> kouen(x.kouen_id).tag_ids.contains(t.id)), "read_txt", t.read,
                "tag_id", t.id, "tag_txt", t.name);
    }

    /** Keyword match on name or reading, ignoring case, spaces and hiragana/katakana. */
    private static boolean matches(String word, String... fields) {
        String w = fold(word);
        return Arrays.stream(fields).anyMatch(f -> fold(f).contains(w));
    }

    private static String fold(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toLowerCase().replaceAll("[\\s　・]", "").toCharArray()) b.append(c >= 'ぁ' && c <= 'ゖ' ? (char) (c + 0x60) : c);
        return b.toString();
    }

    /** "-3 10:15" (days before today, time) as "yyyy-MM-dd HH:mm:ss"; "" stays "". */
    private String stamp(String rel) {
        if (rel == null || rel.isEmpty()) return "";
        String[] parts = rel.split(" ");
        return today.plusDays(Integer.parseInt(parts[0])).format(YMD) + " " + parts[1] + ":00";
    }

    /** "-3" (days from today) as "yyyy/MM/dd". */
    private String day(String rel) { return today.plusDays(Integer.parseInt(rel)).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")); }

    private static String ymd(String digits) { return digits.length() == 8 ? digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6) : digits; }

    private static String week(LocalDate d) { return String.valueOf(WEEK.charAt(d.getDayOfWeek().getValue() % 7)); }

    private static String digits(String s) { return s.replaceAll("[^0-9]", ""); }

    private static int num(String s, int byDefault) { return s.matches("\\d+") ? Integer.parseInt(s) : byDefault; }

    private static String p(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    /** An empty list as no list: the kouen lists show their "no tickets" message only for a missing list. */
    private static <T> List<T> orNull(List<T> list) { return list.isEmpty() ? null : list; }

    private static List<String> csv(String s) {
        return s == null ? List.of() : Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static Set<String> ids(JsonArray array, String key, List<String> wanted) {
        Set<String> found = new HashSet<>();
        for (JsonElement e : array) if (wanted.contains(str(e, key))) found.add(str(e, key));
        return found;
    }

    private static List<String> strings(JsonArray array) { return list(array).stream().map(JsonElement::getAsString).collect(Collectors.toList()); }

    private static List<JsonElement> list(JsonArray array) { return array == null ? List.of() : array.asList(); }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject withDefaults(JsonObject o, JsonObject defaults) {
        defaults.entrySet().forEach(e -> { if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue()); });
        return o;
    }

    /** from/to (1-based, inclusive) of a list; missing bounds mean the whole list. */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int from = Math.max(1, num(p(p, "from"), 1)), to = Math.min(list.size(), num(p(p, "to"), Integer.MAX_VALUE));
        return from > to ? new ArrayList<>() : new ArrayList<>(list.subList(from - 1, to));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> with(Map<String, Object> map, String key, Object value) {
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> ok() { return m("return_code", "0", "return_message", ""); }

    private static Map<String, Object> err(String code, String message) { return m("return_code", code, "return_message", message); }

    private static Map<String, Object> lost() { return err("2", "ログイン情報が無効です。再度ログインしてください。"); }

    private static Map<String, String> without(Map<String, String> p, String key) {
        Map<String, String> copy = new HashMap<>(p);
        copy.remove(key);
        return copy;
    }
}
