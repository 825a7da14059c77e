/*
 * Receives map SDK location updates, saves the latest coordinates and city details in the config
 * preferences, and broadcasts the city on the default EventBus. A reading is handled only when its
 * error code is 0. Latitude and longitude are saved first, so they are kept even when the city
 * fields are missing and the method returns early. Any exception thrown inside the handler is
 * caught and dropped, so a failed update keeps whatever preferences were already written before
 * it.
 */
package com.caldanor.lovehealthy

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.caldanor.core.event.EventMessage
import com.caldanor.core.util.AddressUtils
import com.caldanor.core.util.Logger
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.StringUtils
import com.caldanor.lovehealthy.bean.LocationBean
import org.greenrobot.eventbus.EventBus

internal object LocationReceiver : AMapLocationListener {

    override fun onLocationChanged(location: AMapLocation?) {
        try {
            if (location != null) {
                if (location.errorCode == 0) {
                    Logger.debug(MainActivity.TAG, "location" + location)
                    PreferenceUtils.saveConfig(
                            "Latitude",
                            location!!.latitude.toString() + ""
                    )
                    PreferenceUtils.saveConfig(
                            "Longitude",
                            location!!.longitude.toString() + ""
                    )
                    // Without a city name, city code and area code there is nothing to build the
                    // address from, so no city data is stored and no event is posted.
                    if (StringUtils.isEmpty(location!!.city)
                            || StringUtils.isEmpty(location!!.cityCode)
                            || StringUtils.isEmpty(location!!.adCode)
                    ) {
                        return
                    }
                    // The area code is converted by AddressUtils; the result is both saved as
                    // "addressCode" and placed in the event bean.
                    var ret = AddressUtils.toAddressCode(location!!.adCode)
                    PreferenceUtils.saveConfig("cityCode", location!!.cityCode)
                    // The "市" suffix is removed from the city name, so a city "X市" is stored as
                    // "X"; the bean below gets the same stripped name.
                    PreferenceUtils.saveConfig(
                            "cityName",
                            location!!.city.replace("市", "")
                    )
                    PreferenceUtils.saveConfig("addressCode", ret)
                    var locationBean = LocationBean()
                    locationBean.cityCode = location!!.cityCode
                    locationBean.cityName = location!!.city.replace("市", "")
                    locationBean.adressCode = ret
                    // Event id 12 carries the LocationBean, posted only after all the preferences
                    // above have been saved.
                    EventBus.getDefault().post(EventMessage(12, locationBean))
                } else {
                    // Non-zero error codes are only logged, with code and info joined with no
                    // separator.
                    Logger.debug(
                            "amapError",
                            location!!.errorCode.toString() + location!!.errorInfo
                    )
                }
            }
        } catch (e: Exception) {
        }
    }
}
