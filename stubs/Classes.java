/*
 * Loads the data file's non-blank lines that do not start with "#" into records once, when the
 * server is built. It then passes every HTTP request to handle. Handle lowercases the path, gives
 * answer the method name after "/classes.asmx/" and the decoded query, and wraps the returned
 * JSON, XML-escaped, in a string element with status 200. It sends "Not found" with 404 when
 * answer gives null or the path lies elsewhere. Query names are lowercased too, and a repeated
 * name keeps its last value. A status update writes into the shared record arrays, so later
 * answers see it until stop.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A stand-in for the school's web service (Classes.asmx), so that the app runs on this machine.
 * It answers the methods that the app calls, in the service's form: JSON inside an XML string
 * element. Every answer is computed from the records of one data file (stubs/school.txt); status
 * changes last while it runs. Method names match without regard to case, as on the real server.
 *
 * Run from the project's root: java stubs/Classes.java [port] [data file]
 */
public class Classes {
    /** The data file's records, each split at "|"; the first field names its kind. */
    public final List<String[]> records = new ArrayList<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/school.txt");
        start(port, data);
        System.out.println("Classes.asmx stand-in on http://localhost:" + port + "/ with " + data);
    }

    public static Classes start(int port, Path data) throws IOException {
        return new Classes(port, data);
    }

    private Classes(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\\|", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase();
        String json = path.startsWith("/classes.asmx/")
                ? answer(path.substring("/classes.asmx/".length()), query(exchange.getRequestURI().getRawQuery()))
                : null;
        byte[] body = (json == null ? "Not found"
                : "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">"
                + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(name.toLowerCase(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The JSON answer of one method, or null for a method the service does not have. */
    private String answer(String method, Map<String, String> q) {
        List<String> rows = new ArrayList<>();
        switch (method) {
            case "login":   // user|user name|password|id|role id|session|active
                for (String[] u : all("user")) {
                    if (u[1].equals(q.get("username")) && u[2].equals(q.get("password"))) {
                        rows.add(object("id", u[3], "name", u[1], "class", classOf(u[3]), "session", u[5], "roleid", u[4]));
                    }
                }
                break;
            case "updateteachermobileid":
                for (String[] u : all("user")) {
                    if (u[3].equals(q.get("employeeid"))) {
                        rows.add(object("is_active", u[6]));
                    }
                }
                break;
            case "getattendanceformanagementappdetails": {   // attendance|session|student id|P, A or L
                Map<String, int[]> counts = new TreeMap<>();
                for (String[] a : all("attendance")) {
                    if (a[1].equals(q.get("session"))) {
                        counts.computeIfAbsent(classOf(a[2]), c -> new int[3])["PAL".indexOf(a[3])]++;
                    }
                }
                counts.forEach((c, n) -> rows.add(object("Class", c, "Total", String.valueOf(n[0] + n[1] + n[2]),
                        "TotalPresent", String.valueOf(n[0]), "TotalAbsent", String.valueOf(n[1]), "TotalLeave", String.valueOf(n[2]))));
                break;
            }
            case "getfinancedetailsforappbydate": {   // fee|student id|date|amount
                Map<String, Long> sums = new TreeMap<>();
                String from = q.getOrDefault("startdate", ""), to = q.getOrDefault("enddate", "");
                for (String[] f : all("fee")) {
                    if (f[2].compareTo(from) >= 0 && f[2].compareTo(to) <= 0) {
                        sums.merge(classOf(f[1]), Long.parseLong(f[3]), Long::sum);
                    }
                }
                sums.forEach((c, sum) -> rows.add(object("Class", c, "TotalAmount", String.valueOf(sum))));
                break;
            }
            case "getpendingannouncements":   // announcement|id|session|date|type|text|attachment|status|set by
                for (String[] a : all("announcement")) {
                    if (a[2].equals(q.get("session")) && a[7].equals("Pending")) {
                        rows.add(object("Date", a[3], "Announcement", a[5], "Attachment", a[6], "type", a[4], "id", a[1]));
                    }
                }
                break;
            case "updateannouncementstatus":
                for (String[] a : all("announcement")) {
                    if (a[1].equals(q.get("id"))) {
                        a[7] = q.getOrDefault("status", "");
                        a[8] = q.getOrDefault("userid", "");
                        rows.add(object("id", a[1], "status", a[7]));
                    }
                }
                break;
            case "getallperiodictests":   // test|session|class|name
                for (String[] t : all("test")) {
                    if (t[1].equals(q.get("session")) && t[2].equals(classOf(q.get("id")))) {
                        rows.add(object("periodicTest", t[3]));
                    }
                }
                break;
            default:
                return null;
        }
        return "[" + String.join(",", rows) + "]";
    }

    private List<String[]> all(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(kind)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The class of the student with this id (student|id|name|class), or "" for anyone else. */
    private String classOf(String studentId) {
        for (String[] s : all("student")) {
            if (s[1].equals(studentId)) {
                return s[3];
            }
        }
        return "";
    }

    private static String object(String... namesAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(namesAndValues[i]).append("\":\"")
                    .append(namesAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }
}
