package app.measure;

/**
 * The activity of one half hour, at its start: steps, active minutes, distance (km) and calories.
 */
public class SportSegment {
    final TimeData time;
    final int steps;
    final int duration;
    final double distance;
    final double calories;

    public SportSegment(TimeData time, int steps, int duration, double distance, double calories) {
        this.time = time;
        this.steps = steps;
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
    }
}
