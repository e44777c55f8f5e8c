package gkserver;

/** Part of the stand-in backend (see GkServer): the tools: score and major searches, score lookup, province lines, majors, news, daily school info, my majors. */
final class ToolRoutes {

    private ToolRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
    }
}
