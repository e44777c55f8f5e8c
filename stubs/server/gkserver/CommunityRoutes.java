package gkserver;

/** Part of the stand-in backend (see GkServer): the community: user pages, posts, topics, ranking. */
final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
    }
}
