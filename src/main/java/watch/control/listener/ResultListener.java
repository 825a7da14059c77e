/*
 * Callback interface receiving an int count with DrinkData, then a separate onComplete.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.DrinkData;

/**
 * 等待结束监听
 */
public interface ResultListener extends CallbackMarker {
    void onResult(int count, DrinkData drinkData);

    void onComplete();
}
