package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Approval workflows. workflows rows: {typeId, typeName, steps:[{step, stepName, userIds}]} (the candidate approvers
 * of each step). processes rows: {processId, typeId, name, objectId, detail, steps:[{step, stepName, stepUserId,
 * stepUserName, stepStatus}], step, status, initiator, createdUser, createdDate}; a submit also applies its effect
 * on the task for typeId 2 (new task, not issued) and 7 (pause/cancel request); a change (3) applies when permitted.
 * Each step is permitted or rejected by its approver (stepStatus WAITING -> PERMITTED/REJECTED, with the reason); the
 * process ends REJECTED at a rejection or PERMITTED after its last step, which issues the task (2, 3) or the weekly
 * plan's tasks (5), pauses (NONEXECUTION) or cancels (CANCEL) the task (7), completes the project (10).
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
                    TaskApi.edit(server, task.deepCopy(), detail);    // 审批通过后才修改任务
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
            } else if (typeId == 1) {
                name += "：" + card(server, detail, user);
            } else if (typeId == 6) {
                name += "：" + leave(server, detail, user);
            } else if (typeId == 11) {
                name += "：" + dispatch(detail);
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

        // 我发起的：全部，新的在前
        server.route("workflow/myList", request -> {
            JsonObject user = server.user(request);
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject process : server.table("processes")) {
                if (process.get("initiator").getAsLong() == user.get("userId").getAsLong()) {
                    answer.add(0, item(process));
                }
            }
            return answer;
        });

        // 待办事项：审批中、当前步骤由我审批的
        server.route("workflow/list", request -> {
            JsonObject user = server.user(request);
            JsonArray answer = new JsonArray();
            for (JsonObject process : server.table("processes")) {
                if ("PROCESSING".equals(TaskApi.str(process, "status"))
                        && current(process).get("stepUserId").getAsLong() == user.get("userId").getAsLong()) {
                    answer.add(item(process));
                }
            }
            return answer;
        });

        // 审批详情：发起人、各步审批人和超级管理员可看
        server.route("workflow/detail", request -> {
            JsonObject user = server.user(request);
            JsonObject process = process(server, request.param("processId"));
            boolean mine = user.getAsJsonObject("roles").get("id").getAsInt() == 1
                    || process.get("initiator").getAsLong() == user.get("userId").getAsLong();
            for (JsonElement e : process.getAsJsonArray("steps")) {
                mine |= e.getAsJsonObject().get("stepUserId").getAsLong() == user.get("userId").getAsLong();
            }
            if (!mine) {
                throw new StubServer.ApiError("4036", "无权查看该审批");
            }
            JsonObject answer = item(process);
            JsonObject step = current(process);
            answer.add("stepId", step.get("step"));
            answer.add("step", step.get("stepName"));
            answer.add("stepStatus", step.get("stepStatus"));
            answer.add("createdUserId", process.get("initiator"));
            int typeId = process.get("typeId").getAsInt();
            if (typeId == 1 || typeId == 6) {
                answer.add("name", process.get("createdUser"));    // 申请人姓名
            }
            answer.add("detail", detail(server, process));
            return answer;
        });

        server.route("workflow/permit", request -> decide(server, request, true));
        server.route("workflow/reject", request -> decide(server, request, false));
    }

    /** 补卡：只为本人补，时间不晚于现在，关联的任务须是本人当天的任务 */
    private static String card(StubServer server, JsonObject detail, JsonObject user) {
        if (!TaskApi.str(detail, "userId").equals(user.get("userId").getAsString())) {
            throw new StubServer.ApiError("4035", "只能为本人补卡");
        }
        String time = TaskApi.str(detail, "cardTime");
        if (ApprovalApi.parseTime(time) == null || time.compareTo(TaskApi.now()) > 0) {
            throw new StubServer.ApiError("4039", "请选择正确的补卡时间");
        }
        String taskId = TaskApi.str(detail, "taskId");
        if (!taskId.isEmpty() && !taskId.equals("0")) {
            boolean ofTheDay = false;
            for (JsonObject task : ApprovalApi.tasksOfDay(server, user, time.substring(0, 10))) {
                ofTheDay |= task.get("id").getAsString().equals(taskId);
            }
            if (!ofTheDay) {
                throw new StubServer.ApiError("4040", "关联的任务不是补卡当天的任务");
            }
        }
        return time.substring(0, 16) + ("2".equals(TaskApi.str(detail, "cardType")) ? " 签退" : " 签到");
    }

    /** 请假：请假类型须在字典中，时长按工作时间算（记在申请上） */
    private static String leave(StubServer server, JsonObject detail, JsonObject user) {
        JsonObject type = null;
        for (JsonObject dict : TaskApi.rows(server, "dicts", "typeName", "HOLIDAYTYPE")) {
            type = TaskApi.str(dict, "attributesValue").equals(TaskApi.str(detail, "holidayType")) ? dict : type;
        }
        if (type == null) {
            throw new StubServer.ApiError("4041", "请选择请假类型");
        }
        int hours = ApprovalApi.leaveHours(TaskApi.str(detail, "beginTime"), TaskApi.str(detail, "endTime"));
        if (hours <= 0) {
            throw new StubServer.ApiError("4042", "请假时间不在工作时间内");
        }
        detail.addProperty("hours", hours);
        detail.add("userId", user.get("userId"));
        return TaskApi.str(type, "attributesName") + hours + "小时";
    }

    /** 派工：项目名称必填，项目结束不早于开始 */
    private static String dispatch(JsonObject detail) {
        if (TaskApi.str(detail, "projectName").trim().isEmpty()) {
            throw new StubServer.ApiError("4043", "请填写项目名称");
        }
        if (TaskApi.str(detail, "planEndTime").compareTo(TaskApi.str(detail, "planBeginTime")) < 0) {
            throw new StubServer.ApiError("4044", "项目结束时间不能早于开始时间");
        }
        return TaskApi.str(detail, "projectName");
    }

    /** 同意（最后一步同意后生效）或驳回，只能由当前步骤的审批人操作 */
    private static Object decide(StubServer server, Request request, boolean permit) {
        JsonObject user = server.user(request);
        JsonObject process = process(server, request.param("processId"));
        if (!"PROCESSING".equals(TaskApi.str(process, "status"))) {
            throw new StubServer.ApiError("4037", "该审批已结束");
        }
        JsonObject step = current(process);
        if (step.get("stepUserId").getAsLong() != user.get("userId").getAsLong()) {
            throw new StubServer.ApiError("4038", "您不是当前步骤的审批人");
        }
        step.addProperty("stepStatus", permit ? "PERMITTED" : "REJECTED");
        step.addProperty("reason", TaskApi.str(request.bodyObject(), "reason"));
        step.addProperty("handledDate", TaskApi.now());
        int next = process.get("step").getAsInt() + 1;
        if (permit && next <= process.getAsJsonArray("steps").size()) {
            process.addProperty("step", next);
            return null;
        }
        process.addProperty("status", permit ? "PERMITTED" : "REJECTED");
        int typeId = process.get("typeId").getAsInt();
        JsonObject detail = process.getAsJsonObject("detail");
        if (typeId == 7) {
            // 暂停的任务转为未执行，取消的任务不再列出；驳回则撤销申请
            JsonObject task = TaskApi.task(server, process.get("objectId").getAsString());
            if (permit) {
                TaskApi.setStatus(task, "PAUSE".equals(TaskApi.str(task, "applyStatus")) ? "NONEXECUTION" : "CANCEL");
            }
            task.add("applyStatus", JsonNull.INSTANCE);
            task.add("applyReason", JsonNull.INSTANCE);
        } else if (permit && (typeId == 2 || typeId == 3 || typeId == 5)) {
            // 新增、修改的任务和周计划的任务下发
            JsonArray ids = typeId == 5 ? detail.getAsJsonArray("taskIds") : new JsonArray();
            if (typeId != 5) {
                ids.add(process.get("objectId"));
            }
            if (typeId == 3) {
                TaskApi.edit(server, TaskApi.task(server, process.get("objectId").getAsString()), detail);
            }
            for (JsonElement id : ids) {
                JsonObject task = TaskApi.task(server, id.getAsString());
                if ("DEFAULT".equals(TaskApi.str(task, "taskStatus"))) {
                    TaskApi.setStatus(task, "ORIGIN");
                }
            }
        } else if (permit && typeId == 10) {
            JsonObject project = server.find("projects", "id", TaskApi.str(detail, "projectId"));
            if (project != null) {
                project.addProperty("projectStatus", 4);    // 竣工
                project.addProperty("status", "4");
            }
        }
        return null;
    }

    /** A row of the lists (the app's ApprovalItemBean). */
    private static JsonObject item(JsonObject process) {
        JsonObject step = current(process);
        JsonObject item = new JsonObject();
        for (String field : new String[]{"processId", "objectId", "typeId", "name", "createdUser", "createdDate"}) {
            item.add(field, process.get(field));
        }
        item.add("stepUserId", step.get("stepUserId"));
        item.add("stepUserName", step.get("stepUserName"));
        String status = TaskApi.str(process, "status");
        item.addProperty("processStatus", status.equals("PERMITTED") ? "已通过" : status.equals("REJECTED") ? "已驳回" : "审批中");
        return item;
    }

    /** The step waiting for its approver (or the last one handled). */
    private static JsonObject current(JsonObject process) {
        return process.getAsJsonArray("steps").get(process.get("step").getAsInt() - 1).getAsJsonObject();
    }

    private static JsonObject process(StubServer server, String processId) {
        JsonObject process = server.find("processes", "processId", processId == null ? "" : processId);
        if (process == null) {
            throw new StubServer.ApiError("4045", "审批不存在");
        }
        return process;
    }

    /** The detail of each type as its screen reads it. */
    private static JsonObject detail(StubServer server, JsonObject process) {
        int typeId = process.get("typeId").getAsInt();
        JsonObject stored = process.getAsJsonObject("detail");
        JsonObject detail = stored.deepCopy();
        String opinion = "";
        for (JsonElement e : process.getAsJsonArray("steps")) {
            opinion = e.getAsJsonObject().has("reason") ? TaskApi.str(e.getAsJsonObject(), "reason") : opinion;
        }
        if (typeId == 1 && !TaskApi.str(stored, "taskId").matches("0?")) {
            detail.add("taskName", TaskApi.task(server, TaskApi.str(stored, "taskId")).get("taskName"));
        } else if (typeId == 2 || typeId == 3 || typeId == 7) {
            // 任务单：申请的操作、任务当前的内容（修改任务为申请改成的内容）
            JsonObject task = TaskApi.task(server, process.get("objectId").getAsString());
            if (typeId == 3) {
                TaskApi.edit(server, task = task.deepCopy(), stored);
            }
            detail = new JsonObject();
            detail.add("taskId", task.get("id"));
            detail.add("userId", process.get("initiator"));
            detail.addProperty("status", typeId == 2 ? "新增任务" : typeId == 3 ? "修改任务"
                    : "PAUSE".equals(TaskApi.str(stored, "status")) ? "暂停任务" : "取消任务");
            detail.addProperty("taskName", TaskApi.str(task, "taskName"));
            detail.addProperty("staffing", TaskApi.str(task, "planStaffing"));
            detail.addProperty("planDate", TaskApi.str(task, "planBeginTime"));
            detail.addProperty("opsUserName", TaskApi.str(task, "opsName"));
            detail.addProperty("reason", TaskApi.str(stored, "reason"));
        } else if (typeId == 5) {
            detail = weekPlan(server, stored);
        } else if (typeId == 10 || typeId == 11) {
            JsonObject project = server.find("projects", "id", TaskApi.str(stored, "projectId"));
            if (project != null) {
                detail.add("projectName", project.get("projectName"));
                detail.add("clientUserName", project.get("clientUserName"));
            }
            if (stored.has("completionReport")) {
                JsonArray urls = new JsonArray();
                for (JsonElement url : stored.getAsJsonArray("completionReport")) {
                    urls.add(server.absolute(url.getAsString()));
                }
                detail.add("completionReport", urls);
            }
            detail.addProperty("reason", opinion);     // 审批意见
        }
        return detail;
    }

    /** The weekly plan as the app's TaskImportResult: the plan and, per day, its lead and crew. */
    private static JsonObject weekPlan(StubServer server, JsonObject plan) {
        JsonObject result = new JsonObject();
        for (String field : new String[]{"projectNumber", "projectName", "taskAddress", "taskName", "taskType",
                "contactName", "contactPhone", "car1", "car2", "car3", "car4", "car5", "projectProgress", "reportCount"}) {
            result.add(field, plan.get(field));
        }
        JsonArray stations = new JsonArray();
        JsonObject station = server.find("substations", "code", TaskApi.str(plan, "substationCode"));
        if (station != null) {
            JsonObject item = new JsonObject();
            item.add("code", station.get("code"));
            item.add("name", station.get("name"));
            item.add("allName", station.get("allName"));
            item.addProperty("selected", true);
            stations.add(item);
        }
        result.add("stationList", stations);
        JsonArray days = new JsonArray();
        for (JsonElement id : plan.getAsJsonArray("taskIds")) {
            JsonObject task = TaskApi.task(server, id.getAsString());
            JsonObject day = new JsonObject();
            day.addProperty("planDate", TaskApi.str(task, "planBeginTime"));
            JsonArray ops = new JsonArray();
            ops.add(chosen(server.find("users", "userId", TaskApi.str(task, "opsUserId"))));
            day.add("opsUserList", ops);
            JsonArray crew = new JsonArray();
            for (JsonElement staffId : task.getAsJsonArray("staffIds")) {
                crew.add(chosen(server.find("users", "userId", staffId.getAsString())));
            }
            JsonArray staffList = new JsonArray();
            staffList.add(crew);
            day.add("staffList", staffList);
            day.addProperty("count", crew.size() + 1);
            days.add(day);
        }
        result.add("details", days);
        return result;
    }

    private static JsonObject chosen(JsonObject user) {
        JsonObject person = StaffApi.person(user);
        person.addProperty("selected", true);
        return person;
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
            String userId = i < chosen.size() && chosen.get(i).isJsonObject() ? TaskApi.str(chosen.get(i).getAsJsonObject(), "stepUserId") : "";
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
