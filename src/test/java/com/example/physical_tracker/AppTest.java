package com.example.physical_tracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.dynseo.physical_tracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.quiz.UserStore;
import app.quiz.model.ProfileCategory;
import app.quiz.model.QuizUser;
import b.h.b.g;
import quizserver.QuizServer;

/** Starts the app as a user opens it, with the quiz server stand-in, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected QuizServer server;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // The app keeps these in statics, which outlive one test in Robolectric's class loader.
        UserStore.instance = null;
        ProfileCategory.defaultCategory = null;
        // Animations end at once, as with animations off on a test device: a running one would
        // carry the clock forward while the looper idles.
        ValueAnimator.setDurationScale(0);
        server = QuizServer.start(0);
        System.setProperty("quiz.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("quiz.server");
        server.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Recreates the activity, as a rotation of the phone does. */
    protected void rotate() {
        activity = controller.recreate().get();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected NavController nav() {
        return g.s(activity, R.id.nav_host_fragment);
    }

    protected int screen() {
        return nav().d().d;
    }

    protected Fragment shownFragment() {
        Fragment host = activity.getFragmentManager().findFragmentById(R.id.nav_host_fragment);
        List<Fragment> shown = host.getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        T view = (T) activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    /** Opens an exercise of home's list, as a tap on its row does. */
    protected void openExercise(int group, int child) {
        ExpandableListView list = view(R.id.exercise_explist);
        list.expandGroup(group);
        idle();
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    /** Opens an exercise from home and taps the launch button on its tutorial's last page. */
    protected void launchExercise(int group, int child) {
        openExercise(group, child);
        while (activity.findViewById(R.id.confirmation_button) == null) {
            swipe();
        }
        click(R.id.confirmation_button);
    }

    /** Taps the view with this tag, e.g. a profile category button. */
    protected void tapTag(String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    /** From the drawer's profile creation entry to the form of this category. */
    protected void openProfileForm(String tag) {
        launch();
        click(R.id.next);
        tapTag("ADULT");
        up();
        tap("Créer un profil");
        tapTag(tag);
    }

    /** Types the common fields of a profile form. */
    protected void fillProfile(String surname, String name, String birthYear) {
        type(R.id.surname_text, surname);
        type(R.id.name_text, name);
        type(R.id.birth_year_text, birthYear);
        type(R.id.height_text, "170");
        type(R.id.weight_text, "65");
    }

    /** The schoolchild form's answers to consent section 0 (data transfer) or 1 (data processing). */
    protected RadioGroup consent(int section) {
        return activity.getWindow().getDecorView().findViewWithTag("eula_radio_" + section);
    }

    protected ListView answers() {
        return view(R.id.answer_list);
    }

    /** Taps rows of a questionnaire's answer list, where position 1 is the first answer. */
    protected void answer(int... positions) {
        for (int position : positions) {
            answers().performItemClick(null, position, 0);
            idle();
        }
    }

    /** The answer row at this position, scrolled into view as a user would. */
    protected View answerRow(int position) {
        answers().setSelection(position);
        idle();
        return answers().getChildAt(position - answers().getFirstVisiblePosition());
    }

    /** Swipes the tutorial to its next page. */
    protected void swipe() {
        View pager = view(R.id.tuto_pager);
        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 900, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 500, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, 500, 0));
        idle();
    }

    /** Taps the toolbar's home/up button. */
    protected void up() {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        idle();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected CharSequence title() {
        return activity.getActionBar().getTitle();
    }

    /** Texts shown on the screen, dialogs aside. */
    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collectTexts(((ViewGroup) view).getChildAt(index), texts);
            }
        }
    }

    /** Taps the shown view whose text is this one. */
    protected void tap(String text) {
        View found = findText(activity.getWindow().getDecorView(), text);
        if (found == null) {
            fail("no shown text '" + text + "' in " + texts());
        }
        found.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                View found = findText(((ViewGroup) view).getChildAt(index), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    protected void pressDialog(int whichButton) {
        dialog().getButton(whichButton).performClick();
        idle();
    }

    /** Stores a user as the profile forms do, and makes it current. */
    protected QuizUser storeUser(String name, ProfileCategory category, int birthYear, int sex) {
        QuizUser user = new QuizUser(name, birthYear, 175, 70, sex, 'P');
        user.profileCategory = category;
        user.userId = name;
        user.description = "";
        user.domain = "";
        UserStore store = UserStore.getInstance(RuntimeEnvironment.getApplication());
        store.users.add(user);
        store.usernames.add(name);
        store.currentUser = user;
        store.save(RuntimeEnvironment.getApplication());
        return user;
    }

    /** The entries the quiz server kept for this code, once they have arrived. */
    protected List<Map<String, String>> posted(String code, int count) throws InterruptedException {
        for (int attempt = 0; attempt < 100 && server.entries(code).size() < count; attempt++) {
            Thread.sleep(50);
        }
        return server.entries(code);
    }
}
