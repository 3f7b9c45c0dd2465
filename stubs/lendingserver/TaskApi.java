package lendingserver;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): the three tasks
 * that activate a user's credit (0 student check, 1 bank card, 2 classmate contact), the schools,
 * the student check (online through the student-information service, or manual) and the
 * classmate contact.
 * <ul>
 * <li>A new user's student check is open (0), the card and contact tasks open when it is done.</li>
 * <li>A submitted student check is reviewed at once by its rules: a valid ID number (18 digits
 * with the check digit), a known school, on the manual check a faculty of that school and a study
 * time that still runs. It ends done, or failed with the reason.</li>
 * <li>A task done earns its reward (server.bills.reward); all three done verify the user
 * (authenticateStatus 2) and give the credit line.</li>
 * </ul>
 */
public class TaskApi {
    public static final String[] TITLES = {"学籍认证", "绑定银行卡", "关联同学"};
    public static final double[] REWARDS = {20, 10, 10};
    public static final double CREDIT_LINE = 2000;
    // {id, name} of the schools and {id, name, schoolId} of their faculties
    private static final String[][] SCHOOLS = {{"1", "东海大学"}, {"2", "南山师范学院"}, {"3", "西江理工大学"}};
    private static final String[][] FACULTIES = {{"11", "计算机学院", "1"}, {"12", "经济管理学院", "1"},
            {"21", "文学院", "2"}, {"22", "数学系", "2"}, {"31", "机械工程学院", "3"}, {"32", "外国语学院", "3"}};
    private final LendingServer server;
    public final StudentInfoService studentInfo;
    // user id -> the user's tasks, by task type
    private final Map<String, JSONObject[]> tasks = new ConcurrentHashMap<>();
    /** user id -> the last student check: backupAuthAuthenticate (manual) or authChsi (online) */
    public final Map<String, JSONObject> checks = new ConcurrentHashMap<>();
    /** user id -> the linked classmate (linkName, linkPhone, relation) */
    public final Map<String, JSONObject> classmates = new ConcurrentHashMap<>();

    public TaskApi(LendingServer server) {
        this.server = server;
        studentInfo = new StudentInfoService(server);
        server.routeUser("user/task/query", req -> server.ok(new JSONArray(Arrays.asList(tasksOf(req.user())))));
        server.routeUser("user/task/queryDetail", this::queryDetail);
        // online (1) unless the user's student check failed online: then the manual check
        server.routeUser("user/authenticate/getAuthChsiSwitch", req -> server.ok(new JSONObject().put("status",
                task(req.user(), 0).getInt("taskStatus") == 2
                && checks.getOrDefault(req.user().id, new JSONObject()).has("authChsi") ? 0 : 1)));
        server.routeUser("user/authenticate/queryAllSchool", req -> server.ok(new JSONObject()
                .put("school", table(SCHOOLS, "id", "name")).put("faculty", table(FACULTIES, "id", "name", "schoolId"))));
        server.routeUser("user/authenticate/saveNewAuthChsi", this::onlineCheck);
        server.routeUser("user/authenticate/saveNewSecAuthChsi", this::manualCheck);
        server.routeUser("user/authenticate/saveTwoAuthClassmate", this::saveClassmate);
    }

    /** The user's three tasks (id, taskType, taskStatus, taskMoney, authFailMsg, memo), by type. */
    public synchronized JSONObject[] tasksOf(User user) throws JSONException {
        JSONObject[] list = tasks.get(user.id);
        if (list == null) {
            list = new JSONObject[3];
            for (int type = 0; type < 3; type++) {
                list[type] = new JSONObject().put("id", Long.parseLong(server.nextId())).put("taskType", type)
                        .put("taskStatus", type == 0 ? 0 : -1).put("taskMoney", REWARDS[type])
                        .put("authFailMsg", "").put("memo", "");
            }
            tasks.put(user.id, list);
        }
        return list;
    }

    public JSONObject task(User user, int taskType) throws JSONException {
        return tasksOf(user)[taskType];
    }

    /**
     * Sets the user's task of the type (0 student check, 1 bank card, 2 classmate contact) to the
     * status (-1 not open, 0 open, 1 done, 2 failed, 3 under review), with the reason of a failure.
     */
    public synchronized void setTask(User user, int taskType, int status, String failMsg) throws Exception {
        JSONObject[] list = tasksOf(user);
        boolean wasDone = list[taskType].getInt("taskStatus") == 1;
        String reason = failMsg == null ? "" : failMsg;
        list[taskType].put("taskStatus", status).put("authFailMsg", reason).put("memo", reason);
        server.log("task " + TITLES[taskType] + " of " + user.phone + ": " + status + " " + reason);
        if (status != 1 || wasDone) {
            return;
        }
        server.bills.reward(user, REWARDS[taskType], TITLES[taskType] + "奖励");
        for (JSONObject task : list) {
            if (taskType == 0 && task.getInt("taskStatus") == -1) {
                task.put("taskStatus", 0);
            }
        }
        for (JSONObject task : list) {
            if (task.getInt("taskStatus") != 1) {
                return;
            }
        }
        JSONObject account = user.profile.getJSONObject("userAccount");
        account.put("creditAmount", CREDIT_LINE).put("availableAmount", account.optDouble("availableAmount", 0) + CREDIT_LINE);
        user.profile.put("authenticateStatus", 2);
    }

    private JSONObject queryDetail(LendingServer.Request req) throws Exception {
        User user = req.user();
        for (JSONObject task : tasksOf(user)) {
            if (task.optString("id").equals(req.param("id"))) {
                JSONObject detail = new JSONObject(task.toString());
                int type = task.getInt("taskType");
                if (type == 0) {
                    JSONObject check = checks.getOrDefault(user.id, new JSONObject());
                    detail.put("backupAuthAuthenticate", check.opt("backupAuthAuthenticate"))
                            .put("authChsi", check.opt("authChsi"));
                } else if (type == 1) {
                    detail.put("authCard", server.cards.currentCard(user));
                } else if (type == 2) {
                    detail.put("authClassmate", classmates.get(user.id));
                }
                return server.ok(detail);
            }
        }
        return server.fail(0, "任务不存在");
    }

    /**
     * The online check: the registration form sends the student record as xjInfo and opens the
     * student-information account (the user's phone and a password); the log-in form sends "{}"
     * and the account's name and password, whose record is then checked.
     */
    private JSONObject onlineCheck(LendingServer.Request req) throws Exception {
        User user = req.user();
        if (!isOpen(user)) {
            return server.fail(0, "学籍认证已提交");
        }
        JSONObject record = new JSONObject(req.param("xjInfo").isEmpty() ? "{}" : req.param("xjInfo"));
        String loginName = req.param("loginName");
        if (record.length() == 0) {
            record = studentInfo.login(loginName, req.param("loginPwd"));
            if (record == null) {
                return server.fail(0, "学信网账号或密码错误");
            }
        } else if (!studentInfo.register(loginName, req.param("loginPwd"), record.put("schoolId", req.param("schoolId")))) {
            return server.fail(0, "该手机号已注册学信网，请直接登录");
        }
        String idCode = record.optString("cardId");
        JSONObject xjInfo = new JSONObject(record.toString()).put("sex", idCode.length() == 18
                && (idCode.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        JSONObject check = new JSONObject().put("backupAuthAuthenticate", JSONObject.NULL)
                .put("authChsi", new JSONObject().put("loginName", loginName).put("xjInfo", xjInfo));
        return review(user, check, record.optString("name"), idCode, record.optString("schoolId"), null);
    }

    private JSONObject manualCheck(LendingServer.Request req) throws Exception {
        User user = req.user();
        if (!isOpen(user)) {
            return server.fail(0, "学籍认证已提交");
        }
        String[] school = row(SCHOOLS, req.param("schoolId"));
        String[] faculty = row(FACULTIES, req.param("facultyId"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int entry = req.param("year").matches("\\d{4}") ? Integer.parseInt(req.param("year")) : 0;
        int length = req.param("totalYear").matches("\\d") ? Integer.parseInt(req.param("totalYear")) : 0;
        String reason = faculty == null || !faculty[2].equals(req.param("schoolId")) ? "所选院系不属于该学校"
                : entry > year || entry + length <= year ? "入学年份与学制不符，不是在读学生" : null;
        JSONObject record = new JSONObject().put("name", req.param("name")).put("idCode", req.param("idCode"))
                .put("sex", req.param("sex")).put("schoolName", school == null ? "" : school[1])
                .put("facultyName", faculty == null ? "" : faculty[1]).put("year", req.param("year"))
                .put("totalYear", req.param("totalYear"));
        return review(user, new JSONObject().put("backupAuthAuthenticate", record), req.param("name"),
                req.param("idCode"), req.param("schoolId"), reason);
    }

    /** Ends the student check: done, or failed with the first rule it breaks (reason: the form's own). */
    private JSONObject review(User user, JSONObject check, String name, String idCode, String schoolId,
            String reason) throws Exception {
        reason = !validId(idCode) ? "身份证号码不正确" : row(SCHOOLS, schoolId) == null ? "未找到所填学校"
                : name.trim().isEmpty() ? "姓名不能为空" : reason;
        checks.put(user.id, check);
        if (reason == null) {
            user.profile.put("name", name.trim()).put("idCode", idCode.toUpperCase());
        }
        setTask(user, 0, reason == null ? 1 : 2, reason);
        return server.ok(null);
    }

    private boolean isOpen(User user) throws JSONException {
        int status = task(user, 0).getInt("taskStatus");
        return status == 0 || status == 2;
    }

    /** An 18-digit resident ID number whose last character is its check digit. */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Links a verified user (authenticateStatus 2) as the classmate; the contact task is then done. */
    private JSONObject saveClassmate(LendingServer.Request req) throws Exception {
        User user = req.user();
        User link = server.userByPhone(req.param("linkPhone"));
        if (task(user, 2).getInt("taskStatus") == -1) {
            return server.fail(0, "请先完成学籍认证");
        }
        if (link == null || link == user || task(link, 0).getInt("taskStatus") != 1) {
            return server.fail(0, "该同学未通过认证，不能关联");
        }
        if (req.param("relation").isEmpty()) {
            return server.fail(0, "请选择与同学的关系");
        }
        JSONObject classmate = new JSONObject().put("linkName", link.profile.optString("name"))
                .put("linkPhone", link.phone).put("relation", req.param("relation"));
        classmates.put(user.id, classmate);
        setTask(user, 2, 1, null);
        return server.ok(classmate);
    }

    private static String[] row(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static JSONArray table(String[][] rows, String... keys) throws JSONException {
        JSONArray array = new JSONArray();
        for (String[] row : rows) {
            JSONObject item = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                item.put(keys[i], row[i]);
            }
            array.put(item);
        }
        return array;
    }
}
