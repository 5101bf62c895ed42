package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: suggestions (意见反馈) with their reply threads, and fault reports (故障反馈).
 */
class FeedbackApi {

    static void register(final StubServer server) {
        // 提交意见反馈：标题和内容
        server.route("user/feedback", request -> {
            JsonObject user = server.user(request);
            String title = request.param("title", "").trim();
            String description = request.param("description", "").trim();
            if (title.isEmpty() || description.isEmpty()) {
                throw new StubServer.ApiError("3101", "请填写反馈的标题和内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", server.nextId("feedbacks", "id"));
            feedback.addProperty("userId", user.get("userId").getAsLong());
            feedback.addProperty("createdTime", now());
            feedback.addProperty("title", title);
            feedback.addProperty("description", description);
            feedback.addProperty("picsUrl", "");
            feedback.addProperty("processed", false);
            server.table("feedbacks").add(feedback);
            return "提交成功";
        });

        // 我的反馈，每条带对方回复的未读条数
        server.route("user/feedback/list", request -> {
            long userId = server.user(request).get("userId").getAsLong();
            JsonArray list = new JsonArray();
            for (JsonObject feedback : server.table("feedbacks")) {
                if (feedback.get("userId").getAsLong() == userId) {
                    JsonObject item = feedback.deepCopy();
                    int unread = 0;
                    for (JsonObject reply : replies(server, feedback)) {
                        if (reply.get("userId").getAsLong() != userId && !reply.get("read").getAsBoolean()) {
                            unread++;
                        }
                    }
                    item.addProperty("noReadCount", unread);
                    list.add(item);
                }
            }
            return list;
        });

        // 一条反馈的回复记录（isSelf 1 为自己发的），读过后对方的回复记为已读
        server.route("user/feedback/reply/record", request -> {
            long userId = server.user(request).get("userId").getAsLong();
            JsonArray records = new JsonArray();
            for (JsonObject reply : replies(server, mine(server, request.param("id"), userId))) {
                JsonObject record = new JsonObject();
                record.addProperty("createdBy", reply.get("createdBy").getAsString());
                record.addProperty("createdTime", reply.get("createdTime").getAsString());
                record.addProperty("description", reply.get("description").getAsString());
                record.addProperty("isSelf", reply.get("userId").getAsLong() == userId ? 1 : 0);
                records.add(record);
                if (reply.get("userId").getAsLong() != userId) {
                    reply.addProperty("read", true);
                }
            }
            return records;
        });

        // 在自己的反馈下回复
        server.route("user/feedback/reply", request -> {
            JsonObject user = server.user(request);
            JsonObject feedback = mine(server, request.param("feedbackId"), user.get("userId").getAsLong());
            String description = request.param("description", "").trim();
            if (description.isEmpty()) {
                throw new StubServer.ApiError("3103", "不能发送空数据");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", server.nextId("feedbackReplies", "id"));
            reply.addProperty("feedbackId", feedback.get("id").getAsLong());
            reply.addProperty("userId", user.get("userId").getAsLong());
            reply.addProperty("createdBy", user.get("name").getAsString());
            reply.addProperty("createdTime", now());
            reply.addProperty("description", description);
            reply.addProperty("read", false);
            server.table("feedbackReplies").add(reply);
            return "发送成功";
        });

        // 故障上报（JSON，旧页面用表单）：联系电话和故障现象必填，图片地址以逗号分隔
        server.route("feedback/apply", request -> {
            JsonObject user = server.user(request);
            if (request.param("clientPhone", "").trim().isEmpty() || request.param("description", "").trim().isEmpty()) {
                throw new StubServer.ApiError("3111", "请填写联系电话和故障现象");
            }
            JsonObject fault = new JsonObject();
            fault.addProperty("id", server.nextId("faults", "id"));
            fault.addProperty("userId", user.get("userId").getAsLong());
            fault.addProperty("createdTime", now());
            for (String field : new String[]{"clientPhone", "clientCompany", "department", "description", "beforePicsUrl",
                    "emergentType", "substationName", "remark", "expiredDate", "latitude", "longitude"}) {
                fault.addProperty(field, request.param(field, ""));
            }
            fault.addProperty("status", "NEW");
            server.table("faults").add(fault);
            return "提交成功";
        });
    }

    /** The user's own feedback with the id, else an error. */
    private static JsonObject mine(StubServer server, String id, long userId) {
        JsonObject feedback = server.find("feedbacks", "id", id == null ? "" : id);
        if (feedback == null || feedback.get("userId").getAsLong() != userId) {
            throw new StubServer.ApiError("3102", "反馈不存在");
        }
        return feedback;
    }

    private static List<JsonObject> replies(StubServer server, JsonObject feedback) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : server.table("feedbackReplies")) {
            if (reply.get("feedbackId").getAsLong() == feedback.get("id").getAsLong()) {
                rows.add(reply);
            }
        }
        return rows;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
