/*
 * Holds two shared executors: a cached pool that adds threads as needed and a single thread that
 * runs tasks one at a time in submission order.
 */
package adutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorHolder {

    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
}
