package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints only the older staff console calls (through HttpConnect): orders, and projects in the old list/detail shape.
 * An orders row is {orderNumber, orderUserId, productCode, quantity, status, buyerAddress, createdTime}; the product
 * comes from goods, the buyer from users.
 */
class LegacyApi {

    static void register(final StubServer server) {
        // 订单：按状态过滤，新的在前；客户和合作伙伴只看自己的订单
        server.route("order/list", request -> {
            JsonObject user = server.user(request);
            String status = request.param("status", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : server.table("orders")) {
                if (mine(order, user) && (status.isEmpty() || status.equals(TaskApi.str(order, "status")))) {
                    rows.add(order(server, order));
                }
            }
            rows.sort((a, b) -> TaskApi.str(b, "createdTime").compareTo(TaskApi.str(a, "createdTime")));
            return rows;
        });

        server.route("order/detail", request -> {
            JsonObject user = server.user(request);
            JsonObject order = server.find("orders", "orderNumber", request.param("orderNumber", ""));
            if (order == null || !mine(order, user)) {
                throw new StubServer.ApiError("6001", "订单不存在");
            }
            return order(server, order);
        });

        // 项目清单：看得到的项目，按项目名称或编号过滤
        server.route("project/list", request -> {
            JsonObject user = server.user(request);
            String key = request.param("key", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject project : server.table("projects")) {
                if (ProjectApi.visible(server, project, user) && (TaskApi.str(project, "projectName").contains(key)
                        || TaskApi.str(project, "projectNumber").contains(key))) {
                    JsonObject item = project.deepCopy();
                    item.add("saleman", project.get("salesman"));
                    item.addProperty("createdDate", TaskApi.str(project, "createdTime").split(" ")[0]);
                    rows.add(item);
                }
            }
            return rows;
        });

        // 项目详情：客户单位、进度（里程碑名称）和项目下的任务数
        server.route("project/detail", request -> {
            server.user(request);
            JsonObject project = ProjectApi.project(server, request.param("projectId"));
            JsonObject detail = project.deepCopy();
            detail.add("clientCompany", project.get("companyName"));
            for (JsonObject dict : server.table("dicts")) {
                if ("PROJECTSTATUS".equals(TaskApi.str(dict, "typeName"))
                        && TaskApi.str(dict, "attributesValue").equals(TaskApi.str(project, "projectStatus"))) {
                    detail.add("progress", dict.get("attributesName"));
                }
            }
            detail.addProperty("taskCount", TaskApi.rows(server, "tasks", "projectId", project.get("id").getAsString()).size());
            return detail;
        });
    }

    private static boolean mine(JsonObject order, JsonObject user) {
        int role = user.getAsJsonObject("roles").get("id").getAsInt();
        return (role != 3 && role != 32) || TaskApi.str(order, "orderUserId").equals(user.get("userId").getAsString());
    }

    /** The order with its product (goods) and buyer (users). */
    private static JsonObject order(StubServer server, JsonObject order) {
        JsonObject answer = order.deepCopy();
        JsonObject goods = server.find("goods", "productCode", TaskApi.str(order, "productCode"));
        JsonObject buyer = server.find("users", "userId", TaskApi.str(order, "orderUserId"));
        int quantity = order.get("quantity").getAsInt();
        answer.add("productName", goods.get("name"));
        answer.add("unitPrice", goods.get("price"));
        answer.addProperty("picsUrl", server.absolute(TaskApi.str(goods, "picsUrl")));
        answer.addProperty("total", String.valueOf(Long.parseLong(TaskApi.str(goods, "price")) * quantity));
        answer.add("buyerName", buyer.get("name"));
        answer.add("buyerPhone", buyer.get("phone"));
        answer.add("buyerCompany", buyer.get("company"));
        return answer;
    }
}
