package Server;

import Ixveza.Main;

import java.net.DatagramPacket;

public class RecieveThread extends Thread {

	String message;
	DatagramPacket packet;
	boolean nextTask = true;
	
	public void run(){
		while(true){
			Main.TerrainDemo_2.handleMessage(message);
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
