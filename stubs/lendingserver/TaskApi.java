package lendingserver;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): will hold
 * tasks, the student check and the classmate contact.
 */
public class TaskApi {
    private final LendingServer server;

    public TaskApi(LendingServer server) {
        this.server = server;
    }

    /**
     * Sets the user's task of the type (0 student check, 1 bank card, 2 classmate contact) to the
     * status (-1 not open, 0 open, 1 done, 2 failed, 3 under review), with the reason of a failure.
     */
    public void setTask(User user, int taskType, int status, String failMsg) throws Exception {
    }
}
