package com.yunbu.playjoy.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start of the app and of each SDK's example, with Robolectric as the Android host:
 * {@code Launcher [activity class|-] [millis] [class.method=string]...}. It starts the activity (by
 * default the manifest's launcher activity), runs the main looper for the given time, makes the
 * given JS bridge calls as the engine does, prints what JS receives and the texts on screen, and
 * writes a PNG of the top window to target/. See {@link LaunchRun}.
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric loads LaunchRun in its own class loader, so the arguments go by property.
        System.setProperty("launch.args", String.join("\n", args));
        // Runs LaunchRun as a JUnit test, so that the Robolectric runner sets up the Android host.
        Result result = JUnitCore.runClasses(LaunchRun.class);
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        }
        // The exit status is 0 when the run succeeds and 1 when it fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
