package com.ralnoro.io;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
A <code>com.ralnoro.io.RemoteInputStreamInterface</code> that makes the methods of a <code>java.io.InputStream</code> available remotely.
*/
public class RemoteInputStream extends UnicastRemoteObject implements RemoteInputStreamInterface {
	/**
	 * Transient: the stream stays in this VM and is reached through the exported stub; a
	 * serialized copy would carry no stream.
	 */
	private transient InputStream is;

	/**
	Creates a new <code>RemoteInputStream</code>, thereby exporting the remote object. After the <code>RemoteInputStream</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteInputStream</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>is</code> rather than passing it to another VM.
	@see InputStreamAdapter
	@param is <code>InputStream</code> to export.
	*/
	public RemoteInputStream(InputStream is) throws RemoteException {
		// The implicit super() exports this object on an anonymous port with the default socket
		// factories.
		this.is = is;
	}
	/**
	Creates a new <code>RemoteInputStream</code>, thereby exporting the remote object. After the <code>RemoteInputStream</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteInputStream</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>is</code> rather than passing it to another VM.
	@see InputStreamAdapter
	@param is <code>InputStream</code> to export.
	@param port anonymous port requested.  To choose any port, pass zero (0).
	@param csf RMI client socket factory for the server.
	@param ssf RMI server socket factory for the server.
	*/
	public RemoteInputStream(InputStream is,int port,RMIClientSocketFactory csf,RMIServerSocketFactory ssf) throws RemoteException {
		// Exports on the given port, 0 for any, using the supplied socket factories.
		super(port,csf,ssf);
		this.is = is;
	}
	/**
	Obtain the number of bytes available for reading on the producing side.
	@return number of bytes available for reading on the producing side.
	@throws IOException if the stream is closed.
	*/
	public int available() throws IOException {
		return is.available();
	}
	/**
	Closes the stream.
	@throws IOException if an I/O error occurs.
	*/
	public void close() throws IOException {
		is.close();
	}
	/**
	Marks the current position in the stream, where the argument specifies the maximum number of bytes that can be read before the mark position becomes invalid. Once <code>readlimit</code> bytes have been read the stream may not be reset to this mark.
	@param readlimit maximum number of bytes that can be read before the mark position becomes invalid.
	*/
	public synchronized void mark(int readlimit) {
		// mark and reset share this object's lock; read, available and skip do not take it.
		is.mark(readlimit);
	}
	/**
	Test, on the producing side, if the stream supports mark operations.
	@return true if the stream supports mark operations.
	*/
	public boolean markSupported() {
		return is.markSupported();
	}
	/**
	Reads the next byte of data from the input stream. The value byte is returned as an <code>int</code> in the range <code>0</code> to <code>255</code>. If no byte is available because the end of the stream has been reached, the value <code>-1</code> is returned. This method blocks until input data is available, the end of the stream is detected, or an exception is thrown.
	@return the next byte of data, or <code>-1</code> if the end of the stream is reached.
	@throws IOException - if an I/O error occurs. 
	*/
	public int read() throws IOException {
		return is.read();
	}
	/**
	Reads bytes from the <code>InputStream</code> and stores them in a <code>byte</code> array.
	@param size number of bytes to read.
	@return <code>byte</code> array of data from the <code>InputStream</code>, or <code>null</code> at the end of the stream.
	@throws IOException - if an I/O error occurs. 
	*/
	public byte[] read(int size) throws IOException {
		// A negative size throws NegativeArraySizeException here. Only one read of the stream is
		// made, so getting fewer bytes than requested does not mean end of stream.
		byte rb[] = new byte[size];
		int n = is.read(rb);
		// Null, not -1, signals end of stream because the result is an array.
		if (n < 0) return null;
		// Trimmed so the array length is the count and only the bytes read are sent back: size
		// 1024 with 300 read returns a 300-byte array.
		if (n < size) {
			byte rc[] = new byte[n];
			for (int i=0;i<n;i++)
				rc[i] = rb[i];
			rb = rc;
		}
		return rb;
	}
	/**
	Reposition the stream to the mark previously obtained with the <code>mark(int)</code> method.
	@throws IOException if the stream cannot be reset.
	*/
	public synchronized void reset() throws IOException {
		is.reset();
	}
	/**
	Skip a <code>long</code> number of bytes in the underlying stream.
	@param n long number of bytes to skip.
	@return long number of bytes actually skipped.
	*/
	public long skip(long n) throws IOException {
		return is.skip(n);
	}
	public static InputStream getInputStream(InputStreamProviderInterface isp,Object arg) throws IOException, RemoteException {
		InputStream is;
		// Only UnmarshalException triggers the fallback; other remote failures reach the caller.
		// The fallback is a second provider call with the same arg.
		try {
			is = isp.getInputStream(arg);
		} catch (UnmarshalException ue) {
			// the stream could not be passed by value; read it through its remote interface instead
			is = new Proxy(isp.getRemoteInputStream(arg));
		}
		return is;
	}
	/**
	 * Local InputStream over the remote interface. It behaves like InputStreamAdapter but is not
	 * Serializable.
	 */
	private static class Proxy extends InputStream {
		private transient RemoteInputStreamInterface is;

		public Proxy(RemoteInputStreamInterface is) {
			this.is = is;
		}
		public int available() throws IOException {
			return is.available();
		}
		public void close() throws IOException {
			is.close();
		}
		public synchronized void mark(int readlimit) {
			try {
				is.mark(readlimit);
			} catch (RemoteException re) {
				throw new UndeclaredThrowableException(re);
			}
		}
		public boolean markSupported() {
			try {
				return is.markSupported();
			} catch (RemoteException re) {
				throw new UndeclaredThrowableException(re);
			}
		}
		public int read() throws IOException {
			return is.read();
		}
		public int read(byte b[]) throws IOException {
			byte rb[] = is.read(b.length);
			if (rb == null) return -1;
			for (int i=0;i<rb.length;i++)
				b[i] = rb[i];
			return rb.length;
		}
		/**
		 * off advances once per byte, so with off 4 and 3 bytes read, b[4..6] are filled.
		 */
		public int read(byte b[],int off,int len) throws IOException {
			byte rb[] = is.read(len);
			if (rb == null) return -1;
			for (int i=0;i<rb.length;i++)
				b[off++] = rb[i];
			return rb.length;
		}
		public synchronized void reset() throws IOException {
			is.reset();
		}
		public long skip(long n) throws IOException {
			return is.skip(n);
		}
	}
}
