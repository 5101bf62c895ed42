package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Staff pickers: my partner (搭档) team and the other staff, a task's crew and the other staff;
 * adding and removing partners.
 * People are answered as the app's StatffPersonBean {id, name, phone}; partners rows are {userId, partnerId}.
 */
class StaffApi {

    static void register(final StubServer server) {
        // 我的搭档成员
        server.route("partner", request -> {
            JsonObject user = server.user(request);
            JsonArray answer = new JsonArray();
            for (Long id : partnerIds(server, user)) {
                answer.add(person(server.find("users", "userId", String.valueOf(id))));
            }
            return answer;
        });

        // 不在我的搭档里的其他员工，按姓名或手机号过滤
        server.route("partner/staff/list", request -> {
            JsonObject user = server.user(request);
            List<Long> except = partnerIds(server, user);
            except.add(user.get("userId").getAsLong());
            return others(server, except, request.param("key", ""));
        });

        // 添加搭档成员：ids 为逗号分隔的员工 id
        server.route("partner/add", request -> {
            JsonObject user = server.user(request);
            List<Long> partners = partnerIds(server, user);
            List<Long> ids = ids(request.param("ids", ""));
            for (Long id : ids) {
                JsonObject staff = server.find("users", "userId", String.valueOf(id));
                int role = staff == null ? 0 : staff.getAsJsonObject("roles").get("id").getAsInt();
                if (staff == null || role == 3 || role == 32 || id == user.get("userId").getAsLong()) {
                    throw new StubServer.ApiError("4050", "该人员不能添加为搭档");
                }
                if (partners.contains(id)) {
                    throw new StubServer.ApiError("4051", "已是搭档成员");
                }
            }
            for (Long id : ids) {
                JsonObject row = new JsonObject();
                row.add("userId", user.get("userId"));
                row.addProperty("partnerId", id);
                server.table("partners").add(row);
            }
            return null;
        });

        // 删除搭档成员
        server.route("partner/delete", request -> {
            JsonObject user = server.user(request);
            List<Long> ids = ids(request.param("ids", ""));
            if (!partnerIds(server, user).containsAll(ids)) {
                throw new StubServer.ApiError("4052", "不是您的搭档成员");
            }
            server.table("partners").removeIf(row -> row.get("userId").getAsLong() == user.get("userId").getAsLong()
                    && ids.contains(row.get("partnerId").getAsLong()));
            return null;
        });

        // 任务的出工人员：负责人和施工人员
        server.route("repair/record/staff", request -> {
            server.user(request);
            JsonArray answer = new JsonArray();
            for (Long id : crew(TaskApi.task(server, request.param("taskId")))) {
                answer.add(person(server.find("users", "userId", String.valueOf(id))));
            }
            return answer;
        });

        server.route("repair/record/staff/other", request -> {
            server.user(request);
            return others(server, crew(TaskApi.task(server, request.param("taskId"))), request.param("key", ""));
        });
    }

    private static List<Long> ids(String ids) {
        List<Long> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(Long.parseLong(id.trim()));
            }
        }
        if (list.isEmpty()) {
            throw new StubServer.ApiError("4053", "请选择人员");
        }
        return list;
    }

    static List<Long> partnerIds(StubServer server, JsonObject user) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject row : server.table("partners")) {
            if (row.get("userId").getAsLong() == user.get("userId").getAsLong()) {
                ids.add(row.get("partnerId").getAsLong());
            }
        }
        return ids;
    }

    private static List<Long> crew(JsonObject task) {
        List<Long> ids = new ArrayList<>();
        ids.add(task.get("opsUserId").getAsLong());
        for (JsonElement id : task.getAsJsonArray("staffIds")) {
            ids.add(id.getAsLong());
        }
        return ids;
    }

    /** Staff (not clients, not partner companies) outside the given ids whose name or phone holds the key. */
    private static JsonArray others(StubServer server, List<Long> except, String key) {
        JsonArray answer = new JsonArray();
        for (JsonObject user : server.table("users")) {
            int role = user.getAsJsonObject("roles").get("id").getAsInt();
            if (role != 3 && role != 32 && !except.contains(user.get("userId").getAsLong())
                    && (user.get("name").getAsString().contains(key) || user.get("phone").getAsString().contains(key))) {
                answer.add(person(user));
            }
        }
        return answer;
    }

    static JsonObject person(JsonObject user) {
        JsonObject person = new JsonObject();
        person.add("id", user.get("userId"));
        person.add("name", user.get("name"));
        person.add("phone", user.get("phone"));
        return person;
    }
}
