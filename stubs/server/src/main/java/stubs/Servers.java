package stubs;

import stubs.chat.ChatServer;
import stubs.webapi.WebApiServer;

/**
 * Starts the two replacements for the app's servers on this machine: the web API
 * (port from -Dwebapi.port, default 8089) and the socket.io chat (-Dchat.port, default 8090).
 */
public class Servers {

    public static void main(String[] args) throws Exception {
        int webPort = Integer.getInteger("webapi.port", 8089);
        int chatPort = Integer.getInteger("chat.port", 8090);
        WebApiServer.start(webPort);
        ChatServer.start(chatPort);
        System.out.println("web API replacement on http://127.0.0.1:" + webPort
                + ", chat replacement on http://127.0.0.1:" + chatPort);
    }
}
