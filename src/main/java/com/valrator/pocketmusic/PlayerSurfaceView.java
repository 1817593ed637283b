package com.valrator.pocketmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * This class crops the sheet into bitmaps as they are needed and scrolls them across the screen.
 *
 * This class will also handle time and speed changes. It calculates the scroll distance and changes the boolean "play" to false once there are no more bitmaps left.
 */
public class PlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
    private SurfaceHolder surfaceHolder;
    // instance of play thread
    private static PlayerThread playerThread;
    // start time of the elapsed time counters.
    public static float beginTime;
    // how much time is elapsed
    public static float elapsedTime;
    // stores the total time on pause
    public static float storedTime;
    // stores the time conversion factor
    public static float timeConversion;
    // current realtime clock value
    private float currentTime;
    // how much distance has been scrolled
    public static float distance;
    private float fullSpace;
    // used for drawing text over the sheet music
    private Paint paint;
    private static Boolean multiBitmap = false;
    private static Context context;
    private Boolean firstPaint = true;
    private Bitmap logo;
    private Bitmap logoScale;
    public static Matrix mat;
    /**
     * There are four ints per piece (x, y, width, height) in fullBitmap pixels. Piece i sits at 4i
     * to 4i+3.
     */
    public static ArrayList<Integer> bitmapDimArray = new ArrayList<Integer>();
    public static Bitmap fullBitmap;
    /**
     * index is the piece being scrolled and also its position in loadedBitmap.
     */
    private static int index;
    private static Boolean sheetFinished = false;
    public static Boolean displayStop = false;
    /**
     * additional is the summed width of the pieces already passed. It turns the overall distance
     * into an offset within the current piece.
     */
    private static float additional;
    private static ArrayList<Bitmap> loadedBitmap = new ArrayList<Bitmap>();
    public static boolean play = false;
    public static float surfaceViewHeight;
    private float whiteSpace;

    private static Boolean drawSpeed = false;
    private static float drawSpeedTimer;

    public PlayerSurfaceView(Context context){
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        this.context = context;
        logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon3);
        // A value of 10 is displayed as "Speed: 2", because the display divides by 5.
        timeConversion = 10;
        paint = new Paint();
        paint.setColor(Color.BLACK);

        drawSpeedTimer = 500;
    }

    /**used to start thread
     *
     * @param surfaceHolder sets holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        playerThread = new PlayerThread(surfaceHolder, this);
        playerThread.setRunning(true);
        playerThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    /**Stops the drawing thread. */
    public static void stopThread(){
        playerThread.setRunning(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        boolean retry = true;
        playerThread.setRunning(false);
        while (retry) {
            try {
                playerThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Crops and scales the bitmap at the current index using the dimensions in bitmapDimArray.
     * If there is no further piece that fits the sheet, playback stops, "Finished!" is shown and
     * the last loaded bitmap is returned again.
     *  @return the next bitmap to display.
     */
    public Bitmap loadNextBitmap(){
        // The piece must exist and its bottom must lie inside fullBitmap. Bitmap.createBitmap
        // rejects a rectangle outside the source.
        if(index*4+3<bitmapDimArray.size()){
            if(bitmapDimArray.get(index*4+1)+bitmapDimArray.get(index*4+3)<fullBitmap.getHeight()){
                return Bitmap.createBitmap(fullBitmap,bitmapDimArray.get(index*4),bitmapDimArray.get(index*4+1),bitmapDimArray.get(index*4+2),bitmapDimArray.get(index*4+3),mat,true);
            }
        }
        // With sheetFinished set first, this call pauses and stores the elapsed time, also when
        // the player was not scrolling.
        sheetFinished = true;
        play();
        // The view is pulled back 50 px. Because play is now off, the next frames do not overwrite
        // distance.
        distance = distance-50;

        displayStop = true;

        drawSpeed = true;
        drawSpeedTimer = 500;
        // The last bitmap is returned again, so loadedBitmap keeps one entry per index.
        return loadedBitmap.get(loadedBitmap.size()-1);
    }

    /**
     * This method is called every tick from PlayerThread. This method will display the drawable on the screen however many times per second there are frames.
     * This method will load the images just in time to the ArrayList loadedBitmap.
     *
     * @param canvas is the "paper" that is drawn upon.
     */
    public void drawOnSurfaceView(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        if(firstPaint){
            surfaceViewHeight = canvas.getHeight();
            paint.setTextSize(canvas.getHeight()*.05f);
            firstPaint = false;
            logoScale = Bitmap.createScaledBitmap(logo,(int)(canvas.getHeight()*0.7f),(int)(canvas.getHeight()*0.7f),true);
        }

        if(bitmapDimArray.size()==0){
            canvas.drawBitmap(logoScale,canvas.getWidth()*0.5f-logoScale.getWidth()*0.5f,canvas.getHeight()*0.5f-logoScale.getHeight()*0.5f,null);
        }

        // The first piece is cropped on the first frame after dimension data appears.
        if(bitmapDimArray.size()!=0&&loadedBitmap.size()==0) loadedBitmap.add(loadNextBitmap());

        if(loadedBitmap.size() != 0){

            if(play){
                currentTime = SystemClock.elapsedRealtime();
                // Elapsed time is real milliseconds since resume, times the speed, plus the time
                // stored at the last pause. Example: 2000 ms at 10 gives 20000, so distance is 200
                // px.
                elapsedTime = (currentTime - beginTime) * timeConversion + storedTime;
                distance = elapsedTime * 0.01f;
            }

            // the first bitmap has no offset
            if(index == 0){
                // remaining width of the current bitmap that can still be scrolled
                whiteSpace = loadedBitmap.get(index).getWidth() - canvas.getWidth();
            }
            else {
                // whiteSpace is the distance at which the current piece's right edge reaches the
                // screen's right edge.
                whiteSpace = loadedBitmap.get(index).getWidth() - canvas.getWidth() + additional;
            }

            // once we have reached the end of the current loadedBitmap
            if(whiteSpace <= distance){

                if (index*4 < bitmapDimArray.size()){
                    index++;
                    loadedBitmap.add(loadNextBitmap());
                    if(index != 0) additional += loadedBitmap.get(index-1).getWidth();
                    multiBitmap = true;
                }
                else{
                    play();
                    displayStop = true;
                    drawSpeed = true;
                    drawSpeedTimer = 500;
                    sheetFinished = true;
                }
            }

            // multiBitmap stays on while the previous piece is still partly on screen. It ends
            // once distance passes additional.
            if(multiBitmap && index!=0 && additional < distance) multiBitmap = false;

            // if multiBitmap is INACTIVE
            if(!multiBitmap){
                // draw the CURRENT bitmap
                if(loadedBitmap.size() != 0) canvas.drawBitmap(loadedBitmap.get(index), -distance + additional, 0, null);
            }
            // if multiBitmap is ACTIVE
            else{
                // The previous piece is drawn directly left of the current one, its width further
                // back.
                if(index>0){
                    // draw the LAST bitmap
                    canvas.drawBitmap(loadedBitmap.get(index-1), -distance + additional - loadedBitmap.get(index-1).getWidth(), 0, null);
                    // draw the CURRENT bitmap
                    if(loadedBitmap.size() != 0)
                        canvas.drawBitmap(loadedBitmap.get(index), -distance + additional, 0, null);
                }
            }
        }

        if(drawSpeed){
            // The alpha starts at 250 (500/2) and the timer falls by 7 per frame, so the text
            // fades out in about 71 frames.
            paint.setAlpha((int)(drawSpeedTimer/2));

            if(!displayStop)canvas.drawText("Speed: " + (int)(timeConversion/5), (int)(0.04f * canvas.getHeight()) , (int)(surfaceViewHeight - 0.06f*canvas.getHeight()), paint);
            else canvas.drawText("Finished!", 50, surfaceViewHeight - 75, paint);

            drawSpeedTimer = drawSpeedTimer - 7;
            if(drawSpeedTimer < 5) {
                drawSpeed = false;
                displayStop = false;
            }
        }

        if (multiBitmap && index == 0) multiBitmap = false;
    }

    /**
     * play() is a toggle: resuming records beginTime, and pausing saves elapsedTime. A finished
     * sheet cannot restart until reset or newSheet clears sheetFinished.
     */
    public static void play(){
        if(!play && !sheetFinished){
            play = true;
            beginTime = SystemClock.elapsedRealtime();
        }
        else {
            play = false;
            storedTime = elapsedTime;
        }

    }

    /**
     * Unlike newSheet, this keeps loadedBitmap entry 0, so the first piece need not be cropped
     * again.
     */
    public static synchronized void reset(){
        sheetFinished = false;
        multiBitmap = false;
        play = false;
        additional = 0;
        storedTime = 0;
        distance = 0;

        index = 0;

        for(int i = loadedBitmap.size()-1; i > 0;i--)
            loadedBitmap.remove(i);
    }

    public static void newSheet(){
        sheetFinished = false;
        multiBitmap = false;
        play = false;
        additional = 0;
        storedTime = 0;
        distance = 0;

        index = 0;

        loadedBitmap.clear();
    }

    public static void fastForward(){
        // Speed stops rising at 50, shown as 10. Restarting timing keeps the time already played
        // at the old speed.
        if(timeConversion < 50){
            // if playing, keep the elapsed time and restart timing at the new speed
            if(play){
                storedTime = elapsedTime;
                beginTime = SystemClock.elapsedRealtime();
            }
            timeConversion = timeConversion + 5;
        }
        drawSpeed = true;
        drawSpeedTimer = 500;
    }

    public static void rewind(){
        // Speed can reach 0, and then elapsed time stops growing beyond storedTime.
        if (timeConversion > 0.5f){
            if(play){
                storedTime = elapsedTime;
                beginTime = SystemClock.elapsedRealtime();
            }
            timeConversion = timeConversion - 5;
        }
        drawSpeed = true;
        drawSpeedTimer = 500;
    }
}
