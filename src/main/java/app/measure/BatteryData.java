/*
 * Holds a battery level written by setBatteryLevel and printed by toString.
 */
package app.measure;

public class BatteryData {
		int batteryLevel;

		public void setBatteryLevel(int batteryLevel) {
			this.batteryLevel = batteryLevel;
		}

		@Override
		public String toString() {
			return "BatteryData{" +
					"batteryLevel=" + batteryLevel +
					'}';
		}
	}
