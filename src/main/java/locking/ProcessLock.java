package locking;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/** A file lock that keeps the app's processes from changing the installation at the same time. */
public final class ProcessLock {
    private final FileChannel channel;
    private final FileLock lock;

    private ProcessLock(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    /** Waits for the lock; null if the lock file can't be used. */
    public static ProcessLock acquire(Context context) {
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            // lock() blocks until no other process holds the file, and the channel stays open as
            // long as the lock is held.
            return new ProcessLock(channel, channel.lock());
        } catch (IOException | Error e) {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
