/*
 * Opens and keeps a TCP socket to port 80 of the host, resolving the address through
 * SmartDnsResolver and caching the last IP that produced a connection. connect closes any previous
 * socket, then getIp either reuses the cache or resolves again. ensureConnected calls connect only
 * when there is no socket or it never connected, and disconnect closes the socket and turns smart
 * DNS off again. The host field is read here but never assigned in this class.
 */
package com.zalsaza.bs2;

import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.bs2.util.HttpHelper;
import com.zalsaza.bs2.util.SmartDnsResolver;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * TCP连接器
 */
public class SocketConnector{

	public SimpleDateFormat dateFormat;
	public HttpHelper helper;

	protected String host;
	protected Socket socket;
	protected Credentials credentials;
	protected String cachedIp;
	long lastResolveTime = 0;
	public SocketConnector(Credentials credentials){
		dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		helper = new HttpHelper();
		this.credentials=credentials;
		SmartDnsResolver.enableSmartDns();
	}


	protected String resolveIp() throws UnknownHostException {
		// The timestamp is taken before resolving, so a failed lookup still restarts the window
		// and the stale cached IP is served for another 50 seconds.
		lastResolveTime = System.currentTimeMillis();
		String ipaddr = SmartDnsResolver.resolveUrl("http://"+host);
		return ipaddr;
	}


	protected String getIp() throws UnknownHostException{

		String ipaddr = "";

		if (!TextUtils.isEmpty(cachedIp)){

			// 缓存的IP超过50秒后重新解析，解析失败时继续使用缓存
			if ((System.currentTimeMillis() - lastResolveTime) > 50000){
				try {
					ipaddr = resolveIp();
				}catch (Exception e){
					ipaddr = this.cachedIp;
				}
			}else {

				ipaddr = this.cachedIp;
			}
		}else{
			// With no cached IP, a resolve failure propagates to connect, which counts it as one
			// failed attempt.
			ipaddr = resolveIp();
		}


		return ipaddr;
	}

	public void connect() throws Exception{
		if(socket!=null){
			try{
				socket.close();	
			}catch (Exception e) {
			}
		}

		String ipaddr = "";
		int retryTime = 0;
		// Tries up to three times and rethrows the third failure. An empty IP counts as a
		// failed attempt.
		while(retryTime<3){
			try{
				ipaddr = getIp();

				Log.i("SdkTest","-----ip:"+ipaddr);

				if (TextUtils.isEmpty(ipaddr)){
					throw new UnknownHostException(host);
				}
				socket=new Socket(ipaddr,80);
				socket.setKeepAlive(true);

				break;
			}catch (Exception e) {
				if(retryTime==2){
					throw e;
				}
				retryTime++;
			}
		}

		// Only reached after a socket was created, so the cache holds an IP that accepted a
		// connection.
		cachedIp = ipaddr;
	}

	public void ensureConnected() throws Exception {
		if(socket == null || !socket.isConnected()){
			connect();
		}
	}

	public void disconnect() {
		if(socket!=null){
			try {
				socket.close();
				SmartDnsResolver.disableSmartDns();
			} catch (IOException e) {
			}
			socket = null;
		}
	}
}
