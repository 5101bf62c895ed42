package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weekly plan import. The workbook (.xls or .xlsx) has a header row with the columns 项目编号, 任务名称, 任务类型,
 * 站所, 日期, 负责人 and optionally 项目名称, 地址, 联系人, 联系电话, 车辆 (comma separated), 施工人员 (comma separated);
 * one row per day, the plan fields are taken from the first row. The answer is the app's TaskImportResult, with
 * the candidates of each name (several with the same name are marked 重名) and errorMap {excel row: message}.
 * The confirmed plan (TaskImportSubmit) becomes one task per day, not issued until its approval (typeId 5).
 */
class WeekPlanApi {

    private static final String[] REQUIRED = {"项目编号", "任务名称", "任务类型", "站所", "日期", "负责人"};

    static void register(final StubServer server) {
        server.route("weekTask/importData", request -> {
            server.user(request);
            Request.Part part = request.files.get("file");
            if (part == null) {
                throw new StubServer.ApiError("3001", "没有上传的文件");
            }
            Workbook workbook;
            try {
                workbook = WorkbookFactory.create(new ByteArrayInputStream(part.bytes));
            } catch (Exception e) {
                throw new StubServer.ApiError("4040", "文件格式错误，请上传周计划Excel文件");
            }
            try {
                return parse(server, workbook.getSheetAt(0));
            } finally {
                workbook.close();
            }
        });

        server.route("weekTask/submit", request -> {
            JsonObject user = server.user(request);
            JsonObject plan = request.bodyObject();
            JsonObject station = server.find("substations", "code", TaskApi.str(plan, "substationCode"));
            if (station == null) {
                throw new StubServer.ApiError("4041", "请选择站所");
            }
            JsonArray details = plan.has("details") ? plan.getAsJsonArray("details") : new JsonArray();
            if (details.size() == 0) {
                throw new StubServer.ApiError("4042", "周计划没有任务");
            }
            JsonArray taskIds = new JsonArray();
            for (JsonElement e : details) {
                JsonObject day = e.getAsJsonObject();
                JsonObject addTask = plan.deepCopy();
                addTask.addProperty("opsUserId", TaskApi.str(day, "opsUserId"));
                addTask.addProperty("planBeginTime", TaskApi.str(day, "planDate"));
                addTask.addProperty("planEndTime", TaskApi.str(day, "planDate"));
                JsonArray staffList = new JsonArray();
                for (JsonElement id : day.getAsJsonArray("ids")) {
                    JsonObject person = new JsonObject();
                    person.add("id", id);
                    staffList.add(person);
                }
                addTask.add("staffList", staffList);
                JsonObject task = TaskApi.create(server, addTask, user);
                task.add("taskAddress", plan.get("taskAddress"));
                taskIds.add(task.get("id"));
            }
            plan.add("taskIds", taskIds);
            WorkflowApi.start(server, 5, "周计划导入：" + TaskApi.str(plan, "taskName"), taskIds.get(0).getAsLong(), plan,
                    WorkflowApi.defaultSteps(server, 5), user);
            return null;
        });
    }

    private static JsonObject parse(StubServer server, Sheet sheet) {
        DataFormatter formatter = new DataFormatter();
        Row header = sheet.getRow(sheet.getFirstRowNum());
        Map<String, Integer> columns = new HashMap<>();
        if (header != null) {
            for (Cell cell : header) {
                columns.put(formatter.formatCellValue(cell).trim(), cell.getColumnIndex());
            }
        }
        for (String name : REQUIRED) {
            if (!columns.containsKey(name)) {
                throw new StubServer.ApiError("4043", "周计划格式不正确：缺少列「" + name + "」");
            }
        }
        JsonObject result = new JsonObject();
        JsonObject errors = new JsonObject();
        JsonArray details = new JsonArray();
        Row first = null;
        for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null || text(row, columns, "日期", formatter).isEmpty() && text(row, columns, "负责人", formatter).isEmpty()) {
                continue;
            }
            if (first == null) {
                first = row;
            }
            List<String> rowErrors = new ArrayList<>();
            String day = date(row.getCell(columns.get("日期")), formatter);
            if (day == null) {
                rowErrors.add("日期格式不正确");
            } else {
                JsonObject detail = new JsonObject();
                detail.addProperty("planDate", day);
                String ops = text(row, columns, "负责人", formatter);
                JsonArray opsUsers = candidates(server, ops);
                if (opsUsers.size() == 0) {
                    rowErrors.add("负责人「" + ops + "」不存在");
                }
                detail.add("opsUserList", opsUsers);
                JsonArray staffList = new JsonArray();
                for (String name : text(row, columns, "施工人员", formatter).split("[,，、\\s]+")) {
                    if (!name.isEmpty()) {
                        JsonArray staff = candidates(server, name);
                        if (staff.size() == 0) {
                            rowErrors.add("施工人员「" + name + "」不存在");
                        } else {
                            staffList.add(staff);
                        }
                    }
                }
                detail.add("staffList", staffList);
                detail.addProperty("count", staffList.size() + 1);
                details.add(detail);
            }
            if (!rowErrors.isEmpty()) {
                error(errors, r + 1, String.join("；", rowErrors));
            }
        }
        if (first == null) {
            throw new StubServer.ApiError("4044", "周计划没有任务");
        }
        String number = text(first, columns, "项目编号", formatter);
        JsonObject project = server.find("projects", "projectNumber", number);
        if (project == null) {
            error(errors, first.getRowNum() + 1, "项目编号「" + number + "」不存在");
        }
        result.addProperty("projectNumber", number);
        result.addProperty("projectName", project != null ? project.get("projectName").getAsString()
                : text(first, columns, "项目名称", formatter));
        result.addProperty("projectProgress", project != null ? TaskApi.str(project, "status") : "");
        result.addProperty("taskName", text(first, columns, "任务名称", formatter));
        String type = taskType(text(first, columns, "任务类型", formatter));
        if (type == null) {
            error(errors, first.getRowNum() + 1, "任务类型只能是运维、安装或巡检");
        }
        result.addProperty("taskType", type == null ? "" : type);
        result.addProperty("taskAddress", text(first, columns, "地址", formatter));
        result.addProperty("contactName", text(first, columns, "联系人", formatter));
        result.addProperty("contactPhone", text(first, columns, "联系电话", formatter));
        String[] cars = text(first, columns, "车辆", formatter).split("[,，、\\s]+");
        int carCount = 0;
        for (int i = 0; i < 5; i++) {
            String car = i < cars.length ? cars[i] : "";
            result.addProperty("car" + (i + 1), car);
            carCount += car.isEmpty() ? 0 : 1;
        }
        result.addProperty("reportCount", carCount);
        // 站所：同名的都列出来，标记重名，由用户选定一个
        String stationName = text(first, columns, "站所", formatter);
        List<JsonObject> stations = TaskApi.rows(server, "substations", "name", stationName);
        JsonArray stationList = new JsonArray();
        for (JsonObject station : stations) {
            JsonObject item = new JsonObject();
            item.add("code", station.get("code"));
            item.addProperty("name", station.get("name").getAsString() + (stations.size() > 1 ? "(重名)" : ""));
            item.add("allName", station.get("allName"));
            stationList.add(item);
        }
        if (stations.isEmpty()) {
            error(errors, first.getRowNum() + 1, "站所「" + stationName + "」不存在");
        }
        result.add("stationList", stationList);
        result.add("details", details);
        result.add("errorMap", errors);
        return result;
    }

    /** Adds a message to the errors of an excel row. */
    private static void error(JsonObject errors, int row, String message) {
        String key = String.valueOf(row);
        errors.addProperty(key, errors.has(key) ? errors.get(key).getAsString() + "；" + message : message);
    }

    /** The staff with this name as StatffPersonBean; several of them are marked 重名. */
    private static JsonArray candidates(StubServer server, String name) {
        List<JsonObject> users = name.isEmpty() ? new ArrayList<>() : TaskApi.rows(server, "users", "name", name);
        JsonArray answer = new JsonArray();
        for (JsonObject user : users) {
            JsonObject person = StaffApi.person(user);
            if (users.size() > 1) {
                person.addProperty("name", name + "(重名 " + user.get("phone").getAsString() + ")");
            }
            answer.add(person);
        }
        return answer;
    }

    private static String taskType(String text) {
        for (String[] type : new String[][]{{"NORMAL", "运维"}, {"INSTALL", "安装"}, {"INSPECT", "巡检"}}) {
            if (type[0].equalsIgnoreCase(text) || type[1].equals(text)) {
                return type[0];
            }
        }
        return null;
    }

    private static String text(Row row, Map<String, Integer> columns, String column, DataFormatter formatter) {
        Integer index = columns.get(column);
        return index == null ? "" : formatter.formatCellValue(row.getCell(index)).trim();
    }

    /** A date cell, or a text cell yyyy-MM-dd (also yyyy/MM/dd), as yyyy-MM-dd; null if it is neither. */
    private static String date(Cell cell, DataFormatter formatter) {
        if (cell == null) {
            return null;
        }
        if (cell.getCellType() == org.apache.poi.ss.usermodel.CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return new SimpleDateFormat("yyyy-MM-dd").format(cell.getDateCellValue());
        }
        String text = formatter.formatCellValue(cell).trim().replace('/', '-');
        return TaskApi.parseDay(text) == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(TaskApi.parseDay(text));
    }
}
