/*
 * Stand-in for the operator's game activation server (the JAD's active-url), a small Java SE HTTP
 * server on 127.0.0.1. It answers every request unpaid: hRet is not 0 and status is not 1301.
 * Start: java -cp target/classes server.ActiveServer [port]   (default 8765, path /active)
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ActiveServer
{
	private static final String UNPAID = "hRet=1\r\nstatus=1800\r\n";

	/** Serves the unpaid answer at http://127.0.0.1:port/active; port 0 picks a free port. */
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/active", new HttpHandler()
		{
			public void handle(HttpExchange ex) throws IOException
			{
				System.out.println("active: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> unpaid");
				byte[] b = UNPAID.getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				OutputStream os = ex.getResponseBody();
				os.write(b);
				os.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}
}
