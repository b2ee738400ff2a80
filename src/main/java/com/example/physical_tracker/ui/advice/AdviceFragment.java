/*
 * Grades the current user's body mass index and stored Ricci result against threshold arrays in
 * resources, and shows a grade name, advice text and colour for each. It then colours every
 * advice_scale_ view from the shared colour array. Both lookups stop at the first threshold the
 * value does not exceed, and that index picks from the grade and advice arrays. Those arrays
 * therefore need one entry more than their threshold array to cover values above the last
 * threshold.
 */
package com.example.physical_tracker.ui.advice;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.quiz.UserStore;
import app.quiz.model.QuizUser;
import app.util.StringHelper;

import com.dynseo.physical_tracker.R;

public class AdviceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_advice, container, false);
        QuizUser currentUser = UserStore.getInstance(this.getContext()).currentUser;
        String[] scaleColors = this.getResources().getStringArray(R.array.grade_scale_color);
        TypedArray imcScale = this.getResources().obtainTypedArray(R.array.imc_grading_scale);
        String[] imcGrades = this.getResources().getStringArray(R.array.imc_grading);
        String[] imcAdvices = this.getResources().getStringArray(R.array.imc_grading_advices);
        int[] ricciScale = this.getResources().getIntArray(R.array.ricci_grading_scale);
        String[] ricciGrades = this.getResources().getStringArray(R.array.ricci_grading);
        String[] ricciAdvices = this.getResources().getStringArray(R.array.ricci_grading_advices);
        TextView imcText = root.findViewById(R.id.imc_text);
        View imcColor = root.findViewById(R.id.imc_color);
        TextView imcAdvice = root.findViewById(R.id.imc_advice);
        TextView ricciText = root.findViewById(R.id.ricci_result_text);
        View ricciColor = root.findViewById(R.id.ricci_color);
        TextView ricciAdvice = root.findViewById(R.id.ricci_advice);
        // body mass index (height in cm), rounded to one decimal
        double imc = Math.round(currentUser.weight / Math.pow(currentUser.height / 100.0D, 2.0D) * 10.0D) / 10.0D;
        int index = 0;

        while(index < imcScale.length() && imc > imcScale.getFloat(index, -1.0F)) {
            ++index;
        }

        imcScale.recycle();
        imcText.setText(imcGrades[index]);
        imcAdvice.setText(imcAdvices[index]);
        String imcColorValue;
        // Index 0 is shown white, and higher indices take colours from the end of the array: with
        // five colours, index 1 gets the fifth and index 4 the second. The Ricci lookup below uses
        // the colours in forward order.
        if(index == 0) {
            imcColorValue = "#FFFFFF";
        } else {
            imcColorValue = scaleColors[scaleColors.length - index];
        }

        imcColor.setBackgroundColor(Color.parseColor(imcColorValue));
        // A result of 0 counts as not yet done, so only the prompt is shown and the Ricci colour
        // and advice stay as laid out.
        if(currentUser.ricciResult == 0) {
            ricciText.setText(this.getResources().getString(R.string.prompt_todo));
        } else {
            index = 0;

            while(index < ricciScale.length && currentUser.ricciResult > ricciScale[index]) {
                ++index;
            }

            ricciText.setText(ricciGrades[index]);
            ricciColor.setBackgroundColor(Color.parseColor(scaleColors[index]));
            ricciAdvice.setText(ricciAdvices[index]);
        }

        // The views are found by name, from advice_scale_0 upward, so the layout needs one such id
        // for each colour in the array.
        for(index = 0; index < scaleColors.length; ++index) {
            root.findViewById(this.getResources().getIdentifier(StringHelper.concatInt("advice_scale_", index), "id", this.getActivity().getPackageName())).setBackgroundColor(Color.parseColor(scaleColors[index]));
        }

        return root;
    }
}
