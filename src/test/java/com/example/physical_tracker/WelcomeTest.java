/*
 * Checks where the welcome page's next button leads: to the category choice when no user is
 * stored, and home otherwise.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dynseo.physical_tracker.R;

import org.junit.Test;

import app.quiz.model.ProfileCategory;

public class WelcomeTest extends AppTest {
    @Test
    public void nextLeadsToCategoryChoiceWithoutUser() {
        launch();
        assertEquals(R.id.nav_welcome_page, screen());
        assertTrue(texts().contains("Commencer"));

        click(R.id.next);

        assertEquals(R.id.nav_profile_category, screen());
        assertTrue(view(R.id.profil_category_adult).isShown());
    }

    @Test
    public void nextLeadsHomeWithUser() {
        storeUser("Marie", ProfileCategory.SENIOR, 1950, 1);
        launch();

        click(R.id.next);

        assertEquals(R.id.nav_home, screen());
        assertEquals("Accueil", title().toString());
        // Reaching home with a stored senior user also sets the shared default category to SENIOR.
        assertEquals(ProfileCategory.SENIOR, ProfileCategory.defaultCategory);
    }
}
