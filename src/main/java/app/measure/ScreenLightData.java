/*
 * Pairs a screen light status with a ScreenSetting. Both are fixed at construction and printed by
 * toString.
 */
package app.measure;

import app.watch.sdk.sleep2.settings.ScreenSetting;
import com.veepoo.protocol.model.enums.EScreenLight;

public class ScreenLightData {

		EScreenLight status;
		/**
		 * Held by reference, so changes made to the ScreenSetting afterwards show in toString.
		 */
		ScreenSetting screenSetting;

		public ScreenLightData(EScreenLight status, ScreenSetting screenSetting) {
			this.status = status;
			this.screenSetting = screenSetting;
		}

		@Override
		public String toString() {
			return "ScreenLightData{" +
					"status=" + status +
					", screenSetting=" + screenSetting +
					'}';
		}
	}
