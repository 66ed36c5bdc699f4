/*
 * Checks two reflection helpers. FieldSearcher.find walks an object's fields through a FieldGetter
 * and returns the first value that an ObjectFieldChecker accepts; a repeat search answers from its
 * cache without walking again. FieldLocator reads a View's click listener back out of the view.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.dralatec.traceback.FieldGetter;
import com.dralatec.traceback.ObjectFieldChecker;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FieldSearchTest {
    static class Creative {
    }

    static class Media {
        Object label = "video";
        Creative creative = new Creative();
    }

    static class Ad {
        String name = "ad";
        Media media = new Media();
    }

    @Test
    public void objectTwoLevelsDownIsFoundByTypeThenFromTheCache() {
        Ad ad = new Ad();
        // A one-element array, so the lambda can count its own calls.
        int[] calls = {0};
        FieldGetter getter = parent -> {
            calls[0]++;
            return parent.getClass().getDeclaredFields();
        };
        // Matches by the field's declared type. Creative sits two levels down, at
        // ad.media.creative, and no field of Ad itself has that type.
        ObjectFieldChecker byType = field -> field.getField().getType() == Creative.class;
        List<String> adPackage = Collections.singletonList(getClass().getName());
        FieldSearcher searcher = new FieldSearcher();

        assertSame(ad.media.creative, searcher.find(ad, byType, getter, adPackage, 3, false).getValue());
        int searched = calls[0];
        assertSame(ad.media.creative, searcher.find(ad, byType, getter, adPackage, 3, false).getValue());
        // The second search made no getter calls, so its result came from the cache.
        assertEquals(searched, calls[0]);
    }

    @Test
    public void clickListenerSetByTheAppIsReadBack() {
        View view = new View(RuntimeEnvironment.getApplication());
        View.OnClickListener app = v -> { };
        view.setOnClickListener(app);

        assertSame(app, new FieldLocator().getClickListener(view));
    }
}
