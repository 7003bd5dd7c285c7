package app.base.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background threads: one for database work, a small pool for sockets. */
public final class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);

    private AppExecutors() {}

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor io() {
        return io;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
