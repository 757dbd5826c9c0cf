package stubserver;

/** Learning operations; none yet. */
public class LearningOps {

    static void register(CourseServer server) {
    }
}
