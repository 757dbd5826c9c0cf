/*
 * Server operations the app can request. Each constant is paired with the operation name string
 * that getType returns, so renaming a constant leaves the name sent unchanged.
 */
package com.zenradex.excel.enums;

public enum RequestType {

    COURSE("GetCourse"),
    PROFILE("GetProfile"),
    LEADERBOARD("GetLeaderboard"),
    //Login
    LOGIN("Login"),
    AUTHENTICATE_DEVICE("AuthenticateDevice"),
    SET_DEVICE_LOCATION("SetDeviceLocation"),
    //Progress
    GET_PROGRESS("GetProgress"),
    PUSH_PROGRESS("PushProgress"),
    SIMILAR_COURSES("GetSimilarCourses"),
    //forget password
    FORGOT_PASSWORD("ForgotPassword"),
    //sign up
    SIGN_UP("Register"),

    AUTHENTICATION_ACCESS_TOKEN("SocialAuthenticationWithAccessToken"),


    LOGOUT("Logout"),
    REGISTRATION_ID_TO_BACKEND("RegisterPushNotificationID"),
    //    Change email
    CHANGE_EMAIL("ChangeEmail"),
    DISCONNECT_SERVICE("DisconnectService"),
    UPDATE_PROFILE("UpdateProfile"),


    LAUNCH_ACTIONS("GetLaunchActions"),

    RESET_PROGRESS("ResetProgress"),

    /**
     * UPLOAD_AVATAR carries the name UpdateAvatar.
     */
    UPLOAD_AVATAR("UpdateAvatar"),

    GET_DISCUSSION("GetDiscussion"),
    ADD_DISCUSSION("AddDiscussionPost"),
    EDIT_DISCUSSION("EditDiscussionPost"),
    REMOVE_DISCUSSION("RemoveDiscussionPost"),
    /**
     * Uses the same name string as REGISTRATION_ID_TO_BACKEND, so getType returns identical text
     * for both constants.
     */
    PUSH_NOTIFICATION("RegisterPushNotificationID"),

    GET_CERTIFICATE("DownloadCertificate");

    private String type;

    RequestType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
