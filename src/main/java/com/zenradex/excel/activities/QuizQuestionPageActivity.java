/*
 * Runs a quiz session: next decides whether to finish the lesson, hand over to the video screen or
 * build the next question through showQuestion. showQuestion assembles the question text, the
 * answer views and a per-question countdown that mTick drives on mHandler. The check button has
 * three states: checking the answer, moving on once mAnswered is set, and leaving once mFinished
 * is set. Answers and skips go through record, which updates the lesson's entry in AppManager's
 * shared Progress, while hints and skips take their price off the points through exchange. Several
 * helpers read the quiz type kept in AppManager, so showQuestion sets it before it builds any
 * views.
 */
package com.zenradex.excel.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.models.Answer;
import com.zenradex.excel.models.Checkpoint;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.Module;
import com.zenradex.excel.models.PointExchange;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.Quiz;
import com.zenradex.excel.parser.ProgressParser;
import com.zenradex.excel.regexvalidators.HtmlValidator;
import com.zenradex.excel.regexvalidators.ImageValidator;
import com.zenradex.excel.regexvalidators.RawValidator;
import com.zenradex.excel.requests.ImageRequest;
import com.zenradex.excel.requests.PushProgressRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.utils.CustomString;
import com.zenradex.excel.utils.InitQuizProgressRunnable;
import com.zenradex.excel.utils.JSONUtils;
import com.zenradex.excel.utils.SaveUtils;
import com.zenradex.excel.utils.SimpleFloatViewManager;
import com.zenradex.excel.views.AnswerParentRelativeLayout;
import com.zenradex.excel.views.CustomButtonRectangle;
import com.zenradex.excel.views.DraggableListView;
import com.zenradex.excel.views.DraggableTextView;
import com.zenradex.excel.views.MultipleEditText;
import com.zenradex.excel.views.PlaceParentRelativeLayout;
import com.zenradex.excel.views.ScaledImageView;
import com.zenradex.excel.views.SetScrollableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The quizzes of a lesson from quiz "quizId" on, or of the shortcut lesson (IS_SHORTCUT), one
 * question at a time, each against its time. A lesson's answers become checkpoints of its progress,
 * pushed at the end; a passed shortcut test completes the modules before MODULE_INDEX.
 */
public class QuizQuestionPageActivity extends BaseActivity {

    /** PointExchange actions. */
    public static final int ACTION_HINT = 1;
    /**
     * Action codes that exchange stores in a PointExchange.
     */
    public static final int ACTION_SKIP = 2;

    /**
     * mAnswered means the current question has been checked and the screen is waiting for next;
     * mFinished means the summary is showing.
     */
    private boolean mIsShortcut, mAnswered, mFinished;
    /**
     * mFirstQuizIndex stays at the quiz this screen started on, so next can tell the first
     * question from later ones; mTimeLeft counts down in seconds.
     */
    private int mModuleIndex, mQuizIndex, mFirstQuizIndex, mRightCount, mTimeLeft;
    private Module mModule;
    private Lesson mLesson;
    private Quiz mQuiz;
    private FrameLayout mBody;
    private SetScrollableScrollView mScroll;
    private TextView mTimerView, mHintView, mResultView;
    private CustomButtonRectangle mHintButton, mSkipButton, mCheckButton;
    /** The answer views of the question: choices, places or blanks. */
    private final List<View> mViews = new ArrayList<>();
    /**
     * Words kept in answer order, so the id stored on a place indexes straight into this list.
     */
    private final List<DraggableTextView> mWords = new ArrayList<>();
    /**
     * The reorder list's current order, which isRight compares with the answers.
     */
    private List<Answer> mOrder;
    /**
     * The Handler is bound to the thread that creates the activity, so mTick runs there and can
     * touch the views.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Runs once a second: a 30-second question shows 29 after the first tick and times out
            // on the 30th tick, when the count reaches 0.
            mTimeLeft--;
            mTimerView.setText(getString(R.string.quiz_time, mTimeLeft));
            if (mTimeLeft > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Running out of time counts as a wrong answer and records a score of 0.
                answer(false, R.string.quiz_time_up);
            }
        }
    };

    /** Moves a word as the finger does and drops it on the place under the finger. */
    private final View.OnTouchListener mDrag = new View.OnTouchListener() {
        // Raw screen coordinates of the touch-down; each move offsets the word by the distance
        // from them, so it follows the finger.
        private float mX, mY;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Scrolling is turned off while dragging so the scroll view does not take the
                    // moves.
                    mScroll.setEnableScrolling(false);
                    mX = e.getRawX();
                    mY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(e.getRawX() - mX);
                    v.setTranslationY(e.getRawY() - mY);
                    break;
                case MotionEvent.ACTION_UP:
                    // There is no break here, so after the drop the up event also runs the cancel
                    // branch, which snaps the word back and turns scrolling on again.
                    drop((DraggableTextView) v, e.getRawX(), e.getRawY());
                case MotionEvent.ACTION_CANCEL:
                    v.setTranslationX(0);
                    v.setTranslationY(0);
                    mScroll.setEnableScrolling(true);
                    break;
            }
            // Consuming every event keeps the following moves and the up event coming to this
            // listener.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_question_activity);
        Bundle extras = getIntent().getExtras();
        // In shortcut mode the module comes from MODULE_INDEX and the lesson from AppManager;
        // otherwise both come from moduleId and lessonId.
        mIsShortcut = extras.getBoolean("IS_SHORTCUT");
        mModuleIndex = extras.getInt(mIsShortcut ? "MODULE_INDEX" : "moduleId");
        mModule = AppManager.getInstance().getCourse().getModule(mModuleIndex);
        mLesson = mIsShortcut ? AppManager.getShortcutLesson() : mModule.getLesson(extras.getInt("lessonId"));
        // Both indexes start at quizId; mQuizIndex advances while mFirstQuizIndex stays where it
        // started.
        mQuizIndex = mFirstQuizIndex = extras.getInt("quizId");
        mBody = findViewById(R.id.quiz_body);
        mTimerView = findViewById(R.id.quiz_timer);
        mHintView = findViewById(R.id.quiz_hint_text);
        mResultView = findViewById(R.id.quiz_result);
        mHintButton = findViewById(R.id.quiz_hint_button);
        mSkipButton = findViewById(R.id.quiz_skip_button);
        mCheckButton = findViewById(R.id.quiz_check_button);
        mHintButton.setText(getString(R.string.quiz_hint, mModule.getHintPrice()));
        mSkipButton.setText(getString(R.string.quiz_skip, mModule.getSkipPrice()));
        mHintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is taken as soon as the hint shows, and the button hides so a
                // question's hint is bought at most once; showQuestion shows the button again for
                // the next question.
                exchange(ACTION_HINT, mModule.getHintPrice());
                mHintView.setText(mQuiz.getHint());
                mHintView.setVisibility(View.VISIBLE);
                mHintButton.setVisibility(View.GONE);
            }
        });
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer stops first so it cannot call answer for the question that was
                // skipped.
                mHandler.removeCallbacks(mTick);
                exchange(ACTION_SKIP, mModule.getSkipPrice());
                // A skip records a checkpoint with score 0 on top of paying its price.
                record(0);
                mQuizIndex++;
                next();
            }
        });
        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinished) {
                    leave();
                } else if (mAnswered) {
                    mQuizIndex++;
                    next();
                } else {
                    boolean right = isRight();
                    answer(right, right ? R.string.quiz_right : R.string.quiz_wrong);
                }
            }
        });
        ((TextView) findViewById(R.id.textViewName)).setText(mLesson.getName());
        showPoints();
        next();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    private void next() {
        if (mQuizIndex >= mLesson.getAllQuizzes().size()) {
            finishLesson();
        } else if (mQuizIndex > mFirstQuizIndex && "video".equals(getIntent().getStringExtra("activity"))) {
            // A lesson with a video goes on with the next quiz's segment.
            startActivity(new Intent(this, QuizVideoPageActivity.class).putExtra("moduleId", mModuleIndex)
                    .putExtra("lessonId", getIntent().getIntExtra("lessonId", 0)));
            // This screen closes, and the video screen carries the lesson on.
            finish();
        } else {
            showQuestion();
        }
    }

    private void showQuestion() {
        mQuiz = mLesson.getQuiz(mQuizIndex);
        // The type is a numeric string; it is stored in AppManager so that helpers and click
        // listeners read it through getQuizType.
        AppManager.setQuizType(Integer.parseInt(mQuiz.getType()));
        mAnswered = false;
        // The previous question's views are dropped before questionView and placeView add the new
        // ones.
        mViews.clear();
        mWords.clear();
        mHintView.setVisibility(View.GONE);
        mResultView.setVisibility(View.GONE);
        // The shortcut test offers neither hints nor skips.
        mHintButton.setVisibility(mIsShortcut ? View.GONE : View.VISIBLE);
        mSkipButton.setVisibility(mIsShortcut ? View.GONE : View.VISIBLE);
        mCheckButton.setText(getString(R.string.quiz_check));
        List<Answer> answers = mQuiz.getDate().getAnswers();
        // Built first, because for place-type questions it already fills mViews with places or
        // blanks.
        LinearLayout content = questionView();
        View body;
        int type = AppManager.getQuizType();
        // Reorder types put the question in as a list header, so question and rows scroll as one
        // list; every other type goes into a scroll view.
        if (type == AppManager.QUIZ_REORDER_TEXT || type == AppManager.QUIZ_REORDER_PICTURES) {
            body = reorderList(content, answers);
        } else {
            if (type == AppManager.QUIZ_DRAG_WORDS) {
                LinearLayout row = new LinearLayout(this);
                // Clipping is turned off so a word moved by translation stays visible outside its
                // row.
                row.setClipChildren(false);
                content.setClipChildren(false);
                for (int i = 0; i < answers.size(); i++) {
                    DraggableTextView word = new DraggableTextView(this);
                    word.setText(answers.get(i).getText());
                    // The word's index in answers, which is also its position in mWords; empty and
                    // isRight rely on that.
                    word.setCustomID(i);
                    // The answer's properties hold, as an integer string, the number of the place
                    // this word belongs in.
                    word.setCorrectNumber(Integer.parseInt(answers.get(i).getProperties()));
                    word.setTextSize(18);
                    word.setTextColor(getResources().getColor(R.color.module_text_black));
                    word.setBackgroundColor(getResources().getColor(R.color.quiz_checked));
                    word.setPadding(AppManager.dpToPx(16), AppManager.dpToPx(8), AppManager.dpToPx(16), AppManager.dpToPx(8));
                    word.setOnTouchListener(mDrag);
                    mWords.add(word);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = AppManager.dpToPx(8);
                    row.addView(word, params);
                }
                content.addView(row);
            } else if (type != AppManager.QUIZ_FILL_BLANKS) {
                for (Answer answer : answers) {
                    final AnswerParentRelativeLayout choice = answerView(answer);
                    choice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped choice is toggled; for any type but multiple choice every
                            // choice is cleared first, so at most one stays checked.
                            boolean checked = !choice.isChecked();
                            if (AppManager.getQuizType() != AppManager.QUIZ_MULTIPLE_CHOICE) {
                                for (View view : mViews) {
                                    mark((AnswerParentRelativeLayout) view, false);
                                }
                            }
                            mark(choice, checked);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = AppManager.dpToPx(8);
                    content.addView(choice, params);
                    mViews.add(choice);
                }
            }
            // A new scroll view is made for each question, and the drag listener uses whichever
            // one is current.
            mScroll = new SetScrollableScrollView(this);
            mScroll.addView(content);
            body = mScroll;
        }
        mBody.removeAllViews();
        mBody.addView(body);
        // The countdown restarts from the quiz's own time, with the first tick posted one second
        // later.
        mTimeLeft = mQuiz.getDate().getTime();
        mTimerView.setText(getString(R.string.quiz_time, mTimeLeft));
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * The question: the part before "[!html" or "[!raw" with its places ("___") and pictures
     * ("[img id=N /]"), then the formatted or plain part after the marker.
     */
    private LinearLayout questionView() {
        String text = mQuiz.getDate().getQuestion();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(AppManager.dpToPx(16), 0, AppManager.dpToPx(16), AppManager.dpToPx(16));
        HtmlValidator html = new HtmlValidator();
        RawValidator raw = new RawValidator();
        // HTML is tested before raw, so text that passes both checks takes the HTML marker.
        String marker = html.validate(text) ? "[!html!]" : raw.validate(text) ? "[!raw!]" : null;
        String question = marker == null ? text : html.validate(text) ? html.giveQuestion(text) : raw.giveQuestion(text);
        int type = AppManager.getQuizType();
        boolean places = type == AppManager.QUIZ_DRAG_WORDS || type == AppManager.QUIZ_FILL_BLANKS;
        // Limit -1 keeps trailing empty strings, so "A ___ B ___" splits into "A ", " B " and "",
        // and both places are still added between the parts.
        String[] parts = places ? question.split("___", -1) : new String[]{question};
        for (int i = 0; i < parts.length; i++) {
            addText(content, parts[i]);
            if (i < parts.length - 1) {
                // Places are numbered from 1 in the order they appear, the numbers the words carry
                // as correct numbers.
                content.addView(placeView(i + 1));
            }
        }
        if (marker != null) {
            // Everything after the first occurrence of the marker; HTML is rendered through
            // Html.fromHtml and raw text is shown as it is.
            String rest = text.substring(text.indexOf(marker) + marker.length());
            content.addView(textView(html.validate(text) ? Html.fromHtml(rest) : rest));
        }
        return content;
    }

    private void addText(LinearLayout content, String text) {
        ImageValidator images = new ImageValidator();
        // Text without image tags becomes a single TextView.
        if (!images.validate(text)) {
            content.addView(textView(text));
            return;
        }
        for (CustomString part : images.splittingTheLine(text)) {
            if (part.isImage()) {
                content.addView(picture(part.getID()));
            } else if (!AppManager.isEmptyString(part.getText())) {
                content.addView(textView(part.getText()));
            }
        }
    }

    /** Place number is where a dragged word goes, or a blank to type into. */
    private View placeView(int number) {
        if (AppManager.getQuizType() == AppManager.QUIZ_FILL_BLANKS) {
            // Blanks join mViews in order, and isRight compares the i-th view with the i-th
            // answer.
            MultipleEditText blank = new MultipleEditText(this);
            blank.setSingleLine();
            mViews.add(blank);
            return blank;
        }
        final PlaceParentRelativeLayout place = new PlaceParentRelativeLayout(this);
        place.setCorrectNumber(number);
        place.setBackgroundColor(getResources().getColor(R.color.quiz_place));
        place.setMinimumHeight(AppManager.dpToPx(48));
        // Child 0 is the label that drop and empty write the word into.
        place.addView(textView(""));
        place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a filled place sends its word back to the row.
                empty(place);
            }
        });
        mViews.add(place);
        return place;
    }

    private void drop(DraggableTextView word, float x, float y) {
        int[] at = new int[2];
        for (View view : mViews) {
            view.getLocationOnScreen(at);
            // Hit test in screen coordinates: a place at (100,400) sized 200 by 48 accepts x from
            // 100 to 299 and y from 400 to 447.
            if (x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight()) {
                PlaceParentRelativeLayout place = (PlaceParentRelativeLayout) view;
                // The place is emptied first, so any word already on it goes back and the place
                // holds one word at a time.
                empty(place);
                // The place remembers the word by its index in mWords.
                place.setID(word.getCustomID());
                place.setFull(true);
                ((TextView) place.getChildAt(0)).setText(word.getText());
                // INVISIBLE keeps the word's slot in the row, so the other words do not shift.
                word.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** Takes the word off a place, back among the words. */
    private void empty(PlaceParentRelativeLayout place) {
        if (place.isFull()) {
            mWords.get(place.getID()).setVisibility(View.VISIBLE);
            ((TextView) place.getChildAt(0)).setText("");
            place.setFull(false);
        }
    }

    /** The answers shuffled, in rows the learner drags into order under the question. */
    private View reorderList(LinearLayout content, List<Answer> answers) {
        DraggableListView list = new DraggableListView(this, null);
        list.addHeaderView(content, null, false);
        // A copy is shuffled, so answers keeps the correct order to compare against.
        mOrder = new ArrayList<>(answers);
        do {
            Collections.shuffle(mOrder);
        } while (mOrder.size() > 1 && mOrder.equals(answers));
        final ArrayAdapter<Answer> adapter = new ArrayAdapter<Answer>(this, 0, mOrder) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row gets a new view; convertView is not reused.
                return answerView(getItem(position));
            }
        };
        list.setAdapter(adapter);
        list.setFloatViewManager(new SimpleFloatViewManager(list));
        list.setDropListener(new DraggableListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves one item: from 0 to 2 turns [A,B,C] into [B,C,A].
                mOrder.add(to, mOrder.remove(from));
                adapter.notifyDataSetChanged();
            }
        });
        return list;
    }

    /** An answer's text, or its picture when the text is an "[img id=N /]" tag. */
    private AnswerParentRelativeLayout answerView(Answer answer) {
        AnswerParentRelativeLayout view = new AnswerParentRelativeLayout(this);
        ImageValidator images = new ImageValidator();
        if (images.validate(answer.getText())) {
            // Only the first piece of the split supplies the picture id.
            view.setImageView(picture(images.splittingTheLine(answer.getText()).get(0).getID()));
            view.getImageView().setMaxHeight(AppManager.dpToPx(64));
            view.addView(view.getImageView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            TextView text = textView(answer.getText());
            text.setId(R.id.reorder_answer_item_textview);
            view.addView(text);
        }
        view.setPadding(AppManager.dpToPx(16), 0, AppManager.dpToPx(16), 0);
        view.setBackgroundColor(getResources().getColor(R.color.quiz_answer));
        return view;
    }

    private void mark(AnswerParentRelativeLayout choice, boolean checked) {
        choice.setChecked(checked);
        choice.setBackgroundColor(getResources().getColor(checked ? R.color.quiz_checked : R.color.quiz_answer));
    }

    private ScaledImageView picture(int id) {
        final ScaledImageView image = new ScaledImageView(this);
        // The URL is the string resource's base plus the id and ".png"; the view is returned empty
        // and filled when the bitmap arrives, and a null result leaves it blank.
        new ImageRequest(getString(R.string.text_version_image_url) + id + ".png", new RequestContext.RequestListener<Bitmap>() {
            @Override
            public void onCompleted(Bitmap result) {
                if (result != null) {
                    image.setImageBitmap(result);
                }
            }
        }).execute();
        return image;
    }

    private TextView textView(CharSequence text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(18);
        view.setTextColor(getResources().getColor(R.color.module_text_black));
        view.setPadding(0, AppManager.dpToPx(8), 0, AppManager.dpToPx(8));
        return view;
    }

    private boolean isRight() {
        List<Answer> answers = mQuiz.getDate().getAnswers();
        // Any type whose constant is not below QUIZ_REORDER_TEXT is judged by the order alone.
        if (AppManager.getQuizType() >= AppManager.QUIZ_REORDER_TEXT) {
            return mOrder.equals(answers);
        }
        // For blanks and choices, view i is paired with answer i.
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            if (view instanceof PlaceParentRelativeLayout) {
                PlaceParentRelativeLayout place = (PlaceParentRelativeLayout) view;
                // A place is right only when it holds a word whose correct number equals the
                // place's number.
                if (!place.isFull() || mWords.get(place.getID()).getCorrectNumber() != place.getCorrectNumber()) {
                    return false;
                }
            } else if (view instanceof MultipleEditText) {
                // Blanks are compared ignoring case and surrounding spaces, so " Paris " matches
                // "paris".
                if (!((MultipleEditText) view).getText().toString().trim().equalsIgnoreCase(answers.get(i).getText().trim())) {
                    return false;
                }
            } else if (((AnswerParentRelativeLayout) view).isChecked() != answers.get(i).isCorrect()) {
                return false;
            }
        }
        return true;
    }

    private void answer(boolean right, int result) {
        // The timer stops so the countdown cannot answer the question a second time.
        mHandler.removeCallbacks(mTick);
        mAnswered = true;
        if (right) {
            mRightCount++;
        }
        // A right answer earns R.integer.quiz_points; a wrong answer or a timeout earns 0.
        record(right ? getResources().getInteger(R.integer.quiz_points) : 0);
        mResultView.setText(result);
        mResultView.setVisibility(View.VISIBLE);
        mHintButton.setVisibility(View.GONE);
        mSkipButton.setVisibility(View.GONE);
        mCheckButton.setText(getString(R.string.quiz_next));
    }

    /**
     * Records the answer as the quiz's checkpoint in the lesson's progress and adds its points; the
     * lesson's fields follow as InitQuizProgressRunnable sets them, its last quiz closing it. The
     * shortcut test records nothing.
     */
    private void record(int score) {
        if (mIsShortcut) {
            return;
        }
        Progress progress = AppManager.getInstance().getProgress();
        LessonProgress lessonProgress = QuizVideoPageActivity.getLessonProgress(mLesson);
        if (lessonProgress == null) {
            lessonProgress = new LessonProgress();
            lessonProgress.setLessonId(mLesson.getId());
            lessonProgress.setAttempt(1);
            // Starting at -1 lets the first score, even 0, become the best score through the max
            // below.
            lessonProgress.setBestScore(-1);
            progress.getAllStatistics().add(lessonProgress);
        } else if (!lessonProgress.getIsStarted() && lessonProgress.getIsCompleted()) {
            // A lesson that is completed and not in progress is being taken again, so its attempt
            // count goes up.
            lessonProgress.setAttempt(lessonProgress.getAttempt() + 1);
        }
        lessonProgress.setIsStarted(true);
        // Marked unpushed so the next push includes it.
        lessonProgress.setPushed(false);
        Checkpoint checkpoint = null;
        // If several checkpoints match the quiz, the last one is used.
        for (Checkpoint cp : lessonProgress.getAllCheckpoints()) {
            if (cp.getQuizId() == mQuiz.getId()) {
                checkpoint = cp;
            }
        }
        if (checkpoint == null) {
            checkpoint = new Checkpoint();
            checkpoint.setQuizId(mQuiz.getId());
            lessonProgress.addCheckpoint(checkpoint);
        }
        // The attempt counts this quiz's answers across repeated runs of the lesson.
        checkpoint.setAttempt(checkpoint.getAttempt() + 1);
        checkpoint.setScore(score);
        // Seconds taken: a 30-second quiz answered with 12 seconds left records 18.
        checkpoint.setTime(mQuiz.getDate().getTime() - mTimeLeft);
        checkpoint.setPushed(false);
        double lessonScore = 0;
        // The lesson score is the sum of each checkpoint's latest score.
        for (Checkpoint cp : lessonProgress.getAllCheckpoints()) {
            lessonScore += cp.getScore();
        }
        lessonProgress.setScore(lessonScore);
        boolean last = mQuizIndex == mLesson.getAllQuizzes().size() - 1;
        // Points at the quiz to resume from: with 5 quizzes, answering index 2 sets quiz 3, and
        // answering index 4 sets quiz 0 and completes the lesson.
        lessonProgress.setCheckpointId(mLesson.getQuiz(last ? 0 : mQuizIndex + 1).getId());
        if (last) {
            lessonProgress.setIsStarted(false);
            lessonProgress.setIsCompleted(true);
            mLesson.setIsFinished(true);
        }
        lessonProgress.setBestScore(Math.max(lessonProgress.getBestScore(), lessonScore));
        progress.setPoints(progress.getPoints() + score);
        showPoints();
    }

    /** A hint or a skip: its price leaves the points and is sent as a point exchange. */
    private void exchange(int action, int price) {
        Progress progress = AppManager.getInstance().getProgress();
        // Recorded with the quiz id and action code, so the exchange says what was bought and
        // where.
        progress.addExchange(new PointExchange(mQuiz.getId(), action, price));
        progress.setPoints(progress.getPoints() - price);
        showPoints();
    }

    private void showPoints() {
        ((TextView) findViewById(R.id.textViewPoints)).setText(
                String.format(getString(R.string.total_points), AppManager.getInstance().getProgress().getPoints()));
    }

    /**
     * A lesson's progress is saved and pushed and a summary shown; a shortcut test passed by the
     * share of right answers R.integer.shortcut_pass_percent completes the earlier modules.
     */
    private void finishLesson() {
        mFinished = true;
        int count = mLesson.getAllQuizzes().size();
        // Integer arithmetic avoids rounding: with 10 quizzes and a pass percent of 70, 7 right
        // gives 700 >= 700 and passes, while 6 fails.
        if (mIsShortcut && mRightCount * 100 >= count * getResources().getInteger(R.integer.shortcut_pass_percent)) {
            // The runnable gets the module index and the points per quiz; the instance itself is
            // not kept.
            new InitQuizProgressRunnable(this, mModuleIndex, getResources().getInteger(R.integer.quiz_points));
            AppManager.setFromSuccessfullShortcut(true);
            // A passed shortcut test closes at once, with no summary.
            finish();
            return;
        }
        if (!mIsShortcut) {
            // The lesson's right answers, those of earlier pages of a video lesson included.
            mRightCount = 0;
            // Counts one right answer for each checkpoint with a positive score, replacing the
            // count from this screen alone.
            for (Checkpoint checkpoint : QuizVideoPageActivity.getLessonProgress(mLesson).getAllCheckpoints()) {
                mRightCount += checkpoint.getScore() > 0 ? 1 : 0;
            }
            // The push body and the full statistics are both saved before the request is sent.
            JSONUtils push = ProgressParser.progressPushToJson();
            SaveUtils.saveString("pushProgress", push.toString());
            SaveUtils.saveString("statisticJson", ProgressParser.progressParseToJson(AppManager.getInstance().getProgress()).toString());
            new PushProgressRequest(this, push).execute();
        }
        // A failed shortcut test and a lesson both show the right count out of the total.
        TextView summary = textView(getString(mIsShortcut ? R.string.shortcut_failed : R.string.quiz_summary, mRightCount, count));
        summary.setPadding(AppManager.dpToPx(16), AppManager.dpToPx(16), AppManager.dpToPx(16), 0);
        mBody.removeAllViews();
        mBody.addView(summary);
        mTimerView.setVisibility(View.GONE);
        mHintView.setVisibility(View.GONE);
        mResultView.setVisibility(View.GONE);
        mHintButton.setVisibility(View.GONE);
        mSkipButton.setVisibility(View.GONE);
        mCheckButton.setText(getString(R.string.quiz_continue));
    }

    /**
     * Back to the lessons grid, where the next lesson is now open; a lesson that completes its module
     * returns to a new module map, where the next module is open. The shortcut test returns to the module map.
     */
    private void leave() {
        if (!mIsShortcut) {
            // A module that was already completed does not count as newly completed; otherwise
            // every lesson in it must be finished.
            boolean completesModule = !mModule.isCompleted();
            for (Lesson lesson : mModule.getAllLessons()) {
                completesModule &= lesson.getIsFinished();
            }
            Intent intent = new Intent(this, completesModule ? ModulePageActivity.class : LessonPageActivity.class);
            // CLEAR_TOP goes back to an instance of the target already in the back stack, dropping
            // the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ModulePageActivity.MODULE_POSITION, mModuleIndex);
            startActivity(intent);
        }
        // After the shortcut test this only closes the screen, uncovering the one beneath.
        finish();
    }
}
