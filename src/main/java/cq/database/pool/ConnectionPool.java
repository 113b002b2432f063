/*
 * Singleton pool of DBHelper objects, split into a free queue and a used set. init must run first:
 * it stores the configs, opens min helpers (at least one) and starts a background thread that
 * checks idle helpers and keeps them alive. getDBHelper moves a valid helper from free to used,
 * grows the pool up to max, or waits and retries when it is full. recovery takes a helper back and
 * returns it to free if its connection is still valid. destroy closes every helper and leaves the
 * pool unusable.
 */
package cq.database.pool;

import cq.database.exception.DBException;
import cq.database.helper.DBConfig;
import cq.database.helper.DBHelper;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 连接池容器
 */
public class ConnectionPool {

    private int min;
    private int max;
    private int refreshTime;
    private boolean isRelease;
    private DBConfig dbConfig;

    /**
     * free is read by borrowers and the keep-alive thread at the same time; used is a synchronized
     * set for borrowed helpers.
     */
    private Queue<DBHelper> free = new ConcurrentLinkedQueue<>();
    private Set<DBHelper> used = Collections.synchronizedSet(new HashSet<>());

    private ConnectionPool() {
    }

    /**
     * The nested holder class builds the pool the first time getInstance runs, and JVM class
     * initialization makes this thread-safe.
     */
    private static class Pool {
        private static ConnectionPool pool = new ConnectionPool();
    }

    /**
     * 连接池单例
     *
     * @return ConnectionPool对象
     */
    public static ConnectionPool getInstance() {
        return Pool.pool;
    }

    /**
     * 完成连接池和管理
     *
     * @param poolConfig 连接池配置
     * @param dbConfig   数据库配置
     */
    public void init(ConnectionPoolConfig poolConfig, DBConfig dbConfig) {
        this.dbConfig = dbConfig;
        this.refreshTime = poolConfig.refreshTime();
        this.isRelease = poolConfig.isRelease();
        // min is raised to at least 1; max is taken as given.
        this.min = poolConfig.min() < 1 ? 1 : poolConfig.min();
        this.max = poolConfig.max();
        addHelper(min);
        // Each call to init starts another keep-alive thread.
        refreshFreeConnection();
    }

    /**
     * 添加一定数量的连接
     *
     * @param size 数量
     */
    private void addHelper(int size) {
        for (int i = 0; i < size; i++) {
            DBHelper dbHelper = new DBHelper(dbConfig);
            free.offer(dbHelper);
        }
    }

    /**
     * 向外提供DBHelper对象
     *
     * @return DBHelper对象
     * @throws SQLException 异常
     */
    public DBHelper getDBHelper() throws SQLException {
        if (free.size() > 0)//free集合有可用资源
        {
            DBHelper help = free.poll();
            if (help != null) {
                // isValid waits at most five seconds; a dead helper is closed and dropped, then
                // the call retries.
                if (help.getConnection().isValid(5))//连接可用
                {
                    if (used.add(help))//加入已用集合
                    {
                        return help;
                    }

                    free.offer(help);//加入空闲集合
                    return getDBHelper();
                }

                help.close();
                return getDBHelper();
            }

            return getDBHelper();
        } else if (free.size() + used.size() < max)//整体连接数量小于最大连接数
        {
            synchronized (this) {
                // The pool grows by min helpers, or only by the capacity left. For example, min 2,
                // max 5 and 4 helpers in total add just 1.
                if (free.size() + used.size() + min <= max) {
                    addHelper(min);
                } else {
                    addHelper(max - free.size() - used.size());
                }
            }
            return getDBHelper();
        }

        try {
            // With the pool at max, the call retries every second until some helper is recovered.
            Thread.sleep(1000);//等待其他程序归还连接
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return getDBHelper();
    }

    /**
     * 刷新空闲连接
     */
    private void refreshFreeConnection() {
        new Thread(() -> {
            while (true) {
                try {
                    // refreshTime is in seconds.
                    Thread.sleep(refreshTime * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The size is read once, so each idle helper is checked once per cycle while the
                // kept ones go back to the tail.
                int size = free.size();
                for (int index = 0; index < size; index++) {
                    DBHelper help = free.poll();
                    if (help != null) {
                        try {
                            if (help.getConnection().isValid(5))//连接可用
                            {
                                //判断是否释放连接
                                if (isRelease && index > min * 2) {
                                    // With release on, idle helpers past position 2*min are
                                    // closed. For example, min 2 and 8 idle close positions 5 to 7
                                    // and keep 5.
                                    help.close();//直接关闭连接
                                } else {
                                    help.refresh();//保活
                                    free.offer(help);
                                }
                            } else {
                                help.close();//关闭连接
                            }
                        } catch (SQLException | DBException e) {
                            e.printStackTrace();
                            // A helper that fails its check or keep-alive is closed and dropped
                            // from the pool.
                            help.close();//保活失败，关闭连接
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 资源回收
     *
     * @param helper DBHelper对象
     */
    public void recovery(DBHelper helper) {
        // The helper leaves used first and is then either reused or closed.
        used.remove(helper);
        if (helper != null) {
            try {
                if (helper.getConnection() != null && helper.getConnection().isValid(5)) {
                    free.offer(helper);
                } else {
                    helper.close();
                }
            } catch (SQLException e) {
                throw new DBException(e);
            }
        }
    }

    /**
     * 连接池销毁
     */
    public void destroy() {
        for (DBHelper h : free) {
            h.close();
        }
        for (DBHelper h : used) {
            h.close();
        }
        // Later calls on the pool fail because both collections are null.
        free = null;
        used = null;
    }
}
