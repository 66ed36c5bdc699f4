/*
 * Checks that KeyValueStore keeps a value across store instances, keeps it out of the raw database
 * files in readable form, and ties reading it back to the secret the store was built with. One
 * instance writes and fresh instances read, so any value read back came from disk and not from
 * memory.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valueSurvivesANewStoreAndIsNotKeptInClear() throws Exception {
        new KeyValueStore(context, "kv_test", "secret-one").putNonEncrypted("user_token", "plain-value-4711");

        assertEquals("plain-value-4711", new KeyValueStore(context, "kv_test", "secret-one").getNonEncrypted("user_token"));
        String files = rawDatabaseFiles("kv_test");
        assertTrue(files.contains("user_token"));
        assertFalse(files.contains("plain-value-4711"));
        // A store opened on the same name with a different secret gets null for the key, not the
        // value.
        assertNull(new KeyValueStore(context, "kv_test", "secret-two").getNonEncrypted("user_token"));
    }

    /**
     * Joins the bytes of every file in the database directory whose name starts with the store
     * name, so companion files such as journals are searched too. ISO-8859-1 maps each byte to one
     * char, so any ASCII run in the files shows up unchanged in the returned string.
     */
    private String rawDatabaseFiles(String name) throws Exception {
        File path = context.getDatabasePath(name);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (File file : path.getParentFile().listFiles()) {
            if (file.getName().startsWith(name)) {
                all.write(Files.readAllBytes(file.toPath()));
            }
        }
        return new String(all.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
