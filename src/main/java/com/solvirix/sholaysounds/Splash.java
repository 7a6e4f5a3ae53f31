package com.solvirix.sholaysounds;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Splash extends Activity implements View.OnTouchListener{

    public MediaPlayer splashSound;
    private Handler splashHandler;
    private Runnable splashRunnable;

    /**
     * Delay in milliseconds before the main menu opens on its own.
     */
    private int SPLASH_DISPLAY_LENGTH=10000;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        
		final ImageView image  = findViewById(R.id.imageView);
		
		findViewById(R.id.imageView).setOnTouchListener(this);
		
		final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
		final Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		
        splashHandler=new Handler();
        splashSound = MediaPlayer.create(Splash.this, R.raw.theme);
        splashSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer splashSound) {
				// Once the theme ends, the player is released, so later isPlaying calls throw
				// IllegalStateException; the empty catch blocks below absorb that.
				splashSound.release();
			}
		  });
		splashSound.start();
		
		image.startAnimation(animationFadeIn);
		
		
		//Once the image fades in completely, this loads the fadeout animation
		animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
		    public void onAnimationEnd(Animation animation) {
		    	
		    	// Chains the fade-out to start only once the fade-in has finished.
		    	image.startAnimation(animationFadeOut);
		    }
		    public void onAnimationRepeat(Animation animation) {}
		    public void onAnimationStart(Animation animation) {}
		});
		
				//Hide the ImageView view after the fade out animation ends
				animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
				    public void onAnimationEnd(Animation animation) {
				    	// INVISIBLE keeps the view's layout space, unlike GONE.
				    	image.setVisibility(View.INVISIBLE);
				    }
				    public void onAnimationRepeat(Animation animation) {}
				    public void onAnimationStart(Animation animation) {}
				});		
				
        splashRunnable=new Runnable() {
            public void run() {
                try {
                    // make sure you stop theme song when come to main menu
                    if (splashSound.isPlaying()) {
                        splashSound.stop();
                        splashSound.release();
                    }
                } catch (Exception e) {}
                
              //Close the splash screen, and launch main menu
                finish();
                Intent mainIntent=new Intent(Splash.this,MainActivity.class);
                Splash.this.startActivity(mainIntent);
            }
        };
        // If the screen is neither touched, left nor backed out of, this launches the main menu
        // after 10000 ms, or 10 seconds.
        splashHandler.postDelayed(splashRunnable, SPLASH_DISPLAY_LENGTH);
    }

    public boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
        boolean result=false;
        if(keyCode==KeyEvent.KEYCODE_BACK) {
        	// When you press the BACK button within the time of the Splash screen
            // make sure you stop theme song
            try {
                if (splashSound.isPlaying()) {
                    splashSound.stop();
                }
            } catch (Exception e) {}
            // remove splashHandler
            splashHandler.removeCallbacks(splashRunnable);
            // close the splash screen
            finish();
            result=true;
        }
        // Only BACK is consumed; other keys fall through to default handling.
        return result;
    }
    
    @Override
  	public void onPause() {
  	    super.onPause();
  		//When the Splash screen is left, close it
          // make sure you stop and release theme song
          try {
              if (splashSound.isPlaying()) {
                  splashSound.stop();
              }
              splashSound.release();
          } catch (Exception e) {}
          // remove splashHandler
          splashHandler.removeCallbacks(splashRunnable);
          // close the splash screen
  	    finish();
  		
  	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
	         // When the Splash screen is touched, stop theme song and go to main menu
			
	         try {
	             if (splashSound.isPlaying()) {
	                 splashSound.stop();
	             }
	         } catch (Exception e) {}
	            // remove splashHandler
			splashHandler.removeCallbacks(splashRunnable);
	         // close the splash screen
	         finish();
	         Intent mainIntent=new Intent(this,MainActivity.class);
	            this.startActivity(mainIntent);
		}
		// Consumes every touch, but only ACTION_DOWN leaves the splash.
		return true;
	}
}
