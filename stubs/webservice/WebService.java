// Stand-in for the app's web service (stubs/): keeps in memory what it is told and computes every
// answer from it. JDK only; start it with `java stubs/webservice/WebService.java [port]` (8080).
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebService {
  static class Num {
    int searchCount;
    Date lastChecked;
  }

  // Numbers in the order they were last searched; a number only commented has no searches.
  final LinkedHashMap<String, Num> numbers = new LinkedHashMap<>();
  // Comments as {number, text, type}, oldest first.
  final List<String[]> comments = new ArrayList<>();

  public static void main(String[] args) throws IOException {
    start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("web service stand-in on port " + (args.length > 0 ? args[0] : "8080"));
  }

  /** Starts a new, empty service on the loopback address. */
  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    WebService service = new WebService();
    server.createContext("/", service::handle);
    server.start();
    return server;
  }

  void handle(HttpExchange ex) throws IOException {
    Map<String, String> p = new HashMap<>();
    String query = ex.getRequestURI().getRawQuery();
    if (query != null)
      for (String pair : query.split("&")) {
        String[] kv = pair.split("=", 2);
        p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
    String answer;
    switch (ex.getRequestURI().getPath()) {
      case "/JsonCheckNumber": answer = checkNumber(p.get("number"), Integer.parseInt(p.get("pageSize"))); break;
      case "/JsonNewComment": answer = newComment(p.get("number"), p.get("comment"), p.get("numberType")); break;
      case "/GetLastCommented": answer = lastCommented(Integer.parseInt(p.get("count"))); break;
      case "/GetLastSearched": answer = lastSearched(Integer.parseInt(p.get("count"))); break;
      case "/GetPremiumNumbers": answer = premiumNumbers(Integer.parseInt(p.get("count"))); break;
      default: answer = null;
    }
    byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
    ex.getResponseBody().write(body);
    ex.close();
  }

  /** Counts the search; [] for a number never seen, else one row per comment, newest first. */
  String checkNumber(String number, int pageSize) {
    boolean known = numbers.containsKey(number);
    Num n = known ? numbers.remove(number) : new Num();
    n.searchCount++;
    n.lastChecked = new Date();
    numbers.put(number, n);
    List<String> rows = new ArrayList<>();
    if (known) {
      String common = ",\"LastChecked\":" + str(new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(n.lastChecked))
          + ",\"Price\":" + str(price(number)) + ",\"SearchCount\":" + n.searchCount + "}";
      for (int i = comments.size() - 1; i >= 0 && rows.size() < pageSize; i--)
        if (comments.get(i)[0].equals(number))
          rows.add("{\"Comment\":" + str(comments.get(i)[1]) + ",\"Thread\":" + comments.get(i)[2] + common);
      if (rows.isEmpty())
        rows.add("{\"Comment\":\"\",\"Thread\":0" + common);
    }
    return "{\"JsonCheckNumberResult\":[" + String.join(",", rows) + "]}";
  }

  /** Stores the comment; false for a blank one or a type outside 0-5. */
  String newComment(String number, String comment, String type) {
    boolean added = !comment.trim().isEmpty() && type.matches("[0-5]");
    if (added) {
      comments.add(new String[] {number, comment, type});
      numbers.putIfAbsent(number, new Num());
    }
    return "{\"JsonNewCommentResult\":" + added + "}";
  }

  String lastCommented(int count) {
    List<String> rows = new ArrayList<>();
    for (int i = comments.size() - 1; i >= 0 && rows.size() < count; i--)
      rows.add("{\"Number\":" + str(comments.get(i)[0]) + ",\"Comment\":" + str(comments.get(i)[1]) + ",\"Thread\":" + comments.get(i)[2] + "}");
    return "{\"GetLastCommentedResult\":[" + String.join(",", rows) + "]}";
  }

  String lastSearched(int count) {
    List<String> rows = new ArrayList<>();
    List<Map.Entry<String, Num>> recent = new ArrayList<>(numbers.entrySet());
    for (int i = recent.size() - 1; i >= 0 && rows.size() < count; i--)
      if (recent.get(i).getValue().searchCount > 0)
        rows.add("{\"Number\":" + str(recent.get(i).getKey()) + ",\"SearchCount\":" + recent.get(i).getValue().searchCount + "}");
    return "{\"GetLastSearchedResult\":[" + String.join(",", rows) + "]}";
  }

  /** The premium numbers it knows, most recently searched first, with their newest comment. */
  String premiumNumbers(int count) {
    List<String> rows = new ArrayList<>();
    List<String> recent = new ArrayList<>(numbers.keySet());
    for (int i = recent.size() - 1; i >= 0 && rows.size() < count; i--) {
      String number = recent.get(i), price = price(number), comment = "";
      if (price.equals("-1"))
        continue;
      for (String[] c : comments)
        if (c[0].equals(number))
          comment = c[1];
      rows.add("{\"Number\":" + str(number) + ",\"Comment\":" + str(comment) + ",\"Price\":" + str(price) + "}");
    }
    return "{\"GetPremiumNumbersResult\":[" + String.join(",", rows) + "]}";
  }

  /** 4 or 5 digits starting with 7: the second digit times 1.23, with a decimal comma; else "-1". */
  static String price(String number) {
    double price = number.matches("7\\d{3,4}") ? (number.charAt(1) - '0') * 1.23 : -1;
    return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(new Locale("pl"))).format(price);
  }

  static String str(String s) {
    StringBuilder b = new StringBuilder("\"");
    for (char c : s.toCharArray())
      b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
    return b.append('"').toString();
  }
}
