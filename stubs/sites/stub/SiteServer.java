/*
 * Stand-in for the two sites the app scrapes, the bus timetable site and the operator's booking
 * site, which these machines can't reach. An HTTPS server on this machine's port 443 computes
 * their pages from timetable.txt and services.txt beside it; the JVM settings in pom.xml
 * (jdk.net.hosts.file, javax.net.ssl.trustStore) point the sites' host names at it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SiteServer {
    private static final String DIR = "stubs/sites/";
    private static final Pattern SEARCH = Pattern.compile(
            "/search/results/source/([^/]+)/destination/([^/]+)/(?:type/(\\d+)/timing/all)?");
    private static final Pattern BUS = Pattern.compile("/bus/(\\d+)");
    private static HttpsServer server;

    /** One bus or service: its fields, then its stops in order with their times. */
    private static final class Run {
        final String[] fields;
        final List<String> stops = new ArrayList<>();
        final List<String> times = new ArrayList<>();

        Run(String line) {
            String[] parts = line.split("\\|");
            fields = parts;
            for (String stop : parts[parts.length - 1].split(";")) {
                String[] pair = stop.split("=", -1);
                stops.add(pair[0]);
                times.add(pair[1]);
            }
        }

        /** Index of the first stop matching, or -1. */
        int stopAt(String name, boolean slug) {
            for (int i = 0; i < stops.size(); i++) {
                if (slug ? slug(stops.get(i)).equals(name) : stops.get(i).equals(name)) {
                    return i;
                }
            }
            return -1;
        }

        String between(int from, int to) {
            return to - from < 2 ? "Direct" : String.join(", ", stops.subList(from + 1, to));
        }
    }

    private SiteServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", SiteServer::handle);
        https.start();
        server = https;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String page;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            page = host.equals("www.aanavandi.com") ? timetablePage(path) : bookingPage(path, query(exchange));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            page = null;
        }
        byte[] body = (page == null ? "Not Found" : page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app's slug of a place name: spaces to '-', lower case. */
    static String slug(String name) {
        return name.replace(" ", "-").toLowerCase();
    }

    private static List<Run> load(String file) throws IOException {
        List<Run> runs = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DIR + file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                runs.add(new Run(line));
            }
        }
        return runs;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return params;
    }

    /** The type labels in R.array.bustypes order; their positions are the type ids. */
    private static List<String> busTypes() throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        String array = xml.substring(xml.indexOf("<string-array name=\"bustypes\">"));
        array = array.substring(0, array.indexOf("</string-array>"));
        List<String> types = new ArrayList<>();
        Matcher item = Pattern.compile("<item>([^<]*)</item>").matcher(array);
        while (item.find()) {
            types.add(item.group(1));
        }
        return types;
    }

    private static String timetablePage(String path) throws IOException {
        List<Run> buses = load("timetable.txt");
        Matcher bus = BUS.matcher(path);
        if (bus.matches()) {
            Run run = buses.get(Integer.parseInt(bus.group(1)));
            StringBuilder html = new StringBuilder("<html><body><table>")
                    .append("<tr><th>").append(run.fields[1]).append("</th></tr>")
                    .append("<tr><th>").append(run.fields[0]).append("</th></tr>")
                    .append("<tr><th>Stop</th><th>Time</th></tr>");
            for (int i = 0; i < run.stops.size(); i++) {
                html.append("<tr><td>").append(run.stops.get(i)).append("</td><td>").append(run.times.get(i)).append("</td></tr>");
            }
            return html.append("</table></body></html>").toString();
        }
        Matcher search = SEARCH.matcher(path);
        if (!search.matches()) {
            return null;
        }
        String type = null;
        if (search.group(3) != null) {
            List<String> types = busTypes();
            int id = Integer.parseInt(search.group(3));
            if (id < 1 || id >= types.size()) {
                return null;
            }
            type = types.get(id);
        }
        StringBuilder html = new StringBuilder("<html><body>");
        for (int b = 0; b < buses.size(); b++) {
            Run run = buses.get(b);
            int from = run.stopAt(search.group(1), true);
            int to = run.stopAt(search.group(2), true);
            if (from < 0 || to <= from || (type != null && !type.equals(run.fields[0]))) {
                continue;
            }
            html.append("<div class=\"row\">")
                    .append("<div class=\"col-md-6 col-sm-6 col-lg-6 col-xs-6 schedule\">").append(run.fields[1]).append("</div>")
                    .append("<div class=\"col-md-3 col-sm-3 col-lg-3 col-xs-3 departure\">").append(run.times.get(from)).append("</div>")
                    .append("<div class=\"col-md-3 col-sm-3 col-lg-3 col-xs-3 arrival\">").append(run.times.get(to)).append("</div>")
                    .append("<div class=\"col-md-12 classofservice\">").append(run.fields[0]).append(" via ").append(run.between(from, to)).append("</div>")
                    .append("<a class=\"pull-right btn btnxs detailbtn\" href=\"bus/").append(b).append("\">Details</a>")
                    .append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    private static String bookingPage(String path, Map<String, String> params) throws IOException {
        List<Run> services = load("services.txt");
        if (path.equals("/oprs-web/track/services/details.do")) {
            for (Run run : services) {
                if (!run.fields[4].isEmpty() && run.fields[4].equals(params.get("id"))) {
                    StringBuilder html = new StringBuilder("<html><body><table>");
                    for (String header : new String[]{"Service", run.fields[0], "Type", run.fields[1], "Date", params.get("txtEffectiveDate"), "Trip", run.fields[4]}) {
                        html.append("<tr><th colspan=\"3\">").append(header).append("</th></tr>");
                    }
                    for (int i = 0; i < run.stops.size(); i++) {
                        html.append("<tr><td>").append(i + 1).append("</td><td>").append(run.stops.get(i))
                                .append("</td><td>").append(run.times.get(i)).append("</td></tr>");
                    }
                    return html.append("</table></body></html>").toString();
                }
            }
            return null;
        }
        if (!path.equals("/oprs-web/forward/booking/avail/services.do")) {
            return null;
        }
        Map<String, String> places = new LinkedHashMap<>();
        String json = new String(Files.readAllBytes(Paths.get("src/main/assets/newplaces.json")), StandardCharsets.UTF_8);
        Matcher place = Pattern.compile("\\{\"value\": \"([^\"]*)\", \"id\": \"(\\d+)\"\\}").matcher(json);
        while (place.find()) {
            places.put(place.group(2), place.group(1));
        }
        String start = places.get(params.get("startPlaceId"));
        String end = places.get(params.get("endPlaceId"));
        if (start == null || end == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body>");
        for (Run run : services) {
            int from = run.stopAt(start, false);
            int to = run.stopAt(end, false);
            if (from < 0 || to <= from) {
                continue;
            }
            boolean bookable = !run.fields[4].isEmpty();
            html.append("<div class=\"s-result-list\">")
                    .append("<div class=\"service-no\"><h3>").append(run.fields[0]).append("</h3></div>")
                    .append("<div class=\"srt-arvl-tm\"><h2>").append(run.times.get(to)).append("</h2><h5>")
                    .append(duration(run.times.get(from), run.times.get(to))).append("</h5></div>")
                    .append("<ul><li>").append(run.fields[2]).append("</li></ul>")
                    .append(bookable ? "<div class=\"sour-col\"><h3>" + start + " " + run.times.get(from) + "</h3></div>" : "")
                    .append("<div class=\"via-routes\"><p>").append(run.between(from, to)).append("</p></div>")
                    .append("<div class=\"select-service\"><h3>").append(run.fields[1]).append("</h3>")
                    // The trip id stands at characters 52 to 65 of the onclick script.
                    .append(bookable ? "<a href=\"#\" onclick=\"return showServiceSeatLayout(this, 'avail', 'trp', '"
                            + run.fields[4] + "');\">Select</a>" : "").append("</div>")
                    .append("<div class=\"seats-count\">").append(run.fields[3]).append(" Seats</div>")
                    .append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    /** The time from one "HH:mm" to another, past midnight when the end is earlier. */
    private static String duration(String from, String to) {
        int minutes = minutes(to) - minutes(from);
        if (minutes < 0) {
            minutes += 24 * 60;
        }
        return minutes / 60 + " hrs " + minutes % 60 + " mins";
    }

    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }
}
