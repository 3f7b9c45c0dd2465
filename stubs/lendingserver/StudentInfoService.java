package lendingserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the student-information service that the app asks before the online student check
 * (for runs and tests), answering in plain text on the lending server's host: examPhone gives "t"
 * when the phone has no account yet (the app shows its registration form), "f" when it has one;
 * examSFZ gives "1" when an account holds that name and ID number, "0" otherwise. Its accounts
 * (login name, password, the student record registered with it) are kept in memory; the online
 * check's registration opens them.
 */
public class StudentInfoService {
    // login name -> {pwd, record}
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();

    public StudentInfoService(LendingServer server) {
        server.routeText("user/authenticate/examPhone", req -> accounts.containsKey(req.param("phone")) ? "f" : "t");
        server.routeText("user/authenticate/examSFZ", req -> {
            for (JSONObject account : accounts.values()) {
                JSONObject record = account.getJSONObject("record");
                if (record.optString("name").equals(req.param("name"))
                        && record.optString("cardId").equalsIgnoreCase(req.param("idNo"))) {
                    return "1";
                }
            }
            return "0";
        });
    }

    /** Opens an account with the record (name, cardId, academy, schoolId, ...); false when the name has one. */
    public boolean register(String loginName, String pwd, JSONObject record) throws JSONException {
        return accounts.putIfAbsent(loginName, new JSONObject().put("pwd", pwd).put("record", record)) == null;
    }

    /** The record of the account, or null when the login name and password don't match one. */
    public JSONObject login(String loginName, String pwd) throws JSONException {
        JSONObject account = accounts.get(loginName);
        return account != null && account.getString("pwd").equals(pwd) ? account.getJSONObject("record") : null;
    }
}
