/*
 * Holds one parsed JSON object as a HashMap whose values are Strings, null, nested JsonObject or
 * JsonArray. Typed getters convert a String value through StringUtil.str2obj and return null for a
 * missing key or a non-String value. getJsonObject and getJsonArray return null unless the value
 * has that type.
 */
package cq.json;

import cq.json.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * json字符串解析成的json对象，由json字符串解析而成<br>
 * 
 *
 */
public class JsonObject {

	private Map<String, Object> jsonObject = new HashMap<>();
	
	public void add(String key, Object value) {
		jsonObject.put(key, value);
	}
	
	
	public Object get(String key) {
		return jsonObject.get(key);
	}
	
	/**
	 * Returns the backing map itself, so changes made through it show up here; Json.parseMap hands
	 * it straight to bean fields.
	 */
	public Map<String, Object> getJsonObject() {
		return jsonObject;
	}
	
	public Integer getInteger(String key) {
		return getValue(get(key), Integer.class);
	}
	
	public Byte getByte(String key) {
		return getValue(get(key), Byte.class);
	}
	
	public Short getShort(String key) {
		return getValue(get(key), Short.class);
	}
	
	public Long getLong(String key) {
		return getValue(get(key), Long.class);
	}
	
	public Float getFloat(String key) {
		return getValue(get(key), Float.class);
	}
	
	public Double getDouble(String key) {
		return getValue(get(key), Double.class);
	}
	
	public Character getCharacter(String key) {
		return getValue(get(key), Character.class);
	}
	
	public BigDecimal getBigDecimal(String key) {
		return getValue(get(key), BigDecimal.class);
	}
	
	public Boolean getBoolean(String key) {
		return getValue(get(key), Boolean.class);
	}
	
	/**
	 * A missing key or null value yields the text "null" rather than null, because of the string
	 * concatenation.
	 */
	public String getString(String key) {
		return get(key) + "";
	}
	
	public JsonObject getJsonObject(String key) {
		if(get(key) instanceof JsonObject)
			return (JsonObject) get(key);
		return null;
	}
	
	public JsonArray getJsonArray(String key) {
		if(get(key) instanceof JsonArray)
			return (JsonArray) get(key);
		return null;
	}
	
	private <T> T getValue(Object obj, Class<T> clazz) {
		if(obj instanceof String) 
			return (T) StringUtil.str2obj((String) obj, clazz);
		else
			return null;
	}

}
