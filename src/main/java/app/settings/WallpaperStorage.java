/*
 * Saves and loads a wallpaper value as text in the app's private files. The flag chooses between a
 * blurred copy and a plain copy, which are kept in two separate files.
 */
package app.settings;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class WallpaperStorage {
    /**
     * Returns the empty string when the file is absent or reading fails, because the IOException
     * is swallowed.
     */
    public static String readWallpaper(Context context, boolean blurredWallpaper) {
        String ret = "";
        try {

            String filename;
            if (blurredWallpaper) {
                filename = "wallpaper_blur.txt";
            } else {
                filename = "wallpaper.txt";
            }

            FileInputStream inputStream = context.openFileInput(filename);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line terminators, so a value written over several lines comes
                // back joined: ab, a newline, then cd reads back as abcd.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (IOException e) {
        }

        return ret;
    }

    public static void writeWallpaper(Context context, String data, boolean blurredWallpaper) {
        String filename;
        if (blurredWallpaper) {
            filename = "wallpaper_blur.txt";
        } else {
            filename = "wallpaper.txt";
        }
        try {
            // MODE_PRIVATE replaces any existing file, so each write overwrites the previous
            // value, and a failure is only logged.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}
