// Stand-in for the HTTP download client that the app ships under the obfuscated package com.b.a
// (not served by Maven Central): downloads a URL to a file on a worker thread and reports to the
// callback on the main thread.
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.b.b_2;
import com.b.a.c.a.d;
import com.b.a.c.c;
import com.b.a.c.e;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    /**
     * Downloads url into the file target. autoResume continues a partial file with a Range
     * request; autoRename names the file after the server's Content-Disposition name, in the same
     * folder. Returns the handle of the running download.
     */
    public <T> c<T> a(final String url, final String target, final boolean autoResume,
                      final boolean autoRename, final d<T> callback) {
        final c<T> handle = new c<T>();
        handle.future = WORKERS.submit(new Runnable() {
            @Override
            public void run() {
                post(handle, new Runnable() { public void run() { callback.b(); } });
                try {
                    File file = download(handle, url, target, autoResume, autoRename, callback);
                    @SuppressWarnings("unchecked")
                    final e<T> info = new e<T>((T) file);
                    post(handle, new Runnable() { public void run() { callback.a(info); } });
                } catch (final b_2 error) {
                    post(handle, new Runnable() { public void run() { callback.a(error, error.getMessage()); } });
                } catch (final IOException error) {
                    post(handle, new Runnable() {
                        public void run() { callback.a(new b_2(0, error.toString()), error.toString()); }
                    });
                }
            }
        });
        return handle;
    }

    private <T> File download(c<T> handle, String url, String target, boolean autoResume,
                              boolean autoRename, final d<T> callback) throws IOException {
        File file = new File(target);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        long have = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
        try {
            int status = conn.getResponseCode();
            if (status >= 300) throw new b_2(status, conn.getResponseMessage());
            boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            if (!append) have = 0;
            final long total = have + Math.max(conn.getContentLength(), 0);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long done = have;
                long lastReport = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (handle.isCancelled()) throw new b_2(0, "cancelled");
                    out.write(buf, 0, n);
                    done += n;
                    final long current = done;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 300) {
                        lastReport = now;
                        post(handle, new Runnable() { public void run() { callback.a(total, current, false); } });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (autoRename) {
                String disposition = conn.getHeaderField("Content-Disposition");
                Matcher m = disposition == null ? null : FILE_NAME.matcher(disposition);
                if (m != null && m.find()) {
                    File renamed = new File(file.getParentFile(), new File(m.group(1)).getName());
                    if (file.renameTo(renamed)) file = renamed;
                }
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /** Hands r to the main thread unless the download was cancelled. */
    private static void post(final c<?> handle, final Runnable r) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handle.isCancelled()) r.run();
            }
        });
    }
}
