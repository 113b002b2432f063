package cq.database.util;

import cq.json.util.ClassUtil;
import cq.json.util.StringUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * 数据库助手的工具类
 */
public class ThisUtil {

    /**
     * 将JDBC返回的值转换为指定类型，基本类型按其包装类处理，DATETIME的LocalDateTime按Timestamp处理
     *
     * @param value 值
     * @param type  目标类型
     * @param <T>   泛型
     * @return 转换后的值，value为null时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T objCast(Object value, Class<T> type) {
        Class<?> target = ClassUtil.enca(type);
        if (value instanceof LocalDateTime) {
            value = Timestamp.valueOf((LocalDateTime) value);
        }
        if (value == null || target.isInstance(value)) {
            return (T) value;
        }
        return (T) StringUtil.str2obj(value.toString(), target);
    }

    /**
     * 日期格式化
     *
     * @param date    日期
     * @param pattern 格式
     * @return 日期字符串
     */
    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 是否为数字
     *
     * @param value 值
     * @return 是否为数字
     */
    public static boolean isNumber(Object value) {
        return value instanceof Number;
    }
}
