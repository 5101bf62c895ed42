package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/**
 * Approval workflows. workflows rows: {typeId, typeName, steps:[{step, stepName, userIds}]} (the candidate approvers
 * of each step). processes rows: {processId, typeId, name, objectId, detail, steps:[{step, stepName, stepUserId,
 * stepUserName, stepStatus}], step, status, initiator, createdUser, createdDate}; a submit also applies its effect
 * on the task for typeId 2 (new task, not issued), 3 (changed task, not issued again) and 7 (pause/cancel request).
 */
class WorkflowApi {

    static void register(final StubServer server) {
        // 审批步骤和每步可选的审批人
        server.route("workflow/info", request -> {
            server.user(request);
            JsonArray answer = new JsonArray();
            for (JsonElement e : workflow(server, request.param("typeId")).getAsJsonArray("steps")) {
                JsonObject step = e.getAsJsonObject();
                JsonObject info = new JsonObject();
                info.add("step", step.get("step"));
                info.add("stepName", step.get("stepName"));
                JsonArray users = new JsonArray();
                for (JsonElement id : step.getAsJsonArray("userIds")) {
                    users.add(StaffApi.person(server.find("users", "userId", id.getAsString())));
                }
                info.add("userViewList", users);
                answer.add(info);
            }
            return answer;
        });

        // 发起审批：每步一个审批人，须是该步的候选人
        server.route("workflow/submit", request -> {
            JsonObject user = server.user(request);
            JsonObject flow = workflow(server, request.param("typeId"));
            int typeId = flow.get("typeId").getAsInt();
            JsonObject body = request.bodyObject();
            JsonObject detail = body.has("detail") && body.get("detail").isJsonObject()
                    ? body.getAsJsonObject("detail") : new JsonObject();
            JsonArray steps = steps(server, flow, body.has("steps") && body.get("steps").isJsonArray()
                    ? body.getAsJsonArray("steps") : new JsonArray());
            String name = flow.get("typeName").getAsString();
            long objectId = 0;
            if (typeId == 2) {
                JsonObject task = TaskApi.create(server, detail, user);
                objectId = task.get("id").getAsLong();
                detail.addProperty("taskId", objectId);
                name += "：" + TaskApi.str(task, "taskName");
            } else if (typeId == 3 || typeId == 7) {
                JsonObject task = TaskApi.task(server, TaskApi.str(detail, "taskId"));
                objectId = task.get("id").getAsLong();
                checkNoPendingRequest(server, objectId);
                if (typeId == 3) {
                    if (!Arrays.asList("DEFAULT", "ORIGIN", "NONEXECUTION").contains(TaskApi.str(task, "taskStatus"))) {
                        throw new StubServer.ApiError("4031", "任务已开工，不能修改");
                    }
                    TaskApi.edit(server, task, detail);
                } else {
                    String status = TaskApi.str(detail, "status");
                    if (!status.equals("PAUSE") && !status.equals("CANCEL")) {
                        throw new StubServer.ApiError("4032", "请选择操作方式");
                    }
                    // 暂停/取消在审批通过后生效，之前记在任务上
                    task.addProperty("applyStatus", status);
                    task.addProperty("applyReason", TaskApi.str(detail, "reason"));
                }
                name += "：" + TaskApi.str(task, "taskName");
            } else if (typeId == 10) {
                JsonObject project = ProjectApi.completion(server, detail);
                objectId = project.get("id").getAsLong();
                name += "：" + TaskApi.str(project, "projectName");
            }
            JsonObject process = start(server, typeId, name, objectId, detail, steps, user);
            JsonObject answer = new JsonObject();
            answer.add("processId", process.get("processId"));
            return answer;
        });
    }

    /** Stores a new process waiting for its first step. */
    static JsonObject start(StubServer server, int typeId, String name, long objectId, JsonObject detail, JsonArray steps,
                            JsonObject user) {
        JsonObject process = new JsonObject();
        process.addProperty("processId", server.nextId("processes", "processId"));
        process.addProperty("typeId", typeId);
        process.addProperty("name", name);
        process.addProperty("objectId", objectId);
        process.add("detail", detail);
        process.add("steps", steps);
        process.addProperty("step", 1);
        process.addProperty("status", "PROCESSING");
        process.add("initiator", user.get("userId"));
        process.add("createdUser", user.get("name"));
        process.addProperty("createdDate", TaskApi.now());
        server.table("processes").add(process);
        return process;
    }

    /** The chosen approver of each step ({stepUserId, stepUserName}), checked against the candidates. */
    private static JsonArray steps(StubServer server, JsonObject flow, JsonArray chosen) {
        JsonArray steps = new JsonArray();
        JsonArray definition = flow.getAsJsonArray("steps");
        for (int i = 0; i < definition.size(); i++) {
            JsonObject step = definition.get(i).getAsJsonObject();
            String userId = i < chosen.size() ? TaskApi.str(chosen.get(i).getAsJsonObject(), "stepUserId") : "";
            boolean candidate = false;
            for (JsonElement id : step.getAsJsonArray("userIds")) {
                candidate |= id.getAsString().equals(userId);
            }
            if (!candidate) {
                throw new StubServer.ApiError("4030", "请选择" + step.get("stepName").getAsString() + "的审核人员");
            }
            steps.add(step(server, step, userId));
        }
        return steps;
    }

    /** The first candidate of each step (requests that choose no approvers). */
    static JsonArray defaultSteps(StubServer server, int typeId) {
        JsonArray steps = new JsonArray();
        for (JsonElement e : workflow(server, String.valueOf(typeId)).getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject();
            steps.add(step(server, step, step.getAsJsonArray("userIds").get(0).getAsString()));
        }
        return steps;
    }

    private static JsonObject step(StubServer server, JsonObject step, String userId) {
        JsonObject approver = server.find("users", "userId", userId);
        JsonObject answer = new JsonObject();
        answer.add("step", step.get("step"));
        answer.add("stepName", step.get("stepName"));
        answer.add("stepUserId", approver.get("userId"));
        answer.add("stepUserName", approver.get("name"));
        answer.addProperty("stepStatus", "WAITING");
        return answer;
    }

    /** A task may have only one task request (add, change, pause/cancel) waiting at a time. */
    private static void checkNoPendingRequest(StubServer server, long taskId) {
        for (JsonObject process : server.table("processes")) {
            int typeId = process.get("typeId").getAsInt();
            if ((typeId == 2 || typeId == 3 || typeId == 7) && process.get("objectId").getAsLong() == taskId
                    && "PROCESSING".equals(process.get("status").getAsString())) {
                throw new StubServer.ApiError("4033", "该任务已有待审批的申请");
            }
        }
    }

    private static JsonObject workflow(StubServer server, String typeId) {
        JsonObject flow = server.find("workflows", "typeId", typeId == null ? "" : typeId);
        if (flow == null) {
            throw new StubServer.ApiError("4034", "没有对应的审批流程");
        }
        return flow;
    }
}
