/*
 * Stand-in for the highscore page's server (highscores.php), which can't be
 * had here. It keeps the best ten highscores in memory and answers as the
 * game's Highscores.uploadToWebPage expects:
 *   ?action=get                 the lowest score on its list, as name|score
 *                               (a score of 0 while the list has room)
 *   ?action=put&highscore=TEXT  TEXT is key:name|score with each character
 *                               shifted one down; answers the new lowest
 * The request line is read raw: the put text holds characters such as '{'
 * that URI parsers refuse.
 *
 * Run: java stubs/HighscoreServer.java [port]   (default 8099, on 127.0.0.1)
 * and start the game with -Dthewoid.highscores.url=http://127.0.0.1:8099/highscores.php
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HighscoreServer {

	private static final int NUM_HIGHSCORES = 10;

	// the highscores as key:name|score, best first
	private final List<String> highscores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		HighscoreServer server = new HighscoreServer();
		try (ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Highscore server on port " + port);
			while (true) {
				try (Socket client = socket.accept()) {
					server.serve(client);
				}
			}
		}
	}

	private void serve(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = in.readLine();
		String header;
		while ((header = in.readLine()) != null && !header.isEmpty()) {
			// the headers are not needed
		}
		String body = requestLine == null ? "" : answer(requestLine.split(" ")[1]);
		System.out.println(requestLine + " -> " + body);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length()
				+ "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	private String answer(String target) {
		String query = target.substring(target.indexOf('?') + 1);
		if (query.startsWith("action=put&highscore=")) {
			String encrypted = query.substring("action=put&highscore=".length());
			StringBuilder highscore = new StringBuilder();
			for (char c : encrypted.toCharArray()) {
				highscore.append((char) (c + 1));
			}
			if (highscore.toString().matches("[0-9]+:.*\\|[0-9]+") && !highscores.contains(highscore.toString())) {
				highscores.add(highscore.toString());
				highscores.sort(Comparator.comparingInt(HighscoreServer::score).reversed());
				while (highscores.size() > NUM_HIGHSCORES) {
					highscores.remove(highscores.size() - 1);
				}
			}
		}
		if (highscores.size() < NUM_HIGHSCORES) {
			return "|0";
		}
		String lowest = highscores.get(highscores.size() - 1);
		return lowest.substring(lowest.indexOf(':') + 1);
	}

	private static int score(String highscore) {
		return Integer.parseInt(highscore.substring(highscore.lastIndexOf('|') + 1));
	}
}
