// Replacement of PictureSelector's album list for this build: a drop-down of the albums (cover, name and count); choosing one tells the listener its name.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPicFolderSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumListPopWindow extends PopupWindow {
    private final SelectorConfig config;
    private final OnPicFolderSelectListener listener;
    private final List<Map.Entry<String, ArrayList<LocalMedia>>> albums = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = config.layout(parent.getContext(), SelectorConfig.SOURCE_ALBUM_ITEM, R.layout.ps_album_folder_item);
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Map.Entry<String, ArrayList<LocalMedia>> album = albums.get(position);
            ImageView cover = holder.itemView.findViewById(R.id.first_image);
            TextView name = holder.itemView.findViewById(R.id.tv_folder_name);
            cover.setImageDrawable(null);
            if (!album.getValue().isEmpty()) {
                config.imageEngine.loadImage(cover.getContext(), album.getValue().get(0).getAvailablePath(), cover);
            }
            name.setText(album.getKey() + "(" + album.getValue().size() + ")");
            holder.itemView.setOnClickListener(v -> {
                dismiss();
                listener.onFolderSelect(album.getKey());
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    };

    public AlbumListPopWindow(Context context, SelectorConfig config, OnPicFolderSelectListener listener) {
        super(new RecyclerView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.config = config;
        this.listener = listener;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        RecyclerView list = (RecyclerView) getContentView();
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    public void setAlbums(LinkedHashMap<String, ArrayList<LocalMedia>> albums) {
        this.albums.clear();
        this.albums.addAll(albums.entrySet());
        adapter.notifyDataSetChanged();
    }
}
