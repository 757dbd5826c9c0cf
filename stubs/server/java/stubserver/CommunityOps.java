package stubserver;

/** Community operations (leaderboard, forum, similar courses); none yet. */
public class CommunityOps {

    static void register(CourseServer server) {
    }
}
