/*
 * The delayed step of a province change: reloads the area wheel for whichever city is selected
 * when it runs.
 */
package com.caldanor.lovehealthy.view;

class CityRefreshRunnable implements Runnable {

    final AddressPickerDialog picker;

    CityRefreshRunnable(AddressPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void run() {
        this.picker.onCityChanged(this.picker.selectedCity);
    }
}
