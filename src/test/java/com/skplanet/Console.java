package com.skplanet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Runs a program's main with the given standard input and returns what it printed. */
public class Console {

	public interface Main {
		void run() throws Throwable;
	}

	/**
	 * Swaps System.in and System.out for the whole JVM, so nothing else may read or print while
	 * main runs; finally restores both even when main throws.
	 */
	public static String run(String stdin, Main main) throws Throwable {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
			// Autoflush is on so every println reaches buf before it is read.
			System.setOut(new PrintStream(buf, true, "UTF-8"));
			main.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	/** Runs a program's main in its own JVM, started in the given working directory; returns its output. */
	public static String java(File dir, String... mainAndArgs) throws Exception {
		// Four fixed slots (java, encoding flag, "-cp", class path); the main class and its args
		// start at index 4.
		String[] cmd = new String[mainAndArgs.length + 4];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-Dfile.encoding=UTF-8";
		cmd[2] = "-cp";
		// Resolved against this JVM's working directory, so the child still finds the classes
		// after it starts in dir.
		cmd[3] = new File("target/classes").getAbsolutePath();
		System.arraycopy(mainAndArgs, 0, cmd, 4, mainAndArgs.length);
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// Output is drained before waitFor, so a child that fills the pipe cannot block; stderr is
		// merged into the same stream.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/** Writes text as UTF-8 to dir/name, making its folders. */
	public static File write(File dir, String name, String text) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
