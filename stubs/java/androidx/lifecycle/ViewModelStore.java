package androidx.lifecycle;

import java.util.HashMap;

import b.n.t;

/**
 * Stand-in for AndroidX's ViewModelStore (androidx.lifecycle): the view models of one owner, one
 * per class.
 */
public class ViewModelStore {
    final HashMap<String, t> models = new HashMap<>();
}
