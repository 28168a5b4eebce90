/*
 * Runs a three-dice roll screen in which tapping the table alternates between a covered state and
 * a revealed state. In the covered state, shaking the device or pressing the shake button plays a
 * sound and vibrates; in the revealed state, three random faces are drawn and shown, each with a
 * matching paired image. The field chk records which state is current. onCreate looks up the views
 * through init, shows the starting faces via defaul, and registers the accelerometer listener,
 * which onPause removes and onResume adds again.
 */
package com.landalix.allnewhilo;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class PlayGame extends Activity implements SensorEventListener {

	private Sensor mAccelerometer;
	private SensorManager mSensorManager;
	
	private ImageView imv1, imv2, imv3,imvTao1,imvTao2,imvTao3;
	private Button btnShack,btnDefual;
	private TableLayout tb;
	public MediaPlayer shakeSound;
	int random;
	private Vibrator vibrator;
	private float mLastX,mLastY,mLastZ;
    private boolean mInitialized;
    /**
     * Per-axis changes below this are zeroed as jitter; for example, an axis moving from 9.8 to
     * 11.2 gives a delta of 1.4, which counts as 0.
     */
    private final float NOISE = 2.0f;
    Toast toast;
    float deltaX,deltaY,deltaZ;
    
    /**
     * True means the dice are shown, false means they are covered; both the table click and
     * onSensorChanged branch on this.
     */
    Boolean chk=true;
    /**
     * The two arrays are read in parallel, so index i of num pairs with index i of taoNum; ran()
     * only yields 0 to 5, bounded by num.length.
     */
    int [] num={R.drawable.one,R.drawable.two,R.drawable.three,R.drawable.four,R.drawable.five,R.drawable.six};
    int [] taoNum={R.drawable.hiolone,R.drawable.hioltwo,R.drawable.hiolthree,R.drawable.hiolfour,R.drawable.hiolfive,R.drawable.hiolsix};
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_game);
		
		AdRequest adRequest = new AdRequest.Builder().build();
        AdView av = (AdView) findViewById(R.id.adView);
        av.loadAd(adRequest);
		
		shakeSound = MediaPlayer.create(getBaseContext(), R.raw.s);
		
		mInitialized = false;
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
		try{
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		catch (Exception e) {}	
		init();
		defaul();

		tb = (TableLayout) findViewById(R.id.tb);
		tb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(chk){
					// First tap covers the dice: a transparent color replaces each face
					// background, and only the shake button stays enabled.
					tb.setBackgroundResource(R.drawable.janandfa);
					imvTao1.setBackgroundColor(Color.parseColor("#00000000"));
					imvTao2.setBackgroundColor(Color.parseColor("#00000000"));
					imvTao3.setBackgroundColor(Color.parseColor("#00000000"));
					imv1.setBackgroundColor(Color.parseColor("#00000000"));
					imv2.setBackgroundColor(Color.parseColor("#00000000"));
					imv3.setBackgroundColor(Color.parseColor("#00000000"));
					chk=false;
					btnShack.setEnabled(true);
					btnDefual.setEnabled(false);
				}
				else{
					// Second tap reveals: shaking is disabled and the default button is enabled
					// again.
					btnShack.setEnabled(false);
					btnDefual.setEnabled(true);
				tb.setBackgroundResource(R.drawable.jan);
				// One index feeds both arrays
				// so each pair of images matches; dice are drawn independently, so repeats can
				// occur.
				int s=ran();
				imv1.setBackgroundResource(num[s]);
				imvTao1.setBackgroundResource(taoNum[s]);
				s=ran();
				imv2.setBackgroundResource(num[s]);
				imvTao2.setBackgroundResource(taoNum[s]);
				s=ran();
				imv3.setBackgroundResource(num[s]);
				imvTao3.setBackgroundResource(taoNum[s]);
				
					chk=true;
				}
			}
		});

		btnDefual.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				defaul();
			}
		});
		btnShack.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				if(!chk){
					vibrator.vibrate(50);
					shakeSound.start();
				}

			}
		});

	}

	public void init() {
		imv1 = (ImageView) findViewById(R.id.imv1);
		imv2 = (ImageView) findViewById(R.id.imv2);
		imv3 = (ImageView) findViewById(R.id.imv3);
		imvTao1 = (ImageView) findViewById(R.id.imvTao1);
		imvTao2 = (ImageView) findViewById(R.id.imvTao2);
		imvTao3 = (ImageView) findViewById(R.id.imvTao3);
		btnShack = (Button) findViewById(R.id.btnShack);
		btnDefual=(Button) findViewById(R.id.btnDefual);
	}
	/**
	 * Sets all six images to index 3 of their arrays and disables shaking; it leaves chk and the
	 * table background unchanged.
	 */
	public void defaul() {
		imv1.setBackgroundResource(num[3]);
		imv2.setBackgroundResource(num[3]);
		imv3.setBackgroundResource(num[3]);
		imvTao1.setBackgroundResource(taoNum[3]);
		imvTao2.setBackgroundResource(taoNum[3]);
		imvTao3.setBackgroundResource(taoNum[3]);
		btnShack.setEnabled(false);
	}
	public int ran() {
		// nextInt(6) returns 0 to 5; the result is also kept in the field random.
		random = new Random().nextInt(num.length);
		return random;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mAccelerometer
				, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops sensor callbacks while the screen is paused; onResume registers again.
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is created once in onCreate, so it cannot be started after this.
		shakeSound.release();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first reading only seeds the baseline, since there is no earlier sample to compare
        // against.
        if (!mInitialized) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
        } else {
            deltaX = Math.abs(mLastX - x);
             deltaY = Math.abs(mLastY - y);
            deltaZ = Math.abs(mLastZ - z);
            if (deltaX < NOISE) deltaX = 0f;
            if (deltaY < NOISE) deltaY = 0f;
            if (deltaZ < NOISE) deltaZ = 0f;
            mLastX = x;
            mLastY = y;
            mLastZ = z;
			// Shake feedback happens only while covered. With deltaX 3.0 and deltaY 0, the sound
			// plays and the device vibrates; when deltaX equals deltaY, including both zeroed as
			// noise, vibration is cancelled.
			if(!chk){

				if(deltaX>deltaY){
										shakeSound.start();
										vibrator.vibrate(50);	
				}
				else if(deltaY>deltaX){
					shakeSound.start();
					vibrator.vibrate(50);	
				}
				else{
					vibrator.cancel();
				}

			}

		}
	}
}
