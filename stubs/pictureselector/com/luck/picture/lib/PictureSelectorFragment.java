// Replacement of PictureSelector's gallery picker for this build: a grid of the device's pictures by album, ticked up to the maximum, handed back on complete (to the forResult listener or the hosting IBridgePictureBehavior activity).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.FragmentInjectManager;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.immersive.ImmersiveManager;
import com.luck.picture.lib.interfaces.OnPicFolderSelectListener;
import com.luck.picture.lib.loader.LocalMediaLoader;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.ToastUtils;
import com.luck.picture.lib.widget.AlbumListPopWindow;
import com.luck.picture.lib.widget.BottomNavBar;
import com.luck.picture.lib.widget.CompleteSelectView;
import com.luck.picture.lib.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PictureSelectorFragment extends PictureCommonFragment {
    /** The album of every picture, listed first. */
    private static final String ALL_ALBUM = "最近项目";

    private final ArrayList<LocalMedia> shown = new ArrayList<>();
    private LinkedHashMap<String, ArrayList<LocalMedia>> albums = new LinkedHashMap<>();
    private String albumName = ALL_ALBUM;
    private final GridAdapter adapter = new GridAdapter();
    private TitleBar titleBar;
    private BottomNavBar bottomNavBar;
    private CompleteSelectView completeSelectView;
    private AlbumListPopWindow albumListPopWindow;
    private OnPicFolderSelectListener folderSelectListener;

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public AlbumListPopWindow getAlbumListPopWindow() {
        return albumListPopWindow;
    }

    /** Told the album's name when the user switches albums. */
    public void setOnPicFolderSelectListener(OnPicFolderSelectListener listener) {
        folderSelectListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SelectorConfig.current = config;
        return inflater.inflate(config.layout(inflater.getContext(), SelectorConfig.SOURCE_SELECTOR, R.layout.ps_fragment_selector), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireContext();
        SelectMainStyle style = config.selectorStyle.getSelectMainStyle();
        view.setClickable(true);
        if (style.getMainListBackgroundColor() != 0) {
            view.setBackgroundColor(style.getMainListBackgroundColor());
        }
        if (style.getStatusBarColor() != 0) {
            int color = style.getStatusBarColor();
            ImmersiveManager.immersiveAboveAPI23(requireActivity(), color, color, ColorUtils.calculateLuminance(color) > 0.5);
        }
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(context, config.imageSpanCount));
        if (style.getAdapterItemSpacingSize() > 0) {
            recycler.addItemDecoration(new GridSpacingItemDecoration(config.imageSpanCount,
                    DensityUtil.dip2px(context, style.getAdapterItemSpacingSize()), false));
        }
        recycler.setAdapter(adapter);
        albumListPopWindow = new AlbumListPopWindow(context, config, name -> {
            showAlbum(name);
            if (folderSelectListener != null) {
                folderSelectListener.onFolderSelect(name);
            }
        });
        titleBar = view.findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
                @Override
                public void onBackPressed() {
                    cancel();
                }

                @Override
                public void onTitleClick(View anchor) {
                    albumListPopWindow.showAsDropDown(anchor);
                }
            });
        }
        bottomNavBar = view.findViewById(R.id.bottom_nar_bar);
        if (bottomNavBar != null) {
            bottomNavBar.setOnBottomNavBarListener(() -> preview(new ArrayList<>(config.selectedResult), 0));
        }
        completeSelectView = view.findViewById(R.id.ps_complete_select);
        if (completeSelectView != null) {
            completeSelectView.setCompleteSelectViewStyle();
            completeSelectView.setOnClickListener(v -> complete());
        }
        if (config.resultCallbackListener != null) {
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    cancel();
                }
            });
        }
        selectionChanged();
        Context app = context.getApplicationContext();
        new Thread(() -> {
            LinkedHashMap<String, ArrayList<LocalMedia>> loaded = LocalMediaLoader.loadAlbums(app, config, ALL_ALBUM);
            PictureThreadUtils.runOnUiThread(() -> {
                albums = loaded;
                albumListPopWindow.setAlbums(loaded);
                showAlbum(albumName);
            });
        }).start();
    }

    private void showAlbum(String name) {
        albumName = name;
        shown.clear();
        ArrayList<LocalMedia> album = albums.get(name);
        if (album != null) {
            shown.addAll(album);
        }
        if (titleBar != null) {
            titleBar.setTitle(name);
        }
        adapter.notifyDataSetChanged();
    }

    private int selectedIndex(LocalMedia media) {
        for (int i = 0; i < config.selectedResult.size(); i++) {
            if (media.getAvailablePath().equals(config.selectedResult.get(i).getAvailablePath())) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(LocalMedia media) {
        int index = selectedIndex(media);
        if (index >= 0) {
            config.selectedResult.remove(index);
        } else if (config.selectedResult.size() >= config.maxSelectNum) {
            ToastUtils.showToast(requireContext(), "最多只能选择" + config.maxSelectNum + "张图片");
            return;
        } else {
            config.selectedResult.add(media);
        }
        selectionChanged();
    }

    private void selectionChanged() {
        adapter.notifyDataSetChanged();
        if (bottomNavBar != null) {
            bottomNavBar.setSelectedChange();
        }
        if (completeSelectView != null) {
            completeSelectView.setSelectedChange();
        }
    }

    private void preview(ArrayList<LocalMedia> data, int position) {
        if (data.isEmpty()) {
            return;
        }
        if (config.previewInterceptListener != null) {
            config.previewInterceptListener.onPreview(requireContext(), position, data.size(), 1, -1, albumName, false, data, false);
            return;
        }
        PictureSelectorPreviewFragment fragment = new PictureSelectorPreviewFragment();
        fragment.setInternalPreviewData(false, albumName, false, position, data.size(), 1, -1, data);
        FragmentInjectManager.injectFragment(requireActivity(), "PictureSelectorPreviewFragment", fragment);
    }

    private void complete() {
        ArrayList<LocalMedia> result = new ArrayList<>(config.selectedResult);
        if (result.isEmpty()) {
            return;
        }
        if (config.cropEngine != null) {
            for (LocalMedia media : result) {
                File cut = new File(requireContext().getCacheDir(), "CROP_" + System.nanoTime() + ".jpg");
                // Called synchronously for each picture here, and a crop counts only if the file
                // exists when the call returns; in the library, cropping runs in a launched
                // activity and its results come back through the fragment's activity result.
                config.cropEngine.onStartCrop(requireContext(), Uri.fromFile(new File(media.getRealPath())), Uri.fromFile(cut));
                if (cut.exists()) {
                    media.setCutPath(cut.getPath());
                }
            }
        }
        Activity activity = requireActivity();
        if (config.resultCallbackListener != null) {
            config.resultCallbackListener.onResult(result);
            close();
        } else if (activity instanceof IBridgePictureBehavior) {
            ((IBridgePictureBehavior) activity).onSelectFinish(new SelectorResult(Activity.RESULT_OK, resultIntent(result)));
            if (config.needFinishActivity) {
                activity.finish();
            }
        }
    }

    private void cancel() {
        if (config.resultCallbackListener != null) {
            config.resultCallbackListener.onCancel();
            close();
        } else if (requireActivity() instanceof IBridgePictureBehavior) {
            ((IBridgePictureBehavior) requireActivity()).onSelectFinish(new SelectorResult(Activity.RESULT_CANCELED, null));
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = config.layout(parent.getContext(), SelectorConfig.SOURCE_GRID_ITEM, R.layout.ps_item_grid_image);
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LocalMedia media = shown.get(position);
            SelectMainStyle style = config.selectorStyle.getSelectMainStyle();
            ImageView picture = holder.itemView.findViewById(R.id.ivPicture);
            TextView check = holder.itemView.findViewById(R.id.tvCheck);
            config.imageEngine.loadImage(picture.getContext(), media.getAvailablePath(), picture);
            int index = selectedIndex(media);
            check.setSelected(index >= 0);
            // the order number, or a tick where no background drawable of the app's shows the state
            check.setText(index < 0 ? "" : style.isSelectNumberStyle() ? String.valueOf(index + 1)
                    : style.getSelectBackground() == 0 ? "✓" : "");
            if (style.getSelectBackground() != 0) {
                check.setBackgroundResource(style.getSelectBackground());
            }
            boolean masked = config.isMaxSelectEnabledMask && index < 0 && config.selectedResult.size() >= config.maxSelectNum;
            holder.itemView.setAlpha(masked ? 0.5f : 1f);
            check.setOnClickListener(v -> toggle(media));
            holder.itemView.setOnClickListener(v -> preview(shown, holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
