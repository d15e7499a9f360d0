/*
 * Stand-in for the push service the game registers with and sends pushes through, which can't
 * be had here. Its locator (https, locator.example:20000) answers the host of a service; its auth
 * service (https, auth.example) gives a token for a login and keeps the facts of the device a
 * token posts; its message service (https, message.example) keeps the C2DM endpoint each token
 * registers and the messages posted to users, each under a new id, until they are deleted. It
 * delivers nothing to devices. Tests start it with PushService.start().
 */
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.GameServer.Request;
import standin.GameServer.Response;

public final class PushService
{
	/** The login each token was given to. */
	public static final Map<String, String> logins = new ConcurrentHashMap<>();
	/** The device facts and the C2DM endpoint that each token posted. */
	public static final Map<String, Request> devices = new ConcurrentHashMap<>(), endpoints = new ConcurrentHashMap<>();
	/** The messages waiting, by their ids. */
	public static final Map<String, Request> messages = new ConcurrentHashMap<>();
	private static final AtomicInteger lastId = new AtomicInteger();

	public static void start() throws Exception
	{
		GameServer.onHttps(20000).script("/locate", request -> {
			String service = request.param("service");
			boolean known = "auth".equals(service) || "message".equals(service);
			return new Response(known ? 200 : 404, known ? service + ".example" : "");
		});
		GameServer https = GameServer.onHttps(443);
		https.script("/authorize", request -> {
			if (empty(request.param("username")) || empty(request.param("password")))
				return new Response(401, "no login");
			String token = UUID.randomUUID().toString();
			logins.put(token, request.param("username"));
			return new Response(200, token);
		});
		https.script("/devices/mydevice", request -> keep(devices, request.param("access_token"), request, "ok"));
		https.script("/transports/c2dm/endpoints/", request -> keep(endpoints, request.param("access_token"), request, "ok"));
		https.script("/messages/c2dm/", request -> {
			String id = "msg" + lastId.incrementAndGet();
			return keep(messages, id, request, "{\"id\": \"" + id + "\"}");
		});
		https.script("/messages/c2dm/me/", request -> {
			if (!known(request))
				return new Response(401, "bad token");
			boolean found = messages.remove(request.path.substring(request.path.lastIndexOf('/') + 1)) != null;
			return new Response(found ? 200 : 404, "");
		});
	}

	/** Keeps a request of a known token under this key. */
	private static Response keep(Map<String, Request> into, String key, Request request, String answer)
	{
		if (!known(request))
			return new Response(401, "bad token");
		into.put(key, request);
		return new Response(200, answer);
	}

	private static boolean known(Request request)
	{
		return logins.containsKey(String.valueOf(request.param("access_token")));
	}

	private static boolean empty(String s)
	{
		return s == null || s.length() == 0;
	}
}
