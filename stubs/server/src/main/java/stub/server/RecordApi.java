package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Work (repair) records of a task: rows of the app's RepairRecordInfo/TaskRecordInfo, plus the userId who wrote it.
 * Answers name the crew (staffingInfo) from the ids in staffing.
 */
class RecordApi {

    static void register(final StubServer server) {
        server.route("repair/record/list", request -> {
            server.user(request);
            List<JsonObject> rows = TaskApi.rows(server, "repairRecords", "taskId", request.param("taskId", ""));
            JsonArray answer = new JsonArray();
            for (JsonObject record : rows) {
                answer.add(answer(server, record));
            }
            return answer;
        });

        server.route("repair/record/detail", request -> {
            server.user(request);
            JsonObject record = server.find("repairRecords", "id", request.param("id", ""));
            if (record == null) {
                throw new StubServer.ApiError("4020", "记录不存在");
            }
            return answer(server, record);
        });

        // 新增（id 为 0）或修改记录：施工中或未执行的任务才能记录
        server.route("repair/record/submit", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.bodyObject();
            JsonObject task = TaskApi.task(server, TaskApi.str(body, "taskId"));
            if (!Arrays.asList("PROCESSING", "NONEXECUTION").contains(TaskApi.str(task, "taskStatus"))) {
                throw new StubServer.ApiError("4021", "任务当前状态不能添加记录");
            }
            if (TaskApi.str(body, "description").trim().isEmpty()) {
                throw new StubServer.ApiError("4022", "工作描述不能为空");
            }
            JsonObject record = server.find("repairRecords", "id", TaskApi.str(body, "id"));
            if (record == null) {
                record = new JsonObject();
                record.addProperty("id", server.nextId("repairRecords", "id"));
                record.addProperty("createdTime", TaskApi.now());
                record.addProperty("hasRejected", false);
                server.table("repairRecords").add(record);
            }
            for (String field : new String[]{"attendance", "staffing", "outsiders", "description", "beforePicsUrl",
                    "afterPicsUrl", "repairTime", "remark"}) {
                record.addProperty(field, TaskApi.str(body, field));
            }
            record.add("taskId", task.get("id"));
            record.add("userId", user.get("userId"));
            record.addProperty("updatedTime", TaskApi.now());
            return null;
        });
    }

    private static JsonObject answer(StubServer server, JsonObject record) {
        JsonObject answer = record.deepCopy();
        answer.addProperty("beforePicsUrl", TaskApi.absolute(server, TaskApi.str(record, "beforePicsUrl")));
        answer.addProperty("afterPicsUrl", TaskApi.absolute(server, TaskApi.str(record, "afterPicsUrl")));
        // 施工人员：staffing 中的 id 对应的人员
        JsonArray staffingInfo = new JsonArray();
        for (String id : TaskApi.str(record, "staffing").split(",")) {
            JsonObject user = server.find("users", "userId", id.trim());
            if (user != null) {
                staffingInfo.add(StaffApi.person(user));
            }
        }
        answer.add("staffingInfo", staffingInfo);
        return answer;
    }
}
