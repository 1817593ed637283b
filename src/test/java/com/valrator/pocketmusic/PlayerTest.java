package com.valrator.pocketmusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**Jobs 7 to 10 through Home, on a saved 300x1000 piece whose four staff rows (each staff 100 px
 * with gaps of 100 px) are red, green, blue and yellow. On the 414 px high player each row is
 * 621 px wide. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final int[] ROWS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private SharedPreferences prefs;
    private Home home;
    private PlayerSurfaceView player;
    private Bitmap frame;

    @Before
    public void resetPlayer() {
        PlayerSurfaceView.bitmapDimArray.clear();
        PlayerSurfaceView.newSheet();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PocketMusic", 0);
    }

    private String writePicture(String name, int width, int height, int[] rowColors) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        for (int k = 0; k < rowColors.length; k++) {
            paint.setColor(rowColors[k]);
            new Canvas(picture).drawRect(0, 50 + 200 * k, width, 250 + 200 * k, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private void openPiece() throws Exception {
        openPiece(300, 1000, "100", "200", "300");
    }

    /**Saves the piece, starts Home, draws the logo's frame and chooses the piece in the drawer. */
    private void openPiece(int width, int height, String top, String bottom, String gap) throws Exception {
        Storage.addImage(writePicture("rows.png", width, height, ROWS), "Rows", top, bottom, gap, "0", prefs);
        home = Robolectric.setupActivity(Home.class);
        player = (PlayerSurfaceView) home.getSupportFragmentManager().findFragmentById(R.id.player).getView();
        frame = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        draw();
        DrawerLayout drawerLayout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        ListView drawer = (ListView) home.findViewById(R.id.drawer);
        drawerLayout.openDrawer(drawer, false);
        drawer.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getWindow().getDecorView().draw(new Canvas(frame));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawerLayout.isDrawerOpen(drawer));
        draw();
    }

    private void draw() {
        player.drawOnSurfaceView(new Canvas(frame));
    }

    private void playFor(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        draw();
    }

    private int pixelAt(int x) {
        return frame.getPixel(x, frame.getHeight() / 2);
    }

    @Test
    public void choosingAPieceShowsItsFirstRow() throws Exception {
        openPiece();
        assertEquals(Color.RED, pixelAt(10));
        assertEquals(Color.RED, pixelAt(frame.getWidth() - 10));
    }

    @Test
    public void firstStaffNearerThePictureTopThanHalfAGapStillShows() throws Exception {
        openPiece(300, 1000, "20", "120", "220");
        assertEquals(Color.RED, pixelAt(10));
    }

    @Test
    public void playScrollsRowAfterRowUntilFinished() throws Exception {
        openPiece();
        shadowOf(home).clickMenuItem(R.id.action_play);
        playFor(4000);
        assertEquals(Color.RED, pixelAt(10));
        assertEquals(Color.GREEN, pixelAt(300));

        // Frames 100 ms apart: the rows are 2484 px long in all.
        for (int i = 0; i < 300 && PlayerSurfaceView.play; i++) playFor(100);
        assertFalse(PlayerSurfaceView.play);
        assertTrue(PlayerSurfaceView.displayStop);
        assertEquals(Color.YELLOW, pixelAt(10));

        shadowOf(home).clickMenuItem(R.id.action_play);
        assertFalse(PlayerSurfaceView.play);
    }

    @Test
    public void aSingleRowNarrowerThanThePlayerFinishesWithoutPlaying() throws Exception {
        // One row of 100x200, 207 px wide on the player.
        openPiece(100, 400, "100", "200", "300");
        assertFalse(PlayerSurfaceView.play);
        assertTrue(PlayerSurfaceView.displayStop);
    }

    @Test
    public void pauseKeepsThePlace() throws Exception {
        openPiece();
        shadowOf(home).clickMenuItem(R.id.action_play);
        playFor(1000);
        shadowOf(home).clickMenuItem(R.id.action_play);
        playFor(5000);
        assertEquals(100, PlayerSurfaceView.distance, 0.01);
        shadowOf(home).clickMenuItem(R.id.action_play);
        playFor(1000);
        assertEquals(200, PlayerSurfaceView.distance, 0.01);
    }

    @Test
    public void speedStepsByFiveBetweenZeroAndTenKeepingTheDistance() throws Exception {
        openPiece();
        shadowOf(home).clickMenuItem(R.id.action_play);
        playFor(1000);
        shadowOf(home).clickMenuItem(R.id.action_faster);
        assertEquals(3, (int) (PlayerSurfaceView.timeConversion / 5));
        playFor(1000);
        assertEquals(250, PlayerSurfaceView.distance, 0.01);

        for (int i = 0; i < 10; i++) shadowOf(home).clickMenuItem(R.id.action_faster);
        assertEquals(10, (int) (PlayerSurfaceView.timeConversion / 5));
        for (int i = 0; i < 20; i++) shadowOf(home).clickMenuItem(R.id.action_slower);
        assertEquals(0, (int) (PlayerSurfaceView.timeConversion / 5));
        playFor(1000);
        assertEquals(250, PlayerSurfaceView.distance, 0.01);
    }

    @Test
    public void backToStartShowsTheFirstRowAgain() throws Exception {
        openPiece();
        shadowOf(home).clickMenuItem(R.id.action_play);
        playFor(4000);
        shadowOf(home).clickMenuItem(R.id.action_reset);
        draw();
        assertFalse(PlayerSurfaceView.play);
        assertEquals(Color.RED, pixelAt(10));
        assertEquals(Color.RED, pixelAt(300));
    }

    @Test
    public void staffTooWideForOneBitmapIsCutIntoPiecesCoveringItsWholeWidth() throws Exception {
        // Staff and gap span 300 px; on a 1000 px player a 3000 px wide row is 10000 px, halved twice.
        Storage.addImage(writePicture("wide.png", 3000, 700, new int[0]), "Wide", "100", "200", "400", "0", prefs);
        PlayerSurfaceView.surfaceViewHeight = 1000;
        new PlayerFragment().setImage(0, prefs);
        int end = 0;
        for (int i = 0; i < PlayerSurfaceView.bitmapDimArray.size(); i += 4) {
            if (PlayerSurfaceView.bitmapDimArray.get(i + 1) == 0)
                end = Math.max(end, PlayerSurfaceView.bitmapDimArray.get(i) + PlayerSurfaceView.bitmapDimArray.get(i + 2));
        }
        assertEquals(3000, end);
    }
}
