package de.torvedex.safebutnosave;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Ordered list of signs. A sign's value is its index, so mix() changes every value that getValueOf
 * returns.
 */
public class Alphabet implements Serializable{
	private static final long serialVersionUID = -7772951198494930137L;
	private ArrayList<Character> signs;

	/**
	 * Constructor that initializes the class-object as an empty alphabet
	 */
	public Alphabet(){
		signs = new ArrayList<Character>();
	}

	/**
	 * Method to mix the alphabet
	 */
	public void mix(){
		Collections.shuffle(signs);
	}

	/**
	 * Method to add a char to the alphabet
	 * @param sign The Character to add
	 */
	public void addSign(char sign){
		signs.add(sign);
	}

	/**
	 * Method to add an entire alphabet to the Alphabet-Object
	 * @param other another Alphabet-Object to add into the existing one 
	 */
	public void addAlphabet(Alphabet other){
		for(int i = 0; i < other.getLength(); ++i){
			this.signs.add(other.getSign(i));
		}
	}

	/**
	 * Method to get the Character over its position into the ArrayList
	 * @param i position into the ArrayList
	 * @return a Character that represents the i-th entry of this Alphabet-Object 
	 */
	public char getSign(int i){
		// Indices past the end wrap around. With 26 signs, i = 27 gives sign 1. Negative indices
		// are not wrapped.
		while(i >= signs.size()){
			i-= signs.size();
		}
		return signs.get(i).charValue();
	}

	/**
	 * Method to get the length of this Alphabet
	 * @return Integer the value that represents the number of signs held in the Alphabet
	 */
	public int getLength() {
		return signs.size();
	}
	
	/**
	 * Method for getting the number that represents the sign <br>
	 * 0 for the first Character, 1 for the second and so on
	 * @param c search-parameter
	 * @return integer representing the position of this character into the ArrayList
	 */
	public int getValueOf(char c) {
		// Returns -1 when c is absent. If c occurs more than once, the first position is returned.
		return signs.indexOf(c);
	}
}
