/*
 * Builds its children from the adapter on setAdapter and on every adapter change. Each item view
 * is wrapped in a TagView container that takes over the item's layout params. A click on the
 * container runs doSelect, then the tag click listener. Checked positions live in mSelectedView,
 * which survives rebuilds, so checks are restored by position; setAdapter empties it.
 */
package com.cytetro.cytetro.widget.tagLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of checkable tags built by a TagAdapter. A tap toggles the tag (up to
 * setMaxSelectCount checked at once; with 1, a tap moves the check) and tells the
 * OnSelectListener and OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    // -1: no limit
    protected int mSelectedMax = -1;
    /**
     * Indices of checked tags, also used as child indices; emptied as a whole only by setAdapter.
     */
    protected Set<Integer> mSelectedView = new HashSet<Integer>();
    protected OnSelectListener mOnSelectListener;
    protected OnTagClickListener mOnTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * A value of 0 or below means no limit; a new limit does not uncheck tags already above it.
     */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // With this registration, the adapter's notifyDataChanged calls onChanged here.
        mTagAdapter.setOnDataChangedListener(this);
        // Old checks belong to the previous data, so they are dropped before the build.
        mSelectedView.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // removeAllViews also drops FlowLayout's more view.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            // The item view draws with its container's drawable state, so its selectors follow the
            // container.
            tagView.setDuplicateParentStateEnabled(true);
            // The container takes over the item's size and margins, and the item then fills the
            // container.
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp != null) {
                tagViewContainer.setLayoutParams(generateLayoutParams(lp));
            }
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);
            // Restores checks kept from before the rebuild, without telling the adapter.
            if (mSelectedView.contains(i)) {
                tagViewContainer.setChecked(true);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the tag click listener runs, and the listener's
                    // return value is ignored.
                    doSelect(tagViewContainer, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    /**
     * Toggles the tapped tag, keeping mSelectedView, the TagView check and the adapter callbacks
     * in step.
     */
    public void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            // Single choice: the check moves, so if 2 is checked, tapping 5 leaves only 5 checked.
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer preIndex = mSelectedView.iterator().next();
                // The earlier position is used directly as a child index.
                TagView preView = (TagView) getChildAt(preIndex);
                if (preView != null) {
                    setChildUnChecked(preIndex, preView);
                }
                mSelectedView.remove(preIndex);
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            setChildChecked(position, child);
            mSelectedView.add(position);
        } else {
            setChildUnChecked(position, child);
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) {
            // The listener gets a copy, so changes it makes do not touch mSelectedView.
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
        }
    }

    /**
     * A tap checked the tag: the adapter hears of it.
     */
    protected void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        // The adapter gets the wrapped item view, not the container.
        mTagAdapter.onSelected(position, view.getTagView());
    }

    protected void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        mTagAdapter.unSelected(position, view.getTagView());
    }

    /**
     * Checks the tag at position from code, without telling the adapter. A position whose tag is
     * not built yet is checked when it is.
     */
    public void setChildChecked(int position) {
        if (mTagAdapter == null || position < 0 || position >= mTagAdapter.getCount()) {
            return;
        }
        // Recorded before the child lookup, so a later rebuild still checks this position.
        mSelectedView.add(position);
        View child = getChildAt(position);
        if (child instanceof TagView) {
            ((TagView) child).setChecked(true);
        }
    }

    public void setChildUnChecked(int position) {
        // Removing a position that is not checked changes nothing, and the adapter is not told.
        mSelectedView.remove(position);
        View child = getChildAt(position);
        if (child instanceof TagView) {
            ((TagView) child).setChecked(false);
        }
    }
}
