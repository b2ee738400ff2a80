/*
 * Drives the statistics and advice screens from a stored user. openStats rewrites the current
 * user's weight, Ricci score and results before navigating to the stats, and row reads back how
 * one exercise is listed. Tests check the BMI figure, the band texts and colours, which scale box
 * is marked for a given result, age and sex, the redirect without a user, and the share intent.
 * The user field holds the object storeUser returned and is changed in place between openStats
 * calls.
 */
package com.example.physical_tracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynseo.physical_tracker.R;

import org.junit.Test;

import java.util.Calendar;

import app.quiz.model.Exercise;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;

public class StatsAdviceTest extends AppTest {
    /**
     * The five scale boxes of a row; box j must always have background COLORS[j], marked or not.
     */
    private static final int[] SCALE = {R.id.scale_0, R.id.scale_1, R.id.scale_2, R.id.scale_3, R.id.scale_4};
    private static final String[] COLORS = {"#E53935", "#FB8C00", "#FDD835", "#7CB342", "#2E7D32"};
    /**
     * Birth year of a 30-year-old, computed from the current year so the age band does not shift
     * over time.
     */
    private static final int AGE30 = Calendar.getInstance().get(Calendar.YEAR) - 30;

    private QuizUser user;

    /** Gives the current user this weight, Ricci score and results (key, value pairs), then opens the stats. */
    private void openStats(int weight, int ricci, Object... results) {
        // Results arrive as alternating key and Integer pairs, so an odd count or a wrong type
        // throws. Each Exercise also takes the key as its title, which lets row find it by key.
        user.weight = weight;
        user.ricciResult = ricci;
        user.results.clear();
        for (int index = 0; index < results.length; index += 2) {
            String key = (String) results[index];
            user.results.put(new Exercise(key, key, "", "", 0, -1), (Integer) results[index + 1]);
        }
        nav().navigate(R.id.nav_stats, null, null);
        idle();
    }

    private void start() {
        user = storeUser("Paul", ProfileCategory.ADULT, AGE30, 1);
        launch();
        click(R.id.next);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int color(int id) {
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    /** "list|result text|marked columns" of the stats row of this exercise. */
    private String row(String title) {
        int[] lists = {R.id.list_1, R.id.list_2, R.id.list_3};
        // Searches the three lists in order and stops at the first row whose title matches. For
        // example, pushups at 12 in list 2 with box 2 checked gives 2|12 pompes|2.
        for (int k = 0; k < lists.length; k++) {
            ViewGroup list = view(lists[k]);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (!((TextView) row.findViewById(R.id.ex_key)).getText().toString().equals(title)) continue;
                String marks = "";
                for (int j = 0; j < SCALE.length; j++) {
                    ImageView box = row.findViewById(SCALE[j]);
                    assertEquals(Color.parseColor(COLORS[j]), ((ColorDrawable) box.getBackground()).getColor());
                    if (box.getDrawable() != null) {
                        // Marked boxes must show the check icon, and their indices are appended in
                        // order.
                        assertEquals(R.drawable.ic_check, shadowOf(box.getDrawable()).getCreatedFromResId());
                        marks += j;
                    }
                }
                return (k + 1) + "|" + ((TextView) row.findViewById(R.id.result)).getText().toString().trim() + "|" + marks;
            }
        }
        fail("no row " + title);
        // Unreached, as fail throws; the return only meets the declared return type.
        return null;
    }

    @Test
    public void statsShowBmiRicciAndGradedRowsThenAdvice() {
        user = storeUser("Paul", ProfileCategory.ADULT, AGE30, 1);
        user.results.put(new Exercise("step", "Test de la marche", "", "", 180, 10), 100);
        user.results.put(new Exercise("pushups", "Pompes", "", "", 30, -1), 12);
        user.results.put(new Exercise("plank", "Gainage", "", "", 0, -1), 75);
        user.results.put(new Exercise("sit_reach", "Flexion avant", "", "", -1, -1), 2);
        launch();
        click(R.id.next);
        up();
        tap("Mes résultats");

        assertEquals(R.id.nav_stats, screen());
        // The BMI figures in these tests (16.3, 22.9 and 39.2 for weights 50, 70 and 120) all fit
        // a height of 1.75 m. For example, 70 / 3.0625 = 22.86, shown to one decimal as 22.9.
        assertEquals("22.9", text(R.id.stat_imc_text));
        assertEquals(Color.parseColor(COLORS[4]), color(R.id.stat_imc_color));
        // No Ricci score was set in this test, and the stats show the to-do text rather than a
        // number.
        assertEquals("À faire", text(R.id.stat_ricci_result_text));
        assertEquals("Force", text(R.id.list_header_2));
        assertEquals("1|100 bpm|3", row("Test de la marche"));
        assertEquals("2|12 pompes|2", row("Pompes"));
        assertEquals("2|01:15|3", row("Gainage"));
        // The stored spinner index 2 is shown as 3, the same shift as in what ResultTest posts.
        assertEquals("3|3|2", row("Flexion avant"));

        click(R.id.advice_button);
        assertEquals(R.id.nav_advice, screen());
        assertEquals("Corpulence normale", text(R.id.imc_text));
        assertTrue(text(R.id.imc_advice).startsWith("Votre poids est adapté"));
        assertEquals(Color.parseColor(COLORS[4]), color(R.id.imc_color));
        assertEquals("À faire", text(R.id.ricci_result_text));
    }

    @Test
    public void bmiAndRicciBandsPickTextsAndColours() {
        start();
        openStats(50, 25);
        assertEquals("16.3", text(R.id.stat_imc_text));
        // BMI 16.3 falls in the band drawn white, and Ricci 25 takes COLORS[2]; the advice screen
        // repeats both colours.
        assertEquals(Color.WHITE, color(R.id.stat_imc_color));
        assertEquals("25", text(R.id.stat_ricci_result_text));
        assertEquals(Color.parseColor(COLORS[2]), color(R.id.stat_ricci_color));
        click(R.id.advice_button);
        assertEquals("Poids insuffisant", text(R.id.imc_text));
        assertEquals(Color.WHITE, color(R.id.imc_color));
        assertEquals("Moyennement actif", text(R.id.ricci_result_text));
        assertTrue(text(R.id.ricci_advice).startsWith("Vous bougez assez souvent"));
        assertEquals(Color.parseColor(COLORS[2]), color(R.id.ricci_color));

        // BMI 39.2 takes COLORS[1], while Ricci 40 takes COLORS[4].
        openStats(120, 40);
        assertEquals("39.2", text(R.id.stat_imc_text));
        assertEquals(Color.parseColor(COLORS[1]), color(R.id.stat_imc_color));
        assertEquals(Color.parseColor(COLORS[4]), color(R.id.stat_ricci_color));
        click(R.id.advice_button);
        assertEquals("Obésité importante", text(R.id.imc_text));
        assertEquals(Color.parseColor(COLORS[1]), color(R.id.imc_color));
        assertEquals("Très actif", text(R.id.ricci_result_text));
    }

    @Test
    public void marksFollowScaleDirectionAgeAndSex() {
        start();
        // A lower pulse scores higher: 93 bpm marks box 3 and 140 marks box 0. For pushups, 3
        // marks box 0 and 25 marks box 4.
        openStats(70, 0, "step", 93, "pushups", 3);
        assertEquals("1|93 bpm|3", row("step"));
        assertEquals("2|3 pompes|0", row("pushups"));
        openStats(70, 0, "step", 140, "pushups", 25);
        assertEquals("1|140 bpm|0", row("step"));
        assertEquals("2|25 pompes|4", row("pushups"));
        // The same 93 bpm marks box 4 once sex is 2. At age 70 (birth year 40 before AGE30), 110
        // bpm marks box 3.
        user.sex = 2;
        openStats(70, 0, "step", 93);
        assertEquals("1|93 bpm|4", row("step"));
        user.sex = 1;
        user.birthyear = AGE30 - 40;
        openStats(70, 0, "step", 110);
        assertEquals("1|110 bpm|3", row("step"));
    }

    @Test
    public void statsWithoutUserLeadToProfileCreation() {
        // Launched without a stored user, the stats route must redirect to the profile category
        // choice.
        launch();
        nav().navigate(R.id.nav_stats, null, null);
        idle();
        assertEquals(R.id.nav_profile_category, screen());
    }

    @Test
    public void mailToCaregiverSharesResultsAndScreenshot() {
        start();
        openStats(70, 25, "pushups", 12);
        // The share goes through a chooser that wraps an ACTION_SEND. Its text lists the BMI, the
        // Ricci score and each result, and its stream is a content URI under the app's provider
        // authority.
        view(R.id.send_stats_button).performClick();
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("IMC : 22.9"));
        assertTrue(text, text.contains("(Ricci et Gagnon) : 25"));
        assertTrue(text, text.contains("pushups : 12 pompes"));
        Uri screenshot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", screenshot.getScheme());
        assertEquals("com.dynseo.physical_tracker.provider", screenshot.getAuthority());
    }
}
