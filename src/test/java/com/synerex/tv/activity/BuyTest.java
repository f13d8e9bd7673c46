/*
 * Drives the Pro purchase flows of MainActivity: the buy page under More, its three payment
 * options, the playback reminder, the free upgrade for a zero price, the redeem code dialog, and
 * the handling of card and redeem answers. Most tests reach the page through buyPage, which also
 * stores the started activity in the main field for later steps. The last test calls
 * onCompleteDataTask directly with hand-set results. Global.key_state records the outcome: it
 * stays 2 while unpaid and becomes 0 after an accepted payment.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.synerex.russiatv.R;
import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.Setting;
import com.telnerio.nganluong.ui.Popup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

public class BuyTest extends AppTestBase {

	MainActivity main;

	/** Starts the app as version_tv 0 and opens More, then its last row: the buy page's option list. */
	ListView buyPage(String row) throws Exception {
		main = startApp();
		// version_tv is set after start but before More opens, so the list built by the click has
		// the buy row at index 6; MoreMenuTest, which leaves it alone, finds only six rows.
		Global.version_tv = 0;
		main.moreBtn.performClick();
		ViewFlipper flipper = (ViewFlipper) main.layoutMenu.getChildAt(0);
		ListView list = (ListView) ((ViewGroup) flipper.getChildAt(0)).getChildAt(2);
		assertEquals(row, list.getAdapter().getItem(6));
		list.getAdapter().getView(6, null, list).performClick();
		idle();
		// A flipper with a single page means the row opened a dialog instead of pushing the option
		// page, as happens with a zero price.
		return flipper.getChildCount() == 1 ? null : (ListView) ((ViewGroup) flipper.getChildAt(1)).getChildAt(2);
	}

	@Test
	public void nganLuongCardAndPaypalFromTheBuyRowAllEndUnpaid() throws Exception {
		ListView options = buyPage("Buy the Pro version");
		// without the phone permission the checkout sends nothing to its https host
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// By index, the options are the checkout launched through Popup, the card form, and the
		// PayPal link.
		assertEquals(3, options.getAdapter().getCount());
		options.getAdapter().getView(0, null, options).performClick();
		// Choosing the third item of the option's dialog leads to the Popup checkout, started here
		// without a token.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		Intent checkout = shadowOf(main).getNextStartedActivity();
		assertEquals(Popup.class.getName(), checkout.getComponent().getClassName());
		assertNull(checkout.getStringExtra("token"));
		assertFalse(Robolectric.buildActivity(Popup.class, checkout).setup().get().isFinishing());

		options.getAdapter().getView(1, null, options).performClick();
		// The card form is child 1 of the flipper's third page; its child 1 holds the number field
		// at index 1 and the serial field at index 3, and its child 2 is the submit button.
		ViewGroup card = (ViewGroup) ((ViewGroup) ((ViewGroup) main.layoutMenu.getChildAt(0)).getChildAt(2)).getChildAt(1);
		((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(1)).setText("123456789012");
		((EditText) ((ViewGroup) card.getChildAt(1)).getChildAt(3)).setText("S1");
		card.getChildAt(2).performClick();
		idle();
		assertEquals(main.getString(R.string.error_not_enough_money), message(ShadowAlertDialog.getLatestAlertDialog()));

		options.getAdapter().getView(2, null, options).performClick();
		// The custom value joins the package, a literal null, the guid and a trailing bar.
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith(
				"http://tvportal.example/payment/paypal_buy_russiatvpro.php?custom=com.synerex.russiatv|null|" + Global.guid + "|"));
		// None of the three paths records a purchase: key state stays 2 and nothing is registered
		// with the portal.
		assertEquals(2, Global.key_state);
		assertTrue(PortalStub.registrations.isEmpty());
	}

	@Test
	public void twoMinutesOfPlayBringTheReminderWhoseUpgradeOpensMore() throws Exception {
		main = startApp();
		Global.version_tv = 0;
		Setting.automatiChooseOrigin = true;
		main.play_pause_port.getChildAt(0).performClick();
		idle();
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.upgrade_pro_version), message(reminder));
		reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The reminder's positive button opens popup 4, the same value the More button sets in
		// MoreMenuTest.
		assertEquals(4, main.currentPopupShow);
	}

	@Test
	public void aRemotePriceOfZeroTurnsTheBuyRowIntoTheFreeUpgrade() throws Exception {
		PortalStub.config.put("price", 0);
		assertNull(buyPage("Get the Pro version free"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.content_upgrade_fro), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, Global.key_state);
		// The free path registers with the portal, and that request ends in payment=free.
		assertTrue(PortalStub.registrations.get(0).endsWith("&payment=free"));
	}

	@Test
	public void theRedeemCodeDialogSendsTheCodeAndShowsNotFound() throws Exception {
		ListView options = buyPage("Buy the Pro version");
		// The buy page's three options do not include the redeem row, so the test builds a one-row
		// Adapter of type 10 to reach its click handler.
		MainActivity.Adapter redeem = main.new Adapter(main, 10,
				new ArrayList<String>(Arrays.asList(main.getString(R.string.use_redeem_code))));
		redeem.getView(0, null, options).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's four fields have ids 1001 to 1004 and its send button is 1005; the code
		// sent is the four texts joined in order, AB1001AB1002AB1003AB1004.
		for (int id = 1001; id <= 1004; id++)
			((EditText) dialog.findViewById(id)).setText("AB" + id);
		dialog.findViewById(1005).performClick();
		idle();
		assertEquals(main.getString(R.string.redeem_code_not_found), ShadowToast.getTextOfLatestToast());
		assertTrue(PortalStub.requests.toString().contains("check_redeem_code.php?code=AB1001AB1002AB1003AB1004&guid="));
		assertEquals(2, Global.key_state);
	}

	@Test
	public void cardAndRedeemAnswersMapToTheirMessagesAndOnlyZeroUpgrades() throws Exception {
		main = startApp();
		String[] card = {"1", "2", "3", "4"};
		int[] errors = {R.string.error_system, R.string.error_not_enough_money, R.string.error_pin_card,
				R.string.error_many_error_pin_card};
		// A task of type 5 carries a card check answer; type 6, used further down, carries a
		// redeem answer.
		DataAsyncTask task = new DataAsyncTask(main, main, 5);
		// Answers "1" to "4" map in order to the four messages in errors, each shown in a dialog.
		for (int i = 0; i < card.length; i++) {
			task.resultOfCommandCheckCard = card[i];
			main.onCompleteDataTask(task);
			assertEquals(main.getString(errors[i]), message(ShadowAlertDialog.getLatestAlertDialog()));
		}
		// A null answer counts as no connection and shows a toast, not a dialog.
		task.resultOfCommandCheckCard = null;
		main.onCompleteDataTask(task);
		assertEquals(main.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(2, Global.key_state);
		task.resultOfCommandCheckCard = "0";
		main.onCompleteDataTask(task);
		assertEquals(main.getString(R.string.thank_buy_product), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(0, Global.key_state);

		// Key state is set back to 2 so that the redeem answer "0" below has to upgrade on its
		// own.
		Global.key_state = 2;
		task = new DataAsyncTask(main, main, 6);
		task.resultOfCommandCheckRedeemCode = "1";
		main.onCompleteDataTask(task);
		assertEquals(main.getString(R.string.redeem_code_locked), ShadowToast.getTextOfLatestToast());
		task.resultOfCommandCheckRedeemCode = "-1";
		main.onCompleteDataTask(task);
		assertEquals(main.getString(R.string.redeem_code_not_found), ShadowToast.getTextOfLatestToast());
		assertEquals(2, Global.key_state);
		task.resultOfCommandCheckRedeemCode = "0";
		main.onCompleteDataTask(task);
		assertEquals(0, Global.key_state);
	}
}
