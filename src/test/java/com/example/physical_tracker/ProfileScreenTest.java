/*
 * Tests of the profile screen, reached from the drawer entry "Mon profil". They cover switching
 * the current user through the profile list dialog, and editing a profile, checking what is sent
 * to the test server: a BMI entry when height or weight change, and a "status" entry when the
 * domain or school fields change. They also cover removing profiles until profile creation is
 * offered again. Posts run one after another on AsyncTask's serial executor, so tests call
 * drainPosts before reading server.entries, or use posted with the expected count.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

public class ProfileScreenTest extends AppTest {
    /**
     * Opens the app, leaves the first screen, goes up to the drawer and taps "Mon profil", then
     * asserts that the profile screen is shown.
     */
    private void openProfile() {
        launch();
        click(R.id.next);
        up();
        tap("Mon profil");
        assertEquals(R.id.nav_profile, screen());
    }

    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits until the posts started so far are answered (they run one after another). */
    private void drainPosts() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A task queued on the same serial executor runs only after every earlier post has
        // finished. The five-second wait makes a stuck post fail the test instead of hanging it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void modifyWeight(String weight) {
        click(R.id.button_modify_profile);
        type(R.id.weight_text, weight);
        click(R.id.submit);
    }

    private UserStore store() {
        return UserStore.getInstance(activity);
    }

    @Test
    public void switchMakesTheChosenUserCurrent() {
        storeUser("Anne", ProfileCategory.ADULT, 1980, 2);
        storeUser("Marc", ProfileCategory.SENIOR, 1950, 1);
        openProfile();
        assertEquals("Marc", shown(R.id.id_desc));

        click(R.id.button_change_profile);
        AlertDialog list = dialog();
        // The list shows each stored username and then the add entry, which sits at index 2 when
        // there are two users.
        assertEquals("Ajouter un profil", list.getListView().getAdapter().getItem(2).toString());
        shadowOf(list).clickOnItem(0);
        idle();

        assertEquals(R.id.nav_profile, screen());
        assertEquals("Anne", shown(R.id.id_desc));
        assertEquals("Anne", store().currentUser.username);
        // Switching to an adult user also makes ADULT the default category.
        assertEquals(ProfileCategory.ADULT, ProfileCategory.defaultCategory);
        click(R.id.button_change_profile);
        // Choosing the add entry and then the student tag leads to the student login screen.
        shadowOf(dialog()).clickOnItem(2);
        idle();
        tapTag("STUDENT");
        assertEquals(R.id.nav_login_student, screen());
    }

    @Test
    public void newHeightAndWeightArePostedAsBmi() throws Exception {
        // storeUser returns the stored user, so its id can be set before the screen opens.
        storeUser("Anne", ProfileCategory.ADULT, 1980, 2).userId = "CODE1";
        openProfile();
        click(R.id.button_modify_profile);
        assertEquals(R.id.nav_modify_adult, screen());

        type(R.id.height_text, "180");
        type(R.id.weight_text, "75");
        click(R.id.submit);

        assertEquals(R.id.nav_profile, screen());
        assertEquals("180cm", shown(R.id.height_text));
        drainPosts();
        List<Map<String, String>> entries = server.entries("CODE1");
        assertEquals(1, entries.size());
        // The BMI is posted under quiz id "533", with height as input_data1 and weight as
        // input_data2.
        assertEquals("533", entries.get(0).get("idQuiz"));
        assertEquals("BMI", entries.get(0).get("input_test"));
        assertEquals("180", entries.get(0).get("input_data1"));
        assertEquals("75", entries.get(0).get("input_data2"));
    }

    @Test
    public void unchangedDomainPostsOnlyTheBmi() throws Exception {
        QuizUser student = storeUser("Zoé", ProfileCategory.STUDENT, 2003, 2);
        student.userId = "CODE3";
        student.domain = "SANT";
        openProfile();

        // Only the weight changes here, and the domain stays "SANT", so the single post is the
        // BMI.
        modifyWeight("50");

        drainPosts();
        List<String> posts = new ArrayList<>();
        for (Map<String, String> entry : server.entries("CODE3")) {
            posts.add(entry.get("input_test"));
        }
        assertEquals(Arrays.asList("BMI"), posts);
    }

    @Test
    public void domainChangedToAnotherSituationIsPostedAsStatus() throws Exception {
        QuizUser student = storeUser("Zoé", ProfileCategory.STUDENT, 2003, 2);
        student.userId = "CODE4";
        student.domain = "SANT";
        openProfile();
        click(R.id.button_modify_profile);

        // Choosing another situation clears the domain to "". One status entry is posted, carrying
        // 'E' and the typed text, and no BMI because height and weight are unchanged.
        click(R.id.other_status);
        type(R.id.other_status_field, "Salariée");
        click(R.id.submit);

        assertEquals("", store().currentUser.domain);
        drainPosts();
        List<Map<String, String>> entries = server.entries("CODE4");
        assertEquals(1, entries.size());
        assertEquals("status", entries.get(0).get("input_test"));
        assertEquals("E", entries.get(0).get("input_data1"));
        assertEquals("Salariée", entries.get(0).get("input_data2"));
    }

    @Test
    public void changedSchoolFieldsArePostedAsStatus() throws Exception {
        QuizUser pupil = storeUser("Léa", ProfileCategory.SCHOOLCHILD, 2010, 2);
        pupil.userId = "CODE2";
        pupil.grade = "6e";
        pupil.department = "75001";
        pupil.sportAssociationNumber = "UNSS:12345";
        pupil.establishmentName = "Collège Jaurès";
        pupil.establishmentNumber = "";
        openProfile();
        click(R.id.button_modify_profile);
        // The edit form shows the association number without its "UNSS:" prefix.
        assertEquals("12345", shown(R.id.sport_association_5_digits_field));

        type(R.id.postcode_field, "69001");
        click(R.id.submit);

        assertEquals(R.id.nav_profile, screen());
        Map<String, String> entry = posted("CODE2", 1).get(0);
        assertEquals("status", entry.get("input_test"));
        assertEquals("U", entry.get("input_data1"));
        // The status entry carries, in order: association number, postcode, establishment number,
        // establishment name, consent flag and grade.
        assertEquals(Arrays.asList("UNSS:12345", "69001", "", "Collège Jaurès", "true", "6e"),
                Arrays.asList(entry.get("input_data2"), entry.get("input_data3"), entry.get("input_data4"),
                        entry.get("input_data5"), entry.get("input_data6"), entry.get("input_data7")));

        click(R.id.button_modify_profile);
        // Switching to self evaluation posts a second status entry whose postcode field is empty.
        click(R.id.self_eval);
        click(R.id.submit);
        assertEquals("", posted("CODE2", 2).get(1).get("input_data3"));
        click(R.id.button_modify_profile);
        // Choosing the second option of the second consent group posts the consent flag as
        // "false".
        consent(1).check(1);
        click(R.id.submit);
        assertEquals("false", posted("CODE2", 3).get(2).get("input_data6"));
    }

    @Test
    public void removeFallsBackThenLeadsToProfileCreation() {
        storeUser("Anne", ProfileCategory.ADULT, 1980, 2);
        storeUser("Marc", ProfileCategory.SENIOR, 1950, 1);
        openProfile();

        click(R.id.button_remove_profile);
        // Removing the current user makes the remaining user current and drops the removed name
        // from the saved users_data.
        pressDialog(AlertDialog.BUTTON_POSITIVE);

        assertEquals(R.id.nav_profile, screen());
        assertEquals("Anne", shown(R.id.id_desc));
        assertEquals(Arrays.asList("Anne"), store().usernames);
        assertFalse(activity.getSharedPreferences("Preferences", 0).getString("users_data", "").contains("Marc"));
        click(R.id.button_remove_profile);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        // Removing the last profile opens the category chooser. The drawer then offers login and
        // hides the profile entry.
        assertEquals(R.id.nav_profile_category, screen());
        assertTrue(store().usernames.isEmpty());
        NavigationView drawer = view(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_login).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.nav_profile).isVisible());
        tapTag("ADULT");
        assertEquals(R.id.nav_login_adult, screen());
        back();
        // Two back presses leave the login screen and the category chooser and reach home.
        back();
        assertEquals(R.id.nav_home, screen());
    }
}
