package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Accounts: login, roles, register, password reset by SMS, change password, logout, cancel.
 *
 * The forgot-password steps carry no session of their own: the app asks for the image captcha at
 * sms/imageCode/&lt;token&gt; (its stored login token, the text "null" when it has none) and sends the same token
 * header (or none) with sms/sendMsg, sms/verify and user/resetPassword. So that token (or "null") is the key of
 * the captcha and of the phone last verified by SMS, which user/resetPassword then changes.
 * Captchas, SMS codes and verified phones are rows of the tables "captchas", "smsCodes" and "smsVerified".
 */
class AccountApi {

    private static final Random RANDOM = new Random();
    /** The digits 0-9 as 3x5 pixels, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    static void register(final StubServer server) {
        // 登录：手机号和密码，成功后发放新的令牌（同一账号之前的令牌失效）
        server.route("user/login", request -> {
            JsonObject user = server.find("users", "phone", request.param("phone", ""));
            if (user == null || !user.get("password").getAsString().equals(request.param("pwd"))) {
                throw new StubServer.ApiError("2002", "手机号或密码错误");
            }
            JsonObject answer = user.deepCopy();
            answer.remove("password");
            answer.addProperty("token", server.login(user.get("userId").getAsLong(), request.param("deviceId")));
            return answer;
        });

        // 启动时按设备标识取回仍然有效的登录
        server.route("phone/findTokenByDeviceId", request -> {
            JsonObject login = server.deviceLogin(request.param("deviceId"));
            if (login == null) {
                throw new StubServer.ApiError("2001", "请重新登录");
            }
            return login;
        });

        // 角色列表：用户们带有的角色
        server.route("user/role/list", request -> {
            JsonArray roles = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject user : server.table("users")) {
                JsonObject role = user.getAsJsonObject("roles");
                if (seen.add(role.get("id").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("oldRole", user.get("role").getAsString());
                    item.add("role", role.deepCopy());
                    roles.add(item);
                }
            }
            return roles;
        });

        // 注册：新用户为客户角色，带了所选角色（roles.id，旧版注册页）时为该角色；手机号已注册时返回 2008
        server.route("user/register", request -> {
            String phone = request.param("phone", "");
            if (server.find("users", "phone", phone) != null) {
                throw new StubServer.ApiError("2008", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", server.nextId("users", "userId"));
            user.addProperty("phone", phone);
            user.addProperty("password", request.param("pwd", ""));
            user.addProperty("name", request.param("name", ""));
            user.addProperty("company", request.param("company", ""));
            user.addProperty("dept", request.param("dept", ""));
            user.addProperty("role", "CLIENT");
            JsonObject role = new JsonObject();
            role.addProperty("id", 3);
            role.addProperty("name", "ROLE_CLIENT");
            role.addProperty("nameZh", "客户");
            role.addProperty("menus", "");
            JsonElement chosen = request.bodyObject().get("roles");
            for (JsonObject other : server.table("users")) {
                if (chosen != null && chosen.isJsonObject() && other.getAsJsonObject("roles").get("id").equals(chosen.getAsJsonObject().get("id"))) {
                    user.add("role", other.get("role"));
                    role = other.getAsJsonObject("roles").deepCopy();
                }
            }
            user.add("roles", role);
            server.table("users").add(user);
            return "注册成功";
        });

        // 图形验证码：画出新的验证码图片，记在令牌（路径最后一段）名下
        server.route("sms/imageCode", request -> {
            String key = request.path.substring(request.path.lastIndexOf('/') + 1);
            // no leading zero: the app takes an all-zero code for an empty field (StringUtil.isEmpty)
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            remove(server, "captchas", "key", key);
            JsonObject row = new JsonObject();
            row.addProperty("key", key);
            row.addProperty("code", code);
            server.table("captchas").add(row);
            return new StubServer.Raw("image/png", drawCaptcha(code));
        });

        // 发送短信验证码：先核对图形验证码（用过即作废），手机号须已注册
        server.route("sms/sendMsg", request -> {
            String phone = request.param("phone", "");
            JsonObject captcha = server.find("captchas", "key", key(request));
            remove(server, "captchas", "key", key(request));
            if (captcha == null || !captcha.get("code").getAsString().equalsIgnoreCase(request.param("code", ""))) {
                throw new StubServer.ApiError("2004", "图形验证码错误");
            }
            if (server.find("users", "phone", phone) == null) {
                throw new StubServer.ApiError("2005", "该手机号未注册");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            remove(server, "smsCodes", "phone", phone);
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", code);
            server.table("smsCodes").add(row);
            SmsGateway.send(phone, "【运维服务】您的验证码是" + code + "，用于找回密码。");
            return "短信已发送";
        });

        // 校验短信验证码：通过后记下这个令牌验证过的手机号
        server.route("sms/verify", request -> {
            String phone = request.param("phone", "");
            JsonObject sms = server.find("smsCodes", "phone", phone);
            if (sms == null || !sms.get("code").getAsString().equals(request.param("code", ""))) {
                throw new StubServer.ApiError("2006", "短信验证码错误");
            }
            remove(server, "smsCodes", "phone", phone);
            remove(server, "smsVerified", "key", key(request));
            JsonObject row = new JsonObject();
            row.addProperty("key", key(request));
            row.addProperty("phone", phone);
            server.table("smsVerified").add(row);
            return "验证成功";
        });

        // 重置密码：改的是这个令牌最近经短信验证的手机号，改后验证作废
        server.route("user/resetPassword", request -> {
            JsonObject verified = server.find("smsVerified", "key", key(request));
            if (verified == null) {
                throw new StubServer.ApiError("2007", "请先完成短信验证");
            }
            remove(server, "smsVerified", "key", key(request));
            JsonObject user = server.find("users", "phone", verified.get("phone").getAsString());
            if (user == null) {
                throw new StubServer.ApiError("2005", "该手机号未注册");
            }
            user.addProperty("password", request.param("newPassword", ""));
            return "密码修改成功";
        });

        // 修改密码（已登录）：核对旧密码
        server.route("user/reset", request -> {
            JsonObject user = server.user(request);
            if (!user.get("password").getAsString().equals(request.param("oldPassword"))) {
                throw new StubServer.ApiError("2009", "旧密码错误");
            }
            user.addProperty("password", request.param("newPassword", ""));
            return "密码修改成功";
        });

        // 退出登录：令牌失效
        server.route("user/logout", request -> {
            server.user(request);
            server.logout(request.token);
            return "退出成功";
        });

        // 注销账号：删除用户，令牌失效
        server.route("user/cancel", request -> {
            JsonObject user = server.user(request);
            server.table("users").remove(user);
            server.logout(request.token);
            return "注销成功";
        });
    }

    /** The client's key for the captcha and the SMS check: its token, or "null" as the app writes a missing one. */
    private static String key(Request request) {
        return request.token == null || request.token.isEmpty() ? "null" : request.token;
    }

    private static void remove(StubServer server, String table, String field, String value) {
        for (Iterator<JsonObject> it = server.table(table).iterator(); it.hasNext(); ) {
            if (it.next().get(field).getAsString().equals(value)) {
                it.remove();
            }
        }
    }

    /** A 100x40 PNG of the digits, drawn from a 3x5 pixel font (no system fonts needed), with noise lines. */
    private static byte[] drawCaptcha(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int left = 8 + i * 22 + RANDOM.nextInt(4);
            int top = 5 + RANDOM.nextInt(6);
            g.setColor(new Color(RANDOM.nextInt(160), RANDOM.nextInt(160), RANDOM.nextInt(160)));
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) == '1') {
                    g.fillRect(left + p % 3 * 5, top + p / 3 * 5, 5, 5);
                }
            }
        }
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 3; i++) {
            g.setColor(new Color(RANDOM.nextInt(160), RANDOM.nextInt(160), RANDOM.nextInt(160)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
