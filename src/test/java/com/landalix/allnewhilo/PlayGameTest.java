/*
 * Robolectric tests that drive the PlayGame screen through taps on tb, btnShack and btnDefual and
 * through fake accelerometer samples. They check which number and dice images the three pairs
 * show, which buttons are enabled, and whether the game reacts with its sound plus a 50 ms
 * vibration. Each test starts from launch, which prepares the device before building the activity.
 * The helpers read state back from the views and game fields.
 */
package com.landalix.allnewhilo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

	/**
	 * Three pairs, each laid out as number view then dice view, so pair p sits at 2p and 2p+1.
	 */
	private static final int[] IMAGES = {R.id.imv1, R.id.imvTao1, R.id.imv2, R.id.imvTao2, R.id.imv3, R.id.imvTao3};

	private ActivityController<PlayGame> controller;
	private PlayGame game;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private ShadowVibrator vibrator;

	@Before
	public void launch() {
		// Must run before the activity is built so the accelerometer and the sound's media info
		// already exist when PlayGame starts.
		Start.device();
		// setup() takes the activity through create, start and resume, so its sensor listener is
		// already registered when each test begins.
		controller = Robolectric.buildActivity(PlayGame.class).setup();
		game = controller.get();
		sensors = shadowOf(game.getSystemService(SensorManager.class));
		accelerometer = game.getSystemService(SensorManager.class).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		vibrator = shadowOf(game.getSystemService(Vibrator.class));
	}

	private void click(int id) {
		game.findViewById(id).performClick();
	}

	private boolean enabled(int id) {
		return game.findViewById(id).isEnabled();
	}

	private int shown(int id) {
		// Gives the resource id a background was loaded from, so it suits only backgrounds set
		// from a resource.
		return shadowOf(game.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The entry each pair shows, or -1 where its number and dice images differ. */
	private int[] entries() {
		int[] entries = {-1, -1, -1};
		// Tries all six entries for each pair; a pair showing num[3] and taoNum[3] yields 3, and
		// if several entries matched, the last one wins.
		for (int pair = 0; pair < 3; pair++)
			for (int i = 0; i < 6; i++)
				if (shown(IMAGES[2 * pair]) == game.num[i] && shown(IMAGES[2 * pair + 1]) == game.taoNum[i])
					entries[pair] = i;
		return entries;
	}

	private void read(float x, float y, float z) {
		// Delivers one accelerometer sample synchronously to every registered listener.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
	}

	private void assertReacted(boolean reacted) {
		assertEquals(reacted, game.shakeSound.isPlaying());
		// A reaction needs both the sound playing and a vibration of exactly 50 ms; any other
		// length counts as none.
		assertEquals(reacted, vibrator.isVibrating() && vibrator.getMilliseconds() == 50);
	}

	@Test
	public void startShowsEntryThreeWithShakeDisabled() {
		assertArrayEquals(new int[] {3, 3, 3}, entries());
		assertFalse(enabled(R.id.btnShack));
		assertNotNull(game.shakeSound);
		assertTrue(sensors.hasListener(game, accelerometer));
	}

	@Test
	public void tapCoversTheResults() {
		click(R.id.tb);
		assertEquals(R.drawable.janandfa, shown(R.id.tb));
		for (int id : IMAGES)
			assertEquals(0, ((ColorDrawable) game.findViewById(id).getBackground()).getColor());
		assertTrue(enabled(R.id.btnShack));
		assertFalse(enabled(R.id.btnDefual));
	}

	@Test
	public void secondTapRevealsThreeMatchingPairs() {
		click(R.id.tb);
		click(R.id.tb);
		for (int entry : entries())
			assertNotEquals(-1, entry);
		assertEquals(R.drawable.jan, shown(R.id.tb));
		assertFalse(enabled(R.id.btnShack));
		assertTrue(enabled(R.id.btnDefual));
	}

	@Test
	public void shakeButtonPlaysAndVibratesOnlyWhileCovered() {
		click(R.id.btnShack);
		assertReacted(false);
		click(R.id.tb);
		click(R.id.btnShack);
		assertReacted(true);
	}

	@Test
	public void defaultButtonPutsEntryThreeBack() {
		click(R.id.tb);
		click(R.id.tb);
		click(R.id.btnDefual);
		assertArrayEquals(new int[] {3, 3, 3}, entries());
		assertFalse(enabled(R.id.btnShack));
		assertTrue(game.chk);
	}

	@Test
	public void shakingThePhonePlaysAndVibratesWhileCovered() {
		click(R.id.tb);
		// The zero reading sets the baseline, so the next reading is a change of 5 on X alone.
		read(0, 0, 0);
		read(5, 0, 0);
		assertReacted(true);
	}

	@Test
	public void sensorRules() {
		click(R.id.tb);
		read(5, 0, 0);
		assertReacted(false); // the first reading is only a baseline
		read(5, 5, 0);
		assertReacted(true); // Y ahead of X
		// Pausing clears the sound, so the next isPlaying check reflects only the new reading.
		game.shakeSound.pause();
		read(10, 10, 9);
		assertReacted(false); // equal deltas cancel, Z aside
		assertTrue(vibrator.isCancelled());
		click(R.id.btnShack);
		// Pausing leaves the button's vibration running, so the false check below also needs the
		// small reading to cancel it.
		game.shakeSound.pause();
		read(11.5f, 10, 9);
		assertReacted(false); // a delta under NOISE counts as zero
		// This second tap reveals the results, after which even a change of 20 on X must not play
		// the sound.
		click(R.id.tb);
		read(20, 0, 0);
		assertFalse(game.shakeSound.isPlaying()); // results show
	}

	@Test
	public void pauseStopsListeningResumeStartsAgainAndDestroyReleasesTheSound() {
		controller.pause();
		assertFalse(sensors.hasListener(game, accelerometer));
		controller.resume();
		assertTrue(sensors.hasListener(game, accelerometer));
		controller.pause().stop().destroy();
		// END is the media player's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.shakeSound).getState());
	}
}
