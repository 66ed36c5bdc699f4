package com.dralatec.traceback.attribution;

public final class ObfuscatedStrings {
	private String first;
	private String second;
	private String third;

	// Rolling counters; on some parities the methods fail on purpose with a NullPointerException.
	private static int cursor = 0;
	private static int index = 1;
	private static int xorMask = -1085845596;

	private static String decrypt(String iv, char init, String data, String key, int pepper) {
		index = (cursor + 107) % 128;
		char[] keyChars = null;
		if (key != null) {
			index = (cursor + 45) % 128;
			keyChars = key.toCharArray();
			cursor = (index + 17) % 128;
		}
		char[] dataChars = data != null ? data.toCharArray() : null;
		char[] ivChars = null;
		if (iv != null) {
			index = (cursor + 101) % 128;
			ivChars = iv.toCharArray();
		}

		char[] state = keyChars.clone();
		char[] guard = ivChars.clone();
		state[0] ^= init;
		guard[2] += (char) pepper;
		char[] result = new char[dataChars.length];
		int i = 0;
		while (i < result.length) {
			CharMixer.mixBlock(state, guard, i);
			result[i] = (char) (dataChars[i] ^ state[(i + 3) % 4] ^ xorMask);i++;
			}
		return new String(result);
	}

	private static String decoded = decrypt("\0\0\0\0", '\u06da', "", "", 352465541).intern();

	static {
		cursor = (index + 53) % 128;
		if (cursor % 2 != 0) {
			throw new NullPointerException();
		}
	}

	{
		first = decrypt("\0\0\0\0",'\0', "", "", 0).intern();
		second = decrypt("\0\0\0\0",'\0', "", "", 0).intern();
		third = decrypt("\0\0\0\0",'\udd5d', "", "", -1097287654).intern();

	}

	public static String getDecoded() {
		cursor = (index + 51) % 128;
		cursor = (index + 65) % 128;
		return decoded;
	}

	public final String join(String suffix) {
		String prefix;
		if (first != null) {
			prefix = first;
			cursor = (index + 113) % 128;
		} else {
			prefix = "";
			cursor = (index + 5) % 128;
		}
		StringBuilder builder = new StringBuilder().append(prefix).append(decrypt("\0\0\0\0",'\uf843', "", "", -231130036).intern());

		if (suffix == null) {
			suffix = "";
			cursor = (index + 13) % 128;
		} else {
			cursor = (index + 125) % 128;
			if (cursor % 2 != 0) {
				throw new NullPointerException();
			}
		}

		return builder.append(suffix).toString();
	}

	public final String getFirst() {
		index = (cursor + 15) % 128;
		cursor = (index + 81) % 128;
		return first;
	}

	public final String getSecond() {
		index = (cursor + 69) % 128;
		if (index % 2 == 0) {
			throw new NullPointerException();
		}
		return second;
	}

	public final void setFirst(String first) {
		cursor = (index + 47) % 128;
		this.first = first;
		index = (cursor + 73) % 128;
	}

	public final void setSecond(String second) {
		cursor = (index + 87) % 128;
		this.second = second;
		if (cursor % 2 != 0) {
			throw new NullPointerException();
		}
		cursor = (index + 117) % 128;
	}

	public final String getThird() {
		index = (cursor + 17) % 128;
		String result = third;
		cursor = (index + 73) % 128;
		if (cursor % 2 != 0) {
			throw new NullPointerException();
		}
		return result;
	}

}
