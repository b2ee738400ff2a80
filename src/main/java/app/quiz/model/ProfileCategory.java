/*
 * Lists four user profile categories; the constructor ignores its string argument.
 */
package app.quiz.model;

public enum ProfileCategory {
    SCHOOLCHILD("schoolchild"),
    STUDENT("student"),
    ADULT("adult"),
    SENIOR("senior");
    public static ProfileCategory defaultCategory = null;

    ProfileCategory(String name) {
    }
}
