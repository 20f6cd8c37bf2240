/*
 * Provides the HTTP server and client that web tests share. start sets the catalina and port
 * system properties, launches AwWebServerBootstrap once per JVM on a daemon thread, then polls
 * until the web app answers and caches its URL. startWith builds a separate embedded Tomcat with
 * overridden context parameters. Browser sends GET or form POST requests, carries cookies from
 * each response into the next request, and exposes the last status and Location header.
 */
package com.teldania.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.ApplicationParameter;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * The reports web server for the tests: started once per JVM, as scripts/start-web.sh does, through
 * AwWebServerBootstrap on free loopback ports; and a browser that keeps its cookies.
 */
public final class ReportsWebServer {

    /**
     * Null until the first successful start; after that, every call returns this cached URL, and
     * synchronized keeps concurrent callers from launching a second server.
     */
    private static String base;

    private ReportsWebServer() {
    }

    /** Starts the server if not yet running; returns the URL of the web app, ending in "/". */
    public static synchronized String start() throws Exception {
        if (base == null) {
            String dir = new File("tomcat").getAbsolutePath();
            System.setProperty("catalina.base", dir);
            System.setProperty("catalina.home", dir);
            // The probe URL is built from reports.port, so start returns only once something
            // answers on that port.
            System.setProperty("reports.port", String.valueOf(freePort()));
            System.setProperty("reports.shutdown.port", String.valueOf(freePort()));
            System.setProperty("WS_LAUNCH_MODE", "CLASSIC");
            System.setProperty("java.awt.headless", "true");
            Thread server = new Thread(() -> AwWebServerBootstrap.main(new String[] { "start" }));
            // A daemon thread, so the running server does not keep the JVM alive after the tests.
            server.setDaemon(true);
            server.start();
            String url = "http://127.0.0.1:" + System.getProperty("reports.port") + "/reports/";
            // Up to 600 tries 100 ms apart, about a minute; if none succeeds, base stays null and
            // null is returned.
            for (int i = 0; i < 600 && base == null; i++) {
                try {
                    // Any HTTP response, even an error status, counts as ready; only an
                    // IOException, such as a refused connection, leads to a retry.
                    new Browser(url).get("");
                    base = url;
                } catch (java.io.IOException e) {
                    Thread.sleep(100);
                }
            }
        }
        return base;
    }

    /**
     * A second server with the same web app whose context parameters are replaced by the given
     * name/value pairs; its URL is "http://127.0.0.1:" + getConnector().getLocalPort() + "/reports/".
     */
    public static Tomcat startWith(File baseDir, String... params) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(baseDir.getPath());
        // Binding to loopback with port 0 lets Tomcat choose a free port, which is read back
        // through getConnector().getLocalPort() after start.
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        tomcat.getConnector().setPort(0);
        Context context = tomcat.addWebapp("/reports", new File("src/main/webapp").getAbsolutePath());
        ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
        // params holds name/value pairs; an odd count makes params[i + 1] throw.
        for (int i = 0; i < params.length; i += 2) {
            ApplicationParameter p = new ApplicationParameter();
            p.setName(params[i]);
            p.setValue(params[i + 1]);
            // With override false, a context parameter of the same name in the web app's
            // descriptor cannot replace this value.
            p.setOverride(false);
            context.addApplicationParameter(p);
        }
        tomcat.start();
        return tomcat;
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A client that sends back the cookies it was given and does not follow redirects. */
    public static class Browser {
        /**
         * Insertion-ordered, so the Cookie header lists cookies in the order they were first
         * received; a later Set-Cookie with the same name replaces the value.
         */
        public final Map<String, String> cookies = new LinkedHashMap<String, String>();
        private final String base;
        public int status;
        public String location;

        public Browser(String base) {
            this.base = base;
        }

        public String get(String path) throws Exception {
            return send(path, null);
        }

        /** Posts name/value pairs. */
        public String post(String path, String... fields) throws Exception {
            StringBuilder body = new StringBuilder();
            // Names are written as given and only values are URL-encoded in UTF-8: fields "a", "b
            // c" give "a=b+c".
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            return send(path, body.toString());
        }

        private String send(String path, String body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            // Redirects are not followed, so tests can check a 3xx status and its Location header
            // themselves.
            c.setInstanceFollowRedirects(false);
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> e : cookies.entrySet()) {
                cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
            }
            if (cookie.length() > 0) {
                c.setRequestProperty("Cookie", cookie.toString());
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = c.getResponseCode();
            location = c.getHeaderField("Location");
            List<String> set = c.getHeaderFields().get("Set-Cookie");
            for (int i = 0; set != null && i < set.size(); i++) {
                // Only the name=value part before the first ';' is kept; attributes such as Path
                // are dropped.
                String nameValue = set.get(i).split(";")[0];
                int eq = nameValue.indexOf('=');
                cookies.put(nameValue.substring(0, eq), nameValue.substring(eq + 1));
            }
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            // For status 400 or above, HttpURLConnection's getInputStream throws, so the error
            // stream is read instead; that stream may be null, which the loop guards against.
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0;) {
                    page.write(buf, 0, n);
                }
            }
            return page.toString("UTF-8");
        }
    }
}
