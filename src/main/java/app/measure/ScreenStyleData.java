/*
 * Holds a screen style status and a style number, each written by its own setter. toString prints
 * them under the ScreenLightData label.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EScreenStyle;

public class ScreenStyleData {
		EScreenStyle status;
		int screenStyle;

		public void setStatus(EScreenStyle status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return "ScreenLightData{" +
					"status=" + status +
					", screenStyle=" + screenStyle +
					'}';
		}


		public void setScreenStyle(int screenStyle) {
			this.screenStyle = screenStyle;
		}
	}
