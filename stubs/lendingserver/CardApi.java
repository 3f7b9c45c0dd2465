package lendingserver;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): will hold
 * bank cards (the cards of each user).
 */
public class CardApi {
    private final LendingServer server;

    public CardApi(LendingServer server) {
        this.server = server;
    }
}
