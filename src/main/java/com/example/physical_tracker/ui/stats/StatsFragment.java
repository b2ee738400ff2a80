/*
 * Builds the statistics screen for the current user and lets the user send its contents by e-mail.
 * onCreateView inflates the layout, computes the IMC from weight and height, and places it and the
 * Ricci result on a shared color scale. It then fills a list of result rows for each exercise
 * category, each row showing a formatted score and a check mark on the scale box chosen from
 * resource-defined limits. Which resources apply to an exercise is found by building names from
 * its key and looking them up by identifier at run time. filterByExerciseKeys narrows the user's
 * result table to one category for both the screen and the mail text, which repeats the same score
 * formatting.
 */
package com.example.physical_tracker.ui.stats;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.quiz.model.QuizUser;
import app.ui.profile.ProfileNavigator;

import b.h.b.g;

import com.dynseo.physical_tracker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatsFragment extends Fragment {

    /**
     * Value that Resources.getIdentifier returns when no resource of the given name and type
     * exists; used to test whether an exercise has a plain grading array.
     */
    public static final int DEFAULT_INT = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // get layout
        View root = inflater.inflate(R.layout.fragment_stats, container, false);

        // Drawer
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // Unlocks the navigation drawer so it can be opened while this screen is shown.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Set toolbar title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.menu_stats));

        // User
        UserStore userStore = UserStore.getInstance(getContext());
        QuizUser quizUser = userStore.currentUser;
        // Without a current user there is nothing to show, so the activity is sent to profile
        // creation and no view is returned.
        if (quizUser == null) {
            ProfileNavigator.navigateToProfileCreation(getActivity(), null);
            return null;
        }

        // Images scale color
        String[] colors = getResources().getStringArray(R.array.grade_scale_color);

        // Get IMC/Ricci score scale from resources
        TypedArray imcGradingScale = getResources().obtainTypedArray(R.array.imc_grading_scale);
        // Ascending Ricci limits; the first limit not below the score gives the color index
        // directly, unlike the IMC scale below.
        int[] ricciGradingScale = getResources().getIntArray(R.array.ricci_grading_scale);

        // Get display element
        TextView imcText = root.findViewById(R.id.stat_imc_text);
        View imcColorView = root.findViewById(R.id.stat_imc_color);
        TextView ricciText = root.findViewById(R.id.stat_ricci_result_text);
        View ricciColorView = root.findViewById(R.id.stat_ricci_color);
        Button accessToAdviceButton = root.findViewById(R.id.advice_button);
        Button mailToCaregiver = root.findViewById(R.id.send_stats_button);

        // On Android 11 (API 30) and above the send button is hidden, so its click listener below
        // never runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mailToCaregiver.setVisibility(View.GONE);
        }
        // IMC info
        double imc = (double) quizUser.weight / Math.pow((double) quizUser.height / 100.0f, 2.0f);
        // Rounds to one decimal by scaling by 10; 22.857 becomes round(228.57) = 229, then 22.9.
        double rounded = (double) Math.round(imc * 10) / 10;
        // Color the images with colors from resources
        for (int i = 0; i < colors.length; i++) {
            // Boxes are found by composed ids scale_0, scale_1 and so on, so the layout must hold
            // one such id for every entry of the color array.
            ImageView colorBox = root.findViewById(
                    getResources().getIdentifier(
                            "scale_" + i,
                            "id",
                            getActivity().getPackageName()
                    ));
            colorBox.setBackgroundColor(Color.parseColor(colors[i]));
        }

        // Find best IMC case
        int index;
        // Stops at the first limit the rounded IMC does not exceed; if it exceeds them all, index
        // ends equal to the array length.
        for (index = 0; index < imcGradingScale.length(); index++) {
            if (rounded <= imcGradingScale.getFloat(index, -1)) {
                break;
            }
        }
        // The TypedArray is returned to the system here and must not be read after this point.
        imcGradingScale.recycle();

        imcText.setText(Double.toString(rounded));
        // The IMC scale is matched to the colors in reverse order and index 0 gets white; with
        // five colors and index 2 the color is colors[3].
        String imcColor = index == 0 ? "#FFFFFF" : colors[colors.length - index];
        imcColorView.setBackgroundColor(Color.parseColor(imcColor));

        // Ricci info
        int ricci = quizUser.ricciResult;
        // A stored Ricci result of 0 is treated as no result, and the color view is then left
        // unchanged.
        if (ricci == 0) { // No Ricci result -> display "TO DO"
            ricciText.setText(getResources().getString(R.string.prompt_todo));
        } else { // Display Ricci score
            // Find best Ricci case
            for (index = 0; index < ricciGradingScale.length; index++) {
                if (ricci <= ricciGradingScale[index]) {
                    break;
                }
            }

            ricciText.setText(Integer.toString(ricci));
            ricciColorView.setBackgroundColor(Color.parseColor(colors[index]));
        }

        // Get exercise categories
        String[] exerciseCategories = getContext().getResources().getStringArray(R.array.ex_categories);
        String[] exerciseCategoriesKeys = getContext().getResources().getStringArray(R.array.ex_category_keys);

        // For each exercise category ...
        for (int categoryIndex = 1; categoryIndex < exerciseCategories.length; categoryIndex++) {
            // Set category headers
            TextView listHeader = root.findViewById(
                    getResources().getIdentifier(
                            "list_header_" + categoryIndex,
                            "id",
                            getActivity().getPackageName()
                    ));
            listHeader.setText(exerciseCategories[categoryIndex]);

            // Display all exercises
            LinearLayout linearLayout = root.findViewById(
                    getResources().getIdentifier(
                            "list_" + categoryIndex,
                            "id",
                            getActivity().getPackageName()
                    ));

            // Filter results by category
            Hashtable<Exercise, Integer> exerciseHashtable =
                    filterByExerciseKeys(quizUser.results, exerciseCategoriesKeys[categoryIndex]);

            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            );

            // Color the images with colors from resources
            String[] colorsList = getContext().getResources().getStringArray(R.array.grade_scale_color);

            // Set results display for each exercise
            String exerciseTitle, exerciseDetails;
            // Hashtable iteration order is not insertion or alphabetical order, so rows appear in
            // whatever order the table yields.
            for (Exercise exercise : exerciseHashtable.keySet()) {

                // Get row layout
                View view = layoutInflater.inflate(R.layout.results_item, null);

                // Set exercise title
                exerciseTitle = exercise.title;
                TextView exerciseView = view.findViewById(R.id.ex_key);
                exerciseView.setText(exerciseTitle);

                // Set exercise score
                TextView resultView = view.findViewById(R.id.result);

                // An optional string resource named after the exercise key plus _unit chooses the
                // display; 0 means no such resource and is mapped to an empty unit.
                int stringId = getContext().getResources().getIdentifier(
                        exercise.key + "_unit",
                        "string",
                        getContext().getPackageName()
                );
                String unit;

                if (stringId == 0) {
                    unit = "";
                } else {
                    unit = getContext().getResources().getString(stringId);
                }

                // The unit value time marks the score as seconds, shown as minutes within the hour
                // and seconds within the minute; 125 gives 2 and 5.
                if (unit.equals("time")) {
                    int val = exerciseHashtable.get(exercise);
                    exerciseDetails = String.format(
                            getResources().getString(R.string.timer_format),
                            TimeUnit.SECONDS.toMinutes(val) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(val)),
                            TimeUnit.SECONDS.toSeconds(val) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(val))
                    );
                } else {
                    Integer displayedScore = exerciseHashtable.get(exercise);
                    // Unitless scores are shown one higher; the increment rebinds the local
                    // Integer only, so the table value stays the raw score used for grading below.
                    if (unit.isEmpty()) { // If there is no unit, display score + 1
                        displayedScore++;
                    }
                    exerciseDetails = displayedScore.toString() + " " + unit;
                }
                resultView.setText(exerciseDetails);

                int scaleIndex;
                // Unboxed in the comparisons below, so a missing entry would throw; keys come from
                // the table itself, so each has a value.
                Integer exerciseScore = exerciseHashtable.get(exercise);

                // Check if there is a grading scale (scale inquiry)
                if (getResources().getIdentifier(
                        exercise.key + "_grading",
                        "array",
                        this.getActivity().getPackageName()
                ) != DEFAULT_INT) {
                    // When a plain grading array exists, the raw score is used directly as the
                    // position of the check mark.
                    scaleIndex = exerciseScore;
                } else { // No grading scale -> try and found a special one
                    String[] gradingScale;

                    int gradingScaleResourceId = getResources().getIdentifier(
                            exercise.key + "_grading_scale",
                            "array",
                            getActivity().getPackageName()
                    );

                    // A fixed scale is preferred; otherwise the code requires both an age array
                    // and male and female arrays for the key, since getIntArray and getStringArray
                    // are called on whatever id is found.
                    if (gradingScaleResourceId != 0) { // If there is a special grading scale
                        // Get grading scale
                        gradingScale = getResources().getStringArray(gradingScaleResourceId);
                    } else { // Get the age-based grading scale
                        // Get age categories
                        int ageCategoriesId = getResources().getIdentifier(
                                exercise.key + "_grading_scale_age",
                                "array",
                                getActivity().getPackageName()
                        );
                        int[] ageCategories = getResources().getIntArray(ageCategoriesId);

                        // Calculate user age
                        int ageIndex;
                        Calendar calendar = Calendar.getInstance();
                        // Age is the difference of calendar years only, so a user is counted a
                        // year older before their birthday.
                        int age = calendar.get(Calendar.YEAR) - quizUser.birthyear;

                        // Find the right special grading scale category
                        for (ageIndex = 0; ageIndex < ageCategories.length; ageIndex++) {
                            // Picks the first age bound the age does not exceed; an age above
                            // every bound gives an index equal to the array length, so the
                            // sex-specific array needs that many entries plus one.
                            if (age <= ageCategories[ageIndex]) {
                                break;
                            }
                        }

                        // Get the special grading scale from age index
                        int specialGradingScaleResourceId =
                                getResources().getIdentifier(
                                        exercise.key + "_grading_scale_" +
                                                (quizUser.sex == 1 ? "male" : "female"),
                                        "array",
                                        getActivity().getPackageName()
                                );
                        // Each entry holds the score limits for one age category as
                        // comma-separated integers, split into the scale below.
                        String[] specialGradingScales =
                                getResources().getStringArray(specialGradingScaleResourceId);

                        // Separate the score limits
                        gradingScale = specialGradingScales[ageIndex].split(",");
                    }

                    // Find the exercise scale index
                    for (scaleIndex = 0; scaleIndex < gradingScale.length; scaleIndex++) {
                        // Finds the first limit the score does not exceed; with limits 10,20,30 a
                        // score of 15 gives 1 and a score of 35 gives 3.
                        if (exerciseScore <= Integer.parseInt(gradingScale[scaleIndex]))
                            break;
                    }

                    // Get ascending flag
                    int booleanResource = getResources().getIdentifier(
                            exercise.key + "_is_ascending",
                            "bool",
                            getActivity().getPackageName()
                    );
                    // The key's _is_ascending bool resource must exist for scales looked up here,
                    // since getBoolean is called on the found id.
                    boolean isAscending = getResources().getBoolean(booleanResource);
                    if (!isAscending) { // If descending, reverse scale index
                        // Mirrors the index for scales where lower scores rank higher; with three
                        // limits, index 1 becomes 2 and index 0 becomes 3.
                        scaleIndex = gradingScale.length - scaleIndex;
                    }
                }

                // Display exercise score on right scale
                // Color the images with colors from resources
                for (int j = 0; j < colorsList.length; j++) {
                    ImageView colorBox = view.findViewById(
                            getContext().getResources().getIdentifier(
                                    "scale_" + j,
                                    "id",
                                    getContext().getPackageName()
                            ));
                    colorBox.setBackgroundColor(Color.parseColor(colorsList[j]));

                    // Add check mark
                    if (j == scaleIndex) {
                        // Only the box whose position equals scaleIndex gets a check mark; an
                        // index outside the color range marks no box.
                        colorBox.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                    }
                }

                // Each row is inflated without a parent and attached to this category's list only
                // after it is fully filled.
                linearLayout.addView(view);
            }
        }

        accessToAdviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves from the statistics destination to the advice destination using the
                // navigation action defined for that link.
                g.t(getActivity().findViewById(R.id.nav_host_fragment)).navigate(R.id.action_nav_stats_to_nav_advice, null, null);
            }
        });


        // Runs only below Android 11, because the button is hidden otherwise; it reuses rounded,
        // ricci and quizUser captured from onCreateView.
        mailToCaregiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File saveFile = null;
                Date date = new Date();

                // format of the date
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
                // The timestamp, to the minute, becomes the file name, so two sends within one
                // minute write to the same file.
                String dateStr = formatter.format(date);

                try {

                    // create a directory
                    File theDir = new File(Environment.getExternalStorageDirectory(), "Tous_en_forme");

                    // if the directory does not exist create it
                    if (!theDir.exists()) {
                        // The result of mkdirs is not checked; a failure shows up as an exception
                        // when the file is opened and leads to the catch below.
                        theDir.mkdirs();
                    }

                    // take a screenshot
                    View v1 = getActivity().getWindow().getDecorView().getRootView();
                    // Draws the whole window's decor view into a full-color bitmap of the same
                    // size, so the capture includes whatever is on screen, not just this fragment.
                    Bitmap b = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(b);
                    v1.draw(cv);

                    // assign the name of the jpeg file
                    String mPath = dateStr + ".jpg";
                    saveFile = new File(theDir, mPath);

                    // save the jpeg picture; the stream is closed on failure too
                    try (FileOutputStream outputStream = new FileOutputStream(saveFile)) {
                        int quality = 100;
                        // Quality 100 is the highest JPEG setting the compress call accepts.
                        b.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                        outputStream.flush();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure while capturing or saving leaves saveFile null, so the mail is
                    // still sent, only without an attachment.
                    saveFile = null;
                }

                System.out.println("ScreenCopyFile :" + saveFile);

                // share the jpeg file by e-mail
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // Lets the receiving app read the content URI attached below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("message/rfc822");
                StringBuilder text = new StringBuilder(
                        getResources().getString(R.string.mail_intro));

                text.append("\n\n");
                text.append(getResources().getString(R.string.imc_text));
                // The mail carries the same one-decimal IMC shown on screen.
                text.append(rounded);
                text.append("\n\n");
                // Mirrors the screen: a Ricci result of 0 is left out of the mail.
                if (ricci != 0) {
                    text.append(getResources().getString(R.string.ricci_text));
                    text.append(ricci);
                    text.append("\n\n");
                }
                // For each exercise category ...
                String[] exerciseCategories = getContext().getResources().getStringArray(R.array.ex_categories);
                String[] exerciseCategoriesKeys = getContext().getResources().getStringArray(R.array.ex_category_keys);

                // Same category walk as the screen, starting at 1; changes to the screen
                // formatting must be repeated here to keep the two in step.
                for (int categoryIndex = 1; categoryIndex < exerciseCategories.length; categoryIndex++) {
                    // Set category header
                    text.append(getResources().getString(R.string.mail_divider));
                    text.append("\n");
                    text.append(exerciseCategories[categoryIndex]);
                    text.append("\n\n");

                    // Filter results by category
                    Hashtable<Exercise, Integer> exerciseHashtable =
                            filterByExerciseKeys(quizUser.results, exerciseCategoriesKeys[categoryIndex]);

                    // Set results display for each exercise
                    String exerciseDetails;

                    for (Exercise exercise : exerciseHashtable.keySet()) {
                        // Set exercise title
                        text.append(exercise.title + " : ");
                        int stringId = getContext().getResources().getIdentifier(
                                exercise.key + "_unit",
                                "string",
                                getContext().getPackageName()
                        );
                        String unit;

                        if (stringId == 0) {
                            unit = "";
                        } else {
                            unit = getContext().getResources().getString(stringId);
                        }

                        if (unit.equals("time")) {
                            int val = exerciseHashtable.get(exercise);
                            exerciseDetails = String.format(
                                    getResources().getString(R.string.timer_format),
                                    TimeUnit.SECONDS.toMinutes(val) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(val)),
                                    TimeUnit.SECONDS.toSeconds(val) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(val))
                            );
                        } else {
                            Integer displayedScore = exerciseHashtable.get(exercise);
                            if (unit.isEmpty()) { // If there is no unit, display score + 1
                                // As on screen, unitless scores are reported one higher than
                                // stored.
                                displayedScore++;
                            }
                            exerciseDetails = displayedScore.toString() + " " + unit;
                        }
                        text.append(exerciseDetails);
                        text.append("\n");


                    }
                    text.append("\n");

                }
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
                // This second setType replaces the earlier message type, so the chooser is
                // filtered by this type.
                intent.setType("application/image");
                Context context = getContext();
                // Attach the screenshot only if it could be saved
                if (saveFile != null) {
                    // The authority is the application package name followed by .provider;
                    // getUriForFile throws if no FileProvider with that authority covers the
                    // file's folder.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider", saveFile));
                }
                // Shows a chooser titled from resources rather than opening a fixed app.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.results_file_action)));
            }
        });

        return root;
    }


    /**
     * Create a hashtable with all exercise of a category
     */
    public final Hashtable<Exercise, Integer> filterByExerciseKeys(
            Hashtable<Exercise, Integer> hashtable,
            String categoryKey) {

        // A new table is built, so the caller's table is not changed; values are the same Integer
        // objects taken from it.
        Hashtable<Exercise, Integer> filteredHashtable = new Hashtable<>();

        // Dig out ex_key for category
        int keyResourceId = getResources().getIdentifier(
                categoryKey + "_ex_keys",
                "array",
                getActivity().getPackageName()
        );
        // The category key plus _ex_keys names the string array listing that category's exercise
        // keys; the array must exist, since its id is passed straight to getStringArray.
        List<String> exerciseKeys = new ArrayList<>(Arrays.asList(getResources().getStringArray(keyResourceId)));

        for (Exercise exercise : hashtable.keySet()) {
            // Matching is by the exercise key string, so results whose key is in no category list
            // are shown nowhere.
            if (exerciseKeys.contains(exercise.key)) {
                filteredHashtable.put(exercise, hashtable.get(exercise));
            }
        }

        return filteredHashtable;
    }

}
