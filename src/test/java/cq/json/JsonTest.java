/*
 * Tests the Json entry points. toJson is checked on beans, nested maps, lists and arrays, with a
 * given or default date format. parseJsonObject and parseJsonArray are checked for the generic
 * tree they build, with numbers kept as text. parseObject and parseArray are checked for filling
 * beans and value lists. Malformed text, mismatched dates and Map or List element types must end
 * in JsonException.
 */
package cq.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonTest {

	/**
	 * Calendar months count from zero, and no time is given, so the value falls at midnight.
	 */
	static final Date DATE = new GregorianCalendar(2020, 4, 6).getTime();

	public static class Item {
		private String name;
		private Date made;

		public String getName() {
			return name;
		}

		public Date getMade() {
			return made;
		}
	}

	public static class Order {
		/**
		 * A char is written as a one-letter JSON string, "A".
		 */
		private char grade = 'A';
		private int count = 2;
		private Item item = new Item();
		private Date made = DATE;
		/**
		 * The date inside the nested map must also use the format passed to toJson.
		 */
		private List<Object> tags = Arrays.asList("x", Collections.singletonMap("at", DATE));
		/**
		 * A primitive int array is written as a JSON array, [1,2].
		 */
		private int[] sizes = {1, 2};

		public char getGrade() {
			return grade;
		}

		public int getCount() {
			return count;
		}

		public Item getItem() {
			return item;
		}

		public Date getMade() {
			return made;
		}

		public List<Object> getTags() {
			return tags;
		}

		public int[] getSizes() {
			return sizes;
		}
	}

	/**
	 * The fields have no getters or setters, so parseObject has to fill them directly by field
	 * name.
	 */
	public static class Bean {
		int id;
		Long code;
		double price;
		boolean paid;
		char grade;
		String note;
		BigDecimal total;
		Date made;
		Item item;
		List<Object> tags;
		Map<String, Object> extra;
		int[] sizes;
		Item[] items;
	}

	@Test
	public void toJsonWritesNestedValuesWithTheDateFormatGiven() {
		Order order = new Order();
		order.item.name = "pen";
		order.item.made = DATE;
		assertEquals("[{\"grade\":\"A\",\"count\":2,\"item\":{\"name\":\"pen\",\"made\":\"2020/05/06\"},"
				+ "\"made\":\"2020/05/06\",\"tags\":[\"x\",{\"at\":\"2020/05/06\"}],\"sizes\":[1,2]}]",
				Json.toJson(Collections.singletonList(order), "yyyy/MM/dd"));
		Item item = new Item();
		item.made = DATE;
		// Without a format argument, dates use the date-time layout shown, and a null field is
		// written as null.
		assertEquals("{\"item\":{\"name\":null,\"made\":\"2020-05-06 00:00:00\"}}",
				Json.toJson(Collections.singletonMap("item", item)));
		// null serialises to an empty string, not to the text null.
		assertEquals("", Json.toJson(null));
	}

	@Test
	public void parseJsonObjectAndArrayGiveTheTree() {
		JsonObject obj = Json.parseJsonObject("{\"a\": 1, \"b\": \"x\", \"c\": null, \"d\": {\"e\": [2.5, {\"f\": true}]}}");
		// get returns the raw text "1", while getInteger converts it to a number.
		assertEquals("1", obj.get("a"));
		assertEquals(Integer.valueOf(1), obj.getInteger("a"));
		assertEquals("x", obj.getString("b"));
		// A JSON null is stored as Java null.
		assertNull(obj.get("c"));
		JsonArray e = obj.getJsonObject("d").getJsonArray("e");
		assertEquals(2, e.size());
		assertEquals("2.5", e.get(0));
		assertEquals(Boolean.TRUE, ((JsonObject) e.get(1)).getBoolean("f"));

		JsonArray array = Json.parseJsonArray("[\"a\", null, [-3e2]]");
		assertEquals("a", array.get(0));
		assertNull(array.get(1));
		// Exponent notation is kept as its text, "-3e2".
		assertEquals(Arrays.asList("-3e2"), ((JsonArray) array.get(2)).getArray());
	}

	@Test
	public void parseObjectFillsTheBeansFields() {
		// The quoted "8" and "10.25" still convert to the Long and BigDecimal field types. made is
		// parsed with the given pattern.
		Bean bean = Json.parseObject("{\"id\":7,\"code\":\"8\",\"price\":2.5,\"paid\":true,\"grade\":\"B\",\"note\":\"hi\","
				+ "\"total\":\"10.25\",\"made\":\"2020/05/06\",\"item\":{\"name\":\"pen\",\"made\":\"2020/05/06\"},"
				+ "\"tags\":[\"a\",\"b\"],\"extra\":{\"k\":\"v\"},\"sizes\":[1,2],\"items\":[{\"name\":\"x\"}]}",
				Bean.class, "yyyy/MM/dd");
		assertEquals(7, bean.id);
		assertEquals(Long.valueOf(8), bean.code);
		assertEquals(2.5, bean.price, 0);
		assertTrue(bean.paid);
		assertEquals('B', bean.grade);
		assertEquals("hi", bean.note);
		assertEquals(new BigDecimal("10.25"), bean.total);
		assertEquals(DATE, bean.made);
		assertEquals("pen", bean.item.name);
		assertEquals(DATE, bean.item.made);
		assertEquals(Arrays.asList("a", "b"), bean.tags);
		assertEquals("v", bean.extra.get("k"));
		assertArrayEquals(new int[] {1, 2}, bean.sizes);
		// A JSON array of objects fills a bean array: items becomes an array of Item.
		assertEquals("x", bean.items[0].name);
	}

	@Test
	public void parseArrayGivesBeansOrValues() {
		List<Item> items = Json.parseArray("[{\"name\":\"a\"},{\"name\":\"b\"}]", Item.class);
		assertEquals("b", items.get(1).name);
		// A JSON null element gives a null entry in the list.
		assertEquals(Arrays.asList(1, null), Json.parseArray("[1,null]", Integer.class));
		// With int.class, each nested array becomes a list of Integers.
		assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3)), (Object) Json.parseArray("[[1,2],[3]]", int.class));
		assertEquals(Arrays.asList(), Json.parseArray(Json.toJson(Collections.emptyList()), Item.class));
		// "{}" yields a bean whose fields keep their defaults, so name is null.
		assertNull(Json.parseObject(Json.toJson(Collections.emptyMap()), Item.class).name);
	}

	@Test
	public void malformedTextEndsInJsonException() {
		// The cases are a bare word as a value, an unquoted key, a missing colon, and an array
		// where an object is expected.
		for (String json : new String[] {"{\"a\":x}", "{a:1}", "{\"a\" 1}", "[1]"}) {
			try {
				Json.parseJsonObject(json);
				fail(json);
			} catch (JsonException expected) {
			}
		}
		// The cases are a bare word element, an unclosed array, and an object where an array is
		// expected.
		for (String json : new String[] {"[1,abc]", "[1", "{\"a\":1}"}) {
			try {
				Json.parseJsonArray(json);
				fail(json);
			} catch (JsonException expected) {
			}
		}
	}

	@Test(expected = JsonException.class)
	public void dateNotFittingTheFormatEndsInJsonException() {
		// The date does not fit the pattern, and the failure surfaces as JsonException.
		Json.parseObject("{\"made\":\"2020-05-06\"}", Item.class, "yyyy/MM/dd");
	}

	@Test
	public void parseArrayRefusesMapAndCollectionElements() {
		// Map and List are refused as element types for parseArray.
		for (Class<?> type : new Class<?>[] {Map.class, List.class}) {
			try {
				Json.parseArray("[{\"a\":1}]", type);
				fail(type.getName());
			} catch (JsonException expected) {
			}
		}
	}
}
