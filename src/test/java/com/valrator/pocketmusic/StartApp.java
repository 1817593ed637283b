package com.valrator.pocketmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**The start example, not a test (surefire's default names leave it out of the suite): launches
 * Home under Robolectric, has the player draw one frame onto a bitmap of its view's size, standing
 * in for the surface a device gives, and saves it as target/home.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Home home = Robolectric.setupActivity(Home.class);
        PlayerSurfaceView player = (PlayerSurfaceView) home.getSupportFragmentManager().findFragmentById(R.id.player).getView();
        Bitmap frame = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.drawOnSurfaceView(new Canvas(frame));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
