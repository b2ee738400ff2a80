package androidx.lifecycle;

import java.util.ArrayList;

import b.n.o;

/**
 * Stand-in for AndroidX's LiveData (androidx.lifecycle): a value that its observers receive while
 * their owner lives. A new observer gets the current value at once, if one was set.
 */
public class LiveData<T> {
    private final ArrayList<LifecycleOwner> owners = new ArrayList<>();
    private final ArrayList<o> observers = new ArrayList<>();
    private T value;
    private boolean valueSet;

    /** The current value, or null. */
    public T d() {
        return value;
    }

    public void observe(LifecycleOwner owner, o observer) {
        owners.add(owner);
        observers.add(observer);
        if (valueSet && owner.isAlive()) {
            observer.a(value);
        }
    }

    protected void setValue(T newValue) {
        value = newValue;
        valueSet = true;
        for (int index = 0; index < observers.size(); index++) {
            if (!owners.get(index).isAlive()) {
                owners.remove(index);
                observers.remove(index);
                index--;
            } else {
                observers.get(index).a(newValue);
            }
        }
    }
}
