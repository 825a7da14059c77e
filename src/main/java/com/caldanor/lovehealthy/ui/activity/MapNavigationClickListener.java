/*
 * Handles taps on KeySpecialitiesActivity's map-choice popup. It dismisses the popup, then opens
 * route planning to the activity's stored latitude, longitude and address in the map app whose
 * button was tapped. Each branch builds that app's deep-link URI and starts it. A tap on any other
 * view only dismisses the popup.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldanor.core.util.CoordinateUtils;
import com.caldanor.lovehealthy.R;

class MapNavigationClickListener implements View.OnClickListener {
    final KeySpecialitiesActivity activity;

    MapNavigationClickListener(KeySpecialitiesActivity keySpecialitiesActivity) {
        this.activity = keySpecialitiesActivity;
    }

    @Override
    public void onClick(View view) {
        // mapPopup must already exist, since it is dismissed before the id is checked.
        this.activity.mapPopup.dismiss();
        int id = view.getId();
        if (id == R.id.baidu_btn) {
            Intent intent = new Intent();
            // This branch passes the coordinates through CoordinateUtils.convert first; the other
            // two branches use the stored latitude and longitude as they are.
            double[] convert = CoordinateUtils.convert(this.activity.latitude, this.activity.longitude);
            intent.setData(Uri.parse("baidumap://map/direction?destination=name:" + escapeAddress(this.activity.address) + "|latlng:" + convert[0] + "," + convert[1] + "&mode=driving"));
            this.activity.startActivity(intent);
        } else if (id == R.id.gaode_btn) {
            Intent intent2 = new Intent();
            // The package is set explicitly, so only that app can receive the intent.
            intent2.setPackage("com.autonavi.minimap");
            intent2.setAction("android.intent.action.VIEW");
            intent2.addCategory("android.intent.category.DEFAULT");
            intent2.setData(Uri.parse("androidamap://route?sourceApplication=爱健康&dlat=" + this.activity.latitude + "&dlon=" + this.activity.longitude + "&dname=" + escapeAddress(this.activity.address) + "&dev=0&t=0"));
            this.activity.startActivity(intent2);
        } else if (id == R.id.tencent_btn) {
            Intent intent3 = new Intent();
            intent3.setData(Uri.parse("qqmap://map/routeplan?type=walk&to=" + escapeAddress(this.activity.address) + "&tocoord=" + this.activity.latitude + "," + this.activity.longitude + "&policy=1&referer=myapp"));
            this.activity.startActivity(intent3);
        }
    }

    /**
     * Escapes only "#", "&" and "|", which would end or split the link's query; other text,
     * Chinese included, stays as it is.
     */
    private static String escapeAddress(String address) {
        return address == null ? null : address.replace("#", "%23").replace("&", "%26").replace("|", "%7C");
    }
}
