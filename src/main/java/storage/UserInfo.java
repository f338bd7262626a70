/*
 * Carries one user's profile as six public strings. The constructor sets them in argument order,
 * so callers must pass name, pseudo, first name, e-mail, phone and language in exactly that order,
 * since all six share one type.
 */
package storage;

/**
 * What is written under users/<uid>/infos: names, e-mail and language of the signed-in user.
 * Public fields, so the database stores each under its name; user_pseudo is the child that
 * SignInFragment.pushPseudo rewrites alone.
 */
public class UserInfo {

    public String name;
    public String user_pseudo;
    public String first_name;
    public String email;
    public String phone;
    public String language;

    public UserInfo(String name, String user_pseudo, String first_name, String email, String phone, String language) {
        this.name = name;
        this.user_pseudo = user_pseudo;
        this.first_name = first_name;
        this.email = email;
        this.phone = phone;
        this.language = language;
    }
}
