package com.valrator.pocketmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**Class used to draw the sliders over the image the user just scanned. */
public class ImageEditorSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private PlayerThread playerThread;
    private Boolean firstPaint = true;
    private Slider[] sliders;
    private float touchX,touchY;
    private float startingY;
    private float heightConversion;
    private Paint paint;
    private int touchedElement;
    private Paint drop;
    private Paint helpPaint;
    private int height;
    private Boolean about = false;
    private Bitmap helpBitmap;
    private Boolean help;
    private Bitmap bitmap;
    private Bitmap fullBitmap;
    private Bitmap helpBitmapScale;
    private Color color;

    public ImageEditorSurfaceView(Context context, Bitmap bitmap,Boolean help){
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        this.bitmap = bitmap;
        sliders = new Slider[3];
        // 10 means that no slider is touched. onTouchEvent treats a touchOn result of 10 as a miss
        // and keeps the previous touchedElement.
        touchedElement = 10;
        helpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tutorial);
        this.help = help;

        helpPaint = new Paint();

        paint = new Paint();
        Typeface boldTypeface = Typeface.create("Roboto", Typeface.BOLD);
        paint.setTypeface(boldTypeface);

        color = new Color();

        drop = new Paint();
        drop.setTextSize(50);
        drop.setTypeface(boldTypeface);
        drop.setColor(Color.parseColor("#E6E6E6"));
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A new thread is made on every surfaceCreated because a thread that has been joined
        // cannot be started again.
        playerThread = new PlayerThread(surfaceHolder, this);
        playerThread.setRunning(true);
        playerThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i2, int i3) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Join is retried until it succeeds, so the thread has stopped drawing before the surface
        // goes away. Interrupts are swallowed and the join runs again.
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
     * This method is called every tick from PlayerThread. This method will display the sliders and the bitmap however many times per second there are frames.
     * On the first call it scales the bitmaps and creates the sliders.
     *
     * @param canvas is the "paper" that is drawn upon.
     */
    public void drawOnSurfaceView(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        // Scaling and slider creation wait for the first frame because the canvas size is not
        // known before then.
        if(firstPaint){
            firstPaint = false;
            fullBitmap = Bitmap.createScaledBitmap(bitmap,canvas.getWidth(),canvas.getHeight(),true);
            helpBitmapScale = Bitmap.createScaledBitmap(helpBitmap,(int)(canvas.getWidth()*0.6f),(int)(canvas.getWidth()*0.6f/helpBitmap.getWidth()*helpBitmap.getHeight()),true);
            // This maps canvas y to bitmap y. Example: a 3000 px bitmap on a 1500 px canvas gives
            // 2.0, so a slider at 300 is saved as 600.
            heightConversion = bitmap.getHeight()/(float)canvas.getHeight();
            // The start positions at 20%, 30% and 50% of the height already keep the 25 px order
            // that the release checks enforce.
            sliders[0] = new Slider((int)(canvas.getHeight()*0.2f), 1,canvas.getWidth());
            sliders[1] = new Slider((int)(canvas.getHeight()*0.3f), 2,canvas.getWidth());
            sliders[2] = new Slider((int)(canvas.getHeight()*0.5f), 3,canvas.getWidth());
            height = canvas.getHeight();

            paint.setTextSize(canvas.getHeight()*0.03f);
        }

        canvas.drawBitmap(fullBitmap,0,0,null);
        for(int i=0;i<sliders.length;i++){
            sliders[i].drawSlider(canvas);
        }

        //This block of code will display the about text over the sliders when the about menu option is clicked.
        if(about){
            paint.setColor(Color.parseColor("#2ECC71"));
            canvas.drawText("drag to top of first staff", 10, sliders[0].getY()+20, paint);
            paint.setColor(Color.parseColor("#3498DB"));
            canvas.drawText("drag to bottom of first staff", 10, sliders[1].getY()+110, paint);
            paint.setColor(Color.parseColor("#9B59B6"));
            canvas.drawText("drag to top of second staff", 10, sliders[2].getY()+20, paint);
        }

        if(help){
            helpPaint.setColor(Color.BLACK);
            helpPaint.setAlpha(150);
            //Draw black background when help is displayed.
            canvas.drawRect(new Rect(0,0,canvas.getWidth(),canvas.getHeight()),helpPaint);
            canvas.drawBitmap(helpBitmapScale, (int)(canvas.getWidth()*0.5f-helpBitmapScale.getWidth()*0.5f),(int)(canvas.getHeight()*0.5f-helpBitmapScale.getHeight()*0.5f),null);
        }
    }

    /** Will change the boolean of help.
     * If help is false then the help menu in the form of a dim overlay will not display.
     * If help is true then it will display the dim overlay.
     * */
    public void changeHelp(){
        if(help) help = false;
        else help = true;
    }

    /** Will change the boolean of about.
     * If about is set to true then the display for about will show when display is refreshed.
     * If about is false then the display for about will hide when display is refreshed.
     * */
    public void changeAbout(){
        if(about) about= false;
        else about = true;
    }

    /**
     * This method notes where and when there is a touch event.
     * It moves the sliders whenever there is a move and resets the sliders position when touch is released
     * if it breaks the rules of slider placement.
     *
     * @param event is the touch event over the SurfaceView.
     * @return true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        // Any touch dismisses the help overlay.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(help){
                help = false;
            }
            // touchedElement keeps the index (0 to 2) of the last slider hit. A press that misses
            // every slider leaves it unchanged.
            for (int i = 0; i < sliders.length; i++) {
                int temp = sliders[i].touchOn(touchX,touchY);
                if(temp!=10){
                    touchedElement = temp-1;
                }
                // startingY is the finger position at the press, not the slider's own y. A
                // rejected drag puts the slider there.
                startingY = touchY;
            }
        }
        // move the touched sliders with the finger
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < sliders.length; i++) {
                if(sliders[i].isTouched()){
                    sliders[i].setY(touchY);
                }
            }
        }
        // On release, only the last touched slider is checked. It must stay at least 25 px from
        // its neighbours, and its true y must lie in 1..height, or it snaps back to startingY. The
        // check repeats on each of the three loop passes with the same result.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < sliders.length; i++) {
                sliders[i].setTouched(false);
                if(touchedElement == 0){
                    if(sliders[0].getY()>sliders[1].getY()-25||sliders[0].getTrueY()< 1||sliders[0].getTrueY()>height){
                        sliders[0].setY(startingY);
                    }
                }
                else if(touchedElement == 1){
                    if(sliders[1].getY()>sliders[2].getY()-25||sliders[1].getY()<sliders[0].getY()+25||sliders[1].getTrueY()< 1||sliders[1].getTrueY()>height){
                        sliders[1].setY(startingY);
                    }
                }
                else if(touchedElement == 2){
                    if(sliders[2].getY()<sliders[1].getY()+25||sliders[2].getTrueY()< 1||sliders[2].getTrueY()>height){
                        sliders[2].setY(startingY);
                    }
                }
            }
            return true;
        }
        return true;
    }

    /** This method will return the array of numbers that helps crop out the bitmap. These numbers will be stored
     * as y-values in bitmap coordinates. 1st slider will be the top. 2nd slider will be height. 3rd will be the gap.
     */
    public String[] getYArray(){
        // Slider y is converted to bitmap pixels with heightConversion. The order is top, bottom
        // of the first staff, top of the second staff, as the accept check and PlayerFragment
        // expect.
        String[] y = new String[3];
        for(int i=0;i<sliders.length;i++){
            y[i] =  sliders[i].getTrueY()*heightConversion+"";
        }
        return y;
    }
}
