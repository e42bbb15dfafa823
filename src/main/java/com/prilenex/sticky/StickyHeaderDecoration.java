package com.prilenex.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilenex.adapter.StickyHeaderAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the StickyHeaderAdapter's headers over a vertical list: each group's header above the
 * group's first row, and the header of the group at the top held there while the list scrolls,
 * until the next group's header pushes it up. Rows whose header id is NO_HEADER_ID get none.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    private final StickyHeaderAdapter mAdapter;
    /**
     * Headers already laid out, by header id: rows with the same id share one header.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean topDrawn = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) == NO_HEADER_ID) {
                continue;
            }
            if (!topDrawn || isFirstOfGroup(position)) {
                View header = getHeader(parent, position);
                int top = child.getTop() - header.getHeight();
                if (!topDrawn) {
                    // The top group's header stays at the top until the next group reaches it.
                    top = Math.max(parent.getPaddingTop(), top);
                    top = Math.min(top, nextGroupTop(parent, i) - header.getHeight());
                    topDrawn = true;
                }
                canvas.save();
                canvas.translate(child.getLeft(), top);
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    private boolean isFirstOfGroup(int position) {
        long headerId = mAdapter.getHeaderId(position);
        return headerId != NO_HEADER_ID && (position == 0 || headerId != mAdapter.getHeaderId(position - 1));
    }

    /**
     * Where the header of the next group starts, below the child at index; or no limit.
     */
    private int nextGroupTop(RecyclerView parent, int index) {
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && isFirstOfGroup(childPosition)) {
                return child.getTop() - getHeader(parent, childPosition).getHeight();
            }
        }
        return Integer.MAX_VALUE;
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(headerId);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderCache.put(headerId, holder);
        }
        return holder.itemView;
    }
}
