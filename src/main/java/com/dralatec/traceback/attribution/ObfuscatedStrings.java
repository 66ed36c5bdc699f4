/*
 * Builds strings by XOR-decoding encoded char sequences: one static value when the class loads and
 * three per-instance values at construction, exposed through getters, setters and join. Every
 * method, the decoder included, rewrites the shared static counters cursor and index. Several
 * methods throw NullPointerException depending on a counter's parity. Whether a call succeeds
 * therefore depends on the whole earlier sequence of calls across all instances.
 */
package com.dralatec.traceback.attribution;

public final class ObfuscatedStrings {
	private String first;
	private String second;
	private String third;

	// Rolling counters; on some parities the methods fail on purpose with a NullPointerException.
	private static int cursor = 0;
	private static int index = 1;
	private static int xorMask = -1085845596;

	/**
	 * Returns a string as long as data. Each char is data[i] XORed with xorMask and with state[(i
	 * + 3) % 4], read after CharMixer.mixBlock runs for position i. The state comes from key with
	 * init XORed into its first char, and iv is changed by adding pepper to its third char. Key
	 * needs at least four chars and iv at least three.
	 */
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

	/**
	 * Runs during class loading, before the static block below, which reads the index this call
	 * leaves behind.
	 */
	private static String decoded = decrypt("\0\0\0\0", '\u06da', "\u6219\u058c\ud005\u9c2c\ub30f\u7cdb\ue4c1\u227c\u4868\u2346\u2e02\u155f\ue36c\ud412\u7dba\u82a1\u4175", "\u7817\u5cc8\ubad1\u765f", 352465541).intern();

	static {
		// Starting from cursor 0, the decrypt call above leaves index at 35. Cursor then becomes
		// (35 + 53) % 128 = 88, which is even, so loading goes on.
		cursor = (index + 53) % 128;
		if (cursor % 2 != 0) {
			throw new NullPointerException();
		}
	}

	{
		// Each constructor run advances the shared counters three more times, so creating objects
		// shifts later parity checks.
		first = decrypt("\0\0\0\0",'\0', "\u4367\uac7d\u7db9\u3590\uadf3\u8965\u82e7\u1082\u0c9e\uf788\uccca\uafe2\uc654\u047a\ub807\ue58e\u81f6\u13b2\uf74d\u5420\u3b4b\uf709\u0738\u9b55\uafb0\u51e1\u8b65\u7273\u5ae4\u253e\uec74\u84b9\ua041\u1b18", "\u291e\udb04\ud0d9\u7a6d", 0).intern();
		second = decrypt("\0\0\0\0",'\0', "\u4ec7\ub6e4\u0eef\ufc64\u9010\uad57\uf235\u14e6\ub07c\uf093\u0c5e\u2138\u6199\u21b2\ua5a0\ue5df\u153b\uf028\u8853\u2f49\u7a89\uda7a\ufb97\u59e9\u73f2\u7311\u4f18\u7bf9\u9ccb\ubb85\uc8e5\u7edd\u133b\u0753\u3260\u06ca\u401a\u9a5a", "\u8907\ucef3\u1f18\ufb15", 0).intern();
		third = decrypt("\0\0\0\0",'\udd5d', "\uf08a\uf47f\u6766\u0bb9\u31ee\ucfdb\ued19\u63be\u9b6f\u8079\u7c04\u60af\u2171\ua79c\u7382\uffec\u650e\u5f7d\u17e6\u9bd8\ud13c\uc557\ucbef\ua232\u510d\u8ead\u8de0\u00a4\ud259\uc9cd\u4c11\ua8f1\uf259\udef7\u5e50\u1727\u2fb4\ua535", "\u7f9e\u8169\u91a0\u835f", -1097287654).intern();

	}

	public static String getDecoded() {
		cursor = (index + 51) % 128;
		// Only this second write has an effect, and its result depends on index alone.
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
		// The one-char separator between prefix and suffix is decoded again on every call.
		StringBuilder builder = new StringBuilder().append(prefix).append(decrypt("\0\0\0\0",'\uf843', "\u4e59", "\u284f\uc737\u5875\u9acf", -231130036).intern());

		if (suffix == null) {
			suffix = "";
			cursor = (index + 13) % 128;
		} else {
			cursor = (index + 125) % 128;
			// A null suffix skips this check. A non-null suffix fails when (index + 125) % 128 is
			// odd.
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
		// Throws when the updated index is even, before the field is read.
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
		// The new value is already stored, so the field stays changed even when this throws.
		if (cursor % 2 != 0) {
			throw new NullPointerException();
		}
		cursor = (index + 117) % 128;
	}

	public final String getThird() {
		index = (cursor + 17) % 128;
		String result = third;
		cursor = (index + 73) % 128;
		// The field has already been read, but nothing is returned when cursor is odd.
		if (cursor % 2 != 0) {
			throw new NullPointerException();
		}
		return result;
	}

}
