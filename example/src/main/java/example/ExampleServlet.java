/*
 * Configures the shared servlet base for the example: only example.web is scanned, without
 * subpackages, and errors are answered with small JSON bodies. onStart builds the database pool
 * first and then uses it to create the cq_note table, so the handlers in example.web can borrow
 * helpers from PoolUser. onDestroy tears the pool down again.
 */
package example;

import cq.database.helper.DBConfig;
import cq.database.pool.ConnectionPoolConfig;
import cq.database.use.PoolUser;
import cq.web.servlet.BaseServlet;

/**
 * The example's servlet: maps the @Web classes of example.web and keeps a connection pool on MariaDB,
 * set by the system properties db.url, db.user and db.password.
 */
public class ExampleServlet extends BaseServlet {

	private static final long serialVersionUID = 1L;

	public String[] initPackage() {
		return new String[] {"example.web"};
	}

	public boolean isScanerChildPack() {
		return false;
	}

	public String charset() {
		return "UTF-8";
	}

	public String handleNotFondMsg() {
		return "{\"error\":\"not found\"}";
	}

	public String requestMethodErrorMsg() {
		return "{\"error\":\"method not allowed\"}";
	}

	public boolean isPrintRequestInfo2Console() {
		return true;
	}

	public void onStart() {
		// initPool must run before the PoolUser.handle call below, which borrows a helper from
		// this pool of one to five connections.
		PoolUser.initPool(new ConnectionPoolConfig() {
			public int min() {
				return 1;
			}

			public int max() {
				return 5;
			}

			public int refreshTime() {
				return 60;
			}

			public boolean isRelease() {
				return true;
			}
		}, new DBConfig() {
			public String driver() {
				return DEFAULT_MYSQL_DRIVER;
			}

			public String url() {
				// When db.url is not set, this falls back to a local MySQL-protocol database named
				// test.
				return System.getProperty("db.url", "jdbc:mysql://localhost:3306/test");
			}

			public String user() {
				return System.getProperty("db.user", "root");
			}

			public String password() {
				return System.getProperty("db.password", "");
			}
		});
		// Creates the table only when it is absent, so restarting keeps existing notes.
		PoolUser.handle(helper -> helper.doDML(
				"create table if not exists cq_note (id int auto_increment primary key, title varchar(100), body varchar(1000))"));
	}

	public void onDestroy() {
		PoolUser.destroy();
	}

	/**
	 * Main registers the servlet under "*" plus this value, which gives "*.do".
	 */
	public String urlPattern() {
		return ".do";
	}
}
