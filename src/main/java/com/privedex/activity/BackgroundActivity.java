/*
 * Lets the user pick an image as the wallpaper, optionally blur it, and save it. The image travels
 * as Base64 JPEG text in imagePath. onCreate reads it from WallpaperStorage, DecodeImageTask
 * replaces it with a newly picked, orientation-corrected and downscaled image, and saveWallpaper
 * writes it back. Blur is an overlay that Blurry draws on the wallpaper container; isBlur tracks
 * whether it is shown and is mirrored into the "is_blur" preference. Saving writes two copies: the
 * plain image with flag false, and whatever wallpaperView then shows with flag true.
 */
package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.settings.AppPreferences;
import app.settings.WallpaperStorage;

import com.ios12style.notificationcenter.R;
import com.privedex.dialog.SaveConfirmDialog;

import util.PermissionUtils;
import util.ToastUtils;

import jp.wasabeef.blurry.Blurry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class BackgroundActivity extends Activity {

    ImageView wallpaperView;
    /**
     * Matched in onActivityResult; it only tells this picker's result apart.
     */
    private int requestCode = 1;
    private RelativeLayout loadingContainer;

    private Bitmap currentBitmap;
    /**
     * True while Blurry's overlay is on iv_wallpaper_container; the toggle and the onCreate
     * restore set it, and picking a new image clears it.
     */
    private boolean isBlur;
    // blur setting stored when the screen was opened
    private boolean blurPreference;
    /**
     * Holds Base64 JPEG text, not a file path; empty means no image yet, which makes onCreate open
     * the picker and makes a cancelled pick close the screen.
     */
    private String imagePath;

    /**
     * Filtering smooths the result; 90 or 270 degrees swap the sides, so a 4000x3000 bitmap
     * becomes 3000x4000.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * A scale of -1 mirrors that axis; both true turns the image by 180 degrees, and both false
     * gives an unchanged copy.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * BitmapFactory returns null when the decoded bytes are not an image.
     */
    public static Bitmap decodeBase64(String imageBase64) {
        byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * JPEG at quality 100 drops any alpha channel; Base64.DEFAULT inserts line breaks, which
     * decodeBase64 reads back.
     */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * For a document id such as "image:42", the part after the colon is used as the MediaStore
     * _ID, and its DATA column gives the file path. Any failure, such as a non-document URI, an id
     * without a colon or a null cursor, is caught and yields "".
     */
    private String getPathFromDocumentUri(Uri uri) {
        String imagePath = "";
        try {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID+"=?";
            Cursor cursor =  getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()){
                imagePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = "";
        }
        return imagePath;
    }

    /**
     * Queries the URI itself: with no cursor the URI's own path is used, and a result without a
     * DATA column gives "". Errors also give "".
     */
    private String getPathFromContentUri(Uri uri) {
        String path = "";
        try {
            Cursor cursor = getContentResolver()
                    .query(uri, null, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = idx < 0 ? "" : cursor.getString(idx);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }

    /**
     * EXIF orientation can only be read from a file path; if neither lookup finds one, or the file
     * cannot be read, the bitmap is returned unchanged.
     */
    public Bitmap fixOrientation(Bitmap bitmap, Uri uri) throws IOException {
        ExifInterface exif;
        // The document lookup runs first; the plain content query runs only when that found
        // nothing.
        String filePath = getPathFromDocumentUri(uri);
        if (filePath.equals("")) {
            filePath = getPathFromContentUri(uri);
        }
        if (!filePath.equals("")) {
            Log.d("BACKGROUND", "URI PATH " + uri.getPath() + " "+ filePath);

            try {
                File file = new File(filePath);
                exif = new ExifInterface(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                return bitmap;
            }

            assert exif != null;
            // A missing tag reads as NORMAL and falls to the default branch, as do the transpose
            // and transverse values, leaving the bitmap unchanged.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    bitmap = flipBitmap(bitmap, false, true);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    bitmap = flipBitmap(bitmap, true, false);
                    break;
                default:
                    break;
            }
        }

        return bitmap;
    }

    /**
     * Asks for any image that can be opened as a stream; the result arrives in onActivityResult
     * under requestCode.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_select_container:
                    pickImage();
                    break;
                case R.id.bt_blur_container:
                    // Either removes the overlay or draws a radius-20 blur (sampling 7, async, 200
                    // ms fade) onto the container, then stores the new state under "is_blur".
                    if (isBlur) {
                        ViewGroup vg_blur_5 = findViewById(R.id.iv_wallpaper_container);
                        Blurry.delete(vg_blur_5);
                        isBlur = false;
                    } else {
                        Long tsInit = System.currentTimeMillis();
                        ViewGroup vg_blur_4 = findViewById(R.id.iv_wallpaper_container);
                        Blurry.with(BackgroundActivity.this)
                                .radius(20).sampling(7).async()
                                .animate(200).onto(vg_blur_4);
                        Long tsLong = System.currentTimeMillis() - tsInit;
                        String time = tsLong.toString();
                        "TIME ".concat(time).concat("ms");
                        isBlur = true;
                    }
                    AppPreferences.getInstance(BackgroundActivity.this).putBoolean("is_blur", isBlur);
                    break;
                case R.id.bt_save_container:
                    // finish follows at once; the SaveWallpaperTask posted inside saveWallpaper
                    // still starts 200 ms later.
                    saveWallpaper();
                    finish();
                    break;
            }
        }
    };

    /**
     * Writes imagePath, the unblurred image, with flag false straight away; the flag-true copy
     * comes later from wallpaperView. With an empty imagePath only that empty value is written.
     */
    public void saveWallpaper() {
        loadingContainer.setVisibility(View.VISIBLE);
        AppPreferences.getInstance(this).putInt("wallpaper_type",2);
        WallpaperStorage.writeWallpaper(this, imagePath, false);
        if (!imagePath.equals("")) {
            Bitmap mediaImage = decodeBase64(imagePath);
            // The blurred bitmap goes straight into wallpaperView, so the delayed task encodes the
            // blurred image whenever isBlur is set.
            if (isBlur) Blurry.with(this).
                    radius(20).
                    sampling(7).
                    from(mediaImage).into(wallpaperView);
            Handler mHandler = new Handler();
            // The task reads whatever drawable wallpaperView holds when it runs, 200 ms from now.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    new SaveWallpaperTask().execute();
                }
            },200);
        }
        // Hidden again before the delayed save has started.
        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // A new image drops any blur overlay before decoding starts; a cancelled or empty
            // result closes the screen only when no wallpaper was stored before.
            if (resultCode == RESULT_OK
                    && data != null && data.getData() != null) {
                ViewGroup vg_blur_2 = findViewById(R.id.iv_wallpaper_container);
                Blurry.delete(vg_blur_2);
                isBlur = false;
                DecodeImageTask decodeImageTask = new DecodeImageTask();
                decodeImageTask.execute(data);
            } else if (imagePath.isEmpty()) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the dialog instead of finishing directly.
        new SaveConfirmDialog(this).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgound);

        // Read once here; the toggle and DecodeImageTask change the stored value but not this
        // field.
        blurPreference = AppPreferences.getInstance(this).getBoolean("is_blur", false);

        loadingContainer = findViewById(R.id.loading_container);
        ProgressBar progressBar = findViewById(R.id.avi_loading);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        wallpaperView = findViewById(R.id.iv_wallpaper);

        // The flag-false copy is the plain image, so any blur is drawn again on top rather than
        // read back blurred.
        imagePath = WallpaperStorage.readWallpaper(this, false);
        "Image get: ".concat(imagePath);
        if (!imagePath.isEmpty()) {
            currentBitmap = decodeBase64(imagePath);
            wallpaperView.setImageBitmap(currentBitmap);

            if (blurPreference) {
                // Posted to the view so the blur runs after onCreate has returned.
                wallpaperView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup vg_blur_3 = findViewById(R.id.iv_wallpaper_container);
                        Blurry.with(BackgroundActivity.this)
                                .radius(20)
                                .sampling(7)
                                .async()
                                .animate(200).
                                onto(vg_blur_3);
                        isBlur = true;
                    }
                });
            }
        } else {
            // With no stored image a bundled wallpaper is shown and the picker opens straight
            // away.
            wallpaperView.setImageResource(R.drawable.wallpaper);
            pickImage();
        }
        "new ".concat(String.valueOf(blurPreference));

        findViewById(R.id.bt_select_container).setOnClickListener(clickListener);
        findViewById(R.id.bt_blur_container).setOnClickListener(clickListener);
        findViewById(R.id.bt_save_container).setOnClickListener(clickListener);
    }

    /**
     * Decodes the picked image off the UI thread while the loading overlay is shown, and stores
     * the result in imagePath as Base64.
     */
    class DecodeImageTask extends AsyncTask<Intent, Bitmap, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingContainer.setVisibility(View.VISIBLE);
        }

        protected Bitmap doInBackground(Intent... intents) {
            Bitmap mediaImage = null;
            try {
                try (InputStream in = getContentResolver()
                        .openInputStream(Objects.requireNonNull(intents[0].getData()))) {
                    mediaImage = BitmapFactory.decodeStream(in);
                }
                // The URI is passed again so fixOrientation can find a file path for EXIF.
                mediaImage = fixOrientation(mediaImage,intents[0].getData());
                int sizeOrg = mediaImage.getHeight();
                // Only height is capped: above 1920 rows the bitmap is scaled to 1920 high,
                // keeping the aspect ratio, so 3000x4000 becomes 1440x1920; width is not checked.
                if (sizeOrg > 1920) {
                    mediaImage =   Bitmap.createScaledBitmap(
                            mediaImage, (1920 * mediaImage.getWidth()) / sizeOrg,
                            1920, true);
                }
            } catch (FileNotFoundException e) {
                // keep the bitmap decoded so far, if any
            } catch (IOException e) {
                // keep the bitmap decoded so far, if any
            } catch (NullPointerException e) {
                // Ends early but still encodes any bitmap obtained so far; with none, null is
                // returned and onPostExecute keeps the old image.
                if (mediaImage != null) {
                    imagePath = encodeBase64(mediaImage);
                }
                return mediaImage;
            }

            // After an IOException a decoded bitmap is still kept and encoded, even if it was not
            // rotated or scaled.
            if (mediaImage != null) {
                imagePath = encodeBase64(mediaImage);
            }

            return mediaImage;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            loadingContainer.setVisibility(View.GONE);
            if (bitmap != null) {
                wallpaperView.setImageBitmap(bitmap);
                wallpaperView.refreshDrawableState();
            }
            // The new image is shown unblurred, so the stored flag is cleared to match isBlur.
            AppPreferences.getInstance(BackgroundActivity.this).putBoolean("is_blur", false);
        }
    }

    /**
     * Encodes the bitmap currently in wallpaperView, stores it with flag true and then notifies
     * listeners; the cast expects a BitmapDrawable in the view.
     */
    class SaveWallpaperTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            WallpaperStorage.writeWallpaper(BackgroundActivity.this, encodeBase64(((BitmapDrawable)wallpaperView.getDrawable()).getBitmap()), true);
            PermissionUtils.notifyWallpaperChanged(BackgroundActivity.this);

            String s = "save ".concat(String.valueOf(isBlur));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread once the write has finished.
            ToastUtils.show(BackgroundActivity.this, getString(R.string.str_saved), Toast.LENGTH_SHORT);
        }
    }
}
