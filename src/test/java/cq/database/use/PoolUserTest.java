/*
 * Shares one pool of at most two helpers across the class. The tests check that handle returns the
 * callback's value and passes its exceptions through, that uncommitted work is discarded, that
 * auto-commit is back on for the next borrower, and that a third borrower waits until a helper is
 * returned.
 */
package cq.database.use;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cq.database.helper.TestDB;
import cq.database.pool.ConnectionPoolConfig;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PoolUserTest {

	@BeforeClass
	public static void initPool() {
		PoolUser.initPool(new ConnectionPoolConfig() {
			public int min() {
				return 1;
			}

			public int max() {
				// The waiting test depends on this limit of two: it holds both helpers and expects
				// a third caller to block.
				return 2;
			}

			public int refreshTime() {
				return 600;
			}

			public boolean isRelease() {
				return false;
			}
		}, new TestDB());
	}

	@AfterClass
	public static void destroy() {
		PoolUser.destroy();
	}

	@Test
	public void handleReturnsTheCallbacksResultAndRestoresAutoCommit() throws Exception {
		assertEquals(Long.valueOf(3), PoolUser.handle(helper -> helper.getResult("select 1 + 2", Long.class)));
		PoolUser.handle(helper -> helper.doDML("drop table if exists cq_pool") + helper.doDML("create table cq_pool (id int)"));
		try {
			PoolUser.handle(helper -> {
				helper.setAutoCommit(false);
				helper.doDML("insert into cq_pool values (1)");
				// The exception escapes handle unchanged, which the catch of IllegalStateException
				// below confirms.
				throw new IllegalStateException();
			});
			fail();
		} catch (IllegalStateException expected) {
		}
		// The insert ran with auto-commit off and was never committed, so the table is still
		// empty.
		assertEquals(Integer.valueOf(0), PoolUser.handle(helper -> helper.getResult("select count(*) from cq_pool", Integer.class)));
		// The helper handed out next has auto-commit true, even though the earlier callback
		// switched it off.
		assertTrue(PoolUser.handle(helper -> {
			try {
				return helper.getConnection().getAutoCommit();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
	}

	@Test
	public void aBorrowerBeyondMaxWaitsForAReturnedHelper() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		for (int i = 0; i < 2; i++) {
			// Each borrower signals once it holds a helper, so the loop only moves on when both
			// helpers are taken.
			CountDownLatch held = new CountDownLatch(1);
			CompletableFuture.runAsync(() -> PoolUser.handle(helper -> {
				held.countDown();
				try {
					// Holds the helper until release opens, for at most 30 seconds.
					return release.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}));
			assertTrue(held.await(10, TimeUnit.SECONDS));
		}
		CompletableFuture<Integer> third = CompletableFuture.supplyAsync(
				() -> PoolUser.handle(helper -> helper.getResult("select 1", Integer.class)));
		// After 1.5 s the third borrower must still be waiting, because both helpers are held.
		Thread.sleep(1500);
		assertFalse(third.isDone());
		release.countDown();
		// Opening release returns the helpers, and the third borrower then gets one and reads 1.
		assertEquals(Integer.valueOf(1), third.get(10, TimeUnit.SECONDS));
	}
}
