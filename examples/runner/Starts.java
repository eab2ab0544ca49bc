package runner;

/** What the host does when the app starts: the stand-in servers, then the engine's delegate. */
final class Starts {

    private Starts() {
    }

    static void atStart(Engine engine) throws Exception {
    }
}
