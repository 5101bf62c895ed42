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
import java.util.Map;
import java.util.TreeMap;

/**
 * Projects (newProject/...): my projects and their details, the milestone status, the completion request's base data,
 * and the documents of a project: disclosure paper, budget and cost tables, implementation and milestone plans.
 * projects rows hold the fields of the app's ProjectInfoNew (projectStatus = PROJECTSTATUS value; status the same as
 * text), plus pmUserId. Documents: projectPapers, projectBudgets (AMOUNTTYPE type, amountCount x allAmount),
 * projectCosts (the lines of a budget, parentId), projectCostSheets, projectWorkPlans, projectStatusPlans (milestone
 * control points, grouped by status); changes of the status are kept in projectStatusLogs.
 */
class ProjectApi {

    /** Roles that may change a project's milestone (the home grid gives them haveChangePermission). */
    private static final List<Integer> CHANGE_ROLES = Arrays.asList(1, 27, 28, 40);
    private static final int COMPLETED = 4;
    /** The cost sheet's fields by AMOUNTTYPE value. */
    private static final String[] COST_FIELDS = {"materialTax", "complementaryMaterialTax", "artificialTax",
            "outsourcingTax", "otherTax"};

    static void register(final StubServer server) {
        // 我的项目：我负责、我管理或有我的任务的项目（超级管理员看全部），按名称或编号搜索
        server.route("newProject/list", request -> {
            JsonObject user = server.user(request);
            String key = request.param("key", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject project : server.table("projects")) {
                if (visible(server, project, user) && (TaskApi.str(project, "projectName").contains(key)
                        || TaskApi.str(project, "projectNumber").contains(key))) {
                    rows.add(project);
                }
            }
            return StubServer.copy(rows);
        });

        server.route("newProject/detail", request -> {
            server.user(request);
            return project(server, request.param("projectId")).deepCopy();
        });

        // 里程碑变更：状态须是字典 PROJECTSTATUS 里的，停工须写原因
        server.route("newProject/updateProjectStatus", request -> {
            JsonObject user = server.user(request);
            if (!CHANGE_ROLES.contains(user.getAsJsonObject("roles").get("id").getAsInt())) {
                throw new StubServer.ApiError("4060", "没有变更项目状态的权限");
            }
            JsonObject change = request.bodyObject();
            JsonObject project = project(server, TaskApi.str(change, "projectId"));
            String status = TaskApi.str(change, "projectStatus");
            JsonObject dict = null;
            for (JsonObject row : server.table("dicts")) {
                if ("PROJECTSTATUS".equals(TaskApi.str(row, "typeName")) && status.equals(TaskApi.str(row, "attributesValue"))) {
                    dict = row;
                }
            }
            if (dict == null) {
                throw new StubServer.ApiError("4061", "请选择里程碑");
            }
            if ("停工".equals(TaskApi.str(dict, "attributesName")) && TaskApi.str(change, "remark").trim().isEmpty()) {
                throw new StubServer.ApiError("4062", "请填写停工原因");
            }
            project.addProperty("projectStatus", Integer.parseInt(status));
            project.addProperty("status", status);
            change.add("userId", user.get("userId"));
            change.addProperty("createdTime", TaskApi.now());
            server.table("projectStatusLogs").add(change);
            return null;
        });

        // 竣工申请的基础数据：项目、客户，以及最近一次竣工申请的时间和报告
        server.route("newProject/findCompletionId", request -> {
            server.user(request);
            JsonObject project = project(server, request.param("projectId"));
            JsonObject answer = new JsonObject();
            answer.add("projectId", project.get("id"));
            answer.add("projectName", project.get("projectName"));
            answer.add("clientUserName", project.get("clientUserName"));
            for (JsonObject process : server.table("processes")) {
                if (process.get("typeId").getAsInt() == 10 && process.get("objectId").getAsLong() == project.get("id").getAsLong()) {
                    answer.add("completionReportTime", process.getAsJsonObject("detail").get("completionReportTime"));
                    answer.add("completionReport", process.getAsJsonObject("detail").get("completionReport"));
                }
            }
            return answer;
        });

        // 交底书：项目的基本信息和人员加上交底内容与附件
        server.route("newProject/findPaperByProjectId", request -> {
            server.user(request);
            JsonObject project = project(server, request.param("projectId"));
            JsonObject answer = document(server, "projectPapers", project, "该项目暂无交底书");
            for (String field : new String[]{"projectNumber", "projectName", "clientName", "csAddress", "arName", "arPhone",
                    "pmName", "pmPhone", "smName", "smPhone", "pmoName", "pmoPhone", "tsName", "tsPhone", "busName",
                    "busPhone", "outSourcing"}) {
                answer.add(field, project.get(field));
            }
            answer.add("projectBeginTime", project.get("planBeginTime"));
            answer.add("projectEndTime", project.get("planEndTime"));
            return answer;
        });

        // 预算：项目的各类费用
        server.route("newProject/findProjectAmountList", request -> {
            server.user(request);
            JsonObject project = project(server, request.param("projectId"));
            return StubServer.copy(TaskApi.rows(server, "projectBudgets", "projectId", project.get("id").getAsString()));
        });

        // 成本明细：一项预算的明细行
        server.route("newProject/findAmountDetail", request -> {
            server.user(request);
            return StubServer.copy(TaskApi.rows(server, "projectCosts", "parentId", request.param("parentId", "")));
        });

        // 预算成本表：各类费用由明细行合计，毛利率 = (合同额 - 总成本) / 合同额
        server.route("newProject/findAmountCost", request -> {
            server.user(request);
            JsonObject project = project(server, request.param("projectId"));
            JsonObject answer = document(server, "projectCostSheets", project, "该项目暂无预算成本表");
            double[] costs = new double[COST_FIELDS.length];
            for (JsonObject budget : TaskApi.rows(server, "projectBudgets", "projectId", project.get("id").getAsString())) {
                for (JsonObject line : TaskApi.rows(server, "projectCosts", "parentId", budget.get("id").getAsString())) {
                    costs[line.get("type").getAsInt()] += line.get("number").getAsDouble() * line.get("unitPrice").getAsDouble();
                }
            }
            double total = 0;
            for (int i = 0; i < costs.length; i++) {
                answer.addProperty(COST_FIELDS[i], costs[i]);
                total += costs[i];
            }
            double contract = Double.parseDouble(TaskApi.str(project, "contractAmount"));
            answer.addProperty("grossMargin", Math.round((contract - total) / contract * 10000) / 100.0);
            for (String field : new String[]{"projectNumber", "projectName", "planBeginTime", "planEndTime", "contractAmount",
                    "stationAmount"}) {
                answer.add(field, project.get(field));
            }
            return answer;
        });

        // 实施方案
        server.route("newProject/findWorkPlan", request -> {
            server.user(request);
            JsonObject project = project(server, request.param("projectId"));
            JsonObject answer = document(server, "projectWorkPlans", project, "该项目暂无实施方案");
            for (String field : new String[]{"projectNumber", "projectName", "csAddress"}) {
                answer.add(field, project.get(field));
            }
            return answer;
        });

        // 里程碑计划：控制点按里程碑（状态）分成节点
        server.route("newProject/findStatusPlan", request -> {
            server.user(request);
            JsonObject project = project(server, request.param("projectId"));
            Map<Integer, JsonArray> nodes = new TreeMap<>();
            for (JsonObject point : TaskApi.rows(server, "projectStatusPlans", "projectId", project.get("id").getAsString())) {
                nodes.computeIfAbsent(point.get("status").getAsInt(), status -> new JsonArray()).add(point.deepCopy());
            }
            JsonArray statusList = new JsonArray();
            nodes.values().forEach(statusList::add);
            JsonObject answer = new JsonObject();
            answer.add("projectId", project.get("id"));
            answer.add("projectBeginTime", project.get("planBeginTime"));
            answer.add("projectEndTime", project.get("planEndTime"));
            answer.add("workBeginTime", project.get("workBeginTime"));
            answer.add("workEndTime", project.get("workEndTime"));
            answer.add("statusList", statusList);
            return answer;
        });
    }

    /**
     * Checks a completion request (workflow typeId 10) and completes its detail with the project's name and client;
     * returns the project. One waiting request per project, with the report and a time that has passed.
     */
    static JsonObject completion(StubServer server, JsonObject detail) {
        JsonObject project = project(server, TaskApi.str(detail, "projectId"));
        if (project.get("projectStatus").getAsInt() == COMPLETED) {
            throw new StubServer.ApiError("4063", "项目已竣工");
        }
        for (JsonObject process : server.table("processes")) {
            if (process.get("typeId").getAsInt() == 10 && process.get("objectId").getAsLong() == project.get("id").getAsLong()
                    && "PROCESSING".equals(TaskApi.str(process, "status"))) {
                throw new StubServer.ApiError("4064", "该项目已有待审批的竣工申请");
            }
        }
        Date time = parseTime(TaskApi.str(detail, "completionReportTime"));
        if (time == null) {
            throw new StubServer.ApiError("4065", "请选择竣工时间");
        }
        if (time.after(new Date())) {
            throw new StubServer.ApiError("4066", "竣工时间不能晚于当前时间");
        }
        if (!detail.has("completionReport") || !detail.get("completionReport").isJsonArray()
                || detail.getAsJsonArray("completionReport").size() == 0) {
            throw new StubServer.ApiError("4067", "请上传竣工报告");
        }
        detail.add("projectName", project.get("projectName"));
        detail.add("clientUserName", project.get("clientUserName"));
        return project;
    }

    /** Whoever runs, manages or works on the project sees it; the super admin sees all. */
    static boolean visible(StubServer server, JsonObject project, JsonObject user) {
        String me = user.get("userId").getAsString();
        if (user.getAsJsonObject("roles").get("id").getAsInt() == 1 || me.equals(TaskApi.str(project, "opsUserId"))
                || me.equals(TaskApi.str(project, "pmUserId"))) {
            return true;
        }
        for (JsonObject task : TaskApi.rows(server, "tasks", "projectId", project.get("id").getAsString())) {
            if (TaskApi.visible(task, user)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject project(StubServer server, String id) {
        JsonObject project = server.find("projects", "id", id == null ? "" : id);
        if (project == null) {
            throw new StubServer.ApiError("4068", "项目不存在");
        }
        return project;
    }

    /** A copy of the project's row of a document table, its attachments addressed on this server. */
    private static JsonObject document(StubServer server, String table, JsonObject project, String missing) {
        JsonObject row = server.find(table, "projectId", project.get("id").getAsString());
        if (row == null) {
            throw new StubServer.ApiError("4069", missing);
        }
        JsonObject answer = row.deepCopy();
        for (Map.Entry<String, JsonElement> field : answer.entrySet()) {
            if (field.getValue().isJsonArray()) {
                for (JsonElement e : field.getValue().getAsJsonArray()) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("url")) {
                        e.getAsJsonObject().addProperty("url", server.absolute(TaskApi.str(e.getAsJsonObject(), "url")));
                    }
                }
            }
        }
        return answer;
    }

    private static Date parseTime(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setLenient(false);
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
