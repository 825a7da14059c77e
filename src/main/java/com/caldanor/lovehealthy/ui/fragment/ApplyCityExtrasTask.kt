/*
 * Runs on FragmentHome to apply city extras from an intent; null extras do nothing, and absent
 * keys fall back to the built-in defaults.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.content.Intent

internal class ApplyCityExtrasTask(val home: FragmentHome, val intent: Intent) : Runnable {
    override fun run() {
        intent.extras?.let { bundle ->
            val addressCode = bundle.getString("currentAddressCode", "370100")
            // An equal address code skips every write and the location refresh.
            if (home.addressCode != addressCode) {
                home.cityCode = bundle.getString("currentCityCode", "0531")
                home.cityName = bundle.getString("currentCityName", "济南")
                home.addressCode = addressCode
                home.refreshLocationFor()
            }
        }
    }
}
