package cq.json;

import cq.json.util.ClassUtil;
import cq.json.util.StringUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具类
 * <br>1、支持JavaBean,Collection,Map等对利用public get方法生成JSON String<br>
 * <br>2、利用反射将JSON String 数据生成 JavaBean, Map, 或Collection<br>
 * <br>3、不支持除以上三种类型以外的对象转换<br>
 * <br>4、JavaBean 中不能存在除基本类型，日期类型或其包装类外包含get方法的类属性<br>
 * <br>5、生成的JSON String中反序列化解析时属性名称间不能有空格、制表符、换行符、分页符等<br>
 * <br>其余属性值中日期类型的字符串在首尾都不允许有空格、制表符、换行符、分页符等<br>
 * <br>6、生成的JSON String中数组和List中不能存在除字符串类型以外的日期类型<br>
 * <br>7、反序列生成对象时字符串是JsonArray或JsonObject不能为null<br>
 * <br>8、Map类型添加尚待完善<br>
 * <br>9、因无法获取泛型实际参数类型未对泛型类型属性进行反序列化解析<br>
 * 
 *
 */
public class Json {

	private static final JsonType OBJECT = JsonType.OBJECT;
	private static final JsonType ARRAY = JsonType.ARRAY;
	private static final char OBJECT_START = '{';
	private static final char OBJECT_END = '}';
	private static final char ARRAY_START = '[';
	private static final char ARRAY_END = ']';
	/**
	 * Tab, carriage return, line feed, form feed and space; stripping them also removes them
	 * inside string values.
	 */
	private static final String REPLACE_REGEX = "[\\t\\r\\n\\f ]";
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String NULL_STRING = "null";
	private static final String EMPTY_STRING = "";
	private static final String SPACE = " ";
	private static final String COLON = ":";
	private static final String MARK = "\"";
	private static final String COMMA = ",";
	private static final String JSON_OBJECT = "{}";
	private static final String JSON_ARRAY = "[]";
	private static final String GET = "get";
	private static String DATE_FORMAT;
	private static String DATE_PARSE_FORMAT;

	/**
	 * obj转化成Json格式字符串<br>
	 * 
	 * @param obj 对象
	 * @param dateFormat 时间格式
	 * @return json字符串，obj为null时返回空字符串
	 */
	public static String toJson(Object obj, String... dateFormat) {
		initDateFormat(dateFormat);
		// A null object yields an empty string, not "null".
		if(null == obj) return EMPTY_STRING;
		if(isArray(obj)) {
			return array2Json(obj);
		}
		if(isCollection(obj)) {
			return collection2Json(obj);
		}
		if(isMap(obj)) {
			return map2Json(obj);
		}
		return pojo2Json(obj);
	}
	
	/**
	 * json字符串解析成JsonObject 示例：{xxx:xxx,xxx:[xxx,...],xxx:{xxx:xxx,...},...}<br>
	 * <br>1、解析后的json中key,value都为string类型<br>
	 * <br>2、value为null时其实际值为null<br>
	 * <br>3、嵌套JsonObject时getJsonObjec返回值为对应Object类型<br>
	 * <br>4、传入字符串中的空格、制表符、换行符等会被去除<br>
	 * <br> 解析结果: key:xxx, value:string
	 * @param json json字符串
	 * @return key,value实际值为string
	 */
	public static JsonObject parseJsonObject(String json) {
		// Passing an argument selects the private overload and makes it strip whitespace first.
		return parseObject(json, 1);
	}
	
	/**
	 * json字符串解析成JsonArray 示例：[xxx,xxx,xxx,...]
	 * <br>1、解析后的json中元素都为string类型<br>
	 * <br>2、元素为null时其实际值为null<br>
	 * <br>3、内含JsonArray时getArray返回值为对应Object类型<br>
	 * <br>4、传入字符串中的空格、制表符、换行符等会被去除<br>
	 * <br> 解析结果: string
	 * @param json json字符串
	 * @return 元素实际值为string
	 */
	public static JsonArray parseJsonArray(String json) {
		return parseArray(json, 1);
	}
	
	/**
	 * json字符串生成JavaBean<br>
	 * <br>1、传入json字符串不能为null的jsonObject字符串<br>
	 * 注：因解析中获取不到泛型实际类型参数，故未对泛型进行解析
	 * @param json json字符串
	 * @param clazz JavaBean类型
	 * @param dateFormat 时间格式
	 * @return JavaBean
	 */
	public static <T> T parseObject(String json, Class<T> clazz, String... dateFormat) {
		initDateFormat(dateFormat);
		JsonObject jsonObject = parseObject(json, 1);
		// 空对象{}解析为null，按无属性的对象处理
		return parseObject(jsonObject == null ? new JsonObject() : jsonObject, clazz);
	}
	
	/**
	 * json字符串解析成集合<br>
	 * <br>1、传入json字符串不能为null的JsonArray字符串<br>
	 * 注：因解析中获取不到泛型实际类型参数，故未对泛型进行解析
	 * @param json json字符串
	 * @param clazz JavaBean类型
	 * @param dateFormat 时间格式
	 * @return List<JavaBean>
	 */
	public static <T> List<T> parseArray(String json, Class<T> clazz,String... dateFormat) {
		initDateFormat(dateFormat);
		JsonArray jsonArray = parseArray(json, 1);
		// 空数组[]解析为null，按无元素的数组处理
		return parseArray(jsonArray == null ? new JsonArray() : jsonArray, clazz);
	}
	
	/**
	 * 初始化日期格式
	 * @param dateFormat 需设置的格式
	 */
	private static void initDateFormat(String... dateFormat) {
		if(dateFormat.length > 0) {
			DATE_FORMAT = dateFormat[0];
		} else {
			DATE_FORMAT = DEFAULT_DATE_FORMAT;
		}
		// Example: the default "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-ddHH:mm:ss", which matches
		// date text whose space was stripped during parsing.
		DATE_PARSE_FORMAT = DATE_FORMAT.replaceAll(SPACE, EMPTY_STRING);
	}
	
	/**
	 * java bean对象转换为json字符串{key:value,pojo:{key:value...}...}
	 * @param obj JavaBean类对象
	 * @return json字符串
	 */
	private static String pojo2Json(Object obj) {
		Class<?> clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		return splicing(OBJECT, sb -> {
			for(Field field : fields) {
				field.setAccessible(true);
				String key = field.getName();
				try {
					// Each declared field, static ones included, needs a no-arg get method
					// declared in this same class; a missing one ends the whole call with
					// JsonException.
					Method method = clazz.getDeclaredMethod(GET + StringUtil.first2Upper(key));
					Object value = method.invoke(obj);
					commonSplicingWay(sb, field.getName(), value);
				} catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException
						| SecurityException | InvocationTargetException e) {
					exception(e);
				}
			}
			return sb.toString();
		});
	}
	
	/**
	 * map对象转化为json字符串{key:value,object:{key:value...}...}
	 * @param obj map对象
	 * @return json字符串
	 */
	private static String map2Json(Object obj) {
		return splicing(OBJECT, sb -> {
			Map<?, ?> map = (Map<?, ?>) obj;
			for(Map.Entry<?, ?> entry : map.entrySet()) {
				commonSplicingWay(sb, entry.getKey(), entry.getValue());
			}
			return sb.toString();
		});
	}
	
	/**
	 * 数组对象转化为json字符串[xxx,xxx,{xxx:xxx}...]
	 * @param obj 数组对象
	 * @return json字符串
	 */
	private static String array2Json(Object obj) {
		int length = Array.getLength(obj);
		return splicing(ARRAY, sb -> {
			for(int i = 0; i < length; i++) {
				commonSplicingWay(sb, Array.get(obj, i));
			}
			return sb.toString();
		});
	}
	
	/**
	 * 集合对象转换为json字符串[xxx,xxx,{xxx:xxx}...]
	 * @param obj collection对象
	 * @return json字符串
	 */
	private static String collection2Json(Object obj) {
		return splicing(ARRAY, sb -> {
			Collection<?> collection = (Collection<?>) obj;
			for(Object temp : collection) {
				commonSplicingWay(sb, temp);
			}
			return sb.toString();
		});
	}

	/**
	 * json字符串拼接方法，采用反射中同样的拼接方式<br>
	 * 字符串或是字符会添加双引号<br>
	 * Date类型生成字符串时使用的是传入的时间格式<br>
	 * @param sb 用于拼接的StringBuilder
	 * @param key 键，面向对象时会是属性名（多维集合中tmp值）
	 * @param value 值,可为null
	 */
	private static void commonSplicingWay(StringBuilder sb, Object key, Object value) {
		sb.append(MARK).append(key).append(MARK).append(COLON);
		commonSplicingWay(sb, value);
	}
	
	/**
	 * 当key不存在时按value的类型进行拼接,value为null时拼接{@code null}<br>
	 * 拼接时采用的是反射中的方式
	 * @param sb 用于拼接的StringBuilder
	 * @param obj 值
	 */
	private static void commonSplicingWay(StringBuilder sb, Object obj) {
		if(obj == null) {
			sb.append(NULL_STRING);
		} else if(isString(obj) || isCharacter(obj)) {
			sb.append(MARK).append(obj).append(MARK);
		} else if(isPrimitive(obj)) {
			sb.append(obj);
		} else if(isDate(obj)) {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			sb.append(MARK).append(sdf.format(obj)).append(MARK);
		} else {
			sb.append(toJson(obj, DATE_FORMAT));
		}
		// Every value is followed by a comma; splicing removes the last one.
		sb.append(COMMA);
	}
	
	/**
	 * 删除StringBuilder的最后一个字符
	 * @param sb StringBuilder
	 */
	private static void removeLast(StringBuilder sb) {
		// The guard keeps the opening bracket when nothing was appended, so empty input gives {}
		// or [].
		if(sb.length() > 1)
			sb.deleteCharAt(sb.length() - 1);
	}
	
	/**
	 * map类型判断
	 * @param obj Object
	 * @return Map?
	 */
	private static boolean isMap(Object obj) {
		return obj instanceof Map;
	}
	
	/**
	 * collection类型判断
	 * @param obj Object
	 * @return Collection?
	 */
	private static boolean isCollection(Object obj) {
		return obj instanceof Collection;
	}
	
	/**
	 * array类型判断
	 * @param obj Object
	 * @return Array?
	 */
	private static boolean isArray(Object obj) {
		if(obj != null)
			return obj.getClass().isArray();
		return false;
	}
	
	/**
	 * date类型判断
	 * @param obj Object
	 * @return Date类型?
	 */
	private static boolean isDate(Object obj) {
		return obj instanceof Date;
	}
	
	/**
	 * string类型判断
	 * @param obj Object
	 * @return String?
	 */
	private static boolean isString(Object obj) {
		return obj instanceof String;
	}
	
	/**
	 * 基本数据类型或其封装类判断
	 * @param obj Object
	 * @return 基本类型或其封装类?
	 */
	private static boolean isPrimitive(Object obj) {
		return obj != null && Number.class.isAssignableFrom(obj.getClass()) || obj instanceof Boolean;
	}
	
	/**
	 * 字符类型判断
	 * @param obj Object
	 * @return Character?
	 */
	private static boolean isCharacter(Object obj) {
		return obj instanceof Character;
	}
	
	/**
	 * 拼接Json字符串<br>
	 * 
	 * @param type 拼接类型
	 * @param sp 拼接
	 * @return json字符串
	 */
	private static String splicing(JsonType type, Splicing sp) {
		// Any type other than OBJECT uses square brackets.
		char start = type == OBJECT ? OBJECT_START : ARRAY_START;
		char end = type == OBJECT ? OBJECT_END : ARRAY_END;
		StringBuilder sb = new StringBuilder();
		sb.append(start);
		// The returned string is ignored; only what doSplicing appends to sb is used.
		sp.doSplicing(sb);
		removeLast(sb);
		sb.append(end);
		return sb.toString();
	}

	/**
	 * 获取json字符串的类型<br>
	 * {}为object，其余为array
	 * @param json 待判断的json字符串
	 * @return JsonType
	 */
	private static JsonType getType(String json) {
		// OBJECT only when the text starts with { and ends with }; anything else counts as ARRAY.
		// Empty text makes charAt throw.
		String begin = json.charAt(0) + EMPTY_STRING;
		String end = json.charAt(json.length() - 1) + EMPTY_STRING;
		return (JSON_OBJECT).equals(begin + end) ? OBJECT : ARRAY;
	}
	
	/**
	 * json字符串解析成JsonObject 示例：{xxx:xxx,xxx:[xxx,...],xxx:{xxx:xxx,...},...}<br>
	 * <br>1、解析后的json中key,value都为string类型<br>
	 * <br>2、value为null时其实际值为null<br>
	 * <br>3、嵌套JsonObject时getJsonObjec返回值为对应Object类型<br>
	 * <br>4、temp为空时传入字符串中不能包含\r,\n等<br>
	 * <br> 解析结果: key:xxx, value:string
	 * @param json json字符串
	 * @param temp 非空时先去除空白字符,同时形成重载
	 * @return key,value实际值为string
	 */
	@SuppressWarnings("unused")
	private static JsonObject parseObject(String json, Object... temp) {
		JsonObject obj = new JsonObject();
		// Public callers pass an argument; recursive calls pass none because their input is
		// already stripped.
		if(temp.length > 0)
			json = json.replaceAll(REPLACE_REGEX, EMPTY_STRING);
		if(getType(json) == OBJECT) {
			// An empty object gives null, not an empty JsonObject.
			if((JSON_OBJECT).equals(json)) return null;
			// Appending ," gives every member a trailing comma and leaves a lone quote as end
			// marker. Example: {"a":1} becomes "a":1,"
			json = json.substring(1, json.length() - 1) + COMMA + MARK;
			try {
				// Stops when nothing or only the end marker remains.
				while(json.length() != 0 && (json.length() != 1 || !json.equals(MARK))) {
					char first = json.charAt(0);
					if(first != MARK.charAt(0)) {
						jsonFormatException(json);
						break;
					}
					int keyEnd = json.indexOf(MARK, 1);
					// Below 2 means no closing quote (-1) or an empty key.
					if(keyEnd < 2) // json 格式异常
						jsonFormatException(json);
					String key = json.substring(1, keyEnd);
					char afterKey = json.charAt(keyEnd + 1);
					if(afterKey != COLON.charAt(0)) // json 格式异常
						jsonFormatException(json);
					char valueStart = json.charAt(keyEnd + 2);
					Object value;
					if(valueStart == MARK.charAt(0)) {
						// A string value ends at the first ", after it, so it cannot contain that
						// pair.
						int valueEnd = json.indexOf(MARK + COMMA, keyEnd + 3);
						value =  json.substring(keyEnd + 3, valueEnd);
						json = json.substring(valueEnd + 2); // "," 占2位
					} else if(valueStart == OBJECT_START) {
						// Index of the matching }; the comma right after it is skipped by valueEnd + 2.
						int valueEnd = getRightIndex(keyEnd + 2, json, OBJECT_START, OBJECT_END);
						value =  parseObject(json.substring(keyEnd + 2, valueEnd + 1));
						json = json.substring( valueEnd + 2);
					} else if(valueStart == ARRAY_START) {
						int valueEnd = getRightIndex(keyEnd + 2, json, ARRAY_START, ARRAY_END);
						value = parseArray(json.substring(keyEnd + 2, valueEnd + 1));
						json = json.substring(valueEnd + 2);
					} else {    // 这种情况为null或非字符串的值
						// Bare values run to the next comma; null in any letter case becomes Java
						// null, anything else must pass StringUtil.noString and stays text.
						int valueEnd = json.indexOf(COMMA, keyEnd + 3);
						String bareValue = json.substring(keyEnd + 2, valueEnd);
						if(bareValue.equalsIgnoreCase(NULL_STRING)) {
							value =  null;
						} else {
							if(!StringUtil.noString(bareValue))
								jsonFormatException(bareValue);
							value = bareValue;
						}
						json = json.substring(valueEnd + 1); // "," 占1位
					}
					obj.add(key, value);
				}
			} catch (Exception e) {
				jsonFormatException(json, e);
			}
		} else 
			jsonFormatException(json);
		return obj;
	}
	
	/**
	 * 获取右括号的位置
	 * @param start 起始位置
	 * @param str json字符串
	 * @param left 左括号
	 * @param right 右括号
	 * @return right位置
	 */
	private static int getRightIndex(int start, String str, char left, char right) {
		// Steps to the next open and next close together and stops once the next open lies past
		// the current close or none is left. Example: {a{b}c} from 0 gives 6. Brackets inside
		// string values count too.
		int r = start, l = start;
		while(l <= r && l >= 0) {
			l = str.indexOf(left, l + 1);
			r = str.indexOf(right, r + 1);
		}
		return r;
	}
	
	/**
	 * json字符串解析成JsonArray 示例：[xxx,xxx,xxx,...]<br>
	 * <br>1、解析后的json中元素都为string类型<br>
	 * <br>2、元素为null时其实际值为null<br>
	 * <br>3、内含JsonArray时getArray返回值为对应Object类型<br>
	 * <br>4、temp为空时传入字符串中不能包含\r,\n等<br>
	 * <br> 解析结果: string
	 * @param json json字符串
	 * @return 元素实际值为string
	 */
	@SuppressWarnings("unused")
	private static JsonArray parseArray(String json, Object... temp) {
		JsonArray jsonArray = new JsonArray();
		if(temp.length > 0)
			json = json.replaceAll(REPLACE_REGEX, EMPTY_STRING);
		if(getType(json) == ARRAY) {
			// An empty array gives null, not an empty JsonArray.
			if((JSON_ARRAY).equals(json) ) return null;
			// The trailing comma gives every element one, so each branch skips its own comma and
			// the loop ends on empty text.
			json = json.substring(1, json.length() - 1) + COMMA;
			try {
				while(json.length() != 0) {
					char first = json.charAt(0);
					if(first == OBJECT_START) {
						int end = getRightIndex(0, json, OBJECT_START, OBJECT_END);
						jsonArray.add( parseObject(json.substring(0, end + 1)));
						json = json.substring(end + 2);
					} else if(first == ARRAY_START) {
						int end = getRightIndex(0, json, ARRAY_START, ARRAY_END);
						jsonArray.add(parseArray(json.substring(0, end + 1)));
						json = json.substring(end + 2);
					} else if(first == MARK.charAt(0)) {
						// A string element ends at the first ", after it.
						int end = json.indexOf(MARK + COMMA);
						jsonArray.add(json.substring(1, end));
						json = json.substring(end + 2);
					} else {
						int end = json.indexOf(COMMA);
						String bareValue = json.substring(0, end);
						if(bareValue.equalsIgnoreCase(NULL_STRING)) {
							jsonArray.add(null);
						} else {
							if(!StringUtil.noString(bareValue))
								jsonFormatException(bareValue);
							jsonArray.add(bareValue);
						}
						json = json.substring(end + 1);
					}
				}
			} catch (Exception e) {
				jsonFormatException(json);
			}
		} else 
			jsonFormatException(json);
		return jsonArray;
	}
	
	/**
	 * json字符串格式异常
	 * @param s json字符串
	 */
	private static void jsonFormatException(String s, Exception e) {
		throw new JsonException("json format exception, error in this string ->" + s, e);
	}
	
	/**
	 * json字符串格式异常
	 * @param s json字符串
	 */
	private static void jsonFormatException(String s) {
		throw new JsonException("json format exception, error in this string ->" + s);
	}
	
	/**
	 * 异常退出
	 * @param e 异常
	 */
	private static void exception(Exception e) {
		throw new JsonException(e);
	}
	
	/**
	 * json对象生成JavaBean<br>
	 * <br>1、传入的jsonObject对象不能为null<br>
	 * 注：因解析中获取不到泛型实际类型参数，故未对泛型进行解析
	 * @param jsonObject json对象
	 * @param clazz JavaBean类型
	 * @return JavaBean
	 */
	private static <T> T parseObject(JsonObject jsonObject, Class<T> clazz) {
		T t = null;
		try {
			// Needs an accessible no-arg constructor.
			t = clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			exception(e);
		} // 获取不到泛型的实际参数，为避免再次解析，泛型无法处理
		Field[] fields = clazz.getDeclaredFields();
		for(Field field : fields) {
			field.setAccessible(true);
			String key = field.getName();
			Class<?> type = field.getType();
			Object value = jsonObject.get(key);
			// Missing keys and null values leave the field at its default.
			if(value == null) continue;
			// Order matters: dates, collections, maps and arrays are matched by field type before
			// nested objects and lists.
			if(Date.class.isAssignableFrom(type)) {
				SimpleDateFormat sdf = new SimpleDateFormat(DATE_PARSE_FORMAT);
				try {
					value = sdf.parse((String) value);
				} catch (ParseException e) {
					throw new JsonException("time format error ->" + value);
				}
			} else if(Collection.class.isAssignableFrom(type) && value instanceof JsonArray) {
				// Elements stay strings, JsonObject or JsonArray, with no conversion.
				value = parseCollection((JsonArray) value);
			} else if(Map.class.isAssignableFrom(type) && value instanceof JsonObject) {
				value = parseMap((JsonObject) value);
			} else if(type.isArray() && value instanceof JsonArray) {
				value = parsePrimitiveArray((JsonArray) value, type);
			} else if(value instanceof JsonObject) {
				value = parseObject((JsonObject) value, type);
			} else if(value instanceof JsonArray) {
				value = parseArray((JsonArray) value, type);
			} else {
				// Remaining strings are converted by StringUtil.str2obj to the class
				// ClassUtil.enca(type) returns.
				value = StringUtil.str2obj((String) value, ClassUtil.enca(type));
			}
			try {
				field.set(t, value);
			} catch (IllegalAccessException e) {
				throw new JsonException(field.getName() + "cannot set " + value);
			}
		}
		return t;
	}
	
	/**
	 * 解析collection类型<br>
	 * 注:因无法获取实际泛型参数，元素不做类型转换
	 * @param jsonArray json字符串实际Collection对象
	 * @return 对应的Collection类型
	 */
	private static Collection<?> parseCollection(JsonArray jsonArray) {
		return jsonArray.getArray();
	}
	
	/**
	 * 解析map类型<br>
	 * 注：因无法获取实际泛型参数，值不做类型转换
	 * @param jsonObject json字符串实际Map对象
	 * @return 对应的Map类型
	 */
	private static Map<?, ?> parseMap(JsonObject jsonObject) {
		return jsonObject.getJsonObject();
	}
	
	/**
	 * 对基本数据类型数组进行解析<br>
	 * 多维数组递归解析
	 * @param jsonArray jsonArray
	 * @param clazz 基本数据类型数组class类型
	 * @return 对应数组类型
	 */
	private static <T> T parsePrimitiveArray(JsonArray jsonArray, Class<T> clazz) {
		// Null elements, and nested arrays for a non-array component, leave the slot at its
		// default (0, false or null).
		int length = jsonArray.size();
		Class<?> type = clazz.getComponentType();
		Object array = Array.newInstance(type, length);
		for(int i = 0; i < length; i++) {
			Object value = jsonArray.get(i);
			if(value instanceof String)
				Array.set(array, i, StringUtil.str2obj((String) value, type));
			else if(value instanceof JsonObject)
				Array.set(array, i,  parseObject((JsonObject) value, type));
			else if(type.isArray() && value instanceof JsonArray)
				Array.set(array, i, parsePrimitiveArray((JsonArray) value, type));
		}
		return (T) array;
	}
	
	/**
	 * json数组解析成集合<br>
	 * <br>1、传入的jsonArray不能为null<br>
	 * <br>2、不支持Map或Collection类型的元素<br>
	 * 注：因解析中获取不到泛型实际类型参数，故未对泛型进行解析
	 * @param jsonArray jsonArray
	 * @param clazz JavaBean类型
	 * @return List<JavaBean>
	 */
	private static <T> List<T> parseArray(JsonArray jsonArray, Class<T> clazz) {
		List<T> list = new ArrayList<>();
		// Map or Collection element types are rejected before any element is read.
		if(Map.class.isAssignableFrom(clazz) || Collection.class.isAssignableFrom(clazz)) {
			throw new JsonException(clazz.getName() + "is not support");
		} else {
			for(Object obj : jsonArray.getArray()) {
				if(obj instanceof JsonObject)
					list.add(parseObject((JsonObject) obj, clazz));
				else if(obj instanceof JsonArray) 
					list.add((T) parseArray((JsonArray) obj, clazz));
				else 
					list.add((T) StringUtil.str2obj((String) obj, ClassUtil.enca(clazz)));
			}
			return list;
		}
	}
	
	/**
	 * 拼接接口
	 *
	 */
	interface Splicing {
		
		/**
		 * 进行拼接
		 * @param sb 拼接字符串
		 * @return 处理后的结果
		 */
		String doSplicing(StringBuilder sb);
	}
}
