package b.n;

import androidx.lifecycle.LiveData;

/**
 * Stand-in for AndroidX's MutableLiveData under its short name: i sets the value and tells the
 * live observers.
 */
public class n<T> extends LiveData<T> {
    public void i(T value) {
        setValue(value);
    }
}
