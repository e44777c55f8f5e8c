package gkserver;

/** Part of the stand-in backend (see GkServer): the account: register, codes, password, profile, phone, logout, feedback. */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
    }
}
