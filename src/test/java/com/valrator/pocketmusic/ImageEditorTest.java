package com.valrator.pocketmusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**Jobs 3 to 6: the editor as Home opens it, on a 600x300 picture whose left half is red and whose
 * right half is blue. Frames are drawn on a 720x1200 canvas, standing in for the surface. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    private SharedPreferences prefs;
    private ImageEditorOverlay editor;
    private ImageEditorSurfaceView view;
    private Bitmap frame = Bitmap.createBitmap(720, 1200, Bitmap.Config.ARGB_8888);

    @Before
    public void writePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 300, 300, red);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PocketMusic", 0);
        prefs.edit().putString("PocketMusic.sheets.temp.path", file.getAbsolutePath())
                .putString("PocketMusic.sheets.temp.name", "Etude").commit();
    }

    private void open() {
        editor = Robolectric.setupActivity(ImageEditorOverlay.class);
        view = (ImageEditorSurfaceView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        draw();
    }

    private void draw() {
        view.drawOnSurfaceView(new Canvas(frame));
    }

    private void touch(int action, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 645, y, 0));
    }

    /**Drags the knob whose top is at fromY so that its top ends at toY. */
    private void drag(float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromY + 50);
        touch(MotionEvent.ACTION_MOVE, toY + 50);
        touch(MotionEvent.ACTION_UP, toY + 50);
    }

    @Test
    public void showsWidePictureUprightUnderHelpUntilFirstTouch() {
        open();
        assertNotEquals(Color.RED, frame.getPixel(5, 5));
        touch(MotionEvent.ACTION_DOWN, 5);
        touch(MotionEvent.ACTION_UP, 5);
        draw();
        assertEquals(Color.RED, frame.getPixel(5, 5));
        assertEquals(Color.BLUE, frame.getPixel(5, 1195));
    }

    @Test
    public void releasedSliderStaysOrSnapsBack() {
        open();
        // Sliders start with their tops at 240, 360 and 600; the picture is half the canvas.
        assertArrayEquals(new String[]{"145.0", "205.0", "325.0"}, view.getYArray());
        drag(240, 200);
        assertEquals("125.0", view.getYArray()[0]);
        drag(200, 350);
        assertEquals("125.0", view.getYArray()[0]);
        drag(600, 1190);
        assertEquals("325.0", view.getYArray()[2]);
    }

    @Test
    public void helpAndAboutItemsToggle() {
        Storage.addImage("/sheet.png", "Saved", "1", "2", "3", "0", prefs);
        open();
        Bitmap plain = frame.copy(Bitmap.Config.ARGB_8888, false);
        shadowOf(editor).clickMenuItem(R.id.action_help);
        draw();
        assertNotEquals(Color.RED, frame.getPixel(5, 5));
        shadowOf(editor).clickMenuItem(R.id.action_help);
        shadowOf(editor).clickMenuItem(R.id.action_about);
        draw();
        assertFalse(plain.sameAs(frame));
        shadowOf(editor).clickMenuItem(R.id.action_about);
        draw();
        assertTrue(plain.sameAs(frame));
    }

    @Test
    public void acceptSavesPieceAndReturnsHome() {
        open();
        shadowOf(editor).clickMenuItem(R.id.action_accept);

        assertEquals("Etude", Storage.getName(0, prefs));
        assertEquals("145.0", Storage.getTop(0, prefs));
        assertEquals("205.0", Storage.getHeight(0, prefs));
        assertEquals("325.0", Storage.getGap(0, prefs));
        assertEquals("1", Storage.getFliped(0, prefs));
        assertTrue(editor.isFinishing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ListView drawer = (ListView) Robolectric.setupActivity(Home.class).findViewById(R.id.drawer);
        assertEquals("Etude", drawer.getAdapter().getItem(0));
    }

    @Test
    public void acceptWithSlidersPastThePictureSavesNothing() {
        open();
        drag(600, 1100);
        shadowOf(editor).clickMenuItem(R.id.action_accept);
        assertEquals("Please recheck sliders", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("PocketMusic.sheets", ""));
        assertFalse(editor.isFinishing());
    }
}
