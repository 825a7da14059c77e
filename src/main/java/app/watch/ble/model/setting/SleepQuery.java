package app.watch.ble.model.setting;

/**
 * Which nights of sleep to read: the day to start from (0 today, 1 yesterday, ...), whether to go on to older
 * days, and how many days the watch keeps.
 */
public class SleepQuery {
    private final int day;
    private final boolean onward;
    private final int storedDays;

    public SleepQuery(int day, boolean onward, int storedDays) {
        this.day = day;
        this.onward = onward;
        this.storedDays = storedDays;
    }

    public int getDay() {
        return day;
    }

    /** The oldest day to read. */
    public int getLastDay() {
        return onward ? Math.max(day, storedDays - 1) : day;
    }
}
