package gkserver;

/** Part of the stand-in backend (see GkServer): the forecast: knowledge points, question practice, reports, my questions. */
final class ForecastRoutes {

    private ForecastRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
    }
}
