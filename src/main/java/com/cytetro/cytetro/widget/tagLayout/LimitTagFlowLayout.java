/*
 * Extends TagFlowLayout so a tapped tag toggles while the number of selected tags stays capped.
 * doSelect compares the inherited selection count with mSelectedMax, selects or unselects the tag,
 * shows showLimitString as a toast when the cap is reached, then reports a copy of the selection
 * to any set listener.
 */
package com.cytetro.cytetro.widget.tagLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.cytetro.cytetro.util.LogUtils;
import com.cytetro.cytetro.util.ToastUtils;

import java.util.HashSet;

public class LimitTagFlowLayout extends TagFlowLayout {
    public LimitTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LimitTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitTagFlowLayout(Context context) {
        super(context);
    }
    protected String showLimitString;
    @Override
    public void doSelect(TagView child, int position) {

        if (!child.isChecked()) {
            LogUtils.INSTANCE.e("aaamSelectedView",""+mSelectedView.size());
            LogUtils.INSTANCE.e("aaammSelectedMax",""+mSelectedMax);
            // Selection is allowed only while fewer than mSelectedMax tags are selected; with a
            // maximum of 3, tapping a fourth tag when 3 are selected takes the else branch and the
            // tag stays unchecked.
            if (mSelectedMax > mSelectedView.size()) {
                setChildChecked(position, child);
                mSelectedView.add(position);
                LogUtils.INSTANCE.e("aaammSelectedMax11",""+mSelectedMax);
            } else {
                setChildLimitChecked();
                mSelectedView.remove(position);
                setChildUnChecked(position, child);
                LogUtils.INSTANCE.e("aaammSelectedMax22",""+mSelectedMax);
            }
        } else {
            setChildUnChecked(position, child);
            mSelectedView.remove(position);
        }

        if (mOnSelectListener != null) {
            // The listener gets a new HashSet, so changing it does not touch mSelectedView.
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
        }
    }

    public void setShowLimitString(String showLimitString){
        this.showLimitString = showLimitString;
    }
    public void setChildUnchecked(int position){
        mSelectedView.remove(position);
        setChildUnChecked(position);
        LogUtils.INSTANCE.e("setChildUnchecked", ""+mSelectedMax);
    }
    public void setChildLimitChecked(){
        ToastUtils.showToast(getContext(),showLimitString);
    }
}
