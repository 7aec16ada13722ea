/*
 * Static state shared across the process: a single-thread executor, which runs submitted tasks one
 * at a time in submission order, plus mutable flags and a timestamp.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static boolean enabled = true;
    public static volatile boolean running = false;
    public static long lastTime = 0;
}
