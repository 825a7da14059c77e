/*
 * Holds one sleep entry: a position, a sleep count, a day index and a text content, all fixed at
 * construction with no setters. Only content and sleepCount have getters. toString prints all four
 * fields for logging, with whichDay under the label whichday.
 */
package app.sleep2;

public class SingleSleepItem {
    private int position;
    private int sleepCount;
    private int whichDay;
    private String content;

    public SingleSleepItem(int position, int sleepCount, int whichday, String content) {
        this.position = position;
        this.sleepCount = sleepCount;
        this.whichDay = whichday;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    @Override
    public String toString() {
        return "SingleSleepItem{" +
                "position=" + position +
                ", sleepCount=" + sleepCount +
                ", whichday=" + whichDay +
                ", content='" + content + '\'' +
                '}';
    }
}
