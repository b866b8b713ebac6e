/*
 * Stand-in for the photo API server that the app (com.lorverel.photob, api/ApiService) talks to,
 * which cannot be reached here. It serves the endpoints the app's jobs call under the base path
 * /s/adr/ on 127.0.0.1, keeps its data in memory (seeded with a few sizes, photos, addresses and
 * feedback rows) and computes every answer from the request and that data. Each answer is the
 * app's ApiResponse envelope {"status":0,"message":"...","data":...}; a refusal has a non-zero
 * status (4001 token, 4002 parameter, 4004 unknown record) and a Chinese message.
 * The user's token travels in the request header "token".
 * Start in-process with ApiStandIn.start(port) (0 = any free port), or run main [port] (default 8089).
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiStandIn {
    private static final String BASE = "/s/adr/";
    private static final String APP_PACKAGE = "com.lorverel.photob";
    /** The app's download, the link that sys/app/shareInfo hands out: an empty zip archive here. */
    private static final String APP_DOWNLOAD = "photob-1.4.0.apk";
    private static final int PHOTO_PAGE_SIZE = 2;
    /** A 1x1 PNG: the bytes behind the seeded pictures. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final ExecutorService pool;
    private final List<JSONObject> specs = new ArrayList<>(), photos = new ArrayList<>(),
            addresses = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    /** Per token: how many customer-service replies sys/app/msg has already delivered. */
    private final Map<String, Integer> repliesSeen = new HashMap<>();
    private int nextId = 100, uploads;

    /** A request the server refuses: answered with this status and message. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private ApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(BASE, this::handle);
        server.setExecutor(pool = Executors.newFixedThreadPool(4));
        seed();
        server.start();
    }

    public static ApiStandIn start(int port) throws IOException {
        return new ApiStandIn(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in serving " + s.base());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    private String base() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    private void seed() {
        String[][] sizes = {{"一寸", "25×35mm", "295×413px"}, {"二寸", "35×49mm", "413×579px"},
                {"小一寸", "22×32mm", "260×378px"}, {"小二寸", "35×45mm", "413×531px"},
                {"大一寸", "33×48mm", "390×567px"}};
        for (int i = 0; i < sizes.length; i++) {
            files.put("spec" + (i + 1) + ".png", PNG);
            specs.add(obj("id", i + 1, "name", sizes[i][0], "icon", "spec" + (i + 1) + ".png",
                    "instruction", sizes[i][1] + " | " + sizes[i][2], "isChecked", 0));
        }
        int[][] seedPhotos = {{1, 8}, {2, 4}, {3, 9}, {1, 8}, {5, 6}};
        for (int[] p : seedPhotos) {
            String name = nextId + ".jpg"; // the name the app's download saves a photo under
            files.put(name, PNG);
            photos.add(obj("id", nextId++, "image", name, "specName", specs.get(p[0] - 1).getString("name"),
                    "includeCount", p[1]));
        }
        addresses.add(obj("id", nextId++, "recipientsName", "张三", "recipientsMobile", "13800000001",
                "province", "广东省", "city", "深圳市", "district", "南山区", "detailedAddress", "科技园南路1号"));
        addresses.add(obj("id", nextId++, "recipientsName", "李四", "recipientsMobile", "13900000002",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "detailedAddress", "文三路88号"));
        files.put("avatar.png", PNG);
        files.put(APP_DOWNLOAD, new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        files.put("service.png", PNG);
        long t = System.currentTimeMillis() - 3600_000L;
        addFeedbackRow("response", "您好，我是客服，有什么可以帮您？", "", "service.png", t);
        addFeedbackRow("feed", "照片的底色可以换吗？", "", "avatar.png", t + 60_000L);
        addFeedbackRow("feed", "", "100.jpg", "avatar.png", t + 120_000L);
        addFeedbackRow("response", "可以的，预览时可选白、蓝、红三种底色。", "", "service.png", t + 1200_000L);
    }

    private void addFeedbackRow(String feedbackType, String content, String image, String avatar, long time) {
        feedback.add(obj("id", nextId++, "feedbackType", feedbackType, "msgType", image.isEmpty() ? "text" : "image",
                "content", content, "images", image, "avatar", avatar, "createTimeMs", time));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            byte[] body = readAll(ex.getRequestBody()), file;
            if (ex.getRequestMethod().equals("GET") && path.startsWith("files/")) {
                synchronized (this) {
                    file = files.get(path.substring("files/".length()));
                }
                String type = URLConnection.guessContentTypeFromName(path);
                if (file == null) send(ex, 404, "text/plain;charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type != null ? type : "application/octet-stream", file);
                return;
            }
            int http = 200;
            String text;
            synchronized (this) { // answers are written out under the lock, as they share the live lists
                JSONObject answer;
                try {
                    answer = route(ex.getRequestMethod() + " " + path, query(ex.getRequestURI().getRawQuery()),
                            body, ex.getRequestHeaders());
                } catch (Refused r) {
                    answer = obj("status", r.status, "message", r.getMessage(), "data", null);
                    http = r.status == 404 ? 404 : 200;
                } catch (RuntimeException e) {
                    answer = obj("status", 500, "message", "服务器内部错误: " + e, "data", null);
                    http = 500;
                }
                text = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
            }
            send(ex, http, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject route(String call, Map<String, String> q, byte[] body, Headers headers) {
        String token = headers.getFirst("token");
        switch (call) {
            case "GET photo/spec/list":
                JSONArray list = new JSONArray();
                for (JSONObject s : specs) list.add(withUrl(s, "icon"));
                return ok("获取成功", obj("specList", list));
            case "POST photo/preview":
                return preview(json(body));
            case "GET photo/list": {
                JSONObject page = page(photos, intParam(q, "pageNo"), PHOTO_PAGE_SIZE, "image");
                page.put("total", photos.size());
                return ok("获取成功", page);
            }
            case "POST photo/delete": {
                String id = required(json(body), "photoId");
                if (!photos.removeIf(p -> p.getString("id").equals(id))) throw new Refused(4004, "照片不存在或已删除");
                return ok("删除成功", obj("photoId", id));
            }
            case "GET feedback/list": {
                int size = intParam(q, "pageSize"), pageNo = Math.max(1, intParam(q, "pageNo"));
                if (size <= 0) throw new Refused(4002, "参数pageSize必须大于0");
                // A chat's history: page 1 holds the newest rows, later pages older ones, each page
                // oldest first.
                List<JSONObject> newestFirst = new ArrayList<>(feedback);
                Collections.reverse(newestFirst);
                JSONObject page = page(newestFirst, pageNo, size, "images", "avatar");
                Collections.reverse(page.getJSONArray("data"));
                page.put("pageNo", pageNo);
                return ok("获取成功", page);
            }
            case "POST feedback/add":
                return addFeedback(json(body), token);
            case "GET address/list":
                return ok("获取成功", obj("data", addresses));
            case "POST address/batch/delete":
                return deleteAddresses(json(body));
            case "GET sys/app/msg": {
                // The newest customer-service reply this token has not been given yet, else "".
                List<String> replies = feedback.stream().filter(f -> "response".equals(f.getString("feedbackType")))
                        .map(f -> f.getString("content")).collect(Collectors.toList());
                String key = Objects.toString(token, "");
                boolean unseen = replies.size() > repliesSeen.getOrDefault(key, 0);
                repliesSeen.put(key, replies.size());
                return ok("获取成功", obj("msg", unseen ? replies.get(replies.size() - 1) : ""));
            }
            case "GET sys/app/shareInfo":
                return ok("获取成功", obj("title", "证件照拍摄", "summary", "在家就能拍证件照，" + specs.size() + "种尺寸任你选",
                        "url", base() + "files/" + APP_DOWNLOAD, "icon", base() + "files/spec1.png"));
            case "GET sys/app/version": {
                String channel = required(q, "channelId"), pkg = required(q, "pkgName");
                if (!APP_PACKAGE.equals(pkg)) throw new Refused(4004, "未找到该应用的版本信息");
                return ok("获取成功", obj("versionCode", 9, "versionName", "1.4.0",
                        "downloadUrl", base() + "files/photob-1.4.0-" + channel + ".apk"));
            }
            case "POST user/login": {
                String type = json(body).getString("type");
                if (type != null && !"guest".equals(type)) throw new Refused(4002, "暂不支持该登录方式");
                String newToken = UUID.randomUUID().toString().replace("-", "");
                users.put(newToken, obj("nickname", "游客" + newToken.substring(0, 6), "avatar", "avatar.png"));
                return ok("登录成功", obj("token", newToken));
            }
            case "GET user/index": {
                JSONObject user = token == null ? null : users.get(token);
                if (user == null) throw new Refused(4001, "登录已失效，请重新登录");
                return ok("获取成功", withUrl(user, "avatar"));
            }
            case "POST util/upload":
                return upload(headers.getFirst("Content-Type"), body);
            default:
                throw new Refused(404, "接口不存在: " + call);
        }
    }

    private JSONObject preview(JSONObject body) {
        String file = required(body, "file"), specId = required(body, "specId");
        if (!files.containsKey(file)) throw new Refused(4004, "图片不存在，请重新上传");
        JSONObject spec = specs.stream().filter(s -> s.getString("id").equals(specId)).findFirst().orElse(null);
        if (spec == null) throw new Refused(4004, "尺寸不存在");
        JSONArray photoList = new JSONArray();
        for (String bg : new String[]{"white", "blue", "red"}) {
            photoList.add(base() + "files/" + file + "?spec=" + specId + "&bg=" + bg);
        }
        return ok("预览生成成功", obj("photoList", photoList));
    }

    private JSONObject addFeedback(JSONObject body, String token) {
        String content = Objects.toString(body.get("content"), "").trim();
        String images = Objects.toString(body.get("images"), "").trim();
        required(body, "feedbackType");
        if (content.isEmpty() && images.isEmpty()) throw new Refused(4002, "反馈内容不能为空");
        if (content.length() > 300) throw new Refused(4002, "反馈内容不能超过300字");
        JSONObject user = token == null ? null : users.get(token);
        addFeedbackRow("feed", content, images, user != null ? user.getString("avatar") : "avatar.png",
                System.currentTimeMillis());
        return ok("反馈成功", String.valueOf(feedback.get(feedback.size() - 1).getIntValue("id")));
    }

    private JSONObject deleteAddresses(JSONObject body) {
        JSONArray ids = body.getJSONArray("addressIds");
        if (ids == null || ids.isEmpty()) throw new Refused(4002, "请选择要删除的地址");
        for (Object id : ids) {
            if (addresses.stream().noneMatch(a -> a.getString("id").equals(String.valueOf(id))))
                throw new Refused(4004, "地址不存在: " + id);
        }
        int before = addresses.size();
        addresses.removeIf(a -> ids.stream().anyMatch(id -> a.getString("id").equals(String.valueOf(id))));
        int removed = before - addresses.size();
        return ok("已删除" + removed + "个地址", obj("deleted", removed));
    }

    /** Keeps the uploaded bytes (raw body, or a multipart body's file part) under a new name. */
    private JSONObject upload(String type, byte[] body) {
        byte[] data = body;
        if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replaceAll("[\";].*|\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            data = null;
            for (String part : all.split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0 || part.startsWith("--")) continue;
                boolean named = Pattern.compile("filename=\"[^\"]*\"").matcher(part.substring(0, headEnd)).find();
                if (named || data == null) {
                    data = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2))
                            .getBytes(StandardCharsets.ISO_8859_1);
                    type = part.substring(0, headEnd);
                }
                if (named) break;
            }
            if (data == null) throw new Refused(4002, "上传内容格式错误");
        }
        if (data.length == 0) throw new Refused(4002, "上传内容为空");
        String t = type == null ? "" : type.toLowerCase();
        String name = "upload" + (++uploads) + (t.contains("png") ? ".png" : t.contains("jp") ? ".jpg"
                : t.contains("gif") ? ".gif" : ".bin");
        files.put(name, data);
        return ok("上传成功", obj("url", base() + "files/" + name));
    }

    /** One page (numbered from 1) of rows; nextCursor is the next page number, 0 on the last. */
    private JSONObject page(List<JSONObject> rows, int pageNo, int size, String... fileKeys) {
        pageNo = Math.max(1, pageNo);
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), (long) pageNo * size); i++) {
            data.add(withUrl(rows.get(i), fileKeys));
        }
        return obj("data", data, "nextCursor", (long) pageNo * size < rows.size() ? pageNo + 1 : 0);
    }

    /** A copy of the row whose stored file names under the given keys become full URLs. */
    private JSONObject withUrl(JSONObject row, String... keys) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        for (String k : keys) {
            String v = row.getString(k);
            if (v != null && !v.isEmpty() && !v.startsWith("http")) copy.put(k, base() + "files/" + v);
        }
        return copy;
    }

    private static JSONObject ok(String message, Object data) {
        return obj("status", 0, "message", message, "data", data);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String required(Map<String, ?> params, String key) {
        Object v = params.get(key);
        if (v == null || v.toString().trim().isEmpty()) throw new Refused(4002, "缺少参数" + key);
        return v.toString().trim();
    }

    private static int intParam(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(required(q, key));
        } catch (NumberFormatException e) {
            throw new Refused(4002, "参数" + key + "格式错误");
        }
    }

    private static JSONObject json(byte[] body) {
        if (body.length == 0) return new JSONObject();
        try {
            JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            throw new Refused(4002, "请求格式错误");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new Refused(4002, "请求参数编码错误");
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
