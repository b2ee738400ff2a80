/*
 * Renders the app's first screen once and reports on it. The server is started and its address
 * published as a system property before the activity is built. The screen is then laid out at a
 * fixed 1080×1920, its visible texts are printed, and its pixels are saved.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import quizserver.QuizServer;

/**
 * The start: opens the app as a user would, under Robolectric (its host here), with the quiz
 * server stand-in running and the quiz.server setting pointing at it; prints what the screen shows
 * and writes a PNG of it to target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        QuizServer server = QuizServer.start(0);
        // Set before the activity is built, so the address is in place for anything read at
        // launch.
        System.setProperty("quiz.server", server.url());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the tasks queued on the main looper so the first screen is settled before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // Explicit measure and layout give the views a known size, which drawing into the
            // same-sized bitmap needs.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);

            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println("Title: " + toolbar.getTitle() + (toolbar.isShown() ? "" : " (toolbar hidden on this screen)"));
            printTexts(screen);

            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory; a missing target folder makes the
            // stream throw.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/start.png");
        } finally {
            // Stopped in finally, so a failure above does not leave the server running.
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first, printing each shown, non-empty TextView in child order.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                printTexts(((ViewGroup) view).getChildAt(index));
            }
        }
    }
}
