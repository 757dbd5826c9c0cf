package stubserver;

/** Account operations (sign in/up, social sign-in, password, sign out); none yet. */
public class AccountOps {

    static void register(CourseServer server) {
    }
}
