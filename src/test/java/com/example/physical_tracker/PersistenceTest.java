/*
 * Checks that users saved in the users_data preference are read back when the app starts again,
 * including a record without a category or an id. restart clears UserStore.instance and the
 * default category, so the next UserStore.getInstance reads the preferences instead of reusing the
 * object the test wrote. It then launches and passes the welcome page.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

public class PersistenceTest extends AppTest {
    /** Starts the app again, as after it was closed: the store is read back from preferences. */
    private void restart() {
        UserStore.instance = null;
        ProfileCategory.defaultCategory = null;
        launch();
        click(R.id.next);
    }

    private void openProfile() {
        up();
        tap("Mon profil");
    }

    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String saved() {
        return activity.getSharedPreferences("Preferences", 0).getString("users_data", "");
    }

    @Test
    public void createdProfileIsReadBackAfterRestart() {
        storeUser("Marie", ProfileCategory.SENIOR, 1950, 1);
        launch();
        click(R.id.next);
        openProfile();
        click(R.id.button_change_profile);
        // The change dialog lists stored users, then the add entry; with one user, position 1 is
        // the add entry, which opens profile creation.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        tapTag("STUDENT");
        type(R.id.surname_text, "Leroy");
        type(R.id.name_text, "Zoé");
        type(R.id.birth_year_text, "2003");
        type(R.id.height_text, "165");
        type(R.id.weight_text, "55");
        ((Spinner) view(R.id.domain_spinner)).setSelection(3);
        idle();
        click(R.id.submit);
        // The id the store gave the new user is kept, to check that the same user is current after
        // the restart.
        String code = UserStore.getInstance(activity).currentUser.userId;

        restart();

        assertEquals(R.id.nav_home, screen());
        assertEquals(ProfileCategory.STUDENT, ProfileCategory.defaultCategory);
        assertEquals(code, UserStore.getInstance(activity).currentUser.userId);
        openProfile();
        // The display name is surname then name with no space, and the change list keeps users in
        // creation order.
        assertEquals("LeroyZoé", shown(R.id.id_desc));
        assertEquals("2003", shown(R.id.birth_year_text));
        assertEquals("165cm", shown(R.id.height_text));
        assertEquals("Sciences", shown(R.id.domain_text));
        click(R.id.button_change_profile);
        ListAdapter names = dialog().getListView().getAdapter();
        assertEquals("Marie", names.getItem(0));
        assertEquals("LeroyZoé", names.getItem(1));
    }

    @Test
    public void oldRecordWithoutCategoryIsReadAsASenior() {
        // A record with no profile_category and no user id, whose department holds a name with a
        // number in parentheses.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit().putString("users_data",
                "{\"users\":[{\"username\":\"Jean\",\"birthyear\":1950,\"height\":180,\"weight\":80,\"sex\":1,"
                        + "\"status\":65,\"description\":\"\",\"department\":\"Paris (75)\"}],\"current_user\":\"\"}").commit();

        restart();

        ExpandableListView list = view(R.id.exercise_explist);
        list.expandGroup(2);
        idle();
        assertTrue(texts().contains("Gainage"));
        assertFalse(texts().contains("Pompes"));
        openProfile();
        assertEquals("Jean", shown(R.id.id_desc));
        assertEquals("Homme", shown(R.id.sex_text));
        QuizUser jean = UserStore.getInstance(activity).currentUser;
        // With no stored id, the user's id falls back to its username, and data transfer is
        // refused.
        assertEquals("Jean", jean.userId);
        assertFalse(jean.authorizeDataTransfer);
        click(R.id.button_change_profile);
        // Choosing the user saves the store and rewrites the record: it gains SENIOR as its
        // category, its status goes from 65 to 82, and the department keeps only 75.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        assertTrue(saved(), saved().contains("\"profile_category\":\"SENIOR\""));
        assertTrue(saved(), saved().contains("\"status\":82"));
        assertTrue(saved(), saved().contains("\"department\":\"75\""));
    }
}
