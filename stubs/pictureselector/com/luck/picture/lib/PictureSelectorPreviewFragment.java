// Replacement of PictureSelector's preview for this build: the given media paged full screen, with back, and for an app's preview (startActivityPreview) delete, download, switch image and set first.
package com.luck.picture.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureMediaScannerConnection;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.utils.DownloadFileUtils;
import com.luck.picture.lib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Pages the given media full screen, one plain ImageView per item loaded through the config's
 * image engine with loadImage, so unlike PictureSelector's own preview there is no pinch zoom and
 * no video playback. A preview from the picker has no select box, so nothing can be ticked or
 * unticked there. An app's preview shows delete, download, switch image and set first according to
 * the config, and each of these buttons reports to the config's OnExternalPreviewEventListener.
 */
public class PictureSelectorPreviewFragment extends PictureCommonFragment {
    private final ArrayList<LocalMedia> data = new ArrayList<>();
    private int position;
    private boolean isDisplayDelete;
    private boolean external;
    private TextView title;
    private final PagerAdapter adapter = new PagerAdapter();

    /** A preview the app opened itself: its buttons report to the config's OnExternalPreviewEventListener. */
    public void setExternalPreviewData(int position, boolean isDisplayDelete, ArrayList<LocalMedia> data) {
        this.position = position;
        this.isDisplayDelete = isDisplayDelete;
        this.data.addAll(data);
        external = true;
    }

    /** A preview of the picker's media, to look at only. */
    public void setInternalPreviewData(boolean isBottomPreview, String currentAlbumName, boolean isShowCamera, int position,
                                       int totalNum, int page, long currentBucketId, ArrayList<LocalMedia> data) {
        this.position = position;
        this.data.addAll(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(config.layout(inflater.getContext(), SelectorConfig.SOURCE_PREVIEW, R.layout.ps_fragment_preview), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int background = config.selectorStyle.getSelectMainStyle().getPreviewBackgroundColor();
        view.setClickable(true);
        if (background != 0) {
            view.setBackgroundColor(background);
        }
        ViewPager2 pager = view.findViewById(R.id.preview_pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int selected) {
                position = selected;
                showTitle();
            }
        });
        title = view.findViewById(R.id.ps_tv_title);
        showTitle();
        OnExternalPreviewEventListener listener = config.previewEventListener;
        boolean switchImage = external && config.selectorStyle.getSelectMainStyle().isShowSwitchImageBtn();
        button(view, R.id.ps_iv_left_back, true, v -> close());
        button(view, R.id.ps_iv_delete, external && isDisplayDelete, v -> delete());
        button(view, R.id.ps_tv_download, external && !config.isHidePreviewDownload, v -> download());
        button(view, R.id.ps_tv_switch, switchImage, v -> listener.onSwitchImageClick(position));
        button(view, R.id.ps_tv_set_first, switchImage, v -> listener.onSetFirstClick(position));
    }

    private static void button(View root, int id, boolean shown, View.OnClickListener click) {
        View button = root.findViewById(id);
        if (button != null) {
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            button.setOnClickListener(click);
        }
    }

    private void showTitle() {
        if (title != null) {
            title.setText((position + 1) + "/" + data.size());
        }
    }

    private void delete() {
        int deleted = position;
        data.remove(deleted);
        config.previewEventListener.onPreviewDelete(deleted);
        if (data.isEmpty()) {
            close();
            return;
        }
        adapter.notifyItemRemoved(deleted);
        position = Math.min(deleted, data.size() - 1);
        showTitle();
    }

    private void download() {
        Context context = requireContext().getApplicationContext();
        LocalMedia media = data.get(position);
        String mimeType = media.getMimeType() != null ? media.getMimeType() : "image/jpeg";
        DownloadFileUtils.saveLocalFileForProgress(context, media.getAvailablePath(), mimeType, new DownloadFileUtils.OnSaveFileListener() {
            @Override
            public void onSuccess(String realPath) {
                new PictureMediaScannerConnection(context, realPath);
                ToastUtils.showToast(context, "图片已保存");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showToast(context, "图片保存失败");
            }
        });
        config.previewEventListener.onDownLoadClick();
    }

    private class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(image) {
            };
            if (external) {
                image.setOnLongClickListener(v -> config.previewEventListener.onLongPressDownload(v.getContext(),
                        data.get(holder.getBindingAdapterPosition())));
            }
            if (config.isScrollClosePreview) {
                GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (Math.abs(velocityY) > Math.abs(velocityX)) {
                            close();
                            return true;
                        }
                        return false;
                    }
                });
                image.setOnTouchListener((v, event) -> {
                    detector.onTouchEvent(event);
                    return false;
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            config.imageEngine.loadImage(image.getContext(), data.get(position).getAvailablePath(), image);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
