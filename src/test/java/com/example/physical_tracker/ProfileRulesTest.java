/*
 * Robolectric tests drive the profile creation form through AppTest helpers and check several
 * things: the bounds on height, weight and birth year, the extra fields of the school evaluation,
 * refusal of a duplicate profile, a creation that fails while the test server is down and then
 * succeeds on retry, and how old JSON user records saved in the "Preferences" shared preferences
 * are read back. Most tests start from a form already filled with a valid surname, first name and
 * birth year, so a single edited field decides whether submit is enabled.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.dynseo.physical_tracker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import quizserver.QuizServer;

public class ProfileRulesTest extends AppTest {
    /**
     * Fills valid name and year data so the form starts valid; the first test relies on submit
     * being enabled straight away.
     */
    private void openForm(String tag) {
        openProfileForm(tag);
        fillProfile("Durand", "Paul", "1980");
    }

    /**
     * The submit button's enabled state is the test's measure of form validity after this one
     * edit.
     */
    private boolean submitWith(int field, String text) {
        type(field, text);
        return view(R.id.submit).isEnabled();
    }

    /** Focuses the field, then another one, as a user moving on does. */
    private CharSequence errorAfterLeaving(int field) {
        EditText text = view(field);
        text.requestFocus();
        // Focus must move to a different field, so the name field hands focus to the surname field
        // and every other field hands it to the name field. The error comes back null when the
        // field holds no error.
        view(field == R.id.name_text ? R.id.surname_text : R.id.name_text).requestFocus();
        return text.getError();
    }

    @Test
    public void heightAndWeightMustBeWithinBounds() {
        openForm("ADULT");
        assertTrue(view(R.id.submit).isEnabled());

        // The accepted height range is 31 to 249 inclusive. The value 30 fails, 31 and 249 pass,
        // and 250 and the empty string fail.
        assertFalse(submitWith(R.id.height_text, "30"));
        assertEquals("Taille invalide (entre 31 et 249 cm)", errorAfterLeaving(R.id.height_text));
        assertTrue(submitWith(R.id.height_text, "31"));
        assertTrue(submitWith(R.id.height_text, "249"));
        assertFalse(submitWith(R.id.height_text, "250"));
        assertFalse(submitWith(R.id.height_text, ""));
        // Height is set back to a valid value so that weight alone decides the submit state for
        // the checks that follow.
        type(R.id.height_text, "170");
        assertFalse(submitWith(R.id.weight_text, "10"));
        assertEquals("Poids invalide (entre 11 et 299 kg)", errorAfterLeaving(R.id.weight_text));
        assertTrue(submitWith(R.id.weight_text, "11"));
        assertTrue(submitWith(R.id.weight_text, "299"));
        assertFalse(submitWith(R.id.weight_text, "300"));
    }

    @Test
    public void birthYearHasFourDigitsAfter1920AndNotInTheFuture() {
        openForm("ADULT");
        // The current year is read at run time, so the last accepted birth year follows the clock.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The untouched valid year "1980" carries no error.
        assertNull(errorAfterLeaving(R.id.birth_year_text));

        assertFalse(submitWith(R.id.birth_year_text, "1920"));
        assertEquals("Année de naissance invalide (quatre chiffres, après 1920)", errorAfterLeaving(R.id.birth_year_text));
        assertTrue(submitWith(R.id.birth_year_text, "1921"));
        assertTrue(submitWith(R.id.birth_year_text, String.valueOf(year)));
        assertFalse(submitWith(R.id.birth_year_text, String.valueOf(year + 1)));
        // "980" has three digits and "01980" has five, so both fail the four-digit rule even
        // though their numeric value is accepted.
        assertFalse(submitWith(R.id.birth_year_text, "980"));
        assertFalse(submitWith(R.id.birth_year_text, "01980"));
        // A valid year is restored so that only the empty first name makes the form invalid.
        type(R.id.birth_year_text, "1980");
        assertFalse(submitWith(R.id.name_text, ""));
        assertEquals("Saisissez votre prénom", errorAfterLeaving(R.id.name_text));
    }

    @Test
    public void schoolEvaluationNeedsThePostcodeAndTheNumberOfTheGrade() throws Exception {
        openForm("SCHOOLCHILD");
        consent(0).check(0);
        consent(1).check(0);
        click(R.id.school_eval);
        // Choosing the school evaluation disables submit until its own fields are valid.
        assertFalse(view(R.id.submit).isEnabled());

        assertFalse(submitWith(R.id.postcode_field, "6900"));
        // A five-digit postcode still leaves submit disabled because the establishment number has
        // not been entered yet.
        assertFalse(submitWith(R.id.postcode_field, "69001"));
        // The establishment number must be seven digits followed by an uppercase letter. Six
        // digits fail, and so does a lowercase letter.
        assertFalse(submitWith(R.id.establishment_number_field, "123456A"));
        assertFalse(submitWith(R.id.establishment_number_field, "1234567a"));
        assertTrue(submitWith(R.id.establishment_number_field, "1234567A"));
        ((Spinner) view(R.id.grade_spinner)).setSelection(5);
        // After the grade spinner is moved to position 5, which the posted entry shows as "6e",
        // the sport association number becomes required and submit turns off again.
        idle();
        assertFalse(view(R.id.submit).isEnabled());
        assertFalse(submitWith(R.id.sport_association_5_digits_field, "1234"));
        assertTrue(submitWith(R.id.sport_association_5_digits_field, "12345"));
        click(R.id.submit);

        // posted waits for the given number of entries under the user's id. The postcode is sent
        // as input_department, and the association number gets the "UNSS:" prefix.
        Map<String, String> entry = posted(UserStore.getInstance(activity).currentUser.userId, 1).get(0);
        assertEquals("6e", entry.get("input_grade"));
        assertEquals("69001", entry.get("input_department"));
        assertEquals("UNSS:12345", entry.get("input_sport_association_number"));
    }

    @Test
    public void sameSurnameAndNameShowsADialogAndCreatesNothing() {
        // Stores an existing user whose username joins surname and first name, matching what the
        // form below will produce.
        storeUser("DurandPaul", ProfileCategory.ADULT, 1970, 1);
        launch();
        click(R.id.next);
        up();
        tap("Mon profil");
        click(R.id.button_change_profile);
        // With one stored user, item 1 of the profile list is the entry that adds a profile.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        tapTag("ADULT");
        fillProfile("Durand", "Paul", "1980");

        click(R.id.submit);

        // The dialog appears instead of a second profile: the screen stays on adult login and the
        // store still holds one user.
        assertEquals("Profil déjà existant", shadowOf(dialog()).getTitle().toString());
        assertEquals(R.id.nav_login_adult, screen());
        assertEquals(1, UserStore.getInstance(activity).users.size());
    }

    @Test
    public void serverDownFailsTheLoginAndARetryOnTheSameFormSucceeds() throws Exception {
        openForm("ADULT");
        // With the server stopped, the creation request cannot succeed.
        server.stop();

        click(R.id.submit);

        assertEquals("La création du profil a échoué.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.nav_login_adult, screen());
        assertTrue(UserStore.getInstance(activity).users.isEmpty());
        // After the failure nothing is kept, either in memory or in the saved users_data
        // preference.
        assertEquals("", activity.getSharedPreferences("Preferences", 0).getString("users_data", ""));

        // Port 0 lets the server pick a free port. Its new URL is published through the
        // "quiz.server" property so the app's next request reaches it, and the form keeps its
        // values, so the same submit is retried.
        server = QuizServer.start(0);
        System.setProperty("quiz.server", server.url());
        click(R.id.submit);

        assertEquals(R.id.nav_home, screen());
        UserStore store = UserStore.getInstance(activity);
        assertEquals(1, store.users.size());
        assertEquals("DurandPaul", store.currentUser.username);
        // Profile creation posts its first entry under quiz id "532".
        assertEquals("532", posted(store.currentUser.userId, 1).get(0).get("idQuiz"));
    }

    /**
     * Builds a user record in the stored JSON form, writing the status character as its integer
     * code.
     */
    private static String record(String name, int year, char status) {
        return "{\"username\":\"" + name + "\",\"birthyear\":" + year + ",\"height\":170,\"weight\":60,\"sex\":1,"
                + "\"status\":" + (int) status + ",\"description\":\"Cadre\",\"department\":\"Zone (12)\"}";
    }

    @Test
    public void oldRecordsTakeTheirCategoryFromTheStatus() {
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // Birth years are set relative to the current year so the record ages are exactly 60, 59,
        // 18 and 17.
        String[] records = {record("E", 2000, 'E'), record("A60", now - 60, 'A'), record("A59", now - 59, 'A'),
                record("A18", now - 18, 'A'), record("A17", now - 17, 'A'), record("U", 2012, 'U'), record("P", 1980, 'P')};
        // commit writes the preference synchronously, so the records exist before launch reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit()
                .putString("users_data", "{\"users\":[" + String.join(",", records) + "]}").commit();
        launch();

        UserStore store = UserStore.getInstance(activity);
        // Status 'A' is split by age: 60 gives SENIOR with status 'R', 59 and 18 give ADULT with
        // 'P', and 17 gives SCHOOLCHILD with 'U'. 'E' maps to STUDENT, 'U' to SCHOOLCHILD and 'P'
        // to ADULT.
        ProfileCategory[] categories = {ProfileCategory.STUDENT, ProfileCategory.SENIOR, ProfileCategory.ADULT,
                ProfileCategory.ADULT, ProfileCategory.SCHOOLCHILD, ProfileCategory.SCHOOLCHILD, ProfileCategory.ADULT};
        String statuses = "ERPPUUP";
        for (int index = 0; index < records.length; index++) {
            assertEquals(categories[index], store.users.get(index).profileCategory);
            assertEquals(statuses.charAt(index), store.users.get(index).status);
            // Every record's department "Zone (12)" is read back as "12".
            assertEquals("12", store.users.get(index).department);
        }
        assertEquals("Cadre", store.users.get(3).description);
        // The record stored with status 'P' gets a fixed description, while the 18-year-old turned
        // to 'P' keeps "Cadre".
        assertEquals("Personnel du Campus Exemple", store.users.get(6).description);
    }
}
