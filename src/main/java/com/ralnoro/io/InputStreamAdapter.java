package com.ralnoro.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
A <code>java.io.InputStream</code> that adapts the methods of a <code>com.ralnoro.io.RemoteInputStreamInterface</code> for processing by a local process using the <code>java.io</code> package.
*/
public class InputStreamAdapter extends InputStream implements Serializable {
	/**
	 * Kept fixed so adapters serialized with this value can still be read; changing it makes those
	 * serialized forms fail to deserialize.
	 */
	static final long serialVersionUID = 4866449630932653718L;

	/**
	 * Not transient: the reference is written out with the adapter, which is how the receiving VM
	 * reaches the remote stream.
	 */
	private RemoteInputStreamInterface rin;

	/**
	Creates a new <code>InputStreamAdapter</code>.

	@param rin <code>RemoteInputStreamInterface</code> to which method calls are delegated.
	*/
	public InputStreamAdapter(RemoteInputStreamInterface rin) {
		// No null check; a null rin surfaces as a NullPointerException on the first call.
		this.rin = rin;
	}
	/**
	Creates a new <code>InputStreamAdapter</code>. This constructor creates an instance of <code>com.ralnoro.io.RemoteInputStream</code> by passing <code>is</code> to its remote constructor, thereby exporting the remote object. After the <code>InputStreamAdapter</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteInputStream</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>rin</code> rather than passing it to another VM.
	@see <a href="RemoteInputStream.html">RemoteInputStream</a>
	@param is <code>InputStream</code> to export.
	*/
	public InputStreamAdapter (InputStream is) throws RemoteException {
		// Constructing the RemoteInputStream exports it, so a RemoteException here means the
		// export failed.
		this(new RemoteInputStream(is));
	}
	/**
	Creates a new <code>InputStreamAdapter</code>. This constructor creates an instance of <code>com.ralnoro.io.RemoteInputStream</code> by passing <code>is</code> to its remote constructor, thereby exporting the remote object. After the <code>InputStreamAdapter</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteInputStream</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>rin</code> rather than passing it to another VM.
	@see RemoteInputStream
	@param is <code>InputStream</code> to export.
	@param port anonymous port requested.  To choose any port, pass zero (0).
	@param csf RMI client socket factory for the server.
	@param ssf RMI server socket factory for the server.
	*/
	public InputStreamAdapter(InputStream is,int port,RMIClientSocketFactory csf,RMIServerSocketFactory ssf) throws RemoteException {
		this(new RemoteInputStream(is,port,csf,ssf));
	}
	/**
	Obtain the number of bytes available for reading through the <code>RemoteInputStreamInterface</code>. This method calls the <code>available</code> method of the <code>com.ralnoro.io.RemoteInputStreamInterface</code>.
	@throws RemoteException If an remote communications error occurs.
	@throws IOException if the stream is closed.
	*/
	public int available() throws IOException {
		// Each call is a remote round trip. RemoteException is a subclass of IOException, so it
		// passes out of this and the other IOException-declaring methods without wrapping.
		return rin.available();
	}
	/**
	Closes the stream. This closes the remote <code>RemoteInputStreamInterface</code> to which method calls are delegated.
	@throws RemoteException If an remote communications error occurs.
	*/
	public void close() throws IOException {
		rin.close();
	}
	/**
	Marks the current position in the stream, where the argument specifies the maximum number of bytes that can be read before the mark position becomes invalid. Once <code>readlimit</code> bytes have been read the stream may not be reset to this mark.
	
	The mark state is maintained on the server, not after this method has returned. Since a remote producer is used the position in the stream may be some number of bytes ahead of the position recorded by the consumer in the <code>InputStreamAdapter</code> wrapper.
	@param readlimit maximum number of bytes that can be read before the mark position becomes invalid.
	@throws UndeclaredThrowableException wrapping a <code>RemoteException</code> if an remote communications error occurs.
	*/
	public synchronized void mark(int readlimit) {
		// InputStream.mark declares no checked exception, so the RemoteException has to be wrapped
		// unchecked. The lock covers only this adapter, not the remote stream.
		try {
			rin.mark(readlimit);
		} catch (RemoteException re) {
			throw new UndeclaredThrowableException(re);
		}
	}
	/**
	Test, on the producing side, if the stream supports mark operations.
	@return true if the stream supports mark operations.
	@throws UndeclaredThrowableException wrapping a <code>RemoteException</code> if an remote communications error occurs.
	*/
	public boolean markSupported() {
		// Same wrapping as mark, since markSupported declares no exception either.
		try {
			return rin.markSupported();
		} catch (RemoteException re) {
			throw new UndeclaredThrowableException(re);
		}
	}
	/**
	Reads the next byte of data from the input stream. The value byte is returned as an <code>int</code> in the range <code>0</code> to <code>255</code>. If no byte is available because the end of the stream has been reached, the value <code>-1</code> is returned. This method blocks until input data is available, the end of the stream is detected, or an exception is thrown.
	@return int the next byte of data, or <code>-1</code> if the end of the stream is reached.
	@throws IOException - if an I/O error occurs. 
	@throws RemoteException If an remote communications error occurs.
	*/
	public int read() throws IOException {
		return rin.read();
	}
	/**
	Reads some bytes from the input stream and stores them into the buffer array <code>b</code>. The number of bytes actually read is returned as an integer. This method blocks until input data is available, end of file is detected, or an exception is thrown.
	@param b byte destination of read operations.
	@return int number of bytes read, or <code>-1</code> if there is no more data because the end of the stream has been reached.
	@throws IOException - if an I/O error occurs. 
	@throws RemoteException If an remote communications error occurs.
	*/

	public int read(byte[] b) throws IOException {
		// The remote side returns a new array trimmed to the bytes it read, or null at end of
		// stream, never -1. For b of length 8 and 3 bytes read, rb has length 3, b[0..2] are
		// filled and 3 is returned.
		byte rb[] = rin.read(b.length);
		if (rb == null) return -1;
		System.arraycopy(rb,0,b,0,rb.length);
		return rb.length;
	}
	/**
	Reads up to <code>len</code> bytes of data from the input stream into an array of bytes. An attempt is made to read as many as <code>len</code> bytes, but a smaller number may be read. The number of bytes actually read is returned as an integer.
	
	This method blocks until input data is available, end of file is detected, or an exception is thrown.
	@param b byte destination of read operations.
	@param off offset within the byte array at which to begin storing bytes.
	@param len number of bytes to read.
	@return int number of bytes read, or <code>-1</code> if there is no more data because the end of the stream has been reached.
	@throws IOException - if an I/O error occurs. 
	@throws RemoteException If an remote communications error occurs.
	@throws IndexOutOfBoundsException if <code>off</code> is negative or the bytes read do not fit into <code>b</code> starting at <code>off</code>.
	*/
	public int read(byte b[], int off, int len) throws IOException {
		// Only len crosses the wire; off is applied locally. The copy is the only bounds check, so
		// a bad off is reported after the bytes were already consumed remotely. With off 4 and 3
		// bytes read, b[4..6] are filled.
		byte rb[] = rin.read(len);
		if (rb == null) return -1;
		System.arraycopy(rb,0,b,off,rb.length);
		return rb.length;
	}
	/**
	Reposition the stream to the mark previously obtained with the <code>mark(int)</code> method.
	
	The state of the <code>InputStreamAdapter</code> wrapper is not reset by this method. If the underlying remote input stream needs to be reset after this method is called, but before any read operations, then the <code>mark(int)</code> must be called again with a positive value.
	@see RemoteInputStream#reset
	@throws IOException if the stream cannot be reset.
	@throws RemoteException If an remote communications error occurs.
	*/
	public synchronized void reset() throws IOException {
		// Restores the mark held by the remote stream; this adapter keeps no position of its own
		// to reset.
		rin.reset();
	}
	/**
	Skip a <code>long</code> number of bytes in the underlying stream.
	@param n long number of bytes to skip.
	@return long number of bytes actually skipped.
	@throws IOException if an I/O error occurs.
	@throws RemoteException If an remote communications error occurs.
	*/
	public long skip(long n) throws IOException {
		// Skipping happens remotely; the returned count may be less than n.
		return rin.skip(n);
	}
}
