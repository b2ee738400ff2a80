package ui.tutorial;

import android.content.DialogInterface;

import app.quiz.UserStore;
import app.quiz.model.QuizUser;

import b.b.c.h;

import c.c.a.a.n.b_2;

import com.dynseo.physical_tracker.R;

import java.util.ArrayList;

// This listener is called when the cancel button of the confirmation alert is clicked and there is already a user selected.
// It proposes to choose a current user or to create a new one
public class ProfileChoiceDialog implements DialogInterface.OnClickListener {

    // the data store for users
    public final UserStore userStore;
    // the tutorial fragment
    public final TutorialConfirmationFragment fragment;
    // the alert offering to create a new user
    public  final  h alertDialog;
    // the listener on the click on the launch button
    public final DialogInterface.OnClickListener proceedListener;


    public ProfileChoiceDialog(TutorialConfirmationFragment fragment,
                               UserStore userStore,
                               h alertDialog,
                               DialogInterface.OnClickListener proceedListener)
    {
        this.fragment = fragment;
        this.userStore = userStore;
        this.alertDialog = alertDialog;
        this.proceedListener = proceedListener;
    }

    /**
     * With exactly one user, there is no other profile to pick. The shared no-profile dialog is
     * retitled and shown instead, and its positive button leads to profile creation.
     */
    public void onClick(DialogInterface dialog, int id) {
        // if there is only one user (the current one) we display an error alert
        h alert;
        // Zero users does not match here, so the list below is shown with only the "add profile"
        // entry.
        if(userStore.users.size() == 1)
        {
            // setTitle changes the shared dialog instance, so later shows of it in the same view
            // keep this title.
            alertDialog.setTitle(fragment.getResources().
                    getString(R.string.one_profile_text));
            alert = alertDialog;
        }
        else
        {
            // if there is more than one user
            QuizUser selectedProfile = userStore.currentUser;
            ArrayList<QuizUser> users = userStore.users;
            // The extra entry is appended last, so its index equals users.size().
            // ProfileChoiceListener relies on this to tell "add profile" apart from a user.
            ArrayList<String> usernames = userStore.getUsernames();
            usernames.add(fragment.getResources().
                    getString(R.string.add_profile));
            // Instantiate the builder
            b_2 choiceBuilder
                    = new b_2(fragment.getContext());

            // the profile names offered in the list
            CharSequence[] profileNames =
                    usernames.toArray(new String[0]);

            // get the checked item
            int checkedItemIndex = users.indexOf(selectedProfile);

            // the listener
            DialogInterface.OnClickListener choiceListener = new ProfileChoiceListener(this);
            choiceBuilder.a.l = profileNames ;
            choiceBuilder.a.n = choiceListener;
            // indexOf gives -1 when currentUser is null or not in users.
            choiceBuilder.a.p = checkedItemIndex;
            choiceBuilder.a.o = true;
            alert = choiceBuilder.a();
       }
        alert.show();

    }
}
