/*
 * Routes logging calls through one root tree, which forwards each call to every tree in the forest
 * array. The forest starts empty, so calls do nothing until a new array is published to the
 * volatile field.
 */
package logging;

import java.util.ArrayList;

public abstract class LogRouter {
    public static final ArrayList trees = new ArrayList();
    public static volatile LogTree[] forest = new LogTree[0];
    /**
     * Priority 0 makes this tree a dispatcher only: each of its methods loops over forest instead
     * of logging.
     */
    public static final LogTree rootTree = new LogTree(0);

    public static void verbose(String str, Object... objArr) {
        rootTree.verbose(str, objArr);
    }

    public static void logException(Exception exc) {
        rootTree.logException(exc);
    }

    public static void error(String str, Object... objArr) {
        rootTree.error(str, objArr);
    }

    public static void logThrowable(Throwable th, String str, Object... objArr) {
        rootTree.logThrowable(th, str, objArr);
    }
}
