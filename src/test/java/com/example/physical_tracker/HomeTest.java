/*
 * Checks home's expandable exercise list: which exercises each profile category sees, and which
 * exercise a tapped row opens. group collapses all four groups before expanding one, because a
 * group left open by an earlier call would add its rows to texts(). The test without a stored user
 * picks a category on the welcome page. The others store a user and pass that page with next.
 */
package com.example.physical_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;

import java.util.List;

import app.quiz.model.ProfileCategory;

public class HomeTest extends AppTest {
    /** Texts shown with only this group of home's list expanded. */
    private List<String> group(int group) {
        ExpandableListView list = view(R.id.exercise_explist);
        for (int index = 0; index < 4; index++) {
            list.collapseGroup(index);
        }
        list.expandGroup(group);
        idle();
        return texts();
    }

    @Test
    public void categoryChoiceWithoutProfileOpensHomeWithItsList() {
        launch();
        click(R.id.next);

        // With no stored user, the choice is kept in ProfileCategory.defaultCategory, and the
        // senior list that follows has Gainage but not Pompes.
        click(R.id.profil_category_senior);

        assertEquals(R.id.nav_home, screen());
        assertEquals("Accueil", title().toString());
        assertEquals(ProfileCategory.SENIOR, ProfileCategory.defaultCategory);
        List<String> strength = group(2);
        assertTrue(strength.contains("Gainage"));
        assertFalse(strength.contains("Pompes"));
    }

    @Test
    public void homeListsEachCategoryAndTapOpensTutorial() {
        storeUser("Marie", ProfileCategory.ADULT, 1980, 0);
        launch();
        click(R.id.next);

        assertTrue(texts().containsAll(List.of("Questionnaires", "Endurance", "Force", "Souplesse")));
        assertTrue(group(0).containsAll(List.of("Habitudes alimentaires", "Questionnaire d'activité physique",
                "Quiz sport et santé", "Quiz de 5 minutes")));
        assertTrue(group(1).containsAll(List.of("Test de la marche", "3 minutes, puis le pouls")));
        assertTrue(group(2).containsAll(List.of("Pompes", "30 secondes", "Gainage", "Chronomètre libre")));
        assertTrue(group(3).containsAll(List.of("Flexion avant", "Sans chronomètre")));

        openExercise(2, 0);

        assertEquals(R.id.nav_tuto, screen());
        assertEquals("Pompes", title().toString());
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("Faites le plus de pompes")));
    }

    @Test
    public void hiddenExerciseShiftsRowsButEachRowKeepsItsExercise() {
        storeUser("Jean", ProfileCategory.SENIOR, 1950, 1);
        launch();
        click(R.id.next);

        List<String> strength = group(2);
        assertFalse(strength.contains("Pompes"));
        assertFalse(strength.contains("30 secondes"));
        assertTrue(strength.containsAll(List.of("Gainage", "Chronomètre libre")));

        // Both hidden rows are gone, so row 0 of the strength group is Gainage for a senior, while
        // it is Pompes for an adult in the test above; the tap opens Gainage's own tutorial.
        openExercise(2, 0);

        assertEquals("Gainage", title().toString());
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("En appui sur les avant-bras")));
    }
}
