/*
 * Listens forever on UDP port 3236 and remembers who sent the most recent datagram whose text
 * contains "8080". It stores that sender's address and port in static fields, along with a
 * ready-made "host:<address>,port:<port>" string. The socket, buffer and packet are static and
 * reused on every receive, so each message is decoded before the next receive overwrites it.
 */
package com.norratec;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class GetServerIp {
	/**
	 * Holds each received datagram. A datagram longer than 1024 bytes is cut to fit and the rest
	 * is discarded.
	 */
	static byte[] buf = new byte[1024];
	static DatagramPacket packet = new DatagramPacket(buf, buf.length);
	static DatagramSocket server;
	static String sendMessage132 = "";
	static int port132 = 0;
	static InetAddress address132 = null;
	String sendMessage129 = "";
	private static InetAddress address129 = null;
	int port129 = 0;
	/**
	 * Blocks the calling thread and returns only when binding or receiving throws an IOException.
	 * If the failure happens during receive, the bound socket stays in server, and a later call
	 * reuses it.
	 */
	public static void getServerIp(){
			while(true){
				try {
					// the socket stays bound to the port, so it is opened only once
					if (server == null) {
						server = new DatagramSocket(3236);
					}
					Log.d("xjg", "DatagramSocket");
					server.receive(packet);
				} catch (IOException e) {
					Log.d("xjg", "getServer "+e.toString());
					e.printStackTrace();
					return;
				}          
				// Decodes only the received length, using the platform default charset, so bytes
				// left over from a longer earlier message are ignored.
				String receiveMessage = new String(packet.getData(),0,packet.getLength());
				System.out.println(receiveMessage);
				Log.d("xjg", "getServer");

				// Plain substring match, so "18080" also matches. Non-matching datagrams leave the
				// stored sender unchanged.
				if(receiveMessage.contains("8080")){
					port132 = packet.getPort();
					address132 = packet.getAddress();
					sendMessage132 = "host:"+address132.getHostAddress()+","+"port:"+port132;
					Log.d("xjg +++",sendMessage132);
				}
			}
									
	}

}
