package com.ralnoro.io;

import com.ralnoro.text.Message;
import com.ralnoro.util.UncheckedException;

import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
A <code>com.ralnoro.io.RemoteReaderInterface</code> that makes the methods of a <code>java.io.Reader</code> available remotely.
*/
public class RemoteReader extends UnicastRemoteObject implements RemoteReaderInterface {
	/**
	 * Other VMs reach this reader only through the exported stub.
	 */
	private Reader is;
	/**
	Creates a new <code>RemoteReader</code>, thereby exporting the remote object. After the <code>RemoteReader</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteReader</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>is</code> rather than passing it to another VM.
	@see ReaderAdapter
	@param is <code>Reader</code> to export.
	*/
	public RemoteReader(Reader is) throws java.rmi.RemoteException {
		// The implicit super() exports this object on an anonymous port with the default socket
		// factories.
		this.is = is;
	}
	/**
	Creates a new <code>RemoteReader</code>, thereby exporting the remote object. After the <code>RemoteReader</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteReader</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>is</code> rather than passing it to another VM.
	@see ReaderAdapter
	@param is <code>Reader</code> to export.
	@param port anonymous port requested.  To choose any port, pass zero (0).
	@param csf RMI client socket factory for the server.
	@param ssf RMI server socket factory for the server.
	*/
	public RemoteReader(Reader is,int port,RMIClientSocketFactory csf,RMIServerSocketFactory ssf) throws java.rmi.RemoteException {
		// Exports on the given port, 0 for any, with the supplied socket factories.
		super(port,csf,ssf);
		this.is = is;
	}
	/**
	Tells whether this stream is ready to be read. A stream is ready if the next read call is guaranteed not to block.
	@return true if the next read call is guaranteed not to block.
	@exception IOException if the stream is closed.
	*/
	public boolean ready() throws IOException {
		return is.ready();
	}
	/**
	Closes the stream.
	@exception IOException if an I/O error occurs.
	*/
	public void close() throws IOException {
		is.close();
	}
	/** 
	Marks the current position in the stream, where the argument specifies the maximum number of chars that can be read before the mark position becomes invalid. Once <code>readlimit</code> chars have been read the stream may not be reset to this mark.
	@exception IOException if an I/O error occurs.
	*/
	public synchronized void mark(int readlimit) throws IOException {
		// Shares this object's lock with reset; read, ready and skip do not take it.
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
	Reads the next char of data from the input stream. The value char is returned as an <code>int</code> in the range <code>(char)Character.MIN_VALUE</code> to <code>(char)Character.MAX_VALUE</code>. If no char is available because the end of the stream has been reached, the value <code>-1</code> is returned. This method blocks until input data is available, the end of the stream is detected, or an exception is thrown.
	@return the next char of data, or <code>-1</code> if the end of the stream is reached.
	@exception IOException if an I/O error occurs.
	@see ReaderAdapter#read(char b[])
	*/
	public int read() throws IOException {
		return is.read();
	}
	/**
	Reads chars from the <code>Reader</code> and stores them in a <code>char</code> array.
	@return <code>char</code> array of data from the <code>Reader</code>, or <code>null</code> at the end of the stream.
	@exception IOException if an I/O error occurs. 
	@exception IllegalArgumentException if the argument is negative.
	*/
	public char[] read(int size) throws IOException {
		// Rejected before allocation, so the caller gets an IllegalArgumentException naming the
		// size instead of a NegativeArraySizeException.
		if (size < 0) throw new IllegalArgumentException(Message.format(RB.getResources(),"RR.negArg.ex.fmt.txt",Integer.toString(size)));
		char rb[] = new char[size];
		// A single read is made, so getting fewer chars than size does not mean end of stream.
		int n = is.read(rb);
		// Null, not -1, marks end of stream since the result is an array.
		if (n < 0) return null;
		// Trimmed so the array length is the count and only the chars read are sent back: size 512
		// with 40 read returns 40 chars.
		if (n < size) {
			char rc[] = new char[n];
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
	Skip a <code>long</code> number of chars in the underlying stream.
	@param n long number of chars to skip.
	@return long number of chars actually skipped.
	@exception IOException if an I/O error occurs.
	*/
	public long skip(long n) throws IOException {
		return is.skip(n);
	}
	public static Reader getReader(ReaderProviderInterface rp,Object arg) throws IOException, RemoteException {
		Reader is;
		// Only UnmarshalException leads to the fallback, a second provider call with the same arg;
		// other remote failures reach the caller.
		try {
			is = rp.getReader(arg);
		} catch (UnmarshalException ue) {
			// the reader could not be passed by value; read it through its remote interface instead
			is = new Proxy(rp.getRemoteReader(arg));
		}
		return is;
	}
	/**
	 * Local Reader over the remote interface; it behaves like ReaderAdapter but is not
	 * Serializable.
	 */
	private static class Proxy extends Reader {
		private RemoteReaderInterface reader;

		public Proxy(RemoteReaderInterface reader) {
			this.reader = reader;
		}
		public boolean ready() throws IOException {
			return reader.ready();
		}
		public void close() throws IOException {
			reader.close();
		}
		/**
		 * Reader.mark declares IOException, which RemoteException extends, so no wrapping is
		 * needed.
		 */
		public synchronized void mark(int readlimit) throws IOException {
			reader.mark(readlimit);
		}
		public boolean markSupported() {
			try {
				return reader.markSupported();
			} catch (RemoteException re) {
				// markSupported declares no exception, so the RemoteException is wrapped unchecked
				// with the RCOM.wrapCheck.ex.txt text.
				throw new UncheckedException(re,RB.getStringResource("RCOM.wrapCheck.ex.txt"));
			}
		}
		public int read() throws IOException {
			return reader.read();
		}
		public int read(char b[]) throws IOException {
			char rb[] = reader.read(b.length);
			if (rb == null) return -1;
			for (int i=0;i<rb.length;i++)
				b[i] = rb[i];
			return rb.length;
		}
		/**
		 * off advances once per char: off 2 with 5 chars read fills b[2..6].
		 */
		public int read(char b[],int off,int len) throws IOException {
			char rb[] = reader.read(len);
			if (rb == null) return -1;
			for (int i=0;i<rb.length;i++)
				b[off++] = rb[i];
			return rb.length;
		}
		public synchronized void reset() throws IOException {
			reader.reset();
		}
		public long skip(long n) throws IOException {
			return reader.skip(n);
		}
	}
}
