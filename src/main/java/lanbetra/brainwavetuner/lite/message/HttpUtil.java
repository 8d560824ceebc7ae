/*
 * Static helpers for a plain HTTP GET: openStream connects and returns the body stream only on a
 * 200 reply, and readText turns such a stream into text line by line. readText accepts the null
 * that openStream returns on any failure, so the two can be chained without a check in between.
 */
package lanbetra.brainwavetuner.lite.message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil
{
    public static InputStream openStream(final String url) {
        InputStream inputStream;
        try {
            final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Five-second limits on connecting and on each read keep an unresponsive server from
            // blocking the caller with no end.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            inputStream = null;
            // Any status other than 200 leaves inputStream null, so callers cannot tell an error
            // reply from a failed connection.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return httpURLConnection.getInputStream();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            inputStream = null;
        }
        return inputStream;
    }

    public static String readText(final InputStream inputStream) {
        String text;
        if (inputStream == null) {
            text = null;
        }
        else {
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder sb = new StringBuilder();
            while (true) {
                try {
                    final String line = bufferedReader.readLine();
                    if (line != null) {
                        // readLine strips line endings, so each line gets a newline back and the
                        // result always ends with one; "a\r\nb" becomes "a\nb\n".
                        sb.append(line + "\n");
                        continue;
                    }
                }
                catch (IOException ex) {
                    // A read error ends the loop, and the text gathered up to that point is
                    // returned.
                    ex.printStackTrace();
                }
                break;
            }
            text = sb.toString();
        }
        return text;
    }
}
