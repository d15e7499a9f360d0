/*
 * Stand-in for the portal's server scripts on liveapp.example, which can't be had here. On the
 * https GameServer of port 443 it answers, in the line formats the portal parses:
 * - /scripts/settings.php: the orientations the portal may take, and its popup images;
 * - /scripts/ckecklogin.php: the welcome popup of a known user whose password matches, else 0;
 * - /scripts/unlock.php: the popup of a trophy, from the query crypted with Encrypter in data=,
 *   once for each user (or device without one) and trophy, else 0;
 * - /images/: the images these name (the folder stubs/standin/liveapp).
 */
package standin;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PortalServer
{
	static final String IMAGES = "https://liveapp.example/images/";

	/** The orientations settings.php allows. */
	public static volatile boolean portrait = true, landscape = true;

	private static final Map<String, String> users = new HashMap<>();
	private static final Set<String> unlocked = new HashSet<>();

	public static GameServer start() throws Exception
	{
		GameServer server = GameServer.onHttps(443);
		server.serve(new File("stubs/standin/liveapp"));
		server.script("/scripts/settings.php", request -> new GameServer.Response(200, "Orientation:\nPortrait: "
			+ (portrait ? "YES" : "NO") + "\nLandscape: " + (landscape ? "YES" : "NO")
			+ "\nIcon: " + IMAGES + "icon.png\nHeader: " + IMAGES + "header.png\n"));
		server.script("/scripts/ckecklogin.php", request -> new GameServer.Response(200,
			knows(request.param("username"), request.param("password"))
				? popup("icon.png", "Welcome back, " + request.param("username") + "!") : "0"));
		server.script("/scripts/unlock.php", PortalServer::unlock);
		return server;
	}

	public static synchronized void addUser(String name, String password)
	{
		users.put(name, password);
	}

	private static synchronized boolean knows(String name, String password)
	{
		return name != null && !name.isEmpty() && users.containsKey(name) && users.get(name).equals(password);
	}

	private static String popup(String icon, String message)
	{
		return "Header: " + IMAGES + "header.png\nIcon: " + IMAGES + icon + "\nMessage: " + message + "\n";
	}

	private static GameServer.Response unlock(GameServer.Request request)
	{
		String data = Encrypter.decrypt(request.param("data") == null ? "" : request.param("data"));
		if (data.isEmpty())
		{
			return new GameServer.Response(400, "0");
		}
		GameServer.Request query = new GameServer.Request("GET", request.host, request.path, data, "");
		String user = query.param("username"), trophy = query.param("trophy");
		if (!user.isEmpty() && !knows(user, query.param("password")))
		{
			return new GameServer.Response(200, "0");
		}
		synchronized (PortalServer.class)
		{
			if (!unlocked.add((user.isEmpty() ? query.param("identifier") : user) + "/" + trophy))
			{
				return new GameServer.Response(200, "0");
			}
		}
		return new GameServer.Response(200, popup("trophy.png", "Trophy " + trophy + " unlocked!"));
	}
}
