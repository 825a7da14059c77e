package cn.jalvovio.lib.model;

/** Body temperature as the thermometer gives it, in °C. */
public class TemperatureBean extends DataBean {
    private String temperature;
}
