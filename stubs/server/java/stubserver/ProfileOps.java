package stubserver;

/** Profile operations; none yet. */
public class ProfileOps {

    static void register(CourseServer server) {
    }
}
