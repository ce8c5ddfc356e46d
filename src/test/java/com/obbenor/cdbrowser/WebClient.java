package com.obbenor.cdbrowser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A browser session against the running web app: its own cookies, the page's CSRF token. */
public class WebClient {
    /**
     * The port comes from the it.port system property and defaults to 8080.
     */
    static final String BASE = "http://localhost:" + System.getProperty("it.port", "8080");
    static final String SERVLET = "/cdbrowser/servlet/CDServlet";

    /**
     * Each client has its own cookies, so every WebClient is a separate session.
     */
    private final CookieManager cookies = new CookieManager();
    String token = "";
    String page = "";

    /** Signs on as user to node and answers the page. */
    static WebClient signOn(String user, String node) throws Exception {
        WebClient c = new WebClient();
        // Fetches the sign on form first, so a session cookie and a token exist before the post.
        c.get(SERVLET + "?operation=SIGNON&submit=SIGNON");
        c.post("operation", "SIGNON", "user_id", user, "password", "pw", "direct_node", node);
        return c;
    }

    String get(String path) throws Exception {
        return send(path, null);
    }

    /** Posts name/value pairs with the session's CSRF token to the servlet. */
    String post(String... nv) throws Exception {
        // The token goes first. Only values are URL encoded, so names must not need encoding.
        StringBuilder body = new StringBuilder("CSRF.Token=" + token);
        for (int i = 0; i < nv.length; i += 2)
            body.append('&').append(nv[i]).append('=').append(URLEncoder.encode(nv[i + 1], "UTF-8"));
        return send(SERVLET, body.toString());
    }

    /** Posts a multipart form: name/value pairs, where a name starting with @ is a file field with that text. */
    String upload(String... nv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Puts the token pair in front of the caller's pairs.
        String[] all = new String[nv.length + 2];
        all[0] = "CSRF.Token";
        all[1] = token;
        System.arraycopy(nv, 0, all, 2, nv.length);
        for (int i = 0; i < all.length; i += 2) {
            boolean file = all[i].startsWith("@");
            // A name starting with @ becomes a file part under the name without the @. No value
            // may contain the boundary XyZ.
            body.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(file ? all[i].substring(1) : all[i]).append('"')
                .append(file ? "; filename=\"upload.cdp\"\r\nContent-Type: text/plain" : "").append("\r\n\r\n")
                .append(all[i + 1]).append("\r\n");
        }
        body.append("--XyZ--\r\n");
        return send(SERVLET, body.toString(), "multipart/form-data; boundary=XyZ");
    }

    String send(String path, String body) throws Exception {
        return send(path, body, "application/x-www-form-urlencoded");
    }

    String send(String path, String body, String contentType) throws Exception {
        URL url = new URL(BASE + path);
        // Follows at most five redirects.
        for (int hop = 0; hop < 5; hop++) {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Redirects are followed here so the cookies from each hop are stored and sent on.
            con.setInstanceFollowRedirects(false);
            con.setReadTimeout(60000);
            // Only the first stored cookie is sent.
            String cookie = cookies.getCookieStore().getCookies().isEmpty() ? null
                    : cookies.getCookieStore().getCookies().get(0).toString();
            if (cookie != null) con.setRequestProperty("Cookie", cookie);
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", contentType);
                OutputStream out = con.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = con.getResponseCode();
            // Cookies are stored before the redirect check, so a cookie set on a 302 is kept.
            cookies.put(url.toURI(), con.getHeaderFields());
            if (code == 302) {
                url = new URL(url, con.getHeaderField("Location"));
                // The next hop is a GET without the body.
                body = null;
                continue;
            }
            // An error status is read from the error stream so the error page still comes back.
            // That stream may be null, which gives an empty page.
            InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; in != null && (n = in.read(b)) > 0;) buf.write(b, 0, n);
            page = buf.toString("UTF-8");
            Matcher m = Pattern.compile("name=\"CSRF.Token\" value=\"([^\"]+)\"").matcher(page);
            // The token changes only when the page carries one. Otherwise the previous token
            // stays.
            if (m.find()) token = m.group(1);
            return page;
        }
        throw new IllegalStateException("too many redirects");
    }
}
