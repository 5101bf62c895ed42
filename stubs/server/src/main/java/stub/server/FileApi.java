package stub.server;

import com.google.gson.JsonObject;

/**
 * Uploads: the file is stored and served under /files/, the answer is its url.
 */
class FileApi {

    static void register(final StubServer server) {
        StubServer.Handler upload = request -> {
            JsonObject user = server.user(request);
            Request.Part part = request.files.get("file");
            if (part == null) {
                throw new StubServer.ApiError("3001", "没有上传的文件");
            }
            String url = server.storeFile(part);
            JsonObject file = new JsonObject();
            file.addProperty("url", url);
            file.addProperty("name", part.fileName);
            file.addProperty("type", request.param("type", request.path));
            file.addProperty("taskId", request.param("taskId", ""));
            file.addProperty("userId", user.get("userId").getAsLong());
            server.table("files").add(file);
            return url;
        };
        // 通用上传（type 为用途：task、partner、feedback ...）、任务图片、项目附件
        server.route("file/upload", upload);
        server.route("file/upload/task", upload);
        server.route("file/uploadProject", upload);
    }
}
