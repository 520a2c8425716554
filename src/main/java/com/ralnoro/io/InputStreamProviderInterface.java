package com.ralnoro.io;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.Remote;

/**
A remote source of input streams, implemented by the library's caller and used through <code>RemoteInputStream.getInputStream(InputStreamProviderInterface,Object)</code>.
*/
public interface InputStreamProviderInterface extends Remote {
	/**
	Obtain an <code>InputStream</code> passed by value, such as an <code>InputStreamAdapter</code>.
	@param arg names the stream to open.
	@return the stream named by <code>arg</code>.
	@throws IOException if the stream cannot be opened, or a remote communications error occurs.
	*/
	InputStream getInputStream(Object arg) throws IOException;
	/**
	Obtain the remote interface of the stream named by <code>arg</code>, for a stream that cannot be passed by value.
	@param arg names the stream to open.
	@return the remote stream named by <code>arg</code>.
	@throws IOException if the stream cannot be opened, or a remote communications error occurs.
	*/
	RemoteInputStreamInterface getRemoteInputStream(Object arg) throws IOException;
}
