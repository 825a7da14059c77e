package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.SportModelStateData;

/**
 * 运动项目回调监听
 */
public interface SportItemListener extends CallbackMarker {

    /**
     * 当前运动子项信息
     */
    void onSportItem(SportModelStateData detail);

}
