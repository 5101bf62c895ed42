package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Punching in and out (user/sign*), the map points (custom/*) and the positions of substations, bays and terminals
 * (address/*). Coordinates are AMap's (GCJ-02) except user/sign, which receives Baidu's (BD-09).
 * signPoints: {id, company, userId, name, latitude, longitude, distance} — where a user punches: the row of the user
 * (userId) before the row of the user's company (userId 0); distance is the radius in metres.
 * signRecords: one row per user and day: {id, userId, day, signInTime, signInLat, signInLng, signInAddress,
 * signInDistance, signInInRange, signType, taskId, reason, signOutTime, signOutLat, signOutLng, signOutAddress,
 * signOutDistance, signOutInRange, signOutReason, hours}.
 * customPoints: {id, name, latitude, longitude, createdUserId, createdTime}.
 */
class LocationApi {

    /** A new map point this close (metres) to a stored one is refused unless forced. */
    static final double NEAR = 10;

    static void register(final StubServer server) {
        // 打卡页：打卡点和范围、今天的打卡时间、今天的任务
        server.route("user/sign/info", request -> {
            JsonObject user = server.user(request);
            JsonObject point = signPoint(server, user);
            JsonObject record = record(server, user);
            JsonObject task = todayTask(server, user);
            JsonObject info = new JsonObject();
            info.addProperty("name", TaskApi.str(user, "name"));
            info.addProperty("department", TaskApi.str(user, "company"));
            info.add("latitude", point == null ? null : point.get("latitude"));
            info.add("longitude", point == null ? null : point.get("longitude"));
            info.addProperty("distance", point == null ? 0 : point.get("distance").getAsDouble());
            info.addProperty("flag", record == null ? 1 : 2);
            info.add("signInTime", record == null ? null : record.get("signInTime"));
            info.add("signOutTime", record == null ? null : record.get("signOutTime"));
            info.addProperty("taskId", task == null ? 0 : task.get("id").getAsInt());
            // 今天的任务还没接单时为 false
            info.addProperty("taskFlag", task == null || !"ORIGIN".equals(TaskApi.str(task, "taskStatus")));
            info.addProperty("taskName", task == null ? null : TaskApi.str(task, "taskName"));
            info.addProperty("taskAddress", task == null ? null : TaskApi.str(task, "taskAddress"));
            return info;
        });

        // 上班打卡：范围外（外勤）且不在任务中时要有事由
        server.route("user/signIn", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.bodyObject();
            signIn(server, user, number(TaskApi.str(body, "lat")), number(TaskApi.str(body, "lng")),
                    (int) number(TaskApi.str(body, "signType"), 0), (int) number(TaskApi.str(body, "taskId"), 0),
                    TaskApi.str(body, "cardAddress"), TaskApi.str(body, "reason").trim());
            return null;
        });

        // 下班打卡：记下时间和位置，算出当天工时；再打一次以最后一次为准
        server.route("user/signOut", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.bodyObject();
            JsonObject record = record(server, user);
            if (record == null) {
                throw new StubServer.ApiError("5003", "今天还没有上班打卡");
            }
            double lat = number(TaskApi.str(body, "lat"));
            double lng = number(TaskApi.str(body, "lng"));
            String reason = TaskApi.str(body, "reason").trim();
            double distance = distanceToPoint(server, user, lat, lng);
            boolean inRange = inRange(server, user, distance);
            checkField(inRange, record.get("taskId").getAsInt(), reason, distance);
            String now = TaskApi.now();
            record.addProperty("signOutTime", now);
            record.addProperty("signOutLat", lat);
            record.addProperty("signOutLng", lng);
            record.addProperty("signOutAddress", TaskApi.str(body, "cardAddress"));
            record.addProperty("signOutDistance", Math.round(distance));
            record.addProperty("signOutInRange", inRange);
            record.addProperty("signOutReason", reason);
            record.addProperty("hours", Math.round(hoursBetween(TaskApi.str(record, "signInTime"), now) * 100) / 100.0);
            return null;
        });

        // 首页一键签到：百度坐标，换回高德坐标后按上班打卡记；只能在打卡范围内
        server.route("user/sign", request -> {
            JsonObject user = server.user(request);
            double[] gcj = baiduToGaode(number(request.param("signInLng")), number(request.param("signInLat")));
            double distance = distanceToPoint(server, user, gcj[1], gcj[0]);
            JsonObject point = signPoint(server, user);
            if (point != null && distance > point.get("distance").getAsDouble()) {
                throw new StubServer.ApiError("5005", "不在打卡范围内（距" + TaskApi.str(point, "name") + Math.round(distance)
                        + "米），请到打卡页面外勤打卡");
            }
            signIn(server, user, gcj[1], gcj[0], 1, 0, "", "");
            return null;
        });

        // 地图点：新增（附近已有点时拒绝，可强制）或改名
        server.route("custom/position", request -> savePoint(server, request, false));
        server.route("custom/force/position", request -> savePoint(server, request, true));

        server.route("custom/delete", request -> {
            server.user(request);
            JsonObject point = server.find("customPoints", "id", request.param("id", ""));
            if (point == null) {
                throw new StubServer.ApiError("5104", "点位不存在");
            }
            server.table("customPoints").remove(point);
            return null;
        });

        server.route("custom/searchByName", request -> {
            server.user(request);
            String name = request.param("name", "").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject point : server.table("customPoints")) {
                if (TaskApi.str(point, "name").contains(name)) {
                    rows.add(point);
                }
            }
            return StubServer.copy(rows);
        });

        // 周边：按存下的坐标算距离，近的在前
        server.route("custom/searchByDistance", request -> {
            server.user(request);
            double lat = number(request.param("latitude"));
            double lng = number(request.param("longitude"));
            double radius = number(request.param("distance"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject point : server.table("customPoints")) {
                if (distance(lat, lng, point) <= radius) {
                    rows.add(point);
                }
            }
            rows.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
            return StubServer.copy(rows);
        });

        // 站所的位置（未定位时以错误码回答）
        server.route("address/substation", request -> {
            server.user(request);
            JsonObject station = row(server, "substations", "code", request.param("substationCode"), "站所不存在");
            if (TaskApi.str(station, "longitude").isEmpty() || TaskApi.str(station, "latitude").isEmpty()) {
                throw new StubServer.ApiError("5202", "站所未定位");
            }
            JsonObject position = new JsonObject();
            position.add("longitude", station.get("longitude"));
            position.add("latitude", station.get("latitude"));
            position.addProperty("remark", TaskApi.str(station, "remark"));
            return position;
        });

        server.route("address/substation/position", request ->
                position(server, request, row(server, "substations", "code", request.param("substationCode"), "站所不存在")));
        server.route("address/bay/position", request ->
                position(server, request, row(server, "bays", "code", request.param("bayCode"), "间隔不存在")));
        server.route("address/terminal/position", request ->
                position(server, request, row(server, "terminals", "code", request.param("code"), "设备不存在")));
    }

    private static void signIn(StubServer server, JsonObject user, double lat, double lng, int signType, int taskId,
                               String address, String reason) {
        if (record(server, user) != null) {
            throw new StubServer.ApiError("5001", "今天已经上班打卡");
        }
        if (taskId != 0 && !onTask(TaskApi.task(server, String.valueOf(taskId)), user)) {
            throw new StubServer.ApiError("5006", "不是您的任务");
        }
        double distance = distanceToPoint(server, user, lat, lng);
        if (distance < 0 && taskId == 0) {
            throw new StubServer.ApiError("5004", "暂无打卡地点");
        }
        boolean inRange = inRange(server, user, distance);
        checkField(inRange, taskId, reason, distance);
        JsonObject record = new JsonObject();
        record.addProperty("id", server.nextId("signRecords", "id"));
        record.add("userId", user.get("userId"));
        record.addProperty("day", TaskApi.today());
        record.addProperty("signInTime", TaskApi.now());
        record.addProperty("signInLat", lat);
        record.addProperty("signInLng", lng);
        record.addProperty("signInAddress", address);
        record.addProperty("signInDistance", Math.round(distance));
        record.addProperty("signInInRange", inRange);
        record.addProperty("signType", signType);
        record.addProperty("taskId", taskId);
        record.addProperty("reason", reason);
        record.add("signOutTime", null);
        server.table("signRecords").add(record);
    }

    private static void checkField(boolean inRange, int taskId, String reason, double distance) {
        if (!inRange && taskId == 0 && reason.isEmpty()) {
            throw new StubServer.ApiError("5002", "不在打卡范围内（" + Math.round(distance) + "米），外勤打卡请填写事由");
        }
    }

    /** The user's sign point, else the company's, else null. */
    static JsonObject signPoint(StubServer server, JsonObject user) {
        JsonObject company = null;
        for (JsonObject point : server.table("signPoints")) {
            if (point.get("userId").getAsLong() == user.get("userId").getAsLong()) {
                return point;
            }
            if (point.get("userId").getAsLong() == 0 && TaskApi.str(point, "company").equals(TaskApi.str(user, "company"))) {
                company = point;
            }
        }
        return company;
    }

    /** Whether the user leads the task or is in its crew. */
    private static boolean onTask(JsonObject task, JsonObject user) {
        JsonElement me = user.get("userId");
        return task.get("opsUserId").getAsLong() == me.getAsLong() || task.getAsJsonArray("staffIds").contains(me);
    }

    private static boolean inRange(StubServer server, JsonObject user, double distance) {
        return distance >= 0 && distance <= signPoint(server, user).get("distance").getAsDouble();
    }

    /** Metres from the user's sign point, -1 without one. */
    private static double distanceToPoint(StubServer server, JsonObject user, double lat, double lng) {
        JsonObject point = signPoint(server, user);
        return point == null ? -1 : distance(lat, lng, point);
    }

    /** Today's punch of the user, or null. */
    private static JsonObject record(StubServer server, JsonObject user) {
        for (JsonObject record : server.table("signRecords")) {
            if (record.get("userId").getAsLong() == user.get("userId").getAsLong()
                    && TaskApi.today().equals(TaskApi.str(record, "day"))) {
                return record;
            }
        }
        return null;
    }

    /** A task the user leads or works on today that is not yet done (not accepted or in progress). */
    private static JsonObject todayTask(StubServer server, JsonObject user) {
        String today = TaskApi.today();
        for (JsonObject task : server.table("tasks")) {
            String status = TaskApi.str(task, "taskStatus");
            if (("ORIGIN".equals(status) || "PROCESSING".equals(status)) && onTask(task, user)
                    && TaskApi.str(task, "planBeginTime").compareTo(today) <= 0
                    && TaskApi.str(task, "planEndTime").compareTo(today) >= 0) {
                return task;
            }
        }
        return null;
    }

    private static Object savePoint(StubServer server, Request request, boolean force) {
        JsonObject user = server.user(request);
        JsonObject body = request.bodyObject();
        String name = TaskApi.str(body, "name").trim();
        if (name.isEmpty()) {
            throw new StubServer.ApiError("5101", "名称不能为空");
        }
        double lat = latitude(TaskApi.str(body, "latitude"));
        double lng = longitude(TaskApi.str(body, "longitude"));
        JsonObject point;
        if (!TaskApi.str(body, "id").isEmpty()) {
            point = server.find("customPoints", "id", TaskApi.str(body, "id"));
            if (point == null) {
                throw new StubServer.ApiError("5104", "点位不存在");
            }
        } else {
            if (!force) {
                for (JsonObject other : server.table("customPoints")) {
                    if (distance(lat, lng, other) <= NEAR) {
                        throw new StubServer.ApiError("5102", "附近" + Math.round(NEAR) + "米内已有点位：" + TaskApi.str(other, "name"));
                    }
                }
            }
            point = new JsonObject();
            point.addProperty("id", server.nextId("customPoints", "id"));
            point.add("createdUserId", user.get("userId"));
            point.addProperty("createdTime", TaskApi.now());
            server.table("customPoints").add(point);
        }
        point.addProperty("name", name);
        point.addProperty("latitude", lat);
        point.addProperty("longitude", lng);
        return null;
    }

    /** Stores the position (and its remark) of a substation, bay or terminal. */
    private static Object position(StubServer server, Request request, JsonObject row) {
        server.user(request);
        double lat = latitude(request.param("latitude"));
        row.addProperty("longitude", String.valueOf(longitude(request.param("longitude"))));
        row.addProperty("latitude", String.valueOf(lat));
        row.addProperty("remark", request.param("remark", ""));
        return null;
    }

    private static JsonObject row(StubServer server, String table, String field, String value, String missing) {
        JsonObject row = server.find(table, field, value == null ? "" : value);
        if (row == null) {
            throw new StubServer.ApiError("5201", missing);
        }
        return row;
    }

    private static double latitude(String text) {
        double value = number(text);
        if (value < -90 || value > 90) {
            throw new StubServer.ApiError("5007", "纬度应在 -90 到 90 之间");
        }
        return value;
    }

    private static double longitude(String text) {
        double value = number(text);
        if (value < -180 || value > 180) {
            throw new StubServer.ApiError("5007", "经度应在 -180 到 180 之间");
        }
        return value;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new StubServer.ApiError("5007", "经纬度无效：" + text);
        }
    }

    private static double number(String text, double fallback) {
        return text == null || text.trim().isEmpty() ? fallback : number(text);
    }

    private static double distance(double lat, double lng, JsonObject point) {
        return distance(lat, lng, point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** BD-09 to GCJ-02: {lng, lat} (the inverse of the app's MapUtil.gaoDeToBaidu). */
    static double[] baiduToGaode(double lng, double lat) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    private static double hoursBetween(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 3600000d;
        } catch (ParseException e) {
            return 0;
        }
    }
}
