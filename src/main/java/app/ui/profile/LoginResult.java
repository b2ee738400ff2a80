package app.ui.profile;

import app.quiz.model.QuizUser;

/**
 * Authentication result : success (user details) or error message.
 */
public class LoginResult {
    /**
     * Only one field is set: user on success, errorRes on failure.
     */
    public QuizUser user;
    public Integer errorRes;

    // success
    public LoginResult(QuizUser user) {
        this.user = user;
    }

    // error
    public LoginResult(Integer errorRes) {
        this.errorRes = errorRes;
    }
}
