package com.ralnoro.io;

import java.io.IOException;
import java.io.Reader;
import java.rmi.Remote;

/**
A remote source of readers, implemented by the library's caller and used through <code>RemoteReader.getReader(ReaderProviderInterface,Object)</code>.
*/
public interface ReaderProviderInterface extends Remote {
	/**
	Obtain a <code>Reader</code> passed by value, such as a <code>ReaderAdapter</code>.
	@param arg names the reader to open.
	@return the reader named by <code>arg</code>.
	@exception IOException if the reader cannot be opened, or a remote communications error occurs.
	*/
	Reader getReader(Object arg) throws IOException;
	/**
	Obtain the remote interface of the reader named by <code>arg</code>, for a reader that cannot be passed by value.
	@param arg names the reader to open.
	@return the remote reader named by <code>arg</code>.
	@exception IOException if the reader cannot be opened, or a remote communications error occurs.
	*/
	RemoteReaderInterface getRemoteReader(Object arg) throws IOException;
}
