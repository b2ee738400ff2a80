package ui.tutorial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.quiz.model.Exercise;

import com.dynseo.physical_tracker.R;

/**
 * Tutorial page showing the exercise instructions, plus an image only for the sport quiz.
 */
public class DirectionsFragment extends Fragment {

    public DirectionsFragment() {
        // Required empty public constructor
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tuto_directions, container, false);

        // We retrieve the exercice elements from the bundle
        Exercise exercise = getArguments().getParcelable("EX");
        Log.println(Log.INFO, "EXERCICE", exercise.key + exercise.instructions + exercise.title + exercise.pulseDuration);

        //fetch view by id
        TextView directionsText = view.findViewById(R.id.directions_text);
        TextView tutoNextText = view.findViewById(R.id.tuto_next_text);
        ImageView instructionImage = view.findViewById(R.id.instructionImg);
        ScrollView instructionsLayout = view.findViewById(R.id.instructionList);


        // to adapt the layout to the current exercice
        //We redefine the layout

        if(exercise.key.equals("sport_quiz")){
            // Only "sport_quiz" has an instruction image. Other keys remove the view with GONE, so
            // it takes no space in the layout.
            instructionImage.setImageResource(R.drawable.sport_quiz_instruction);
        }else{
            instructionImage.setVisibility(View.GONE);
        }

        directionsText.setText(exercise.instructions);

        // with fewer than 3 pages, show the start indication
        if(getArguments().getInt("NB_PAGES") < 3)
        {
            // getInt returns 0 when "NB_PAGES" is absent, so the start indication is also shown in
            // that case.
            tutoNextText.setText(getResources().getString(R.string.start_indication));
        }

        return view;
    }
}
