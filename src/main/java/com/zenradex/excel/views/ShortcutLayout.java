/*
 * Inflates the shortcut row and wires its button to build a practice lesson. The button gathers
 * quizzes from type "1" lessons in every uncompleted module before modulePosition. It then
 * shuffles them, keeps up to the configured count and stores them in AppManager as the shortcut
 * lesson. Finally it opens QuizQuestionPageActivity. The module list is read once in the
 * constructor, and the Lesson and quiz list are reused across clicks.
 */
package com.zenradex.excel.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.activities.QuizQuestionPageActivity;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.Module;
import com.zenradex.excel.models.Quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutLayout {

    private int modulePosition;
    private Activity mActivity;
    private List<Module> modules;
    protected List<Lesson> moduleAllLessons;
    private Lesson shortcutLesson;
    private List<Quiz> shortcutQuizzes;
    private String SHORTCUT_LESSON_TYPE;
    private View shortcutRow;
    private int SHORTCUT_QUIZZES_COUNT;

    public ShortcutLayout(Activity activity, int position) {
        this.modules = AppManager.getInstance().getCourse().getAllModules();
        this.modulePosition = position;
        this.mActivity = activity;
        this.shortcutLesson = new Lesson();
        this.shortcutQuizzes = new ArrayList<>();
        this.SHORTCUT_LESSON_TYPE = "1";
        // Upper limit on quizzes in one shortcut lesson, read from an integer resource.
        this.SHORTCUT_QUIZZES_COUNT = activity.getResources().getInteger(R.integer.shortcut_quizzes_count);
    }

    public LinearLayout getView() {
        // A one-element array lets the anonymous click listener assign the current module, because
        // a captured local must be effectively final.
        final Module[] mod = new Module[1];
        shortcutRow = mActivity.getLayoutInflater().inflate(R.layout.module_shortcut_layout, null, false);
        LinearLayout shortcutRowView = shortcutRow.findViewById(R.id.shortcut_layout);
        ShortcutButton shortcutRowButton = shortcutRow.findViewById(R.id.shortcut_btn);

        shortcutRowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only modules before modulePosition are scanned, so position 0 collects nothing
                // and starts the quiz with an empty lesson.
                for (int i = 0; i < modulePosition; i++) {
                    mod[0] = modules.get(i);

                    moduleAllLessons = new ArrayList<>();

                    if(!mod[0].isCompleted()){

                        for (int li = 0; li < mod[0].getAllLessons().size(); li++) {
                            moduleAllLessons.add(mod[0].getAllLessons().get(li));
                        }

                        for (int j = 0; j < moduleAllLessons.size(); j++) {
                            Lesson lesson = moduleAllLessons.get(j);

                            if (lesson.getType().equals(SHORTCUT_LESSON_TYPE)) {
                                List<Quiz> currentQuizzes = lesson.getAllQuizzes();
                                for (int k = 0; k < currentQuizzes.size(); k++) {
                                    shortcutQuizzes.add(currentQuizzes.get(k));
                                }
                            }
                        }
                    }
                }

                // The same Lesson object is reused on every click, so its old quizzes are reset
                // before the new set is assigned.
                shortcutLesson.resetQuizzes();

                shortcutLesson.setQuiz(shuffleAndRandomShortcutQuizzes(shortcutQuizzes));
                shortcutLesson.setType(SHORTCUT_LESSON_TYPE);
                shortcutLesson.setName(mActivity.getResources().getString(R.string.shortcut_title));
                AppManager.setShortcutLesson(shortcutLesson);
                // The accumulator is emptied after each click so the next click does not add to
                // this click's quizzes.
                shortcutQuizzes.clear();

                Intent activityIntent = new Intent(mActivity, QuizQuestionPageActivity.class);
                activityIntent.putExtra("IS_SHORTCUT", true);
                activityIntent.putExtra("lessonType", 1);
                activityIntent.putExtra("MODULE_INDEX", modulePosition);
                mActivity.startActivity(activityIntent);
            }
        });

        return shortcutRowView;
    }

    /**
     * shortcutRow is set only in getView, and the height is 0 until the row has been measured in a
     * layout pass.
     */
    public float getLayoutHeight(){
       return shortcutRow.getMeasuredHeight();
    }
    /**
     * Shuffles the given list in place and returns its first count items as a subList view of that
     * same list. With a limit of 10, 4 collected quizzes give all 4 and 25 give 10.
     */
    private List<Quiz> shuffleAndRandomShortcutQuizzes(List<Quiz> quizzes){
        int count;

        count = Math.min(SHORTCUT_QUIZZES_COUNT, quizzes.size());

        Collections.shuffle(quizzes);
        return quizzes.subList(0, count);
    }
}
