package cn.jalvovio.core.lib.bluetooth;

/**
 * The user's figures that scales and watches need (height in cm, weight in kg, age in years). The adapters
 * read sex with their vendor's coding; all figures are 0 until the app gives them.
 */
public class PersonBean {
    private int sex;
    private int age;
    private int height;
    private int weight;

    public PersonBean() {
    }

    public PersonBean(int sex, int age, int height, int weight) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
