package com.ralnoro.io;

import java.io.IOException;
import java.rmi.Remote;

/**
The remote methods of a <code>java.io.Writer</code>, implemented by <code>com.ralnoro.io.RemoteWriter</code> and used locally through <code>com.ralnoro.io.WriterProxy</code>. Each method throws <code>IOException</code> if an I/O error or a remote communications error occurs.
*/
public interface RemoteWriterInterface extends Remote {
	/**
	Writes a single char.
	@param b int holding the char to write in its low 16 bits.
	*/
	void write(int b) throws IOException;
	/**
	Writes an array of chars.
	@param c chars to write.
	*/
	void write(char c[]) throws IOException;
	/**
	Writes a portion of an array of chars.
	@param c chars to write.
	@param off offset from which to start writing chars.
	@param len number of chars to write.
	*/
	void write(char c[],int off,int len) throws IOException;
	/**
	Writes a string.
	@param s <code>String</code> to write.
	*/
	void write(String s) throws IOException;
	/**
	Writes a portion of a string.
	@param s <code>String</code> to write.
	@param off offset from which to start writing chars.
	@param len number of chars to write.
	*/
	void write(String s,int off,int len) throws IOException;
	/**
	Flushes the stream.
	*/
	void flush() throws IOException;
	/**
	Closes the stream.
	*/
	void close() throws IOException;
}
