package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * What the request forms ask before they submit (the hours of a leave, the tasks of a day for a missed punch) and the
 * audit of submitted work orders (task/findAll/VwAssignTask, updataToAssignTask) by their creator or a super admin.
 * Working time is 08:30-12:00 and 13:30-17:30 on every day of the period.
 */
class ApprovalApi {

    private static final List<String> AUDIT = Arrays.asList("PROCESSING", "WAIT_AUDIT", "AUDITED");

    static void register(final StubServer server) {
        // 请假时长（小时，按工作时间计）
        server.route("user/computeTime", request -> {
            server.user(request);
            return leaveHours(request.param("beginTime", ""), request.param("endTime", ""));
        });

        // 补卡：本人当天的任务（负责或参与、计划日期含当天）
        server.route("user/sign/card/info", request -> {
            JsonObject user = server.user(request);
            String day = request.param("day", "");
            if (TaskApi.parseDay(day) == null) {
                throw new StubServer.ApiError("4050", "日期格式不正确");
            }
            JsonArray answer = new JsonArray();
            for (JsonObject task : tasksOfDay(server, user, day)) {
                JsonObject item = new JsonObject();
                item.add("taskId", task.get("id"));
                item.add("taskName", task.get("taskName"));
                answer.add(item);
            }
            return answer;
        });

        // 任务审核列表：我创建的（超级管理员看全部）施工中、待审核、已审核的任务，新的在前
        server.route("task/findAll/VwAssignTask", request -> {
            JsonObject user = server.user(request);
            JsonArray answer = new JsonArray();
            List<JsonObject> tasks = server.table("tasks");
            for (int i = tasks.size() - 1; i >= 0; i--) {
                JsonObject task = tasks.get(i);
                if (AUDIT.contains(TaskApi.str(task, "taskStatus")) && auditor(task, user)) {
                    JsonObject item = task.deepCopy();
                    item.add("createrUser", task.get("creatorUserName"));
                    answer.add(item);
                }
            }
            return answer;
        });

        // 审核：改为施工中（退回，任务及其工作记录标为被拒绝）、待审核或已审核，须填审核意见
        server.route("task/findAll/updataToAssignTask", request -> {
            JsonObject user = server.user(request);
            JsonObject task = TaskApi.task(server, request.param("id"));
            String status = request.param("taskStatus", "");
            String description = request.param("description", "").trim();
            if (!auditor(task, user)) {
                throw new StubServer.ApiError("4051", "只有任务创建人可以审核");
            }
            if (!AUDIT.contains(status)) {
                throw new StubServer.ApiError("4052", "不支持的任务状态");
            }
            if (!AUDIT.contains(TaskApi.str(task, "taskStatus"))) {
                throw new StubServer.ApiError("4053", "任务未开工，不能审核");
            }
            if (description.isEmpty()) {
                throw new StubServer.ApiError("4054", "审核意见不能为空");
            }
            if (status.equals("PROCESSING") && !status.equals(TaskApi.str(task, "taskStatus"))) {
                task.addProperty("hasRejected", true);
                for (JsonObject record : TaskApi.rows(server, "repairRecords", "taskId", TaskApi.str(task, "id"))) {
                    record.addProperty("hasRejected", true);
                }
            }
            TaskApi.setStatus(task, status);
            task.addProperty("auditDescription", description);
            return null;
        });
    }

    private static boolean auditor(JsonObject task, JsonObject user) {
        return user.getAsJsonObject("roles").get("id").getAsInt() == 1
                || task.get("creatorUserId").getAsLong() == user.get("userId").getAsLong();
    }

    /** The tasks the user leads or works on whose plan covers the day (yyyy-MM-dd). */
    static List<JsonObject> tasksOfDay(StubServer server, JsonObject user, String day) {
        List<JsonObject> tasks = new ArrayList<>();
        long me = user.get("userId").getAsLong();
        for (JsonObject task : server.table("tasks")) {
            boolean mine = task.get("opsUserId").getAsLong() == me;
            for (JsonElement id : task.getAsJsonArray("staffIds")) {
                mine |= id.getAsLong() == me;
            }
            if (mine && TaskApi.str(task, "planBeginTime").compareTo(day) <= 0
                    && TaskApi.str(task, "planEndTime").compareTo(day) >= 0) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    /** The working hours between two times (yyyy-MM-dd HH:mm[:ss]), rounded to whole hours. */
    static int leaveHours(String begin, String end) {
        Date from = parseTime(begin);
        Date to = parseTime(end);
        if (from == null || to == null) {
            throw new StubServer.ApiError("4055", "请选择请假时间");
        }
        if (!from.before(to)) {
            throw new StubServer.ApiError("4056", "开始时间不能晚于结束时间");
        }
        long minutes = 0;
        Calendar day = Calendar.getInstance();
        day.setTime(from);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTime().before(to)) {
            minutes += overlap(from, to, day, 8 * 60 + 30, 12 * 60) + overlap(from, to, day, 13 * 60 + 30, 17 * 60 + 30);
            day.add(Calendar.DATE, 1);
        }
        return (int) Math.round(minutes / 60.0);
    }

    /** Minutes of [from, to] within the day's period [start, end] (minutes of the day). */
    private static long overlap(Date from, Date to, Calendar day, int start, int end) {
        long periodStart = day.getTimeInMillis() + start * 60000L;
        long periodEnd = day.getTimeInMillis() + end * 60000L;
        long overlap = Math.min(periodEnd, to.getTime()) - Math.max(periodStart, from.getTime());
        return overlap > 0 ? overlap / 60000 : 0;
    }

    static Date parseTime(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                Date date = format.parse(time);
                if (format.format(date).equals(time)) {
                    return date;
                }
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        return null;
    }
}
