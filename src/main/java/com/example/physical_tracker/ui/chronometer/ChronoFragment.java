/*
 * Runs the timing step of the exercise passed in the "EX" argument, in one of three modes chosen
 * by its duration: no timing, a free chronometer, or a countdown with a filling ring. The
 * countdown also gets a metronome for the "step" exercise. Each mode's controls go to listener
 * classes that receive this fragment, and the public fields hold the state that they, onPause and
 * onResume share. finishWithResult is the exit used by the no-timing mode and by a resumed
 * countdown. It stores any elapsed seconds in the arguments and navigates to the pulse or result
 * screen.
 */
package com.example.physical_tracker.ui.chronometer;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.media.MediaPlayer;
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
import app.quiz.timer.ChronoCountDownTimer;
import app.quiz.timer.ChronoStartClickListener;
import app.quiz.timer.ChronoViewClickListener;
import app.quiz.timer.MetronomeTicker;

import b.b.c.h;
import b.h.b.g;

import com.dynseo.physical_tracker.R;

import java.util.concurrent.TimeUnit;

public class ChronoFragment extends Fragment {
    public Chronometer chronometer;
    public CountDownTimer countDownTimer;
    public MetronomeTicker metronomeTicker;
    public h dialog;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Stays -1 until a tick stores the time left; onResume only rebuilds the countdown once this is set.
     */
    public long remainingMillis = -1L;
    /**
     * 0 means the chronometer has not started, and onResume restarts it only when this is non-zero.
     */
    public long baseTime = 0L;

    /**
     * Hours are dropped: 3 725 000 ms (1 h 2 min 5 s) gives 62 − 60 = 2 minutes and 3725 − 3720 =
     * 5 seconds, passed in that order to the timer_format string.
     */
    public static String formatTime(ChronoFragment fragment, long millis) {
        // minutes within the hour and seconds within the minute
        return String.format(fragment.getResources().getString(R.string.timer_format),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * A value of -1 means there is no time to record, so RESULT_TIME is not written. Otherwise the
     * time is stored in whole seconds, truncated, so 59 999 ms becomes 59. The arguments bundle is
     * changed in place and forwarded, so "EX" goes on to the next screen. This.dialog must be
     * built before this is called.
     */
    public final void finishWithResult(long elapsedMillis) {
        Bundle arguments = this.getArguments();
        if(elapsedMillis != -1L) {
            arguments.putLong("RESULT_TIME", TimeUnit.MILLISECONDS.toSeconds(elapsedMillis));
        }

        this.dialog.dismiss();
        int actionId;
        // exercises without a pulse measurement go straight to the result
        if(((Exercise)this.getArguments().getParcelable("EX")).pulseDuration == -1) {
            actionId = R.id.action_nav_chrono_to_nav_result;
        } else {
            actionId = R.id.action_nav_chrono_to_nav_pulse;
        }

        g.t(this.getActivity().findViewById(R.id.nav_host_fragment)).navigate(actionId, arguments, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chrono, container, false);
        DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // With inclusive false, popBackStack leaves home on top of the back stack rather
                // than removing it too.
                g.t(ChronoFragment.this.getActivity().findViewById(R.id.nav_host_fragment)).popBackStack(R.id.nav_home, false);
            }
        };
        c.c.a.a.n.b_2 dialogBuilder = new c.c.a.a.n.b_2(this.getContext());
        dialogBuilder.a.d = this.getResources().getString(R.string.quit_dialog);
        dialogBuilder.c(this.getResources().getString(R.string.confirm_dialog), quitListener);
        dialogBuilder.b(this.getResources().getString(R.string.cancel_dialog), null);
        // Kept in a field because the back callback and finishWithResult both use it.
        this.dialog = dialogBuilder.a();
        // the back button asks for confirmation before leaving the exercise
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ChronoFragment.this.dialog.show();
            }
        };
        // Registering with the view lifecycle owner removes the callback when this view is
        // destroyed, so it stops intercepting back after that.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backCallback);
        ((AppCompatActivity)this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        // Reset returns the player to its idle state, so it can be given a new source and prepared
        // again after playback ends.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.reset();
            }
        });
        int duration = ((Exercise)this.getArguments().getParcelable("EX")).duration;
        // -1: no timing at all, 0: free chronometer, otherwise a countdown of that many seconds
        if(duration == -1) {
            // This is reached inside onCreateView and works only because the dialog was built
            // above; navigation happens at once.
            this.finishWithResult(duration);
        } else if(duration == 0) {
            ImageButton startButton = root.findViewById(R.id.start_chrono_button);
            Button endButton = root.findViewById(R.id.end_chrono_button);
            ChronoView chronoView = root.findViewById(R.id.chrono_view);
            this.chronometer = root.findViewById(R.id.chronometer);
            // Free mode has no ring, so the ring view is hidden and only the end button gets a
            // listener here.
            chronoView.setVisibility(View.INVISIBLE);
            endButton.setOnClickListener(new ChronoStartClickListener(this, startButton, endButton));
        } else {
            ImageButton startButton = root.findViewById(R.id.start_chrono_button);
            Button endButton = root.findViewById(R.id.end_chrono_button);
            ChronoView chronoView = root.findViewById(R.id.chrono_view);
            TextView timerDisplay = root.findViewById(R.id.timer_display);
            Chronometer chronometerView = root.findViewById(R.id.chronometer);
            MetronomeTicker ticker;
            // Only the "step" exercise gets a metronome. For other exercises it stays null, and
            // onPause and onResume check for that.
            if(((Exercise)this.getArguments().getParcelable("EX")).key.equals("step")) {
                ticker = new MetronomeTicker(this.getContext(), 96);
            } else {
                ticker = null;
            }

            this.metronomeTicker = ticker;
            chronometerView.setVisibility(View.INVISIBLE);
            endButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            // The duration is in seconds, so 30 becomes a 30 000 ms countdown ticking each second;
            // this method creates it but does not start it.
            this.countDownTimer = new ChronoCountDownTimer(this, TimeUnit.SECONDS.toMillis(duration), 1000L, timerDisplay);
            startButton.setOnClickListener(new ChronoViewClickListener(this, startButton, chronoView, duration, ticker));
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is made with the fragment, so it is released with it.
        this.mediaPlayer.release();
    }

    /**
     * Stops the chronometer. In countdown mode it also pauses the ring, cancels the timer and
     * stops the metronome, and onResume brings them back.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(this.chronometer != null) {
            this.chronometer.stop();
        }

        if(this.countDownTimer != null) {
            ChronoView chronoView = this.getView().findViewById(R.id.chrono_view);
            ValueAnimator animator = chronoView.animator;
            if(animator != null) {
                animator.pause();
            }

            // A cancelled CountDownTimer cannot continue from where it stopped, so onResume builds a new
            // one from remainingMillis.
            this.countDownTimer.cancel();
            // Removing the ticker's pending callbacks stops its queued runs, and running is
            // cleared to match.
            MetronomeTicker ticker = this.metronomeTicker;
            if(ticker != null) {
                ticker.handler.removeCallbacks(ticker);
                ticker.running = false;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The chronometer shows elapsed realtime minus its base, so restoring the same base counts
        // the time spent paused as elapsed.
        if(this.chronometer != null && this.baseTime != 0L) {
            this.chronometer.setBase(this.baseTime);
            this.chronometer.start();
        }

        // resume an interrupted countdown from the time that was left
        if(this.countDownTimer != null && this.remainingMillis != -1L) {
            final ChronoView chronoView = this.getView().findViewById(R.id.chrono_view);
            final TextView timerDisplay = this.getView().findViewById(R.id.timer_display);
            // On finish, this timer stops the metronome, releases its sound pool and calls
            // finishWithResult(-1), so no RESULT_TIME is written.
            this.countDownTimer = new CountDownTimer(this.remainingMillis, 1000L) {
                @Override
                public void onFinish() {
                    timerDisplay.setText("00:00");
                    MetronomeTicker ticker = ChronoFragment.this.metronomeTicker;
                    if(ticker != null) {
                        ticker.handler.removeCallbacks(ticker);
                        ticker.running = false;
                        ticker.soundPool.release();
                    }
                    ChronoFragment.this.finishWithResult(-1L);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    ChronoFragment fragment = ChronoFragment.this;
                    // Each tick saves the time left, so a later pause and resume continues from
                    // the latest value.
                    fragment.remainingMillis = millisUntilFinished;
                    // The extra second rounds the display up to the second in progress: 29 998 ms
                    // left is shown as 30 998, that is 0 min 30 s, rather than 29.
                    timerDisplay.setText(ChronoFragment.formatTime(fragment, millisUntilFinished + 1000L));
                }
            };
            this.countDownTimer.start();
            // The ring continues from the fraction where onPause paused it instead of restarting.
            chronoView.animator.resume();
            MetronomeTicker ticker = this.metronomeTicker;
            if(ticker != null) {
                // Posting queues the ticker to run again on its handler, and beatIndex starts over
                // at 0.
                ticker.handler.post(ticker);
                ticker.running = true;
                ticker.beatIndex = 0;
            }
        }

    }
}
