/*
 * Runs the TwitterLine2 sketch end to end against a local search server filled with 150 generated
 * tweets, posting mouse and key events and checking the sketch's fields or pixels. All tests share
 * one sketch and one server. They run in name order, and each starts from the state the one before
 * left. The last test stops the server.
 */
import static org.junit.Assert.*;
import static processing.event.KeyEvent.*;

import java.io.*;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;
import processing.event.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TwitterLine2Test {
	/**
	 * Bounds the whole class, since every wait below loops until a frame count or pixel changes.
	 */
	@ClassRule public static Timeout timeout = Timeout.seconds(120);
	static TwitterLine2 s = new TwitterLine2();
	static com.sun.net.httpserver.HttpServer server;

	@BeforeClass public static void start() throws Exception {
		String rt = "Every message is a dot on a timeline, placed by its time", tweets = "";
		for (int i = 0; i < 150; i++)
			tweets += String.format("Thu, 10 Dec 2009 %d:%02d:00 +0000\texampleuser\t%s\n", 23 - i / 60, 59 - i % 60, i == 0 ? "RT " + rt : i == 1 ? rt : "Coffee " + i);
		server = TwitterSearch.start(0, "" + Files.write(Files.createTempFile("tweets", ""), tweets.getBytes()));
		System.setProperty("twitter4j.http.proxyHost", "localhost");
		System.setProperty("twitter4j.http.proxyPort", "" + server.getAddress().getPort());
		// No retries, so the final test's failed search returns at once.
		System.setProperty("twitter4j.http.retryCount", "0");
		PApplet.runSketch(new String[] { "TwitterLine2" }, s);
		while (s.frameCount < 3) Thread.sleep(10);
	}

	/**
	 * Three frames give the sketch time to handle the event and draw the result.
	 */
	static void post(Event e) throws Exception {
		int frame = s.frameCount;
		s.postEvent(e);
		while (s.frameCount < frame + 3) Thread.sleep(10);
	}

	static void key(int action, String keys) throws Exception {
		for (char k : keys.toCharArray()) post(new KeyEvent(null, 0, action, 0, k, 0));
	}

	@Test public void a_firstSearchIsPlotted() {
		assertEquals(100, s.persons.size());
		for (int i = 2; i < 100; i++) {
			assertEquals("Coffee " + i, s.msgs.get(i));
			assertTrue(s.times[i] >= s.mintime && s.times[i] <= s.maxtime);
		}
		// The two copies of one text score each other above the threshold, while unrelated
		// messages score zero.
		assertTrue(s.score[0][1] > s.showThreshold);
		assertEquals(s.score[0][1], s.score[1][0], 0);
		assertEquals(0, s.score[1][2], 0);
	}

	@Test public void b_hoverHighlightsTheMessageUnderTheMouse() throws Exception {
		post(new MouseEvent(null, 0, MouseEvent.MOVE, 0, 300, 100, 0, 0));
		// This is the row under y = 100 with rows spread over the height, followed by the x of
		// that message's time.
		int n = s.persons.size() * 100 / s.height, c = 0;
		int x = (int) (s.width * (s.times[n] - s.mintime) / (s.maxtime - s.mintime));
		for (int i = 0; i < 50 && (c = s.get(x, 100)) != 0xFF64A8D1; i++) Thread.sleep(20);
		assertEquals(0xFF64A8D1, c);
	}

	@Test public void c_plusAndMinusChangeThePages() throws Exception {
		key(PRESS, "+");
		assertEquals(150, s.persons.size());
		// Starting from two pages, the second minus is held at one page.
		key(PRESS, "--");
		assertEquals(1, s.pageLimit);
		assertEquals(100, s.persons.size());
	}

	@Test public void d_slashAndStarChangeTheThreshold() throws Exception {
		key(PRESS, "*");
		assertEquals(41, s.showThreshold);
		for (int i = 0; i < 41; i++) key(PRESS, "/");
		assertEquals(1, s.showThreshold);
	}

	@Test public void e_searchBoxSearchesTheTypedText() throws Exception {
		post(new MouseEvent(null, 0, MouseEvent.PRESS, 0, 20, 10, PApplet.LEFT, 1));
		// Eleven backspaces clear the default text, and the newline is Enter, which starts the
		// search.
		key(TYPE, "\b\b\b\b\b\b\b\b\b\b\bcoffee 149\n");
		assertEquals("coffee 149", s.searchString);
		assertEquals("[Coffee 149]", s.msgs.toString());
	}

	@Test public void f_unreachableServerLeavesAnEmptyPlot() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed));
		server.stop(0);
		key(PRESS, "+");
		System.setOut(out);
		assertTrue(printed.toString().contains("Couldn't connect"));
		assertEquals(0, s.persons.size());
	}
}
