package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Business partners: the company certification (合作伙伴认证) and the documents of cooperation projects.
 */
class PartnerApi {

    /** authed of a certification: not committed, in review, rejected, passed. */
    static final int NOT_COMMITTED = -1, AUDITING = 0, REJECTED = 1, PASSED = 2;

    /** The document lists of a project upload and the processState after it (资料审核中). */
    static final String[] DOCUMENTS = {"statements", "moneyPleaseLetter", "warrant", "purchaseContract", "bill", "deliveryLetter"};
    static final int STATE_IN_REVIEW = 2;

    static void register(final StubServer server) {
        // 当前用户最近一次的认证；没有时 authed 为 -1（未提交）
        server.route("business/partner/detail", request -> {
            JsonObject last = latest(server, server.user(request).get("userId").getAsLong());
            if (last == null) {
                last = new JsonObject();
                last.addProperty("id", 0);
                last.addProperty("authed", NOT_COMMITTED);
            }
            return last.deepCopy();
        });

        // 提交认证：被拒绝的那次（id）重新提交，否则新建；审核中或已通过时不能再提交
        server.route("business/partner/auth", request -> {
            long userId = server.user(request).get("userId").getAsLong();
            for (String field : new String[]{"name", "contactName", "contactPhone", "contactAddress", "licensePics", "invoicePics"}) {
                if (request.param(field, "").trim().isEmpty()) {
                    throw new StubServer.ApiError("3301", "认证资料不完整");
                }
            }
            JsonObject last = latest(server, userId);
            if (last != null && last.get("authed").getAsInt() != REJECTED) {
                throw new StubServer.ApiError("3302", "认证已提交，请勿重复提交");
            }
            JsonObject partner = last;
            if (last == null || last.get("id").getAsLong() != request.longParam("id", 0)) {
                partner = new JsonObject();
                partner.addProperty("id", server.nextId("businessPartners", "id"));
                partner.addProperty("userId", userId);
                partner.addProperty("createdTime", FeedbackApi.now());
                server.table("businessPartners").add(partner);
            }
            for (String field : new String[]{"name", "contactName", "contactPhone", "contactAddress", "licensePics", "invoicePics"}) {
                partner.addProperty(field, request.param(field));
            }
            partner.addProperty("authed", AUDITING);
            partner.addProperty("updatedTime", FeedbackApi.now());
            partner.addProperty("remark", "");
            return "提交成功";
        });

        // 当前用户的合作项目
        server.route("business/product/list", request -> {
            long userId = server.user(request).get("userId").getAsLong();
            JsonArray list = new JsonArray();
            for (JsonObject project : server.table("cooperations")) {
                if (project.get("userId").getAsLong() == userId) {
                    list.add(project.deepCopy());
                }
            }
            return list;
        });

        // 上传合作项目的资料压缩包（待提交资料的项目），记下包里的文件
        server.route("business/upload", request -> {
            JsonObject project = waiting(server, request);
            Request.Part part = request.files.get("file");
            if (part == null) {
                throw new StubServer.ApiError("3001", "没有上传的文件");
            }
            JsonArray entries = new JsonArray();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(part.bytes))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    entries.add(entry.getName());
                }
            } catch (IOException e) {
                throw new StubServer.ApiError("3315", "资料需为 zip 压缩包");
            }
            String url = server.storeFile(part);
            project.addProperty("attachmentUrl", url);
            project.add("attachmentEntries", entries);
            return url;
        });

        // 提交各类资料的文件名：都要在上传的压缩包里，然后进入资料审核
        server.route("business/upload/filename", request -> {
            JsonObject project = waiting(server, request);
            if (!project.has("attachmentEntries")) {
                throw new StubServer.ApiError("3313", "请先上传资料");
            }
            JsonObject body = request.bodyObject();
            for (String key : DOCUMENTS) {
                JsonArray names = body.has(key) ? body.getAsJsonArray(key) : new JsonArray();
                for (JsonElement name : names) {
                    if (!project.getAsJsonArray("attachmentEntries").contains(name)) {
                        throw new StubServer.ApiError("3314", "资料 " + name.getAsString() + " 不在上传的压缩包里");
                    }
                }
                project.add(key, names);
            }
            project.addProperty("processState", STATE_IN_REVIEW);
            project.addProperty("reason", "");
            return "提交成功";
        });
    }

    private static JsonObject latest(StubServer server, long userId) {
        JsonObject last = null;
        for (JsonObject partner : server.table("businessPartners")) {
            if (partner.get("userId").getAsLong() == userId) {
                last = partner;
            }
        }
        return last;
    }

    /** The user's project of the request's id that still waits for its documents (processState 0/1). */
    private static JsonObject waiting(StubServer server, Request request) {
        JsonObject project = server.find("cooperations", "id", request.param("id", ""));
        if (project == null || project.get("userId").getAsLong() != server.user(request).get("userId").getAsLong()) {
            throw new StubServer.ApiError("3311", "合作项目不存在");
        }
        if (project.get("processState").getAsInt() >= STATE_IN_REVIEW) {
            throw new StubServer.ApiError("3312", "该项目的资料已提交");
        }
        return project;
    }
}
