// A small working replacement of the clinic web API for this app, for tests and local runs: it
// answers every call the app makes from in-memory state seeded from data.json (-Dwebapi.data), and
// serves the images (solid coloured PNGs) and the patient web page its answers link to.
package stubs.webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class WebApiServer {

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final String[] SPL = {"Symptoms", "User_Name", "Image", "Appointment_Date", "Appointment_Time",
            "User_id", "Doctor_id", "Appointment_id", "Key_id"};
    private static final String[] SESSION = {"Session_id", "Token_id", "Doctor_id", "Key_id", "User_id",
            "Hospital_id", "Appointment_id", "IntervalForOnline", "Message"};
    private static final String[] LOGIN = {"Type_Flag", "Name", "Password", "MobileNumber", "Doctor_Image", "Mailid", "id", "WebViewURL"};
    private static JSONObject db;
    private static int seq = 1000;
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    public static void start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path data = Path.of(System.getProperty("webapi.data", "data.json"));
        db = new JSONObject(Files.readString(Files.exists(data) ? data : Path.of("stubs/server/data.json")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WebApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (uploads.containsKey(path)) {
                send(ex, 200, "image/png", uploads.get(path));
                return;
            }
            if (path.toLowerCase().matches("/images/[^/]+\\.png")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(new Color(path.hashCode() & 0xFFFFFF));
                g.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            if (path.equalsIgnoreCase("/patient")) {
                send(ex, 200, "text/html; charset=utf-8",
                        "<html><body><h1>Patient</h1><p>Your consultations appear here.</p></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject p = new JSONObject();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isBlank()) {
                JSONObject b = new JSONObject(body);
                for (String k : b.keySet()) p.put(k, b.get(k));
            }
            Object answer = answer(path.toLowerCase(), p);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            String json = (answer == null ? new JSONObject().put("ResponseCode", 0).put("Response_Message", "Unknown call") : answer)
                    .toString().replaceAll("\"(Doctor_Image|Image|File_Name|WebViewURL)\":\"/", "\"$1\":\"" + host + "/");
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** Rows of a table whose key equals value, compared as text. */
    private static JSONArray rows(String table, String key, Object value) {
        JSONArray out = new JSONArray();
        for (Object o : db.getJSONArray(table)) {
            if (String.valueOf(((JSONObject) o).opt(key)).equals(String.valueOf(value))) out.put(o);
        }
        return out;
    }

    private static JSONObject row(String table, String key, Object value) {
        return rows(table, key, value).optJSONObject(0);
    }

    private static JSONObject code(int code) {
        return new JSONObject().put("ResponseCode", code);
    }

    /** Consultations of one doctor of one kind; ended ones only when all is set. */
    private static JSONArray consultations(Object doctorId, String kind, boolean all) {
        JSONArray out = new JSONArray();
        for (Object o : rows("consultations", "Doctor_id", doctorId)) {
            JSONObject c = (JSONObject) o;
            if (c.getString("Kind").equals(kind) && (all || !c.optBoolean("Ended"))) out.put(c);
        }
        return out;
    }

    private static JSONObject session(JSONObject c) {
        if (c == null) return code(0);
        c.put("Ended", false);
        return new JSONObject(c, SESSION).put("ResponseCode", 1);
    }

    private static JSONObject splList(Object doctorId, String kind) {
        JSONArray list = new JSONArray();
        for (Object o : consultations(doctorId, kind, true)) list.put(new JSONObject((JSONObject) o, SPL));
        return new JSONObject().put("List", list);
    }

    private static synchronized Object answer(String path, JSONObject p) {
        JSONObject key = row("consultations", "Key_id", p.optString("Key_id"));
        JSONObject query = row("queries", "Query_id", p.optString("Query_id"));
        switch (path) {
            case "/master_data/get_country_list": return db.getJSONArray("countries");
            case "/master_data/get_city_list": return db.getJSONArray("cities");
            case "/master_data/get_department_list": return db.getJSONArray("departments");
            case "/master_data/get_subcategory_list": {
                JSONArray out = new JSONArray();
                for (Object o : rows("specialities", "DoctorCategory_id", p.optString("DoctorCategory_id"))) {
                    out.put(new JSONObject((JSONObject) o, "SubCategory_id", "SubCategory_Name"));
                }
                return out;
            }
            case "/webapi/validatinguser": {
                JSONObject a = row("accounts", "MobileNumber", p.optString("User_Name"));
                if (a == null || !a.getString("Password").equals(p.optString("Password"))) {
                    return code(0).put("Response_Message", "Invalid mobile number or password");
                }
                JSONObject r = new JSONObject(a, LOGIN).put("ResponseCode", 1);
                JSONArray text = consultations(a.get("id"), "Text", false), video = consultations(a.get("id"), "Video", false);
                r.put("TextChat_Count", text.length()).put("VideoChat_Count", video.length())
                        .put("VideoSchedule_Count", consultations(a.get("id"), "Scheduled", true).length());
                if (!text.isEmpty()) {
                    JSONObject t = text.getJSONObject(0);
                    r.put("Key_id", t.get("Key_id")).put("User_id", t.get("User_id")).put("Appointment_id", t.get("Appointment_id"));
                }
                if (!video.isEmpty()) r.put("VideoKey_id", video.getJSONObject(0).get("Key_id"));
                return r;
            }
            case "/webapi/updatedevice_id": {
                JSONObject a = row("accounts", "id", p.optString("Doctor_id"));
                if (a == null) return code(0);
                a.put("Device_id", p.optString("Device_id")).put("Device_Type", p.optString("Device_Type"));
                return code(1);
            }
            case "/webapi/registeruser": {
                if (row("accounts", "MobileNumber", p.optString("MobileNumber")) != null) {
                    return code(0).put("Response_Message", "Mobile number already registered");
                }
                int id = ++seq;
                db.getJSONArray("accounts").put(new JSONObject().put("id", id).put("Type_Flag", p.optString("Type"))
                        .put("Name", p.optString("Name")).put("MobileNumber", p.optString("MobileNumber"))
                        .put("Country_Mobile_Code", p.optString("Country_Mobile_Code"))
                        .put("Password", p.optString("Password")).put("Mailid", p.optString("Emailid"))
                        .put("DOB", p.optString("DOB")).put("Gender", p.optString("Gender"))
                        .put("Doctor_Image", "/images/user" + id + ".png").put("WebViewURL", "/patient"));
                return code(1);
            }
            case "/webapi/videotiminglist": return new JSONObject().put("ListTiming", rows("timings", "Doctor_id", p.optString("Doctor_id")));
            case "/webapi/addvideotiming": {
                int added = 0;
                for (String d : p.optString("Days").split(",")) {
                    if (!d.trim().matches("[1-7]")) continue;
                    db.getJSONArray("timings").put(new JSONObject().put("VideoTiming_id", ++seq).put("Doctor_id", p.optInt("Doctor_id"))
                            .put("FromTime", p.optString("FromTime")).put("ToTime", p.optString("ToTime"))
                            .put("Day", DAYS[Integer.parseInt(d.trim()) - 1]));
                    added++;
                }
                return code(added > 0 ? 1 : 0);
            }
            case "/webapi/deletevideotiming": {
                JSONArray t = db.getJSONArray("timings");
                for (int i = 0; i < t.length(); i++) {
                    if (String.valueOf(t.getJSONObject(i).get("VideoTiming_id")).equals(p.optString("VideoTiming_id"))) {
                        t.remove(i);
                        return code(1);
                    }
                }
                return code(0);
            }
            case "/doctoradd/updatetimeweb": {
                JSONObject a = row("accounts", "id", p.optString("Doctor_id"));
                if (a == null) return code(0);
                for (String k : new String[]{"Time", "TxtFee", "VideoFee", "Condition", "Mode"}) a.put(k, p.optString(k));
                return code(1);
            }
            case "/webapi/updatedoctorprofile": {
                JSONObject a = row("accounts", "id", p.optString("Doctor_id"));
                if (a == null) return code(0);
                for (String k : p.keySet()) {
                    if (!k.equals("Doctor_id") && !p.optString(k).isEmpty()) a.put(k, p.get(k));
                }
                String name = (p.optString("First_Name") + " " + p.optString("Last_Name")).trim();
                if (!name.isEmpty()) a.put("Name", name);
                if (!p.optString("Emailid").isEmpty()) a.put("Mailid", p.optString("Emailid"));
                if (!p.optString("Doctor_Image").isEmpty()) {
                    String image = "/images/upload" + (++seq) + ".png";
                    uploads.put(image, Base64.getMimeDecoder().decode(p.optString("Doctor_Image")));
                    a.put("Doctor_Image", image);
                }
                return code(1);
            }
            case "/webapi/support":
                db.append("support", new JSONObject(p, "Comments", "Type", "id"));
                return code(1);
            case "/feedback/savefeedback":
                db.append("feedback", new JSONObject(p, "Key_id", "LikeStatus", "StartCount", "FeedBack", "ReviewBy_Status"));
                return new JSONObject().put("ResponseCode", "1");
            case "/webapi/querydetails": return query == null ? new JSONObject().put("Response_Code", "0") : query;
            case "/webapi/saveanswer":
                if (query == null || !query.getBoolean("Open")) return new JSONObject().put("Response_Code", "0").put("Response_Message", "Query is closed");
                query.append("Answers", p.optString("Comments"));
                return new JSONObject().put("Response_Code", "1");
            case "/webapi/stopquery":
                if (query == null || !query.getBoolean("Open")) return new JSONObject().put("Response_Code", "0").put("Response_Message", "Query is already closed");
                query.put("Open", false);
                return new JSONObject().put("Response_Code", "1");
            case "/webapi/reconnectapp": return session(key);
            case "/webapi/startscheduledcall": return session(key != null && key.optString("Doctor_id").equals(p.optString("Doctor_id")) ? key : null);
            case "/webapi/videochatdetails": {
                JSONObject r = session(key);
                return key == null ? r : r.put("SecretKey", db.getJSONObject("video").get("SecretKey")).put("Apikey", db.getJSONObject("video").get("Apikey"));
            }
            case "/webapi/textchatdetails": return key == null ? code(0) : new JSONObject(key, "Doctor_id", "User_id");
            case "/videochatting/stopeclinicstreaming":
                if (key == null) return code(0);
                key.put("Ended", true);
                return code(1).put("Message", "Consultation ended");
            case "/webapi/loadimages": return new JSONObject().put("List", key == null ? new JSONArray() : key.optJSONArray("Images", new JSONArray()));
            case "/webapi/scheduledpatientlist": return splList(p.optString("Doctor_id"), "Scheduled");
            case "/webapi/telepatientlist": return splList(p.optString("Doctor_id"), "Tele");
            case "/webapi/druglist": {
                JSONArray out = new JSONArray();
                for (Object o : db.getJSONArray("drugs")) {
                    if (((JSONObject) o).getString("Drug_Name").toLowerCase().contains(p.optString("Drug_Name").toLowerCase())) out.put(o);
                }
                return out;
            }
            default: return null;
        }
    }
}
