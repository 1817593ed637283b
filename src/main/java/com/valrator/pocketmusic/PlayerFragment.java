package com.valrator.pocketmusic;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**This class takes in the data of the music piece the user has selected
 * in the list and sets the static fields of PlayerSurfaceView class as well as finds the dimensions
 * of each cropped image.
 * */
public class PlayerFragment extends Fragment{
    private View view;
    private ImageView imageView;
    private String sheetPath;
    private Bitmap cutBitmap;
    private Bitmap fullBitmap;
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private PlayerSurfaceView playerSurfaceView;
    private ArrayList<Integer> bitmapDimArray = new ArrayList<Integer>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        playerSurfaceView = new PlayerSurfaceView(getActivity());

        return playerSurfaceView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playerSurfaceView = new PlayerSurfaceView(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**This method sets the fields used in PlayerSurfaceView class.
     * It obtains the data using number which is the position of the item the user selected in the
     * list of music pieces. From there it reads the stored information about the
     * Bitmap. For example, Gap,Y-value, etc. It converts the path to a workable Bitmap. It will then
     * find the width and height of the spaces and write in all the information into an ArrayList which
     * holds the information about each bitmap image. (4 integers for each image).
     *
     * It will then send all the data its just gathered over to PlayerSurfaceView to be accessed
     * by the class that manages all image loading and image drawing.
     * */
    public void setImage(int number, SharedPreferences sharedPreferences){

        // The static player state and the dimension list are reset first, so offsets and bitmaps
        // from the previous piece do not carry over.
        PlayerSurfaceView.newSheet();
        bitmapDimArray.clear();

        sheetPath = Storage.getImage(number,sharedPreferences);
        File bitmapfile = new File(sheetPath);

        fullBitmap = Decode.decodeFile(bitmapfile);

        // This is the same 90 degree rotation that ImageEditorOverlay applied before the sliders
        // were placed.
        if(Storage.getFliped(number,sharedPreferences).equals("1")){
            Log.d("log","sdfsdfsdfssssss");
            Matrix m = new Matrix();
            m.postRotate(90);
            fullBitmap = Bitmap.createBitmap(fullBitmap ,0,0,fullBitmap.getWidth(),fullBitmap.getHeight(),m,true);
        }

        // Without a stored top, nothing is handed to PlayerSurfaceView.
        if(!Storage.getTop(number,sharedPreferences).equals("")) {
            // top of the first staff
            float mTop = Float.parseFloat(Storage.getTop(number,sharedPreferences));
            // height of a staff
            float mHeight = Float.parseFloat(Storage.getHeight(number,sharedPreferences))-mTop;
            // store the full image width
            float mWidth = fullBitmap.getWidth();
            // space between two staves
            float mGap = Float.parseFloat(Storage.getGap(number,sharedPreferences)) - (mTop + mHeight);
            // how many pieces each staff is cut into horizontally
            int widthIndex = 1;
            // The stored values are absolute rows, so height and gap come from subtraction.
            // Example: stored 200, 550, 700 give mTop 200, mHeight 350, mGap 150.
            float totalHeight = fullBitmap.getHeight();

            // The scale makes one staff plus its gap fill the surface height. Example: surface
            // 1080 and 350 + 150 give 2.16. surfaceViewHeight is only set on PlayerSurfaceView's
            // first frame.
            float conversion = (PlayerSurfaceView.surfaceViewHeight/(mHeight + mGap));

            Matrix mat = new Matrix();
            // Example for the halving below: width 2500 at 2.16 is 5400 > 4096, so mWidth becomes
            // 1250 (2700 scaled) and widthIndex becomes 2.
            mat.postScale(conversion, conversion);

            // if the scaled width is bigger than the max bitmap size
            while (mWidth*conversion > 4096) {
                // cut the mWidth directly in half
                mWidth /= 2;
                // double the index size i.e. how many pieces the halved mWidth cuts the staff into
                widthIndex *= 2;
            }

            // Each pass emits one staff row as widthIndex slices of four ints (x, y, width,
            // height). The crop starts half a gap above the staff, so the staff sits centred with
            // gap/2 above and below, or at the picture's top when the staff is nearer to it.
            while(mTop + mHeight < totalHeight){
                Log.d("log","topLine " +mTop + "  height "+ mHeight + "  bottomImage "+totalHeight);

                for(int i = 0; i < widthIndex; i++){
                    // Calculates the x value of the crop bitmap
                    bitmapDimArray.add((int) (i*mWidth));
                    // Calculates the y value of the crop bitmap
                    bitmapDimArray.add((int) Math.max(0, mTop-0.5f*mGap));
                    // Calculates the width of the crop bitmap
                    bitmapDimArray.add((int) mWidth);
                    // Calculates the Height of the crop bitmap
                    bitmapDimArray.add((int) (mHeight+mGap));
                }
                // The loop moves on by one staff plus its gap and stops once the next staff's
                // bottom reaches the image height.
                mTop = mTop + mHeight + mGap;
            }

            // The data is handed over through static fields that PlayerSurfaceView reads on its
            // drawing thread.
            PlayerSurfaceView.mat = mat;
            PlayerSurfaceView.fullBitmap = fullBitmap;
            PlayerSurfaceView.bitmapDimArray = bitmapDimArray;
            Log.d("log","ads");
        }
    }
}
