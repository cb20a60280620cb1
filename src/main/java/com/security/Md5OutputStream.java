package com.security;

import com.brivonix.test.MD5;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Md5OutputStream extends FilterOutputStream
{
    /** the MD5 context obj. */
    private MD5 md5;

    /**
     *  Create a stream that writes to the given stream, updating the given MD5 context.
     */
    public Md5OutputStream(OutputStream out, MD5 md5) {
        super(out);
        this.md5 = md5;
    }

    /**
     *  Write a byte to the stream, updating the MD5 digest.
     */
    @Override
    public void write(int b) throws IOException {
        // The byte is hashed only after the write succeeds, so a failed write leaves the digest
        // unchanged.
        this.out.write(b);
        // The cast keeps the low 8 bits, which are the bits OutputStream.write(int) writes.
        this.md5.update((byte)b);
    }


    /**
     *  Write a block of bytes into the stream, updating the MD5 digest.
     */
    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        this.out.write(buf, off, len);
        this.md5.updateRange(buf, off, len);
    }

}
