package com.ralnoro.io;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
The remote methods of a <code>java.io.Reader</code>, implemented by <code>com.ralnoro.io.RemoteReader</code> and used locally through <code>com.ralnoro.io.ReaderAdapter</code>.
*/
public interface RemoteReaderInterface extends Remote {
	/**
	Tells whether the stream is ready to be read.
	@return true if the next read call is guaranteed not to block.
	@exception IOException if the stream is closed, or a remote communications error occurs.
	*/
	boolean ready() throws IOException;
	/**
	Closes the stream.
	@exception IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	void close() throws IOException;
	/**
	Marks the current position in the stream.
	@param readlimit maximum number of chars that can be read before the mark position becomes invalid.
	@exception IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	void mark(int readlimit) throws IOException;
	/**
	Test, on the producing side, if the stream supports mark operations.
	@return true if the stream supports mark operations.
	@exception RemoteException if a remote communications error occurs.
	*/
	boolean markSupported() throws RemoteException;
	/**
	Reads the next char of data from the stream.
	@return the next char of data, or <code>-1</code> if the end of the stream is reached.
	@exception IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	int read() throws IOException;
	/**
	Reads at most <code>size</code> chars from the stream.
	@param size number of chars to read.
	@return <code>char</code> array holding only the chars read, or <code>null</code> at the end of the stream.
	@exception IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	char[] read(int size) throws IOException;
	/**
	Reposition the stream to the mark previously obtained with the <code>mark(int)</code> method.
	@exception IOException if the stream cannot be reset, or a remote communications error occurs.
	*/
	void reset() throws IOException;
	/**
	Skip a <code>long</code> number of chars in the underlying stream.
	@param n long number of chars to skip.
	@return long number of chars actually skipped.
	@exception IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	long skip(long n) throws IOException;
}
