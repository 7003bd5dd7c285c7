package app.base.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background threads: one for database work, one for socket writes (so they go out in order). */
public final class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final ExecutorService networkIO = Executors.newSingleThreadExecutor();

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
