/*
 * Stand-in for the web hosts the app calls (www/studio/upload.youtube.com, www.googleapis.com,
 * suggestqueries.google.com and the "more apps" host), which cannot be reached here. A small HTTP server on
 * loopback that answers the endpoints the app calls, in the shapes its beans parse, from its own small
 * catalogue and its own state. The app's requests reach it when the system property "karaoke.server" holds
 * its address (see NetworkModule); the original host travels in the X-Original-Host header. The images of its
 * catalogue, comments and account it names at its own address (see imageUrl), as Glide fetches them directly.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class WebHostStandIn {
    public static final String PROPERTY = "karaoke.server";
    static final int PAGE = 5;

    public static class Video {
        public final String id, author, description;
        public String title;
        public final int seconds;
        public long views, likes;
        public boolean liked;
        public File file;

        public Video(String id, String title, String author, int seconds, long views, long likes) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.description = title + " by " + author;
            this.seconds = seconds;
            this.views = views;
            this.likes = likes;
        }
    }

    public static class Comment {
        public final String id, author, text;
        public final List<Comment> replies = new ArrayList<>();
        /** When it was stored, in ms; its age is shown from this. */
        final long stored;

        Comment(String id, String author, String text, long stored) {
            this.id = id;
            this.author = author;
            this.text = text;
            this.stored = stored;
        }
    }

    private static WebHostStandIn running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final File mediaDir;
    public final List<Video> catalogue = new ArrayList<>();
    public final Map<String, List<Comment>> comments = new HashMap<>();
    private final Map<String, String> uploadsByFrontend = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    public boolean hasChannel = true;
    /** How long a path takes to answer, in ms, as a slow host would (none unless set). */
    public final Map<String, Long> latency = new java.util.concurrent.ConcurrentHashMap<>();
    /** The "more apps" entry the store page of each app id names; other ids get the developer's page. */
    public final Map<String, String> moreApps = new HashMap<>();
    private int nextId = 1;

    public WebHostStandIn() throws IOException {
        String[][] songs = {
                {"Yesterday Karaoke", "Sing Along Band"}, {"Let It Be Karaoke", "Sing Along Band"},
                {"Hallelujah Karaoke", "Piano Covers"}, {"My Way Karaoke", "Classic Crooners"},
                {"Imagine Karaoke", "Piano Covers"}, {"Country Roads Karaoke", "Country Nights"},
                {"Jolene Karaoke", "Country Nights"}, {"Bohemian Rhapsody Karaoke", "Rock Legends"},
                {"Hotel California Karaoke", "Rock Legends"}, {"Someone Like You Karaoke", "Pop Hits"},
                {"Shallow Karaoke", "Pop Hits"}, {"Perfect Karaoke", "Pop Hits"},
                {"Yesterday Lyric", "Lyric Channel"}, {"Imagine Lyric", "Lyric Channel"},
        };
        for (int i = 0; i < songs.length; i++) {
            // The catalogue is fixed: fourteen songs whose length, views and likes follow from
            // their index, not from any real video.
            Video v = new Video(String.format(Locale.US, "vid%08d", i), songs[i][0], songs[i][1], 150 + 7 * i, 1000L * (i + 1), 10 + i);
            catalogue.add(v);
            List<Comment> list = new ArrayList<>();
            long dayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
            for (int c = 0; c < 7; c++) {
                Comment comment = new Comment(v.id + "c" + c, "Fan " + c, "Comment " + c + " on " + v.title, dayAgo);
                if (c == 0) {
                    comment.replies.add(new Comment(comment.id + "r0", "Singer", "Reply to " + comment.text, dayAgo));
                    comment.replies.add(new Comment(comment.id + "r1", "Listener", "Second reply", dayAgo));
                }
                list.add(comment);
            }
            comments.put(v.id, list);
        }
        moreApps.put("com.obralix.karaokepro", "details?id=com.example.karaokepropro");
        mediaDir = Files.createTempDirectory("webhost-media").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in once and points the app's requests at it. */
    public static synchronized WebHostStandIn start() throws IOException {
        if (running == null) {
            running = new WebHostStandIn();
            running.server.start();
        }
        System.setProperty(PROPERTY, "127.0.0.1:" + running.server.getAddress().getPort());
        return running;
    }

    public Video find(String id) {
        for (Video v : catalogue) if (v.id.equals(id)) return v;
        return null;
    }

    /** The address of the stand-in's plain image for a key (a video id, a comment's author, an account). */
    public static String imageUrl(String key) {
        return "http://" + System.getProperty(PROPERTY) + "/image/" + key.replace(' ', '_') + ".png";
    }

    /** The address of the media a watch page names for a video, as the app reaches it. */
    public static String mediaUrl(String id) {
        return "https://www.youtube.com/media/" + id + ".m4a";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("X-Original-Host");
            String path = ex.getRequestURI().getPath();
            Thread.sleep(latency.getOrDefault(path, 0L));
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            // Being signed in here means only that the Cookie header holds "SAPISID=", whatever
            // its value; the real hosts check the session cookies themselves.
            boolean signedIn = cookie != null && cookie.contains("SAPISID=");
            Object out = route(host == null ? "" : host, path, q, new String(body, "UTF-8"), body, signedIn, ex);
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            } else if (out instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) out);
            } else if (out instanceof String) {
                send(ex, 200, "text/html", ((String) out).getBytes("UTF-8"));
            } else {
                send(ex, 200, "application/json", gson.toJson(out).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private synchronized Object route(String host, String path, Map<String, String> q, String text, byte[] body,
                                      boolean signedIn, HttpExchange ex) throws Exception {
        if (host.startsWith("suggestqueries")) {
            String prefix = q.getOrDefault("q", "").toLowerCase(Locale.US);
            List<String> hits = new ArrayList<>();
            for (Video v : catalogue)
                if (v.title.toLowerCase(Locale.US).startsWith(prefix) || v.title.toLowerCase(Locale.US).contains(" " + prefix))
                    hits.add(v.title);
            return Arrays.asList(q.getOrDefault("q", ""), hits);
        }
        if (path.endsWith("moreapp.php")) {
            return map("moreapp", moreApps.getOrDefault(q.getOrDefault("app_id", ""), "dev?id=Example+Studio"));
        }
        if (host.startsWith("upload.")) {
            if (!signedIn && !q.containsKey("upload_id")) return error();
            if (q.containsKey("upload_id")) {
                String frontend = sessions.remove(q.get("upload_id"));
                if (frontend == null) return error();
                // An upload keeps the request body exactly as sent, with the fixed title "Upload",
                // author "Me" and zero length and views, and it is listed at once, whereas YouTube
                // processes an upload before it plays.
                Video v = new Video(String.format(Locale.US, "upl%08d", nextId++), "Upload", "Me", 0, 0, 0);
                v.file = File.createTempFile("upload", ".bin", mediaDir);
                Files.write(v.file.toPath(), body);
                catalogue.add(v);
                comments.put(v.id, new ArrayList<>());
                uploadsByFrontend.put(frontend, v.id);
                return map("status", "OK");
            }
            gson.fromJson(text, Map.class); // the session request is read as JSON: a malformed one fails
            String uploadId = "u" + nextId++;
            sessions.put(uploadId, match(text, "web_upload:[^\"]*"));
            return map("sessionStatus", map("externalFieldTransfers", Collections.singletonList(
                    map("putInfo", map("cross_domain_url", "https://upload.youtube.com/upload/rupio?upload_id=" + uploadId)))));
        }
        if (host.startsWith("www.googleapis")) {
            String id = uploadsByFrontend.get(match(text, "web_upload:[^\"]*"));
            if (id == null) return map("items", new ArrayList<>());
            return map("items", Collections.singletonList(map("feedback", map("videoId", map("youtubeId", id)))));
        }
        if (host.startsWith("studio.")) {
            Matcher m = Pattern.compile("\"videoId\":\"([^\"]+)\"").matcher(text);
            if (!sapisidHashMatches(ex) || !m.find() || find(m.group(1)) == null) return map("success", false);
            catalogue.remove(find(m.group(1)));
            return map("success", true);
        }
        switch (path) {
            case "/results":
                return search(q, ex.getRequestMethod().equals("POST"));
            case "/watch":
                return watch(q.get("v"));
            case "/upload":
                if (!signedIn) return "<html>sign in</html>";
                // Whether the account has a channel comes only from the hasChannel flag, which a
                // test sets; there is no real channel behind it.
                if (!hasChannel) return "<html>\n<a href=\"https://m.youtube.com/create_channel?next=/upload\">create</a>\n</html>";
                return "<html><script>\n'X-YouTube-Identity-Token': \"idtoken\",\n\"web_uploads\": \"a:b:uploadstoken\",\n"
                        + "'XSRF_TOKEN': \"xsrf\",\n\"experimentIds\": \"1\",\n\"frontendUploadIdBase\": \"fb" + nextId++ + "\",\n"
                        + "\"userToken\": \"usertoken\",\n</script></html>";
            case "/creator_suggestions_ajax":
            case "/yummy_ajax":
                return signedIn ? map("code", "SUCCESS") : error();
            case "/metadata_ajax":
                Map<String, String> form = query(text);
                Video edited = find(form.getOrDefault("video_id", ""));
                if (!signedIn || edited == null || edited.file == null) return error();
                edited.title = form.getOrDefault("title", edited.title);
                return map("code", "SUCCESS");
            case "/comment_service_ajax":
                return q.containsKey("action_get_comment_replies") ? replies(q.get("ctoken")) : comments(q.get("ctoken"));
            case "/service_ajax":
                if (!signedIn) return error();
                return service(q.get("name"), text);
            default:
                if (path.startsWith("/media/")) return media(path.substring(7));
                if (path.startsWith("/image/")) return image(path.substring(7));
                return null;
        }
    }

    /** The videos that hold the most of the query's words (title or channel) first; none that holds no word. */
    private Object search(Map<String, String> q, boolean more) {
        String[] words = q.getOrDefault("search_query", "").toLowerCase(Locale.US).trim().split("\\s+");
        List<Video> hits = new ArrayList<>();
        Map<Video, Integer> matched = new HashMap<>();
        for (Video v : catalogue) {
            if (v.file != null) continue;
            String text = (v.title + " " + v.author).toLowerCase(Locale.US);
            int count = 0;
            for (String w : words) if (!w.isEmpty() && text.contains(w)) count++;
            matched.put(v, count);
            if (count > 0) hits.add(v);
        }
        // Results are ranked only by how many query words the title or channel holds, unlike
        // YouTube search, which weighs far more than word counts.
        hits.sort((a, b) -> matched.get(b) - matched.get(a));
        int from = more ? Integer.parseInt(q.getOrDefault("continuation", "0").replaceAll("\\D", "")) : 0;
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(hits.size(), from + PAGE); i++) items.add(map("videoRenderer", renderer(hits.get(i))));
        Map<String, Object> section = map("contents", items);
        if (from + PAGE < hits.size())
            section.put("continuations", Collections.singletonList(map("nextContinuationData",
                    map("continuation", "s" + (from + PAGE), "clickTrackingParams", "itct"))));
        if (more)
            return Collections.singletonList(map("response", map("continuationContents", map("itemSectionContinuation", section))));
        return Collections.singletonList(map("response", map("contents", map("twoColumnSearchResultsRenderer",
                map("primaryContents", map("sectionListRenderer", map("contents",
                        Collections.singletonList(map("itemSectionRenderer", section)))))))));
    }

    private Map<String, Object> renderer(Video v) {
        return map("videoId", v.id,
                "thumbnail", thumbs(imageUrl(v.id)),
                "title", runs(v.title),
                "descriptionSnippet", runs(v.description),
                "lengthText", map("simpleText", String.format(Locale.US, "%d:%02d", v.seconds / 60, v.seconds % 60)),
                "viewCountText", map("simpleText", String.format(Locale.US, "%,d views", v.views)),
                "ownerText", runs(v.author));
    }

    private Object watch(String id) {
        Video v = find(id);
        if (v == null) return Collections.singletonList(map("csn", "csn"));
        Map<String, Object> like = map("toggleButtonRenderer", map("isToggled", v.liked,
                "toggledText", map("accessibility", map("accessibilityData", map("label", v.likes + " likes")),
                        "simpleText", String.valueOf(v.liked ? v.likes : v.likes + 1))));
        List<Object> contents = Arrays.asList(
                map("videoPrimaryInfoRenderer", map("videoActions", map("menuRenderer",
                        map("topLevelButtons", Collections.singletonList(like))))),
                map(),
                map("itemSectionRenderer", map("continuations", Collections.singletonList(map("nextContinuationData",
                        map("continuation", "c." + v.id + ".0", "clickTrackingParams", "itct"))))));
        return Arrays.asList(map("page", "watch"), map("csn", "csn-" + v.id, "xsrf_token", "xsrf",
                "playerResponse", map("videoDetails", map("videoId", v.id, "title", v.title,
                        "lengthSeconds", String.valueOf(v.seconds), "shortDescription", v.description,
                        "thumbnail", thumbs(imageUrl(v.id)),
                        "viewCount", String.valueOf(v.views), "author", v.author),
                        "streamingData", map("formats", Collections.singletonList(
                                map("url", mediaUrl(v.id), "mimeType", "audio/mp4")))),
                "response", map("contents", map("twoColumnWatchNextResults", map("results", map("results",
                        map("contents", contents)))))));
    }

    private Object comments(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !comments.containsKey(parts[1])) return map();
        List<Comment> all = comments.get(parts[1]);
        int from = Integer.parseInt(parts[2]);
        List<Object> threads = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            Comment c = all.get(i);
            Map<String, Object> thread = map("comment", map("commentRenderer", comment(parts[1], c)));
            if (!c.replies.isEmpty())
                thread.put("replies", map("commentRepliesRenderer", map("continuations", Collections.singletonList(
                        map("nextContinuationData", map("continuation", "r." + parts[1] + "." + c.id,
                                "clickTrackingParams", "itct"))))));
            threads.add(map("commentThreadRenderer", thread));
        }
        int count = all.size();
        for (Comment c : all) count += c.replies.size();
        Map<String, Object> header = map("commentsHeaderRenderer", map("countText", runs(count + " Comments"),
                "createRenderer", map("commentSimpleboxRenderer", map("submitButton", map("buttonRenderer",
                        map("serviceEndpoint", map("clickTrackingParams", "itct",
                                "createCommentEndpoint", map("createCommentParams", parts[1]))))))));
        Map<String, Object> out = map("response", map("continuationContents", map("itemSectionContinuation",
                map("contents", threads, "header", header))));
        if (from + PAGE < all.size()) {
            String next = "c." + parts[1] + "." + (from + PAGE);
            out.put("endpoint", map("urlEndpoint", map("url", "/comment_service_ajax?action_get_comments=1&pbj=1&ctoken="
                    + next + "&continuation=" + next + "&itct=itct")));
        }
        return out;
    }

    private Map<String, Object> comment(String videoId, Comment c) {
        Map<String, Object> reply = map("clickTrackingParams", "itct",
                "createCommentReplyEndpoint", map("createReplyParams", videoId + "." + c.id));
        return map("authorText", map("simpleText", c.author),
                "authorThumbnail", thumbs(imageUrl(c.author)),
                "contentText", runs(c.text),
                "publishedTimeText", runs(age(c.stored)),
                "commentId", c.id,
                "replyCount", c.replies.size(),
                "actionButtons", map("commentActionButtonsRenderer", map("replyButton", map("buttonRenderer",
                        map("navigationEndpoint", map("createCommentReplyDialogEndpoint", map("dialog",
                                map("commentReplyDialogRenderer", map("replyButton", map("buttonRenderer",
                                        map("serviceEndpoint", reply)))))))))));
    }

    private Object replies(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        Comment parent = parts.length >= 3 ? findComment(parts[1], parts[2]) : null;
        if (parent == null) return new ArrayList<>();
        int from = parts.length > 3 ? Integer.parseInt(parts[3]) : 0;
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(parent.replies.size(), from + PAGE); i++)
            items.add(map("commentRenderer", comment(parts[1], parent.replies.get(i))));
        String next = "r." + parts[1] + "." + parent.id + "." + (from + PAGE < parent.replies.size() ? from + PAGE : from);
        return Arrays.asList(map("page", "comments"), map("response", map("continuationContents",
                map("commentRepliesContinuation", map("contents", items))),
                "endpoint", map("urlEndpoint", map("url", "/comment_service_ajax?action_get_comment_replies=1&pbj=1&ctoken="
                        + next + "&continuation=" + next + "&itct=itct"))));
    }

    /** The studio's check: Authorization "SAPISIDHASH <ts>_<sha1 of ts, the cookie's SAPISID and the origin>". */
    private static boolean sapisidHashMatches(HttpExchange ex) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher sapisid = Pattern.compile("(?:^|;\\s*)SAPISID=([^;]*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
        if (auth == null || !auth.startsWith("SAPISIDHASH ") || !auth.contains("_") || !sapisid.find()) return false;
        String ts = auth.substring(12, auth.indexOf('_'));
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(
                (ts + " " + sapisid.group(1) + " https://studio.youtube.com").getBytes("UTF-8")))
            hex.append(String.format("%02x", b & 0xff));
        return auth.equals("SAPISIDHASH " + ts + "_" + hex);
    }

    private Comment findComment(String videoId, String id) {
        List<Comment> list = comments.get(videoId);
        if (list != null) for (Comment c : list) if (c.id.equals(id)) return c;
        return null;
    }

    private Object service(String name, String text) throws Exception {
        Map<String, String> form = query(text);
        String sej = form.getOrDefault("sej", "");
        String commentText = form.getOrDefault("comment_text", "");
        if ("likeEndpoint".equals(name)) {
            Video v = find(match(sej, "(?<=\"videoId\":\")[^\"]+"));
            if (v == null) return error();
            boolean like = sej.contains("\"status\":\"LIKE\"");
            // Any status other than "LIKE" counts as taking the like back, so the count changes
            // only when the liked state flips.
            if (like != v.liked) v.likes += like ? 1 : -1;
            v.liked = like;
            return map("code", "SUCCESS");
        }
        if ("createCommentEndpoint".equals(name)) {
            String videoId = match(sej, "(?<=\"createCommentParams\":\")[^\"]+");
            if (!comments.containsKey(videoId) || commentText.trim().isEmpty()) return error();
            Comment c = new Comment(videoId + "n" + nextId++, "Me", commentText, System.currentTimeMillis());
            comments.get(videoId).add(0, c);
            return map("code", "SUCCESS", "data", map("actions", Collections.singletonList(map("createCommentAction",
                    map("contents", map("commentThreadRenderer", map("comment", map("commentRenderer", comment(videoId, c)))))))));
        }
        if ("createCommentReplyEndpoint".equals(name)) {
            String[] target = match(sej, "(?<=\"createReplyParams\":\")[^\"]+").split("\\.");
            Comment parent = target.length == 2 ? findComment(target[0], target[1]) : null;
            if (parent == null || commentText.trim().isEmpty()) return error();
            Comment r = new Comment(parent.id + "n" + nextId++, "Me", commentText, System.currentTimeMillis());
            parent.replies.add(r);
            return map("code", "SUCCESS", "data", map("actions", Collections.singletonList(map("createCommentReplyAction",
                    map("contents", map("commentRenderer", comment(target[0], r)))))));
        }
        return error();
    }

    private Object media(String name) throws Exception {
        String id = name.replaceAll("\\.[^.]*$", "");
        Video v = find(id);
        if (v == null) return null;
        if (v.file != null) return Files.readAllBytes(v.file.toPath());
        File f = new File(mediaDir, name);
        if (!f.exists()) {
            // Every catalogue video plays the same four-second 440 Hz sine tone, made once by
            // ffmpeg and kept in mediaDir, instead of the song's audio; without ffmpeg on the path
            // the media request gets a 404.
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                    "sine=frequency=440:duration=4", "-c:a", "aac", f.getAbsolutePath()).redirectErrorStream(true).start();
            readAll(p.getInputStream());
            if (p.waitFor() != 0) return null;
        }
        return Files.readAllBytes(f.toPath());
    }

    /** A small plain PNG in one colour, which differs from name to name. */
    private static Object image(String name) throws IOException {
        // Thumbnails and avatars are flat single-colour images chosen from the name's hash, so
        // they tell keys apart but show nothing, unlike real thumbnails and avatars.
        int h = name.hashCode() * 0x9E3779B9;
        h ^= h >>> 15;
        int colour = (40 + (h & 0xFF) * 3 / 4) << 16 | (40 + (h >>> 8 & 0xFF) * 3 / 4) << 8 | 40 + (h >>> 16 & 0xFF) * 3 / 4;
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An age as the web host words it: "1 day ago", "5 minutes ago", "0 seconds ago". */
    private static String age(long stored) {
        long seconds = Math.max(0, (System.currentTimeMillis() - stored) / 1000);
        long[] sizes = {24 * 3600, 3600, 60, 1};
        String[] units = {"day", "hour", "minute", "second"};
        int i = 0;
        while (i < 3 && seconds < sizes[i]) i++;
        long n = seconds / sizes[i];
        return n + " " + units[i] + (n == 1 ? "" : "s") + " ago";
    }

    private static Map<String, Object> error() {
        return map("code", "ERROR");
    }

    private static Map<String, Object> runs(String text) {
        return map("runs", Collections.singletonList(map("text", text)));
    }

    private static Map<String, Object> thumbs(String url) {
        return map("thumbnails", Collections.singletonList(map("url", url)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group() : "";
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
