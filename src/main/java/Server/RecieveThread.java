/*
 * Runs TerrainDemo's handleMessage on the message field, then waits on this thread's monitor until
 * notified, and repeats forever; interrupts are ignored.
 */
package Server;

import Ixveza.Main;

import java.net.DatagramPacket;

public class RecieveThread extends Thread {

	String message;
	DatagramPacket packet;
	boolean nextTask = true;
	
	public void run(){
		while(true){
			Main.terrainDemo.handleMessage(message);
			nextTask = false;
			 try{
				 synchronized(this){
					 this.wait();
				 }
			 } catch(InterruptedException e){
					 
			 }
		}
	}
}
