package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The start and the home tabs: version check, dictionaries, home page content, goods and their details.
 */
class HomeApi {

    static void register(final StubServer server) {
        // 版本检查：比请求头里的版本号新则返回 3000 和下载地址
        server.route("update/check/new", request -> {
            JsonObject latest = null;
            for (JsonObject version : server.table("versions")) {
                if (latest == null || compare(version.get("versionName").getAsString(),
                        latest.get("versionName").getAsString()) > 0) {
                    latest = version;
                }
            }
            JsonObject answer = new JsonObject();
            if (latest != null && compare(latest.get("versionName").getAsString(), request.apiVersion) > 0) {
                answer.addProperty("code", 3000);
                answer.addProperty("message", "有新版本 " + latest.get("versionName").getAsString());
                JsonObject data = new JsonObject();
                data.addProperty("url", server.absolute(latest.get("url").getAsString()));
                data.addProperty("flag", latest.get("flag").getAsString());
                answer.add("data", data);
            } else {
                answer.addProperty("code", 2000);
                answer.addProperty("message", "已是最新版本");
            }
            return answer;
        });

        // 字典：typeName 为空时返回全部
        server.route("dictionary/attribute/list", request -> {
            String typeName = request.param("typeName", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject dict : server.table("dicts")) {
                if (typeName.isEmpty() || dict.get("typeName").getAsString().equals(typeName)) {
                    rows.add(dict);
                }
            }
            return StubServer.copy(rows);
        });

        // 首页：轮播、文章、优势
        server.route("home/app", request -> {
            JsonObject answer = new JsonObject();
            answer.add("banner", links(server, server.table("banners")));
            answer.add("article", links(server, server.table("articles")));
            answer.add("advantage", links(server, server.table("advantages")));
            return answer;
        });

        // 商品列表：按名称过滤并分页
        server.route("goods/list", request -> {
            String name = request.param("name", "");
            int pageIndex = (int) request.longParam("pageIndex", 1);
            int pageSize = (int) request.longParam("pageSize", 20);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : server.table("goods")) {
                if (goods.get("name").getAsString().contains(name)) {
                    rows.add(goods);
                }
            }
            int from = Math.min((pageIndex - 1) * pageSize, rows.size());
            JsonArray page = StubServer.copy(rows.subList(from, Math.min(from + pageSize, rows.size())));
            JsonObject answer = new JsonObject();
            answer.addProperty("pageIndex", pageIndex);
            answer.addProperty("pageSize", pageSize);
            answer.addProperty("totalElements", rows.size());
            answer.addProperty("totalPages", (rows.size() + pageSize - 1) / pageSize);
            answer.add("data", page);
            return answer;
        });

        // 商品详情：图片为本服务的地址
        server.route("goods/detail", request -> {
            JsonObject goods = server.find("goods", "id", request.param("id", ""));
            if (goods == null) {
                throw new StubServer.ApiError("3201", "商品不存在");
            }
            JsonObject detail = goods.deepCopy();
            detail.addProperty("picsUrl", server.absolute(goods.get("picsUrl").getAsString()));
            JsonArray pics = new JsonArray();
            if (goods.has("picsUrlDetail")) {
                for (JsonElement pic : goods.getAsJsonArray("picsUrlDetail")) {
                    pics.add(server.absolute(pic.getAsString()));
                }
            }
            detail.add("picsUrlDetail", pics);
            return detail;
        });
    }

    /** Copies of the rows with their page and picture addresses on this server. */
    private static JsonArray links(StubServer server, List<JsonObject> rows) {
        JsonArray array = StubServer.copy(rows);
        for (int i = 0; i < array.size(); i++) {
            JsonObject row = array.get(i).getAsJsonObject();
            row.addProperty("targetUrl", server.absolute(row.get("targetUrl").getAsString()));
            row.addProperty("picsUrl", server.absolute(row.get("picsUrl").getAsString()));
        }
        return array;
    }

    /** Compares dotted version names number by number. */
    static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
