package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Power companies, substations, bays and devices (terminals), and the inspections of an inspection task.
 * A bay row is a bay (type BAY) or a fan / transformer unit (type FAN / BYQ, terminalType the same), which the app
 * also reads and extends as a terminal (terminal/detail, terminal/add/more). A terminal row is a device in a BAY.
 * Device states are "正常" / "异常"; an inspection (table inspections) records its result and sets the state.
 * detailData holds a unit's extra fields (factory, model, size ... per type).
 */
class TerminalApi {

    private static final List<String> BAY_TYPES = Arrays.asList("BAY", "FAN", "BYQ");
    private static final String[][] TERMINAL_TYPES = {{"FAUINDI", "故障指示器"}, {"HEAT", "加热器"},
            {"HPRESS", "高压带电显示器"}, {"INTELLI", "智能操控装置"}, {"SF6", "SF6报警装置"}, {"TEPHUM", "温湿度传感器"},
            {"OTHER", "其它产品"}};
    private static final String[] DETAIL_FIELDS = {"factory", "model", "size", "material", "power", "workingPower", "capa",
            "mainModel", "sensorModel", "fanModel", "warningLightModel", "installType", "thickness"};

    static void register(final StubServer server) {
        server.route("address/powerCompany", request -> {
            server.user(request);
            return StubServer.copy(server.table("powerCompanies"));
        });

        server.route("address/substation/list", request -> {
            server.user(request);
            return StubServer.copy(TaskApi.rows(server, "substations", "parentCode", request.param("companyCode", "")));
        });

        // 站所下的间隔、风机和变压器（不在任务中）
        server.route("terminal/bay", request -> {
            server.user(request);
            JsonArray answer = new JsonArray();
            for (JsonObject bay : TaskApi.rows(server, "bays", "parentCode", request.param("substationCode", ""))) {
                JsonObject item = bay(server, bay);
                item.addProperty("id", TaskApi.str(bay, "id"));
                for (String field : new String[]{"longitude", "latitude"}) {
                    String value = TaskApi.str(bay, field);
                    item.add(field, value.isEmpty() ? null : new JsonPrimitive(Double.parseDouble(value)));
                }
                answer.add(item);
            }
            return answer;
        });

        server.route("terminal/list", request -> {
            server.user(request);
            JsonArray answer = new JsonArray();
            for (JsonObject terminal : TaskApi.rows(server, "terminals", "parentCode", request.param("bayCode", ""))) {
                JsonObject item = terminal(server, terminal);
                item.addProperty("trouble", String.valueOf(trouble(terminal)));
                answer.add(item);
            }
            return answer;
        });

        server.route("terminal/bay/detail", request -> {
            server.user(request);
            return bay(server, row(server, "bays", request.param("bayCode", "")));
        });

        // 设备详情，风机/变压器也按设备读取
        server.route("terminal/detail", request -> {
            server.user(request);
            JsonObject unit = unit(server, request.param("terminalCode", ""));
            JsonObject answer = unit.has("bayId") ? terminal(server, unit) : bay(server, unit);
            answer.add("terminalCode", unit.get("code"));
            JsonObject detail = new JsonObject();
            JsonObject stored = unit.getAsJsonObject("detailData");
            for (String field : DETAIL_FIELDS) {
                detail.addProperty(field, stored == null ? "" : TaskApi.str(stored, field));
            }
            answer.add("detailData", detail);
            return answer;
        });

        // 新增（无 code）或修改间隔/风机/变压器，返回编码
        server.route("terminal/add/bay", request -> {
            server.user(request);
            JsonObject body = request.bodyObject();
            String name = TaskApi.str(body, "name").trim();
            if (name.isEmpty()) {
                throw new StubServer.ApiError("5001", "简称不能为空");
            }
            JsonObject bay;
            if (TaskApi.str(body, "code").isEmpty()) {
                JsonObject station = server.find("substations", "code", TaskApi.str(body, "stationCode"));
                String type = TaskApi.str(body, "type");
                if (station == null) {
                    throw new StubServer.ApiError("5002", "站所不存在");
                }
                if (!BAY_TYPES.contains(type)) {
                    throw new StubServer.ApiError("5003", "间隔类型不正确");
                }
                long id = server.nextId("bays", "id");
                bay = new JsonObject();
                bay.addProperty("id", id);
                bay.add("stationId", station.get("id"));
                bay.add("parentCode", station.get("code"));
                bay.addProperty("code", String.format("JG%02d", id));
                bay.addProperty("type", type);
                bay.addProperty("terminalType", "BAY".equals(type) ? "" : type);
                bay.addProperty("status", "正常");
                bay.addProperty("longitude", "");
                bay.addProperty("latitude", "");
                server.table("bays").add(bay);
            } else {
                bay = row(server, "bays", TaskApi.str(body, "code"));
            }
            JsonObject station = server.find("substations", "code", TaskApi.str(bay, "parentCode"));
            bay.addProperty("name", name);
            bay.addProperty("fullName", TaskApi.str(station, "name") + name);
            bay.addProperty("remark", TaskApi.str(body, "remark"));
            bay.addProperty("picsUrl", TaskApi.str(body, "picsUrl"));
            return TaskApi.str(bay, "code");
        });

        // 新增（无 code）或修改间隔下的设备，返回编码；设备名称为空时以类型命名
        server.route("terminal/add", request -> {
            server.user(request);
            JsonObject body = request.bodyObject();
            String type = TaskApi.str(body, "terminalType");
            if (typeName(type) == null) {
                throw new StubServer.ApiError("5004", "设备类型不正确");
            }
            JsonObject terminal;
            if (TaskApi.str(body, "code").isEmpty()) {
                JsonObject bay = row(server, "bays", TaskApi.str(body, "bayCode"));
                if (!"BAY".equals(TaskApi.str(bay, "type"))) {
                    throw new StubServer.ApiError("5005", "只能在间隔下添加设备");
                }
                long id = server.nextId("terminals", "id");
                terminal = new JsonObject();
                terminal.addProperty("id", id);
                terminal.add("bayId", bay.get("id"));
                terminal.add("parentCode", bay.get("code"));
                terminal.addProperty("code", String.format("ZD%02d", id));
                terminal.addProperty("status", "正常");
                terminal.addProperty("longitude", "");
                terminal.addProperty("latitude", "");
                server.table("terminals").add(terminal);
            } else {
                terminal = row(server, "terminals", TaskApi.str(body, "code"));
            }
            String name = TaskApi.str(body, "name").trim();
            if (!name.isEmpty() || TaskApi.str(terminal, "name").isEmpty()) {
                terminal.addProperty("name", name.isEmpty() ? typeName(type) : name);
            }
            terminal.addProperty("terminalType", type);
            terminal.addProperty("remark", TaskApi.str(body, "remark"));
            terminal.addProperty("picsUrl", TaskApi.str(body, "picsUrl"));
            return TaskApi.str(terminal, "code");
        });

        // 设备（或风机/变压器）按类型的扩展信息
        server.route("terminal/add/more", request -> {
            server.user(request);
            JsonObject body = request.bodyObject();
            JsonObject unit = unit(server, TaskApi.str(body, "terminalCode"));
            String type = TaskApi.str(unit, unit.has("bayId") ? "terminalType" : "type");
            if ("BAY".equals(type) || !type.equals(request.param("terminalType", ""))) {
                throw new StubServer.ApiError("5004", "设备类型不正确");
            }
            JsonObject detail = new JsonObject();
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (Arrays.asList(DETAIL_FIELDS).contains(field.getKey())) {
                    detail.add(field.getKey(), field.getValue());
                }
            }
            unit.add("detailData", detail);
            return null;
        });

        // 删除设备，或删除间隔/风机/变压器及其下的设备
        server.route("terminal/delete", request -> {
            server.user(request);
            JsonObject unit = unit(server, request.param("code", ""));
            server.table("terminals").removeAll(TaskApi.rows(server, "terminals", "parentCode", TaskApi.str(unit, "code")));
            server.table(unit.has("bayId") ? "terminals" : "bays").remove(unit);
            return null;
        });

        // 巡检任务：站所的间隔/风机/变压器，status 为任务状态，inspect 为本任务已巡检
        server.route("task/bay", request -> {
            server.user(request);
            JsonObject task = TaskApi.task(server, request.param("taskId"));
            JsonArray answer = new JsonArray();
            for (JsonObject bay : TaskApi.rows(server, "bays", "parentCode", TaskApi.str(task, "substationCode"))) {
                JsonObject item = bay(server, bay);
                item.add("status", task.get("taskStatus"));
                boolean inspected = inspected(server, task, TaskApi.str(bay, "code"));
                for (JsonObject terminal : TaskApi.rows(server, "terminals", "parentCode", TaskApi.str(bay, "code"))) {
                    inspected |= inspected(server, task, TaskApi.str(terminal, "code"));
                }
                item.addProperty("inspect", inspected);
                answer.add(item);
            }
            return answer;
        });

        server.route("task/terminal", request -> {
            server.user(request);
            JsonObject task = TaskApi.task(server, request.param("taskId"));
            JsonArray answer = new JsonArray();
            // the older screens name the bay by its id
            String bayCode = request.param("bayCode", codeOf(server, "bays", request.param("bayId")));
            for (JsonObject terminal : TaskApi.rows(server, "terminals", "parentCode", bayCode)) {
                JsonObject item = terminal(server, terminal);
                item.addProperty("inspect", inspected(server, task, TaskApi.str(terminal, "code")));
                answer.add(item);
            }
            return answer;
        });

        // 巡检结果：施工中的巡检任务，由任务负责人或施工人员记录；设备状态随结果变化
        server.route("task/inspect/add", request -> {
            JsonObject user = server.user(request);
            JsonObject task = TaskApi.task(server, request.param("taskId"));
            JsonObject body = request.bodyObject();
            JsonObject unit = unit(server, TaskApi.str(body, "terminalCode"));
            JsonObject bay = unit.has("bayId") ? row(server, "bays", TaskApi.str(unit, "parentCode")) : unit;
            if (!"PROCESSING".equals(TaskApi.str(task, "taskStatus"))) {
                throw new StubServer.ApiError("5006", "施工中的任务才能巡检");
            }
            if (task.get("opsUserId").getAsLong() != user.get("userId").getAsLong() && !crew(task, user)) {
                throw new StubServer.ApiError("5007", "只有任务负责人或施工人员可以巡检");
            }
            if (!TaskApi.str(bay, "parentCode").equals(TaskApi.str(task, "substationCode"))) {
                throw new StubServer.ApiError("5008", "该设备不在任务的站所内");
            }
            boolean faulty = "FAULTY".equals(TaskApi.str(body, "inspectStatus"));
            JsonObject record = new JsonObject();
            record.addProperty("id", server.nextId("inspections", "id"));
            record.add("taskId", task.get("id"));
            record.add("terminalCode", unit.get("code"));
            record.add("userId", user.get("userId"));
            record.add("userName", user.get("name"));
            record.addProperty("status", faulty ? "故障" : "正常");
            record.addProperty("remark", TaskApi.str(body, "remark"));
            record.addProperty("desc", TaskApi.str(body, "description"));
            record.addProperty("picsUrl", TaskApi.str(body, "picsUrl"));
            record.addProperty("createdTime", TaskApi.now());
            server.table("inspections").add(record);
            unit.addProperty("status", faulty ? "异常" : "正常");
            return null;
        });

        // 设备的巡检记录，新的在前
        server.route("task/inspect/list", request -> {
            server.user(request);
            List<JsonObject> rows = new ArrayList<>();
            String code = request.param("terminalCode", codeOf(server, "terminals", request.param("terminalId")));
            for (JsonObject record : TaskApi.rows(server, "inspections", "terminalCode", code)) {
                JsonObject item = record.deepCopy();
                item.addProperty("picsUrl", TaskApi.absolute(server, TaskApi.str(record, "picsUrl")));
                rows.add(0, item);
            }
            return rows;
        });
    }

    /** A bay row as the app reads it (BayItem, BayDetail, NoTaskBayBean), trouble when it or a device in it is faulty. */
    private static JsonObject bay(StubServer server, JsonObject bay) {
        JsonObject item = bay.deepCopy();
        item.remove("detailData");
        item.addProperty("picsUrl", TaskApi.absolute(server, TaskApi.str(bay, "picsUrl")));
        boolean trouble = trouble(bay);
        for (JsonObject terminal : TaskApi.rows(server, "terminals", "parentCode", TaskApi.str(bay, "code"))) {
            trouble |= trouble(terminal);
        }
        item.addProperty("trouble", trouble);
        return item;
    }

    private static JsonObject terminal(StubServer server, JsonObject terminal) {
        JsonObject item = terminal.deepCopy();
        item.remove("detailData");
        item.addProperty("picsUrl", TaskApi.absolute(server, TaskApi.str(terminal, "picsUrl")));
        item.addProperty("trouble", trouble(terminal));
        return item;
    }

    /** The code of the row with the id ("" when there is none). */
    private static String codeOf(StubServer server, String table, String id) {
        JsonObject row = server.find(table, "id", id == null ? "" : id);
        return row == null ? "" : TaskApi.str(row, "code");
    }

    private static boolean trouble(JsonObject unit) {
        return "异常".equals(TaskApi.str(unit, "status"));
    }

    private static boolean inspected(StubServer server, JsonObject task, String code) {
        for (JsonObject record : TaskApi.rows(server, "inspections", "terminalCode", code)) {
            if (TaskApi.str(record, "taskId").equals(TaskApi.str(task, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean crew(JsonObject task, JsonObject user) {
        for (JsonElement id : task.getAsJsonArray("staffIds")) {
            if (id.getAsLong() == user.get("userId").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    /** A device, or a fan / transformer unit (or bay) read as one. */
    private static JsonObject unit(StubServer server, String code) {
        JsonObject unit = server.find("terminals", "code", code);
        unit = unit != null ? unit : server.find("bays", "code", code);
        if (unit == null) {
            throw new StubServer.ApiError("5009", "设备不存在");
        }
        return unit;
    }

    private static JsonObject row(StubServer server, String table, String code) {
        JsonObject row = server.find(table, "code", code);
        if (row == null) {
            throw new StubServer.ApiError("5009", "bays".equals(table) ? "间隔不存在" : "设备不存在");
        }
        return row;
    }

    private static String typeName(String type) {
        for (String[] pair : TERMINAL_TYPES) {
            if (pair[0].equals(type)) {
                return pair[1];
            }
        }
        return null;
    }
}
