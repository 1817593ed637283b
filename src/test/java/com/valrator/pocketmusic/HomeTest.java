package com.valrator.pocketmusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**Jobs 1 and 2, and PlayerThread drawing the player's frames onto the canvas a holder gives. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final int ORANGE = 0xFFE67E22;
    private Home home;
    private PlayerSurfaceView player;
    private Bitmap frame;
    private Thread drawingThread;
    private final CountDownLatch posted = new CountDownLatch(1);

    @Before
    public void startHome() {
        PlayerSurfaceView.bitmapDimArray.clear();
        PlayerSurfaceView.newSheet();
        home = Robolectric.setupActivity(Home.class);
        player = (PlayerSurfaceView) home.getSupportFragmentManager().findFragmentById(R.id.player).getView();
        frame = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**Stands in for the surface: lockCanvas gives a canvas on frame, unlockCanvasAndPost counts a post. */
    private SurfaceHolder holder() {
        return (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        drawingThread = Thread.currentThread();
                        return new Canvas(frame);
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) posted.countDown();
                    return null;
                });
    }

    @Test
    public void startsWithDrawerAndPlayerShowingTheLogo() {
        assertNotNull(home.getSupportActionBar());
        ListView drawer = (ListView) home.findViewById(R.id.drawer);
        assertEquals(1, drawer.getAdapter().getCount());
        assertEquals("", drawer.getAdapter().getItem(0));
        player.drawOnSurfaceView(new Canvas(frame));
        assertEquals(ORANGE, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    @Test
    public void playerThreadDrawsFramesUntilStopped() throws Exception {
        PlayerThread thread = new PlayerThread(holder(), player);
        thread.setRunning(true);
        thread.start();
        assertTrue(posted.await(10, TimeUnit.SECONDS));
        thread.setRunning(false);
        thread.join(10000);
        assertFalse(thread.isAlive());
        assertEquals(ORANGE, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }

    @Test
    public void newItemCopiesChosenPictureAndOpensEditor() throws Exception {
        player.surfaceCreated(holder());
        assertTrue(posted.await(10, TimeUnit.SECONDS));
        shadowOf(home).clickMenuItem(R.id.action_new);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Minuet");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        drawingThread.join(10000);
        assertFalse(drawingThread.isAlive());
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());

        Uri uri = Uri.parse("content://gallery/minuet");
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));

        SharedPreferences prefs = home.getSharedPreferences("PocketMusic", 0);
        assertEquals("Minuet", prefs.getString("PocketMusic.sheets.temp.name", ""));
        File copy = new File(prefs.getString("PocketMusic.sheets.temp.path", ""));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getParentFile(), home.getFilesDir());
        assertEquals(ImageEditorOverlay.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledChooserSavesNothing() {
        home.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("", home.getSharedPreferences("PocketMusic", 0).getString("PocketMusic.sheets.temp.path", ""));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
