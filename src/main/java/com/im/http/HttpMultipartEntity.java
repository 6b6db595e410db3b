/*
 * Collects named text and file parts and renders them as one multipart/form-data body. toBytes
 * rebuilds the whole body in memory on every call, and getContentLength, getContent and writeTo
 * each call it, so files are read anew each time and must not change between the length and the
 * write.
 */
package com.im.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body of string fields and files, written in the order they were added.
 */
public class HttpMultipartEntity extends AbstractHttpEntity {
	private static final String CRLF = "\r\n";

	private final Charset mCharset;
	/**
	 * Random per entity and fixed for its life, so the content type set in the constructor matches
	 * every body built.
	 */
	private final String mBoundary = "----" + UUID.randomUUID().toString().replace("-", "");
	/**
	 * Each entry is {name, value}: a File value becomes a file part, any other value is sent as
	 * String.valueOf(value).
	 */
	private final List<Object[]> mParts = new ArrayList<Object[]>();

	public HttpMultipartEntity(Charset charset) {
		mCharset = charset;
		setContentType("multipart/form-data; boundary=" + mBoundary);
	}

	public void addStringPart(String name, String value) {
		mParts.add(new Object[] {name, value});
	}

	public void addFileParts(String name, String path) {
		// Only the path is kept; the file is opened when the body is built, so a missing file
		// fails there with an IOException.
		mParts.add(new Object[] {name, new File(path)});
	}

	private byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] part : mParts) {
			StringBuilder head = new StringBuilder();
			head.append("--").append(mBoundary).append(CRLF);
			// A text part renders as --boundary CRLF, the disposition line, an empty line, the
			// value and CRLF; name k with value v gives --B, Content-Disposition: form-data;
			// name="k", a blank line, then v.
			head.append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
			if (part[1] instanceof File) {
				File file = (File) part[1];
				// the path as given: the media server names the stored file after it
				head.append("; filename=\"").append(file.getPath()).append('"').append(CRLF);
				head.append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
				out.write(head.toString().getBytes(mCharset));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				head.append(CRLF).append(CRLF);
				out.write(head.toString().getBytes(mCharset));
				out.write(String.valueOf(part[1]).getBytes(mCharset));
			}
			out.write(CRLF.getBytes(mCharset));
		}
		// The closing boundary ends in two dashes; with no parts the body is only this line.
		out.write(("--" + mBoundary + "--" + CRLF).getBytes(mCharset));
		return out.toByteArray();
	}

	@Override
	public boolean isRepeatable() {
		// Repeatable because every read rebuilds the body from the stored parts.
		return true;
	}

	@Override
	public long getContentLength() {
		try {
			return toBytes().length;
		} catch (IOException e) {
			// -1 tells the HTTP client the length is unknown.
			return -1;
		}
	}

	@Override
	public InputStream getContent() throws IOException {
		return new ByteArrayInputStream(toBytes());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(toBytes());
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
