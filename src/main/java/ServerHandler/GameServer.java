/*
 * Thread subclass with no members, so it runs Thread's inherited run.
 */
package ServerHandler;

public class GameServer extends Thread {
}
