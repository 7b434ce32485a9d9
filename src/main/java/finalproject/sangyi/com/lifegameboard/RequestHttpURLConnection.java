package finalproject.sangyi.com.lifegameboard;

import android.content.ContentValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request to the game server and returns the body of its answer. Null values make a
 * plain GET; otherwise the values go URL-encoded in a POST body.
 */
public class RequestHttpURLConnection {
    /** Returns the answer's body, or null when the request fails, e.g. while the server is down. */
    public String request(String url, ContentValues values) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (values != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, Object> value : values.valueSet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(value.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(value.getValue()), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, read);
                }
                return answer.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
