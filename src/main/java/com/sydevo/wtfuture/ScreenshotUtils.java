package com.sydevo.wtfuture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Static helpers that write bitmaps to app-specific external storage.
 */
public class ScreenshotUtils {


    //Function to create a directory first and then return it
    static File getMainDirectoryName(Context context) {
        //Here we will use options of Context class for getting Files Directory
        File mainDir = new File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Demo");

        //We will check condition here for Directory we have created is already available or not
        //If mainDir is not exists then we will create and return file
        if (!mainDir.exists()) {
            // mkdir creates only the last level, so this fails when the Pictures directory is
            // missing. The result is logged only on success, and mainDir is returned whether or
            // not it exists.
            boolean mkdir = mainDir.mkdir();
            if (mkdir)
                Log.e("Create Directory", "Main Directory Created : " + mainDir);
        }
        return mainDir;
    }

    //Function for storing images
    public static File store(Bitmap bm, String fileName, File saveFilePath) {

        //Here we are setting the image path and creating the folder if needed
        File dir = new File(saveFilePath.getAbsolutePath());
        // mkdirs creates any missing parents; its result is ignored, so a failure shows up as an
        // exception in the write below.
        if (!dir.exists())
            dir.mkdirs();

        //After then we create path and add name for captured images and then store
        File file = new File(saveFilePath.getAbsolutePath(), fileName);
        // Quality 100 means maximum JPEG quality. The stream is closed in every case. On a failure
        // it is printed and null is returned.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        //And finally it will return us the file
        return file;
    }

}
