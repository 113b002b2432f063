/*
 * Wraps one JDBC connection, opened in the constructor, and runs SQL text on it. Queries and
 * updates go through process, which refuses to run while the connection is null. Queries run
 * through doDQL, which copies the result into a CachedRowSet so the statement can be closed before
 * any row is read. The public getters then turn rows into single column values with
 * ThisUtil.objCast, into objects filled by matching field names through reflection, or into maps
 * keyed by the column names asked for. Transaction calls act on the same connection, and the owner
 * must call close() to release it.
 */
package cq.database.helper;

import cq.database.exception.DBException;
import cq.database.util.ThisUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * 数据库联接助手类
 */
public class DBHelper {

    /**
     * Assigned only in the constructor and shared by every query, update and transaction call on
     * this helper.
     */
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    /**
     * 构造方法，初始化数据库联接
     *
     * @param config 数据库配置
     */
    public DBHelper(DBConfig config) {
        try {
            // Loading the driver class by name lets it register with DriverManager; a missing
            // class and a failed connect both surface as DBException.
            Class.forName(config.driver());// 动态加载类
            connection = DriverManager.getConnection(config.url(), config.user(), config.password());
        } catch (ClassNotFoundException | SQLException e) {
            throw new DBException(e);
        }
    }

    /**
     * DQL方法，最后将结果放入CachedRowSetImpl中，便于关闭联接后仍可操作数据
     *
     * @param sql 查询的SQL语句
     * @return CachedRowSetImpl
     */
    private CachedRowSet doDQL(String sql) {
        // populate copies every row into memory, so closing pstmt and resultSet in the finally
        // block still leaves the returned rowset readable; a large result is held in memory in
        // full.
        return process(() -> {
            PreparedStatement pstmt = null;
            ResultSet resultSet = null;
            try {
                pstmt = connection.prepareStatement(sql);
                resultSet = pstmt.executeQuery();
                CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
                rowSet.populate(resultSet);
                return rowSet;
            } catch (SQLException e) {
                throw new DBException(e);
            } finally {
                close(pstmt, resultSet);
            }
        });
    }

    /**
     * 查询结果的列表
     *
     * @param sql        查询的SQL语句
     * @param resultType 结果类型的字节码文件
     * @param <T>        结果类型泛型
     * @return 结果的列表
     */
    public <T> List<T> getResultList(String sql, Class<T> resultType) {
        return process(() -> {
            CachedRowSet rs = doDQL(sql);
            List<T> list = new ArrayList<>();
            // Scalar types read only the first column of each row; any other class is built by
            // parseResult from columns named like its fields.
            if (canCast(resultType)) {// 基本类型强转
                try {
                    while (rs.next()) {
                        T result;
                        try {
                            // A SQLException on one row adds null instead of aborting, so the list
                            // still has one entry per row.
                            result = ThisUtil.objCast(rs.getObject(1), resultType);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            result = null;
                        }
                        list.add(result);
                    }
                } catch (SQLException e) {
                    throw new DBException(e);
                } finally {
                    close(rs);
                }
            } else {// 对象转换
                try {
                    while (rs.next()) {
                        // Any reflection or conversion failure aborts the whole list as a
                        // DBException.
                        list.add(parseResult(rs, resultType));
                    }
                } catch (Exception e) {
                    throw new DBException(e);
                } finally {
                    close(rs);
                }
            }
            return list;
        });
    }

    /**
     * 查询结果
     *
     * @param sql        查询的SQL语句
     * @param resultType 结果类型的字节码文件
     * @param <T>        结果类型泛型
     * @return 要查询的结果
     */
    public <T> T getResult(String sql, Class<T> resultType) {
        return process(() -> {
            CachedRowSet rs = doDQL(sql);
            T result = null;
            if (canCast(resultType)) {//强转
                try {
                    // Rows after the first are ignored; with no rows the result stays null.
                    if (rs.next())//只取一条数据
                    {
                        result = ThisUtil.objCast(rs.getObject(1), resultType);
                    }
                } catch (SQLException e) {
                    throw new DBException(e);
                } finally {
                    close(rs);
                }
            } else {
                try {
                    if (rs.next())//只取一条数据
                    {
                        result = parseResult(rs, resultType);
                    }
                } catch (Exception e) {
                    throw new DBException(e);
                } finally {
                    close(rs);
                }
            }
            return result;
        });
    }

    /**
     * 将一条记录解析为Object
     *
     * @param rs    CachedRowSetImpl对象
     * @param clazz Object的Class
     * @param <T>   泛型
     * @return 增加了属性值的Object对象
     * @throws IllegalAccessException 反射异常
     * @throws InstantiationException 反射异常
     */
    private <T> T parseResult(CachedRowSet rs, Class<T> clazz) throws IllegalAccessException,
            InstantiationException {
        // newInstance needs an accessible no-argument constructor. Only fields declared on clazz
        // itself are filled, not inherited ones.
        T result = clazz.newInstance();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            Object value;
            try {
                // A field with no matching column throws here and is left at its default. For
                // example, fields id and name with a query returning only id leave name null.
                value = rs.getObject(field.getName());
            } catch (Exception e) {
                value = null;
            }
            if (value != null) {
                // Converts the column value to the field's declared type.
                field.set(result, ThisUtil.objCast(value, field.getType()));
            }
        }
        return result;
    }

    /**
     * 以下类是否可以强行转换
     *
     * @param clazz Class to be cast
     * @return 是否可以强行转换
     */
    private boolean canCast(Class<?> clazz) {
        // Primitives, any Number subclass, Boolean, java.util.Date and String are read as one
        // column value; every other class is treated as an object to fill.
        return clazz.isPrimitive()
                || Number.class.isAssignableFrom(clazz)
                || clazz == Boolean.class
                || clazz == BigDecimal.class
                || clazz == Date.class
                || clazz == String.class;
    }

    /**
     * 查询结果的列表
     *
     * @param sql    查询的SQL语句
     * @param fields 结果字段
     * @return 查询结果的列表
     */
    public List<Map<String, Object>> getResultList(String sql, String... fields) {
        return process(() -> {
            List<Map<String, Object>> results = new ArrayList<>();
            // With no field names the SQL is never run and an empty list comes back.
            if (fields.length > 0) {
                CachedRowSet rs = doDQL(sql);
                if (rs != null) {
                    try {
                        while (rs.next()) {
                            HashMap<String, Object> map = new HashMap<>();
                            for (String key : fields) {
                                // A name that is not a column makes getObject throw, which aborts
                                // the whole list.
                                map.put(key, rs.getObject(key));
                            }
                            results.add(map);
                        }
                    } catch (SQLException e) {
                        throw new DBException(e);
                    } finally {
                        close(rs);
                    }
                }
            }
            return results;
        });
    }

    /**
     * 查询结果
     *
     * @param sql    查询的SQL语句
     * @param fields 结果字段
     * @return 查询对应列的一条结果
     */
    public Map<String, Object> getResult(String sql, String... fields) {
        return process(() -> {
            Map<String, Object> map = new HashMap<>();
            // Returns an empty map when no names are given or the query has no rows.
            if (fields.length > 0) {
                CachedRowSet rs = doDQL(sql);
                if (rs != null) {
                    try {
                        //最多取一条数据
                        if (rs.next()) {
                            for (String key : fields) {
                                map.put(key, rs.getObject(key));
                            }
                        }
                    } catch (SQLException e) {
                        throw new DBException(e);
                    } finally {
                        close(rs);
                    }
                }
            }
            return map;
        });
    }

    /**
     * DML操作，包含新增，删除，更新
     *
     * @param sql 要执行的SQL语句
     * @return 影响记录数
     */
    public int doDML(String sql) {
        return process(() -> {
            PreparedStatement pstmt = null;
            try {
                pstmt = connection.prepareStatement(sql);
                // The count of affected rows; with auto-commit off the change waits for commit or
                // rollback.
                return pstmt.executeUpdate();
            } catch (SQLException e) {
                throw new DBException(e);
            } finally {
                close(pstmt);
            }
        });
    }

    /**
     * 连接保活
     */
    public void refresh() {
        // A trivial query proves the connection still answers; any failure raises DBException,
        // which the pool's keep-alive thread catches.
        close(doDQL("select 1 from dual"));
    }

    /**
     * 设置是否自动提交
     *
     * @param auto whether auto-commit
     */
    public void setAutoCommit(boolean auto) {
        try {
            connection.setAutoCommit(auto);
        } catch (SQLException e) {
            throw new DBException(e);
        }
    }

    /**
     * 提交
     */
    public void commit() {
        try {
            connection.commit();
        } catch (SQLException e) {
            throw new DBException(e);
        }
    }

    /**
     * 回滚
     */
    public void rollback() {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new DBException(e);
        }
    }

    /**
     * 关闭打开的JDBC的对象
     *
     * @param rs CachedRowSetImpl对象
     */
    private void close(ResultSet rs) {
        close(null, rs);
    }

    /**
     * 关闭打开的JDBC的对象
     *
     * @param pstmt PrepareStatement对象
     */
    private void close(Statement pstmt) {
        close(pstmt, null);
    }

    /**
     * 关闭打开的JDBC的对象
     *
     * @param pstmt PrepareStatement对象
     * @param rs    CachedRowSetImpl对象
     */
    private void close(Statement pstmt, ResultSet rs) {
        // The result set is closed before its statement.
        try {
            if (null != rs) {
                rs.close();
            }
            if (null != pstmt) {
                pstmt.close();
            }
        } catch (SQLException e) {
            throw new DBException(e);
        }
    }

    /**
     * 关闭DB连接，释放资源，主动调用
     */
    public void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                throw new DBException(e);
            }
        }
    }

    /**
     * Callback with no checked exceptions, so each lambda wraps SQLException in DBException and
     * all of them share the null-connection guard in process.
     */
    private interface Process<T> {
        T execute();
    }

    /**
     * 处理数据库请求
     *
     * @param p   回调执行
     * @param <T> 结果泛型
     * @return 结果
     */
    private <T> T process(Process<T> p) {
        if (null != connection) {
            return p.execute();
        }
        throw new DBException("Connection unavailable");
    }
}
