/*
 * Sets the countdown length once, from the "EX" argument's pulseDuration or, when the get_pulse
 * argument is true, from the pulse_time integer resource; both are in seconds. The length is
 * handed to a PulseCountDownTimer that receives this fragment. onStart starts the ring and the
 * timer, and onPause pauses the ring and cancels the timer. The back button shows a confirmation
 * dialog whose quit listener pops back to home.
 */
package com.example.physical_tracker.ui.chronometer;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.quiz.model.Exercise;
import app.quiz.timer.PulseCountDownTimer;

import b.b.c.h;
import b.h.b.g;

import com.dynseo.physical_tracker.R;

import java.util.concurrent.TimeUnit;

/**
 * Countdown shown after an exercise, reusing the chrono layout with both buttons hidden. The ring
 * and timer start on their own in onStart.
 */
public class PulseFragment extends Fragment {
    public static final int RESET_VALUE = 0;
    public CountDownTimer countDownTimer;
    public h dialog;
    /**
     * This is -1 until onCreateView sets it, and onStart reads it to size the ring.
     */
    public long remainingMillis = -1L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chrono, container, false);
        DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                g.t(PulseFragment.this.getActivity().findViewById(R.id.nav_host_fragment)).popBackStack(R.id.nav_home, false);
            }
        };
        c.c.a.a.n.b_2 dialogBuilder = new c.c.a.a.n.b_2(this.getContext());
        dialogBuilder.a.d = this.getResources().getString(R.string.quit_dialog);
        dialogBuilder.c(this.getResources().getString(R.string.confirm_dialog), quitListener);
        dialogBuilder.b(this.getResources().getString(R.string.cancel_dialog), null);
        this.dialog = dialogBuilder.a();
        // the back button asks for confirmation before leaving the exercise
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                PulseFragment.this.dialog.show();
            }
        };
        // Tied to the view lifecycle owner, so the callback goes away with this view.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backCallback);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView pulseText = root.findViewById(R.id.pulse_text);
        pulseText.setVisibility(View.VISIBLE);
        pulseText.setText(this.getResources().getString(R.string.pre_pulse_text));
        Exercise exercise = this.getArguments().getParcelable("EX");
        // Converted from seconds, so a pulseDuration of 15 gives 15 000 ms.
        this.remainingMillis = TimeUnit.SECONDS.toMillis(exercise.pulseDuration);
        // when the pulse itself is measured, use the fixed pulse time instead
        if(this.getArguments().getBoolean("get_pulse", false)) {
            pulseText.setText(this.getResources().getString(R.string.pulse_text));
            this.remainingMillis = TimeUnit.SECONDS.toMillis(this.getResources().getInteger(R.integer.pulse_time));
        }

        TextView pulseLabel = root.findViewById(R.id.pulse_text);
        ImageButton startButton = root.findViewById(R.id.start_chrono_button);
        Button endButton = root.findViewById(R.id.end_chrono_button);
        ChronoView chronoView = root.findViewById(R.id.chrono_view);
        TextView timerDisplay = root.findViewById(R.id.timer_display);
        Chronometer chronometer = root.findViewById(R.id.chronometer);
        pulseLabel.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.INVISIBLE);
        endButton.setVisibility(View.GONE);
        // Both buttons are hidden because the user does not start this countdown.
        startButton.setVisibility(View.GONE);
        // Created here but only started in onStart. After a cancel, start() runs again from the full
        // length given here.
        this.countDownTimer = new PulseCountDownTimer(this, this.remainingMillis, 1000L, timerDisplay);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // getView is non-null between onCreateView and onDestroyView, a span that includes
        // onPause.
        ChronoView chronoView = this.getView().findViewById(R.id.chrono_view);
        ValueAnimator animator = chronoView.animator;
        if(animator != null) {
            animator.pause();
        }

        // Cancelled here and started again in onStart; without the cancel, the timer would keep
        // ticking while the fragment is paused.
        this.countDownTimer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        ChronoView chronoView = this.getView().findViewById(R.id.chrono_view);
        // startAnimation builds a fresh animator from zero, so the one paused in onPause is
        // replaced rather than resumed. The milliseconds are truncated to whole seconds, so 15 500
        // ms gives 15.
        chronoView.startAnimation((int)TimeUnit.MILLISECONDS.toSeconds(this.remainingMillis));
        this.countDownTimer.start();
    }
}
