/*
 * Exports a local Writer over RMI: constructing a RemoteWriter exports it through
 * UnicastRemoteObject, and each remote write, flush or close call runs directly on the wrapped
 * Writer in this VM.
 */
package com.ralnoro.io;

import java.io.IOException;
import java.io.Writer;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
A <code>com.ralnoro.io.RemoteWriterInterface</code> that makes the methods of a <code>java.io.Writer</code> available remotely.
*/
public class RemoteWriter extends UnicastRemoteObject implements RemoteWriterInterface {
	private Writer out;

	/**
	 * The implicit superclass constructor exports this object on an anonymous port with the
	 * default socket factories.
	 */
	public RemoteWriter(Writer out) throws java.rmi.RemoteException {
		this.out = out;
	}
	/**
	 * Exports on the given port, zero meaning any, using the given socket factories.
	 */
	public RemoteWriter(Writer out,int port,RMIClientSocketFactory csf,RMIServerSocketFactory ssf) throws java.rmi.RemoteException {
		super(port,csf,ssf);
		this.out = out;
	}
	public void write(int b) throws IOException {
		out.write(b);
	}
	public void write(char c[]) throws IOException {
		out.write(c);
	}
	public void write(char c[],int off,int len) throws IOException {
		out.write(c,off,len);
	}
	public void write(String s) throws IOException {
		out.write(s);
	}
	public void write(String s,int off,int len) throws IOException {
		out.write(s,off,len);
	}
	public void flush() throws IOException {
		out.flush();
	}
	public void close() throws IOException {
		out.close();
	}
}
