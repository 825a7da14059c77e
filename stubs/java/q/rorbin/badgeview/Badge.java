/*
 * Stand-in for QBadgeView (q.rorbin.badgeview.Badge), which no registry serves: a number badge bound to a
 * target view. Only the members the app calls.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackgroundColor(int color);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge bindTarget(View view);

    void hide(boolean animate);
}
