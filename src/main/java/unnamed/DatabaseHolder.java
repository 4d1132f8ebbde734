/*
 * Creates one store per holder on first access from a Context and returns that same store on later
 * calls. The factory and the file producer receive the application context rather than the
 * caller's. The factory's list is wrapped in a single migration task before the store core is
 * built.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DatabaseHolder implements ContextDelegate {
    public final String name;
    public final TaskScope settings;
    public volatile StoreHandle cachedInstance;
    public final Function1 factory;
    public final Object lock;

    public DatabaseHolder(String name, Function1 constructor, TaskScope settings) {
        this.name = name;
        this.factory = constructor;
        this.settings = settings;
        this.lock = new Object();
    }

    /**
     * Uses double-checked locking. The volatile field is read without the lock, and only while it
     * is still null does the lock guard a second check, so concurrent first calls build the store
     * once.
     */
    @Override
    public final Object get(Object obj, PropertyRef property) {
        Context c = (Context) obj;
        StoreHandle instance = this.cachedInstance;
        if (instance == null) {
            StoreHandle created;
            synchronized (this.lock) {
                if (this.cachedInstance == null) {
                    Context applicationContext = c.getApplicationContext();
                    // The factory must return a List, which becomes the input of the migration
                    // task below.
                    List produced = (List) this.factory.invoke(applicationContext);
                    FileProducer fileProducer = new FileProducer(applicationContext, this);
                    LocalStorage storage = new LocalStorage(new FileProducer(1, fileProducer));
                    IndexedAction handler = new IndexedAction(23);
                    List tasks = ListFactory.single(new MigrationTask(produced, null, 5));
                    StoreCore store = new StoreCore(storage, tasks, handler, this.settings);
                    // the store is wrapped twice before it is cached
                    this.cachedInstance = new StoreHandle(new StoreHandle(store));
                }
                // Read under the lock, so a thread that lost the race returns the store that the
                // winning thread built.
                created = this.cachedInstance;
            }
            return created;
        }
        return instance;
    }
}
