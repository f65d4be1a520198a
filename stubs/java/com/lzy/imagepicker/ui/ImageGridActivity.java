// Stand-in for ImagePicker's picker screen (com.lzy.imagepicker): lists the device's images and returns the picked one.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's grid, which reads the media store and offers camera and multi-select, this
 * screen lists image files found in Pictures, DCIM and the app's own Pictures folder, down to two
 * subfolder levels. It sorts them newest first and returns the one tapped.
 */
public class ImageGridActivity extends Activity {

    private final List<File> images = new ArrayList<>();
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        thumbSize = (int) (64 * getResources().getDisplayMetrics().density);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), 2);
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        ListView listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        LinearLayout root = new LinearLayout(this);
        root.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        root.addView(empty, new LinearLayout.LayoutParams(-1, -1));
        listView.setEmptyView(empty);
        listView.setAdapter(new ImageAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> pick(images.get(position)));
        setContentView(root);
    }

    private void collect(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && depth > 0) {
                collect(file, depth - 1);
            } else if (name.matches(".*\\.(jpe?g|png|webp|gif|bmp)") && !images.contains(file)) {
                images.add(file);
            }
        }
    }

    private void pick(File file) {
        ImageItem item = new ImageItem();
        item.path = ImagePicker.getInstance().isCrop() ? crop(file) : file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    /**
     * Crops without the library's interactive crop screen. It takes the largest centred region
     * with the focus box's ratio (square if unset) and scales it to outPutX by outPutY when both
     * are set. For example, a 4000x3000 image with focus 800x400 keeps 4000x2000 starting at
     * y=500. A decode or write failure returns the original path.
     */
    private String crop(File file) {
        ImagePicker picker = ImagePicker.getInstance();
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return file.getAbsolutePath();
        }
        float ratio = picker.getFocusWidth() > 0 && picker.getFocusHeight() > 0
                ? (float) picker.getFocusWidth() / picker.getFocusHeight() : 1f;
        int w = Math.min(source.getWidth(), (int) (source.getHeight() * ratio));
        int h = Math.min(source.getHeight(), (int) (w / ratio));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        if (picker.getOutPutX() > 0 && picker.getOutPutY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, picker.getOutPutX(), picker.getOutPutY(), true);
        }
        File out = new File(getCacheDir(), "cropTemp/IMG_" + System.currentTimeMillis() + ".jpg");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return file.getAbsolutePath();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().clearMemoryCache();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public File getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ImageGridActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(new ImageView(ImageGridActivity.this), thumbSize, thumbSize);
                TextView name = new TextView(ImageGridActivity.this);
                name.setPadding(thumbSize / 4, 0, 0, 0);
                row.addView(name);
            }
            ImageView thumb = (ImageView) row.getChildAt(0);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (ImagePicker.getInstance().getImageLoader() != null) {
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
                        getItem(position).getAbsolutePath(), thumb, thumbSize, thumbSize);
            }
            ((TextView) row.getChildAt(1)).setText(getItem(position).getName());
            return row;
        }
    }
}
