/*
 * Keeps string values under clear-text keys in the table "entries" (k primary key, v text) of an
 * SQLite database, one connection per file path shared by every Keeva opened on it. Each value is
 * encrypted with AES-CBC under the SHA-256 digest of the secret, with a fresh random 16-byte IV
 * put in front, and the result is stored as Base64. Reads reverse this. A value that cannot be
 * decrypted reads as null from getForNonEncryptedKey and is left out of getForNonEncryptedQuery.
 */
package com.dralatec.keeva;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A key/value store in an SQLite database of the given name. Keys are kept in clear so that
 * they can be counted and paged by a query (an SQL LIKE pattern, "%" matching any run of
 * characters); values are encrypted with AES under a key derived from the store's secret.
 */
public final class Keeva {
    private static final String TAG = "Keeva";
    /**
     * Maps a database path to its open connection, so stores with the same name share one
     * SQLiteDatabase; it is only touched inside the synchronized open.
     */
    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();
    private final SQLiteDatabase db;
    private final SecretKeySpec key;

    public Keeva(Context context, String storageName, String secret) {
        this.db = open(context.getDatabasePath(storageName).getPath());
        try {
            // The digest is 32 bytes, so the key is an AES-256 key. Stores on one file with
            // different secrets cannot read each other's values: those rows decrypt to null.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(digest, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized SQLiteDatabase open(String path) {
        SQLiteDatabase db = OPEN.get(path);
        // A cached connection that was closed is replaced by a new one for the same path.
        if (db == null || !db.isOpen()) {
            new File(path).getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            // The table is created on the first open of each path; a later open finds it and
            // leaves it as is.
            db.execSQL("CREATE TABLE IF NOT EXISTS entries (k TEXT PRIMARY KEY, v TEXT NOT NULL)");
            OPEN.put(path, db);
        }
        return db;
    }

    public int countForNonEncryptedQuery(String query) {
        // The pattern is bound, not spliced into the SQL. The count covers rows that may fail to
        // decrypt, so it can be larger than the map a query returns.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM entries WHERE k LIKE ?", new String[]{query})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public HashMap<String, String> getForNonEncryptedQuery(String query) {
        return getForNonEncryptedQuery(query, -1);
    }

    /** Reads at most limit entries (all when limit < 0) whose keys match, oldest first. */
    public HashMap<String, String> getForNonEncryptedQuery(String query, int limit) {
        HashMap<String, String> result = new HashMap<>();
        // limit is an int, so its text is only digits and a sign, and SQLite reads a negative
        // LIMIT as no limit. Because INSERT OR REPLACE deletes the old row and inserts a new one,
        // a rewritten key gets a new rowid and moves to the end of the order. The order only
        // decides which rows fall inside the limit, since the HashMap does not keep it.
        try (Cursor cursor = db.rawQuery("SELECT k, v FROM entries WHERE k LIKE ? ORDER BY rowid LIMIT " + limit,
                new String[]{query})) {
            while (cursor.moveToNext()) {
                String value = decrypt(cursor.getString(1));
                // Undecryptable rows are skipped after they were counted by LIMIT, so fewer than
                // limit entries can come back.
                if (value != null) {
                    result.put(cursor.getString(0), value);
                }
            }
        }
        return result;
    }

    public String getForNonEncryptedKey(String key) {
        try (Cursor cursor = db.rawQuery("SELECT v FROM entries WHERE k = ?", new String[]{key})) {
            // Null both when the key is absent and when its value cannot be decrypted.
            return cursor.moveToFirst() ? decrypt(cursor.getString(0)) : null;
        }
    }

    public void removeForNonEncryptedKey(String key) {
        db.delete("entries", "k = ?", new String[]{key});
    }

    public void putForNonEncryptedKey(String key, String value) {
        // A fresh IV on each put means writing the same value twice stores different text.
        db.execSQL("INSERT OR REPLACE INTO entries (k, v) VALUES (?, ?)", new Object[]{key, encrypt(value)});
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV followed by the ciphertext. For example, "abc" pads to one
            // 16-byte block, giving 16 + 16 = 32 bytes and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encode(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] raw = Base64.decode(stored);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 stored bytes are the IV. Bad Base64, input shorter than 16 bytes, or a
            // wrong key all throw into the catch below.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(raw, 0, 16));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Only a debug line is logged, and only when the shared KeevaConfig flag is set; the
            // caller just sees null.
            if (KeevaConfig.logDebug) {
                Log.d(TAG, "cannot decrypt a stored value: " + e);
            }
            return null;
        }
    }
}
