package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Team task statistics (带班信息): the tasks of the user's team (the user and their partners, as lead or crew)
 * counted by type and status, optionally only those created between beginDate and endDate (yyyy-MM-dd, inclusive).
 * Answered as the app's MineMessageBean, e.g. {normalOrigin, normalProcessing, normalWaitAudit, normalAudited, inspect..., install...}.
 */
class InfoApi {

    private static final String[] TYPES = {"NORMAL", "INSPECT", "INSTALL"};
    private static final String[] STATUSES = {"ORIGIN", "PROCESSING", "WAIT_AUDIT", "AUDITED"};
    private static final String[] NAMES = {"Origin", "Processing", "WaitAudit", "Audited"};

    static void register(final StubServer server) {
        server.route("info/task/count", request -> {
            JsonObject user = server.user(request);
            String begin = request.param("beginDate", "");
            String end = request.param("endDate", "");
            if ((!begin.isEmpty() && TaskApi.parseDay(begin) == null) || (!end.isEmpty() && TaskApi.parseDay(end) == null)) {
                throw new StubServer.ApiError("4060", "日期格式不正确");
            }
            if (!begin.isEmpty() && !end.isEmpty() && begin.compareTo(end) > 0) {
                throw new StubServer.ApiError("4061", "开始日期不能晚于结束日期");
            }
            List<Long> team = StaffApi.partnerIds(server, user);
            team.add(user.get("userId").getAsLong());

            int[][] counts = new int[TYPES.length][STATUSES.length];
            for (JsonObject task : server.table("tasks")) {
                String created = TaskApi.str(task, "createdDate");
                int type = indexOf(TYPES, TaskApi.str(task, "taskType"));
                int status = indexOf(STATUSES, TaskApi.str(task, "taskStatus"));
                if (type >= 0 && status >= 0 && onTeam(task, team)
                        && (begin.isEmpty() || created.compareTo(begin) >= 0) && (end.isEmpty() || created.compareTo(end) <= 0)) {
                    counts[type][status]++;
                }
            }
            JsonObject answer = new JsonObject();
            for (int t = 0; t < TYPES.length; t++) {
                for (int s = 0; s < STATUSES.length; s++) {
                    answer.addProperty(TYPES[t].toLowerCase() + NAMES[s], counts[t][s]);
                }
            }
            return answer;
        });
    }

    private static boolean onTeam(JsonObject task, List<Long> team) {
        if (team.contains(task.get("opsUserId").getAsLong())) {
            return true;
        }
        for (JsonElement id : task.getAsJsonArray("staffIds")) {
            if (team.contains(id.getAsLong())) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
