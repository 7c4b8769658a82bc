/*
 * Derives a site password from a master word and a key. Both lose their spaces and are padded to
 * the requested length with alternately mirrored copies of the key. Each position then becomes the
 * alphabet sign for the summed values of word sign, key sign and level. Signs beyond the length
 * are folded back onto earlier positions, and the result is rotated right once per level. takeTime
 * times one such derivation.
 */
package de.torvedex.safebutnosave;

public class PasswortGenerator {
	public static String password = "";
	/**
	 * Filled by the constructor, and encrypt reads sign values and signs from it, so changing the
	 * addSign calls or their order can change the derived passwords.
	 */
	private Alphabet alphabet;
	
	public PasswortGenerator() {
		this.alphabet = new Alphabet();
        this.alphabet.addSign('L');
        this.alphabet.addSign('D');
        this.alphabet.addSign('-');
        this.alphabet.addSign('M');
        this.alphabet.addSign('B');
        this.alphabet.addSign('n');
        this.alphabet.addSign('V');
        this.alphabet.addSign('z');
        this.alphabet.addSign('N');
        this.alphabet.addSign('Z');
        this.alphabet.addSign('o');
        this.alphabet.addSign('J');
        this.alphabet.addSign('3');
        this.alphabet.addSign('I');
        this.alphabet.addSign('C');
        this.alphabet.addSign('u');
        this.alphabet.addSign('r');
        this.alphabet.addSign(')');
        this.alphabet.addSign('X');
        this.alphabet.addSign('k');
        this.alphabet.addSign('U');
        this.alphabet.addSign('=');
        this.alphabet.addSign('G');
        this.alphabet.addSign('y');
        this.alphabet.addSign('v');
        this.alphabet.addSign('F');
        this.alphabet.addSign('8');
        this.alphabet.addSign('.');
        this.alphabet.addSign(',');
        this.alphabet.addSign('a');
        this.alphabet.addSign('g');
        this.alphabet.addSign('(');
        this.alphabet.addSign('p');
        this.alphabet.addSign('w');
        this.alphabet.addSign('5');
        this.alphabet.addSign('/');
        this.alphabet.addSign('1');
        this.alphabet.addSign('+');
        this.alphabet.addSign('q');
        this.alphabet.addSign('h');
        this.alphabet.addSign('&');
        this.alphabet.addSign('!');
        this.alphabet.addSign('b');
        this.alphabet.addSign('Y');
        this.alphabet.addSign('%');
        this.alphabet.addSign('4');
        this.alphabet.addSign('O');
        this.alphabet.addSign('W');
        this.alphabet.addSign('T');
        this.alphabet.addSign('s');
        this.alphabet.addSign('A');
        this.alphabet.addSign('2');
        this.alphabet.addSign('?');
        this.alphabet.addSign('i');
        this.alphabet.addSign('m');
        this.alphabet.addSign('e');
        this.alphabet.addSign('f');
        this.alphabet.addSign('t');
        this.alphabet.addSign('9');
        this.alphabet.addSign('H');
        this.alphabet.addSign('7');
        this.alphabet.addSign('x');
        this.alphabet.addSign('K');
        this.alphabet.addSign('c');
        this.alphabet.addSign('6');
        this.alphabet.addSign('j');
        this.alphabet.addSign('E');
        this.alphabet.addSign('l');
        this.alphabet.addSign('S');
        this.alphabet.addSign('Q');
        this.alphabet.addSign('R');
        this.alphabet.addSign('P');
        this.alphabet.addSign('d');
        
	}
	
	/**
	 * Returns str reversed, e.g. "abc" becomes "cba".
	 */
	private String mirrorString(String str) {
		char[] start = str.toCharArray();
		char[] end = new char[str.length()];
		
		for (int i = 0; i != str.length(); i++) {
			end[i] = start[start.length-i-1];
		}
		return new String(end);
	}
	
	// hängt den Füller abwechselnd gespiegelt an, bis die Länge erreicht ist
	private String fill(String word, String pw, int length) {
		String result = word;
		// A word that is already at least length long is returned unchanged, not cut. Example:
		// word "ab", filler "xyz", length 7 leaves 5 missing, more than 3, so "zyx" is appended,
		// giving "abzyx". Now 2 are missing, so "zy" from the current filler finishes it as
		// "abzyxzy".
		if (word.length() < length) {
			while (result.length() < length) {
				if (length - result.length() <= pw.length()) {
					word = result+pw.substring(0, length - result.length());
					return word;
				}
				pw = mirrorString(pw);
				result = result+pw;
			}
			word = word.substring(0, length);
			return word;
		}
		return word;
	}
	
	public String encrypt(String str, String key, int stufe, int length) {
		// Spaces are dropped before padding, so "my pw" and "mypw" give the same password.
		str = str.replaceAll(" ", "");
		key = key.replaceAll(" ", "");
		str = fill(str, key, length);
		// The key is padded with itself, so both arrays hold at least length signs for the first
		// loop to index.
		key = fill(key, key,length);
        
		char[] word = str.toCharArray();
		char[] geheimwort = key.toCharArray();
		char[] secretWord = new char[length];
		
		for (int i = 0; i != secretWord.length; i++) {
			int pos = 0;
			// For a '.' in the word the key sign is ignored and only the dot's value plus the
			// level is used.
			if (word[i] == '.') {
				pos = alphabet.getValueOf(word[i])+stufe;
			}
			else {
				pos = alphabet.getValueOf(geheimwort[i]) + alphabet.getValueOf(word[i])+stufe;			
			}
			secretWord[i] = alphabet.getSign(pos);
		}
		
		// Extra signs exist only when a word was already longer than length; each is added onto
		// position i % length, so with length 4, signs 4 and 5 change positions 0 and 1.
		for (int i = length; i < word.length; i++) {
			int ret = i % length;
			secretWord[ret] =  alphabet.getSign(alphabet.getValueOf(secretWord[ret])+alphabet.getValueOf(word[i]));
		}
		for (int i = length; i < geheimwort.length; i++) {
			int ret = i % length;
			secretWord[ret] =  alphabet.getSign(alphabet.getValueOf(secretWord[ret])+alphabet.getValueOf(geheimwort[i]));
		}
		String strSecret = new String(secretWord);
		
		// Rotates right once per level: "abcd" with stufe 2 becomes "dabc", then "cdab".
		for (int i = 0; i < stufe; i++) {
			strSecret = strSecret.charAt(strSecret.length()-1)+strSecret.substring(0, strSecret.length()-1);
		}
		
		return strSecret;
	}

	/**
	 * Builds a word of lenWord and a key of lenKey 'a' signs, then returns the wall-clock
	 * milliseconds of one encrypt at level 0.
	 */
	public long takeTime(int lenWord, int lenKey, int lenPW) {
		String word = "";
		String key = "";
		for (int i = 0; i < lenWord; i++) {
			word = word + "a";
		}
		for (int i = 0; i < lenKey; i++) {
			key = key + "a";
		}
		long now = System.currentTimeMillis();
		encrypt(word, key,0, lenPW);
		long afterwards = System.currentTimeMillis();

		return afterwards - now;
	}

}
