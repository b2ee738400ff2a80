/*
 * Counts down for a PulseFragment, storing remainingMillis and showing minutes and seconds on each
 * tick. At the end, the argument bundle's "get_pulse" flag picks the route. The first time, it
 * sets the flag and navigates to the pulse destination with that bundle. Once the flag is set, it
 * dismisses the fragment's dialog and navigates on to the result screen.
 */
package app.quiz.timer;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import b.h.b.g;

import com.dynseo.physical_tracker.R;
import com.example.physical_tracker.ui.chronometer.PulseFragment;

import java.util.concurrent.TimeUnit;

public class PulseCountDownTimer extends CountDownTimer {
	public final TextView display;
	public final PulseFragment pulseFragment;

	public PulseCountDownTimer(PulseFragment pulseFragment, long millisInFuture, long countDownInterval, TextView display) {
		super(millisInFuture, countDownInterval);
		this.pulseFragment = pulseFragment;
		this.display = display;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		pulseFragment.remainingMillis = millisUntilFinished;
		// Adding 1000 ms rounds the shown seconds up, and each part is the remainder within its
		// larger unit. For example, 65300 ms becomes 66300, giving 1 minute and 66 − 60 = 6
		// seconds.
		display.setText(String.format(pulseFragment.getResources().getString(R.string.timer_format),
				TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished + 1000) -
						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished + 1000)),
				TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished + 1000) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished + 1000))));
	}

	@Override
	public void onFinish() {
		display.setText("00:00");
		Bundle bundle = pulseFragment.getArguments();

		if (!bundle.getBoolean("get_pulse", false)) {
			bundle.putBoolean("get_pulse", true);
			g.t(pulseFragment.getActivity().findViewById(R.id.nav_host_fragment)).navigate(R.id.nav_pulse, bundle, null);
		} else {
			pulseFragment.dialog.dismiss();
			g.t(pulseFragment.getActivity().findViewById(R.id.nav_host_fragment)).navigate(R.id.action_nav_pulse_to_nav_result, bundle, null);
		}

	}
}
