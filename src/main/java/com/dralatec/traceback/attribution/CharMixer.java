package com.dralatec.traceback.attribution;

/**
* Mixes one block of a four-char state with a four-char key.
* 
*/
public final class CharMixer {
	 
	public static void mixBlock(char[] plain, char[] key, int pos) {
		char temp = (char)((key[(pos + 2) % 4] +
				plain[pos % 4] * MULTIPLIER) % 65535);

		key[(pos + 3) % 4] = (char)(((key[(pos + 2) % 4] +
				plain[(pos + 3) % 4] * MULTIPLIER) / 65535));
		plain[(pos + 3) % 4] = temp;
	}

	static private final char MULTIPLIER = 32718;

}
