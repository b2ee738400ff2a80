package androidx.lifecycle;

import b.n.t;
import b.n.u;

/**
 * Stand-in for AndroidX's ViewModelProvider (androidx.lifecycle): gives the store's model of a
 * class, made by the factory the first time.
 */
public class ViewModelProvider {
    private final ViewModelStore store;
    private final u factory;

    public ViewModelProvider(ViewModelStore store, u factory) {
        this.store = store;
        this.factory = factory;
    }

    public <T extends t> T get(Class<T> modelClass) {
        String key = modelClass.getName();
        t model = store.models.get(key);
        if (modelClass.isInstance(model)) {
            return modelClass.cast(model);
        }
        T created = factory.a(modelClass);
        store.models.put(key, created);
        return created;
    }
}
