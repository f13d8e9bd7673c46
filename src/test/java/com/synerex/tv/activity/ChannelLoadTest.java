/*
 * Covers where MainActivity gets its channel list at start: a fresh download saved to local files,
 * the mirror when the portal is down, the bundled list when both servers are down, and a corrupt
 * local file. startAppWith sets the stub's two down flags before the base class starts the app.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Constants;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalStub;

public class ChannelLoadTest extends AppTestBase {

	@Test
	public void firstRunDownloadsBothFilesAndShowsTheFirstChannel() throws Exception {
		MainActivity main = startApp();
		// The saved channel file must match the stub's data file byte for byte.
		assertEquals(new String(Files.readAllBytes(Paths.get(PortalStub.DATA_DIR, "channels.dat"))),
				new String(Files.readAllBytes(Paths.get(Constants.PATH_CHANNEL_FILE_LOCAL))));
		assertTrue(new File(Constants.PATH_CATEGORY_LOCAL).exists());
		assertEquals("Perviy", main.symbolChannel.getText().toString());
		// The twelve channels are the seven TV and five radio channels that ChannelListTest lists.
		assertEquals(12, main.listChannel.size());
		// Icons arrive after start, so the test waits for perviy.png instead of checking right
		// away.
		waitFor(() -> new File(Constants.PATH_CHANNEL_ICON_LOCAL + "perviy.png").exists());
	}

	@Test
	public void thePortalDownTheMirrorServesTheList() throws Exception {
		MainActivity main = startAppWith(true, false);
		assertTrue(PortalStub.requests.toString().contains("tvmirror.example/tv/viettv/get_channels.php"));
		assertEquals("Perviy", main.symbolChannel.getText().toString());
	}

	@Test
	public void bothDownTheBundledListIsShownWithTheOldChannelNotice() throws Exception {
		MainActivity main = startAppWith(true, true);
		assertEquals(main.getString(com.synerex.russiatv.R.string.old_channel),
				message(ShadowAlertDialog.getLatestAlertDialog()));
		// The bundled list has six channels, with type 1 first and type 2 last.
		assertEquals(6, main.listChannel.size());
		assertEquals("Кино Хиты", main.listChannel.get(2).getSymbol());
		assertEquals(1, main.listChannel.get(0).getTypeChannel());
		assertEquals(2, main.listChannel.get(5).getTypeChannel());
		assertEquals(main.listChannel.get(0).getSymbol(), main.symbolChannel.getText().toString());
	}

	@Test
	public void anUnreadableChannelFileIsDeletedWithTheErrorDialog() throws Exception {
		PortalStub.listVersion = -1;
		File folder = new File(Environment.getExternalStorageDirectory(), "data/com.synerex.russiatv");
		folder.mkdirs();
		// A valid category file sits beside a channel file holding one non-channel line; the start
		// must delete the channel file and show the update error.
		Files.copy(Paths.get(PortalStub.DATA_DIR, "category.dat"), new File(folder, "Category.dat").toPath());
		FileWriter writer = new FileWriter(new File(folder, "Channels.dat"));
		writer.write("not a channel\n");
		writer.close();
		MainActivity main = startApp();
		assertFalse(new File(folder, "Channels.dat").exists());
		assertEquals(main.getString(com.synerex.russiatv.R.string.error_update_channel),
				message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	private MainActivity startAppWith(boolean portalDown, boolean mirrorDown) throws Exception {
		PortalStub.portalDown = portalDown;
		PortalStub.mirrorDown = mirrorDown;
		return startApp();
	}
}
