/*
 * Builds the upload body as two parallel lists: one header byte array per part and one body per
 * part. Each body is either in-memory bytes or a FileRange naming a slice of a file. Every add
 * method funnels into addPart, which writes the boundary line and the part headers. The zip
 * helpers first compress to a .zip through ZipArchiver, either beside the source or from a temp
 * file. getContentLength and writeTo walk the same lists with the same framing, so the declared
 * length matches the bytes written, and getContent buffers the whole output in memory.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.yy.base.ZipArchiver;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data body of a form upload. Text fields and files (whole, a block of a file, or
 * zipped first) become one part each; zips made here are listed by getFiles (path to field name)
 * so the uploader can delete them afterwards.
 */
public class MultipartFormEntity extends AbstractHttpEntity {

    private static final String CRLF = "\r\n";

    private final Charset charset;
    /**
     * Random per instance and fixed for its life, so the Content-Type set in the constructor and
     * every part written by writeTo use the same boundary.
     */
    private final String boundary = "----FormBoundary" + UUID.randomUUID().toString().replace("-", "");
    /**
     * heads and bodies are parallel: index i in both is one part, and a body is always either a
     * byte[] or a FileRange.
     */
    private final List<byte[]> heads = new ArrayList<byte[]>();
    private final List<Object> bodies = new ArrayList<Object>();
    /**
     * Maps each zip created here to the form field that sent it; files added directly through
     * addFile are not listed.
     */
    private final Map<String, String> files = new HashMap<String, String>();

    private static class FileRange {
        final File file;
        final long offset;
        final long length;

        FileRange(File file, long offset, long length) {
            this.file = file;
            this.offset = offset;
            this.length = length;
        }
    }

    public MultipartFormEntity(Charset charset) {
        this.charset = charset;
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public Map<String, String> getFiles() {
        return files;
    }

    private void addPart(String name, String fileName, Object body) {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append(CRLF);
        sb.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            sb.append("; filename=\"").append(fileName).append('"');
        }
        sb.append(CRLF);
        // A file part is sent as octet-stream; a text part names the entity charset, which addText
        // also uses to encode the value.
        sb.append(fileName != null ? "Content-Type: application/octet-stream" : "Content-Type: text/plain; charset=" + charset.name());
        sb.append(CRLF).append(CRLF);
        // The header is encoded once here, so getContentLength counts its exact byte length.
        heads.add(sb.toString().getBytes(charset));
        bodies.add(body);
    }

    public void addText(String name, String value) {
        // A null value is sent as an empty field rather than failing.
        addPart(name, null, (value == null ? "" : value).getBytes(charset));
    }

    public void addFile(String name, String path) {
        File f = new File(path);
        // The file size is read now and stored in the range, so getContentLength never reopens the
        // file.
        addPart(name, f.getName(), new FileRange(f, 0, f.length()));
    }

    public void addFileData(String name, String path) {
        addFile(name, path);
    }

    /** Block blockIndex (of blockCount, blockSize bytes each) of the file. */
    public void addFileBlock(String name, String path, int blockIndex, int blockSize, int blockCount) {
        File f = new File(path);
        // The long cast keeps the product from overflowing int; e.g. index 2 and size 1000 on a
        // 2500-byte file give offset 2000 and length min(1000, 500) = 500, and an index past the
        // end gives length 0.
        long offset = (long) blockIndex * blockSize;
        long length = Math.max(0, Math.min(blockSize, f.length() - offset));
        addPart(name, f.getName(), new FileRange(f, offset, length));
    }

    /** Zips the file (or the files of the directory) at path and sends the zip. */
    public void addZipFile(String name, String path) {
        File src = new File(path);
        String zipPath = path + ".zip";
        String[] sources;
        // listFiles returns null when path is not a directory, so a single file is zipped alone;
        // for a directory only its direct entries are passed.
        File[] children = src.listFiles();
        if (children != null) {
            sources = new String[children.length];
            for (int i = 0; i < children.length; i++) {
                sources[i] = children[i].getPath();
            }
        } else {
            sources = new String[] {path};
        }
        new ZipArchiver(sources, zipPath).compress();
        // The zip stays on disk at path + ".zip"; this map is the only record of it.
        files.put(zipPath, name);
        addFile(name, zipPath);
    }

    /** Writes the text to a file, zips it and sends the zip. */
    public void addZipData(String name, String data) {
        try {
            File tmp = File.createTempFile("form", ".txt");
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data.getBytes(charset));
            } finally {
                out.close();
            }
            String zipPath = tmp.getPath() + ".zip";
            new ZipArchiver(tmp.getPath(), zipPath).compress();
            // The text file is deleted once zipped, leaving only the zip, which files records.
            tmp.delete();
            files.put(zipPath, name);
            addFile(name, zipPath);
        } catch (IOException e) {
            // If any step of writing or zipping throws, the same data goes as a plain text field
            // under the same name.
            addText(name, data);
        }
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        long len = 0;
        for (int i = 0; i < heads.size(); i++) {
            // Each part is its header, its body and a closing CRLF, e.g. a 120-byte header with a
            // 5-byte body adds 127; the closing boundary line is added after the loop.
            len += heads.get(i).length + bodyLength(bodies.get(i)) + CRLF.length();
        }
        return len + ("--" + boundary + "--" + CRLF).getBytes(charset).length;
    }

    private static long bodyLength(Object body) {
        // Only byte[] and FileRange are ever stored in bodies, so the cast never meets another
        // type.
        return body instanceof byte[] ? ((byte[]) body).length : ((FileRange) body).length;
    }

    @Override
    public InputStream getContent() throws IOException {
        // The whole body, file contents included, is copied into memory here.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < heads.size(); i++) {
            out.write(heads.get(i));
            Object body = bodies.get(i);
            if (body instanceof byte[]) {
                out.write((byte[]) body);
            } else {
                FileRange r = (FileRange) body;
                RandomAccessFile raf = new RandomAccessFile(r.file, "r");
                try {
                    raf.seek(r.offset);
                    byte[] buf = new byte[8192];
                    long left = r.length;
                    while (left > 0) {
                        // Reads at most 8192 bytes or whatever is left of the range; n < 0 means
                        // end of file and ends the part early.
                        int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n < 0) {
                            break;
                        }
                        out.write(buf, 0, n);
                        left -= n;
                    }
                } finally {
                    raf.close();
                }
            }
            // Ends the part so the next boundary starts on a new line.
            out.write(CRLF.getBytes(charset));
        }
        out.write(("--" + boundary + "--" + CRLF).getBytes(charset));
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
