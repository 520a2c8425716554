package com.ralnoro.io;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
The remote methods of a <code>java.io.InputStream</code>, implemented by <code>com.ralnoro.io.RemoteInputStream</code> and used locally through <code>com.ralnoro.io.InputStreamAdapter</code>.
*/
public interface RemoteInputStreamInterface extends Remote {
	/**
	Obtain the number of bytes available for reading on the producing side.
	@return number of bytes available for reading on the producing side.
	@throws IOException if the stream is closed, or a remote communications error occurs.
	*/
	int available() throws IOException;
	/**
	Closes the stream.
	@throws IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	void close() throws IOException;
	/**
	Marks the current position in the stream.
	@param readlimit maximum number of bytes that can be read before the mark position becomes invalid.
	@throws RemoteException if a remote communications error occurs.
	*/
	void mark(int readlimit) throws RemoteException;
	/**
	Test, on the producing side, if the stream supports mark operations.
	@return true if the stream supports mark operations.
	@throws RemoteException if a remote communications error occurs.
	*/
	boolean markSupported() throws RemoteException;
	/**
	Reads the next byte of data from the input stream.
	@return the next byte of data, or <code>-1</code> if the end of the stream is reached.
	@throws IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	int read() throws IOException;
	/**
	Reads at most <code>size</code> bytes from the input stream.
	@param size number of bytes to read.
	@return <code>byte</code> array holding only the bytes read, or <code>null</code> at the end of the stream.
	@throws IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	byte[] read(int size) throws IOException;
	/**
	Reposition the stream to the mark previously obtained with the <code>mark(int)</code> method.
	@throws IOException if the stream cannot be reset, or a remote communications error occurs.
	*/
	void reset() throws IOException;
	/**
	Skip a <code>long</code> number of bytes in the underlying stream.
	@param n long number of bytes to skip.
	@return long number of bytes actually skipped.
	@throws IOException if an I/O error occurs, or a remote communications error occurs.
	*/
	long skip(long n) throws IOException;
}
