/*
 * Maps a parsed wave to a new EcgPopupWindow on the loader's activity, with the wave already
 * drawn; PopupObserver then places it on screen.
 */
package com.cynenix.micms.loader;

import com.cynenix.micms.draw.EcgPopupWindow;

import io.reactivex.functions.Function;

class PopupCreator implements Function<short[], EcgPopupWindow> {
    final WarnDataLoader loader;

    PopupCreator(WarnDataLoader dataLoader) {
        loader = dataLoader;
    }

    @Override
    public EcgPopupWindow apply(short[] wave) throws Exception {
        EcgPopupWindow popup = new EcgPopupWindow(loader.activity);
        popup.showWave(wave);
        return popup;
    }
}
