package com.caldanor.backend;

import static com.caldanor.backend.Envelopes.fail;
import static com.caldanor.backend.Envelopes.obj;
import static com.caldanor.backend.Envelopes.ok;
import static com.caldanor.backend.Envelopes.old;

import com.caldanor.backend.Accounts.Account;
import com.caldanor.backend.LoveHealthyServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The content side of the backend stand-in: channels (home, search, health-file entrances) by city,
 * cities, hot search words, articles, hospitals and doctors, health records, the version and the
 * splash page, all from the data files beside LoveHealthyServer, filtered, searched and paged as
 * the request says; plus the mall, the health and card codes, the inquiry conclusion, the IM
 * signature and file upload.
 */
final class Content {

    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() {
    }.getType();

    private final LoveHealthyServer server;
    private final List<Map<String, Object>> cities = list("cities.json");
    private final List<Map<String, Object>> entrances;
    private final List<Map<String, Object>> splash;
    private final List<Map<String, Object>> articles = list("articles.json");
    private final List<Map<String, Object>> hospitals;
    private final List<Map<String, Object>> doctors;
    private final List<Map<String, Object>> records = list("records.json");
    private final List<Map<String, Object>> nations = list("nations.json");
    private final List<Map<String, Object>> relations = list("relations.json");
    private final List<Map<String, Object>> apps = list("apps.json");
    private final JsonObject mall = LoveHealthyServer.data("mall.json").getAsJsonObject();
    private final Map<String, Object> version = map(LoveHealthyServer.data("version.json"));
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, List<String>> customIcons = new HashMap<>();   // "account/city" -> app codes
    private final Map<String, Map<String, Object>> inquiries = new HashMap<>();
    private final Map<String, Integer> statistics = new TreeMap<>();

    Content(LoveHealthyServer server) {
        this.server = server;
        JsonObject channels = LoveHealthyServer.data("channels.json").getAsJsonObject();
        entrances = LoveHealthyServer.GSON.fromJson(channels.get("entrances"), LIST);
        splash = LoveHealthyServer.GSON.fromJson(channels.get("splash"), LIST);
        for (JsonElement word : channels.getAsJsonArray("hotWords")) {
            searches.put(word.getAsJsonObject().get("keyWords").getAsString(), word.getAsJsonObject().get("count").getAsInt());
        }
        JsonObject places = LoveHealthyServer.data("hospitals.json").getAsJsonObject();
        hospitals = LoveHealthyServer.GSON.fromJson(places.get("hospitals"), LIST);
        doctors = LoveHealthyServer.GSON.fromJson(places.get("doctors"), LIST);
    }

    private static List<Map<String, Object>> list(String file) {
        return LoveHealthyServer.GSON.fromJson(LoveHealthyServer.data(file), LIST);
    }

    private static Map<String, Object> map(JsonElement json) {
        return LoveHealthyServer.GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    void register(Accounts accounts) {
        LoveHealthyServer s = server;
        // channels
        s.route("GET", "api/v2/channel/channel", r -> home(r, accounts.current(r)));
        s.route("GET", "api/v2/channel/icon/search", r -> {
            String title = r.q("title").trim();
            counted(title);
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> e : entrances(r.q("code"), "bgs")) {
                if (String.valueOf(e.get("tit")).contains(title)) {
                    found.add(e);
                }
            }
            return ok(found);
        });
        s.route("POST", "api/v2/channel/custom/save", r -> {
            synchronized (accounts) {
                Account a = accounts.current(r);
                if (a == null) {
                    return fail(401, "请先登录");
                }
                List<String> codes = new ArrayList<>();
                for (JsonElement code : r.json().getAsJsonArray("cds")) {
                    if (entrance(r.field("cod"), code.getAsString()) == null) {
                        return fail(1, "没有该应用：" + code.getAsString());
                    }
                    codes.add(code.getAsString());
                }
                synchronized (this) {
                    customIcons.put(a.id + "/" + r.field("cod"), codes);
                }
                return ok("保存成功", null);
            }
        });
        s.route("GET", "api/v2/channel/record/page", r -> ok(obj("module", entrances(r.q("city"), "record"))));
        s.route("GET", "api/v2/channel/activity", r -> {
            synchronized (entrances) {
                return ok(entrances("", "activity"));
            }
        });
        s.route("POST", "api/v2/channel/statistics/add", r -> {
            synchronized (this) {
                statistics.merge(r.field("moduleId") + "/" + r.field("actionType"), 1, Integer::sum);
            }
            return obj("code", 0);
        });
        s.route("GET", "api/v2/channel/cities", r -> ok(cities()));
        s.route("GET", "api/v2/channel/top10", r -> ok(hotWords()));
        s.route("GET", "api/v2/channel/openpage", r -> ok(splash(r)));
        s.route("GET", "api/v2/channel/version/current", r -> {
            if (!r.q("name").equals(version.get("appName"))) {
                return fail(1, "没有该应用");
            }
            Map<String, Object> item;
            synchronized (version) {
                item = new LinkedHashMap<>(version);
            }
            item.put("packagePath", r.base() + version.get("packagePath"));
            return obj("code", 0, "status", "success", "item", item);
        });
        // articles
        s.route("GET", "api/v2/article/list", this::articles);
        s.route("GET", "api/v2/article/click", r -> {
            synchronized (this) {
                for (Map<String, Object> article : articles) {
                    if (article.get("id").equals(r.q("id"))) {
                        int reads = Integer.parseInt(String.valueOf(article.get("sho"))) + 1;
                        article.put("sho", String.valueOf(reads));
                        return ok(String.valueOf(reads));
                    }
                }
            }
            return fail(1, "没有该文章");
        });
        // health records, hospitals, doctors
        s.route("POST", "api/v1/record/common/explain", r -> {
            List<Object> names = new ArrayList<>();
            List<Object> areas = new ArrayList<>();
            for (Map<String, Object> h : hospitals) {
                names.add(h.get("name"));
                Map<String, Object> city = city(String.valueOf(h.get("cityId")));
                if (city != null && !areas.contains(city.get("nam"))) {
                    areas.add(city.get("nam"));
                }
            }
            return old(obj("hospitals", names, "areas", areas));
        });
        s.route("GET", "oss_service/api/v1/record/entirety", r -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> record : records) {
                if (inCity(record, r.q("cityCode"))) {
                    items.add(without(record, "cities"));
                }
            }
            return obj("code", 0, "message", "成功", "item", List.of(obj("strategy", obj("item", items))));
        });
        s.route("GET", "health-information/TbCntCityHos/getpage", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> h : hospitals) {
                if (h.get("cityId").equals(r.q("cityId"))) {
                    rows.add(obj("hosName", h.get("name"), "address", h.get("address"), "level", h.get("level")));
                }
            }
            return obj("returnCode", 0, "result", page(rows, r.qInt("page", 0), r.qInt("pageSize", 20)));
        });
        s.route("POST", "hospital-service/api/v1/hospital/list/search", this::searchHospitals);
        s.route("POST", "hospital-service/api/v1/doctor/list/search", this::searchDoctors);
        // inquiry
        s.route("POST", "inquiry_service/doctor/api/v1/close/request", r -> {
            if (r.field("inquiryOrderId").isEmpty() || r.field("diag").trim().isEmpty()) {
                return fail(1, "请填写诊断");
            }
            synchronized (this) {
                inquiries.put(r.field("inquiryOrderId"), obj("advice", r.field("advice"), "diag", r.field("diag"),
                        "doctorId", r.field("doctorId"), "status", "CLOSING"));
            }
            return ok("已申请结束问诊", r.field("inquiryOrderId"));
        });
        s.route("GET", "inquiry_service/patient/api/v1/close", r -> {
            synchronized (this) {
                Map<String, Object> inquiry = inquiries.computeIfAbsent(r.q("id"), id -> obj("advice", "", "diag", ""));
                inquiry.put("status", r.q("type"));
                inquiry.put("patId", r.q("patId"));
            }
            return ok("问诊已结束", r.q("id"));
        });
        s.route("GET", "inquiry_service/patient/api/v1/getDiagnosis", r -> {
            synchronized (this) {
                Map<String, Object> inquiry = inquiries.get(r.q("inquiryOrderId"));
                return inquiry == null ? fail(1, "暂无诊断") : ok(obj("advice", inquiry.get("advice"), "diag", inquiry.get("diag")));
            }
        });
        // codes
        s.route("POST", "api/v2/card/tzwy/card/register*", r -> person(accounts, r, (a, id) ->
                ok(obj("barcode", code("TZWY", a, id + r.var("*"))))));
        s.route("POST", "api/v2/card/gx/get/barcode", r -> person(accounts, r, (a, id) ->
                ok(obj("returnCode", 0, "returnDesc", "成功", "datas", obj("qrCode", code("GX", a, id))))));
        s.route("POST", "sdyjt_service/api/v1/code/fetch", r -> person(accounts, r, (a, id) ->
                r.field("module").isEmpty() ? fail(1, "缺少模块") : ok(code(r.field("module"), a, id))));
        s.route("GET", "im_service/api/v1/sign/generate", r -> {
            String user = r.q("identifer");
            if (user.isEmpty()) {
                return fail(1, "缺少用户");
            }
            String body = user + ":" + (System.currentTimeMillis() / 1000 + 180 * 24 * 3600);
            String sig = body + ":" + Accounts.hash((body + server.hashCode()).getBytes()).substring(0, 32);
            return ok(Base64.getEncoder().encodeToString(sig.getBytes(StandardCharsets.UTF_8)));
        });
        // mall
        s.route("GET", "imall/search/homepage", r -> ok(mallHome(r)));
        s.route("GET", "api/v2/user/healthmall/token", r -> {
            synchronized (accounts) {
                Account a = accounts.current(r);
                if (a == null) {
                    return fail(401, "请先登录");
                }
                if (a.mallToken == null) {
                    a.mallToken = "M" + Accounts.hash((a.id + System.nanoTime()).getBytes()).substring(0, 24);
                }
                return ok(a.mallToken);
            }
        });
        s.route("GET", "imall/api/v1/mail/count", r -> {
            Account a = mallAccount(accounts, r);
            return a == null ? obj("code", "401", "message", "请重新登录商城")
                    : obj("code", "200", "data", a.mall.getOrDefault("mailCount", 0), "message", "成功");
        });
        s.route("GET", "imall/api/v1/co/user-data", r -> {
            Account a = mallAccount(accounts, r);
            return a == null ? obj("code", "401", "message", "请重新登录商城") : obj("code", "200", "data", a.mall);
        });
        // files
        s.route("POST", "file_service/api/v1/file/upload", r -> {
            List<Object[]> parts = r.parts();
            if (parts.isEmpty()) {
                return fail(1, "请选择文件");
            }
            Object[] p = parts.get(0);
            return obj("code", 0, "message", "上传成功", "item", server.files.put(r, (byte[]) p[3], (String) p[1], (String) p[2]));
        });
    }

    /** A new release becomes the current version; its package is served at packagePath. */
    void release(int versionCode, String versionName, String description) {
        synchronized (version) {
            version.put("versionCode", versionCode);
            version.put("versionName", versionName);
            version.put("description", description);
        }
    }

    void protocol(String protocol) {
        synchronized (version) {
            version.put("protocol", protocol);
        }
    }

    void promote(String code, String title, String image, String page) {
        synchronized (entrances) {
            entrances.add(obj("slot", "activity", "apc", code, "tit", title, "img", image,
                    "lnk", obj("type", "DYNAMIC", "appCode", code, "title", title, "forwardContent", page)));
        }
    }

    synchronized int statistics(String moduleId, String actionType) {
        return statistics.getOrDefault(moduleId + "/" + actionType, 0);
    }

    // ---------------------------------------------------------------- reference lists

    List<Map<String, Object>> nations() {
        return nations;
    }

    Map<String, Object> nation(String id) {
        return find(nations, "id", id);
    }

    Map<String, Object> relation(String code) {
        return find(relations, "code", code);
    }

    Map<String, Object> app(String id) {
        return find(apps, "id", id);
    }

    private Map<String, Object> city(String code) {
        return find(cities, "id", code);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> item : list) {
            if (String.valueOf(item.get(key)).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** One page (0-based) of rows. */
    static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(page, 0) * Math.max(size, 1);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> without(Map<String, Object> item, String... keys) {
        Map<String, Object> copy = new LinkedHashMap<>(item);
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    /** Whether an entry is offered in the city: it names no cities, or this one. */
    private static boolean inCity(Map<String, Object> item, String code) {
        Object cities = item.get("cities");
        return cities == null || ((List<?>) cities).contains(code);
    }

    // ---------------------------------------------------------------- channels

    private List<Map<String, Object>> entrances(String city, String slot) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : entrances) {
            if (slot.equals(e.get("slot")) && (city.isEmpty() || inCity(e, city))) {
                found.add(without(e, "slot", "cities"));
            }
        }
        return found;
    }

    /** An app of the city's full list, by the app code its link opens. */
    private Map<String, Object> entrance(String city, String appCode) {
        for (Map<String, Object> e : entrances(city, "bgs")) {
            Object link = e.get("lnk");
            if (link instanceof Map && appCode.equals(((Map<?, ?>) link).get("appCode"))) {
                return e;
            }
        }
        return null;
    }

    private Object home(Request r, Account account) {
        String code = r.q("code");
        Map<String, Object> city = city(code);
        if (city == null) {
            return fail(1, "该城市暂未开通");
        }
        List<Map<String, Object>> icons = entrances(code, "icons");
        List<String> custom;
        synchronized (this) {
            custom = account == null ? null : customIcons.get(account.id + "/" + code);
        }
        if (custom != null) {
            icons = new ArrayList<>();
            for (String appCode : custom) {
                icons.add(entrance(code, appCode));
            }
        }
        boolean knowledge = false;
        for (Map<String, Object> article : articles) {
            knowledge |= inCity(article, code);
        }
        return ok(obj("banners", entrances(code, "banners"), "bigIcons", entrances(code, "bigIcons"),
                "bgs", groups(entrances(code, "bgs")), "icons", icons, "specialBlocks", entrances(code, "specialBlocks"),
                "cityName", city.get("nam"), "isFail", false, "isKnowledge", knowledge));
    }

    /** The full app list as the app shows it: each group a node whose children (bns) are its apps. */
    private static List<Object> groups(List<Map<String, Object>> apps) {
        Map<Object, List<Object>> byGroup = new LinkedHashMap<>();
        for (Map<String, Object> app : apps) {
            byGroup.computeIfAbsent(app.get("group"), g -> new ArrayList<>()).add(app);
        }
        List<Object> groups = new ArrayList<>();
        byGroup.forEach((group, bns) -> groups.add(obj("tit", group, "nam", group, "bns", bns)));
        return groups;
    }

    /** Hot cities and every city under the upper-case initial of its pinyin. */
    private Map<String, Object> cities() {
        List<Object> hot = new ArrayList<>();
        Map<String, List<Object>> byLetter = new TreeMap<>();
        for (Map<String, Object> c : cities) {
            Map<String, Object> city = without(c, "hot");
            if (Boolean.TRUE.equals(c.get("hot"))) {
                hot.add(city);
            }
            byLetter.computeIfAbsent(String.valueOf(c.get("full")).substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(city);
        }
        return obj("hotCities", hot, "cities", byLetter);
    }

    private synchronized void counted(String word) {
        if (!word.isEmpty()) {
            searches.merge(word, 1, Integer::sum);
        }
    }

    /** The ten words searched most. */
    private synchronized List<Object> hotWords() {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(searches.entrySet());
        words.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<Object> top = new ArrayList<>();
        for (Map.Entry<String, Integer> word : page(words, 0, 10)) {
            top.add(obj("keyWords", word.getKey()));
        }
        return top;
    }

    /** The splash picture whose shape is nearest the screen's ("1080x1920"); "" when there is none. */
    private String splash(Request r) {
        String[] size = r.q("resolution").split("x");
        double ratio;
        try {
            ratio = Double.parseDouble(size[1]) / Double.parseDouble(size[0]);
        } catch (RuntimeException e) {
            return "";
        }
        Map<String, Object> best = null;
        double bestGap = Double.MAX_VALUE;
        for (Map<String, Object> picture : splash) {
            String[] own = String.valueOf(picture.get("resolution")).split("x");
            double gap = Math.abs(Double.parseDouble(own[1]) / Double.parseDouble(own[0]) - ratio);
            if (gap < bestGap) {
                best = picture;
                bestGap = gap;
            }
        }
        return best == null ? "" : r.base() + best.get("img");
    }

    // ---------------------------------------------------------------- articles

    private Object articles(Request r) {
        String word = r.q("sword").trim();
        counted(word);
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> article : articles) {
                boolean typeOk = r.q("type").isEmpty() || r.q("type").equals(article.get("type"));
                boolean wordOk = word.isEmpty() || String.valueOf(article.get("nam")).contains(word)
                        || String.valueOf(article.get("pla")).contains(word)
                        || ("CONTENT".equals(article.get("sou")) && String.valueOf(article.get("cou")).contains(word));
                if (typeOk && wordOk && inCity(article, r.q("cityCode"))) {
                    found.add(without(article, "type", "cities"));
                }
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> a) -> String.valueOf(a.get("upt"))).reversed());
        int page = r.qInt("page", 0);
        int size = Math.max(r.qInt("size", 10), 1);
        return ok(obj("items", page(found, page, size), "isEnd", (page + 1) * size >= found.size()));
    }

    // ---------------------------------------------------------------- hospitals and doctors

    private Object searchHospitals(Request r) {
        String words = r.field("conditions").trim();
        double lat = number(r.field("lat"));
        double lng = number(r.field("lng"));
        double within = r.field("distance").isEmpty() ? Double.MAX_VALUE : number(r.field("distance"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> h : hospitals) {
            Map<String, Object> city = city(String.valueOf(h.get("cityId")));
            boolean cityOk = city != null && String.valueOf(city.get("nam")).equals(r.field("cityName"));
            boolean wordOk = words.isEmpty() || String.valueOf(h.get("name")).contains(words)
                    || String.valueOf(h.get("address")).contains(words) || String.valueOf(h.get("level")).contains(words);
            double km = Double.isNaN(lat) || Double.isNaN(lng) ? Double.NaN : km(lat, lng, number(h.get("lat")), number(h.get("lng")));
            if (cityOk && wordOk && !(km > within)) {
                found.add(obj("id", h.get("id"), "name", h.get("name"), "level", h.get("level"), "address", h.get("address"),
                        "distance", Double.isNaN(km) ? "" : String.format("%.1f", km), "iconUrl", h.get("iconUrl"), "km", km));
            }
        }
        found.sort(Comparator.comparingDouble(h -> Double.isNaN((Double) h.get("km")) ? 0 : (Double) h.get("km")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> h : pageOf(found, number(r.field("page")), number(r.field("size")))) {
            rows.add(without(h, "km"));
        }
        return obj("cod", 200, "bdy", rows);
    }

    private Object searchDoctors(Request r) {
        String words = r.field("conditions").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : doctors) {
            Map<String, Object> h = find(hospitals, "id", String.valueOf(d.get("hospitalId")));
            Map<String, Object> city = h == null ? null : city(String.valueOf(h.get("cityId")));
            boolean cityOk = city != null && String.valueOf(city.get("nam")).equals(r.field("cityName"));
            boolean wordOk = words.isEmpty() || String.valueOf(d.get("name")).contains(words)
                    || String.valueOf(d.get("expertise")).contains(words) || String.valueOf(h.get("name")).contains(words);
            if (cityOk && wordOk) {
                found.add(obj("id", d.get("id"), "name", d.get("name"), "level", d.get("level"), "hospitalName", h.get("name"),
                        "expertise", d.get("expertise"), "iconUrl", d.get("iconUrl")));
            }
        }
        return obj("cod", 200, "bdy", pageOf(found, number(r.field("page")), number(r.field("size"))));
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static List<Map<String, Object>> pageOf(List<Map<String, Object>> rows, double page, double size) {
        return page(rows, Double.isNaN(page) ? 0 : (int) page, Double.isNaN(size) ? 10 : (int) size);
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- mall

    /** The mall home; hot services and shops carry their distance from the given point, nearest first. */
    private Object mallHome(Request r) {
        Map<String, Object> home = map(mall);
        double lat = number(r.q("lat"));
        double lng = number(r.q("lng"));
        for (String block : new String[]{"ite", "shp"}) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) ((Map<String, Object>) home.get(block)).get("lst");
            for (Map<String, Object> item : list) {
                double km = Double.isNaN(lat) || Double.isNaN(lng) ? Double.NaN : km(lat, lng, number(item.get("lat")), number(item.get("lng")));
                item.put("dst", Double.isNaN(km) ? "" : String.valueOf(Math.round(km * 1000)));
                item.remove("lat");
                item.remove("lng");
            }
            list.sort(Comparator.comparingDouble(i -> i.get("dst").equals("") ? 0 : number(i.get("dst"))));
        }
        home.put("isFail", false);
        return home;
    }

    private static Account mallAccount(Accounts accounts, Request r) {
        String token = r.header("imall-token");
        synchronized (accounts) {
            return token.isEmpty() ? null : accounts.accountWithMallToken(token);
        }
    }

    // ---------------------------------------------------------------- codes

    interface PersonHandler {
        Object handle(Account account, String personId);
    }

    /** Runs the handler for the signed-in account and the person of the relationId header (the holder when empty). */
    private static Object person(Accounts accounts, Request r, PersonHandler handler) {
        synchronized (accounts) {
            Account a = accounts.current(r);
            if (a == null) {
                return fail(401, "请先登录");
            }
            String id = r.header("relationId");
            return accounts.ownsPerson(a, id) ? handler.handle(a, id.isEmpty() ? a.id : id) : fail(1, "没有该家庭成员");
        }
    }

    /** A code text for a person, valid for the minute it was made in. */
    private String code(String kind, Account a, String person) {
        long minute = System.currentTimeMillis() / 60000;
        String code = kind + ":" + person + ":" + minute + ":" + Accounts.hash((kind + a.id + person + minute).getBytes()).substring(0, 16);
        server.log(kind + " code for " + person + ": " + code);
        return code;
    }
}
