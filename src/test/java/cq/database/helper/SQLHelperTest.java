/*
 * Checks how values are written into SQL text. Numbers appear bare. Strings and dates are quoted,
 * with an embedded ' doubled. null becomes ''. An index or key may be used more than once.
 */
package cq.database.helper;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class SQLHelperTest {

    static final Date DATE = new GregorianCalendar(2020, 4, 6, 7, 8, 9).getTime();

    static class Row {
        int id = 2;
        /**
         * The $1 checks that a dollar sign in a value is written literally.
         */
        String name = "it's $1";
        Date made = DATE;
        String note;
    }

    @Test
    public void indexFormatWritesNumbersBareAndQuotesTheRest() {
        // {0} appears twice and yields 3 both times, and the null argument for {4} becomes ''.
        assertEquals("values (3, 1.5, 'O''Brien', '2020-05-06 07:08:09', '', 3)",
                SQLHelper.indexFormat("values ({0}, {1}, {2}, {3}, {4}, {0})", 3, 1.5, "O'Brien", DATE, null));
    }

    @Test
    public void keyFormatTakesTheFieldOfTheSameName() {
        // note is never set, so {note} renders as '' while {id} repeats as 2.
        assertEquals("values (2, 'it''s $1', '2020-05-06 07:08:09', '', 2)",
                SQLHelper.keyFormat("values ({id}, {name}, {made}, {note}, {id})", new Row()));
    }
}
