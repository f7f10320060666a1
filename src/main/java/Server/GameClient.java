/*
 * Sends datagrams to the game server and, once started as a thread, receives replies one at a
 * time. It passes each reply to a single RecieveThread through that thread's message, packet and
 * nextTask fields, while holding the thread's monitor. The RecieveThread is started on the first
 * datagram and woken with notify for each one after.
 */
package Server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/* The UDP client: sends to the game server, and hands each datagram it receives to a RecieveThread. */
public class GameClient extends Thread {

	/**
	 * The system properties server.ip and server.port override these defaults. sendData reads PORT
	 * on every send, so changing it later takes effect at once; the tests do this to aim at a port
	 * where no server listens.
	 */
	public static String IP = System.getProperty("server.ip", "127.0.0.1");
	public static int PORT = Integer.getInteger("server.port", 1331);

	private InetAddress ipAddress;
	private DatagramSocket socket;
	private RecieveThread reciever = new RecieveThread();

	public GameClient(String ip, boolean login) {
		try {
			this.socket = new DatagramSocket();
			this.ipAddress = InetAddress.getByName(ip);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		while (true) {
			// Java truncates a datagram longer than 1024 bytes to the buffer.
			byte[] data = new byte[1024];
			DatagramPacket packet = new DatagramPacket(data, data.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// Wait until the last message has been handled, then hand on this one
			while (reciever.isAlive() && (reciever.nextTask || reciever.getState() != Thread.State.WAITING)) {
				Thread.yield();
			}
			synchronized (reciever) {
				// Only getLength bytes are decoded, with the default charset, so the unused tail
				// of the buffer is not read.
				reciever.message = new String(packet.getData(), 0, packet.getLength());
				reciever.packet = packet;
				reciever.nextTask = true;
				if (reciever.isAlive()) {
					reciever.notify();
				} else {
					reciever.start();
				}
			}
		}
	}

	public void sendData(byte[] data) {
		try {
			socket.send(new DatagramPacket(data, data.length, ipAddress, PORT));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
