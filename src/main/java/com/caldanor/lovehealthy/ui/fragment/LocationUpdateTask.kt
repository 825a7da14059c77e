/*
 * Stores a location event's city data as FragmentHome's pending values and may start
 * fetchChannelsFor(true).
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.event.EventMessage
import com.caldanor.core.util.StringUtils
import com.caldanor.lovehealthy.bean.LocationBean

internal class LocationUpdateTask(val home: FragmentHome, val result: EventMessage<*>) : Runnable {
    override fun run() {
        (result.data as? LocationBean)?.let {
            home.pendingCityCode = it.cityCode
            home.pendingCityName = it.cityName
            home.pendingAddressCode = it.adressCode
        }
        // All three pending values must be non-empty and both the city and address codes must
        // differ from the current ones; an event without a LocationBean still runs this check
        // against the older pending values.
        if (home.activityContext != null && !StringUtils.isEmpty(home.pendingCityName) && !StringUtils.isEmpty(home.pendingCityCode) && !StringUtils.isEmpty(home.pendingAddressCode) && home.cityCode != home.pendingCityCode && home.addressCode != home.pendingAddressCode) {
            home.fetchChannelsFor(true)
        }
    }
}
