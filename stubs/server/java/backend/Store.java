// Stand-in for the school's HTTP backend (part of stubs/server): its in-memory state, loaded at start
// from the plain seed file (stubs/server/seed.txt) and changed only by requests.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Store {

	/** One record: text fields by name, exactly as in the seed file. */
	static final class Row extends LinkedHashMap<String, String> {
		int getInt(String k) {
			String v = get(k);
			return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
		}

		String getString(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}

		Row set(String k, Object v) {
			put(k, String.valueOf(v));
			return this;
		}
	}

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** "d0 08:30" is today at 08:30, "d-2" two days ago. */
	private static final Pattern RELATIVE = Pattern.compile("d(-?\\d+)(?: (\\d{1,2}:\\d{2}))?");

	private final Map<String, List<Row>> tables = new HashMap<String, List<Row>>();
	/** Images and uploads, served by path (no leading slash). */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Session cookie value → user id. */
	final Map<String, Integer> sessions = new HashMap<String, Integer>();

	List<Row> rows(String table) {
		List<Row> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Row>();
			tables.put(table, rows);
		}
		return rows;
	}

	List<Row> where(String table, Predicate<Row> p) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : rows(table))
			if (p.test(r))
				out.add(r);
		return out;
	}

	Row byId(String table, int id) {
		for (Row r : rows(table))
			if (r.getInt("id") == id)
				return r;
		return null;
	}

	/** Adds the row, giving it the next free id when it has none. */
	Row add(String table, Row r) {
		if (!r.containsKey("id")) {
			int max = 0;
			for (Row o : rows(table))
				max = Math.max(max, o.getInt("id"));
			r.set("id", max + 1);
		}
		rows(table).add(r);
		return r;
	}

	static Store load(Path seed) throws IOException {
		Store st = new Store();
		int n = 0;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			n++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] head = line.split("\\s+", 2);
			Row r = new Row();
			if (head.length > 1) {
				for (String field : head[1].split("\\s*\\|\\s*")) {
					int eq = field.indexOf('=');
					if (eq < 0)
						throw new IOException(seed + ":" + n + ": expected key=value, got '" + field + "'");
					r.put(field.substring(0, eq).trim(), resolve(field.substring(eq + 1).trim()));
				}
			}
			if (head[0].equals("image")) {
				String[] wh = r.getString("size").isEmpty() ? new String[] { "160", "120" } : r.getString("size").split("x");
				st.files.put(r.getString("path"), image(r.getString("path"), r.getString("color"), Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
			} else {
				st.add(head[0], r);
			}
		}
		return st;
	}

	/** Turns "d-1 09:00" into an absolute time and "d-1" into a date; other text stays. */
	static String resolve(String v) {
		Matcher m = RELATIVE.matcher(v);
		if (!m.matches())
			return v;
		LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
		if (m.group(2) == null)
			return day.format(DAY);
		String[] hm = m.group(2).split(":");
		return day.atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])).format(TIME);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String day(int offset) {
		return LocalDate.now().plusDays(offset).format(DAY);
	}

	/** 32 lowercase hex digits of the UTF-8 bytes, as the app's CyptoUtils.MD5. */
	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A solid-colour placeholder, JPEG or PNG after the path's extension. */
	static byte[] image(String path, String hex, int w, int h) throws IOException {
		System.setProperty("java.awt.headless", "true");
		boolean jpg = path.endsWith(".jpg") || path.endsWith(".jpeg");
		BufferedImage img = new BufferedImage(w, h, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(hex, 16)));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, jpg ? "jpg" : "png", out);
		return out.toByteArray();
	}
}
