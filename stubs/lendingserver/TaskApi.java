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
}
