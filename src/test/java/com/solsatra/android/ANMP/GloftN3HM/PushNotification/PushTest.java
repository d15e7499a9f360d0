/*
 * Tests the push notification code in C2DMAndroidUtils under Robolectric: incoming C2DM broadcasts
 * and the notifications they raise, local pushes timed by AlarmManager, requests to PushService,
 * which records endpoints, devices, logins and messages, retries with back-off, kept settings and
 * the push data the game reads back. C2DMAndroidUtils keeps its state in static fields, so setup
 * clears the token flag and both credential flags, starts the game activity and ends the installer
 * phase before each test. The engine's native callback is replaced by a shadow that records each
 * request result as a line of text. Requests that finish later are waited for with await, which
 * polls while it runs the main looper.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.c2dm.C2DMessaging;
import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.Host;
import com.solsatra.android.ANMP.GloftN3HM.R;
import com.solsatra.android.ANMP.GloftN3HM.installer.GameInstaller;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import standin.GameServer;
import standin.PushService;

@RunWith(Host.class)
@Config(shadows = PushTest.ShadowEngine.class)
public class PushTest
{
	/** The engine, for the tests: it notes the results of the push requests it is called back with. */
	@Implements(C2DMAndroidUtils.class)
	public static class ShadowEngine extends ShadowBroadcastReceiver
	{
		/**
		 * Each entry reads "requestType resultCode pushId"; the list can be added to from another
		 * thread while await reads it.
		 */
		static final List<String> results = new CopyOnWriteArrayList<>();

		@Implementation
		protected static void nativeCallBack(int requestType, int resultCode, Bundle data)
		{
			// A test looks for a prefix such as "2 0 msg": request type 2 with result 0 for a push
			// id beginning with msg.
			results.add(requestType + " " + resultCode + " " + data.getString("pn_push_id"));
		}
	}

	private GL2JNIActivity game;

	@Before
	public void startGame() throws Exception
	{
		PushService.start();
		ShadowEngine.results.clear();
		C2DMAndroidUtils.c2dmTokenReady = false;
		// A fresh two-flag array: index 0 is the device credential and index 1 the user
		// credential, as the registration test waits on each in turn.
		C2DMAndroidUtils.credentialsSet = new boolean[2];
		game = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
		C2DMAndroidUtils.InstallerOnFinish(); // as the installer does before it starts the game
	}

	/**
	 * Takes keys and values in turns; the count must be even, or the last key reads one past the
	 * end.
	 */
	static Bundle bundle(String... keysAndValues)
	{
		Bundle bundle = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2)
			bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
		return bundle;
	}

	/** The C2DM service hands the app a message with these extras. */
	private void push(String... extras)
	{
		// The category and package are the app's own, so the broadcast goes only to its C2DM
		// receiver.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(game.getPackageName())
			.setPackage(game.getPackageName()).putExtras(bundle(extras));
		game.sendBroadcast(message);
		// The receiver runs when the main looper is idled, so any notification exists once this
		// returns.
		ShadowLooper.idleMainLooper();
	}

	private List<Notification> notifications()
	{
		return shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification lastNotification()
	{
		List<Notification> all = notifications();
		// The last in the list is taken as the one just posted.
		return all.get(all.size() - 1);
	}

	private ShadowAlarmManager alarms()
	{
		return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
	}

	private static void await(BooleanSupplier done) throws InterruptedException
	{
		// Up to 200 polls of 50 ms, about ten seconds, idling the main looper each time so results
		// posted to it get handled.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Fails the test if the condition never came true.
		assertTrue(done.getAsBoolean());
	}

	/** Moves the clock forward to the next time the hour of the day is this one. */
	private static void atHour(int hour)
	{
		// Reads the Robolectric clock, which the tests move, not the real one.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ShadowSystem.currentTimeMillis());
		int now = calendar.get(Calendar.HOUR_OF_DAY);
		// Moves 0 to 23 hours forward: at 22, asking for 6 moves (6 - 22 + 24) % 24 = 8 hours;
		// asking for the current hour moves nothing.
		ShadowSystemClock.advanceBy(Duration.ofHours((hour - now + 24) % 24));
	}

	@Test
	public void aPushShowsANotificationThatOpensItsUrl() throws Exception
	{
		// Both subject and title are given; the subject becomes the title, and reply_to becomes
		// the user ID.
		push("id", "p1", "subject", "News", "title", "Old", "type", "url", "body", "Double gold today",
			"url", "http://news.example/gold", "reply_to", "friend");
		Notification shown = lastNotification();
		assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Double gold today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.pn_status_icon, shown.getSmallIcon().getResId());
		assertEquals(Notification.DEFAULT_ALL, shown.defaults);
		assertEquals("friend", C2DMAndroidUtils.GetUserID());

		// Tapping the notification opens the url extra in a view intent.
		shown.contentIntent.send();
		Intent opened = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://news.example/gold", opened.getDataString());

		// Without a subject the title is used, and with neither the app name.
		push("id", "p2", "title", "Event", "type", "info", "body", "b");
		assertEquals("Event", lastNotification().extras.getString(Notification.EXTRA_TITLE));
		push("id", "p3", "type", "info", "body", "b");
		assertEquals(game.getString(R.string.app_name), lastNotification().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void showsNothingForARepeatedIdAMissingTypeOrBodyAGameTypeDuringInstallOrTheSwitchOff()
	{
		// The repeated id r1 and the pushes without a type or a body leave one notification in
		// all.
		push("id", "r1", "type", "info", "body", "once");
		push("id", "r1", "type", "info", "body", "once");
		push("id", "r2", "body", "no type");
		push("id", "r3", "type", "info");
		assertEquals(1, notifications().size());

		// While installing, a play push is held back but an info push still shows.
		C2DMAndroidUtils.InstallerInit(game);
		push("id", "r4", "type", "play", "body", "blocked while installing");
		push("id", "r5", "type", "info", "body", "shown while installing");
		assertEquals(2, notifications().size());
		C2DMAndroidUtils.InstallerOnFinish();
		push("id", "r6", "type", "play", "body", "shown once installed");
		assertEquals(3, notifications().size());

		// Switched off, nothing shows.
		C2DMAndroidUtils.SetEnable(false);
		push("id", "r7", "type", "info", "body", "switched off");
		assertEquals(3, notifications().size());
	}

	@Test
	public void aLocalPushShowsWhenItsAlarmFiresAndCanBeCancelled() throws Exception
	{
		Prefs.get(game).edit().putString("RandomUserToken", "stored").commit();
		Bundle energy = bundle("type", "info", "subject", "Energy", "body", "Your energy is full");
		// Taken before sending so the alarm time can be checked against it.
		long now = ShadowSystem.currentTimeMillis();
		// The delay is in seconds: 3600 puts the alarm an hour, 3600000 ms, from now, and nothing
		// shows until it fires.
		String id = C2DMAndroidUtils.SendPushToMyself(energy, "3600", "energy", true);
		assertTrue(id.startsWith("PN_LID_"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(now + 3600 * 1000, alarm.triggerAtTime);
		assertTrue(notifications().isEmpty());
		alarms().fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		assertEquals("Your energy is full", lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// DeletePush answers 1 for the local push it cancels, and its alarm goes with it.
		assertEquals(1, C2DMAndroidUtils.DeletePush(C2DMAndroidUtils.SendPushToMyself(energy, "60", "", true), true));
		assertNull(alarms().peekNextScheduledAlarm());
		C2DMAndroidUtils.SendPushToMyself(energy, "60", "", true);
		C2DMAndroidUtils.CancelAll(false);
		assertNull(alarms().peekNextScheduledAlarm());
		// A delay of 0 is refused with "e".
		assertEquals("e", C2DMAndroidUtils.SendPushToMyself(energy, "0", "", true));
	}

	@Test
	public void registersWithThePushServiceThenSendsAndDeletesPushes() throws Exception
	{
		// The device ID the service later gets as replace_label.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		// without a C2DM registration the device credential fails, and is retried later
		C2DMAndroidUtils.SetOfflineDeviceCredential();
		// The failed credential leaves a retry alarm behind.
		await(() -> alarms().peekNextScheduledAlarm() != null);
		C2DMessaging.register(game, C2DMAndroidUtils.SENDER_EMAIL);
		ShadowLooper.idleMainLooper();
		// Firing the retry, now with a registration, sets the device credential.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		await(() -> C2DMAndroidUtils.credentialsSet[0]);
		String deviceToken = Prefs.get(game).getString("RandomUserToken", null);
		// The device is registered under its C2DM registration ID, kept against the token stored
		// in RandomUserToken.
		assertTrue(PushService.endpoints.get(deviceToken).path.endsWith("/" + C2DMessaging.getRegistrationId(game)));
		assertEquals("a1b2c3d4", PushService.endpoints.get(deviceToken).param("replace_label"));
		assertTrue(PushService.devices.containsKey(deviceToken));

		C2DMAndroidUtils.SetUserCredential("alice", "secret");
		await(() -> C2DMAndroidUtils.credentialsSet[1]);
		// The user ID is stored with the gllive prefix.
		assertEquals("gllive:alice", Prefs.get(game).getString("UserID", null));
		assertEquals("alice", PushService.logins.get(Prefs.get(game).getString("UserIDToken", null)));
		// a login goes to the auth service as it is, whatever its characters
		assertEquals("ann & co", PushService.logins.get(C2DMAndroidUtils.GetJanusToken("ann & co", "p+ss w", "gllive")));
		// Zero: the token and both credentials are in place.
		assertEquals(0, C2DMAndroidUtils.GetStatus(true));
		assertEquals("android:" + C2DMessaging.getRegistrationId(game), C2DMAndroidUtils.GetTokenID());

		// Sent through the service, the push answers with the message ID it is kept under; the
		// label goes as replace_label.
		String sent = C2DMAndroidUtils.SendPush(bundle("username", "bob", "body", "Come play"), "10", "invite", false);
		GameServer.Request message = PushService.messages.get(sent);
		assertEquals("/messages/c2dm/bob", message.path);
		assertEquals("Come play", message.param("body"));
		assertEquals("invite", message.param("replace_label"));
		// With the last argument true the call answers "p", and the result comes later through the
		// engine callback.
		assertEquals("p", C2DMAndroidUtils.SendPush(bundle("username", "bob", "body", "Again"), "10", "", true));
		await(() -> ShadowEngine.results.stream().anyMatch(r -> r.startsWith("2 0 msg")));

		// 90000 seconds is over a day, so this push to myself goes to the service with a delay
		// instead of an alarm, and DeletePush removes it there.
		String later = C2DMAndroidUtils.SendPushToMyself(bundle("type", "info", "body", "Come back"), "90000", "", false);
		assertEquals("90000", PushService.messages.get(later).param("delay"));
		assertEquals(1, C2DMAndroidUtils.DeletePush(later, false));
		assertFalse(PushService.messages.containsKey(later));
	}

	@Test
	public void aPushToMyselfOverADayGoesToTheServiceWithTheBundleAsExtras() throws Exception
	{
		// A login token and user ID are stored so a push to myself can be sent through the
		// service.
		String token = C2DMAndroidUtils.GetJanusToken("me", "me", "android");
		Prefs.get(game).edit().putString("RandomUserID", "android:me").putString("RandomUserToken", token).commit();
		Bundle reward = bundle("type", "play", "body", "Your chest is ready", "username", "ignored", "chest", "gold & gems");
		// 86400 seconds, a day exactly, still stays local; 86401 goes to the service.
		assertTrue(C2DMAndroidUtils.SendPushToMyself(reward, "86400", "", false).startsWith("PN_LID_"));
		GameServer.Request message = PushService.messages.get(C2DMAndroidUtils.SendPushToMyself(reward, "86401", "", false));
		assertEquals("/messages/c2dm/android:me", message.path);
		assertEquals("Your chest is ready", message.param("body"));
		// Other bundle keys go along with an X_ prefix; body goes as the message body and username
		// is not copied.
		assertEquals("gold & gems", message.param("X_chest"));
		assertEquals("play", message.param("X_type"));
		assertNull(message.param("X_body"));
		assertNull(message.param("X_username"));
		// Without a bundle the call answers "e".
		assertEquals("e", C2DMAndroidUtils.SendPushToMyself(null, "86401", "", false));
	}

	@Test
	public void retriesCountDownAndBackOffTwiceAsLongEachTime()
	{
		// The clock stays still, so each retry time is now plus its delay.
		long now = ShadowSystem.currentTimeMillis();
		Bundle limited = new Bundle();
		limited.putInt("j_retry", 2);
		C2DMAndroidUtils.instance.handleRequestResult(2, -1, limited);
		// First failure: retry in 20 seconds; second: 40 seconds; third: no retries left, so no
		// alarm.
		assertEquals(now + 20000, alarms().getNextScheduledAlarm().triggerAtTime);
		C2DMAndroidUtils.instance.handleRequestResult(2, -1, limited);
		assertEquals(now + 40000, alarms().getNextScheduledAlarm().triggerAtTime);
		C2DMAndroidUtils.instance.handleRequestResult(2, -1, limited);
		assertNull(alarms().peekNextScheduledAlarm());

		Bundle unlimited = new Bundle();
		unlimited.putInt("j_retry", -1);
		// -1 means no limit; five failures in a row wait 20, 40, 80, 160 and 320 seconds, the last
		// being 20000 shifted left by 4.
		for (int i = 0; i < 5; i++)
			C2DMAndroidUtils.instance.handleRequestResult(0, -1, unlimited);
		assertEquals(now + (20000 << 4), alarms().getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void settingsAreKeptAcrossRestartsAndTurningOffCancelsLocalPushes()
	{
		Prefs.get(game).edit().putString("RandomUserToken", "stored").commit();
		assertTrue(C2DMAndroidUtils.IsEnable());
		C2DMAndroidUtils.SendPushToMyself(bundle("type", "info", "body", "b"), "60", "", true);
		// Turning pushes off cancels the scheduled local push.
		C2DMAndroidUtils.SetEnable(false);
		assertNull(alarms().peekNextScheduledAlarm());
		C2DMAndroidUtils.SetDontDisturbEnable(true);

		game.finish();
		game = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
		// A new game activity sees the settings as they were left: off, with do not disturb on.
		assertFalse(C2DMAndroidUtils.IsEnable());
		assertTrue(C2DMAndroidUtils.IsDontDisturbEnable());
		C2DMAndroidUtils.SetEnable(true);
		assertTrue(C2DMAndroidUtils.IsEnable());
	}

	@Test
	public void doNotDisturbSilencesPushesInsideItsWindowOnly()
	{
		// The window runs from hour 22 to hour 7, across midnight.
		C2DMAndroidUtils.SetDontDisturbTime(22, 7);
		atHour(23);
		// Inside the window, but the switch is still off.
		assertFalse(C2DMAndroidUtils.IsDontDisturbeTime());
		C2DMAndroidUtils.SetDontDisturbEnable(true);
		assertTrue(C2DMAndroidUtils.IsDontDisturbeTime());
		push("id", "d1", "type", "info", "body", "quiet");
		// Within do not disturb the notification gets no default sound, vibration or lights:
		// defaults is 0.
		assertEquals(0, lastNotification().defaults);
		atHour(6);
		assertTrue(C2DMAndroidUtils.IsDontDisturbeTime());
		atHour(7);
		// The end hour itself is outside: 7 ends the window, as 17 does below.
		assertFalse(C2DMAndroidUtils.IsDontDisturbeTime());
		// A window within one day, 9 to 17.
		C2DMAndroidUtils.SetDontDisturbTime(9, 17);
		atHour(12);
		assertTrue(C2DMAndroidUtils.IsDontDisturbeTime());
		atHour(17);
		assertFalse(C2DMAndroidUtils.IsDontDisturbeTime());
	}

	@Test
	public void theGameReadsThePushThatStartedItOrCameLater()
	{
		push("id", "s1", "type", "play", "subject", "Rematch", "body", "Your rival waits", "room", "42");
		// The intent the notification would launch, used to start the game as a tap would.
		Intent tapped = shadowOf(lastNotification().contentIntent).getSavedIntent();
		ActivityController<GL2JNIActivity> started = Robolectric.buildActivity(GL2JNIActivity.class, tapped).setup();
		assertEquals(1, C2DMAndroidUtils.HasPushNotification());
		assertEquals("play", C2DMAndroidUtils.GetPushNotificationType());
		// A play push starts the game on its own and asks for multiplayer, both flags set to 1 in
		// the data.
		assertTrue(C2DMAndroidUtils.isAutostart());
		Bundle data = C2DMAndroidUtils.GetBundleData();
		assertEquals("42", data.getString("room"));
		assertEquals(1, data.getInt("pn_launch_game"));
		assertEquals(1, data.getInt("pn_goto_multiplayer"));
		// Clears the push, so the game sees none until the next one.
		C2DMAndroidUtils.ResetNotificationStatus();
		assertEquals(0, C2DMAndroidUtils.HasPushNotification());

		push("id", "s2", "type", "launch", "body", "New season");
		// A push while the game runs arrives through onNewIntent.
		started.newIntent(shadowOf(lastNotification().contentIntent).getSavedIntent());
		assertEquals(1, C2DMAndroidUtils.HasPushNotification());
		assertEquals("launch", C2DMAndroidUtils.GetPushNotificationType());
		// A launch push sets neither autostart nor pn_launch_game.
		assertFalse(C2DMAndroidUtils.isAutostart());
		assertEquals(0, C2DMAndroidUtils.GetBundleData().getInt("pn_launch_game"));
	}

	@Test
	public void theInstallerGetsAC2DMRegistration()
	{
		// the installer asks for it as it starts
		Robolectric.buildActivity(GameInstaller.class).create();
		// Bit 1 is set while the installer's registration is pending and cleared once the token is
		// ready.
		assertEquals(1, C2DMAndroidUtils.GetStatus(false) & 1);
		ShadowLooper.idleMainLooper();
		assertTrue(C2DMAndroidUtils.c2dmTokenReady);
		assertEquals(0, C2DMAndroidUtils.GetStatus(false) & 1);
		// The token ID is "android:" followed by a registration ID that is not empty.
		assertTrue(C2DMAndroidUtils.GetTokenID().length() > "android:".length());
	}

	@Test
	public void statusBitsTellWhatIsMissing()
	{
		// Bit 1 is the C2DM token, 2 the device credential and 4 the user credential, counted only
		// when asked with true; with nothing set that gives 3, or 7.
		assertEquals(3, C2DMAndroidUtils.GetStatus(false));
		assertEquals(7, C2DMAndroidUtils.GetStatus(true));
		C2DMAndroidUtils.c2dmTokenReady = true;
		assertEquals(6, C2DMAndroidUtils.GetStatus(true));
		C2DMAndroidUtils.credentialsSet[0] = true;
		// With the token and the device credential, only the user credential is missing: 0 without
		// it, 4 with it.
		assertEquals(0, C2DMAndroidUtils.GetStatus(false));
		assertEquals(4, C2DMAndroidUtils.GetStatus(true));
	}
}
