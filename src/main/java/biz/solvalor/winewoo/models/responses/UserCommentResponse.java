/*
 * Carries one UserComment in the user_comment field, with a plain getter and setter and no other
 * state.
 */
package biz.solvalor.winewoo.models.responses;

import biz.solvalor.winewoo.models.UserComment;

public class UserCommentResponse {

    private UserComment user_comment;

    public UserComment getUser_comment() {
        return user_comment;
    }

    public void setUser_comment(UserComment user_comment) {
        this.user_comment = user_comment;
    }
}
