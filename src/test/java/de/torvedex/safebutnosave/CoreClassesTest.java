/*
 * Plain JUnit tests, run without Android, of the site controller, the password generator and the
 * alphabet of signs, each checked through public methods and the package-visible counter and
 * siteList fields.
 */
package de.torvedex.safebutnosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoreClassesTest {

	@Test
	public void controllerAddsSitesWithCounterOne() {
		PasswordController controller = new PasswordController();
		controller.addEntry("example.com", "bob");
		controller.addEntry("example.org", "alice");
		Site first = controller.siteList.getSite(0);
		assertEquals("example.com", first.getAdress());
		assertEquals("bob", first.getUsername());
		// addEntry starts each site at counter 1, and counterIncremented then makes it 2.
		assertEquals(1, first.counter);
		assertEquals("example.org", controller.siteList.getSite(1).getAdress());
		assertEquals(1, controller.siteList.getSite(1).counter);
		controller.counterIncremented(first);
		assertEquals(2, first.counter);
		try {
			// With two entries only indexes 0 and 1 are valid, so index 2 must throw; reaching the
			// next line fails the test.
			controller.siteList.getSite(2);
			throw new AssertionError("getSite past the end must throw");
		} catch (IndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void generatorDependsOnEveryInput() {
		PasswortGenerator generator = new PasswortGenerator();
		String password = generator.encrypt("geheim123", "github.com", 1, 8);
		assertEquals(8, password.length());
		assertEquals(password, new PasswortGenerator().encrypt("geheim123", "github.com", 1, 8));
		assertNotEquals(password, generator.encrypt("geheim124", "github.com", 1, 8));
		assertNotEquals(password, generator.encrypt("geheim123", "gitlab.com", 1, 8));
		assertNotEquals(password, generator.encrypt("geheim123", "github.com", 2, 8));
		assertEquals(9, generator.encrypt("geheim123", "github.com", 1, 9).length());
		// Spaces in the master password are expected to make no difference to the result.
		assertEquals(generator.encrypt("meingeheimespasswort", "github.com", 1, 8),
				generator.encrypt("mein geheimes passwort", "github.com", 1, 8));
		assertTrue(generator.takeTime(20, 10, 12) >= 0);
	}

	@Test
	public void alphabetWrapsFindsAndAppends() {
		Alphabet alphabet = new Alphabet();
		alphabet.addSign('a');
		alphabet.addSign('b');
		// getSign wraps the index: with two signs, 5 mod 2 is 1, giving 'b'.
		assertEquals('b', alphabet.getSign(5));
		assertEquals(1, alphabet.getValueOf('b'));
		assertEquals(-1, alphabet.getValueOf('z'));
		Alphabet other = new Alphabet();
		other.addSign('c');
		other.addSign('d');
		// addAlphabet appends the other's signs after its own, giving abcd.
		alphabet.addAlphabet(other);
		assertEquals(4, alphabet.getLength());
		assertEquals("abcd", "" + alphabet.getSign(0) + alphabet.getSign(1) + alphabet.getSign(2) + alphabet.getSign(3));
		// mix may only reorder the signs, so the length stays 4 and 'd' is still found.
		alphabet.mix();
		assertEquals(4, alphabet.getLength());
		assertTrue(alphabet.getValueOf('d') >= 0);
	}
}
