package lendingserver;

/**
 * Endpoints of the replacement of the app's lending server (for runs and tests): will hold
 * bills, withdrawals, repayments, instalments, auto repayment, the wallet and its records.
 */
public class BillApi {
    private final LendingServer server;

    public BillApi(LendingServer server) {
        this.server = server;
    }

    /** Credits the user's wallet with a reward (a task's or a referral's), as a wallet record. */
    public void reward(User user, double amount, String title) throws Exception {
    }
}
