// Replacement of PictureSelector's base fragment for this build: the config of a picker or preview, and its result for a hosting activity.
package com.luck.picture.lib.basic;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public abstract class PictureCommonFragment extends Fragment {
    public static class SelectorResult {
        public int mResultCode;
        public Intent mResultData;

        public SelectorResult(int resultCode, Intent resultData) {
            mResultCode = resultCode;
            mResultData = resultData;
        }
    }

    protected SelectorConfig config = SelectorConfig.current;

    /** The selection as PictureSelector.obtainSelectorList reads it. */
    protected static Intent resultIntent(ArrayList<LocalMedia> result) {
        return new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, result);
    }

    /** Takes this fragment off the screen it was put over, or closes the activity it is alone in. */
    protected void close() {
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            requireActivity().finish();
        }
    }
}
