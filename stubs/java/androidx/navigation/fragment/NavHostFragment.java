package androidx.navigation.fragment;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import org.xmlpull.v1.XmlPullParser;

import b.q.j;
import b.q.k;

import com.dynseo.physical_tracker.R;

/**
 * Stand-in for AndroidX's NavHostFragment (androidx.navigation.fragment): reads the app:navGraph
 * XML, makes the NavController (found from its view), shows the start destination in its container
 * and pops the back stack on back while it holds more than one entry. Its saved state keeps the back
 * stack, so that a recreated activity shows the same screen.
 */
public class NavHostFragment extends Fragment {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String APP = "http://schemas.android.com/apk/res-auto";

    private static final String STACK = "nav:stack";

    private int graphId;
    private NavController controller;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        graphId = attrs.getAttributeResourceValue(APP, "navGraph", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.nav_host_fragment_container);
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        k graph = readGraph();
        controller = new NavController(getActivity(), getChildFragmentManager(), content.getId(), graph);
        root.setTag(controller);
        if (savedInstanceState != null) {
            controller.restoreState(savedInstanceState.getBundle(STACK));
        }

        final OnBackPressedCallback popCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                controller.h();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), popCallback);
        controller.a(new NavController.b_2() {
            @Override
            public void a(NavController navController, j destination, Bundle arguments) {
                popCallback.setEnabled(navController.e() > 1);
            }
        });
        if (savedInstanceState == null) {
            controller.navigate(graph.k, null, null);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(STACK, controller.saveState());
    }

    private k readGraph() {
        k graph = null;
        j current = null;
        // Without an app:navGraph attribute graphId stays 0, so getXml fails and this stub throws
        // IllegalStateException, while AndroidX's NavHostFragment just starts with no graph.
        try (XmlResourceParser parser = getResources().getXml(graphId)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                int id = parser.getAttributeResourceValue(ANDROID, "id", 0);
                switch (parser.getName()) {
                    // A nested navigation element replaces the whole graph here rather than
                    // becoming a child graph as in AndroidX, and argument, deep-link and other
                    // elements fall to the default branch and are ignored.
                    case "navigation":
                        graph = new k(id, label(parser));
                        graph.k = parser.getAttributeResourceValue(APP, "startDestination", 0);
                        break;
                    case "fragment":
                        current = new j(id, label(parser), parser.getAttributeValue(ANDROID, "name"));
                        graph.add(current);
                        break;
                    case "action":
                        // An action right under the graph is global; one inside a destination is its own.
                        j source = parser.getDepth() == 2 ? graph : current;
                        source.actions.put(id, parser.getAttributeResourceValue(APP, "destination", 0));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the navigation graph", e);
        }
        return graph;
    }

    private CharSequence label(XmlResourceParser parser) {
        int labelId = parser.getAttributeResourceValue(ANDROID, "label", 0);
        return labelId != 0 ? getString(labelId) : parser.getAttributeValue(ANDROID, "label");
    }
}
