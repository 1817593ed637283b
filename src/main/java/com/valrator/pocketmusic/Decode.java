package com.valrator.pocketmusic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**Reads a sheet picture from its file. ImageEditorOverlay and PlayerFragment both read through it,
 * so the slider rows saved by one match the pixel rows of the other. */
public class Decode {

    /**@return the picture in the file, or null where the file holds none. */
    public static Bitmap decodeFile(File file){
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
