/*
 * Drives the GameInstaller activity under Robolectric against a local GameServer on port 80, which
 * serves a temporary folder whose files lie under n3hm/. Helpers put data files and a data list on
 * the server, hold chosen requests on a latch, and set Wi-Fi and mobile state. await() alternates
 * idling the main looper with sleeping until a condition holds. Tests click the installer's
 * buttons or its dialog buttons, then check its text, currentState, started activities, server
 * requests and analytics timing hits. setUp resets the server, the static required size, storage
 * state and free space before each test, because these outlive a single test.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.vending.licensing.APKExpansionPolicy;
import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftN3HM.Host;
import com.solsatra.android.ANMP.GloftN3HM.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.Analytics;
import standin.GameServer;

@RunWith(Host.class)
public class InstallerTest
{
	@Rule
	public TemporaryFolder serverFolder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private GameServer server;
	private File dataDir;

	@Before
	public void setUp() throws IOException
	{
		// Each test reaches the server on port 80 and points it at its own fresh temporary folder.
		server = GameServer.on(80);
		server.serve(serverFolder.getRoot());
		server.clear();
		// A static field, so a value left by an earlier test would carry over. Zero resets it.
		GameInstaller.m_iRealRequiredSize = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dataDir = app.getExternalFilesDir(null);
		// Gives the data folder ample free blocks. aStorageShortfallSaysHowMuchIsMissing registers
		// fewer blocks to force a shortfall.
		ShadowStatFs.registerStats(dataDir, 1000000, 1000000, 1000000);
		// The default network is Wi-Fi up and mobile down.
		network(true, false);
	}

	/** Puts a file on the data server and gives its line in the data list. */
	private String serverFile(String path, byte[] content) throws Exception
	{
		// Files go under n3hm/, the prefix the installer requests as /n3hm/...; hold() scripts
		// paths with the same prefix.
		File file = new File(serverFolder.getRoot(), "n3hm/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		// %032x pads the positive BigInteger to 32 lower-case hex digits, keeping the digest's
		// leading zeros.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
		// A list line is the path, the length in bytes and the MD5, separated by spaces. For
		// "valid data" the length is 10.
		return path + " " + content.length + " " + md5;
	}

	private void serverList(String... lines) throws Exception
	{
		// Lines are joined with \n and written as the list file through serverFile; the line
		// serverFile returns for the list itself is not used.
		serverFile(GameInstaller.DATA_LIST, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] zip(String name, String text) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			// One entry per archive. Closing the ZipOutputStream in try-with-resources finishes
			// the archive before its bytes are read.
			zip.putNextEntry(new ZipEntry(name));
			zip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** Holds the server's answers for this path until the latch is counted down. */
	private CountDownLatch hold(String path)
	{
		CountDownLatch latch = new CountDownLatch(1);
		// Blocks each request for this path on the latch, so the installer stays in its
		// downloading state until the test releases it.
		server.script("/n3hm/" + path, request -> {
			try
			{
				latch.await();
			}
			catch (InterruptedException e)
			{
				// An interrupt is passed on as an IOException, so the script's body throws only
				// that type.
				throw new IOException(e);
			}
			return null;
		});
		return latch;
	}

	private void network(boolean wifi, boolean mobile)
	{
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both networks are set on each call, so every call fully replaces the earlier state;
		// network(false, false) leaves neither connected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(mobile ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	private static void await(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 300 rounds of idle and a 20 ms sleep, about 6 s in all. The loop ends early once
		// the condition holds.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// One more idle runs anything posted during the last sleep. The assert then fails the test
		// if the condition never held.
		ShadowLooper.idleMainLooper();
		assertTrue(condition.getAsBoolean());
	}

	private static List<List<String>> timingHits()
	{
		// A hit counts when its fields contain the download-time label. Tests compare counts taken
		// before and after, so hits from earlier tests are ignored.
		return Analytics.hits().stream().filter(hit -> hit.contains("Total Download Time")).collect(Collectors.toList());
	}

	private static String text(GameInstaller installer)
	{
		return ((TextView) installer.findViewById(R.id.data_downloader_main_text)).getText().toString();
	}

	private static void click(GameInstaller installer, int button)
	{
		installer.findViewById(button).performClick();
		// Idling after the click runs whatever the click posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	private static GameInstaller open()
	{
		GameInstaller installer = Robolectric.buildActivity(GameInstaller.class).setup().get();
		// The idle lets the licence check's posted answer run, so its dialog is already shown on
		// return.
		ShadowLooper.idleMainLooper();
		return installer;
	}

	/** Opens the app and goes on where the expansion check's allow path leads (the licence stand-in refuses). */
	private static GameInstaller behindTheCheck()
	{
		GameInstaller installer = open();
		// Calls the expansion check's allow callback a() directly, because the licence check that
		// runs on opening refuses. The empty policy names no expansion files.
		new ExpansionCheckCallback(installer, new APKExpansionPolicy()).a();
		return installer;
	}

	private GameInstaller askedToDownload() throws Exception
	{
		GameInstaller installer = behindTheCheck();
		// State 10 is where the installer asks whether to download; its text then includes the
		// size.
		await(() -> installer.currentState == 10);
		return installer;
	}

	private static AlertDialog dialog()
	{
		// Assumes the newest shown dialog is an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(int button)
	{
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theLicenceIsRefusedAndItsDialogsLeadOn() throws Exception
	{
		GameInstaller installer = open();
		assertEquals(app.getString(R.string.CHECKING_REQUIRED_FILES), text(installer));
		// Opening shows the checking text under a progress dialog, and the refused licence check
		// then shows the not-licensed dialog.
		assertTrue(installer.progressDialog.isShowing());
		assertEquals(app.getString(R.string.NOT_LICENSED), shadowOf(dialog()).getMessage());
		// Back does not cancel the not-licensed dialog.
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().isShowing());
		// Positive opens the store page for this package and finishes the activity.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(installer).getNextStartedActivity();
		assertEquals("http://market.android.com/details?id=" + app.getPackageName(), market.getDataString());
		assertTrue(installer.isFinishing());

		installer = open();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(installer.isFinishing());

		// the expansion check's network refusal: Retry checks again, Exit leaves
		installer = open();
		// Passing 291 to a(int) leads to the network-error dialog.
		new ExpansionCheckCallback(installer, new APKExpansionPolicy()).a(291);
		AlertDialog network = dialog();
		assertEquals(app.getString(R.string.NETWORK_ERROR), shadowOf(network).getMessage());
		// Retry closes that dialog and checks again. The check refuses again, so the not-licensed
		// dialog returns and the activity keeps running.
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(network.isShowing());
		assertEquals(app.getString(R.string.NOT_LICENSED), shadowOf(dialog()).getMessage());
		assertFalse(installer.isFinishing());
		// showDialog(5) brings up a dialog whose negative button finishes the activity.
		installer.showDialog(5);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(installer.isFinishing());

		installer = open();
		// b(3) leads to the licence-error dialog, whose positive button finishes the activity.
		new ExpansionCheckCallback(installer, new APKExpansionPolicy()).b(3);
		assertEquals(app.getString(R.string.LICENSE_ERROR), shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(installer.isFinishing());
	}

	@Test
	public void validDataStartsTheGame() throws Exception
	{
		String line = serverFile("data/a.bin", "valid data".getBytes(StandardCharsets.UTF_8));
		// The local list and file match the server's line, so the installer's check finds nothing
		// to fetch.
		Files.write(new File(dataDir, GameInstaller.DATA_LIST).toPath(), line.getBytes(StandardCharsets.UTF_8));
		File data = new File(dataDir, "data/a.bin");
		data.getParentFile().mkdirs();
		Files.write(data.toPath(), "valid data".getBytes(StandardCharsets.UTF_8));

		GameInstaller installer = behindTheCheck();
		// With valid data, the installer starts GL2JNIActivity and finishes without asking to
		// download.
		await(installer::isFinishing);
		assertEquals(GL2JNIActivity.class.getName(), shadowOf(installer).getNextStartedActivity().getComponent().getClassName());
		// No request went to the data host, so nothing was downloaded.
		assertTrue(server.requests().stream().noneMatch(r -> r.host.startsWith("data.example")));
	}

	@Test
	public void downloadsVerifiesAndExtractsTheMissingData() throws Exception
	{
		// The hold is set before the list is served, so the first data request waits on the latch.
		CountDownLatch hold = hold("data/sounds.bin");
		// 3000 zero bytes plus a small zip, a few kilobytes in all, which the question shows as
		// {SIZE} 1.
		serverList(serverFile("data/sounds.bin", new byte[3000]), serverFile("data/levels.zip", zip("levels/one.txt", "level one")));

		// the phone's clock reads an hour on; the download is held for 5 s
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		// Counted before the download, so only this run's timing hit is read later.
		int timings = timingHits().size();
		GameInstaller installer = askedToDownload();
		assertEquals(app.getString(R.string.DOWNLOAD_FILES_QUESTION).replace("{SIZE}", "1"), text(installer));
		click(installer, R.id.data_downloader_yes);
		// State 5 is downloading: the keep-the-phone-on toast and the ads page in the web view
		// appear with it.
		await(() -> installer.currentState == 5);
		assertEquals(app.getString(R.string.DONT_TURN_OFF_YOUR_PHONE), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.data_downloader_toast_message)).getText().toString());
		String ads = shadowOf((WebView) installer.findViewById(R.id.data_downloader_webview)).getLastLoadedUrl();
		// Only the fixed start and end of the ads address are checked; the udid between them
		// varies.
		assertTrue(ads, ads.startsWith("http://ads.example/redir/?from=N3HM&lg=en&udid=") && ads.endsWith("&enc=1"));
		// The clock moves 5 s while the request is held, so the recorded download time is at least
		// 5000 ms.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		hold.countDown();

		// State 21 is success: the zip is extracted into the data folder and the plain file is
		// saved at full length.
		await(() -> installer.currentState == 21);
		assertEquals(app.getString(R.string.DOWNLOAD_SUCCESSFULLY), text(installer));
		assertEquals("level one", new String(Files.readAllBytes(new File(dataDir, "levels/one.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals(3000, new File(dataDir, "data/sounds.bin").length());
		click(installer, R.id.data_downloader_yes);
		assertEquals(GL2JNIActivity.class.getName(), shadowOf(installer).getNextStartedActivity().getComponent().getClassName());
		await(() -> timingHits().size() == timings + 1);
		// The hit's third field is the time in ms. The hour advanced before the download began is
		// not counted, but the 5 s hold is. The upper bound of 6000 leaves under a second for real
		// time spent.
		long time = Long.parseLong(timingHits().get(timings).get(2));
		assertTrue(String.valueOf(time), time >= 5000 && time < 6000);
	}

	@Test
	public void aMissingFileFailsAfterItsRetriesAndACorruptOneFailsTheCheck() throws Exception
	{
		byte[] right = "the right data".getBytes(StandardCharsets.UTF_8);
		// The line is built from the right content before the file is deleted, so the list names a
		// file the server cannot return.
		String missing = serverFile("data/missing.bin", right);
		new File(serverFolder.getRoot(), "n3hm/data/missing.bin").delete();
		serverList(serverFile("data/a.zip", zip("a/first.txt", "first")), missing);
		GameInstaller installer = askedToDownload();
		click(installer, R.id.data_downloader_yes);
		// State 8 is failure, reached only after the retries run out.
		await(() -> installer.currentState == 8);
		assertEquals(app.getString(R.string.DOWNLOAD_FAIL), text(installer));
		// Four requests for the missing file: the first try and three retries.
		assertEquals(4, server.requests().stream().filter(r -> r.path.equals("/n3hm/data/missing.bin")).count());

		// retried: the server now has the file, but not as the list says
		serverFile("data/missing.bin", new byte[right.length]);
		click(installer, R.id.data_downloader_yes);
		// This time the failure follows previousState 22, which separates this failure from the
		// first one.
		await(() -> installer.previousState == 22 && installer.currentState == 8);

		// the right file at last: the archive that came in the first try is extracted too
		serverFile("data/missing.bin", right);
		click(installer, R.id.data_downloader_yes);
		await(() -> installer.currentState == 21);
		// The archive fetched in the first attempt ends up extracted as well.
		assertEquals("first", new String(Files.readAllBytes(new File(dataDir, "a/first.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void cancelAsksFirstAndLaterStopsTheDownload() throws Exception
	{
		CountDownLatch hold = hold("data/later.bin");
		serverList(serverFile("data/later.bin", new byte[10]));
		GameInstaller installer = askedToDownload();
		click(installer, R.id.data_downloader_yes);
		// Downloading with the request held, so cancel has a download to stop.
		await(() -> installer.currentState == 5);
		int timings = timingHits().size();
		// Cancel first asks for confirmation. No then returns to state 5 with the download still
		// running.
		click(installer, R.id.data_downloader_cancel);
		assertEquals(app.getString(R.string.DOWNLOAD_FILE_CANCEL_QUESTION), text(installer));
		click(installer, R.id.data_downloader_no);
		assertEquals(5, installer.currentState);
		click(installer, R.id.data_downloader_cancel);
		// Cancel followed by Yes stops the download, records one timing hit and ends in state 4
		// with the download-anytime text. Yes there finishes the activity.
		click(installer, R.id.data_downloader_yes);
		assertEquals(app.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE), text(installer));
		await(() -> timingHits().size() == timings + 1);
		assertEquals(4, installer.currentState);
		click(installer, R.id.data_downloader_yes);
		assertTrue(installer.isFinishing());
		// Releases the held request so the server's thread is not left blocked after the test.
		hold.countDown();
	}

	@Test
	public void aStorageShortfallSaysHowMuchIsMissing() throws Exception
	{
		serverList(serverFile("data/a.bin", new byte[100]));
		// Fewer free blocks than setUp registers. The expected shortfall works out as 1 + 822 -
		// 100 = 723 MB.
		ShadowStatFs.registerStats(dataDir, 25600, 25600, 25600);
		GameInstaller installer = askedToDownload();
		click(installer, R.id.data_downloader_yes);
		await(() -> installer.currentState == 18);
		// 1 MB to download and 822 more, 100 MB free
		assertEquals(app.getString(R.string.NO_ENOUGH_SPACE_AVAILABLE).replace("{SIZE}", "723"), text(installer));

		GameInstaller unmounted = askedToDownload();
		// Storage is removed after the question but before Yes. The message then gives the whole
		// need, 1 + 822 = 823, with no free space subtracted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(unmounted, R.id.data_downloader_yes);
		await(() -> unmounted.currentState == 18);
		assertEquals(app.getString(R.string.NO_EXTERNAL_STORAGE_FOUND).replace("{SIZE}", "823"), text(unmounted));
	}

	@Test
	public void wifiComingUpStartsTheDownloadAndAirplaneModeStopsIt() throws Exception
	{
		CountDownLatch hold = hold("data/wifi.bin");
		serverList(serverFile("data/wifi.bin", new byte[10]));
		// With no network at all, Yes leads to state 9, which offers to turn on Wi-Fi.
		network(false, false);
		GameInstaller installer = askedToDownload();
		click(installer, R.id.data_downloader_yes);
		await(() -> installer.currentState == 9);
		// Yes in state 9 turns Wi-Fi on and shows the waiting text.
		click(installer, R.id.data_downloader_yes);
		assertEquals(app.getString(R.string.WAIT_WHILE_ACTIVATING_WIFI), text(installer));
		assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		network(true, false);
		// The broadcast sent with Wi-Fi now connected resumes the download, which brings back
		// state 5.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		await(() -> installer.currentState == 5);

		network(false, false);
		// Airplane mode with no network sends the installer back to state 9 and sets its
		// airplane-mode flag.
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		await(() -> installer.currentState == 9);
		assertTrue(installer.airplaneModeEventReceived);
		hold.countDown();
	}

	@Test
	public void tracksTheLaunchWithTheReferrerAndAnUnsupportedDevice() throws Exception
	{
		// The permission and the device id let launch tracking read the device id, which it sends
		// encrypted.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// The referrer is received before the installer opens, so the launch request carries it.
		new IReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop"));
		GameInstaller installer = behindTheCheck();
		// State 15 shows the unsupported-device text.
		await(() -> installer.currentState == 15);
		assertEquals(app.getString(R.string.MKP_DEVICE_NOT_SUPPORTED_CODE_DOWNLOAD), text(installer));
		// Waits for the launch request that has check=2, then reads the first launch request that
		// has no check parameter.
		await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/tracking/launch.php") && "2".equals(r.param("check"))));
		GameServer.Request launch = server.requests().stream().filter(r -> r.path.equals("/tracking/launch.php") && r.param("check") == null).findFirst().get();
		assertEquals("N3HM", launch.param("game"));
		assertEquals("utm_source=shop", launch.param("referrer"));
		assertEquals("1", launch.param("enc"));
		// Encrypter.decrypt turns the udid parameter back into the device id set above.
		assertEquals("356938035643809", Encrypter.decrypt(launch.param("udid")));
	}
}
