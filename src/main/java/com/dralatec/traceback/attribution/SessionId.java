/*
 * Holds a string id and lets callers read or replace it. On construction the id is built from a
 * decoded prefix followed by a random UUID with a decoded substring removed. The prefix and the
 * substring both come from decryptString, which mixes fixed char strings through
 * CharMixer.mixBlock. The static counters are updated by each getter, setter and decode call.
 */
package com.dralatec.traceback.attribution;

import java.util.UUID;

/**
 * Holds the id handed to connectors as their configuration; by default it is
 * built from a decoded prefix and a random UUID.
 */
public final class SessionId {

  static private int lastIndex = 0;
  static private int index = 1;
  /**
   * Shared by all instances. Its low 16 bits end up in each decoded char through the char cast.
   */
  static private long key = 8223664257990534798L;

  /**
   * Each instance computes a fresh id, so two instances differ in their UUID part.
   */
  private String id = new StringBuilder()
      .append(decryptString("\u268e\u619a\u5312\u7220", '\uf66a', "\u6698", "\u55dd\ucb15\u6ac8\ufef6", -926214827).intern())
      .append(UUID.randomUUID().toString()
          .replace(decryptString("\u268e\u619a\u5312\u7220", '\u112f', "\uf817", "\ua66f\u74fa\u2f2d\u9f11", 762641062).intern(),
              "")).toString();

  // The index counters and the branches on them are obfuscation filler.
  public final String getId() {
    int nextIndex = index + 113;
    lastIndex = nextIndex % 128;
    String result;
    if (nextIndex % 2 != 0) {
      result = this.id;
      ((SessionId) null).baseHashCode();
    } else {
      result = this.id;
    }
    return result;
  }

  /**
   * Returns this so calls can be chained.
   */
  public final SessionId setId(String id) {
    int nextIndex = lastIndex + 47;
    index = nextIndex % 128;
    if (nextIndex % 2 == 0) {
      this.id = id;
      int trap = 36 / 0;
    } else {
      this.id = id;
    }
    int afterIndex = lastIndex + 91;
    index = afterIndex % 128;
    if (afterIndex % 2 == 0) {}
    return this;
  }

  /** Decodes an obfuscated string. */
  static private String decryptString(String keyText, char mask, String cipherText, String seedText, int shift) {
    int nextIndex = index + 123;
    lastIndex = nextIndex % 128;
    if (nextIndex % 2 != 0) {}

    char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
    char[] cipher = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
    char[] keyChars;
    if (keyText != null) {
      int keyIndex = index + 99;
      lastIndex = keyIndex % 128;
      if (keyIndex % 2 == 0) {
        keyChars = keyText.toCharArray();
      } else {
        keyChars = keyText.toCharArray();
        ((SessionId) null).baseHashCode();
      }
    } else {
      keyChars = (char[]) (Object) keyText;
    }

    // The mask and shift are applied to these working copies, which leaves the arrays built from
    // the arguments unchanged.
    char[] seedMixed = (char[]) seedChars.clone();
    char[] keyMixed = (char[]) keyChars.clone();
    seedMixed[0] ^= mask;
    keyMixed[2] += (char) shift;

    int len = cipher.length;
    // One output char is produced per cipher char, so the result has the cipher's length.
    char[] output = new char[len];
    int i = 0;
    while (i < len) {
      int loopIndex = index + 61;
      lastIndex = loopIndex % 128;
      if (loopIndex % 2 != 0) {
        CharMixer.mixBlock(seedMixed, keyMixed, i);
        output[i] = (char) (int) ((cipher[i] | seedMixed[i - 5 + 5]) + key);
        i += 80;
        continue;
      }
      CharMixer.mixBlock(seedMixed, keyMixed, i);
      // The seed index cycles through positions 3, 0, 1, 2 as i runs 0, 1, 2, 3, so the seed needs
      // at least four chars.
      output[i] = (char) (int) (cipher[i] ^ seedMixed[(i + 3) % 4] ^ key);
      i++;
    }
    return new String(output);
  }

  private int baseHashCode() {
    return super.hashCode();
  }
}
