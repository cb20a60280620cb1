package com.security;

import com.brivonix.test.MD5;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The digest covers exactly the bytes handed to the caller. If nothing reads from the stream,
 * nothing is hashed.
 */
public class Md5InputStream extends FilterInputStream
{
    /** the MD5 context obj. */
    private MD5 md5;

    /**
     *  Create a stream that reads from the given stream, updating the given MD5 context.
     */
    public Md5InputStream(InputStream in, MD5 md5) {
        super(in);
        this.md5 = md5;
    }


    /**
     *  Read a byte from the stream, updating the MD5 digest.
     */
    @Override
    public int read() throws IOException {
        int c = this.in.read();
        if (c==-1) return -1;
        // A value outside 0..255 is reported and left out of the digest, but it is still returned
        // to the caller.
        if ((c & ~0xff) != 0) {
            System.out.println("MD5InputStream.read() got character with (c & ~0xff) != 0)!");
        } else {
            this.md5.update((byte)c);
        }
        return c;
    }


    /**
     *  Read a bunch of bytes into a buffer, updating the MD5 digest.
     */
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        int nread = this.in.read(buf, off, len);
        if (nread==-1) return -1;
        // Only the nread bytes actually filled are hashed, not the requested len.
        this.md5.updateRange(buf, off, nread);
        return nread;
    }

}
