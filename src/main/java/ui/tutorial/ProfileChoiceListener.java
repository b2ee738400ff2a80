package ui.tutorial;

import android.content.DialogInterface;
import android.os.Bundle;

import app.quiz.model.ProfileCategory;
import app.ui.profile.ProfileNavigator;

public class ProfileChoiceListener implements DialogInterface.OnClickListener{
    public final ProfileChoiceDialog choiceDialog;


    public ProfileChoiceListener(ProfileChoiceDialog dialog)
    {
        choiceDialog =  dialog;

    }

    /**
     * An index below users.size() picks that user; the one trailing index means "add profile". For
     * example, with 3 users, which == 3 opens profile creation.
     */
    public void onClick(DialogInterface dialog, int which) {
        // If the user select a profile
        if(which < choiceDialog.userStore.users.size()) {
            choiceDialog.userStore.currentUser = choiceDialog.userStore.users.get(which);
            ProfileCategory.defaultCategory =
                    choiceDialog.userStore.currentUser.profileCategory;
            // Saved before proceeding, so the new selection persists even though navigation
            // follows at once.
            choiceDialog.userStore.save(choiceDialog.fragment.getContext());
            // The user chose a particular profile and we proceed to the exercise
            choiceDialog.proceedListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            // If the user selects "add a profile" we redirect them to profile creation
            Bundle bundle = choiceDialog.fragment.getArguments();
            bundle.putBoolean("startEx",true );

            ProfileNavigator.navigateToProfileCreation(choiceDialog.fragment.getActivity(),bundle);
        }
        // Runs on both branches, so the list closes whether a user was picked or creation was
        // opened.
        dialog.dismiss();
    }
}
