/*
 * Checks the screen size table in Utils, and that parseCertification refuses a key it cannot
 * verify against the stored public key.
 */
package com.synerex.tv.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.Base64;

import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void screenClassesMatchTheirSizes() {
		// Each row is a width and a height. getScreenNear maps the width back to the row index and
		// getScreenSize returns the pair, so 720 gives 2 and 2 gives 720 by 1280.
		int[][] sizes = {{480, 800}, {320, 480}, {720, 1280}, {240, 320}, {540, 960}, {600, 1024}};
		for (int screen = 0; screen < sizes.length; screen++) {
			assertEquals(screen, Utils.getScreenNear(sizes[screen][0]));
			assertArrayEquals(sizes[screen], Utils.getScreenSize(screen));
		}
	}

	@Test
	public void aKeyTheStoredPublicKeyDidNotSignIsRefused() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// Two RSA key pairs: the public half of stored is saved in shared preferences, while other
		// signs the guid.
		KeyPair stored = generator.generateKeyPair();
		KeyPair other = generator.generateKeyPair();
		Global.guid = "guid-1";
		// With no public key stored yet, the key is refused.
		assertFalse(Utils.parseCertification(context, "AAAA", "2"));

		DataHelper.setSharedPreferences(context, Constants.SHARE_PUBLIC_KEY,
				Base64.encodeToString(stored.getPublic().getEncoded(), Base64.NO_WRAP));
		// The key is a SHA256withRSA signature over the UTF-8 bytes of Global.guid made with the
		// other private key, so it does not verify against the stored key. A plain text string is
		// refused too.
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(other.getPrivate());
		signature.update("guid-1".getBytes("UTF-8"));
		String foreignKey = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		assertFalse(Utils.parseCertification(context, foreignKey, "2"));
		assertFalse(Utils.parseCertification(context, "not a key", "2"));
	}
}
