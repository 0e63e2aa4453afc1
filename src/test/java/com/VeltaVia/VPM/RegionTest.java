package com.VeltaVia.VPM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegionTest extends Host {

	@Test
	public void downloadsTheMissingPicturesOfARegionThenOpensItsMenu() throws Exception {
		// The data server's stand-in: the files of stubs/dataserver on this machine.
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		// A fixed port; if it is already in use, create throws and the test fails.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
		server.createContext("/", exchange -> {
			// Each path is recorded before its file is read, so every request is counted.
			asked.add(exchange.getRequestURI().getPath());
			byte[] file = Files.readAllBytes(Paths.get("stubs/dataserver" + exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, file.length);
			exchange.getResponseBody().write(file);
			exchange.close();
		});
		server.start();
		try {
			StorageManager storage = new StorageManager(app());
			// Saved under the doubled-extension name that Region's fetchMissing looks for, so this
			// picture is skipped.
			storage.saveImageToInternalStorage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
					"BRpeleedso01.jpg.jpg");
			Region region = start(Region.class);
			click(region, R.id.button_region_sa);
			// The download runs on its own thread; await polls up to 400 × 50 ms, idling the main
			// looper so that runOnUiThread work can run.
			await(() -> shadowOf(region).peekNextStartedActivity() != null);
			Intent menu = opened(region, GameMenu.class);
			assertEquals("SA", menu.getStringExtra("Region_Abb"));
			// One request for each SA picture except the one stored beforehand.
			assertEquals(23, asked.size());
			// Requests use the plain picture name without the added ".jpg".
			assertFalse(asked.contains("/SA/BRpeleedso01.jpg"));
			DataBaseHelper db = new DataBaseHelper(app());
			for (String picture : db.getRegionFaces("SA"))
				assertTrue(storage.isImagePresent(picture + ".jpg"));
			db.close();

			// A level of SA shows them.
			Game game = level(start(menu, GameMenu.class), 1);
			for (int column = 1; column <= 3; column++)
				assertEquals(4, GameTest.faces(game, column).getCount());
			assertNotNull(((ImageView) game.findViewById(R.id.imageView_url_image)).getDrawable());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void failedDownloadShowsAMessageAndStays() throws Exception {
		Region region = start(Region.class);
		click(region, R.id.button_region_eu);
		// No server is started here, so the fetch is expected to fail; the test waits for the
		// toast.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
		// A failed download starts no screen.
		assertNull(next(region));
	}
}
