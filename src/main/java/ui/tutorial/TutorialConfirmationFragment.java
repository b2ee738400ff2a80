package ui.tutorial;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.quiz.UserStore;
import app.quiz.model.Exercise;
import app.ui.profile.ProfileNavigator;
import app.util.StringHelper;

import b.b.c.h;
import b.h.b.g;

import c.c.a.a.n.b_2;

import com.dynseo.physical_tracker.R;

/**
 * Tutorial page with the launch button. Launching asks the user to confirm the current profile,
 * shows the exercise condition when it is not empty, and then navigates to the screen chosen by
 * exercise.key.
 */
public class TutorialConfirmationFragment extends Fragment {

    public TutorialConfirmationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tuto_confirmation, container, false);

        NavController navController = g.t(getActivity().findViewById(R.id.nav_host_fragment));
        UserStore currentUserStore = UserStore.getInstance(getContext());

        // cancellation button
        Button cancellationButton = view.findViewById(R.id.cancellation_button);
        cancellationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.h();
            }
        });

        // create AlertDialog for no user
        b_2 builder = new b_2(getContext());
        builder.a.d =
                getResources().getString(R.string.no_profile_text );
        builder.c(getResources().getString(R.string.create_profile_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This writes "startEx" into the same arguments bundle that holds "EX" and is
                        // later passed to the chrono destination, so the flag stays set in that
                        // bundle too.
                        Bundle bundle = getArguments();
                        bundle.putBoolean("startEx",true );
                        ProfileNavigator.navigateToProfileCreation(getActivity(),bundle);
                    }
                });
        builder.b(getResources().getString(R.string.create_profile_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Built once per view and shared. The launch button shows it when no user is selected, and
        // ProfileChoiceDialog retitles and reuses it.
        h noProfileDialog = builder.a();

        // We retrieve the exercice elements from the bundle
        Exercise exercise = getArguments().getParcelable("EX");
        // create AlertDialog for the condition

        // Listener after click on "ok" for the clic on "launch button"
        DialogInterface.OnClickListener proceedListener =
                new DialogInterface.OnClickListener() {
            // exercise.key must not be null, because a string switch throws on null. Three keys
            // get their own destination with no arguments. Any other key goes to chrono, and only
            // that route receives getArguments().
            public void onClick(DialogInterface dialog, int which) {
                // Depending on the key
                switch (exercise.key) {
                    case "eating_habits":
                        navController.navigate(
                                R.id.action_nav_tuto_to_nav_eating_habits, null, null);
                        break;
                    case "ricci":
                        navController.navigate(
                                R.id.action_nav_tuto_to_nav_ricci_gagnon, null, null);
                        break;
                    case "sport_quiz":
                        navController.navigate(
                                R.id.action_nav_tuto_to_nav_sport_quiz, null, null);
                        break;
                    default:
                        navController.navigate(
                                R.id.action_nav_tuto_to_nav_chrono,
                                getArguments(), null);
                }
            }
        };

        //  string about the cotidiant condition
        String condition = exercise.condition;
        // Instanciate the builder
        b_2 conditionBuilder = new b_2(getContext());
        conditionBuilder.a.d =
                getResources().getString(R.string.exercise_condition_title);
        conditionBuilder.a.f = condition ;
        // add the buttons
        conditionBuilder.c(getResources().getString(R.string.exercise_condition_proceed),
                proceedListener);
        conditionBuilder.b(getResources().getString(R.string.exercise_condition_quit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        navController.h();
                    }
                });
        // Built before the launch listener so confirmationListener can show it without rebuilding.
        h conditionCheckDialog = conditionBuilder.a();

        // the listener after the clic on cancel button, it will redirect to a dialog to choose  the profile
        DialogInterface.OnClickListener profileSelectionListener  =
                new ProfileChoiceDialog(this, currentUserStore, noProfileDialog, proceedListener);

        // the listener after the click on confirm button after have chosen an other user
        DialogInterface.OnClickListener confirmationListener =
                new DialogInterface.OnClickListener() {
                    // condition must be non-null, since equals is called on it. An empty string
                    // skips the condition dialog and runs proceedListener with the same dialog and
                    // button index.
                    public void onClick(DialogInterface dialog, int which) {
                        // if there is no condition, launch directly the proceed listener
                        if(!condition.equals(""))
                        {
                            // show the AlertDialog displaying condition
                            conditionCheckDialog.show();
                        }else{
                            // open the proceed listener
                            proceedListener.onClick(dialog, which);
                        }
                    }
                } ;

        // source of confirmation_button text
        int confirmationButtonTextResource;

        // launch button
        Button confirmationButton = view.findViewById(R.id.confirmation_button);
        // The confirmation dialog is rebuilt on every click, so its title shows the user selected
        // at that moment, for instance after ProfileChoiceListener changed currentUser.
        confirmationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Building the alert if there is some currentUser selected
                h confirmationDialog;
                // Is there some currentUser selected
                if(currentUserStore.currentUser == null) {
                    // no user selected
                    confirmationDialog = noProfileDialog;
                }else{
                    b_2 confirmationBuilder = new b_2(getContext());
                    confirmationBuilder.a.d =
                            StringHelper.appendTwo(
                                    new StringBuilder().append(
                                            getResources().getString(R.string.confirmation_text)),
                                    currentUserStore.currentUser.username, " ?");
                    confirmationBuilder.c(getResources().getString(R.string.confirmation_confirm),
                            confirmationListener);
                    // The negative button does not just close the dialog; it opens the profile
                    // choice list.
                    confirmationBuilder.b(getResources().getString(R.string.confirmation_cancel),
                            profileSelectionListener);
                    confirmationDialog = confirmationBuilder.a();
                }

                // Show the notice
                confirmationDialog.show();
            }
        });

        // change the launch button text corresponding to exercise_key
        switch (exercise.key)
        {
            // "ricci" has its own destination above but falls through to the default button text
            // here.
            case "eating_habits": confirmationButtonTextResource =
                    R.string.confirmation_button_text_survey; break;
            case "sport_quiz": confirmationButtonTextResource =
                    R.string.confirmation_button_text_quiz; break;
            default:  confirmationButtonTextResource =
                    R.string.confirmation_button_text;
        }
        // setText(int) resolves the string resource id; the int is not shown as a number.
        confirmationButton.setText(
                confirmationButtonTextResource);

        return view;
    }
}
