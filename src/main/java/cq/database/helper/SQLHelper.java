/*
 * Builds SQL text by replacing placeholder tokens with literal values, either {name} tokens from
 * same-named fields of an object or {0}, {1} and so on from positional arguments. Null becomes '',
 * a Date becomes a quoted yyyy-MM-dd HH:mm:ss string, values ThisUtil.isNumber accepts go in bare,
 * and everything else goes through quote.
 */
package cq.database.helper;

import cq.database.util.ThisUtil;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL助手
 */
public class SQLHelper {
    /**
     * 键占位符替换SQL，按对象的同名属性取值
     *
     * @param sql        SQL语句
     * @param parameters 参数
     * @return 返回一条替换好的SQL
     */
    public static String keyFormat(String sql, Object parameters) {
        // The first character must be a letter, _ or $, so positional tokens such as {0} are not
        // matched here.
        String regex = "\\{[A-Za-z_$][A-Za-z_$\\d]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sql);
        Class<?> clazz = parameters.getClass();
        Set<String> keySet = new HashSet<>();
        // The set drops repeats, and replaceAll then replaces every occurrence; "a={id} or b={id}"
        // needs one field lookup.
        while (matcher.find()) {
            keySet.add(matcher.group(0));
        }
        for (String temp : keySet) {
            String key = temp.substring(1, temp.length() - 1);
            String rep = "\\{" + key + "\\}";
            try {
                // Inherited fields are not found here; they and unreadable fields are replaced
                // with ''.
                Field field = clazz.getDeclaredField(key);
                field.setAccessible(true);
                Object o = field.get(parameters);
                if (o == null) {
                    sql = sql.replaceAll(rep, "''");
                } else {
                    if (o instanceof Date) {
                        sql = sql.replaceAll(rep, "'" + ThisUtil.date2Str((Date) o, "yyyy-MM-dd HH:mm:ss") + "'");
                    } else if (!ThisUtil.isNumber(o)) {
                        // quoteReplacement keeps the backslashes that quote doubled from being
                        // read as replaceAll escapes or $ group references.
                        sql = sql.replaceAll(rep, Matcher.quoteReplacement(quote(o)));
                    } else {
                        sql = sql.replaceAll(rep, o + "");
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
                sql = sql.replaceAll(rep, "''");
            }
        }
        return sql;
    }

    /**
     * 索引占位符替换SQL
     *
     * @param sql        SQL语句
     * @param parameters 参数
     * @return 返回一条替换好的SQL
     */
    public static String indexFormat(String sql, Object... parameters) {
        // Token {i} takes parameters[i]; tokens with no matching argument stay in the text.
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] == null) {
                sql = sql.replaceAll("\\{" + i + "\\}", "''");
            } else {
                if (parameters[i] instanceof Date) {
                    // The Date element is overwritten in the array with its string, which is not a
                    // number and so gets quoted below. For example {0} with 5 gives 5, and {0}
                    // with O'Brien gives 'O''Brien'.
                    parameters[i] = ThisUtil.date2Str((Date) parameters[i],
                            "yyyy-MM-dd HH:mm:ss");
                }
                if (ThisUtil.isNumber(parameters[i])) {
                    sql = sql.replaceAll("\\{" + i + "\\}", parameters[i] + "");
                } else {
                    sql = sql.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(quote(parameters[i])));
                }
            }
        }
        return sql;
    }

    /**
     * 将值转为SQL字符串字面量，其中的反斜杠和单引号各转义为两个（MySQL/MariaDB中反斜杠是转义符）
     *
     * @param value 值
     * @return 带引号的字面量
     */
    private static String quote(Object value) {
        // For example, a'b\c becomes 'a''b\\c'.
        return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
