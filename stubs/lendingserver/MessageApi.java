package lendingserver;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): will hold
 * device registration and messages.
 */
public class MessageApi {
    private final LendingServer server;

    public MessageApi(LendingServer server) {
        this.server = server;
    }

    /** A message to the user (type 1 text, 2 reward), as the server makes on the events it handles. */
    public void send(User user, int type, String title, String content) throws Exception {
    }
}
