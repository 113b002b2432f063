/*
 * Runs DBHelper against a live database configured by TestDB. Before each test, cq_person is
 * rebuilt with two rows: Ann, whose columns exercise the bean conversions, and O'Neil, whose name
 * exercises quote escaping. The tests check rows read back as beans, single values and maps,
 * affected-row counts, commit and rollback, and the DBException thrown by failures. After each
 * test the helper is closed.
 */
package cq.database.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cq.database.exception.DBException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBHelperTest {

    /**
     * Calendar months count from zero, so 4 is the fifth month. This constructor leaves
     * milliseconds at zero, so the value survives a datetime column unchanged.
     */
    static final Date BORN = new GregorianCalendar(2020, 4, 6, 7, 8, 9).getTime();

    /**
     * The fields mix primitives and wrappers of several types, so reading a row checks that each
     * column is converted to its field's type.
     */
    public static class Person {
        int id;
        Integer age;
        long big;
        String name;
        Double score;
        BigDecimal price;
        Date born;
        boolean active;
    }

    private DBHelper db;

    @Before
    public void createTable() {
        db = new DBHelper(new TestDB());
        // Dropping first stops a table left over from an earlier failed run from breaking the
        // create.
        db.doDML("drop table if exists cq_person");
        db.doDML("create table cq_person (id int primary key, age int, big bigint, name varchar(20),"
                + " score decimal(5,2), price decimal(7,2), born datetime, active tinyint(1))");
        String insert = "insert into cq_person values ({0}, {1}, {2}, {3}, {4}, {5}, {6}, {7})";
        // 5000000000 exceeds the int range, which is why the big column is bigint and the field is
        // long.
        db.doDML(SQLHelper.indexFormat(insert, 1, 30, 5000000000L, "Ann", 1.5, new BigDecimal("10.25"), BORN, 1));
        // The quote in O'Neil must be escaped by indexFormat, and the zeros check that numbers are
        // written bare.
        db.doDML(SQLHelper.indexFormat(insert, 2, 20, 0, "O'Neil", 0, 0, BORN, 0));
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void rowsComeBackAsBeansAndValues() {
        List<Person> people = db.getResultList("select * from cq_person order by id", Person.class);
        assertEquals(2, people.size());
        Person ann = people.get(0);
        assertEquals(1, ann.id);
        assertEquals(Integer.valueOf(30), ann.age);
        assertEquals(5000000000L, ann.big);
        assertEquals("Ann", ann.name);
        assertEquals(Double.valueOf(1.5), ann.score);
        assertEquals(new BigDecimal("10.25"), ann.price);
        assertEquals(BORN, ann.born);
        // The tinyint(1) value 1 arrives as boolean true.
        assertTrue(ann.active);
        assertEquals("O'Neil", db.getResult("select * from cq_person where id = 2", Person.class).name);
        // The same count(*) result converts to either Integer or Long, depending on the requested
        // class.
        assertEquals(Integer.valueOf(2), db.getResult("select count(*) from cq_person", Integer.class));
        assertEquals(Long.valueOf(2), db.getResult("select count(*) from cq_person", Long.class));
        assertEquals(Arrays.asList("Ann", "O'Neil"), db.getResultList("select name from cq_person order by id", String.class));
        // The Java literal is C:\new\. The round trip checks that the trailing backslash does not
        // swallow the closing quote.
        db.doDML(SQLHelper.indexFormat("update cq_person set name = {0} where id = 2", "C:\\new\\"));
        assertEquals("C:\\new\\", db.getResult("select name from cq_person where id = 2", String.class));
    }

    @Test
    public void namedColumnsComeBackAsMaps() {
        // Only the named columns are kept, so each map has two entries.
        List<Map<String, Object>> rows = db.getResultList("select * from cq_person order by id", "id", "name");
        assertEquals(2, rows.size());
        assertEquals(2, rows.get(1).size());
        assertEquals("O'Neil", rows.get(1).get("name"));
        // The int column comes back as Integer 1, so equality with the autoboxed 1 holds.
        assertEquals(1, rows.get(0).get("id"));
        assertEquals("Ann", db.getResult("select * from cq_person order by id", "name").get("name"));
    }

    @Test
    public void changesAreCountedAndKeptOrUndone() {
        // doDML returns the number of affected rows, here both rows.
        assertEquals(2, db.doDML("update cq_person set age = 40"));
        db.setAutoCommit(false);
        db.doDML("delete from cq_person where id = 1");
        // With auto-commit off, the delete is undone here, and the count stays 2.
        db.rollback();
        assertEquals(Integer.valueOf(2), db.getResult("select count(*) from cq_person", Integer.class));
        db.doDML("delete from cq_person where id = 1");
        db.commit();
        db.setAutoCommit(true);
        assertEquals(Integer.valueOf(1), db.getResult("select count(*) from cq_person", Integer.class));
        // refresh on an open helper must not throw. After close, the same call below must throw
        // DBException.
        db.refresh();
        try {
            // A SQL error surfaces as DBException rather than SQLException.
            db.doDML("delete from no_such_table");
            fail();
        } catch (DBException expected) {
        }
        db.close();
        try {
            db.refresh();
            fail();
        } catch (DBException expected) {
        }
    }

    @Test(expected = DBException.class)
    public void wrongPasswordEndsInDBException() {
        // The connection attempt happens in the constructor, so a bad password fails before any
        // query is run.
        new DBHelper(new TestDB() {
            @Override
            public String password() {
                return "wrong password";
            }
        });
    }
}
