/*
 * One HorizontalScrollView holding a LinearLayout row takes the place of the library's list.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's RecyclerView (served by no reachable registry): creates and
 * binds a view for each item of its adapter and lays them in one scrolling row, in its
 * LinearLayoutManager's orientation. It recycles nothing.
 */
public class RecyclerView extends HorizontalScrollView {

    private final LinearLayout row;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    /**
     * The flag is ignored in this stub, whereas the library keeps it for layout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        row.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(row, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            row.addView(holder.itemView);
        }
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // Only a LinearLayoutManager is accepted here, and any other throws ClassCastException,
        // unlike the library's RecyclerView, which takes any LayoutManager.
        row.setOrientation(((LinearLayoutManager) layoutManager).orientation);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
