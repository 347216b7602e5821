package app.bus;

/**
 * Immutable pair of a stop name and its time, rendered by StopAdapter.
 */
public class StopTime {
    public final String stop;
    public final String time;

    public StopTime(String stop, String time) {
        this.stop = stop;
        this.time = time;
    }
}
