/*
 * Fills in progress for every unfinished lesson in the modules before a given index, as if each of
 * its quizzes had been passed, then saves and sends that progress. The constructor does all of it
 * through initProgress. For each quiz, the lesson's record in the shared AppManager progress is
 * found or created. The quiz gets a checkpoint with a share of the points, and the last quiz
 * closes the lesson and adds its points to the total. Once every lesson is done, two JSON
 * snapshots are saved and the loading popup is shown. The push then runs on a new thread.
 */
package com.zenradex.excel.utils;

import android.app.Activity;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.models.Checkpoint;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.Module;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.models.Quiz;
import com.zenradex.excel.parser.ProgressParser;
import com.zenradex.excel.requests.PushProgressRequest;

/**
 * This class init new quiz progress for the user
 */
public class InitQuizProgressRunnable {

    /**
     * Screen that shows the loading popup; it is also handed to the push request.
     */
    private Activity mContext;

    /**
     * Exclusive upper bound: only modules at indexes 0 through mModuleIndex - 1 are filled in.
     */
    private int mModuleIndex;
    /**
     * Points given to each lesson in full on its last quiz; each quiz checkpoint gets an integer
     * share of them.
     */
    private int mPoints;

    /**
     * Constructing the object is the whole call, since all the work runs from here. It shows the
     * loading popup, which touches views, so it has to be created on the UI thread.
     */
    public InitQuizProgressRunnable(Activity context, int moduleIndex, int points) {
        mPoints = points;
        mModuleIndex = moduleIndex;
        mContext = context;
        initProgress();
    }

    private void initProgress() {
        // With mModuleIndex 0 no lesson changes, but the snapshots below are still saved and
        // pushed.
        for (int moduleLoop = 0; moduleLoop < mModuleIndex; moduleLoop++) {
            Module curModule = AppManager.getInstance().getCourse().getAllModules().get(moduleLoop);
            // Completed modules and finished lessons are skipped. Each lesson handled here is
            // marked finished on its last quiz, so a rerun adds no points for it again.
            if (!curModule.isCompleted()) {
                int moduleLessonsCount = curModule.getAllLessons().size();
                for(int lessonPos = 0; lessonPos < moduleLessonsCount; lessonPos++) {
                    Lesson curLesson = curModule.getLesson(lessonPos);
                    if(!curLesson.getIsFinished()) {
                        // A lesson with no quizzes runs no inner loop, so it is never divided by
                        // zero and stays unfinished.
                        int quizzesCount = curLesson.getAllQuizzes().size();
                        for(int quizPos = 0; quizPos < quizzesCount; quizPos++){

                            LessonProgress lessonProgress = null;
                            Progress totalProgress = AppManager.getInstance().getProgress();
                            Quiz curQuiz = curLesson.getQuiz(quizPos);
                            // Linear scan of the shared statistics list; the first record whose
                            // lesson id matches is used.
                            for (int i = 0; i < AppManager.getInstance().getProgress().getAllStatistics().size(); i++){
                                if (AppManager.getInstance().getProgress().getStatistic(i).getLessonId() == curLesson.getId()){
                                    lessonProgress = AppManager.getInstance().getProgress().getStatistic(i);
                                    break;
                                }
                            }

                            if (lessonProgress != null) {
                                // A record that is not started begins a new run here. If it was
                                // already completed, that run counts as one more attempt.
                                if (!lessonProgress.getIsStarted()) {
                                    if (lessonProgress.getIsCompleted()) {
                                        lessonProgress.setAttempt(lessonProgress.getAttempt()+1);
                                    }
                                    lessonProgress.setIsStarted(true);
                                }

                                // The checkpoints are in no set order, so they are scanned for
                                // the quiz id.
                                int checkIndex = -1;
                                for (int c = 0; c < lessonProgress.getAllCheckpoints().size() && checkIndex < 0; c++) {
                                    if (lessonProgress.getCheckpoint(c).getQuizId() == curQuiz.getId()) {
                                        checkIndex = c;
                                    }
                                }

                                if (checkIndex < 0){
                                    Checkpoint newCheckpoint = new Checkpoint();
                                    newCheckpoint.setQuizId(curQuiz.getId());
                                    newCheckpoint.setAttempt(1);
                                    newCheckpoint.setPushed(false);
                                    newCheckpoint.setTime(777);
                                    // Integer division: 30 points over 4 quizzes gives each
                                    // checkpoint 7, while the lesson score set on the last quiz is
                                    // still the full 30.
                                    newCheckpoint.setScore(mPoints / quizzesCount);
                                    lessonProgress.addCheckpoint(newCheckpoint);
                                } else {

                                    // An existing checkpoint keeps its attempt count; only its
                                    // score, time and pushed flag are rewritten.
                                    Checkpoint currentCheckpoint = lessonProgress.getCheckpoint(checkIndex);
                                    currentCheckpoint.setScore(mPoints / quizzesCount);
                                    currentCheckpoint.setTime(777);
                                    currentCheckpoint.setPushed(false);
                                }

                            } else {
                                // New records start out completed with a best score of -1. The
                                // last-quiz step lifts -1 to 0 and then up to the lesson score.
                                lessonProgress = new LessonProgress();
                                lessonProgress.setAttempt(1);
                                lessonProgress.setIsStarted(true);
                                lessonProgress.setIsCompleted(true);
                                lessonProgress.setBestScore(-1);
                                lessonProgress.setScore(0);
                                lessonProgress.setPushed(false);

                                lessonProgress.setLessonId(curLesson.getId());
                                lessonProgress.setCheckpointId(curQuiz.getId());
                                Checkpoint cp = new Checkpoint();
                                cp.setAttempt(1);
                                cp.setPushed(false);
                                cp.setScore(mPoints/quizzesCount);
                                cp.setTime(777);
                                cp.setQuizId(curQuiz.getId());
                                lessonProgress.addCheckpoint(cp);
                                // Adding the record to the shared list lets the scan above find it
                                // for the lesson's next quiz instead of creating a second record.
                                totalProgress.getAllStatistics().add(lessonProgress);
                            }

                            if (quizPos < curLesson.getAllQuizzes().size() - 1) {
                                lessonProgress.setCheckpointId(curLesson.getQuiz(quizPos + 1).getId());
                            } else {
                                lessonProgress.setCheckpointId(curLesson.getQuiz(0).getId());
                            }

                            lessonProgress.setPushed(false);

                            // The last quiz closes the lesson. For example, mPoints 30 over 3
                            // quizzes gives checkpoints of 10 each, then a lesson score of 30, 30
                            // more total points and a best score of 30.
                            if (quizPos == curLesson.getAllQuizzes().size() - 1) {
                                lessonProgress.setScore(mPoints);
                                lessonProgress.setCheckpointId(curLesson.getQuiz(0).getId());
                                // Not started but completed is the state that the start check
                                // above treats as a finished run, so the next run counts as a new
                                // attempt.
                                lessonProgress.setIsStarted(false);
                                curLesson.setIsFinished(true);
                                if(lessonProgress.getBestScore() < 0) {
                                    lessonProgress.setBestScore(0);
                                }
                                // Total points grow by the lesson score once per lesson, and only
                                // on its last quiz.
                                totalProgress.setPoints((int) (lessonProgress.getScore() + totalProgress.getPoints()));
                                lessonProgress.setIsCompleted(true);
                            } else {
                                // Mid-lesson, the checkpoint id points at the quiz just filled in.
                                lessonProgress.setCheckpointId(curQuiz.getId());
                            }
                            if (lessonProgress.getScore() > lessonProgress.getBestScore()) {
                                lessonProgress.setBestScore(lessonProgress.getScore());
                            }
                        }
                    }
                }
            }
        }
        // The push snapshot is built only after every lesson is updated. It is saved before the
        // request, so it is kept even when nothing gets sent.
        final JSONUtils pushProgress = ProgressParser.progressPushToJson();
        SaveUtils.saveString("pushProgress", pushProgress.toString());

        PopupLoadingUtils.showLoading(mContext);

        final Progress progress = AppManager.getInstance().getProgress();
        // The full statistics are stored apart from the push snapshot, under their own key.
        SaveUtils.saveString("statisticJson", ProgressParser.progressParseToJson(progress).toString());
        // The request runs on a new thread, so the network work stays off the UI thread; the
        // constructor returns as soon as the thread starts.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                pushProgress(pushProgress);
            }
        });
        thread.start();
    }

    /**
     * With no connection nothing is sent, and the saved pushProgress string stays as the only
     * record of it.
     */
    private void pushProgress(JSONUtils pushProgress) {
        if (AppManager.getInstance().isConnectedToInternet()) {
            PushProgressRequest pushProgressRequest = new PushProgressRequest(mContext, pushProgress);
            pushProgressRequest.execute();
        }
    }
}
