package app.lib.event.core.bus;

import android.app.Application;

/**
 * The base screens' hook on the event bus. It does not register on EventBus.getDefault():
 * screens with @Subscribe methods register themselves, EventBus refuses a second registration
 * and throws for a class without @Subscribe, and the base screens never unregister.
 */
public final class EventHelper {

    private static final EventHelper INSTANCE = new EventHelper();

    private EventHelper() {}

    public static void init(Application application) {
    }

    public static EventHelper getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
    }
}
