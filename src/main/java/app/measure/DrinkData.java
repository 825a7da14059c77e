/*
 * Holds drink settings: a start time, a wakeup time, a level and an allergy flag. The times are
 * TimeData objects kept by reference, so changing a TimeData after passing it in also changes what
 * getDrinkStartTime returns and what toString prints.
 */
package app.measure;

public class DrinkData {
    private TimeData drinkStartTime;
    private TimeData drinkWakeupTime;
    private int drinkLevel;
    private boolean isDrinkAllergy;

    /**
     * This is the only getter; the wakeup time, level and allergy flag can be read only through
     * toString.
     */
    public TimeData getDrinkStartTime() {
        return drinkStartTime;
    }

    public void setDrinkWakeupTime(TimeData drinkWakeupTime) {
        this.drinkWakeupTime = drinkWakeupTime;
    }

    @Override
    public String toString() {
        return "DrinkData{" +
                "drinkStartTime=" + drinkStartTime +
                ", drinkWakeupTime=" + drinkWakeupTime +
                ", drinkLevel=" + drinkLevel +
                ", isDrinkAllergy=" + isDrinkAllergy +
                '}';
    }

    public void setDrinkStartTime(TimeData drinkStartTime) {
        this.drinkStartTime = drinkStartTime;
    }

    public void setDrinkLevel(int drinkLevel) {
        this.drinkLevel = drinkLevel;
    }

    public void setDrinkAllergy(boolean drinkAllergy) {
        isDrinkAllergy = drinkAllergy;
    }
}
