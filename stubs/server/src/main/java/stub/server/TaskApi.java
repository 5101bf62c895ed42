package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Tasks (work orders): the lists and details, accepting, submitting for audit or withdrawing, the overdue reason,
 * the report photo, and the project/substation/bay pickers of the task form.
 * A task row holds the fields of the app's TaskDetail/TaskInfo, plus staffIds (the crew), terminalList (the
 * chosen terminal and fan/transformer codes), creatorUserId and the pending request of a pause/cancel (applyStatus).
 */
class TaskApi {

    static void register(final StubServer server) {
        // 我的任务：我创建的、我负责的或我参与的（超级管理员看全部），按状态、类型、关键字过滤，新的在前；取消的不列出
        server.route("task/list", request -> {
            JsonObject user = server.user(request);
            String status = request.param("taskStatus", "");
            String type = request.param("taskType", "");
            String key = request.param("key", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : server.table("tasks")) {
                if (visible(task, user) && !"CANCEL".equals(str(task, "taskStatus"))
                        && (status.isEmpty() || status.equals(str(task, "taskStatus")))
                        && (type.isEmpty() || type.equals(str(task, "taskType")))
                        && (key.isEmpty() || contains(task, key, "taskName", "projectName", "projectNumber",
                        "substationName", "taskCode"))) {
                    rows.add(0, task);
                }
            }
            return StubServer.copy(rows);
        });

        server.route("task/detail", request -> {
            server.user(request);
            return detail(server, task(server, request.param("id")));
        });

        // 新任务已读
        server.route("task/update/notified", request -> {
            server.user(request);
            for (String id : request.param("ids", "").split(",")) {
                JsonObject task = server.find("tasks", "id", id.trim());
                if (task != null) {
                    task.addProperty("notified", true);
                }
            }
            return null;
        });

        // 接单：负责人把未接单的任务转为施工中，并记下签到
        server.route("task/sign", request -> {
            JsonObject user = server.user(request);
            JsonObject sign = request.bodyObject();
            JsonObject task = task(server, str(sign, "taskId"));
            checkOps(task, user, "只有任务负责人可以接单");
            checkNotTimedOut(task);
            if (!"ORIGIN".equals(str(task, "taskStatus"))) {
                throw new StubServer.ApiError("4010", "任务已接单或状态已变更");
            }
            setStatus(task, "PROCESSING");
            task.addProperty("notified", true);
            sign.addProperty("userId", user.get("userId").getAsLong());
            sign.addProperty("signTime", now());
            server.table("taskSigns").add(sign);
            return null;
        });

        // 提交审核（施工中 -> 待审核）或撤回（待审核 -> 施工中），由负责人操作
        server.route("task/edit", request -> {
            JsonObject user = server.user(request);
            JsonObject task = task(server, request.param("id"));
            String status = request.param("taskStatus", "");
            checkOps(task, user, "只有任务负责人可以操作");
            checkNotTimedOut(task);
            String from = "WAIT_AUDIT".equals(status) ? "PROCESSING" : "PROCESSING".equals(status) ? "WAIT_AUDIT" : null;
            if (from == null) {
                throw new StubServer.ApiError("4011", "不支持的任务状态");
            }
            if (!from.equals(str(task, "taskStatus"))) {
                throw new StubServer.ApiError("4012", "WAIT_AUDIT".equals(status) ? "施工中的任务才能提交审核" : "待审核的任务才能撤回");
            }
            setStatus(task, status);
            return null;
        });

        // 超时原因：新的计划完成日期不能早于今天
        server.route("task/submit/timeout", request -> {
            JsonObject user = server.user(request);
            JsonObject reason = request.bodyObject();
            JsonObject task = task(server, str(reason, "taskId"));
            String date = str(reason, "planEndDate");
            if (!task.get("timeOut").getAsBoolean()) {
                throw new StubServer.ApiError("4013", "任务没有超时");
            }
            if (str(reason, "description").trim().isEmpty()) {
                throw new StubServer.ApiError("4014", "超时原因不能为空");
            }
            if (parseDay(date) == null || date.compareTo(today()) < 0) {
                throw new StubServer.ApiError("4015", "修改日期不能早于当前日期");
            }
            task.addProperty("planEndTime", date);
            task.addProperty("timeOut", false);
            task.addProperty("updatedTime", now());
            reason.addProperty("userId", user.get("userId").getAsLong());
            reason.addProperty("createdTime", now());
            server.table("taskTimeOuts").add(reason);
            return null;
        });

        // 现场报告单照片：保存文件并记在任务上
        server.route("file/upload/task/report", request -> {
            server.user(request);
            JsonObject task = task(server, request.param("taskId"));
            Request.Part part = request.files.get("file");
            if (part == null) {
                throw new StubServer.ApiError("3001", "没有上传的文件");
            }
            String url = server.storeFile(part);
            task.addProperty("repairReport", url);
            return url;
        });

        server.route("task/delete/report", request -> {
            server.user(request);
            JsonObject task = task(server, request.param("taskId"));
            if (Arrays.asList("WAIT_AUDIT", "AUDITED").contains(str(task, "taskStatus"))) {
                throw new StubServer.ApiError("4016", "已提交的报告单不能删除");
            }
            task.addProperty("repairReport", "");
            return null;
        });

        // 新增任务的选择项：施工中的项目、项目客户单位下的站所、站所下的间隔和终端
        server.route("task/findAll/projectNumber", request -> {
            server.user(request);
            JsonArray answer = new JsonArray();
            for (JsonObject project : server.table("projects")) {
                if (project.get("projectStatus").getAsInt() != 2) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("id", project.get("id"));
                item.add("Number", project.get("projectNumber"));
                item.add("name", project.get("projectName"));
                item.add("companyCode", project.get("companyCode"));
                item.add("companyName", project.get("companyName"));
                item.add("contactName", project.get("clientUserName"));
                item.add("contactPhone", project.get("clientPhone"));
                answer.add(item);
            }
            return answer;
        });

        server.route("task/findAll/ZsList", request -> {
            server.user(request);
            return StubServer.copy(rows(server, "substations", "parentCode", request.param("code", "")));
        });

        server.route("task/findAll/JgList", request -> {
            server.user(request);
            JsonArray answer = new JsonArray();
            for (JsonObject bay : rows(server, "bays", "parentCode", request.param("code", ""))) {
                answer.add(bayNode(server, bay, null));
            }
            return answer;
        });
    }

    /** A new task from the AddTask of a workflow (typeId 2): not issued (DEFAULT) until approved. */
    static JsonObject create(StubServer server, JsonObject addTask, JsonObject user) {
        JsonObject task = new JsonObject();
        long id = server.nextId("tasks", "id");
        task.addProperty("id", id);
        task.addProperty("taskCode", String.format("RW%04d", id));
        task.addProperty("taskStatus", "DEFAULT");
        task.addProperty("timeOut", false);
        task.addProperty("notified", false);
        task.addProperty("hasRejected", false);
        task.addProperty("afterPicsUrl", "");
        task.addProperty("repairDesc", "");
        task.addProperty("repairReport", "");
        task.addProperty("creatorUserId", user.get("userId").getAsLong());
        task.add("creatorUserName", user.get("name"));
        task.addProperty("createdTime", now());
        task.addProperty("createdDate", today());
        fill(server, task, addTask);
        server.table("tasks").add(task);
        return task;
    }

    /** A changed task (workflow typeId 3): the new content, not issued again until approved. */
    static void edit(StubServer server, JsonObject task, JsonObject addTask) {
        fill(server, task, addTask);
        setStatus(task, "DEFAULT");
    }

    /** Copies the form (AddTask) into the task, with the names of the project, substation and people. */
    private static void fill(StubServer server, JsonObject task, JsonObject addTask) {
        JsonObject project = server.find("projects", "projectNumber", str(addTask, "projectNumber"));
        JsonObject station = server.find("substations", "code", str(addTask, "substationCode"));
        JsonObject ops = server.find("users", "userId", str(addTask, "opsUserId"));
        if (project == null || station == null || ops == null) {
            throw new StubServer.ApiError("4017", project == null ? "项目不存在" : station == null ? "站所不存在" : "负责人不存在");
        }
        for (String field : new String[]{"taskName", "taskType", "troubleDesc", "contactName", "contactPhone", "remark",
                "planBeginTime", "planEndTime", "deptCode", "areaInfo", "bayInfo", "car1", "car2", "car3", "car4", "car5"}) {
            task.addProperty(field, str(addTask, field));
        }
        task.addProperty("troublePicsUrl", str(addTask, "troublePicsUrl"));
        task.addProperty("beforePicsUrl", str(addTask, "troublePicsUrl"));
        task.add("projectId", project.get("id"));
        task.add("projectNumber", project.get("projectNumber"));
        task.add("projectName", project.get("projectName"));
        task.add("clientUserName", project.get("clientUserName"));
        task.add("substationId", station.get("id"));
        task.add("substationCode", station.get("code"));
        task.add("substationName", station.get("name"));
        task.add("stationMasterName", station.get("masterName"));
        task.add("stationMasterPhone", station.get("masterPhone"));
        task.add("hotline", station.get("hotline"));
        task.add("taskAddress", station.get("address"));
        task.add("opsUserId", ops.get("userId"));
        task.add("opsName", ops.get("name"));
        task.add("opsPhone", ops.get("phone"));
        // 施工人员：有 id 按 id，编辑时的旧成员只有姓名
        JsonArray staffIds = new JsonArray();
        List<String> names = new ArrayList<>();
        if (addTask.has("staffList") && addTask.get("staffList").isJsonArray()) {
            for (JsonElement e : addTask.getAsJsonArray("staffList")) {
                JsonObject person = e.getAsJsonObject();
                JsonObject staff = str(person, "id").equals("0") || str(person, "id").isEmpty()
                        ? server.find("users", "name", str(person, "name")) : server.find("users", "userId", str(person, "id"));
                if (staff != null) {
                    staffIds.add(staff.get("userId"));
                    names.add(staff.get("name").getAsString());
                }
            }
        }
        task.add("staffIds", staffIds);
        task.addProperty("planStaffing", String.join(",", names));
        task.add("terminalList", addTask.has("terminalList") ? addTask.get("terminalList").deepCopy() : new JsonArray());
        task.addProperty("updatedTime", now());
    }

    /** The task as task/detail answers it: picture addresses on this server and the chosen bays and terminals. */
    static JsonObject detail(StubServer server, JsonObject task) {
        JsonObject answer = task.deepCopy();
        for (String field : new String[]{"troublePicsUrl", "beforePicsUrl", "afterPicsUrl", "repairReport"}) {
            answer.addProperty(field, absolute(server, str(task, field)));
        }
        List<String> chosen = new ArrayList<>();
        for (JsonElement code : task.getAsJsonArray("terminalList")) {
            chosen.add(code.getAsString());
        }
        JsonArray bays = new JsonArray();
        for (JsonObject bay : rows(server, "bays", "parentCode", str(task, "substationCode"))) {
            JsonObject node = bayNode(server, bay, chosen);
            if (node.get("isSelected").getAsBoolean()) {
                bays.add(node);
            }
        }
        answer.add("terminalBayList", bays);
        return answer;
    }

    /** A bay as AddTaskBayTerminal with its terminals as children; with a choice, only the chosen children. */
    private static JsonObject bayNode(StubServer server, JsonObject bay, List<String> chosen) {
        JsonObject node = bay.deepCopy();
        node.add("allName", bay.get("fullName"));
        JsonArray children = new JsonArray();
        for (JsonObject terminal : rows(server, "terminals", "parentCode", str(bay, "code"))) {
            if (chosen == null || chosen.contains(str(terminal, "code"))) {
                JsonObject child = terminal.deepCopy();
                child.addProperty("type", "TERMINAL");
                child.add("fullName", terminal.get("name"));
                child.add("terminalStatus", terminal.get("status"));
                child.addProperty("isSelected", chosen != null);
                children.add(child);
            }
        }
        node.add("children", children);
        node.addProperty("isSelected", chosen != null && (children.size() > 0 || chosen.contains(str(bay, "code"))));
        return node;
    }

    static boolean visible(JsonObject task, JsonObject user) {
        long me = user.get("userId").getAsLong();
        if (user.getAsJsonObject("roles").get("id").getAsInt() == 1 || task.get("opsUserId").getAsLong() == me
                || task.get("creatorUserId").getAsLong() == me) {
            return true;
        }
        for (JsonElement id : task.getAsJsonArray("staffIds")) {
            if (id.getAsLong() == me) {
                return true;
            }
        }
        return false;
    }

    static JsonObject task(StubServer server, String id) {
        JsonObject task = server.find("tasks", "id", id == null ? "" : id);
        if (task == null) {
            throw new StubServer.ApiError("4004", "任务不存在");
        }
        return task;
    }

    private static void checkOps(JsonObject task, JsonObject user, String message) {
        if (task.get("opsUserId").getAsLong() != user.get("userId").getAsLong()) {
            throw new StubServer.ApiError("4018", message);
        }
    }

    private static void checkNotTimedOut(JsonObject task) {
        if (task.get("timeOut").getAsBoolean()) {
            throw new StubServer.ApiError("4019", "任务已超时，请先提交超时原因");
        }
    }

    static void setStatus(JsonObject task, String status) {
        task.addProperty("taskStatus", status);
        task.addProperty("updatedTime", now());
    }

    static List<JsonObject> rows(StubServer server, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.table(table)) {
            if (value.equals(str(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean contains(JsonObject row, String key, String... fields) {
        for (String field : fields) {
            if (str(row, field).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Comma separated "files/..." addresses of the seed as this server serves them. */
    static String absolute(StubServer server, String urls) {
        List<String> list = new ArrayList<>();
        for (String url : urls.split(",")) {
            if (!url.isEmpty()) {
                list.add(server.absolute(url));
            }
        }
        return String.join(",", list);
    }

    /** A field as text ("" when missing or null). */
    static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Date parseDay(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            return format.parse(day);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
