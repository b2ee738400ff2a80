package ui.tutorial;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.quiz.model.Exercise;
import app.util.StringHelper;

import b.l.b.r;
import b.l.b.y;

import ui.video.VideoFragment;

/**
 * The adapter for the different tutorial pages
 */

public class ExercisePagerAdapter extends y {

    public Exercise exercise;
    // 3 when a video resource exists for the exercise, 2 otherwise
    public int mediaType;

    public ExercisePagerAdapter(Context context, r fragmentManager, int behavior, Exercise exercise) {
        super(fragmentManager, behavior);
        this.exercise = exercise;
        // getIdentifier returns 0 when no such resource exists. For key "ricci" it looks up
        // raw/video_ricci.
        int mediaId = context.getResources().getIdentifier(StringHelper.newBuilder(
                "video_").append(exercise.key).toString(), "raw", context.getPackageName());
        mediaType = mediaId == 0 ? 2 : 3;
    }

    @Override
    public int getCount() {
        return mediaType;
    }

    // Directions first, the video only when there is one, and the launch page last
    @Override
    public Fragment getItem(int position) {
        Fragment page;
        if (position == 0) {
            page = new DirectionsFragment();
        } else if (position == 1 && mediaType == 3) {
            page = new VideoFragment();
        } else {
            page = new TutorialConfirmationFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putParcelable("EX", exercise);
        arguments.putInt("NB_PAGES", mediaType);
        page.setArguments(arguments);
        return page;
    }
}
