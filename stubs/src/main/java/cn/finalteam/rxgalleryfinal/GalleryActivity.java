// Stand-in for RxGalleryFinal's gallery screen (RxGalleryFinal is not available here).
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images (or videos) from MediaStore, newest first, three to a row. In single
 * mode a tap picks the item (cropped if asked); in multiple mode taps mark up to maxSize items and
 * "确定" hands them back. Back leaves without a result.
 */
public class GalleryActivity extends Activity {

    private RxGalleryFinal request;
    private final List<String> paths = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = RxGalleryFinal.current;
        Uri uri = request.video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (request.multiple) {
            confirm = new TextView(this);
            confirm.setGravity(Gravity.END);
            confirm.setPadding(40, 40, 40, 40);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<MediaBean> result = new ArrayList<>();
                    for (String path : picked) {
                        result.add(new MediaBean(path));
                    }
                    request.subscriber.onNext(new ImageMultipleResultEvent(result));
                    finish();
                }
            });
            root.addView(confirm);
            updateConfirm();
        }
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(GalleryActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(picked.contains(paths.get(position)) ? 0.4f : 1f);
                Glide.with(GalleryActivity.this).load(new File(paths.get(position))).into(view);
                return view;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackgroundColor(Color.BLACK);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(paths.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void onPick(String path) {
        if (request.multiple) {
            if (picked.contains(path)) {
                picked.remove(path);
            } else if (picked.size() < request.maxSize) {
                picked.add(path);
            }
            updateConfirm();
            adapter.notifyDataSetChanged();
            return;
        }
        // Cropping here happens at once, with no screen: the centred area is cut and scaled to
        // exactly aspectX by aspectY pixels, so values of 1 and 1 give a one-pixel image.
        // RxGalleryFinal instead opens a UCrop screen where the user frames the crop, and it uses
        // the aspect values only as a ratio.
        File cropped = request.crop ? crop(path) : null;
        request.subscriber.onNext(new ImageRadioResultEvent(new ImageCropBean(path, cropped == null ? null : cropped.getPath())));
        IRadioImageCheckedListener listener = RxGalleryFinalApi.cropListener;
        if (cropped != null && listener != null) {
            listener.cropAfter(cropped);
            if (!listener.isActivityFinish()) {
                return;
            }
        }
        finish();
    }

    private void updateConfirm() {
        confirm.setText(String.format("确定(%d/%d)", picked.size(), request.maxSize));
    }

    /**
     * Cuts the largest centred area of the requested aspect ratio, scales it to aspectX by aspectY
     * pixels and saves it as JPEG in <cache>/crop. Null when the image cannot be read or written.
     */
    private File crop(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap source = decode(path, options);
            if (source == null) {
                return null;
            }
            float ratio = request.aspectX / request.aspectY;
            int width = source.getWidth();
            int height = Math.round(width / ratio);
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = Math.round(height * ratio);
            }
            Bitmap area = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(area, Math.round(request.aspectX), Math.round(request.aspectY), true);
            File dir = new File(getCacheDir(), "crop");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            Log.w("GalleryActivity", "crop of " + path + " failed", e);
            return null;
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
