package com.elmelia.bleutils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Parsers of the fields of a Bluetooth LE advertisement (scan record). Each takes the record, the
 * offset of the field's data (after its length and type bytes) and the data's length. Multi-byte
 * numbers in a record are little-endian, except the iBeacon fields, which are big-endian.
 */
public class ParserUtils {

	/** The Bluetooth base UUID, into which 16- and 32-bit UUIDs are placed. */
	private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

	private static int u8(byte[] data, int offset) {
		return data[offset] & 0xff;
	}

	private static int u16le(byte[] data, int offset) {
		return u8(data, offset) | (u8(data, offset + 1) << 8);
	}

	private static int u32le(byte[] data, int offset) {
		return u16le(data, offset) | (u16le(data, offset + 2) << 16);
	}

	private static String hex(byte[] data, int offset, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + length && i < data.length; i++) {
			sb.append(String.format(Locale.US, "%02x", data[i] & 0xff));
		}
		return sb.toString();
	}

	/** The flags byte's meanings, joined with ", ". */
	public static String parseFlags(byte[] data, int offset, int length) {
		if (length < 1) {
			return "";
		}
		int flags = u8(data, offset);
		String[] names = { "LE Limited Discoverable Mode", "LE General Discoverable Mode",
				"BR/EDR Not Supported", "Simultaneous LE and BR/EDR (Controller)",
				"Simultaneous LE and BR/EDR (Host)" };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			if ((flags & (1 << i)) != 0) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(names[i]);
			}
		}
		return sb.toString();
	}

	private static List<UUID> parse16UUIDList(byte[] data, int offset, int length) {
		List<UUID> list = new ArrayList<UUID>();
		for (int i = offset; i + 1 < offset + length; i += 2) {
			list.add(uuidFrom32(u16le(data, i)));
		}
		return list;
	}

	private static List<UUID> parse32UUIDList(byte[] data, int offset, int length) {
		List<UUID> list = new ArrayList<UUID>();
		for (int i = offset; i + 3 < offset + length; i += 4) {
			list.add(uuidFrom32(u32le(data, i)));
		}
		return list;
	}

	private static List<UUID> parse128UUIDList(byte[] data, int offset, int length) {
		List<UUID> list = new ArrayList<UUID>();
		for (int i = offset; i + 15 < offset + length; i += 16) {
			list.add(decodeService128UUID(data, i));
		}
		return list;
	}

	private static UUID uuidFrom32(long value) {
		return UUID.fromString(String.format(Locale.US, "%08x", value & 0xffffffffL) + BASE_UUID_SUFFIX);
	}

	public static List<UUID> parseMoreAvailable16UUID(byte[] data, int offset, int length) {
		return parse16UUIDList(data, offset, length);
	}

	public static List<UUID> parseCompleteList16UUID(byte[] data, int offset, int length) {
		return parse16UUIDList(data, offset, length);
	}

	public static List<UUID> parseMoreAvailable32UUID(byte[] data, int offset, int length) {
		return parse32UUIDList(data, offset, length);
	}

	public static List<UUID> parseCompleteList32UUID(byte[] data, int offset, int length) {
		return parse32UUIDList(data, offset, length);
	}

	public static List<UUID> parseMoreAvailable128UUID(byte[] data, int offset, int length) {
		return parse128UUIDList(data, offset, length);
	}

	public static List<UUID> parseCompleteList128UUID(byte[] data, int offset, int length) {
		return parse128UUIDList(data, offset, length);
	}

	public static List<UUID> parseSolicitation16UUID(byte[] data, int offset, int length) {
		return parse16UUIDList(data, offset, length);
	}

	public static List<UUID> parseSolicitation128UUID(byte[] data, int offset, int length) {
		return parse128UUIDList(data, offset, length);
	}

	public static String parseShortLocalName(byte[] data, int offset, int length) {
		return new String(data, offset, length, Charset.forName("UTF-8"));
	}

	/**
	 * @param trim whether to drop trailing zero bytes and spaces
	 */
	public static String parseCompleteLocalName(byte[] data, int offset, int length, boolean trim) {
		String name = new String(data, offset, length, Charset.forName("UTF-8"));
		return trim ? name.replace("\u0000", "").trim() : name;
	}

	/** The transmit power in dBm (a signed byte). */
	public static int parseTxPowerLevel(byte[] data, int offset, int length) {
		return length < 1 ? 0 : data[offset];
	}

	/**
	 * The minimum and maximum connection interval in ms (units of 1.25 ms), or null when the
	 * field is short.
	 */
	public static float[] parseSlaveConnectionIntervalRange(byte[] data, int offset, int length) {
		if (length < 4) {
			return null;
		}
		return new float[] { u16le(data, offset) * 1.25f, u16le(data, offset + 2) * 1.25f };
	}

	/** The appearance category value. */
	public static int parseAppearance(byte[] data, int offset, int length) {
		return length < 2 ? 0 : u16le(data, offset);
	}

	/** The manufacturer's company id ("CompanyId", hex) and the rest of the data ("Data", hex). */
	public static Map<String, String> parseManufacturerData(byte[] data, int offset, int length) {
		Map<String, String> map = new HashMap<String, String>();
		if (length >= 2) {
			map.put("CompanyId", String.format(Locale.US, "%04x", u16le(data, offset)));
			map.put("Data", hex(data, offset + 2, length - 2));
		}
		return map;
	}

	/**
	 * The iBeacon fields of manufacturer data (company id, 0x02, 0x15, 16-byte UUID, major, minor,
	 * measured power): "UUID" in the dashed form, "Major", "Minor" and "RSSI" (the measured power at
	 * 1 m). Empty when the data is not an iBeacon's.
	 */
	public static Map<String, String> parseBeacon(byte[] data, int offset, int length) {
		Map<String, String> map = new HashMap<String, String>();
		if (length < 25 || u8(data, offset + 2) != 0x02 || u8(data, offset + 3) != 0x15) {
			return map;
		}
		String uuid = hex(data, offset + 4, 16);
		map.put("UUID", uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16)
				+ "-" + uuid.substring(16, 20) + "-" + uuid.substring(20));
		map.put("Major", String.valueOf((u8(data, offset + 20) << 8) | u8(data, offset + 21)));
		map.put("Minor", String.valueOf((u8(data, offset + 22) << 8) | u8(data, offset + 23)));
		map.put("RSSI", String.valueOf(data[offset + 24]));
		return map;
	}

	/**
	 * The first length bytes of an Anki device's manufacturer data, as "Data" in hex; empty when
	 * the record is shorter.
	 */
	public static Map<String, String> parseAnkiManufacturerData(byte[] data, int offset, int length) {
		Map<String, String> map = new HashMap<String, String>();
		if (offset + length <= data.length) {
			map.put("Data", hex(data, offset, length));
		}
		return map;
	}

	public static short decodeService16UUID(byte[] data, int offset) {
		return (short) u16le(data, offset);
	}

	public static int decodeService32UUID(byte[] data, int offset) {
		return u32le(data, offset);
	}

	/** A 128-bit UUID, stored least significant byte first. */
	public static UUID decodeService128UUID(byte[] data, int offset) {
		long lsb = 0;
		long msb = 0;
		for (int i = 7; i >= 0; i--) {
			lsb = (lsb << 8) | u8(data, offset + i);
			msb = (msb << 8) | u8(data, offset + 8 + i);
		}
		return new UUID(msb, lsb);
	}

	/** Service data of a 16-bit UUID: "UUID" in the full form and "Data" in hex. */
	public static Map<String, String> parse16Bit(short uuid, byte[] data, int offset, int length) {
		return serviceData(uuidFrom32(uuid & 0xffff), data, offset, length);
	}

	public static Map<String, String> parse32Bit(int uuid, byte[] data, int offset, int length) {
		return serviceData(uuidFrom32(uuid), data, offset, length);
	}

	public static Map<String, String> parse128Bit(UUID uuid, byte[] data, int offset, int length) {
		return serviceData(uuid, data, offset, length);
	}

	private static Map<String, String> serviceData(UUID uuid, byte[] data, int offset, int length) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UUID", uuid.toString());
		map.put("Data", hex(data, offset, Math.max(length, 0)));
		return map;
	}
}
