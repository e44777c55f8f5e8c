package gkserver;

/** Part of the stand-in backend (see GkServer): the home pages: index, school index, browser pages. */
final class IndexRoutes {

    private IndexRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
    }
}
