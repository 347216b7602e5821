package app.bus;

/**
 * One bus or bookable service as listed by TripAdapter and BusAdapter. Fields a source does not
 * provide are empty strings.
 */
public class TripData {
    public final String route;
    public final String time;
    public final String endTime;
    public final String via;
    public final String type;
    public final String href;
    public final String fare;
    public final String tripId;
    public final String date;
    public final String seats;
    public final String fromId;
    public final String toId;

    public TripData(String route, String time, String endTime, String via, String type, String href,
                    String fare, String tripId, String date, String seats, String fromId, String toId) {
        this.route = route;
        this.time = time;
        this.endTime = endTime;
        this.via = via;
        this.type = type;
        this.href = href;
        this.fare = fare;
        this.tripId = tripId;
        this.date = date;
        this.seats = seats;
        this.fromId = fromId;
        this.toId = toId;
    }
}
