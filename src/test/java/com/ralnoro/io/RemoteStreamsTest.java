/*
 * Tests the package's remote streams by passing adapters and providers through RMI marshalling and
 * stubs on loopback, then checking reads, writes, marks, skips and closes against known text. The
 * travel method copies an object the way RMI would, so the copy talks over the transport to the
 * original left behind. Provider plays a caller's provider, returning adapters or plain streams to
 * exercise the remote fallback, and keeps the last remote object it made so a test can unexport
 * it. LoopbackFactory records ports in static sets shared by all its instances, which the port
 * test inspects.
 */
package com.ralnoro.io;

import static org.junit.Assert.*;

import com.ralnoro.util.UncheckedException;

import java.io.*;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.*;
import java.text.MessageFormat;
import java.util.*;

import org.junit.Test;

/**
 * Every call crosses a real RMI transport on loopback: adapters are serialized as RMI marshals
 * them, and providers are called through their stubs.
 */
public class RemoteStreamsTest {
	/** Serializes obj with exported remote objects replaced by their stubs, as RMI does, and reads it back. */
	@SuppressWarnings("unchecked")
	static <T> T travel(T obj) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The instance initializer turns replacement on; without it replaceObject is never called
		// and exported objects would be serialized as plain objects.
		ObjectOutputStream out = new ObjectOutputStream(bytes) {
			{ enableReplaceObject(true); }
			protected Object replaceObject(Object o) throws IOException {
				// RemoteObject.toStub throws NoSuchObjectException for an object that is not
				// exported, so only exported servers reach this path.
				return o instanceof RemoteServer ? RemoteObject.toStub((Remote) o) : o;
			}
		};
		out.writeObject(obj);
		out.close();
		// The copy read back is a separate object whose stubs connect over loopback to the
		// exported originals still held in this VM.
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/** A caller's provider; byValue chooses an adapter, or a stream that can't be marshalled. */
	static class Provider extends UnicastRemoteObject implements InputStreamProviderInterface, ReaderProviderInterface {
		final boolean byValue;
		/**
		 * Overwritten by each getRemoteInputStream or getRemoteReader call, so it holds only the
		 * latest remote stream.
		 */
		Remote last;

		Provider(boolean byValue) throws RemoteException {
			this.byValue = byValue;
		}
		public InputStream getInputStream(Object arg) throws IOException {
			InputStream is = new ByteArrayInputStream(((String) arg).getBytes("UTF-8"));
			// When byValue is false a bare ByteArrayInputStream is returned; the fallback tests
			// expect getInputStream to still yield a working stream through getRemoteInputStream.
			return byValue ? new InputStreamAdapter(is) : is;
		}
		public RemoteInputStreamInterface getRemoteInputStream(Object arg) throws IOException {
			RemoteInputStream rin = new RemoteInputStream(new ByteArrayInputStream(((String) arg).getBytes("UTF-8")));
			last = rin;
			return rin;
		}
		public Reader getReader(Object arg) throws IOException {
			return byValue ? new ReaderAdapter(new StringReader((String) arg)) : new StringReader((String) arg);
		}
		public RemoteReaderInterface getRemoteReader(Object arg) throws IOException {
			RemoteReader rr = new RemoteReader(new StringReader((String) arg));
			last = rr;
			return rr;
		}
	}

	/** Binds to loopback and records the ports it serves and connects to. */
	static class LoopbackFactory implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable {
		/**
		 * Static, so ports accumulate across every instance and test in a run; synchronized
		 * because the factory methods may run on RMI's own threads.
		 */
		static final Set<Integer> served = Collections.synchronizedSet(new HashSet<Integer>());
		static final Set<Integer> connected = Collections.synchronizedSet(new HashSet<Integer>());

		public ServerSocket createServerSocket(int port) throws IOException {
			served.add(port);
			return new ServerSocket(port,50,InetAddress.getLoopbackAddress());
		}
		public Socket createSocket(String host,int port) throws IOException {
			connected.add(port);
			return new Socket(InetAddress.getLoopbackAddress(),port);
		}
	}

	@Test
	public void readsInputStreamOfAnotherVm() throws Exception {
		InputStream in = travel(new InputStreamAdapter(new BufferedInputStream(new ByteArrayInputStream("abcdefghij".getBytes("UTF-8")))));
		// BufferedInputStream supports marks, so the remote side reports true.
		assertTrue(in.markSupported());
		assertEquals(10,in.available());
		assertEquals('a',in.read());
		// Trace: after 'a' the position is 1; reading 3 gives "bcd", reset returns to 1, so the
		// next 2 bytes land at b[4..5] as "bc", skip passes "de" and 5 bytes remain, "fghij".
		in.mark(100);
		byte b[] = new byte[8];
		assertEquals(3,in.read(b,0,3));
		in.reset();
		assertEquals(2,in.read(b,4,2));
		assertEquals("bc",new String(b,4,2,"UTF-8"));
		assertEquals(2,in.skip(2));
		assertEquals(5,in.read(b));
		assertEquals("fghij",new String(b,0,5,"UTF-8"));
		// The remote read(int) returns null at the end; each local read form is expected to report
		// -1 instead.
		assertEquals(-1,in.read());
		assertEquals(-1,in.read(b));
		assertEquals(-1,in.read(b,0,1));
		in.close();
		// BufferedInputStream.available throws IOException once closed, proving close reached the
		// producing side.
		try {
			in.available();
			fail("the remote stream was not closed");
		} catch (IOException expected) {
		}
	}

	@Test
	public void readsReaderOfAnotherVm() throws Exception {
		Reader in = travel(new ReaderAdapter(new BufferedReader(new StringReader("abcdefghij"))));
		assertTrue(in.markSupported());
		// BufferedReader over a StringReader is ready at once.
		assertTrue(in.ready());
		assertEquals('a',in.read());
		in.mark(100);
		char c[] = new char[8];
		assertEquals(3,in.read(c,0,3));
		in.reset();
		assertEquals(2,in.read(c,4,2));
		assertEquals("bc",new String(c,4,2));
		assertEquals(2,in.skip(2));
		assertEquals(5,in.read(c));
		assertEquals("fghij",new String(c,0,5));
		assertEquals(-1,in.read());
		assertEquals(-1,in.read(c));
		assertEquals(-1,in.read(c,0,1));
		in.close();
		try {
			in.ready();
			fail("the remote reader was not closed");
		} catch (IOException expected) {
		}
	}

	@Test
	public void writesWriterOfAnotherVm() throws Exception {
		StringWriter sw = new StringWriter();
		Writer out = travel(new WriterProxy(new BufferedWriter(sw)));
		out.write('a');
		out.write("bc".toCharArray());
		out.write("xdefx".toCharArray(),1,3);
		out.write("gh");
		out.write("xijx",1,2);
		// BufferedWriter holds the chars until flush, showing that writes are forwarded without
		// flushing.
		assertEquals("",sw.toString());
		out.flush();
		// Trace: 'a', "bc", "def" from offset 1 length 3, "gh", and "ij" from offset 1 length 2
		// join to "abcdefghij".
		assertEquals("abcdefghij",sw.toString());
		out.close();
		try {
			out.write("k");
			fail("the remote writer was not closed");
		} catch (IOException expected) {
		}
	}

	@Test
	public void getsInputStreamFromProviderByValueOrThroughRemoteFallback() throws Exception {
		for (boolean byValue : new boolean[] {true,false}) {
			// Calling through the stub makes the provider's result pass through marshalling, which
			// is what tells the two paths apart.
			InputStream in = RemoteInputStream.getInputStream((InputStreamProviderInterface) RemoteObject.toStub(new Provider(byValue)),"hello");
			assertEquals(byValue,in instanceof InputStreamAdapter);
			byte b[] = new byte[8];
			assertEquals('h',in.read());
			// Only 4 bytes remain after 'h', so the 6 asked for come back as 4, placed from offset
			// 2.
			assertEquals(4,in.read(b,2,6));
			assertEquals("ello",new String(b,2,4,"UTF-8"));
			assertEquals(-1,in.read(b));
		}
	}

	@Test
	public void getsReaderFromProviderByValueOrThroughRemoteFallback() throws Exception {
		for (boolean byValue : new boolean[] {true,false}) {
			Reader in = RemoteReader.getReader((ReaderProviderInterface) RemoteObject.toStub(new Provider(byValue)),"hello");
			assertEquals(byValue,in instanceof ReaderAdapter);
			char c[] = new char[8];
			assertEquals('h',in.read());
			assertEquals(4,in.read(c,2,6));
			assertEquals("ello",new String(c,2,4));
			assertEquals(-1,in.read(c));
		}
	}

	@Test
	public void servesOnChosenPortsWithChosenSocketFactories() throws Exception {
		int ports[] = new int[3];
		for (int i=0;i<ports.length;i++) {
			// Binding port 0 lets the system choose a free port, which is read and released for
			// the adapters to use.
			ServerSocket s = new ServerSocket(0,50,InetAddress.getLoopbackAddress());
			ports[i] = s.getLocalPort();
			s.close();
		}
		LoopbackFactory f = new LoopbackFactory();
		StringWriter sw = new StringWriter();
		// Each object is exported on its chosen port with f serving and connecting; the final loop
		// checks both sets for every port.
		InputStream in = travel(new InputStreamAdapter(new ByteArrayInputStream(new byte[] {7}),ports[0],f,f));
		Reader r = travel(new ReaderAdapter(new StringReader("r"),ports[1],f,f));
		Writer w = travel(new WriterProxy(sw,ports[2],f,f));
		assertEquals(7,in.read());
		assertEquals('r',r.read());
		w.write("w");
		// StringWriter has no buffer, so no flush is needed to see the text.
		assertEquals("w",sw.toString());
		for (int port : ports) {
			assertTrue(LoopbackFactory.served.contains(port));
			assertTrue(LoopbackFactory.connected.contains(port));
		}
	}

	@Test
	public void negativeLengthIsRefusedWithTheBundleText() throws Exception {
		Reader in = travel(new ReaderAdapter(new StringReader("abc")));
		try {
			in.read(new char[4],0,-3);
			fail("a negative length was accepted");
		} catch (IllegalArgumentException e) {
			// The expected text is the bundle pattern with "-3" in place of {0}.
			assertEquals(MessageFormat.format(RB.getResources().getString("RR.negArg.ex.fmt.txt"),"-3"),e.getMessage());
		}
	}

	@Test
	public void markSupportedOverFailedConnectionIsWrappedUnchecked() throws Exception {
		RemoteReader rr = new RemoteReader(new StringReader("abc"));
		Provider p = new Provider(false);
		Reader readers[] = {
			new ReaderAdapter((RemoteReaderInterface) RemoteObject.toStub(rr)),
			RemoteReader.getReader((ReaderProviderInterface) RemoteObject.toStub(p),"abc")};
		// Forced unexport cuts off the stubs made earlier; p.last is the RemoteReader that the
		// fallback reader uses because the provider is not byValue.
		UnicastRemoteObject.unexportObject(rr,true);
		UnicastRemoteObject.unexportObject(p.last,true);
		for (Reader r : readers) {
			try {
				// Reader.markSupported declares no exception, so the RemoteException is expected
				// wrapped in UncheckedException with the bundle text.
				r.markSupported();
				fail("a failed connection went unnoticed");
			} catch (UncheckedException e) {
				assertEquals(RB.getResources().getString("RCOM.wrapCheck.ex.txt"),e.getMessage());
				assertTrue(e.getCause() instanceof RemoteException);
			}
		}
		RemoteInputStream rin = new RemoteInputStream(new ByteArrayInputStream(new byte[1]));
		InputStream streams[] = {
			new InputStreamAdapter((RemoteInputStreamInterface) RemoteObject.toStub(rin)),
			RemoteInputStream.getInputStream((InputStreamProviderInterface) RemoteObject.toStub(p),"abc")};
		UnicastRemoteObject.unexportObject(rin,true);
		// p.last now holds the RemoteInputStream made by the second fallback call.
		UnicastRemoteObject.unexportObject(p.last,true);
		for (InputStream s : streams) {
			try {
				s.markSupported();
				fail("a failed connection went unnoticed");
			} catch (UndeclaredThrowableException e) {
				assertTrue(e.getCause() instanceof RemoteException);
			}
		}
	}
}
