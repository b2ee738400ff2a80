package app.ui.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Display Expandable list view to display the exercises list
 */
public class ExerciseListAdapter extends BaseExpandableListAdapter {
    /**
     * Group resources are found by name. Each key needs arrays "<key>_ex_keys", "<key>_exs" and
     * "<key>_helper_text", and a drawable "background_<key>". groupKeys and groupTitles are
     * matched by index.
     */
    public Context context;
    public String[] groupKeys;
    public String[] groupTitles;
    public HashMap<String, List<String>> childrenByGroup;


    /**
     * Constructor
     * @param context context
     * @param keys exercise categories key
     * @param titles exercise categories name
     * @param toRemove exercises key to remove
     */
    public ExerciseListAdapter(Context context, String[] keys, String[] titles, String[] toRemove) {
        this.context = context;
        this.childrenByGroup = new HashMap<>();

        this.groupKeys = keys;
        this.groupTitles = titles;

        for (String group : groupKeys) {
            // getIdentifier returns 0 when no array has this name, and getStringArray(0) then
            // throws Resources.NotFoundException.
            int id = context.getResources().getIdentifier(group + "_ex_keys", "array", context.getPackageName());
            // The keys are copied into an ArrayList because the list from Arrays.asList is
            // fixed-size, and remove on it would throw UnsupportedOperationException.
            ArrayList<String> exercisesKeys = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(id)));

            for (String excludeKey : toRemove) {
                // Removes only the first match. Keys not in this group are ignored.
                exercisesKeys.remove(excludeKey);
            }

            childrenByGroup.put(group, exercisesKeys);
        }
    }

    /**
     * Get child (exercise key) at position
     * @param groupPos position of the expandable group
     * @param childPos position of the child
     * @return object corresponding to the exercise key
     */
    @Override
    public Object getChild(int groupPos, int childPos) {
        return this.childrenByGroup.get(this.groupKeys[groupPos]).get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // Child ids are the child's position inside its group.
        return childPos;
    }

    /**
     * Get number of element for expandable list group
     * @param groupPos position of the group
     * @return number of element in group
     */
    @Override
    public int getChildrenCount(int groupPos) {
        return this.childrenByGroup.get(this.groupKeys[groupPos]).size();
    }

    /**
     * Get group key
     * @param groupPos group
     * @return object corresponding to group
     */
    @Override
    public Object getGroup(int groupPos) {
        return this.groupKeys[groupPos];
    }

    /**
     * Get number of groups
     * @return int number of groups
     */
    @Override
    public int getGroupCount() {
        // Counts map entries, so a key repeated in groupKeys is counted only once.
        return this.childrenByGroup.size();
    }

    @Override
    public long getGroupId(int groupPos) {
        return groupPos;
    }

    /**
     * Get view for groups item (group header)
     * @param pos position of the group item
     * @param isExpanded is group expanded
     * @param existingView view
     * @param parent parent viewgroup
     * @return the view corresponding to group header
     */
    @Override
    public View getGroupView(int pos, boolean isExpanded, View existingView, ViewGroup parent) {
        View view = existingView;

        //If unavailable, inflate view
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.exercise_header, null);
        }

        TextView title = view.findViewById(R.id.header_title);
        ImageView background = view.findViewById(R.id.header_background);
        title.setText(this.groupTitles[pos]);

        // A drawable named "background_<key>" must exist for every group.
        int idRes = context.getResources().getIdentifier(new StringBuilder("background_").append(this.groupKeys[pos]).toString(), "drawable", context.getPackageName());
        background.setImageDrawable(context.getDrawable(idRes));

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }


    /**
     * Get view for children item
     * @param groupPos group index
     * @param childPos position on the child
     * @param isLastChild is last item of list
     * @param existingView existing view
     * @param parent parent viewgroup
     * @return view corresponding to child item
     */
    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild, View existingView, ViewGroup parent) {
        View view = existingView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.exercise_item, null);
        }

        String exerciseKey = (String) getChild(groupPos, childPos);

        // Titles and helper texts are indexed by the exercise's position in the full, unfiltered
        // key array, not by childPos. Example: keys [a,b,c] with b removed gives childPos 1 → c →
        // index 2.
        int idKeys = context.getResources().getIdentifier(groupKeys[groupPos] + "_ex_keys", "array", context.getPackageName());
        ArrayList<String> keys = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(idKeys)));
        int id = keys.indexOf(exerciseKey);

        TextView item = view.findViewById(R.id.item_title);
        int idTitles = context.getResources().getIdentifier(new StringBuilder().append(groupKeys[groupPos]).append("_exs").toString(), "array", context.getPackageName());
        // The "_exs" and "_helper_text" arrays must run parallel to "_ex_keys".
        item.setText(context.getResources().getStringArray(idTitles)[id]);

        TextView infoText = view.findViewById(R.id.item_info_text);
        int idHelper = context.getResources().getIdentifier(new StringBuilder().append(groupKeys[groupPos]).append("_helper_text").toString(), "array", context.getPackageName());
        infoText.setText(context.getResources().getStringArray(idHelper)[id]);

        return view;
    }
}
