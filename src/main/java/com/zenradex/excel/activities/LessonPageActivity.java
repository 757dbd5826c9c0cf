/*
 * Shows the lessons of one module as a grid, rebuilt on every resume from the course and progress
 * held in AppManager. initAppBar works out the course-wide share of finished lessons and the
 * points; initLessons marks each lesson allowed, finished, current and started and sets its
 * percent and video time. A tapped tile opens either the quiz page or the lesson page, carrying
 * the indices that initLessons stored.
 */
package com.zenradex.excel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.adapters.LessonGridAdapter;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.Module;
import com.zenradex.excel.models.Progress;

import java.util.List;

/**
 * The lessons grid of the module at ModulePageActivity.MODULE_POSITION in the course's module list.
 */
public class LessonPageActivity extends BaseActivity implements LessonGridAdapter.onListItemClickListener {

    private int modulePosition;
    private Module module;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_activity);
        // Defaults to the first module when the extra is missing.
        modulePosition = getIntent().getIntExtra(ModulePageActivity.MODULE_POSITION, 0);
        module = AppManager.getInstance().getCourse().getModule(modulePosition);
        ((TextView) findViewById(R.id.textViewName)).setText(module.getName());
    }

    /** Rebuilt on every return, since a finished lesson or quiz changes the progress. */
    @Override
    protected void onResume() {
        super.onResume();
        initAppBar();
        initLessons();
        GridView grid = findViewById(R.id.lesson_grid);
        grid.setAdapter(new LessonGridAdapter(this, module.getAllLessons(), modulePosition));
    }

    private void initAppBar() {
        Course course = AppManager.getInstance().getCourse();
        Progress progress = AppManager.getInstance().getProgress();
        // Completed lesson records over all lessons of every module, e.g. 3 of 12 gives
        // round(25.0) = 25.
        int completed = 0, all = 0;
        for (LessonProgress lessonProgress : progress.getAllStatistics()) {
            if (lessonProgress.getIsCompleted()) completed++;
        }
        for (Module m : course.getAllModules()) {
            all += m.getAllLessons().size();
        }
        ((ProgressBar) findViewById(R.id.app_bar_progress))
                .setProgress(completed == 0 ? 0 : (int) Math.round((double) completed / all * 100));
        ((TextView) findViewById(R.id.textViewPoints))
                .setText(String.format(getString(R.string.total_points), progress.getPoints()));
    }

    /**
     * The first lesson and every lesson after a finished one is allowed; the current one is the
     * first allowed lesson not finished. percent is the share of a started lesson's quizzes before
     * its active one.
     */
    private void initLessons() {
        List<Lesson> lessons = module.getAllLessons();
        boolean allowed = true, currentFound = false;
        for (int i = 0; i < lessons.size(); i++) {
            Lesson lesson = lessons.get(i);
            LessonProgress lp = QuizVideoPageActivity.getLessonProgress(lesson);
            boolean finished = lp != null && lp.getIsCompleted();
            // The index is stored as text and read back by onLessonClick as the lessonId extra.
            lesson.setIndex(String.valueOf(i));
            lesson.setIsAllowed(allowed);
            lesson.setIsFinished(finished);
            // Traced for [finished, not finished, not finished]: the first is allowed and
            // finished, the second is allowed and becomes current, the third is not allowed
            // because the one before it is unfinished.
            lesson.setIsCurrent(allowed && !finished && !currentFound);
            currentFound |= lesson.getIsCurrent();
            lesson.setIsStarted(lp != null && lp.getIsStarted());
            int quizzes = lesson.getAllQuizzes().size();
            // Active quiz index times 100 over the quiz count, integer division: index 2 of 5
            // quizzes gives 40.
            lesson.setPercent(lesson.getIsStarted() ? QuizVideoPageActivity.getCurrentQuizIndex(lesson) * 100 / quizzes : 0);
            // The lesson's video time is the end time of its last quiz's video.
            lesson.setVideoTime(lesson.getQuiz(quizzes - 1).getVideo().getVideoEnd());
            allowed = finished;
        }
    }

    /**
     * A quiz tile opens its first quiz; any other lesson opens its lesson page.
     */
    @Override
    public void onLessonClick(Lesson lesson) {
        // Lesson type "1" is a quiz; only it gets a starting quizId of 0 and the "lesson" origin
        // extra.
        boolean quiz = "1".equals(lesson.getType());
        Intent intent = new Intent(this, quiz ? QuizQuestionPageActivity.class : QuizVideoPageActivity.class);
        intent.putExtra("moduleId", modulePosition);
        intent.putExtra("lessonId", Integer.parseInt(lesson.getIndex()));
        if (quiz) {
            intent.putExtra("quizId", 0);
            intent.putExtra("activity", "lesson");
        }
        startActivity(intent);
    }
}
