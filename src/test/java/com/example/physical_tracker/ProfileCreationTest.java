/*
 * Fills each category's profile form, submits it, and checks the current user and the first entry
 * the quiz server kept for it. openProfileForm reaches the form from the drawer, and fillProfile
 * types the shared fields with height 170 and weight 65. posted polls the server until the entry
 * it waits for has arrived, or it stops after its last attempt.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.dynseo.physical_tracker.R;

import org.junit.Test;

import java.util.Map;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.QuizUser;

public class ProfileCreationTest extends AppTest {
    private QuizUser user() {
        return UserStore.getInstance(activity).currentUser;
    }

    @Test
    public void adultProfileTakesTheServerCodeAsId() throws Exception {
        openProfileForm("ADULT");
        assertEquals(R.id.nav_login_adult, screen());
        fillProfile("Durand", "Paul", "1980");

        click(R.id.submit);

        assertEquals(R.id.nav_home, screen());
        // The username joins surname and name; the server entry is looked up under userId.
        assertEquals("DurandPaul", user().username);
        Map<String, String> entry = posted(user().userId, 1).get(0);
        assertEquals("532", entry.get("idQuiz"));
        assertEquals("P", entry.get("input_status"));
        assertEquals("1980", entry.get("input_birthyear"));
        assertEquals("170", entry.get("input_height"));
        assertEquals("65", entry.get("input_weight"));
        assertEquals("2", entry.get("input_sex"));
        assertEquals("Personnel du Campus Exemple", entry.get("input_whoAreYou"));
        up();
        assertTrue(texts().contains("Mon profil"));
        assertFalse(texts().contains("Créer un profil"));
    }

    @Test
    public void seniorCreatedFromAnExerciseStartsIt() throws Exception {
        launch();
        click(R.id.next);
        // With no stored user, the launch dialog offers creation; for a senior, strength row 0 is
        // Gainage, which the new profile then starts.
        tapTag("SENIOR");
        launchExercise(2, 0);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.id.nav_profile_category, screen());
        tapTag("SENIOR");
        fillProfile("Petit", "Jean", "1950");
        // With this description filled in, the senior's status is R and whoAreYou carries the
        // text.
        type(R.id.other_desc_text, "Retraité");

        click(R.id.submit);

        assertEquals(R.id.nav_chrono, screen());
        assertEquals("Gainage", title().toString());
        assertEquals("plank", ((Exercise) shownFragment().getArguments().getParcelable("EX")).key);
        assertEquals('R', user().status);
        assertEquals("R", posted(user().userId, 1).get(0).get("input_status"));
        assertEquals("Retraité", posted(user().userId, 1).get(0).get("input_whoAreYou"));
    }

    @Test
    public void studentMustChooseADomain() throws Exception {
        openProfileForm("STUDENT");
        fillProfile("Leroy", "Zoé", "2003");
        // Submit stays disabled until a domain is chosen. Switching to the other status and back
        // leaves status E, and whoAreYou is posted empty despite the typed text.
        assertFalse(view(R.id.submit).isEnabled());
        click(R.id.other_status);
        type(R.id.other_status_field, "Salariée");
        click(R.id.first_status);

        ((Spinner) view(R.id.domain_spinner)).setSelection(2);
        idle();
        // Domain position 2 enables submit, and the domain is stored and posted as SANT.
        assertTrue(view(R.id.submit).isEnabled());
        click(R.id.submit);

        assertEquals(R.id.nav_home, screen());
        assertEquals("SANT", user().domain);
        Map<String, String> entry = posted(user().userId, 1).get(0);
        assertEquals("E", entry.get("input_status"));
        assertEquals("SANT", entry.get("input_domainOfStudy"));
        assertEquals("", entry.get("input_whoAreYou"));
    }

    @Test
    public void schoolchildRefusingTransferKeepsItsNameAsId() {
        openProfileForm("SCHOOLCHILD");
        fillProfile("Martin", "Léa", "2012");
        click(R.id.self_eval);
        assertFalse(view(R.id.submit).isEnabled());
        consent(0).check(1);
        // After self_eval, answering only the transfer section keeps submit disabled; both consent
        // sections must be answered.
        assertFalse(view(R.id.submit).isEnabled());
        // Answer 1 of section 0 refuses data transfer and answer 0 of section 1 accepts data
        // processing, as the last assertions show.
        consent(1).check(0);
        idle();

        click(R.id.submit);

        assertEquals(R.id.nav_home, screen());
        // With transfer refused, the id stays surname plus name.
        assertEquals("MartinLéa", user().userId);
        assertFalse(user().authorizeDataTransfer);
        assertTrue(user().authorizeDataProcessing);
    }
}
