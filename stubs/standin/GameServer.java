/*
 * Stand-in for the game's servers (data download, portal scripts, push service, tracking and
 * ads), which can't be had here. One HTTP server a port: it keeps every request it gets, answers
 * the scripts registered on it, and serves the files of a folder. The code names host names; a
 * JVM setting (-Djdk.net.hosts.file) points them at this machine. An https server (onHttps) takes
 * its key from the JVM's key store (-Djavax.net.ssl.keyStore), which the client trusts
 * (-Djavax.net.ssl.trustStore).
 *
 * Run by hand: java -cp target/classes standin.GameServer PORT FOLDER
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class GameServer
{
	/** A request as the server got it. */
	public static final class Request
	{
		public final String method, host, path, query, body;

		Request(String method, String host, String path, String query, String body)
		{
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query == null ? "" : query;
			this.body = body;
		}

		/** The value of a parameter of the query or of a form body, or null. */
		public String param(String name)
		{
			for (String part : (query + "&" + body).split("&"))
			{
				int eq = part.indexOf('=');
				if (eq > 0 && part.substring(0, eq).equals(name))
				{
					return java.net.URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
			return null;
		}
	}

	/** An answer: a status and a body. */
	public static final class Response
	{
		final int status;
		final byte[] body;

		public Response(int status, String body)
		{
			this.status = status;
			this.body = body.getBytes(StandardCharsets.UTF_8);
		}
	}

	/** A script: answers a request, or null to let the files answer it. */
	public interface Script
	{
		Response answer(Request request) throws IOException;
	}

	private static final Map<Integer, GameServer> servers = new HashMap<>();

	private final List<Request> requests = new ArrayList<>();
	private final Map<String, Script> scripts = new HashMap<>();
	private volatile File folder;

	/** The server on this port, started on first use. */
	public static synchronized GameServer on(int port) throws IOException
	{
		return on(port, null);
	}

	/** The https server on this port, started on first use. */
	public static synchronized GameServer onHttps(int port) throws IOException, GeneralSecurityException
	{
		return on(port, new HttpsConfigurator(SSLContext.getDefault()));
	}

	private static GameServer on(int port, HttpsConfigurator https) throws IOException
	{
		GameServer server = servers.get(port);
		if (server == null)
		{
			server = new GameServer();
			HttpServer http = https == null ? HttpServer.create() : HttpsServer.create();
			if (https != null)
				((HttpsServer) http).setHttpsConfigurator(https);
			http.bind(new InetSocketAddress(port), 0);
			server.listen(http);
			servers.put(port, server);
		}
		return server;
	}

	void listen(HttpServer http)
	{
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "GameServer");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** Answers requests whose path is this one with the script; a path ending in / also takes those under it. */
	public synchronized void script(String path, Script script)
	{
		scripts.put(path, script);
	}

	/** Serves the files of this folder, by their path under it. */
	public void serve(File folder)
	{
		this.folder = folder;
	}

	public synchronized List<Request> requests()
	{
		return new ArrayList<>(requests);
	}

	public synchronized void clear()
	{
		requests.clear();
	}

	private void exchange(HttpExchange exchange) throws IOException
	{
		try
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
				exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8));
			Script script;
			synchronized (this)
			{
				requests.add(request);
				// else a script on the folder ("/a/b/") answers the paths in it ("/a/b/c")
				script = scripts.getOrDefault(request.path, scripts.get(request.path.substring(0, request.path.lastIndexOf('/') + 1)));
			}
			Response response = script == null ? null : script.answer(request);
			if (response != null)
			{
				send(exchange, response.status, response.body);
			}
			else
			{
				sendFile(exchange, request.path);
			}
		}
		finally
		{
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
		{
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		}
	}

	private void sendFile(HttpExchange exchange, String path) throws IOException
	{
		File file = folder == null ? null : new File(folder, path);
		if (file == null || !file.isFile())
		{
			send(exchange, 404, new byte[0]);
			return;
		}
		send(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	public static void main(String[] args) throws IOException
	{
		GameServer server = on(Integer.parseInt(args[0]));
		if (args.length > 1)
		{
			server.serve(new File(args[1]));
		}
		System.out.println("GameServer listening on port " + args[0]);
	}
}
