/*
 * Builds the raw HTTP/1.1 request head and Authorization value, and parses one response from a
 * socket stream byte by byte. TransferTask's connection calls sign and buildRequestHead before
 * writing, then readResponse on the socket's input. readResponse reads the status line, then
 * headers up to the blank line, then the body. It takes the body by chunked encoding, else
 * Content-Length, else end of stream.
 */
package com.zalsaza.bs2.util;

import android.util.Base64;

import com.zalsaza.bs2.Credentials;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

/**
 * 拼装http请求头、签名并解析服务器返回的响应
 */
public class HttpHelper {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Authorization = accessId:base64(hmacSha1(method\nbucket\nfileName\ndate, accessKey))
	 */
	public String sign(Credentials credentials, String method, String fileName, String date) throws Exception {
		// The text joins method, access id, file name and date on four lines, e.g. DELETE, abc,
		// a.txt and the date; the access key is the HMAC key.
		String content = method + "\n" + credentials.getAccessId() + "\n" + fileName + "\n" + date;
		byte[] raw = HmacUtil.hmacSha1(content.getBytes(UTF8), credentials.getAccessKey().getBytes(UTF8));
		return credentials.getAccessId() + ":" + Base64.encodeToString(raw, Base64.NO_WRAP);
	}

	public byte[] buildRequestHead(String method, String host, String path, Map<String, String> headers, long contentLength) {
		StringBuilder sb = new StringBuilder();
		sb.append(method).append(' ').append(path).append(" HTTP/1.1\r\n");
		sb.append("Host: ").append(host).append("\r\n");
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
		}
		// Content-Length is always written, 0 for a GET or DELETE, and the blank line that ends
		// the head follows it.
		sb.append("Content-Length: ").append(contentLength).append("\r\n\r\n");
		return sb.toString().getBytes(UTF8);
	}

	/**
	 * Reads one response; the body length comes from Content-Length, chunked encoding or the end of
	 * the stream.
	 */
	public HttpResponse readResponse(InputStream in) throws IOException {
		HttpResponse response = new HttpResponse();
		String statusLine = readLine(in);
		if (statusLine == null) {
			throw new IOException("connection closed before response");
		}
		response.setStatusLine(statusLine);
		// Limit 3 keeps spaces in the reason: HTTP/1.1 404 Not Found gives 404 and Not Found,
		// while HTTP/1.1 204 gives an empty reason.
		String[] parts = statusLine.split(" ", 3);
		response.setStatusCode(Integer.parseInt(parts[1]));
		response.setReason(parts.length > 2 ? parts[2] : "");

		String line;
		// A line without a colon is skipped, and a repeated name keeps the last value.
		while ((line = readLine(in)) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				response.getHeaders().put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}

		String length = header(response, "Content-Length");
		String encoding = header(response, "Transfer-Encoding");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Chunked wins when both headers are present.
		if (encoding != null && encoding.toLowerCase(Locale.US).contains("chunked")) {
			int size;
			// Each size line is hex, with any extension after ; dropped, so 1a;x means 26 bytes.
			// The readLine after the copy eats the CRLF that ends the chunk, and a size of 0 ends
			// the loop.
			while ((line = readLine(in)) != null && (size = Integer.parseInt(line.split(";")[0].trim(), 16)) > 0) {
				copy(in, body, size);
				readLine(in);
			}
			if (line == null) {
				throw new IOException("connection closed in response body");
			}
			// Trailer lines after the last chunk are read and dropped up to the blank line.
			while ((line = readLine(in)) != null && line.length() > 0) {
			}
		} else if (length != null) {
			copy(in, body, Long.parseLong(length));
		} else {
			// With neither header, the body runs until the server closes the connection.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
		}
		response.setBodyBytes(body.toByteArray());
		return response;
	}

	private static String header(HttpResponse response, String name) {
		for (Map.Entry<String, String> entry : response.getHeaders().entrySet()) {
			if (entry.getKey().equalsIgnoreCase(name)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Loops because read may return fewer bytes than asked for; a stream that ends short of count
	 * throws.
	 */
	private static void copy(InputStream in, ByteArrayOutputStream out, long count) throws IOException {
		byte[] buf = new byte[8192];
		while (count > 0) {
			int n = in.read(buf, 0, (int) Math.min(buf.length, count));
			if (n == -1) {
				throw new IOException("connection closed in response body");
			}
			out.write(buf, 0, n);
			count -= n;
		}
	}

	/**
	 * Collects bytes up to \n with every \r dropped and decodes them as UTF-8. Returns null only
	 * when the stream ends before any byte; a last line without \n is returned as is.
	 */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), UTF8);
	}
}
