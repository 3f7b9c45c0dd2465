package lendingserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the replacement of the app's lending server (for runs and tests): the account and,
 * in profile, the other fields the app reads of a user (its UserBean keys, e.g. name,
 * authenticateStatus, payPwdStatus, isNewPwd, recommended, recommendedRecord, and userAccount with
 * the account figures). Areas add and change profile fields.
 */
public class User {
    public final String id;
    public final String phone;
    public String password;
    public String payPwd;
    public final JSONObject profile = new JSONObject();

    public User(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
    }

    /** The user as the app reads it: the profile with id, mphone and payPwd. */
    public JSONObject toJson() throws JSONException {
        return new JSONObject(profile.toString()).put("id", id).put("mphone", phone)
                .put("payPwd", payPwd);
    }
}
