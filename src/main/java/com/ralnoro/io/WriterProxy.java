/*
 * Gives code a plain Writer whose every call is forwarded unchanged to a RemoteWriterInterface, so
 * text written here lands in the Writer wrapped on the exporting side. The Writer-taking
 * constructors first export a new RemoteWriter around the local Writer and then delegate to the
 * interface constructor.
 */
package com.ralnoro.io;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
A <code>java.io.Writer</code> proxy that forwards its calls to a <code>com.ralnoro.io.RemoteWriterInterface</code>.
*/
public class WriterProxy extends Writer implements Serializable {
	static final long serialVersionUID = 3046303106738714603L;

	/**
	 * Set once by the last constructor; every write, flush and close goes to it.
	 */
	private RemoteWriterInterface rout;

	public WriterProxy(Writer out) throws java.rmi.RemoteException {
		this(new RemoteWriter(out));
	}
	public WriterProxy(Writer out,int port,RMIClientSocketFactory csf,RMIServerSocketFactory ssf) throws java.rmi.RemoteException {
		this(new RemoteWriter(out,port,csf,ssf));
	}
	public WriterProxy(RemoteWriterInterface rout) {
		this.rout = rout;
	}
	public void write(int b) throws IOException {
		rout.write(b);
	}
	public void write(char c[]) throws IOException {
		rout.write(c);
	}
	public void write(char c[],int off,int len) throws IOException {
		rout.write(c,off,len);
	}
	public void write(String s) throws IOException {
		rout.write(s);
	}
	public void write(String s,int off,int len) throws IOException {
		rout.write(s,off,len);
	}
	public void flush() throws IOException {
		rout.flush();
	}
	public void close() throws IOException {
		rout.close();
	}
}
