/*
 * Runs the command-line entry point of TingShuRESTUtil as a plain program and checks its printed
 * text. The test starts a local server from stubs/server/data on a free port and drives a topic
 * through rate, hot and lookup calls. It then checks the usage message once the server has
 * stopped.
 */
package com.valrelin.tingshu.app.REST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.Test;

import standin.StandInServer;

/** The command line, run as a plain JVM program against the stand-in server. */
public class TingShuRESTUtilMainTest {

	/**
	 * Swaps System.out for an in-memory buffer so everything main prints can be returned as one
	 * string. The finally block puts the real stream back even when main throws.
	 */
	private String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			TingShuRESTUtil.main(args);
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	public void printsWhatTheServerComputedOrItsUsage() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, which is closed again before the server
		// starts on it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		StandInServer server = StandInServer.start(port, new File("stubs/server/data"));
		try {
			String url = "http://127.0.0.1:" + port + "/rest";
			// 红楼梦 starts with a rate of 3 from 5 rates: a rate of 2 makes it (15 + 2) / 6 = 2
			String printed = run(url, "小说", "红楼梦");
			assertTrue(printed, printed.contains("submitRate: 小说 红楼梦:\nrate=2\n"));
			assertTrue(printed, printed.contains("increaseHot: 小说 红楼梦:\nhot=1\n"));
			assertTrue(printed, printed.contains("getHot: 小说 红楼梦:\nhot=1\ngetRate: 小说 红楼梦:\nrate=2\n"));
			assertTrue(printed, printed.endsWith("getAllTopics: \nDone.\n"));
			// A topic the server does not know makes the rate call print Failed.
			assertTrue(run(url, "小说", "没有这本书").contains("submitRate: 小说 没有这本书:\nFailed.\n"));
		} finally {
			server.stop();
		}
		// One argument is below the three that main needs, so it prints only the usage text and no
		// request is made.
		assertEquals("Param error.\n<url> <categoryTitle> <topicTitle>\n", run("only-one"));
	}
}
