package b.h.b;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX's TaskStackBuilder under its short name: the intents to start as a new
 * task, in order.
 */
public final class i {
    /** The intents. */
    public final ArrayList<Intent> b_4 = new ArrayList<>();
    private final Context context;

    public i(Context context) {
        this.context = context;
    }

    /** Adds an intent. */
    public i a(Intent intent) {
        b_4.add(intent);
        return this;
    }

    /** Starts the intents as a new task. */
    public void c() {
        if (b_4.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intents = b_4.toArray(new Intent[0]);
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        context.startActivities(intents);
    }
}
