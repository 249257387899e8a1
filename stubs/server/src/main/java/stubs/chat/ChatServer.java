package stubs.chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import java.util.List;
import java.util.Map;

/**
 * A small working replacement of the app's socket.io chat server (socket.io 1.x, as the app's
 * com.github.nkzawa client speaks it), on 127.0.0.1. It relays between whoever is logged in:
 * "Login" puts the client in the room of its uId; "Send" and "ImgShare" go to the room of their pId.
 */
public class ChatServer {

    /** Images and PDFs travel as base64 inside one event: the app lets files of up to about 4.5 MB through. */
    private static final int MAX_PAYLOAD = 16 * 1024 * 1024;

    public static void start(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxFramePayloadLength(MAX_PAYLOAD);
        config.setMaxHttpContentLength(MAX_PAYLOAD);
        // a restart binds again while the last run's connections are still in TIME_WAIT
        config.getSocketConfig().setReuseAddress(true);
        // no websocket upgrade: this server answers the client's upgrade probe with one noop on the
        // pending poll, and a poll the client opens just after it stays open, holding every emit
        config.setTransports(Transport.POLLING);
        SocketIOServer server = new SocketIOServer(config);

        // Login {uId, userType, appType, name, ...} -> LOGINRESP {RESPONSE, uId} to that client
        server.addEventListener("Login", Map.class, (client, data, ack) -> {
            String uId = String.valueOf(data.get("uId"));
            client.joinRoom(uId);
            client.sendEvent("LOGINRESP", Map.of("RESPONSE", "Login Emit is success.", "uId", uId));
        });

        // Send {uId, pId, time, msg, appType} -> ack, RESPSEND to the sender, RESPRECEIVER to pId;
        // both carry {MSG:[{uId, pId, msg, msgTime, rStatus}]}
        server.addEventListener("Send", Map.class, (client, data, ack) -> {
            Map<String, Object> msg = Map.of("uId", String.valueOf(data.get("uId")),
                    "pId", String.valueOf(data.get("pId")), "msg", String.valueOf(data.get("msg")),
                    "msgTime", data.get("time") == null ? System.currentTimeMillis() : data.get("time"),
                    "rStatus", "0");
            Map<String, Object> body = Map.of("MSG", List.of(msg));
            ack.sendAckData(Map.of("RESPONSE", "Send Emit is success."));
            client.sendEvent("RESPSEND", body);
            server.getRoomOperations((String) msg.get("pId")).sendEvent("RESPRECEIVER", body);
        });

        // ImgShare {uId, pId, time, imgType ("jpeg"/"pdf"), imgUp, fileName, ...} -> ack, and to pId
        // REQTIMGSHARE {uId, pId, serImgUrl: file name with extension, imgDn: "data:<type>;base64,<data>"}.
        // The app sends an image as bare base64 and a PDF with that prefix already; the receiving
        // app tells them apart by the prefix.
        server.addEventListener("ImgShare", Map.class, (client, data, ack) -> {
            String type = String.valueOf(data.get("imgType"));
            String up = String.valueOf(data.get("imgUp"));
            String imgDn = up.startsWith("data:") ? up
                    : "data:" + ("pdf".equalsIgnoreCase(type) ? "application/pdf" : "image/" + type) + ";base64," + up;
            ack.sendAckData(Map.of("RESPONSE", "ImgShare Emit is success."));
            server.getRoomOperations(String.valueOf(data.get("pId"))).sendEvent("REQTIMGSHARE",
                    Map.of("uId", String.valueOf(data.get("uId")), "pId", String.valueOf(data.get("pId")),
                            "serImgUrl", data.get("fileName") + "." + type, "imgDn", imgDn));
        });

        server.start();
    }
}
