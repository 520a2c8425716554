package com.ralnoro.io;

import com.ralnoro.util.UncheckedException;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
A <code>java.io.Reader</code> that adapts the methods of a <code>com.ralnoro.io.RemoteReaderInterface</code> for processing by a local process using the <code>java.io</code> package.
*/
public class ReaderAdapter extends Reader implements Serializable {
	/**
	 * Kept fixed so serialized adapters remain readable; changing it breaks deserialization of
	 * those forms.
	 */
	static final long serialVersionUID = -6501975424007685167L;

	/**
	 * Not transient: written out with the adapter, so the receiving VM reads through this remote
	 * reference.
	 */
	private RemoteReaderInterface reader;

	/**
	Creates a new <code>ReaderAdapter</code>. This constructor creates an instance of <code>com.ralnoro.io.RemoteReader</code> by passing <code>reader</code> to its remote constructor, thereby exporting the remote object. After the <code>ReaderAdapter</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteReader</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>reader</code> rather than passing it to another VM.
	@see RemoteReader
	@param reader <code>Reader</code> to export.
	@exception RemoteException If an remote communications error occurs.
	*/
	public ReaderAdapter(Reader reader) throws RemoteException {
		// Constructing the RemoteReader exports it; a RemoteException here means the export
		// failed.
		this(new RemoteReader(reader));
	}
	/**
	Creates a new <code>ReaderAdapter</code>. This constructor creates an instance of <code>com.ralnoro.io.RemoteReader</code> by passing <code>reader</code> to its remote constructor, thereby exporting the remote object. After the <code>ReaderAdapter</code> is passed to another VM or stored outside the current VM in some other way, call {@link java.rmi.server.UnicastRemoteObject#unexportObject(java.rmi.Remote,boolean)} to allow the <code>RemoteReader</code> to be collected by the distributed garbage collector.

	This constructor is useful if you wish your own object to manage access to <code>reader</code> rather than passing it to another VM.
	@see RemoteReader
	@param reader <code>Reader</code> to export.
	@param port anonymous port requested.  To choose any port, pass zero (0).
	@param csf RMI client socket factory for the server.
	@param ssf RMI server socket factory for the server.
	@exception RemoteException If an remote communications error occurs.
	*/
	public ReaderAdapter(Reader reader,int port,RMIClientSocketFactory csf,RMIServerSocketFactory ssf) throws RemoteException {
		this(new RemoteReader(reader,port,csf,ssf));
	}
	/**
	Creates a new <code>ReaderAdapter</code>.

	@param reader <code>RemoteReaderInterface</code> to which method calls are delegated.
	*/
	public ReaderAdapter(RemoteReaderInterface reader) {
		// No null check; a null reader fails with NullPointerException on first use.
		this.reader = reader;
	}
	/**
	Tells whether this stream is ready to be read. A stream is ready if the next read call is guaranteed not to block.
	@return true if the next read call is guaranteed not to block.
	@exception IOException if an I/O error occurs.
	@exception RemoteException If an remote communications error occurs.
	*/
	public boolean ready() throws IOException {
		// Each call is a remote round trip. RemoteException extends IOException, so it passes
		// through this and the other IOException-declaring methods unwrapped.
		return reader.ready();
	}
	/**
	Closes the stream. This closes the remote <code>RemoteReaderInterface</code> to which method calls are delegated.
	@exception IOException if an I/O error occurs.
	@exception RemoteException If an remote communications error occurs.
	*/
	public void close() throws IOException {
		reader.close();
	}
	/** 
	Marks the current position in the stream, where the argument specifies the maximum number of chars that can be read before the mark position becomes invalid. Once <code>readlimit</code> chars have been read the stream may not be reset to this mark.
	
	The mark state is maintained on the server, not after this method has returned. Since a remote producer is used the position in the stream may be some number of chars ahead of the position recorded by the consumer in the <code>ReaderAdapter</code> wrapper.
	@param readlimit maximum number of chars that can be read before the mark position becomes invalid.
	@exception IOException if an I/O error occurs.
	@exception RemoteException If an remote communications error occurs.
	@see RemoteReader#mark(int)
	*/
	public synchronized void mark(int readlimit) throws IOException {
		// Reader.mark declares IOException, so no wrapping is needed here. The lock is local to
		// this adapter and does not guard the remote reader.
		reader.mark(readlimit);
	}
	/**
	Test if the stream supports mark operations.
	@return true if the stream supports mark operations.
	@exception UncheckedException wrapping a <code>RemoteException</code> if an remote communications error occurs.
	*/
	public boolean markSupported() {
		try {
			return reader.markSupported();
		} catch (RemoteException re) {
			// Reader.markSupported declares no exception, so the RemoteException is wrapped in an
			// unchecked exception carrying the RCOM.wrapCheck.ex.txt resource text.
			throw new UncheckedException(re,RB.getStringResource("RCOM.wrapCheck.ex.txt"));
		}
	}
	/**
	Reads the next char of data from the input stream. The value char is returned as an <code>int</code> in the range <code>(char)Character.MIN_VALUE</code> to <code>(char)Character.MAX_VALUE</code>. If no char is available because the end of the stream has been reached, the value <code>-1</code> is returned. This method blocks until input data is available, the end of the stream is detected, or an exception is thrown.
	@return int the next char of data, or <code>-1</code> if the end of the stream is reached.
	@exception IOException if an I/O error occurs. 
	@exception RemoteException If an remote communications error occurs.
	*/
	public int read() throws IOException {
		return reader.read();
	}
	/**
	Reads some chars from the input stream and stores them into the buffer array <code>c</code>. The number of chars actually read is returned as an integer. This method blocks until input data is available, end of file is detected, or an exception is thrown.
	@return number of chars read, or <code>-1</code> if there is no more data because the end of the stream has been reached.
	@exception IOException if an I/O error occurs. 
	@exception RemoteException If an remote communications error occurs.
	*/
	public int read(char c[]) throws IOException {
		// Null from the remote side marks end of stream. The returned array holds only the chars
		// read: for c of length 10 and 4 chars read, c[0..3] are filled and 4 is returned.
		char rc[] = reader.read(c.length);
		if (rc == null) return -1;
		System.arraycopy(rc,0,c,0,rc.length);
		return rc.length;
	}
	/**
	Reads up to <code>len</code> chars of data from the input stream into an array of chars. An attempt is made to read as many as <code>len</code> chars, but a smaller number may be read. The number of chars actually read is returned as an integer.
	
	This method blocks until input data is available, end of file is detected, or an exception is thrown.
	@return int number of chars read, or <code>-1</code> if there is no more data because the end of the stream has been reached.
	@exception IOException if an I/O error occurs. 
	@exception RemoteException If an remote communications error occurs.
	@exception IndexOutOfBoundsException if <code>off</code> is negative or the chars read do not fit into <code>c</code> starting at <code>off</code>.
	*/
	public int read(char c[], int off, int len) throws IOException {
		// Only len is sent; off is applied locally, and bounds are checked only by the copy, after
		// the chars were consumed remotely. A RemoteReader behind the interface rejects a negative
		// len with IllegalArgumentException.
		char rc[] = reader.read(len);
		if (rc == null) return -1;
		System.arraycopy(rc,0,c,off,rc.length);
		return rc.length;
	}
	/**
	Reposition the stream to the mark previously obtained with the <code>mark(int)</code> method.
	
	The state of the <code>ReaderAdapter</code> wrapper is not reset by this method. If the underlying remote input stream needs to be reset after this method is called, but before any read operations, then the <code>mark(int)</code> must be called again with a positive value.
	@see RemoteReader#mark(int)
	@exception IOException if the stream cannot be reset.
	@exception RemoteException If an remote communications error occurs.
	*/
	public synchronized void reset() throws IOException {
		// Acts on the mark kept by the remote reader; this adapter holds no position of its own.
		reader.reset();
	}
	/**
	Skip a <code>long</code> number of chars in the underlying stream.
	@param n long number of chars to skip.
	@return long number of chars actually skipped.
	@exception IOException if an I/O error occurs.
	@exception RemoteException If an remote communications error occurs.
	*/
	public long skip(long n) throws IOException {
		// May skip fewer than n; the remote count is returned unchanged.
		return reader.skip(n);
	}
}
