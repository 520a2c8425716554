/*
 * The library's example: one VM serves the files of a folder and its standard output over RMI,
 * another reads those files and writes to that output through the library's classes.
 *   java -cp target/classes example/RemoteFiles.java serve DIR
 *   java -cp target/classes example/RemoteFiles.java bytes NAME | text NAME | say TEXT
 * The registry port is 1099 unless -Dport=N is given, on both sides alike.
 */
import com.ralnoro.io.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class RemoteFiles extends UnicastRemoteObject implements InputStreamProviderInterface, ReaderProviderInterface {
	private final File dir;

	RemoteFiles(File dir) throws RemoteException {
		this.dir = dir;
	}
	/** A FileInputStream can't travel by value, so the caller falls back to getRemoteInputStream. */
	public InputStream getInputStream(Object name) throws IOException {
		return new FileInputStream(new File(dir,(String) name));
	}
	public RemoteInputStreamInterface getRemoteInputStream(Object name) throws IOException {
		return new RemoteInputStream(getInputStream(name));
	}
	public Reader getReader(Object name) throws IOException {
		return new ReaderAdapter(fileReader(name));
	}
	public RemoteReaderInterface getRemoteReader(Object name) throws IOException {
		return new RemoteReader(fileReader(name));
	}
	private Reader fileReader(Object name) throws IOException {
		return new FileReader(new File(dir,(String) name),StandardCharsets.UTF_8);
	}

	public static void main(String args[]) throws Exception {
		System.setProperty("java.rmi.server.hostname","localhost");
		int port = Integer.getInteger("port",Registry.REGISTRY_PORT);
		String command = args.length == 2 ? args[0] : "";
		if (command.equals("serve")) {
			Registry registry = LocateRegistry.createRegistry(port);
			registry.bind("files",new RemoteFiles(new File(args[1])));
			registry.bind("console",new RemoteWriter(new OutputStreamWriter(System.out,StandardCharsets.UTF_8)));
			System.out.println("Serving " + args[1] + " as 'files' and this output as 'console' on localhost:" + port + "; stop with Ctrl-C");
			return;
		}
		Registry registry = LocateRegistry.getRegistry("localhost",port);
		if (command.equals("bytes")) {
			InputStream in = RemoteInputStream.getInputStream((InputStreamProviderInterface) registry.lookup("files"),args[1]);
			byte b[] = new byte[8192];
			for (int n; (n = in.read(b)) >= 0; )
				System.out.write(b,0,n);
			System.out.flush();
			in.close();
		} else if (command.equals("text")) {
			Reader in = RemoteReader.getReader((ReaderProviderInterface) registry.lookup("files"),args[1]);
			Writer out = new OutputStreamWriter(System.out,StandardCharsets.UTF_8);
			char c[] = new char[8192];
			for (int n; (n = in.read(c)) >= 0; )
				out.write(c,0,n);
			out.flush();
			in.close();
		} else if (command.equals("say")) {
			Writer out = new WriterProxy((RemoteWriterInterface) registry.lookup("console"));
			out.write(args[1] + "\n");
			out.flush();
		} else {
			System.err.println("usage: RemoteFiles serve DIR | bytes NAME | text NAME | say TEXT   (-Dport=N, default 1099)");
			System.exit(2);
		}
	}
}
