package app.quiz2;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.quiz.model.Question;

import b.b.c.h;
import b.h.b.g;

import com.dynseo.physical_tracker.R;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Class to show quiz in the App
 */
public abstract class QuizFragment extends Fragment {
	public static final int START_INDEX = 0;

	public final ArrayList<Question> questions = new ArrayList<>();

	public ListView answerList;
	public TextView nextText;
	public TextView questionView;
	public ImageView nextArrow;
	public ImageView previousArrow;
	public ArrayAdapter<String> answerAdapter;
	public TextView previousText;
	public Button finishButton;
	public Chronometer chronometer;
	public LinearLayout endResultLayout;
	public h quitDialog;
	public int totalPoints;
	public int questionCount;
	/**
	 * -1 means no question is selected, and showCurrentQuestion does nothing until the index is
	 * moved into range.
	 */
	public int currentIndex = -1;

	public boolean previousEnabled = true;
	public boolean singleAnswer = false;
	public boolean timed = false;

	public long durationMillis;
	public CountDownTimer countDownTimer;
	public int resultStringId;


	//****************************************************** METHODS

	/**
	 * To override to load the questions
	 */
	public abstract void loadQuestions();

	/**
	 * To override to init the quiz state
	 */
	public abstract void initQuizState();

	/**
	 * To override to set the answers adapter
	 */
	public abstract void initAnswerAdapter();

	/**
	 * Called when the finish button is clicked (optional)
	 */
	public void onQuizFinished() {
	}

	/**
	 * Capped at questionCount, one past the last question, which goToNextQuestion treats as the
	 * end of the quiz. With 5 questions, index 4 becomes 5 and stays 5 on further calls.
	 */
	public void incrementQuestionIndex() {
		currentIndex = Math.min(currentIndex + 1, questionCount);
	}

	/**
	 * Clamped at START_INDEX so the first question stays first. From the end state (questionCount)
	 * this returns to the last question.
	 */
	public void moveToPreviousQuestion() {
		currentIndex = Math.max(currentIndex - 1, START_INDEX);
	}

	/**
	 * To override to make additional actions (optional)
	 */
	public void onEndResultShown() {
	}

	/**
	 * Reached either after the last answer or when the countdown runs out.
	 */
	public final void showEndResult() {
		answerList.setVisibility(View.GONE);
		nextArrow.setVisibility(View.GONE);
		nextText.setVisibility(View.GONE);
		onEndResultShown();
		finishButton.setVisibility(View.VISIBLE);
		questionView.setText(getResources().getString(resultStringId));
		// Stop timer if quiz is timed
		if (timed) {
			// countDownTimer is only created in onCreateView when timed, so this guard also keeps
			// a null timer from being cancelled.
			chronometer.stop();
			countDownTimer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the quiz leaves no countdown behind.
		if (timed) countDownTimer.cancel();
	}

	public void goToNextQuestion() {
		incrementQuestionIndex();
		// Next controls are hidden on every move and, in single-answer mode, reappear only after
		// an answer is picked.
		nextArrow.setVisibility(View.GONE);
		nextText.setVisibility(View.GONE);

		if (currentIndex < questionCount) {
			showCurrentQuestion();
		} else showEndResult();
	}

	public void showCurrentQuestion() {
		// If current index goes out of bounds, do nothing
		if (currentIndex < 0 || currentIndex >= questionCount) {
			return;
		}

		Question currentQuestion = questions.get(currentIndex);

		String currentQuestionText = currentQuestion.text;
		// Question text is parsed as HTML, so markup in it is rendered rather than shown
		// literally.
		questionView.setText(Html.fromHtml(currentQuestionText));

		String[] answers = currentQuestion.choices;

		answerAdapter.clear();
		answerAdapter.addAll(answers);
		answerAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// First, get questions
		loadQuestions();

		// Must run before the views are built, because timed, durationMillis, previousEnabled and
		// singleAnswer are read below.
		initQuizState();

		// Set NavController here (before onResume())
		final NavController navController = g.s(getActivity(), R.id.nav_host_fragment);

		final View root = inflater.inflate(R.layout.fragment_quiz, container, false);

		// Lock drawer
		DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// Display views
		questionView = root.findViewById(R.id.question);
		answerList = root.findViewById(R.id.answer_list);
		// Empty header view at the top of the answer list
		View headerView = new View(getContext());
		// The header takes list position 0, so answer rows start at position 1.
		answerList.addHeaderView(headerView, null, true);

		previousText = root.findViewById(R.id.previous_text);
		previousArrow = root.findViewById(R.id.previous_arrow);
		nextText = root.findViewById(R.id.next_text);
		nextArrow = root.findViewById(R.id.next_arrow);
		finishButton = root.findViewById(R.id.finish_button);

		chronometer = root.findViewById(R.id.chronometer);
		endResultLayout = root.findViewById(R.id.end_result);

		// Chronometer animation if timed
		if (timed) {
			chronometer.setVisibility(View.VISIBLE);
			int textColor = getResources().getColor(R.color.colorPrimaryDark);
			chronometer.setTextColor(textColor);
			chronometer.setTypeface(Typeface.DEFAULT_BOLD);

			// Initialize countdown
			final SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
			// The time left is a duration, so it is read in UTC and no zone offset shifts it.
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Ticks once per second and shows only minutes and seconds.
			countDownTimer = new CountDownTimer(durationMillis, 1000) {
				public void onTick(long millisUntilFinished) {
					chronometer.setText(formatter.format(new Time(millisUntilFinished)));
				}

				public void onFinish() {
					showEndResult();
				}
			};
			countDownTimer.start();
		}

		// Must set answerAdapter before it is attached on the next line.
		initAnswerAdapter();

		answerList.setAdapter(answerAdapter);
		final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ensure currentIndex does not go out of bounds
				if (currentIndex >= 0 && currentIndex < questionCount) {
					Question currentQuestion = questions.get(currentIndex);

					// The score is the clicked row position. Because of the header row, the first
					// choice gives 1, the second 2.
					currentQuestion.points = position;

					// Make previous arrow visible
					if (previousEnabled) {
						previousText.setVisibility(View.VISIBLE);
						previousArrow.setVisibility(View.VISIBLE);
					}

					// Reveal next arrow
					if (singleAnswer) {
						nextText.setVisibility(View.VISIBLE);
						nextArrow.setVisibility(View.VISIBLE);
						showCurrentQuestion();
						// Blocks a second answer to the same question. The Next listener
						// re-attaches it.
						answerList.setOnItemClickListener(null);
					} else
						goToNextQuestion();
				}
			}
		};

		answerList.setOnItemClickListener(itemClickListener);

		// Previous question listener if needed
		if (previousEnabled) {
			View.OnClickListener previousQuestionListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					moveToPreviousQuestion();
					// No earlier question exists, so the back controls are hidden.
					if (currentIndex == 0) {
						previousText.setVisibility(View.GONE);
						previousArrow.setVisibility(View.GONE);
					}
					// Undoes showEndResult when stepping back from the result screen.
					finishButton.setVisibility(View.GONE);
					answerList.setVisibility(View.VISIBLE);
					showCurrentQuestion();
				}
			};

			previousText.setOnClickListener(previousQuestionListener);
			previousArrow.setOnClickListener(previousQuestionListener);
		}

		// This listener will display the next question or finish the quiz
		View.OnClickListener nextQuestionListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNextQuestion();

				// Restores answering that was switched off after the previous pick.
				if (singleAnswer) answerList.setOnItemClickListener(itemClickListener);
			}
		};

		nextText.setOnClickListener(nextQuestionListener);
		nextArrow.setOnClickListener(nextQuestionListener);

		// This button ends the quiz and returns to the main menu
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onQuizFinished();

				// Return to main menu when done
				navController.navigate(R.id.nav_home, null, null);
			}
		});

		// Dialog alerting the user will leaving the quiz. Yes -> go back to main menu
		DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				g.t(getActivity().findViewById(R.id.nav_host_fragment)).popBackStack(R.id.nav_home, false);
			}
		};
		c.c.a.a.n.b_2 builder = new c.c.a.a.n.b_2(getContext());
		builder.a.d = getResources().getString(R.string.quit_dialog);
		builder.c(getResources().getString(R.string.confirm_dialog), quitListener);
		builder.b(getResources().getString(R.string.cancel_dialog), null);
		quitDialog = builder.a();

		// Alert user they are going to delete results if they're in a quiz when pressing back button
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// Show the dialog
				quitDialog.show();
			}
		};
		// Back presses show the quit confirmation instead of leaving. Confirming pops back to
		// home.
		requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

		// Does nothing if initQuizState left currentIndex at -1.
		showCurrentQuestion();
		return root;
	}
}
