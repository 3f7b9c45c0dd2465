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
}
