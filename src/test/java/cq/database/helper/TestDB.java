package cq.database.helper;

/**
 * The tests' database: system properties db.url, db.user and db.password, by default this machine's MariaDB.
 */
public class TestDB implements DBConfig {

    @Override
    public String driver() {
        return DEFAULT_MYSQL_DRIVER;
    }

    @Override
    public String url() {
        return System.getProperty("db.url", "jdbc:mysql://localhost:3306/test");
    }

    @Override
    public String user() {
        return System.getProperty("db.user", "root");
    }

    @Override
    public String password() {
        return System.getProperty("db.password", "");
    }
}
