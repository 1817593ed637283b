package com.valrator.pocketmusic;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.function.Consumer;

/**Draws the frames of a PlayerSurfaceView or an ImageEditorSurfaceView while it is running: each
 * pass locks the holder's canvas, lets the view draw on it and posts it. */
public class PlayerThread extends Thread {
    private SurfaceHolder surfaceHolder;
    private Consumer<Canvas> drawer;
    private volatile boolean running = false;

    public PlayerThread(SurfaceHolder surfaceHolder, PlayerSurfaceView view){
        this.surfaceHolder = surfaceHolder;
        // Home's setImage and reset change the player's static lists on the main thread, so a
        // frame holds the same lock.
        drawer = canvas -> {
            synchronized (PlayerSurfaceView.class) {
                view.drawOnSurfaceView(canvas);
            }
        };
    }

    public PlayerThread(SurfaceHolder surfaceHolder, ImageEditorSurfaceView view){
        this.surfaceHolder = surfaceHolder;
        drawer = view::drawOnSurfaceView;
    }

    public void setRunning(boolean running){
        this.running = running;
    }

    @Override
    public void run(){
        while(running){
            // lockCanvas gives null while the surface is not ready.
            Canvas canvas = surfaceHolder.lockCanvas();
            if(canvas == null) continue;
            try {
                drawer.accept(canvas);
            }
            finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
