/*
 * Runs one of two kinds of background housekeeping, chosen by which constructor built the task.
 * Kind 0 trims a StreamHolder and rebuilds its journal under the holder's lock. Kind 1 sends a
 * ping on a ConnectionHolder's writer and fails the connection if the write throws.
 */
package cache;

import java.io.Closeable;
import java.io.IOException;

import app.ui.HomeScreenKt;

import fs.Task;

import js.ConnectionHolder;

import qs.BlackholeSink;

public final class CleanupTask extends Task {
    /**
     * 0 for a StreamHolder target, 1 for a ConnectionHolder; runOnce casts target according to
     * this value.
     */
    public final int kind;
    public final Closeable target;

    public CleanupTask(StreamHolder streamHolder, String str) {
        super(str, true);
        this.kind = 0;
        this.target = streamHolder;
    }

    public CleanupTask(String str, ConnectionHolder connectionHolder) {
        super(str, true);
        this.kind = 1;
        this.target = connectionHolder;
    }

    @Override // fs.Task
    public final long runOnce() {
        switch (this.kind) {
            case 0:
                StreamHolder streamHolder = (StreamHolder) this.target;
                // Holding the holder's monitor keeps these checks and updates atomic with respect
                // to other code that locks the same holder.
                synchronized (streamHolder) {
                    // An uninitialized or closed holder is left untouched.
                    if (streamHolder.initialized) {
                        if (streamHolder.closed) {
                            return -1L;
                        }
                        try {
                            // A trim failure only sets a flag, so the journal rebuild is still
                            // attempted.
                            streamHolder.trimToSize();
                        } catch (IOException e) {
                            streamHolder.trimFailed = true;
                        }
                        try {
                            if (streamHolder.journalRebuildRequired()) {
                                streamHolder.rebuildJournal();
                                // The counter is reset only after a successful rebuild.
                                streamHolder.redundantOpCount = 0;
                            }
                        } catch (IOException e2) {
                            streamHolder.rebuildFailed = true;
                            // After a failed rebuild, later journal writes go to a buffered
                            // BlackholeSink instead of the failed writer.
                            streamHolder.journalWriter = HomeScreenKt.buffer(new BlackholeSink());
                        }
                        return -1L;
                    }
                    return -1L;
                }
            default:
                ConnectionHolder connection = (ConnectionHolder) this.target;
                try {
                    connection.writer.ping(false, 2, 0);
                    return -1L;
                } catch (IOException e3) {
                    // Write errors are handed to the connection rather than thrown from the task.
                    connection.failConnection(e3);
                    return -1L;
                }
        }
    }
}
