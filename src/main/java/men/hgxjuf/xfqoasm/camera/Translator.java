/*
 * Each public call starts its own thread, builds a signed request, sends it through post and
 * returns the outcome on the UI thread. The text variant parses the JSON and joins the translated
 * lines itself; the picture variant passes the raw reply on unparsed. Both sign with MD5 over the
 * app id, a part specific to the request, a millisecond salt and the key, and they read the
 * settings again on every call.
 */
package men.hgxjuf.xfqoasm.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.function.Consumer;

import men.hgxjuf.xfqoasm.App;
import men.hgxjuf.xfqoasm.fragment.TransFragment;
import men.hgxjuf.xfqoasm.util.camera.TranslateCallback;

/**
 * Calls the translation service (Baidu's general text translation and picture translation APIs)
 * over HTTP on a worker thread; results reach the caller on the UI thread. The base address and
 * the credentials are settings: the Java system properties translate.baseUrl, translate.appid and
 * translate.key.
 */
public final class Translator {
    /**
     * Bound to the main looper, so posted results run on the UI thread, where toasts and view
     * callbacks must be made.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Translator() {
    }

    private static String baseUrl() {
        return System.getProperty("translate.baseUrl", "https://fanyi-api.baidu.com");
    }

    private static String appId() {
        return System.getProperty("translate.appid", "");
    }

    private static String key() {
        return System.getProperty("translate.key", "");
    }

    /**
     * Text translation: hands the translated text, one line per source line, to the callback. A
     * failure shows a toast.
     */
    public static void translate(TransFragment fragment, String text, String from, String to, Consumer<String> callback) {
        new Thread(() -> {
            try {
                String salt = String.valueOf(System.currentTimeMillis());
                // Only q is URL-encoded; the sign hashes the raw text, as appid + text + salt +
                // key, with the same salt as the form.
                String form = "q=" + URLEncoder.encode(text, "UTF-8") + "&from=" + from + "&to=" + to + "&appid=" + appId()
                        + "&salt=" + salt + "&sign=" + md5((appId() + text + salt + key()).getBytes(StandardCharsets.UTF_8));
                JsonObject reply = JsonParser.parseString(post(baseUrl() + "/api/trans/vip/translate",
                        "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
                // The service reports failures inside a 200 reply through error_code, so this
                // turns them into an exception whose message reaches the toast.
                if (reply.has("error_code")) {
                    throw new IOException(reply.get("error_msg").getAsString());
                }
                StringBuilder result = new StringBuilder();
                for (JsonElement line : reply.getAsJsonArray("trans_result")) {
                    // A newline goes only between entries, e.g. results "Hello" and "World" give
                    // "Hello\nWorld"; an empty array gives an empty string.
                    result.append(result.length() > 0 ? "\n" : "").append(line.getAsJsonObject().get("dst").getAsString());
                }
                MAIN.post(() -> {
                    // The reply can arrive after the user has left the page; isAdded keeps the
                    // callback from running against a detached fragment.
                    if (fragment.isAdded()) {
                        callback.accept(result.toString());
                    }
                });
            } catch (Exception e) {
                // Uses the application context, so the toast still shows if the fragment is gone;
                // a null message prints as "null".
                MAIN.post(() -> Toast.makeText(App.getInstance(), "翻译失败：" + e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * Picture translation: uploads the photo with the two language codes and hands the service's
     * JSON reply to onSuccess, or a failure's message to onError.
     */
    public static void translate(Activity activity, String picturePath, String from, String to, TranslateCallback callback) {
        new Thread(() -> {
            try {
                byte[] image = readFile(picturePath);
                String salt = String.valueOf(System.currentTimeMillis());
                // The picture sign nests hashes: first the md5 of the image bytes, then an outer
                // md5 over appid, that hex, salt, cuid, mac and key. cuid and mac must equal the
                // query values APICUID and mac.
                String sign = md5((appId() + md5(image) + salt + "APICUID" + "mac" + key()).getBytes(StandardCharsets.UTF_8));
                String url = baseUrl() + "/api/trans/sdk/picture?from=" + from + "&to=" + to + "&appid=" + appId() + "&salt=" + salt
                        + "&cuid=APICUID&mac=mac&version=3&paste=1&sign=" + sign;
                // The boundary comes from the salt, e.g. salt 123 gives ----123, so the part opens
                // with ------123 and the body ends with ------123--.
                String boundary = "----" + salt;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.write(image);
                body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                String reply = post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
                // Success here means only HTTP 200; the JSON reply may still hold an error for the
                // callback to find.
                activity.runOnUiThread(() -> callback.onSuccess(reply));
            } catch (Exception e) {
                activity.runOnUiThread(() -> callback.onError("翻译失败：" + e.getMessage()));
            }
        }).start();
    }

    private static String post(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 s to connect and 30 s per read; a timeout throws and lands in the caller's catch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status but 200, e.g. 500, fails as "HTTP 500" before the body is read;
            // disconnect still runs in finally.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read may return fewer bytes than the buffer holds; writing only n keeps the copy exact,
        // e.g. a 20000-byte stream needs at least three reads before -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // %02x pads each byte to two lowercase hex digits and formats negative bytes as
            // unsigned, e.g. -1 gives ff, so the 16-byte digest becomes 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
