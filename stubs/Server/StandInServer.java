/*
 * Stand-in for the game server, which is not part of this project: a plain UDP
 * server on the loopback address at GameClient's port. It keeps accounts in
 * memory (register, log in, coins, upgraded cannonballs, the bought ship type),
 * gives each pinging player a ship id, sails the ships and flies the cannonballs
 * on a tick of its own, and sends every line typed on its standard input to
 * every player as it is. It decides no hits, flags or winners: those lines are typed.
 */
package Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StandInServer extends Thread {

	public static final int START_COINS = 100;
	public static final int CANNONBALL_PRICE = 10;
	static final float SEA_LEVEL = 50;
	static final float SAIL_SPEED = 1.5f;
	static final float BALL_SPEED = 4;
	static final float GRAVITY = 0.15f;

	static class Account {
		String password;
		int coins = START_COINS;
		int upgraded = 0;
		int type = 0;
	}

	static class Player {
		long id;
		Account account;
		SocketAddress address;
		float x, z, rotation;
		boolean sailing;
	}

	static class Ball {
		long id;
		int type;
		float x, y, z, vx, vy, vz;
	}

	private final DatagramSocket socket;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<SocketAddress, Player> players = new LinkedHashMap<SocketAddress, Player>();
	private final List<Ball> balls = new ArrayList<Ball>();
	private long nextShip = 1;
	private long nextBall = 1;

	public StandInServer() throws IOException {
		socket = new DatagramSocket(GameClient.PORT, InetAddress.getLoopbackAddress());
		setDaemon(true);
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			public void run() {
				tick();
			}
		}, 50, 50);
	}

	public void run() {
		while (true) {
			byte[] data = new byte[1024];
			DatagramPacket packet = new DatagramPacket(data, data.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				return;
			}
			handle(new String(data, 0, packet.getLength()), packet.getSocketAddress());
		}
	}

	synchronized void handle(String message, SocketAddress from) {
		if (message.equals("reg") || message.equals("log")) {
			send("ack", from);
		} else if (message.startsWith("Reg:")) {
			String[] login = message.substring(4).split(";", 2);
			Account account = accounts.get(login[0]);
			if (account == null) {
				account = new Account();
				account.password = login[1];
				accounts.put(login[0], account);
			}
			send(account.password.equals(login[1]) ? "ok" : "taken", from);
		} else if (message.startsWith("Log:")) {
			String[] login = message.substring(4).split(";", 2);
			Account account = accounts.get(login[0]);
			send(account == null ? "wrongu" : account.password.equals(login[1]) ? "ok" : "wrongp", from);
		} else if (message.startsWith("ping")) {
			ping(account(message.substring(4)), from);
		} else if (message.startsWith("ID:")) {
			steer(message);
		} else if (message.startsWith("Ball:")) {
			fire(message.substring(5), from);
		} else if (message.length() > 4 && message.charAt(3) == ':') {
			shop(message.substring(0, 3), account(message.substring(4)), from);
		}
	}

	/* The account that "name;password" logs in to, or null */
	private Account account(String login) {
		String[] parts = login.split(";", 2);
		Account account = accounts.get(parts[0]);
		return account != null && parts.length == 2 && account.password.equals(parts[1]) ? account : null;
	}

	private void shop(String what, Account account, SocketAddress from) {
		if (account == null) {
			return;
		}
		if (what.equals("BUC")) {
			if (account.coins >= CANNONBALL_PRICE) {
				account.coins -= CANNONBALL_PRICE;
				account.upgraded++;
			}
			send("M:" + account.coins, from);
			send("UC:" + account.upgraded, from);
			return;
		}
		// Ship.type: 0 draws the ship as it is, 1 larger, 2 smaller
		if (what.equals("Nor")) {
			account.type = 0;
		} else if (what.equals("Arm")) {
			account.type = 1;
		} else if (what.equals("Fas")) {
			account.type = 2;
		} else if (!what.equals("Mon")) {
			return;
		}
		send("M:" + account.coins, from);
	}

	private void ping(Account account, SocketAddress from) {
		if (account == null) {
			return;
		}
		Player player = players.get(from);
		if (player != null) {
			send("ID:" + player.id, from);
			return;
		}
		player = new Player();
		player.id = nextShip++;
		player.account = account;
		player.address = from;
		respawn(player);
		players.put(from, player);
		send("ID:" + player.id, from);
		for (Player other : players.values()) {
			broadcast("newShip;ID:" + other.id, other == player ? null : from);
			broadcast("Type:" + other.id + ";" + other.account.type, other == player ? null : from);
		}
		send("M:" + account.coins, from);
		send("UC:" + account.upgraded, from);
	}

	private void respawn(Player player) {
		player.x = 400 + 100 * (player.id % 10);
		player.z = 400;
		player.sailing = false;
	}

	private Player player(long id) {
		for (Player player : players.values()) {
			if (player.id == id) {
				return player;
			}
		}
		return null;
	}

	/* "ID:<id>;Rotation:<degrees>", "ID:<id>;s:<1 sail, 0 stop, 2 no key>" or "ID:<id>;Respawn:" */
	private void steer(String message) {
		int end = message.indexOf(';');
		Player player;
		try {
			player = player(Long.parseLong(message.substring(3, end)));
		} catch (RuntimeException e) {
			return;
		}
		if (player == null) {
			return;
		}
		String order = message.substring(end + 1);
		if (order.startsWith("Rotation:")) {
			player.rotation = Float.parseFloat(order.substring(9));
		} else if (order.equals("s:1")) {
			player.sailing = true;
		} else if (order.equals("s:0")) {
			player.sailing = false;
		} else if (order.startsWith("Respawn:")) {
			respawn(player);
			broadcast("UID:" + player.id + ";Damage:2000", null);
		}
	}

	/* "<id>,<side><type>": side 1 to the left, 2 to the right; type 1 uses up an upgraded cannonball */
	private void fire(String order, SocketAddress from) {
		int comma = order.indexOf(',');
		Player player = players.get(from);
		if (comma < 0 || order.length() < comma + 3 || player == null || !order.substring(0, comma).equals(String.valueOf(player.id))) {
			return;
		}
		int side = order.charAt(comma + 1) == '1' ? 1 : -1;
		int type = order.charAt(comma + 2) == '1' ? 1 : 0;
		if (type == 1) {
			if (player.account.upgraded <= 0) {
				return;
			}
			player.account.upgraded--;
			send("UC:" + player.account.upgraded, from);
		}
		double angle = Math.toRadians(player.rotation + 90 * side);
		Ball ball = new Ball();
		ball.id = nextBall++;
		ball.type = type;
		ball.x = player.x;
		ball.y = SEA_LEVEL + 5;
		ball.z = player.z;
		ball.vx = (float) Math.sin(angle) * BALL_SPEED;
		ball.vy = 1.5f;
		ball.vz = (float) Math.cos(angle) * BALL_SPEED;
		balls.add(ball);
	}

	synchronized void tick() {
		for (Player player : players.values()) {
			if (player.sailing) {
				player.x += (float) Math.sin(Math.toRadians(player.rotation)) * SAIL_SPEED;
				player.z += (float) Math.cos(Math.toRadians(player.rotation)) * SAIL_SPEED;
			}
			// The client reads the X of a ship from "z:" and its Z from "x:"
			broadcast("UID:" + player.id + ";z:" + player.x, null);
			broadcast("UID:" + player.id + ";x:" + player.z, null);
			broadcast("UID:" + player.id + ";y:" + SEA_LEVEL, null);
			broadcast("UID:" + player.id + ";Rotation:" + player.rotation, null);
		}
		for (Iterator<Ball> it = balls.iterator(); it.hasNext();) {
			Ball ball = it.next();
			ball.x += ball.vx;
			ball.y += ball.vy;
			ball.z += ball.vz;
			ball.vy -= GRAVITY;
			broadcast("Ball-" + ball.id + "," + ball.x + "," + ball.y + "," + ball.z + "," + ball.type, null);
			if (ball.y < SEA_LEVEL) {
				it.remove();
			}
		}
	}

	/* To every player, or to only the one at "to" */
	synchronized void broadcast(String message, SocketAddress to) {
		for (Player player : players.values()) {
			if (to == null || to.equals(player.address)) {
				send(message, player.address);
			}
		}
	}

	private void send(String message, SocketAddress to) {
		byte[] data = message.getBytes();
		try {
			socket.send(new DatagramPacket(data, data.length, to));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		server.start();
		System.out.println("Game server stand-in on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + GameClient.PORT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			server.broadcast(line, null);
		}
		server.join();
	}
}
