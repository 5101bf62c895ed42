package stub.server;

import com.google.gson.JsonObject;

/**
 * The details of one bay (terminal/bay/detail) and one terminal (terminal/detail), as the map screen reads a
 * position from them: the stored rows of the shared "bays" and "terminals" tables.
 */
class TerminalDetailApi {

    static void register(final StubServer server) {
        server.route("terminal/bay/detail", request -> {
            server.user(request);
            JsonObject bay = server.find("bays", "code", request.param("bayCode", ""));
            if (bay == null) {
                throw new StubServer.ApiError("5201", "间隔不存在");
            }
            return bay.deepCopy();
        });

        server.route("terminal/detail", request -> {
            server.user(request);
            JsonObject terminal = server.find("terminals", "code", request.param("terminalCode", ""));
            if (terminal == null) {
                throw new StubServer.ApiError("5201", "设备不存在");
            }
            JsonObject detail = terminal.deepCopy();
            detail.add("terminalCode", terminal.get("code"));
            return detail;
        });
    }
}
