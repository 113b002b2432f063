package cq.database.helper;

public interface DBConfig {
    String DEFAULT_MYSQL_DRIVER = "com.mysql.jdbc.Driver";//MySQL默认驱动名称
    String DEFAULT_ORACLE_DRIVER = "oracle.jdbc.OracleDriver";//Oracle默认驱动名称
    String driver();//数据库驱动名称
    String url();//数据库连接URL
    String user();//数据库用户名
    String password();//数据库密码
}
