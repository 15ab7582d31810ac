package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's LinearLayoutManager (served by no reachable registry): holds
 * the orientation in which RecyclerView lays out its items.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    int orientation = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Stores any value; the library rejects all but HORIZONTAL and VERTICAL.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
