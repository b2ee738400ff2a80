/*
 * Static helpers that join strings, scale a float, look up a resource id and log a fragment.
 * Several of them append to a caller's StringBuilder and return its whole content.
 */
package app.util;

import android.content.res.Resources;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.physical_tracker.ui.home.HomeFragment;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    public static float scaleValue(float value, float current, float range, float offset) {
        // Example: scaleValue(5, 2, 10, 1) = (5 - 2) * 10 + 1 = 31.
        return (value - current) * range + offset;
    }

    /**
     * Looks the name up in the package of homeFragment.getActivity(), so only this app's
     * resources are found. getIdentifier returns 0 when nothing matches.
     */
    public static int getResourceId(HomeFragment homeFragment, Resources resources, String name, String defType) {
        return resources.getIdentifier(name, defType,
                homeFragment.getActivity().getPackageName());
    }

    public static StringBuilder concatToBuilder(String s1, String s2, String s3) {
        // Returns the builder rather than a String so callers can keep appending, as QuizPostTask
        // does.
        StringBuilder sb = new StringBuilder();
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        return sb;
    }

    public static void logFragment(StringBuilder sb, Fragment fragment, String tag) {
        // The builder is changed in place, and the log line holds its earlier content followed by
        // the fragment.
        sb.append(fragment);
        Log.d(tag, sb.toString());
    }

    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.A());
        return sb.toString();
    }

    public static String concatInt(String result, int i) {
        // String concatenation turns i into its decimal text: ("n=", 3) gives "n=3".
        return result + i;
    }

    public static String concatFragment(String result, Fragment fragment, String level) {
        return result + fragment + level;
    }

    public static String concat(String s1, String s2) {
        return s1 + s2;
    }

    public static String concatThree(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    public static String appendTwo(StringBuilder sb, String s1, String s2) {
        // Changes sb in place and returns everything it holds, not just s1 and s2.
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser xpp, StringBuilder sb, String s1) {
        sb.append(xpp.getPositionDescription());
        sb.append(s1);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }
}
