/*
 * Computes SHA-256 digests and renders them as lowercase hexadecimal text. sha256HexOfString
 * encodes the string as UTF-8 and passes the bytes to sha256HexOfBytes. That method hashes them
 * via sha256Digest, and bytesToHex turns the 32-byte digest into 64 hex characters.
 * printSampleReportSignature hashes a data-and-key string built around a JSON report and prints
 * the result.
 */
package com.yy.yyconference.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Utils {
	private static final String SHA256_ALGORITHM="SHA-256";      //算法
	
	
	/**
	 * 以十六进制字符格式解析二进制字节数组
	 * @param bytes
	 * @return 十六进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
	    String result = "";
	    String tmp;
	    for(int i=0; i<bytes.length; i++){
	        // Masking with 0xFF makes the byte unsigned, so (byte)-1 gives "ff" rather than
	        // "ffffffff"; values below 16 give one digit and get a leading zero, so 10 becomes
	        // "0a".
	        tmp  =  Integer.toHexString(bytes[i]&0xFF);
	        if(tmp.length( )==1){
	            result  =  result+"0"+tmp;
	        }
	        else{
	            result  =  result+tmp;
	        }
	    }
	    return result.toLowerCase();
	}

	/**
	 * 对输入字节数组的sha-256，返回16进制的字符串
	 * 
	 * @param bytes 输入字节数组
	 * @return 以十六进制的字符串格式输出SHA-256的值
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 */
	public static String sha256HexOfBytes(byte[] bytes) throws InvalidKeyException, NoSuchAlgorithmException {
		return bytesToHex(sha256Digest(bytes));
	}
	
	/**
	 * 计算输入字节数组的SHA-256摘要
	 * @param bytes 输入字节数组
	 * @return SHA-256摘要字节
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static byte[] sha256Digest(byte[] bytes) throws InvalidKeyException, NoSuchAlgorithmException {
		// A new MessageDigest is created on each call, so calls share no digest state.
		MessageDigest mdInst = MessageDigest.getInstance(SHA256_ALGORITHM);
		mdInst.update(bytes);
		return mdInst.digest();
	}
	
	/**
	 * 对输入字符串的sha-256，返回16进制的字符串，字符集为UTF-8
	 * @param str 字符串
	 * @return 以十六进制的字符串格式输出SHA-256的值
	 */
	public static String sha256HexOfString(String str){
		// Every Exception is caught, so any hashing failure, or a NullPointerException from a null
		// str, makes the result null.
		String hexStr = null;
		try {
			hexStr = sha256HexOfBytes(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}catch (Exception e){
		}
		return hexStr;
	}
	
	public static void printSampleReportSignature(String[] args){
		// The hashed text is "data=" plus the JSON report, then "&key=" plus the key, encoded as
		// one UTF-8 string.
		String sig = "data=" + "{\"type\":\"crashReport\",\"extInfo\":{\"product_id\":\"shoot-android\",\"os_ver\":\"android-4.4.2\",\"product_ver_type\":\"1\",\"run_env\":\"0\",\"product_ver\":\"1.2.1\",\"report_unique_key\":\"1423187816919\",\"excep_module\":\"android\",\"report_id\":\"1423187816919\",\"excep_discription\":\"test\",\"product_lang\":\"zh_CN\"},\"userId\":{\"uid\":\"0\"}}" + "&key="+"YOUR_REPORT_KEY";
		System.out.println(sha256HexOfString(sig));          
	}

}
