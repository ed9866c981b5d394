/*
 * Starts the stub servers' Node process once per test JVM and reads the two ports it reports on
 * the first line of its output. It then writes the geocoding and timezone URLs built from those
 * ports into the app's default preferences. Later calls skip the start and only rewrite the
 * preferences.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the stand-ins of stubs/ once for the test JVM and points the app's settings at them. */
final class Stubs {
    /**
     * Zero means the process has not been started; both ports are set together.
     */
    private static int geocodingPort;
    private static int timezonePort;

    static synchronized void pointAppAtStubs(Context context) throws IOException {
        if (geocodingPort == 0) {
            // The certificate and key paths are passed to the process, and its stderr goes to the
            // test output.
            Process server = new ProcessBuilder("node", "stubs/server.js", "target/stubs/cert.pem", "target/stubs/key.pem")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Kills the process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Blocks until the first line arrives; the line is null if the process exits first,
            // and String.valueOf turns that into "null", which fails the match below.
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // For a line containing "geocoding":4001,"timezone":4002 this yields 4001 and 4002.
            Matcher ports = Pattern.compile("\"geocoding\":(\\d+),\"timezone\":(\\d+)").matcher(String.valueOf(line));
            if (!ports.find()) throw new IOException("stand-ins did not start: " + line);
            geocodingPort = Integer.parseInt(ports.group(1));
            timezonePort = Integer.parseInt(ports.group(2));
        }
        // Rewritten on every call because each test gets fresh preferences; geocoding uses plain
        // HTTP and the timezone URL uses HTTPS.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("mapboxBaseUrl", "http://localhost:" + geocodingPort)
                .putString("timeZoneUrl", "https://localhost:" + timezonePort + "/v1/timezone_with_dst")
                .commit();
    }
}
