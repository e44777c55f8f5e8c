package gkserver;

/** Part of the stand-in backend (see GkServer): the school screens. */
final class SchoolRoutes {

    private SchoolRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
    }
}
