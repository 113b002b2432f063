/*
 * Supplies the pool sizes, the keep-alive interval in seconds and the idle release switch.
 */
package cq.database.pool;

public interface ConnectionPoolConfig {
    int min();

    int max();

    int refreshTime();

    boolean isRelease();
}
