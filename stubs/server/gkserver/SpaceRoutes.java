package gkserver;

/** Part of the stand-in backend (see GkServer): my space: medals, gold bricks and tasks, face tags, vouchers. */
final class SpaceRoutes {

    private SpaceRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
    }
}
