/*
 * Static entry points that build an Uploader, Downloader or Deleter, whose constructors are
 * protected and so unreachable from other packages except by subclasses.
 */
package com.zalsaza.bs2;

/**
 * 传输器工厂
 */
public class TransferFactory {
	public static Uploader newUploader(Credentials cred,TransferListener listener){
		return new Uploader(cred, listener);
	}
	public static Downloader newDownloader(Credentials cred,TransferListener listener){
		return new Downloader(cred, listener);
	}
	public static Deleter newDeleter(Credentials cred,TransferListener listener){
		return new Deleter(cred, listener);
	}
}
