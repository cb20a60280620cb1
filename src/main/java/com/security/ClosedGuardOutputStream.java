package com.security;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Discards everything written to it. Its only behaviour is failing writes and flushes once it has
 * been closed.
 */
public class ClosedGuardOutputStream extends OutputStream {
     /**
      * Is the stream closed?
      */
     private boolean closed;
     
     /**
      * Create a stream that's open for use
      */
     public ClosedGuardOutputStream() {
           super();
           this.closed = false;
     }

     /**
      * Close the stream
      */
     @Override
     public void close() {
           // Closing twice is allowed, and the stream can never be reopened.
           closed = true;
     }

     private static void throwIfClosed() throws IOException
     {
         // Always throws, so callers invoke it only after checking closed.
         throw new IOException("This OutputStream has been closed");
     }

     /**
      * Check the stream then flush it
      */
     @Override
     public void flush() throws IOException {
           if(closed) throwIfClosed();
     }

     /**
      * Check the stream then write
      */
     @Override
     public void write(byte[] b) throws IOException {
           if(closed) throwIfClosed();
     }

     /**
      * Check the stream then write
      */
     @Override
     public void write(byte[] buff, int start, int length) throws IOException {
           if(closed) throwIfClosed();
     }

     /**
      * Check the stream then write
      */
     @Override
     public void write(int ch) throws IOException {
           if(closed) throwIfClosed();
     }
}
