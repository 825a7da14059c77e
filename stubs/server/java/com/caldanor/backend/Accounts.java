/*
 * Maps each verb and path to a handler through on(), so every handler runs while holding this
 * object's monitor. Most handlers find the caller with current(), which reads the token header and
 * ignores sessions past their seven-day expiry, or through signedIn(), which answers 401 when
 * there is none. A correct code from quickLogin for an unregistered phone marks that phone as
 * verified for 30 minutes, and quickRegister requires that mark. WeChat login and registration
 * hand out tickets that the auth/token route trades once for a session. Cancelling needs the
 * codeToken from cancelCode, valid for 30 minutes, plus the SMS code, and then removes the account
 * and all its sessions.
 */
package com.caldanor.backend;

import static com.caldanor.backend.Envelopes.fail;
import static com.caldanor.backend.Envelopes.obj;
import static com.caldanor.backend.Envelopes.ok;
import static com.caldanor.backend.Envelopes.old;
import static com.caldanor.backend.Envelopes.oldFail;

import com.caldanor.backend.LoveHealthyServer.Handler;
import com.caldanor.backend.LoveHealthyServer.Request;
import com.google.gson.JsonElement;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account side of the backend stand-in: accounts keyed by phone number, SMS codes (the SMS
 * gateway: one random code per request, written to the log, accepted once), sessions, tickets and
 * tokens, profile and real-name data, face login, the health PIN, family members, WeChat binding,
 * third-party grants and feedback. State lives in memory; every route runs under this object's lock.
 */
final class Accounts {

    static final long DAY = 24L * 3600 * 1000;

    /** One account. Its phone number is its login name. */
    static final class Account {
        final String id;
        String phone;
        String password;
        String nickName;
        String gender;
        String birthDay;
        String address;
        String imagePath;
        String realName;
        String idCard;
        String faceHash;
        boolean faceLogin;
        String openId;
        String healthPin;
        String mallToken;
        final List<Map<String, Object>> members = new ArrayList<>();
        final Map<String, Long> grants = new LinkedHashMap<>();
        final List<Map<String, Object>> feedback = new ArrayList<>();
        /** What the mall (a web shop the app only opens) holds for this user: order counts by state, collections, coupons. */
        final Map<String, Object> mall = obj("waitPayCount", 0, "waitServiceCount", 0, "waitReceiveCount", 0,
                "waitCommentCount", 0, "refundCount", 0, "itemCount", 0, "shopCount", 0, "couponCount", 0);

        Account(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickName = "用户" + phone.substring(phone.length() - 4);
        }

        boolean realAuth() {
            return idCard != null;
        }
    }

    private final LoveHealthyServer server;
    private final Content content;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Object[]> sessions = new HashMap<>();       // token -> {account, expiry}
    private final Map<String, Account> tickets = new HashMap<>();         // one-use login tickets
    private final Map<String, String> smsCodes = new HashMap<>();         // phone -> pending code
    private final Map<String, Long> verifiedPhones = new HashMap<>();     // phone -> until when it may register
    private final Map<String, Object[]> cancelTokens = new HashMap<>();   // codeToken -> {account, expiry}
    private int nextId = 10001;
    private int nextMember = 1;
    private int nextFeedback = 1;

    Accounts(LoveHealthyServer server, Content content) {
        this.server = server;
        this.content = content;
    }

    private void on(String verb, String pattern, Handler handler) {
        server.route(verb, pattern, r -> {
            synchronized (this) {
                return handler.handle(r);
            }
        });
    }

    void register() {
        // sessions
        on("POST", "sso_login/api/v1/user/password/login", this::passwordLogin);
        on("POST", "sso_login/api/v1/user/quick/register", this::quickRegister);
        on("GET", "sso_login/api/v1/user/quick/login/mobile/{phone}/code/{code}", this::quickLogin);
        on("POST", "sso_login/api/v1/user/face/login", this::faceLogin);
        on("POST", "api/v2/user/token/auth", r -> {
            Account a = current(r);
            return a == null ? fail(-1, "登录已失效，请重新登录") : loginReply("登录有效", a, r.header("token"));
        });
        on("GET", "sso_login/api/v1/token/refresh/{token}", this::refresh);
        on("GET", "sso_login/api/v1/token/logout/{token}",
                r -> sessions.remove(r.var("token")) != null ? ok("已退出登录", null) : fail(1, "登录已失效"));
        on("GET", "sso_authenticate/api/v1/auth/token/{ticket}", r -> {
            Account a = tickets.remove(r.var("ticket"));
            return a == null || !accounts.containsKey(a.id) ? fail(1, "登录凭证无效") : loginReply("登录成功", a, newSession(a));
        });
        on("GET", "sso_login/api/v1/token/exchange/code", this::exchangeCode);
        // SMS codes
        on("GET", "sso_login/api/v2/user/quick/sms/mobile/{phone}", r -> sendSms(r.var("phone"), "登录"));
        on("GET", "user_service/api/v2/account/password/reset/sms/mobile/{phone}",
                r -> byPhone(r.var("phone")) == null ? fail(103, "该手机号尚未注册") : sendSms(r.var("phone"), "重置密码"));
        on("GET", "user_service/api/v2/account/reset/sms/mobile/{phone}",
                r -> byPhone(r.var("phone")) != null ? fail(101, "该手机号已注册") : sendSms(r.var("phone"), "更换手机号"));
        on("GET", "user_service/api/v2/user/relation/sms/mobile/{phone}", r -> sendSms(r.var("phone"), "添加亲友"));
        on("GET", "api/v2/user/wx/mobile", r -> sendSms(r.q("mobile"), "绑定微信"));
        on("GET", "api/v2/user/auth/code/sms", r -> signedIn(r, a -> sendSms(a.phone, "健康档案口令")));
        // account
        on("GET", "user_service/api/v1/account/password/reset/mobile/{phone}/code/{code}/pwd/{pwd}", this::resetPassword);
        on("POST", "user_service/api/v1/account/mobile/modify", this::changePhone);
        on("POST", "api/v2/user/sms/token/cancel", r -> signedIn(r, this::cancelCode));
        // flag: unfinished mall orders (to pay, to serve, to receive, being refunded) stand in the way
        on("GET", "api/v2/user/user/cancel/check", r -> signedIn(r, a -> {
            int open = 0;
            for (String kind : new String[]{"waitPayCount", "waitServiceCount", "waitReceiveCount", "refundCount"}) {
                open += (Integer) a.mall.get(kind);
            }
            return ok(obj("flag", open > 0, "orderCount", open));
        }));
        on("GET", "api/v2/user/user/cancel", this::cancelAccount);
        on("POST", "user_service/api/v2/user/update", this::updateProfile);
        // real name and face
        on("POST", "user_service/api/v1/real/auth/user", this::realNameAuth);
        on("GET", "user_service/api/v2/real/auth/locate/user", r -> {
            Account a = current(r);
            if (a == null) {
                return oldFail(401, "请先登录");
            }
            return a.realAuth() ? old(obj("idCard", a.idCard, "realName", a.realName)) : oldFail(1, "尚未实名认证");
        });
        on("GET", "api/v2/user/real/user/off", r -> signedIn(r, a -> {
            boolean was = a.realAuth();
            a.idCard = null;
            a.realName = null;
            a.faceHash = null;
            a.faceLogin = false;
            return ok(was ? "已取消实名认证" : "尚未实名认证", was);
        }));
        on("POST", "user_service/api/v1/real/auth/face", this::registerFace);
        on("GET", "user_service/api/v1/real/auth/face/off/{userId}", r -> {
            Account a = current(r);
            if (a == null || !a.id.equals(r.var("userId"))) {
                return fail(401, "请先登录");
            }
            a.faceLogin = false;
            return loginReply("已关闭刷脸登录", a, r.header("token"));
        });
        // health PIN
        on("GET", "api/v2/user/auth/code/have", r -> {
            Account a = current(r);
            return a == null ? oldFail(401, "请先登录") : old(a.healthPin != null);
        });
        on("GET", "api/v2/user/auth/code/verify", r -> signedIn(r, a -> r.q("mot").equals(smsCodes.get(a.phone))
                ? ok("验证成功", true) : obj("code", 1, "message", "短信验证码错误,请重试", "item", false)));
        on("POST", "api/v2/user/auth/code/update", this::setHealthPin);
        on("POST", "api/v2/user/auth/code/token", this::checkHealthPin);
        // family
        on("GET", "user_service/api/v1/nation/list", r -> obj("code", 0, "message", "成功", "items", content.nations()));
        on("GET", "user_service/api/v1/nation/locate/{id}", r -> {
            Map<String, Object> nation = content.nation(r.var("id"));
            return nation == null ? fail(1, "没有该民族") : obj("code", 0, "message", "成功", "item", nation);
        });
        on("POST", "user_service/api/v1/relation/add", this::addMember);
        on("GET", "api/v2/user/family/list", r -> signedIn(r, a -> obj("code", 0, "message", "成功", "item", a.members)));
        on("GET", "api/v2/user/person/list", r -> signedIn(r, a -> ok(persons(a))));
        on("GET", "user_service/api/v1/relation/list", r -> signedIn(r, a -> obj("code", 0, "message", "成功", "items", webMembers(a))));
        on("GET", "user_service/api/v1/user/delete/relation/{rid}", r -> signedIn(r, a -> {
            Map<String, Object> member = member(a, r.var("rid"));
            if (member == null) {
                return fail(1, "没有该亲友");
            }
            a.members.remove(member);
            return ok("解绑成功", null);
        }));
        on("GET", "user_service/api/v1/user/userPushHealthRecordAck/{userId}/{code}/{ack}", r -> signedIn(r, a -> {
            server.log("health record push " + r.var("code") + " for " + r.var("userId")
                    + ("1".equals(r.var("ack")) ? " accepted" : " refused"));
            return ok("1".equals(r.var("ack")) ? "已同意" : "已拒绝", r.var("code"));
        }));
        // WeChat
        on("GET", "api/v2/user/wx/client/login", r -> {
            Account a = byOpenId(openId(r.q("cd")));
            return a == null ? fail(104, "该微信未绑定账户") : ok("登录成功", newTicket(a));
        });
        on("GET", "api/v2/user/wx/register", this::registerWechat);
        on("GET", "api/v2/user/wx/info", r -> signedIn(r, a -> a.openId == null ? fail(1, "尚未绑定微信")
                : ok(obj("nam", "微信用户" + a.openId.substring(a.openId.length() - 4)))));
        on("GET", "api/v2/user/wx/client/bind", r -> signedIn(r, a -> {
            String openId = openId(r.q("cd"));
            Account owner = byOpenId(openId);
            if (owner != null && owner != a) {
                return fail(1, "该微信已绑定其他账户");
            }
            a.openId = openId;
            return ok("绑定成功", null);
        }));
        on("GET", "api/v2/user/wx/unbind", r -> signedIn(r, a -> {
            if (a.openId == null) {
                return fail(1, "尚未绑定微信");
            }
            a.openId = null;
            return ok("解绑成功", null);
        }));
        // third-party grants
        on("GET", "api/v2/user/user/grant/list", r -> signedIn(r, a -> {
            List<Object> granted = new ArrayList<>();
            for (String fid : a.grants.keySet()) {
                granted.add(grant(a, fid));
            }
            return ok(granted);
        }));
        on("GET", "api/v2/user/user/grant/check", r -> signedIn(r, a -> {
            Map<String, Object> app = grant(a, r.q("fid"));
            return app == null ? fail(1, "没有该应用") : ok(app);
        }));
        on("GET", "api/v2/user/user/grant/function", r -> signedIn(r, a -> {
            if (content.app(r.q("fid")) == null) {
                return obj("code", 1, "message", "没有该应用", "item", false);
            }
            a.grants.put(r.q("fid"), System.currentTimeMillis());
            return ok("授权成功", true);
        }));
        on("GET", "api/v2/user/user/grant/cancel", r -> signedIn(r, a -> a.grants.remove(r.q("fid")) != null
                ? ok("已取消授权", true) : obj("code", 1, "message", "尚未授权", "item", false)));
        on("GET", "api/v2/user/token/third/info", r -> signedIn(r, a -> {
            if (!r.q("thc").startsWith("IHEALTH-HIS")) {
                return fail(1, "无法识别的授权码");
            }
            if (!a.realAuth()) {
                return fail(1, "请先实名认证");
            }
            return ok(obj("ren", a.realName, "idc", a.idCard, "rel", "SELF", "gen", genderOf(a.idCard),
                    "nan", "汉族", "pho", a.imagePath));
        }));
        on("GET", "api/v2/user/token/third/confirm", r -> signedIn(r, a -> {
            if (!r.q("thc").startsWith("IHEALTH-HIS") || !a.realAuth()) {
                return fail(1, "授权失败");
            }
            server.log("scan " + r.q("thc") + " authorised by " + a.id);
            return ok("授权成功", null);
        }));
        // feedback
        on("POST", "user_service/api/v1/feedback/add", this::addFeedback);
        on("POST", "user_service/api/v1/feedback/list", r -> signedIn(r, a -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> f : a.feedback) {
                rows.add(obj("feedBackId", f.get("feedBackId"), "feedBackType", f.get("feedBackType"),
                        "content", f.get("content"), "edition", f.get("edition"), "time", f.get("time")));
            }
            return obj("code", 0, "message", "成功", "item", Content.page(rows, r.qInt("page", 0), r.qInt("size", 10)));
        }));
        on("POST", "user_service/api/v1/feedback/detail", r -> signedIn(r, a -> {
            for (Map<String, Object> f : a.feedback) {
                if (f.get("feedBackId").equals(r.q("feedBackId"))) {
                    return obj("code", 0, "message", "成功", "item", f);
                }
            }
            return fail(1, "没有该反馈");
        }));
    }

    // ---------------------------------------------------------------- identity

    interface AccountHandler {
        Object handle(Account account) throws Exception;
    }

    /** The account of the request's token header, or null when there is no valid session. */
    Account current(Request r) {
        Object[] session = sessions.get(r.header("token"));
        if (session == null || (Long) session[1] < System.currentTimeMillis()) {
            return null;
        }
        return (Account) session[0];
    }

    Object signedIn(Request r, AccountHandler handler) throws Exception {
        Account a = current(r);
        return a == null ? fail(401, "请先登录") : handler.handle(a);
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Account accountWithMallToken(String token) {
        for (Account a : accounts.values()) {
            if (token.equals(a.mallToken)) {
                return a;
            }
        }
        return null;
    }

    private Account byOpenId(String openId) {
        for (Account a : accounts.values()) {
            if (openId.equals(a.openId)) {
                return a;
            }
        }
        return null;
    }

    /** The WeChat user a code from the WeChat SDK stands for: the same code, the same user. */
    private static String openId(String code) {
        return "wx" + hash(code.getBytes()).substring(0, 16);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String newSession(Account a) {
        String token = newToken();
        sessions.put(token, new Object[]{a, System.currentTimeMillis() + 7 * DAY});
        return token;
    }

    private String newTicket(Account a) {
        String ticket = newToken();
        tickets.put(ticket, a);
        return ticket;
    }

    private Account create(String phone) {
        Account a = new Account(String.valueOf(nextId++), phone);
        accounts.put(a.id, a);
        server.log("account " + a.id + " registered for " + phone);
        return a;
    }

    /** The LoginBean reply: user id, token and profile. */
    private Map<String, Object> loginReply(String message, Account a, String token) {
        Map<String, Object> detail = obj("nickName", a.nickName, "mobile", a.phone, "gender", a.gender,
                "realAuth", a.realAuth(), "account", a.phone, "ifFaceUser", a.faceLogin, "imagePath", a.imagePath,
                "birthDay", a.birthDay, "address", a.address, "ifWechat", a.openId != null);
        return obj("code", 0, "message", message, "item", obj("id", a.id, "token", token, "detail", detail));
    }

    // ---------------------------------------------------------------- SMS gateway

    private Object sendSms(String phone, String purpose) {
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        server.log("SMS to " + phone + ": " + code + " (" + purpose + ")");
        return ok("验证码已发送", phone);
    }

    /** True when the code is the one last sent to the phone; the code is then used up. */
    private boolean takeSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- sessions

    private Object passwordLogin(Request r) {
        Account a = byPhone(r.field("account"));
        if (a == null) {
            return fail(103, "该手机号尚未注册");
        }
        if (a.password == null || !a.password.equals(hash(r.field("password").getBytes()))) {
            return fail(102, "账号或密码错误");
        }
        return loginReply("登录成功", a, newSession(a));
    }

    private Object quickLogin(Request r) {
        String phone = r.var("phone");
        if (!takeSms(phone, r.var("code"))) {
            return fail(102, "验证码错误");
        }
        Account a = byPhone(phone);
        if (a == null) {
            verifiedPhones.put(phone, System.currentTimeMillis() + 30 * 60 * 1000L);
            return fail(103, "该手机号尚未注册，请设置密码");
        }
        return loginReply("登录成功", a, newSession(a));
    }

    private Object quickRegister(Request r) {
        String phone = r.field("account");
        Long until = verifiedPhones.get(phone);
        if (byPhone(phone) != null) {
            return fail(101, "该手机号已注册");
        }
        if (until == null || until < System.currentTimeMillis()) {
            return fail(105, "请先验证手机号");
        }
        if (r.field("password").length() < 6) {
            return fail(106, "密码至少6位");
        }
        verifiedPhones.remove(phone);
        Account a = create(phone);
        a.password = hash(r.field("password").getBytes());
        return loginReply("注册成功", a, newSession(a));
    }

    /** Extends a live session and answers with the profile; the token stays the same, as the app keeps it. */
    private Object refresh(Request r) {
        Object[] session = sessions.get(r.var("token"));
        if (session == null || (Long) session[1] < System.currentTimeMillis()) {
            return fail(-1, "登录已失效，请重新登录");
        }
        session[1] = System.currentTimeMillis() + 7 * DAY;
        return loginReply("成功", (Account) session[0], r.var("token"));
    }

    private Object faceLogin(Request r) {
        List<Object[]> parts = r.parts();
        if (parts.isEmpty()) {
            return fail(1, "请上传人脸照片");
        }
        String face = hash((byte[]) parts.get(0)[3]);
        for (Account a : accounts.values()) {
            if (a.faceLogin && face.equals(a.faceHash)) {
                return loginReply("登录成功", a, newSession(a));
            }
        }
        return fail(1, "人脸识别失败");
    }

    private Object exchangeCode(Request r) {
        Object[] session = sessions.get(r.q("exchangeToken"));
        if (session == null || (Long) session[1] < System.currentTimeMillis()) {
            return fail(-1, "登录已失效");
        }
        if (content.app(r.q("appId")) == null) {
            return fail(1, "没有该应用");
        }
        String code = newToken().substring(0, 12);
        server.log("code " + code + " for app " + r.q("appId") + " and account " + ((Account) session[0]).id);
        return obj("code", 0, "message", "成功", "item", code);
    }

    // ---------------------------------------------------------------- account

    private Object resetPassword(Request r) {
        String phone = r.var("phone");
        Account a = byPhone(phone);
        if (a == null) {
            return fail(103, "该手机号尚未注册");
        }
        if (!takeSms(phone, r.var("code"))) {
            return fail(102, "验证码错误");
        }
        if (r.var("pwd").length() < 6) {
            return fail(106, "密码至少6位");
        }
        a.password = hash(r.var("pwd").getBytes());
        return obj("code", 0, "message", "密码设置成功", "item", obj("account", a.phone));
    }

    private Object changePhone(Request r) throws Exception {
        return signedIn(r, a -> {
            String phone = r.field("account");
            if (!a.phone.equals(r.field("oldAccount"))) {
                return fail(1, "原手机号不正确");
            }
            if (byPhone(phone) != null) {
                return fail(101, "该手机号已注册");
            }
            if (!takeSms(phone, r.field("code"))) {
                return fail(102, "验证码错误");
            }
            a.phone = phone;
            return obj("code", 0, "message", "手机号已更换", "item", obj("account", phone));
        });
    }

    private Object cancelCode(Account a) {
        sendSms(a.phone, "注销账号");
        String token = newToken();
        cancelTokens.put(token, new Object[]{a, System.currentTimeMillis() + 30 * 60 * 1000L});
        return ok("验证码已发送", token);
    }

    private Object cancelAccount(Request r) throws Exception {
        return signedIn(r, a -> {
            Object[] pending = cancelTokens.get(r.q("codeToken"));
            if (pending == null || pending[0] != a || (Long) pending[1] < System.currentTimeMillis()
                    || !takeSms(a.phone, r.q("code"))) {
                return obj("code", 1, "message", "验证码错误", "item", false);
            }
            cancelTokens.remove(r.q("codeToken"));
            accounts.remove(a.id);
            sessions.values().removeIf(s -> s[0] == a);
            server.log("account " + a.id + " cancelled");
            return ok("账号已注销", true);
        });
    }

    private Object updateProfile(Request r) throws Exception {
        return signedIn(r, a -> {
            if (!a.id.equals(r.field("id"))) {
                return fail(1, "用户不匹配");
            }
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                String value = r.field(e.getKey());
                switch (e.getKey()) {
                    case "nickName":
                        if (value.trim().isEmpty()) {
                            return fail(1, "昵称不能为空");
                        }
                        a.nickName = value.trim();
                        break;
                    case "gender":
                        if (!value.equals("MALE") && !value.equals("FEMALE")) {
                            return fail(1, "性别不正确");
                        }
                        a.gender = value;
                        break;
                    case "birthDay":
                        if (parseDate(value.replace("-", "")) == null) {
                            return fail(1, "生日格式不正确");
                        }
                        a.birthDay = value;
                        break;
                    case "address":
                        a.address = value;
                        break;
                    case "imagePath":
                        a.imagePath = value;
                        break;
                    default:
                        break;
                }
            }
            return obj("code", 0, "message", "修改成功");
        });
    }

    // ---------------------------------------------------------------- real name, face

    private Object realNameAuth(Request r) throws Exception {
        return signedIn(r, a -> {
            String name = r.field("realName").trim();
            String idCard = r.field("idCard").trim().toUpperCase();
            if (name.length() < 2) {
                return fail(1, "请输入真实姓名");
            }
            if (!validIdCard(idCard)) {
                return fail(1, "身份证号不合法");
            }
            for (Account other : accounts.values()) {
                if (other != a && idCard.equals(other.idCard)) {
                    return fail(1, "该身份证号已被其他账号认证");
                }
            }
            a.realName = name;
            a.idCard = idCard;
            a.gender = genderOf(idCard);
            return obj("code", 0, "message", "认证成功", "item",
                    obj("id", a.id, "realName", name, "idCard", idCard, "mobile", a.phone, "res", "1", "errorCode", 0));
        });
    }

    private Object registerFace(Request r) throws Exception {
        Account a = current(r);
        if (a == null || !a.id.equals(r.q("userId"))) {
            return oldFail(401, "请先登录");
        }
        if (!a.realAuth()) {
            return oldFail(1, "请先实名认证");
        }
        List<Object[]> parts = r.parts();
        if (parts.isEmpty()) {
            return oldFail(1, "请上传人脸照片");
        }
        a.faceHash = hash((byte[]) parts.get(0)[3]);
        a.faceLogin = true;
        Map<String, Object> reply = old(obj("idCard", a.idCard, "realName", a.realName));
        reply.put("message", "人脸认证成功");
        return reply;
    }

    // ---------------------------------------------------------------- health PIN

    private Object setHealthPin(Request r) throws Exception {
        return signedIn(r, a -> {
            if (!r.field("authCode").matches("\\d{6}")) {
                return obj("code", 1, "message", "口令须为6位数字", "item", false);
            }
            if (!takeSms(a.phone, r.field("mobileCode"))) {
                return obj("code", 1, "message", "短信验证码错误,请重试", "item", false);
            }
            a.healthPin = hash(r.field("authCode").getBytes());
            return ok("口令设置成功", true);
        });
    }

    private Object checkHealthPin(Request r) throws Exception {
        return signedIn(r, a -> {
            if (a.healthPin == null) {
                return fail(2, "请先设置健康档案口令");
            }
            if (!a.healthPin.equals(hash(r.field("authCode").getBytes()))) {
                return fail(1, "口令验证失败，请重试");
            }
            long until = System.currentTimeMillis() + 30 * 60 * 1000L;
            return ok("验证成功", obj("token", newToken(), "expiredTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(until))));
        });
    }

    // ---------------------------------------------------------------- family

    private Object addMember(Request r) throws Exception {
        return signedIn(r, a -> {
            String name = r.field("realName").trim();
            String idCard = r.field("idCard").trim().toUpperCase();
            Map<String, Object> relation = content.relation(r.field("rCode"));
            if (name.isEmpty()) {
                return fail(1, "姓名不能为空");
            }
            if (relation == null) {
                return fail(1, "关系不正确");
            }
            if (!validIdCard(idCard)) {
                return fail(1, "身份证号不合法");
            }
            if (content.nation(r.field("nationId")) == null) {
                return fail(1, "民族不正确");
            }
            if (idCard.equals(a.idCard)) {
                return fail(1, "不能添加本人");
            }
            for (Map<String, Object> m : a.members) {
                if (idCard.equals(m.get("idc"))) {
                    return fail(1, "该亲友已添加");
                }
            }
            String mobile = r.field("mobile");
            if (ageOf(idCard) > 14 && !takeSms(mobile, r.field("code"))) {
                return fail(102, "验证码错误");
            }
            String bir = idCard.substring(6, 14);
            String rdesc = r.field("rDesc").isEmpty() ? (String) relation.get("name") : r.field("rDesc");
            Map<String, Object> member = obj("rid", String.valueOf(nextMember++), "ren", name, "idc", idCard,
                    "gen", genderOf(idCard), "bir", bir, "agt", ageGroup(ageOf(idCard)), "rcode", relation.get("code"),
                    "rdesc", rdesc, "rel", relation.get("type"), "nan", r.field("nationId"), "mob", mobile,
                    "adr", r.field("address"), "healthCardNo", "HC" + idCard.substring(12), "userId", a.id, "bindUserId", a.id);
            a.members.add(member);
            return obj("code", 0, "message", "添加成功", "item", member);
        });
    }

    private static Map<String, Object> member(Account a, String rid) {
        for (Map<String, Object> m : a.members) {
            if (m.get("rid").equals(rid)) {
                return m;
            }
        }
        return null;
    }

    /** The account holder (once real-name authenticated) followed by the members, as FamilyMemberBean. */
    private List<Object> persons(Account a) {
        List<Object> persons = new ArrayList<>();
        if (a.realAuth()) {
            persons.add(obj("rid", "", "ren", a.realName, "idc", a.idCard, "gen", genderOf(a.idCard),
                    "bir", a.idCard.substring(6, 14), "rcode", "01", "rdesc", "本人", "rel", "SELF"));
        }
        for (Map<String, Object> m : a.members) {
            persons.add(obj("rid", m.get("rid"), "ren", m.get("ren"), "idc", m.get("idc"), "gen", m.get("gen"),
                    "bir", m.get("bir"), "rcode", m.get("rcode"), "rdesc", m.get("rdesc"), "rel", m.get("rel")));
        }
        return persons;
    }

    /** The same people in the shape the web pages read. */
    private List<Object> webMembers(Account a) {
        List<Object> items = new ArrayList<>();
        if (a.realAuth()) {
            items.add(obj("userId", a.id, "bindUserId", a.id, "realName", a.realName, "idCard", a.idCard,
                    "mobile", a.phone, "gender", genderOf(a.idCard), "relationType", "SELF", "rcode", "01"));
        }
        for (Map<String, Object> m : a.members) {
            items.add(obj("userId", m.get("rid"), "bindUserId", a.id, "realName", m.get("ren"), "idCard", m.get("idc"),
                    "mobile", m.get("mob"), "gender", m.get("gen"), "relationType", m.get("rel"),
                    "healthCardNo", m.get("healthCardNo"), "rcode", m.get("rcode")));
        }
        return items;
    }

    /** Whether the relation id names the account holder ("" or the account id) or one of the members. */
    boolean ownsPerson(Account a, String relationId) {
        return relationId.isEmpty() || relationId.equals(a.id) || member(a, relationId) != null;
    }

    // ---------------------------------------------------------------- WeChat

    private Object registerWechat(Request r) {
        String phone = r.q("mobile");
        String openId = openId(r.q("code"));
        if (byOpenId(openId) != null) {
            return fail(1, "该微信已绑定其他账户");
        }
        if (!takeSms(phone, r.q("mCode"))) {
            return fail(102, "验证码错误");
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = create(phone);
        } else if (a.openId != null) {
            return fail(1, "该手机号已绑定其他微信");
        }
        a.openId = openId;
        return ok("绑定成功", newTicket(a));
    }

    // ---------------------------------------------------------------- grants

    /** The third-party app with this account's grant state, as ThirdAppAuthBean. */
    private Map<String, Object> grant(Account a, String fid) {
        Map<String, Object> app = content.app(fid);
        if (app == null) {
            return null;
        }
        Map<String, Object> bean = new LinkedHashMap<>(app);
        Long time = a.grants.get(fid);
        bean.put("granted", time != null);
        if (time != null) {
            bean.put("grantTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        }
        return bean;
    }

    // ---------------------------------------------------------------- feedback

    private Object addFeedback(Request r) throws Exception {
        return signedIn(r, a -> {
            if (r.q("content").trim().isEmpty()) {
                return fail(1, "请填写您的反馈意见");
            }
            if (r.qs("feedBackType").isEmpty()) {
                return fail(1, "请选择您的反馈类型");
            }
            List<Object[]> parts = r.parts();
            parts.removeIf(p -> ((String) p[1]).isEmpty()); // the app sends one empty part when it has no photos
            if (parts.size() > 5) {
                return fail(1, "最多上传5张图片");
            }
            Map<String, Object> f = obj("feedBackId", String.valueOf(nextFeedback++), "content", r.q("content"),
                    "edition", r.q("edition"), "feedBackType", r.qs("feedBackType"), "number", r.q("number"),
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            for (int i = 0; i < parts.size(); i++) {
                Object[] p = parts.get(i);
                f.put("image" + (i + 1), server.files.put(r, (byte[]) p[3], (String) p[1], (String) p[2]));
            }
            a.feedback.add(0, f);
            return obj("code", 0, "message", "提交成功");
        });
    }

    // ---------------------------------------------------------------- ID numbers

    /** An 18-character resident ID number: a real birth date and the ISO 7064 check character. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        Date birth = parseDate(id.substring(6, 14));
        if (birth == null || birth.after(new Date())) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static String genderOf(String idCard) {
        return (idCard.charAt(16) - '0') % 2 == 1 ? "MALE" : "FEMALE";
    }

    static int ageOf(String idCard) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(parseDate(idCard.substring(6, 14)));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    private static String ageGroup(int age) {
        return age <= 18 ? "CHILDREN" : age > 60 ? "OLDER" : "ADULT";
    }

    private static Date parseDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return yyyyMMdd.matches("\\d{8}") ? format.parse(yyyyMMdd) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    static String hash(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
