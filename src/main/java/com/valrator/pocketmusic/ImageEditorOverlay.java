package com.valrator.pocketmusic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;

/**
 * Displays the scanned image in an ImageEditorSurfaceView so the user can place the sliders.
 * This class will also handle:
 * -rotating the bitmap to portrait if it is wider than tall
 * -handles logic to check if sliders are actually placed correctly
 */
public class ImageEditorOverlay extends ActionBarActivity {
    private SharedPreferences sharedPreferences;
    private ImageEditorSurfaceView iesv;
    private Bitmap bitmap;
    private Boolean help = true;
    private String pieceName;
    private String fliped;
    private String tempSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked so the surface is taller than wide, like the bitmap after the
        // rotation below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#a6cfff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        sharedPreferences = this.getSharedPreferences("PocketMusic", MODE_PRIVATE);

        tempSheet = sharedPreferences.getString("PocketMusic.sheets.temp.path", "");

        File bitmapfile = new File(tempSheet);

        bitmap = Decode.decodeFile(bitmapfile);

        Log.d("log","asdf " + bitmapfile.getAbsolutePath());

        // The "1" is stored with the image, and PlayerFragment rotates by the same 90 degrees when
        // it reads "1", so the slider y values saved here match the pixel rows there.
        fliped = "0";
        if(bitmap.getWidth() > bitmap.getHeight()){
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap ,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            fliped = "1";
        }

        // The help overlay starts shown only when the name at position 0 is empty.
        if(!Storage.getName(0,sharedPreferences).equals("")){
            help = false;
        }
        else {
            help = true;
        }

        iesv = new ImageEditorSurfaceView(this,bitmap,help);

        setContentView(iesv);

        pieceName = sharedPreferences.getString("PocketMusic.sheets.temp.name","");

        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_editor_overlay, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_help:
                /**Changes the value of boolean help for the ImageEditorSurfaceView class.
                 *If Help is set to true then the help menu will be displayed over the entire surfaceview.
                 *It will automatically disappear with the first touch.
                 * */
                iesv.changeHelp();
                return true;

            case R.id.action_about:
                /**Changes the value of boolean about for the ImageEditorSurfaceView class.
                 *If about is set to true then hints are drawn next to the sliders.
                 *It will display until the about option is selected again.
                 * */
                iesv.changeAbout();
                return true;

            case R.id.action_accept:
                /** This block of code will check if the user correctly placed the sliders. If the value
                 * height is taller than the size of bitmap it will display a message to fix sliders.
                 * else it will add the image and all its data to the list of sheetMusic images under the piece name.
                 */
                String[] yArray = iesv.getYArray();
                // The three strings are slider positions in bitmap pixels: top of the first staff,
                // bottom of the first staff, top of the second staff.
                Float top = Float.parseFloat(yArray[0]);
                Float height = Float.parseFloat(yArray[1]);
                Float gap = Float.parseFloat(yArray[2]);
                // The image is accepted only while height - top + gap stays below the bitmap
                // height. Example: top 200, height 550 and gap 700 on a 1000 px bitmap give 1050,
                // so it is rejected.
                if(height-top+gap<bitmap.getHeight()){
                    // The raw strings are saved, not the parsed floats.
                    Storage.addImage(tempSheet,pieceName,yArray[0],yArray[1],yArray[2],fliped,sharedPreferences);
                    finish();
                    Intent goToCatalogue = new Intent(getApplicationContext(),Home.class);
                    // CLEAR_TOP returns to an existing Home and drops the activities above it, so
                    // this editor does not stay on the back stack.
                    goToCatalogue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Storage.logSheets(sharedPreferences);
                    startActivity(goToCatalogue);
                }
                else{
                    Toast.makeText(this,"Please recheck sliders",Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }


}
