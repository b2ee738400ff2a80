/*
 * Chooses the navigation destination for creating or editing a profile and navigates there, first
 * adding the isProfileCreation flag to the arguments.
 */
package app.ui.profile;

import android.app.Activity;
import android.os.Bundle;

import androidx.navigation.NavController;

import app.quiz.model.ProfileCategory;

import com.dynseo.physical_tracker.R;

import java.util.HashMap;

/**
 * A utility class to navigate to the fragments for creating or editing
 * a specific profile category
 */
public class ProfileNavigator {

    /**
     * Both maps are static and start empty, so entries must be put in before a category is looked
     * up.
     */
    public static HashMap<ProfileCategory, Integer> profileCreationDestinations = new HashMap<>();
    public static HashMap<ProfileCategory, Integer> profileEditDestinations = new HashMap<>();

    public static void navigateToProfileCreation(Activity activity, Bundle arguments) {
        navigateToCategory(activity, arguments, true, null);
    }

    public static void navigateToCategory(Activity activity, Bundle arguments,
                                           boolean isProfileCreation, ProfileCategory profileCategory) {
        // A null bundle is replaced so that the flag can always be stored; a bundle from the
        // caller is written to directly.
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("isProfileCreation", isProfileCreation);
        NavController navController = b.h.b.g.s(activity, R.id.nav_host_fragment);
        int destination;
        if (isProfileCreation) {
            // Creation without a category, as from navigateToProfileCreation, goes to
            // nav_profile_category.
            if (profileCategory == null) {
                destination = R.id.nav_profile_category;
            } else {
                destination = profileCreationDestinations.get(profileCategory);
            }
        } else {
            // editing a specific type
            destination = profileEditDestinations.get(profileCategory);
        }
        navController.navigate(destination, arguments, null);
    }
}
