package stub.server;

import com.google.gson.JsonObject;

/**
 * Accounts: login.
 */
class AccountApi {

    static void register(final StubServer server) {
        // 登录：手机号和密码，成功后发放新的令牌（同一账号之前的令牌失效）
        server.route("user/login", request -> {
            JsonObject user = server.find("users", "phone", request.param("phone", ""));
            if (user == null || !user.get("password").getAsString().equals(request.param("pwd"))) {
                throw new StubServer.ApiError("2002", "手机号或密码错误");
            }
            JsonObject answer = user.deepCopy();
            answer.remove("password");
            answer.addProperty("token", server.login(user.get("userId").getAsLong()));
            return answer;
        });
    }
}
