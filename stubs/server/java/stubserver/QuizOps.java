package stubserver;

/** Quiz operations; none yet. */
public class QuizOps {

    static void register(CourseServer server) {
    }
}
