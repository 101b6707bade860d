package com.rendazo.bear.fragments.ezcameras;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendazo.bear.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The snapshots YsCameraActivity saved, newest first. They are files named by the capture time in
 * milliseconds, e.g. 1600000000000.jpg, in the ysphoto folder.
 */
public class YsPhotoFragment extends Fragment {

    /**
     * The folder YsCameraActivity saves its snapshots to.
     */
    private static final String ysCameraPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + "xiaopangxie" + File.separator + "ysphoto" + File.separator;

    @BindView(R.id.rv_ys_photo)
    RecyclerView mRvYsPhoto;
    @BindView(R.id.tv_ys_photo_empty)
    TextView mTvYsPhotoEmpty;

    private Unbinder unbinder;
    private BaseQuickAdapter<File, BaseViewHolder> mPhotoAdapter;
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ys_photo, container, false);
        unbinder = ButterKnife.bind(this, view);
        mPhotoAdapter = new BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_ys_photo, null) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, File item) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A quarter of the width and height is enough for a grid cell.
                options.inSampleSize = 4;
                ImageView imageView = helper.getView(R.id.iv_ys_photo);
                imageView.setImageBitmap(BitmapFactory.decodeFile(item.getAbsolutePath(), options));
                String name = item.getName();
                helper.setText(R.id.tv_ys_photo_time, mFormat.format(new Date(Long.parseLong(name.substring(0, name.indexOf('.'))))));
            }
        };
        mRvYsPhoto.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvYsPhoto.setAdapter(mPhotoAdapter);
        loadPhotos();
        return view;
    }

    /**
     * YsCameraActivity hides and shows its tabs instead of replacing them, so a snapshot taken
     * meanwhile is picked up when this tab shows again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadPhotos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadPhotos() {
        List<File> photos = new ArrayList<>();
        File[] files = new File(ysCameraPhotoPath).listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        if (files != null) {
            photos.addAll(Arrays.asList(files));
        }
        // Names are capture times of equal length, so the reverse name order is newest first.
        Collections.sort(photos, (a, b) -> b.getName().compareTo(a.getName()));
        mPhotoAdapter.setNewData(photos);
        mTvYsPhotoEmpty.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
